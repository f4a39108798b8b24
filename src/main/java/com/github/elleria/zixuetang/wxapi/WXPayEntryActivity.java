/*
 * Receives the pay SDK's callback intent, passes it to the SDK's handler, and posts the response's
 * error code on EventBus before closing. The API object made in onCreate is reused by onNewIntent,
 * so onCreate must have run first. Each response finishes the activity, so it stays open only
 * briefly.
 */
package com.github.elleria.zixuetang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.github.elleria.zixuetang.R;
import com.github.elleria.zixuetang.event.PayCodeUpdate;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this class (name and package fixed by the SDK) with the pay result, which is passed
 * on to CardPayActivity as PayCodeUpdate.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APP_ID));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps later getIntent calls from returning the first delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only the error code is forwarded; the rest of the response is dropped.
        EventBus.getDefault().post(new PayCodeUpdate(baseResp.errCode));
        finish();
    }
}
