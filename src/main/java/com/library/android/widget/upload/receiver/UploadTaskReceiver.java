/*
 * Receives broadcasts that drive the upload manager: the int extra "opt" picks an operation, and
 * the serializable list in "extra_info" supplies the tasks or subscribers it applies to. Each
 * handler ignores a missing or empty list and otherwise forwards the entries one by one, in list
 * order, to the UploadManager given through setUploadManager. That manager has to be set before a
 * broadcast with a valid opt arrives, because every handler dereferences it.
 */
package com.library.android.widget.upload.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskSubscriber;
import com.library.android.widget.upload.service.UploadManager;

import java.util.ArrayList;

public class UploadTaskReceiver extends BroadcastReceiver {

    /**
     * Shared by every handler; stays null until setUploadManager runs.
     */
    private UploadManager uploadManager;

    @Override
	public void onReceive(Context context, Intent intent) {
        // A missing "opt" gives 0, which matches no case, as does any value outside 1 to 7, so
        // such broadcasts are dropped.
        int role =  intent.getIntExtra("opt", 0);
		switch (role) {
            case 1:/*队列*/
                uploadTaskFactory(intent);
                break;
            case 2:/*开始上传*/
                startUploadTask(intent);
                break;
            case 3:/*暂停*/
                pauseUploadTask(intent);
                break;
            case 4:/*再开上传*/
                resumeUploadTask(intent);
                break;
            case 5:/*取消*/
                cancelUploadTask(intent);
                break;
            case 6:/*下一个*/
                nextUploadTask(intent);
                break;
            case 7:/*订阅*/
                uploadTaskModelSubscriber(intent);
                break;
		}
	}

	/**
	 * Each call builds a new receiver without a manager, so setUploadManager must be called on the
	 * returned instance before it handles broadcasts.
	 */
	public static UploadTaskReceiver getUploadTaskReceiver(){
		UploadTaskReceiver uploadTaskReceiver = new UploadTaskReceiver();
		return uploadTaskReceiver;
	}

	public static IntentFilter getUploadTaskReceiverIntentFilter(){
		// Senders must use this exact action string for the broadcast to reach a receiver
		// registered with this filter.
		IntentFilter uploadTaskReceiverIntentFilter = new IntentFilter("com.zennotec.Upload.Task.Receiver");
		return uploadTaskReceiverIntentFilter;
	}

    public void setUploadManager(UploadManager uploadManager){
        this.uploadManager = uploadManager;
    }

    private void uploadTaskFactory(Intent intent){
		// The cast is unchecked: the extra is assumed to be an ArrayList of UploadTaskInfo, and a
		// list of another element type fails only when the loop reads an entry.
		ArrayList<UploadTaskInfo> uploadTaskInfoes = (ArrayList<UploadTaskInfo>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskInfoes || uploadTaskInfoes.isEmpty()){return;}
        for(UploadTaskInfo uploadTaskInfo : uploadTaskInfoes){
            uploadManager.joinWaitingUploadTask(uploadTaskInfo);
        }
    }

    private void startUploadTask(Intent intent){
        ArrayList<UploadTaskInfo> uploadTaskInfoes = (ArrayList<UploadTaskInfo>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskInfoes || uploadTaskInfoes.isEmpty()){return;}
        for(UploadTaskInfo uploadTaskInfo : uploadTaskInfoes){
            uploadManager.startUploadingTask(uploadTaskInfo);
        }
    }

    private void pauseUploadTask(Intent intent){
        ArrayList<UploadTaskInfo> uploadTaskInfoes = (ArrayList<UploadTaskInfo>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskInfoes || uploadTaskInfoes.isEmpty()){return;}
        for(UploadTaskInfo uploadTaskInfo : uploadTaskInfoes){
            uploadManager.pauseUploadingTask(uploadTaskInfo);
        }
    }

    private void resumeUploadTask(Intent intent){
        ArrayList<UploadTaskInfo> uploadTaskInfoes = (ArrayList<UploadTaskInfo>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskInfoes || uploadTaskInfoes.isEmpty()){return;}
        for(UploadTaskInfo uploadTaskInfo : uploadTaskInfoes){
            uploadManager.resumeUploadingTask(uploadTaskInfo);
        }
    }

    private void cancelUploadTask(Intent intent){
        ArrayList<UploadTaskInfo> uploadTaskInfoes = (ArrayList<UploadTaskInfo>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskInfoes || uploadTaskInfoes.isEmpty()){return;}
        for(UploadTaskInfo uploadTaskInfo : uploadTaskInfoes){
            uploadManager.cancelUploadingTask(uploadTaskInfo);
        }
    }

    /**
     * Option 6 passes each info to nextUploadTask, one call per entry, so a list of three asks the
     * manager three times.
     */
    private void nextUploadTask(Intent intent){
        ArrayList<UploadTaskInfo> uploadTaskInfoes = (ArrayList<UploadTaskInfo>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskInfoes || uploadTaskInfoes.isEmpty()){return;}
        for(UploadTaskInfo uploadTaskInfo : uploadTaskInfoes){
            uploadManager.nextUploadTask(uploadTaskInfo);
        }
    }

    private void uploadTaskModelSubscriber(Intent intent){
        // Option 7 carries UploadTaskSubscriber objects instead of task infos under the same
        // "extra_info" key.
        ArrayList<UploadTaskSubscriber> uploadTaskSubscribers = (ArrayList<UploadTaskSubscriber>) intent.getSerializableExtra("extra_info");
        if(null == uploadTaskSubscribers || uploadTaskSubscribers.isEmpty()){return;}
        for(UploadTaskSubscriber uploadTaskSubscriber : uploadTaskSubscribers){
            uploadManager.addUploadSubscriber(uploadTaskSubscriber);
        }
    }
}
