/*
 * Stand-in for cocos2d-x's Cocos2dxActivity (the game engine), which is not served. It shows one
 * plain solid view where the engine's GL surface would be, and runs GL-thread work at once on the
 * calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View surface = new View(this);
		surface.setBackgroundColor(Color.DKGRAY);
		setContentView(surface);
	}

	/**
	 * Runs at once on the caller, unlike cocos2d-x, which queues it onto the GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
