/*
 * Holds one download's URL, target folder and file name, plus its changing progress: state, status
 * text, bytes written, total size and retry count. Worker threads write these fields while other
 * threads read the state. Only loadState is volatile, so a state change made elsewhere is seen by
 * the write loop, which runs only while the state is DOWNING.
 */
package com.obvelia.download;

public final class DownloadTask {
	private volatile LoadState loadState;	
	private String title;	
	private String url;	
	/**
	 * dir is joined to fileName with no separator added, so it must end with one, e.g. "cache/" +
	 * "a.zip".
	 */
	private String dir;	
	private String fileName;	
	private String loadInfo;	
	/**
	 * Counts retries made by DownloadThread, which stops retrying once this reaches 3.
	 */
	private int reloadCount;	
	/**
	 * Bytes in the ".part" file, including bytes kept from earlier attempts.
	 */
	private long downSize;	
	private long fileSize;	
	
	public DownloadTask(String urlString, String folderName, String fileName) {		
		super();		
		this.url = urlString;		
		this.dir = folderName;		
		this.fileName = fileName;		
		// fileSize starts at 0, which DownloadThread reads as "size unknown" and fills in from the
		// first response.
		this.loadState = LoadState.INITIAL;
	}
	public final String getTitle() {return title;}
	public final void setReloadCount(int reloadCount) {this.reloadCount = reloadCount;}
	public final void setDownSize(long downSize) {this.downSize = downSize;}
	public final void setLoadState(LoadState loadState) {this.loadState = loadState;}
	public final void setTitle(String title) {this.title = title;}
	public final String getUrl() {return url;}
	public final void setFileSize(long fileSize) {this.fileSize = fileSize;}
	public final void setLoadInfo(String loadInfo) {this.loadInfo = loadInfo;}	
	public final String getDir() {return dir;}	
	public final String getFileName() {return fileName;}	
	public final LoadState getLoadState() {return loadState;}	
	public final int getReloadCount() {return reloadCount;}
	public final long getDownSize() {return downSize;}
	public final long getFileSize() {return fileSize;}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();	
		buffer.append("title : " + title)				
		.append("  urlString : " + url)				
		.append("  dirString : " + dir)				
		.append("  fileString : " + fileName)				
		.append("  loadState : " + loadState)				
		.append("  loadInfo : " + loadInfo)				
		.append("  downSize : " + downSize)				
		.append("  fileSize : " + fileSize)				
		.append("  reloads : " + reloadCount);	
		return buffer.toString();
	}
}
