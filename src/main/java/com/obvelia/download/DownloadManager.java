/*
 * Runs file downloads on a thread pool and keeps one task per URL. startDownload records each new
 * URL in taskMap and submits a DownloadThread. A repeat call for a paused or failed URL resets
 * that task and submits it again, and any other state is refused. Workers report through a Handler
 * that is built around this manager.
 */
package com.obvelia.download;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager  {	
	private static DownloadManager instance = null;	
	private ThreadPoolExecutor executor = null;	
	private HashMap taskMap = null;	
	private Handler handler;	
	DownloadCallback callback;	
	DownloadThread currentWorker = null;	
	private BlockingQueue workQueue;
	private RejectedExecutionHandler rejectHandler;
	private TimeUnit timeUnit;
	private int maxPoolSize;// 线程池最大容量
	private int corePoolSize;// 核心线程池大小
	private int keepAliveSeconds;// 线程池中超过corePoolSize数目的空闲线程最大存活时间
	
	public DownloadManager(DownloadCallback callback) {
		handler = new DownloadHandler(this);		
		this.callback = callback;		
		corePoolSize = 5;		
		maxPoolSize = 7;		
		keepAliveSeconds = 30;		
		timeUnit = TimeUnit.SECONDS;		
		workQueue = new ArrayBlockingQueue<Runnable>(30);		
		// When the pool and queue are both full, the oldest queued download is dropped with no
		// callback; it is marked ERROR, so a later start runs it again.
		rejectHandler = new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
				DownloadThread dropped = (DownloadThread) e.getQueue().poll();
				if (dropped != null) dropped.task.setLoadState(LoadState.ERROR);
				e.execute(r);
			}
		};
		// The pool runs 5 threads, and grows to 7 only once the 30-slot queue is full. Extra idle
		// threads end after 30 seconds. With 7 running and 30 queued, the next submission reaches
		// rejectHandler.
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,keepAliveSeconds, timeUnit, workQueue,rejectHandler);
	}
	
	public final Map getTaskMap() {return taskMap;}

	public final boolean startDownload(DownloadTask task) {		
		// The map is created lazily, so getTaskMap returns null until the first startDownload.
		if (taskMap == null) taskMap = new HashMap();
		if (!taskMap.containsKey(task.getUrl())){			
			taskMap.put(task.getUrl(), task);			
			currentWorker = new DownloadThread(task, handler);			
			executor.execute(currentWorker);			
			return true;		
		}		
		// mapTask is the stored task, not the argument. For a paused task, the entry is removed
		// and set to INITIAL, and the recursive call then finds no key, stores it again and
		// submits it.
		DownloadTask mapTask = (DownloadTask) taskMap.get(task.getUrl());		
		switch (mapTask.getLoadState()) {		
			case PAUSE:case ERROR:		//将状态改为准备下载
				String urlString = mapTask.getUrl();	
				if (taskMap != null) {		
					DownloadTask toRemove = (DownloadTask) taskMap.remove(urlString);		
					if(toRemove != null){toRemove.setLoadState(LoadState.INITIAL);}
				}		
				startDownload(mapTask);		
				return true;		
			// INITIAL, CONNECT, DOWNING and FINISHED tasks are left unchanged and the call returns
			// false.
			default:return false;	
		}
	}
}
