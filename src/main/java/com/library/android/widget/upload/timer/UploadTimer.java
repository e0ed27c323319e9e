/*
 * Calls every registered upload task once a second on one background thread, starting right away.
 * One shared instance is built at class load, and its constructor creates the one-thread
 * scheduler. startScheduledExecutorService schedules the repeating pass, and
 * stopScheduledExecutorService shuts the scheduler down and drops both references. Tasks are added
 * or removed by id from any thread while the timer walks the list. newUploadTimerTask builds a
 * task that, on each tick, publishes the uploading state for its id.
 */
package com.library.android.widget.upload.timer;

import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.upload.service.UploadManagerUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UploadTimer {
	private static UploadTimer uploadTimer = new UploadTimer();
	private String TAG="UploadTimer";
	/**
	 * Null means nothing is scheduled yet; start checks it so a second call does not queue another
	 * repeating run.
	 */
	private ScheduledFuture<?> scheduledFuture;
	
	// Copied on write, so the timer thread walks a snapshot while other threads add and remove.
	private final CopyOnWriteArrayList<UploadTimerTaskInterface> uploadTimerTasks=new CopyOnWriteArrayList<UploadTimerTaskInterface>();
	private ScheduledExecutorService scheduledThreadPool = null;
	public UploadTimer(){
		initScheduledExecutorService();
	}
	public static UploadTimer getInstance(){
		return uploadTimer;
	}
	
	/**
	 * 初始化线程池
	 */
	public void initScheduledExecutorService(){
		// Shuts down any previous scheduler first, so calling this again replaces the pool instead
		// of leaving an old thread ticking.
		stopScheduledExecutorService();
		if(scheduledThreadPool==null){
			//创建一个线程池
			scheduledThreadPool = Executors.newScheduledThreadPool(1);
		}
	}
	/**
	 * 开启定时
	 */
	public void startScheduledExecutorService(){
		if(scheduledFuture==null){
			// Initial delay 0 and period 1 second: the first pass runs at once, then one pass per
			// second on the single pool thread.
			scheduledFuture = scheduledThreadPool.scheduleAtFixedRate(new TimerTask(),0,1,TimeUnit.SECONDS);
			WidgetLoger.debug(TAG, "startScheduledExecutorService");
		}
	}
	/**
	 * 结束定时
	 */
	public void stopScheduledExecutorService(){
		if(scheduledThreadPool!=null){
			scheduledThreadPool.shutdown();
		}
		scheduledFuture=null;
		scheduledThreadPool=null;
	}
	/**
	 * 加入定时任务对象
	 * @param uploadTimerTaskInterface
	 */
	public void addUploadTimerTasks(UploadTimerTaskInterface uploadTimerTaskInterface) {
		uploadTimerTasks.add(uploadTimerTaskInterface);
	}
	/**
	 * 移除定时对象
	 * @param uuid
	 */
	public void removeUploadTimerTasks(String uuid) {
		// Removes only the first task whose id matches, so later tasks with the same id stay
		// registered; an unknown id changes nothing.
		for(int i=0;i<uploadTimerTasks.size();i++){
			UploadTimerTaskInterface uploadTimerTaskInterface=uploadTimerTasks.get(i);
			if(uploadTimerTaskInterface.is(uuid)){
				uploadTimerTasks.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 新建一个上传定时任务
	 * @param taskId
	 * @return
	 */
	public UploadTimerTaskInterface newUploadTimerTask(final String taskId){
		return new UploadTimerTaskInterface() {
			private String uuid=taskId;
			@Override
			public boolean is(String taskId) {
				return uuid.equals(taskId);
			}
			@Override
			public void run() {
				//推送本id的内容
				UploadManagerUtils.publishUploadingByTaskId(taskId);
			}
		};
	}
	
	//定时任务内容,
	private class TimerTask implements Runnable {
		@Override
		public void run() {
			// Each pass calls the tasks in registration order on the timer thread, so a slow task
			// delays those after it and the start of the next tick.
			for(UploadTimerTaskInterface uploadTimerTask:uploadTimerTasks){
				uploadTimerTask.run();
			}
		}
	
	}
	
	/**
	 * 定时任务接口
	 * 
	 */
	public interface UploadTimerTaskInterface{
		public boolean is(String taskId);
		public void run();
	}
	
}
