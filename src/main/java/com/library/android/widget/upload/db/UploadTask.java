/*
 * Holds one row of the UPLOAD_TASK table as a plain mutable object that UploadTaskDao fills from a
 * cursor and binds into statements. Fields are boxed so a SQL NULL comes back as Java null, and
 * their order, like the full constructor's parameters, follows the column order fixed by
 * UploadTaskDao's Properties ordinals.
 */
package com.library.android.widget.upload.db;

/**
 * Entity mapped to table UPLOAD_TASK.
 * <p>
 * 上传任务
 * In greenDAO 2.1's generated form.
 */
public class UploadTask implements java.io.Serializable {

    /**
     * Left at 1, so serialized instances stay readable after compatible field changes, with new
     * fields read back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null before insert; UploadTaskDao sets it to the generated row id afterward, and updates and
     * deletes then match on it.
     */
    private Long id;
    /**
     * A TEXT column with no unique constraint, so nothing in the schema stops two tasks sharing a
     * taskId.
     */
    private String taskId;
    private String uploadURL;
    private String uploadParams;
    private String fileParamsKey;
    private String jsCallback;
    private String jsParams;
    private String listForSearch;
    /** 1 断点续传 */
    private Integer breakpoint;
    /** 1 压缩后上传 */
    private Integer zip;
    /** 文件总大小（字节） */
    private Long total;
    /** 已上传大小（字节） */
    private Long uploaded;
    /** 2 等待，5 正在上传，8 取消，10 完成 */
    private Integer status;
    private Integer valid;
    /**
     * Times are TEXT, so no format is enforced and sorting by them compares strings.
     */
    private String createdTime;
    private String updatedTime;
    private String doneTime;

    /**
     * Every field starts null, which the DAO stores as SQL NULL; the null id lets insert assign a
     * key.
     */
    public UploadTask() {
    }

    /**
     * Parameter order matches column positions 0 to 16; UploadTaskDao.readEntity passes cursor
     * values positionally, so swapping two parameters of the same type, such as total and
     * uploaded, would compile and silently exchange them.
     */
    public UploadTask(Long id, String taskId, String uploadURL, String uploadParams, String fileParamsKey, String jsCallback, String jsParams, String listForSearch, Integer breakpoint, Integer zip, Long total, Long uploaded, Integer status, Integer valid, String createdTime, String updatedTime, String doneTime) {
        this.id = id;
        this.taskId = taskId;
        this.uploadURL = uploadURL;
        this.uploadParams = uploadParams;
        this.fileParamsKey = fileParamsKey;
        this.jsCallback = jsCallback;
        this.jsParams = jsParams;
        this.listForSearch = listForSearch;
        this.breakpoint = breakpoint;
        this.zip = zip;
        this.total = total;
        this.uploaded = uploaded;
        this.status = status;
        this.valid = valid;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.doneTime = doneTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getListForSearch() {
        return listForSearch;
    }

    public void setListForSearch(String listForSearch) {
        this.listForSearch = listForSearch;
    }

    public Integer getBreakpoint() {
        return breakpoint;
    }

    public void setBreakpoint(Integer breakpoint) {
        this.breakpoint = breakpoint;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Long getUploaded() {
        return uploaded;
    }

    /**
     * No check against total: uploaded may exceed total or be null while total is set, so a ratio
     * of uploaded to total must guard against null and against a zero total.
     */
    public void setUploaded(Long uploaded) {
        this.uploaded = uploaded;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accepts any Integer or null; no range check.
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
