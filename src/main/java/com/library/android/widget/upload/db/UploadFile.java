/*
 * Holds one row of the UPLOAD_FILE table as a plain mutable object that UploadFileDao fills from a
 * cursor and binds into statements. Every field is a boxed type, so a SQL NULL can come back as
 * Java null instead of 0. The field order, and the order of the full constructor's parameters,
 * follow the column order that UploadFileDao's Properties ordinals fix.
 */
package com.library.android.widget.upload.db;

/**
 * Entity mapped to table UPLOAD_FILE.
 * <p>
 * 上传任务中的一个文件
 * In greenDAO 2.1's generated form.
 */
public class UploadFile implements java.io.Serializable {

    /**
     * Kept at 1, so serialized instances still deserialize after compatible field changes, with
     * absent fields left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back through setId.
     */
    private Long id;
    private String fileId;
    /**
     * Stored as TEXT with no constraint tying it to UPLOAD_TASK, so matching it to a task's taskId
     * is left to callers.
     */
    private String taskId;
    private String localPath;
    /** 文件大小（字节） */
    private Long fileSize;
    private String uploadURL;
    private String uploadParams;
    private String fileParamsKey;
    private String jsCallback;
    private String jsParams;
    private Integer type;
    /**
     * part, partAmount and partOrder are independent nullable columns; nothing in this class
     * checks them against each other.
     */
    private Integer part;
    private Integer partAmount;
    private Integer partOrder;
    /** 2 等待，9 上传失败，10 上传成功 */
    private Integer status;
    private Integer valid;
    /** 服务器的应答 */
    private String response;
    /**
     * The three time fields are stored as TEXT, so no date format is enforced and ordering by them
     * compares strings.
     */
    private String createdTime;
    private String updatedTime;
    private String doneTime;

    /**
     * Leaves every field null, which the DAO binds as SQL NULL, including id, so an insert gets a
     * fresh key.
     */
    public UploadFile() {
    }

    /**
     * Parameter order matches column positions 0 to 19; UploadFileDao.readEntity passes cursor
     * values positionally, so reordering parameters of the same type, such as two String columns,
     * would compile and silently swap their values.
     */
    public UploadFile(Long id, String fileId, String taskId, String localPath, Long fileSize, String uploadURL, String uploadParams, String fileParamsKey, String jsCallback, String jsParams, Integer type, Integer part, Integer partAmount, Integer partOrder, Integer status, Integer valid, String response, String createdTime, String updatedTime, String doneTime) {
        this.id = id;
        this.fileId = fileId;
        this.taskId = taskId;
        this.localPath = localPath;
        this.fileSize = fileSize;
        this.uploadURL = uploadURL;
        this.uploadParams = uploadParams;
        this.fileParamsKey = fileParamsKey;
        this.jsCallback = jsCallback;
        this.jsParams = jsParams;
        this.type = type;
        this.part = part;
        this.partAmount = partAmount;
        this.partOrder = partOrder;
        this.status = status;
        this.valid = valid;
        this.response = response;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.doneTime = doneTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after insert with the new row id; changing it on a stored entity makes
     * later updates target a different row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public String getUploadParams() {
        return uploadParams;
    }

    public void setUploadParams(String uploadParams) {
        this.uploadParams = uploadParams;
    }

    public String getFileParamsKey() {
        return fileParamsKey;
    }

    public void setFileParamsKey(String fileParamsKey) {
        this.fileParamsKey = fileParamsKey;
    }

    public String getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    public String getJsParams() {
        return jsParams;
    }

    public void setJsParams(String jsParams) {
        this.jsParams = jsParams;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPart() {
        return part;
    }

    public void setPart(Integer part) {
        this.part = part;
    }

    public Integer getPartAmount() {
        return partAmount;
    }

    public void setPartAmount(Integer partAmount) {
        this.partAmount = partAmount;
    }

    public Integer getPartOrder() {
        return partOrder;
    }

    public void setPartOrder(Integer partOrder) {
        this.partOrder = partOrder;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * No range check: any Integer, or null, is accepted and stored.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }
}
