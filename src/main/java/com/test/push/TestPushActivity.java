/*
 * Activity that on creation fills static PushConfig fields, starts PushService, stores the push-on
 * flag and fm_value in PushPreferences and registers with PushContext.
 */
package com.test.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvelia.push.PushContext;
import com.obvelia.push.PushService;
import com.obvelia.push.common.PushNotify;
import com.obvelia.push.common.PushPreferences;
import com.obvelia.push.config.PushConfig;

public class TestPushActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化并启动push
        PushContext context = PushContext.getInstance();
        // Application context, which outlives this activity, is used for the service, preferences
        // and registration.
        Context mContext = getApplicationContext();
        PushConfig.appName = "TestPush";
        PushConfig.appKey = "game_jsdx";
        PushConfig.clientId = "ruhua";
        PushConfig.uid = "girl";

        //启动Push服务
        Intent it = new Intent(mContext, PushService.class);
        // startService only queues the start; service callbacks run on the main thread after this
        // onCreate returns, so the writes below still precede them.
        mContext.startService(it);
        //开关设置，如果是flag为true，则开启Push，否则关闭Push
        PushPreferences.getInstance(mContext).putBoolean("is_push_open", true);
        //设置fm_value
        PushPreferences.getInstance(mContext).putString("fm_value", "tp_01");
        //注册Push。
        context.register(mContext);
        PushContext.getInstance();
        // 获取Push接口对象
        PushNotify.getInstance();
    }
}
