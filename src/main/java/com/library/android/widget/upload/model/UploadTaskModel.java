/*
 * Holds one upload task with its queue of files still to send, the HTTP handler and subscribers
 * attached to it, and the retry state. The head of uploadingFiles is the file in flight:
 * uploadNext reads it, uploadDone drops it after a success, and uploadFileFailurDone either
 * rotates it to the tail or counts a retry when it is the only file left.
 */
package com.library.android.widget.upload.model;

import com.library.android.widget.basic.model.BasicModel;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseJsonHandler;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadTask;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskModel extends BasicModel{

	private static final long serialVersionUID = 1L;
	private UploadTask uploadTask;
	private ArrayList<UploadFile> uploadingFiles;/*用户队列上传*/
	private AsyncHttpResponseJsonHandler responseHandler;
	private ArrayList<UploadTaskSubscriber> subscribers = new ArrayList<UploadTaskSubscriber>();
	private boolean isUploadingThisLogin = false;/*当前登录是否有上传操作*/
	private boolean isWaiting = false;/*等待上传*/
	/**
	 * Counts failures of the lone remaining file; uploadDone resets it to 0, but rotating a file
	 * to the tail does not.
	 */
	private int uploadTimes = 0;
	private int tryMaxTime = 3;
	
	public void uploadDone(){
		uploadingFiles.remove(0);
		uploadTimes = 0;
	}
	
	/** 上传失败处理：非最后一个文件移到队尾；最后一个文件最多重试tryMaxTime次
	 *
	 * @return 还有可以重试的文件
	 */
	public boolean uploadFileFailurDone(){
		// Example with tryMaxTime 3 and one file left: the first three failures raise uploadTimes
		// to 1, 2 and 3 and return true, and the fourth makes it 4 and returns false. An empty
		// queue also returns false.
		boolean hasAgainTrying = true;
		if(isUploadingTheLast() != 1){/*判断是否最后一条数据*/
			if(null != uploadingFiles && uploadingFiles.size() > 0){
				/*插入到队列文件尾部*/
				uploadingFiles.add(uploadingFiles.get(0));
				/*移除队列首*/
				uploadingFiles.remove(0);
			}else{
				hasAgainTrying = false;
			}
		}else{
			if( ++uploadTimes > tryMaxTime){
				hasAgainTrying = false;
			}
		}
		
		return hasAgainTrying;
	}

    /**队列首文件
     *
     * @return 队列首文件，队列为空时返回null
     */
    public UploadFile uploadNext(){
        if(uploadingFiles.size() > 0){
            return uploadingFiles.get(0);
        }
        return null;
    }
	
	/**
	 * Returns 1 only when exactly one file remains; an empty queue gives 0.
	 */
	public int isUploadingTheLast(){
		int isLastOne = 0;
		if(uploadingFiles.size() == 1){
			isLastOne = 1;
		}
		return isLastOne;
	}

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public List<UploadFile> getUploadingFiles() {
        return uploadingFiles;
    }

    public void setUploadingFiles(ArrayList<UploadFile> uploadingFiles) {
        this.uploadingFiles = uploadingFiles;
    }

    public List<UploadTaskSubscriber> getSubscribers() {
        return subscribers;
    }

    /**
     * Adds to the list rather than replacing it, so repeated calls register several subscribers.
     */
    public void setSubscriber(UploadTaskSubscriber subscriber) {
        this.subscribers.add(subscriber);
    }

	public AsyncHttpResponseJsonHandler getResponseHandler() {
		return responseHandler;
	}

	public void setResponseHandler(AsyncHttpResponseJsonHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public boolean isUploadingThisLogin() {
		return isUploadingThisLogin;
	}

	public void setUploadingThisLogin(boolean isUploadingThisLogin) {
		this.isUploadingThisLogin = isUploadingThisLogin;
	}

	public boolean isWaiting() {
		return isWaiting;
	}

	public void setWaiting(boolean isWaiting) {
		this.isWaiting = isWaiting;
	}
}
