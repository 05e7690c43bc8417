package com.obvelia.jni;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Hands Java results to the game's native code, on the engine's GL thread.
 */
public final class NativeCallJava {
	private static Cocos2dxActivity activity;

	/**
	 * Must be called before postJavaResultOnGlThread; until then activity is null.
	 */
	public static void init(Cocos2dxActivity gameActivity) {
		activity = gameActivity;
	}

	public static void postJavaResultOnGlThread(final int first, final int second, final int productId, final int code) {
		// The native code is reached only on the GL thread.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativePayResult(first, second, productId, code);
			}
		});
	}

	private static native void nativePayResult(int first, int second, int productId, int code);
}
