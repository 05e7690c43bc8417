package com.obvelia.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvelia.push.common.PushPreferences;
import com.obvelia.push.config.PushConfig;
import com.obvelia.push.util.Log;

/**
 * Runs while the push switch is on; a start with the switch off stops it.
 */
public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A switch that was never set counts as off.
		if (!PushPreferences.getInstance(this).getBoolean("is_push_open", false)) {
			stopSelf();
			// START_NOT_STICKY keeps the system from restarting the stopped service; START_STICKY
			// below asks for a restart after a kill.
			return START_NOT_STICKY;
		}
		Log.logDebug("PushService", "serving " + PushConfig.appName);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
