package com.obvelia.download;

import java.util.TimerTask;

/** Reports the progress of a running download each time the timer fires. */
final class ProgressTimerTask extends TimerTask {
	private DownloadThread thread;

	ProgressTimerTask(DownloadThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		// Runs on the Timer's thread, not the main thread.
		thread.sendUpdate();
	}
}
