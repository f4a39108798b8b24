package com.github.elleria.zixuetang.service;

import android.content.Context;

import com.github.elleria.zixuetang.event.MainBindClientId;
import com.igexin.sdk.GTIntentService;

import org.greenrobot.eventbus.EventBus;

/**
 * The push SDK's intent service: hands the client id it receives to MainActivity, which saves it.
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        EventBus.getDefault().post(new MainBindClientId(clientid));
    }
}
