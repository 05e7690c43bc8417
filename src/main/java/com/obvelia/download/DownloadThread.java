/*
 * Downloads one task's URL into a ".part" file and resumes from the bytes already on disk using an
 * HTTP Range header. download connects, fixes the total size on the first attempt and passes the
 * stream to writeStream. writeStream appends bytes until the state leaves DOWNING or the stream
 * ends. Failures go either to retryOrFail, which waits 10 seconds and calls download again, or to
 * fail, which marks the task ERROR. Each state change is posted to the Handler as message 0
 * carrying the task.
 */
package com.obvelia.download;

import android.os.Handler;

import com.obvelia.push.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public final class DownloadThread implements Runnable {
	DownloadTask task;	
	private Handler handler;	
	private Timer progressTimer;		
	private TimerTask progressTask;


	DownloadThread(DownloadTask task, Handler handler) {	
		this.task = task;	
		this.handler = handler;			
	}
	/**
	 * 断点续传：通过Range请求头从本地已下载的位置继续下载。
	 */
	private void download(){
		// A fresh Timer and task are made on every call, because a retry calls download again and
		// a cancelled java.util.Timer cannot be scheduled again.
		progressTimer = new Timer(); // 开启下载进度判断线程
		progressTask = new ProgressTimerTask(this); // 启动定时动作
		File file = new File(task.getDir() + task.getFileName() + ".part");
		long localSize = 0;
		if (file.exists()) {
			localSize = file.length();
		}
		long totalSize = task.getFileSize();//文件大小
		HttpURLConnection connection = null;

		try {
			URL url = new URL(task.getUrl());
			task.setLoadState(LoadState.CONNECT);
			task.setLoadInfo(task.getFileName() + "  Connecting!!");
			sendUpdate();
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(10000);
			// With 4096 bytes already on disk this sends "bytes=4096-"; with an empty file it asks
			// for "bytes=0-".
			connection.setRequestProperty("Range","bytes=" + localSize + "-");
			int responseCode = connection.getResponseCode();
			// The size is read only on the first attempt; later the stored total is kept. A 206
			// answer's content length counts only the bytes after the ".part" file.
			if(totalSize==0){
				totalSize = connection.getContentLength();//文件大小
				if(totalSize == -1)throw new Exception("getContentLength : -1 !!");
				// For example, 4096 bytes on disk and a 206 with length 6000 give a total of
				// 10096.
				if(responseCode == 206)totalSize += localSize;
				task.setFileSize(totalSize);
			}
			switch (responseCode) {//只处理200、206
				case 200:case 206:
					InputStream inputSteam = connection.getInputStream();
					if(inputSteam == null)throw new Exception("Get null InputStream !!");
					if(responseCode == 200)file.delete();// the whole body comes again
					writeStream(inputSteam, file,totalSize);
					break;
				default:throw new Exception("Error ResponseCode : " + responseCode);
			}
		}catch (MalformedURLException e) {retryOrFail(e);}
		catch (IOException e) {retryOrFail(e);}
		catch (Exception e) {retryOrFail(e);}
		finally {if (connection != null) connection.disconnect();}
	}
	
	/**
	 * localSize is read again here because download may have deleted the file after a 200. A full
	 * body therefore counts from 0, and a 206 counts from the existing length.
	 */
	private void writeStream(InputStream inputSteam, File file,long totalSize){
		FileOutputStream outputSteam = null;
		long localSize = 0;	
		if (file.exists()) localSize = file.length();
		try {	
			// Progress checks start after one second and repeat every second until stopTimers.
			progressTimer.schedule(progressTask, 1000, 1000);	
			outputSteam = new FileOutputStream(file,true);	
			byte buffer[] = new byte[1024];		
			task.setLoadState(LoadState.DOWNING);		
			task.setLoadInfo(task.getFileName() + "  Loading !!!");
			// If another thread sets PAUSE, the loop ends and falls through to stopTimers and
			// sendUpdate, and the ".part" file is kept for a Range resume.
			while (task.getLoadState() == LoadState.DOWNING) {			
				int readSize = inputSteam.read(buffer);
				if(readSize!=-1){
					outputSteam.write(buffer, 0, readSize);
					localSize += readSize;
					task.setLoadInfo(task.getFileName() + "  Loading !!!");
					task.setDownSize(localSize);
				}
				else if(localSize == totalSize){
					task.setLoadState(LoadState.FINISHED);
					task.setLoadInfo("Load " + task.getFileName() + " Finished !!");
					break;
				}else{throw new IOException("Read Num = -1 !! But Size does not comply with the !!");}
			}
			stopTimers();
			sendUpdate();	
		}catch (FileNotFoundException e) {stopTimers();fail(e);}
		catch (IOException e) {stopTimers();retryOrFail(e);}
		catch (Exception e) {
			Log.logDebug("", "EXCEPTION ------------------>   " + e);
			stopTimers();fail(e);
		}
		finally {
				// Runs after the catch blocks, so on an IOException the whole retry, including its
				// sleep and new download, finishes before these old streams are closed.
				try {
					if (inputSteam != null) {
						inputSteam.close();
					}
					if (outputSteam != null) {
						outputSteam.close();
					}
				} catch (IOException e) {fail(e);}
		}
	}
	
	/**
	 * Retries are allowed while the count is 0, 1 or 2, which gives at most four attempts in all.
	 * The retry sleeps on the pool thread and nests a new download inside this call.
	 */
	private void retryOrFail(Exception e){
		int reloads = task.getReloadCount();
		if(reloads < 3){
			reloads ++;
			Log.logDebug("Download", "reloads is : " + reloads);
			task.setReloadCount(reloads);
			try {Thread.sleep(1000 * 10);stopTimers();download();} 
			catch (InterruptedException e1) {e1.printStackTrace();}
		}else{
			stopTimers();
			fail(e);
		}
	}
	
	/**
	 * Can be called more than once: cancelling an already cancelled task has no effect, and the
	 * timer is cleared to null.
	 */
	private void stopTimers() {
		if (progressTask != null)progressTask.cancel();
		if (progressTimer != null)	progressTimer.cancel();
		progressTimer = null;
	}
	/**失败异常处理*/
	private void fail(Exception e) {
		task.setLoadState(LoadState.ERROR);
		task.setLoadInfo(e.getMessage());
		sendUpdate();
	}
	/**更新下载进度*/
	final void sendUpdate() {
		// what is 0 and obj is the task itself, so the receiver reads the task's current fields
		// rather than a snapshot.
		handler.sendMessage(handler.obtainMessage(0, task));
	}
	public final void run() {
		// The whole download, including every retry, runs on the pool thread that calls this.
		this.download();
	}
}
