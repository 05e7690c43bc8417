package com.obvelia.download;

/**
 * Told of each state change and of the progress of a download; the task holds its current state.
 */
public interface DownloadCallback {

	/**
	 * Called on the main thread when the update comes through DownloadHandler.
	 */
	void onTaskUpdate(DownloadTask task);
}
