package com.obvelia.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Hands each task update to the manager's callback on the main thread; a finished download's
 * ".part" file gets its own name first.
 */
final class DownloadHandler extends Handler {
	private DownloadManager manager;

	DownloadHandler(DownloadManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only messages with what 0 carry a task.
		if (msg.what != 0) {
			return;
		}
		DownloadTask task = (DownloadTask) msg.obj;
		// The rename comes before the callback, so a callback told FINISHED finds the file under
		// its own name.
		if (task.getLoadState() == LoadState.FINISHED) {
			File part = new File(task.getDir() + task.getFileName() + ".part");
			if (part.exists()) {
				part.renameTo(new File(task.getDir() + task.getFileName()));
			}
		}
		manager.callback.onTaskUpdate(task);
	}
}
