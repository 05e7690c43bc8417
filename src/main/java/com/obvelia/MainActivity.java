/*
 * Runs the Cocos2d-x game activity and connects native purchase requests to the payment layer.
 * startPayCallback stores the caller's two values and the product id in static fields, then posts
 * a PurchaseLauncher to the UI thread. onPaySuccess and onPayFailed read those same fields back
 * and post them to native code on the GL thread, with a status of 0 for success or 1 for failure.
 * onCreate publishes the shared instance, builds the PayManager and logs a first-install event
 * once.
 */
package com.obvelia;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.obvelia.jni.NativeCallJava;
import com.obvelia.pay.PayCallback;
import com.obvelia.pay.PayManager;
import com.obvelia.pay.network.InstallFlagStore;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity implements PayCallback{
	public static MainActivity instance = null;
	public static int pendingFirst=0;
	public static int pendingSecond = 0;
	public static int pendingProductId = 0;	
	
	/**
	 * instance must already be set by onCreate. A second call before a result arrives overwrites
	 * the pending values, so the result is reported with the later values.
	 */
	public static void startPayCallback(int first,int second, int productId){
		pendingFirst = first;
		pendingSecond = second;
		pendingProductId = productId;
		instance.runOnUiThread(new PurchaseLauncher());
	}	

	
	//安装的Flag。
	private  InstallFlagStore  installFlags;
	static PayManager payHelper;




//------------------------------------------------------------------------- Override Methods
	@Override
	public final void onPaySuccess() {
		NativeCallJava.postJavaResultOnGlThread(pendingFirst,pendingSecond,pendingProductId,0);		
	}

	@Override
	public final void onPayFailed() {
		NativeCallJava.postJavaResultOnGlThread(pendingFirst,pendingSecond,pendingProductId,1);
	}
    static{
        // Loads the native library when the class is first initialized, before any instance exists
        // or any native call runs.
        System.loadLibrary("game");
    }
	@Override	
	protected void onCreate(Bundle savedInstanceState){
		// Set first so that startPayCallback and PurchaseLauncher can reach this activity through
		// the static field.
		instance = this;
		NativeCallJava.init(this);
		//设置不锁屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//启动pay的服务
		MainActivity.payHelper = new PayManager(instance);
		//首次安装时记录一次安装事件。
		installFlags = new InstallFlagStore(instance);
		// The install log is sent only while the flag is unset; setFlag then makes later launches
		// skip it.
		if (!installFlags.isFlagSet("fir_install_client")) {
			payHelper.sendLog("bjsg_install");
			installFlags.setFlag("fir_install_client");
		}
	}



	@Override
	public void onPause() {
		super.onPause();
		// Umeng session tracking is paired with the activity lifecycle, pausing here and resuming
		// in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
