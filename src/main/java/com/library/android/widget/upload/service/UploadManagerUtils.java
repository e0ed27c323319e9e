/*
 * Runs multi-file upload tasks, one file at a time. createUploadTask saves a task and one file
 * record per path. Once the model is registered with putUploadTaskModel and set to status 5 by
 * joinUploadTask, uploadingHttp posts the current file from uploadNext. The success, failure and
 * missing-file handlers mark that file, advance the model and call uploadingHttp again. This
 * repeats until uploadNext returns null and uploadTaskSuccess finishes the task. Progress and
 * status reach web pages by running the task's JS callback in matching XWebViewActivity instances,
 * and init must run first so the "upload" HTTP client exists.
 */
package com.library.android.widget.upload.service;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseJsonHandler;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.upload.data.UploadDBManager;
import com.library.android.widget.upload.data.UploadHttpResponseJsonHandler;
import com.library.android.widget.upload.db.GreenDaoUtils;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadTask;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.timer.UploadTimer;
import com.library.android.widget.utils.WidgetDateUtils;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class UploadManagerUtils {
	
	/**
	 * Every task model used by the lookup, join, cancel and publish methods, keyed by taskId.
	 * Entries are only added, by putUploadTaskModel, and a second put with the same taskId
	 * replaces the earlier model.
	 */
	private static final HashMap<String, UploadTaskModel> uploadTaskModelMap = new HashMap<String, UploadTaskModel>();
	
	/**
	 * Starts the shared timer, then makes sure the upload HTTP client exists; uploadingHttp posts
	 * through that client, so this must run before any upload.
	 */
	public static void init() {
		//开始计数
		UploadTimer.getInstance().startScheduledExecutorService();
		initAsyncHttpClientX();
	}
	
	/**
	 * 初始化异步帮助类
	 */
	public static void initAsyncHttpClientX() {
		// The client is created only when none is registered under "upload", so calling init again
		// keeps the existing client. Its response timeout is 2000 * 600 = 1,200,000.
		if (AsyncHttpHelper.getNewAsyncHttpClient("upload") == null) {
			AsyncHttpHelper.createNewAsyncHttpClient("upload", 80, 443).setResponseTimeout(2000 * 600);
		}
	}
	
	/**
	 * 创建上传任务
	 * @param jsonParamsObject
	 * @return
	 */
	public static UploadTaskModel createUploadTask(JSONObject jsonParamsObject) {
		// Saves the task first, then builds one file record per path and sums their sizes. It then
		// saves the task again with the total and inserts the files. The returned model is not put
		// into the shared map; the caller must register it with putUploadTaskModel before the
		// lookup-based methods can find it.
		UploadTaskModel uploadTaskModel = new UploadTaskModel();
		
		//当前时间
		String timeStr = WidgetDateUtils.getStrFromDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		
		//创建UploadTask
		UploadTask uploadTask = new UploadTask();
		// getBooleanValue yields false for a missing key, so breakpoint and zip default to 0.
		uploadTask.setBreakpoint(jsonParamsObject.getBooleanValue("breakpoint") ? 1 : 0);
		uploadTask.setCreatedTime(timeStr);
		uploadTask.setFileParamsKey(jsonParamsObject.getString("fileParamsKey"));
		uploadTask.setJsCallback(jsonParamsObject.getString("callback"));
		uploadTask.setJsParams(jsonParamsObject.getString("callbackParams"));
		uploadTask.setListForSearch(jsonParamsObject.getString("listSearchKey"));
		// Each file copies this starting status when it is built.
		uploadTask.setStatus(2);
		uploadTask.setTaskId(UUID.randomUUID().toString());
		uploadTask.setUpdatedTime(timeStr);
		uploadTask.setUploaded(0L);
		uploadTask.setUploadParams(jsonParamsObject.getString("uploadParams"));
		uploadTask.setUploadURL(jsonParamsObject.getString("uploadUrl"));
		uploadTask.setValid(1);
		uploadTask.setZip(jsonParamsObject.getBooleanValue("zip") ? 1 : 0);
		
		//uploadTask持久化
		UploadDBManager.insertUploadTask(uploadTask);
		
		//处理上传文件的信息
		JSONArray filePaths = jsonParamsObject.getJSONArray("filePaths");
		final ArrayList<UploadFile> uploadFileList = new ArrayList<UploadFile>();
		long total = 0L;
		String jsonArrayStr = jsonParamsObject.getString("uploadParams");
		// uploadParams is read as an array whose element i belongs to file i. For example, with
		// three paths and a two-element array, the third file gets no uploadParams, and
		// uploadingHttp then sends only its file and isTheLast. A null parse result skips the
		// per-file params entirely.
		final JSONArray jsonArray = JSONArray.parseArray(jsonArrayStr);
		for (int i = 0; i < filePaths.size(); i++) {
			String filePath = filePaths.getString(i);
			long fileSize = WidgetFileUtils.getFileLengthB(filePath);
			// Task total is the sum of file sizes: files of 1,000 and 2,500 bytes give a total of
			// 3,500.
			total += fileSize;
			
			UploadFile uploadFile = new UploadFile();
			// The object is added before its fields are set; the list holds that same object, so
			// the later setters still reach the saved entry.
			uploadFileList.add(uploadFile);
			
			uploadFile.setCreatedTime(uploadTask.getCreatedTime());
			uploadFile.setFileId(UUID.randomUUID().toString());
			uploadFile.setFileParamsKey(uploadTask.getFileParamsKey());
			uploadFile.setFileSize(fileSize);
			uploadFile.setJsCallback(uploadTask.getJsCallback());
			uploadFile.setJsParams(uploadTask.getJsParams());
			uploadFile.setLocalPath(filePath); 
			uploadFile.setPart(0);
			uploadFile.setPartAmount(0);
			uploadFile.setPartOrder(0);
			uploadFile.setStatus(uploadTask.getStatus());
			uploadFile.setTaskId(uploadTask.getTaskId());
			uploadFile.setType(0);
			uploadFile.setUpdatedTime(uploadTask.getUpdatedTime());
			if (jsonArray != null && jsonArray.size() > i) {
				uploadFile.setUploadParams(jsonArray.getJSONObject(i).toJSONString());
			}
			uploadFile.setUploadURL(uploadTask.getUploadURL());
			uploadFile.setValid(1);
		}
		
		//uploadTask信息设置
		uploadTask.setTotal(total);
		// A second write is needed because the total is only known after the loop, while the row
		// was inserted before it.
		UploadDBManager.updateUploadTask(uploadTask);
		
		//uploadFiles持久化
		GreenDaoUtils.getUploadDaoSession().runInTx(new Runnable() {
		    @Override
		    public void run() {
		    	for (UploadFile uploadFile : uploadFileList) {
		    		UploadDBManager.insertUploadFile(uploadFile);
		    	}
		    }
		});
		
		uploadTaskModel.setUploadTask(uploadTask);
		uploadTaskModel.setUploadingFiles(uploadFileList);
		
		return uploadTaskModel;
	}
	
	/**
	 * 
	 * @param uploadTaskInfo
	 */
	public static boolean joinUploadTask(UploadTaskInfo uploadTaskInfo) {
		// Returns false for a blank or unregistered taskId. Otherwise it sets status 5, the only
		// status on which uploadingStatus lets uploadingHttp post, and saves the task.
		boolean result = false;
		if (!StringUtils.isBlank(uploadTaskInfo.getTaskId())
				&& getUploadTaskModelByTaskId(uploadTaskInfo.getTaskId()) != null) {
			UploadTaskModel uploadTaskModel = getUploadTaskModelByTaskId(uploadTaskInfo.getTaskId());
			if (uploadTaskModel != null) {
				uploadTaskModel.getUploadTask().setStatus(5);//状态正在上传
				UploadDBManager.updateUploadTask(uploadTaskModel.getUploadTask());
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @param uploadTaskInfo
	 */
	public static void startUploadTask(UploadTaskInfo uploadTaskInfo) {
		//开启上传的服务
		ArrayList<UploadTaskInfo> arrayList = new ArrayList<UploadTaskInfo>();
		arrayList.add(uploadTaskInfo);
		// Sends the task to a broadcast receiver with opt 1, wrapped in a single-element list;
		// nothing is uploaded in this method itself.
		Intent intent = new Intent("com.zennotec.Upload.Task.Receiver");
		intent.putExtra("opt", 1);
		intent.putExtra("extra_info", arrayList);
		WidgetApplication.getWidgetApplication().sendBroadcast(intent);
	}
	
	/**
	 * 
	 * @param uploadTaskInfo
	 */
	public static boolean cancelUploadingTask(UploadTaskInfo uploadTaskInfo) {
		// Returns false when the task is not registered. Otherwise it cancels the request on the
		// model's current handler, so a handler must already have been set by uploadingHttp.
		boolean result = true;
		
		UploadTaskModel uploadTaskModel = getUploadTaskModelByTaskId(uploadTaskInfo.getTaskId());
		if (uploadTaskModel == null) {
			result = false;
		} else {
			AsyncHttpResponseJsonHandler uploadHttpResponseJsonHandler = uploadTaskModel.getResponseHandler();
			uploadHttpResponseJsonHandler.cancelRequest(true);
			
			//状态置为取消
			uploadTaskModel.getUploadTask().setStatus(8);
			// Status 8 stops the chain: any later uploadingHttp call sees a status other than 5
			// and posts nothing.
			UploadDBManager.updateUploadTask(uploadTaskModel.getUploadTask());
		}
		
		return result;
	}

	/**
	 * Returns the handler tracking this step. The handler is a fresh one that posted nothing when
	 * the status is not 5 or the task just finished. It is null only when the file's params are
	 * not valid JSON, in which case nothing is posted and no status changes.
	 */
	public static UploadHttpResponseJsonHandler uploadingHttp(final UploadTaskModel uploadTaskModel) {
		UploadHttpResponseJsonHandler uploadHttpResponseJsonHandler = new UploadHttpResponseJsonHandler();
		uploadHttpResponseJsonHandler.setCoreTimeout(false);
		uploadHttpResponseJsonHandler.setUploadTaskModel(uploadTaskModel);
		// Set at once, so that what is published before the request goes out reads this handler.
		uploadTaskModel.setResponseHandler(uploadHttpResponseJsonHandler);
		
		//任务状态为正在上传时--上传下一个文件
		if (uploadingStatus(uploadTaskModel)) {
			// The callers treat uploadNext as the file currently being sent: uploadFileSuccess and
			// the publish methods read it again, and it only moves on after uploadDone or
			// uploadFileFailurDone.
			UploadFile uploadFile = uploadTaskModel.uploadNext();
			if (uploadFile != null) {
				//获取next
				int isTheLast = uploadTaskModel.isUploadingTheLast();
				RequestParams params = new RequestParams();
				//uploadParams
				String jsonStr = uploadFile.getUploadParams();
				JSONObject jsonParamsObject = new JSONObject();
				try {
					// Null or empty params become "{}", so the request then carries only the file
					// and isTheLast.
					jsonParamsObject = JSONObject.parseObject(StringUtils.defaultIfEmpty(jsonStr, "{}"));
				} catch (Exception e) {
					//参数不是json格式--表示数据传递过程中出现错误
					return null;
				}
				// Each top-level key becomes a string form field; a nested object is sent as its
				// JSON text.
				Iterator<String> iterator = jsonParamsObject.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = jsonParamsObject.getString(key);
					params.put(key, value);
				}
				//fileParamsKey
				try {
					// The file goes under the task's fileParamsKey. If the path is missing,
					// uploadFileNotExist records the failure and returns the handler from the next
					// uploadingHttp call instead of this one.
					params.put(uploadFile.getFileParamsKey(), new File(uploadFile.getLocalPath()));
				} catch (FileNotFoundException e) {
					WidgetLoger.e("uploadingHttp", "FileNotFoundException:" + uploadFile.getLocalPath());
					WidgetLoger.e("uploadingHttp", e);
					return uploadFileNotExist(uploadTaskModel);
				}
				params.put("isTheLast", isTheLast);
				
				// The post is asynchronous, so this returns before the server answers, and the
				// result arrives on the handler.
				AsyncHttpHelper.post("upload", uploadFile.getUploadURL(), params,
						uploadHttpResponseJsonHandler);
				
				return uploadHttpResponseJsonHandler;
			} else {
				//完成
				uploadTaskSuccess(uploadTaskModel);
			}
		}
		return uploadHttpResponseJsonHandler;
	}
	
	/**
	 * A missing task or a null status counts as not uploading.
	 */
	public static boolean uploadingStatus(UploadTaskModel uploadTaskModel) {
		return uploadTaskModel.getUploadTask() != null && uploadTaskModel.getUploadTask().getStatus() != null 
				&& uploadTaskModel.getUploadTask().getStatus().intValue() == 5;
	}
	
	/**
	 * Marks the current file as status 10, adds its size to the task's uploaded bytes and saves
	 * both. It then publishes the file status and advances. The publish must come before
	 * uploadDone because publishFileStatusByTaskId reads the finished file through uploadNext.
	 * Always returns true.
	 */
	public static boolean uploadFileSuccess(final UploadTaskModel uploadTaskModel, final JSONObject responseJson) {
		//当前时间
		String remoteDateStr = WidgetDateUtils.getStrFromDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//有上传判断文件上传状态10表示success
		final UploadFile uploadFile = uploadTaskModel.uploadNext();
		uploadFile.setStatus(10);
		uploadFile.setDoneTime(remoteDateStr);
		uploadFile.setUpdatedTime(remoteDateStr);
		uploadFile.setResponse(responseJson.toJSONString());
		
		//uploadTask 提取uploaded
		final UploadTask uploadTask = uploadTaskModel.getUploadTask();
		// Worked case: uploaded 1,000 plus a finished 2,500-byte file gives 3,500.
		uploadTask.setUploaded(uploadTask.getUploaded() + uploadFile.getFileSize());//加上上传完成的文件
		uploadTask.setUpdatedTime(remoteDateStr);
		
		// The file and task updates share one transaction so the saved uploaded count matches the
		// saved file statuses.
		GreenDaoUtils.getUploadDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				UploadDBManager.updateUploadFile(uploadFile);
				UploadDBManager.updateUploadTask(uploadTask);
			}
		});
		
		//发布有文件上传成功状态
		publishFileStatusByTaskId(uploadTask.getTaskId(), 10);
		
		//uploadnext完成
		uploadTaskModel.uploadDone();
		
		// Chains straight into the next file, or into task completion when no file is left.
		UploadHttpResponseJsonHandler uploadHttpResponseJsonHandler = uploadingHttp(uploadTaskModel);
		
		uploadTaskModel.setResponseHandler(uploadHttpResponseJsonHandler);
		
		return true;
	}
	
	/**
	 * 上传文件失败
	 * @param uploadTaskModel
	 */
	public static void uploadFileFailure(UploadTaskModel uploadTaskModel) {
		//发布文件上传失败
		publishFileStatusByTaskId(uploadTaskModel.getUploadTask().getTaskId(),
				9);
		// Status 9 is published first, while the failed file is still current.
		// uploadFileFailurDone then decides the path: true sends uploadNext's file through
		// uploadingHttp, and false ends the task through uploadTaskSuccess.
		if (uploadTaskModel.uploadFileFailurDone()) {
			UploadHttpResponseJsonHandler uploadHttpResponseJsonHandler = uploadingHttp(uploadTaskModel);
			uploadTaskModel.setResponseHandler(uploadHttpResponseJsonHandler);
		} else {
			uploadTaskSuccess(uploadTaskModel);
		}
	}

	/**
	 * 上传的文件不存在
	 * @param uploadTaskModel
	 */
	public static UploadHttpResponseJsonHandler uploadFileNotExist(UploadTaskModel uploadTaskModel) {
		// The missing file ends as a failed file and leaves the queue; uploadingHttp then goes on
		// with the next file instead of failing the task.
		UploadFile uploadFile = uploadTaskModel.uploadNext();
		// For files A (missing) and B, A is saved as 9 and B is posted by the nested uploadingHttp
		// call. Each further missing file in a row adds one more nested call.
		uploadFile.setStatus(9);
		UploadDBManager.updateUploadFile(uploadFile);
		publishFileStatusByTaskId(uploadTaskModel.getUploadTask().getTaskId(), 9);
		uploadTaskModel.uploadDone();
		UploadHttpResponseJsonHandler uploadHttpResponseJsonHandler = uploadingHttp(uploadTaskModel);
		
		return uploadHttpResponseJsonHandler;
	}
	
	/**
	 * 成功上传
	 * @param uploadTaskModel
	 * @return
	 */
	private static boolean uploadTaskSuccess(UploadTaskModel uploadTaskModel) {
		//修改任务状态
		final UploadTask uploadTask = uploadTaskModel.getUploadTask();
		//发送任务完成消息--清空上传任务
		UploadTaskInfo uploadTaskInfo = new UploadTaskInfo();
		// Broadcasts opt 6 with the taskId before the task is marked done, then saves status 10
		// and publishes it.
		uploadTaskInfo.setTaskId(uploadTask.getTaskId());
		ArrayList<UploadTaskInfo> uploadTaskInfos = new ArrayList<UploadTaskInfo>();
		uploadTaskInfos.add(uploadTaskInfo);
		Intent deleteUploadTask = new Intent("com.zennotec.Upload.Task.Receiver");
		deleteUploadTask.putExtra("opt", 6);
		deleteUploadTask.putExtra("extra_info", uploadTaskInfos);
		WidgetApplication.getWidgetApplication().sendBroadcast(deleteUploadTask);
		
		// Uploaded is set to the total even when some files ended as 9. For example, a 3,500-byte
		// total with a missing 1,000-byte file still reports 3,500.
		uploadTask.setUploaded(uploadTask.getTotal());
		uploadTask.setStatus(10);
		uploadTask.setDoneTime(WidgetDateUtils.getStrFromDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		UploadDBManager.updateUploadTask(uploadTask);
		
		//发布任务完成
		publishTaskStatusByTaskId(uploadTask.getTaskId(), 10);
		
		// Clears the model's uploading flag once completion has been saved and published.
		uploadTaskModel.setUploadingThisLogin(false);
		return true;
	}
	
	/**
	 * 发布taskid对应的任务上传进度
	 * @param taskId
	 */
	public static void publishUploadingByTaskId(String taskId) {
			// Sends task-wide progress. The taskId must be registered, because the lookup result
			// is used directly.
			UploadTaskModel uploadTaskModel = getUploadTaskModelByTaskId(taskId);
			UploadTask uploadTask = uploadTaskModel.getUploadTask();
			UploadFile uploadFile = uploadTaskModel.uploadNext();
			// No file is in flight between a task's last file and its clearing (opt 6).
			if (uploadFile == null) {
				// When no file is current there is no handler progress to report, so nothing is
				// sent.
				return;
			}
			
			// A subscriber matches only a live activity of its recorded class whose hashCode
			// equals the stored one. Only XWebViewActivity instances receive the callback.
			for (UploadTaskSubscriber uploadTaskSubscriber : uploadTaskModel.getSubscribers()) {
				Class<?> clazz = uploadTaskSubscriber.getActivityClass();
				int hashCode = uploadTaskSubscriber.getAtyClsHashCode();
				List<BasicActivity> basicActivitys = BasicActivityStackManager.getBasicActivityByClassName(clazz);
				for (BasicActivity basicActivity : basicActivitys) {
					if (basicActivity.hashCode() == hashCode 
							&& basicActivity instanceof XWebViewActivity) {
						XWebViewActivity xWebViewActivity = (XWebViewActivity) basicActivity;
						//callbackParams
						String callback = uploadTask.getJsCallback();
						String jsParams = uploadTask.getJsParams();
						// jsParams is parsed again for each matching activity, so each gets its
						// own object built on the task's callbackParams.
						JSONObject jsParamsObject = JSONObject.parseObject(jsParams);
						jsParamsObject.put("taskId", taskId);
						jsParamsObject.put("type", "task");//task file  
						jsParamsObject.put("speed", uploadTaskModel.getResponseHandler().getInternetSpeed());
						// Finished files plus bytes written on the current request: 3,500 done and
						// 400 written reports 3,900.
						jsParamsObject.put("uploadedSize", uploadTask.getUploaded() + uploadTaskModel.getResponseHandler().getBytesWritten());
						jsParamsObject.put("totalSize", uploadTask.getTotal());
						jsParamsObject.put("status", 5);
						jsParamsObject.put("uploadParams", uploadFile.getUploadParams());
						xWebViewActivity.execJs(callback, jsParamsObject.toJSONString());
					}
				}
			}
	}
	
	/**
	 * 发布taskId status
	 * @param taskId
	 * @param status
	 */
	public static void publishFileStatusByTaskId(String taskId, int status) {
		// Sends per-file status for the current file. Callers must invoke it before advancing the
		// model, since it reads the file through uploadNext.
		UploadTaskModel uploadTaskModel = getUploadTaskModelByTaskId(taskId);
		UploadTask uploadTask = uploadTaskModel.getUploadTask();
		UploadFile uploadFile = uploadTaskModel.uploadNext();
		
		for (UploadTaskSubscriber uploadTaskSubscriber : uploadTaskModel.getSubscribers()) {
			Class<?> clazz = uploadTaskSubscriber.getActivityClass();
			int hashCode = uploadTaskSubscriber.getAtyClsHashCode();
			List<BasicActivity> basicActivitys = BasicActivityStackManager.getBasicActivityByClassName(clazz);
			for (BasicActivity basicActivity : basicActivitys) {
				if (basicActivity.hashCode() == hashCode 
						&& basicActivity instanceof XWebViewActivity) {
					XWebViewActivity xWebViewActivity = (XWebViewActivity) basicActivity;
					//callbackParams
					String callback = uploadTask.getJsCallback();
					String jsParams = uploadTask.getJsParams();
					JSONObject jsParamsObject = JSONObject.parseObject(jsParams);
					jsParamsObject.put("taskId", taskId);
					jsParamsObject.put("type", "file");//task file  
					jsParamsObject.put("speed", uploadTaskModel.getResponseHandler().getInternetSpeed());
					// Unlike the task message, this holds only bytes written on the current
					// request, and totalSize is the single file's size.
					jsParamsObject.put("uploadedSize", uploadTaskModel.getResponseHandler().getBytesWritten());
					jsParamsObject.put("totalSize", uploadFile.getFileSize());
					jsParamsObject.put("status", status);
					jsParamsObject.put("uploadParams", uploadFile.getUploadParams());
					// The response is set only by uploadFileSuccess, so for a status 9 message it
					// holds whatever the file record already had.
					jsParamsObject.put("response", uploadFile.getResponse());
					xWebViewActivity.execJs(callback, jsParamsObject.toJSONString());
				}
			}
		}
	}
	
	/**
	 * 发布taskid 任务状态
	 * @param taskId
	 * @param status
	 */
	public static void publishTaskStatusByTaskId(String taskId, int status) {
		// Sends task-level status with the task's total and raw uploadParams string, but no speed
		// or uploaded size.
		UploadTaskModel uploadTaskModel = getUploadTaskModelByTaskId(taskId);
		UploadTask uploadTask = uploadTaskModel.getUploadTask();
		
		for (UploadTaskSubscriber uploadTaskSubscriber : uploadTaskModel.getSubscribers()) {
			Class<?> clazz = uploadTaskSubscriber.getActivityClass();
			int hashCode = uploadTaskSubscriber.getAtyClsHashCode();
			List<BasicActivity> basicActivitys = BasicActivityStackManager.getBasicActivityByClassName(clazz);
			for (BasicActivity basicActivity : basicActivitys) {
				if (basicActivity.hashCode() == hashCode 
						&& basicActivity instanceof XWebViewActivity) {
					XWebViewActivity xWebViewActivity = (XWebViewActivity) basicActivity;
					//callbackParams
					String callback = uploadTask.getJsCallback();
					String jsParams = uploadTask.getJsParams();
					JSONObject jsParamsObject = JSONObject.parseObject(jsParams);
					jsParamsObject.put("taskId", taskId);
					jsParamsObject.put("uploadParams", uploadTask.getUploadParams());
					jsParamsObject.put("type", "task");//task file 
					jsParamsObject.put("totalSize", uploadTask.getTotal());
					jsParamsObject.put("status", status);
					xWebViewActivity.execJs(callback, jsParamsObject.toJSONString());
				}
			}
		}
	}
	
	/**
	 * 深拷贝
	 * @return
	 */
	public static HashMap<String, UploadTaskModel> copyUploadTaskModelMap() {
		// Returns a serialized deep copy of the shared map, so edits to the copy do not reach live
		// models. It returns null when serialization fails, and it needs every stored model to be
		// serializable.
		HashMap<String, UploadTaskModel> copy = null;
		try {
			copy = deepClone(uploadTaskModelMap);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copy;
	}
	
	/** 
     * 通过序列化来深度clone对象 
     */  
    public static <T extends Serializable> T deepClone(T obj) throws IOException,  
            ClassNotFoundException {  
        // Writes the object to an in-memory byte stream and reads it back, producing an object
        // graph that shares no references with the original.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        
        out.writeObject(obj);
        
        out.flush();
        out.close();
        
        ObjectInputStream in = new ObjectInputStream(
            new ByteArrayInputStream(byteOut.toByteArray()));
        
        // The read-back object is cast through the original's runtime class, so a type mismatch
        // fails here rather than at the caller.
        T clonedObj = (T) obj.getClass().cast(in.readObject());
        
        in.close();
        
        return clonedObj;  
    }
    
    /**  
     * 直接增加对象来实现对象的深拷贝：要求类实现 Serializable 接口 
     * 利用串行化来做深复制，即将对象写到一个流中，再从流里将其读出来。
	   这样就可以创建一个新的对象，并且该新对象与原对象之间不存在引用共享问题，是深复制。
     * @param obj 
     * @return 
     */  
    @SuppressWarnings("unchecked")  
    public static <T extends Serializable> T clone(T obj){  
        // Works like deepClone but catches every exception, printing it and returning null instead
        // of throwing.
        T clonedObj = null;  
        try {  
            //写入字节流  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);  
            oos.writeObject(obj);  
            oos.close();  
                  
            //分配内存，写入原始对象，生成新对象  
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);  
            // 返回新对象   
            clonedObj = (T)ois.readObject();  
            ois.close();
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
  
        return clonedObj;  
    }
	
	/**
	 * 根据taskid获取uploadmoel
	 * @param taskId
	 * @return
	 */
	public static UploadTaskModel getUploadTaskModelByTaskId(String taskId) {
		// Returns null for an unknown taskId.
		return uploadTaskModelMap.get(taskId);
	}
	
	/**
	 * 保存uploadtaskModel
	 * @param uploadTaskModel
	 * @return
	 */
	public static boolean putUploadTaskModel(UploadTaskModel uploadTaskModel) {
		// Returns false and stores nothing when the model has no task; otherwise it stores the
		// model under the task's taskId.
		boolean result = false;
		if (uploadTaskModel.getUploadTask() != null) {
			uploadTaskModelMap.put(uploadTaskModel.getUploadTask().getTaskId(), uploadTaskModel);
			result = true;
		}
		return result;
	}
	
}
