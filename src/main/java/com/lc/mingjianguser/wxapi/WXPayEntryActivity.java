/*
 * Receives WeChat's payment callback. onCreate and onNewIntent hand the intent to the shared API,
 * which calls onResp with a result. An intent the API does not handle, or any incoming request,
 * just closes the screen. onResp turns errCode into a success or failure event that carries the
 * raw code, then finishes.
 */
package com.lc.mingjianguser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this back after a payment (util.pay.WXPayUtils). The outcome goes out as Event
 * PAY_SUCCESS (errCode 0) or PAY_FAILD.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!BaseApplication.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than ERR_OK, a cancel included, counts as failure. Subscribers can tell
        // failures apart by the errCode posted with the event.
        int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? EventbusCaseCode.EventCode.PAY_SUCCESS
                : EventbusCaseCode.EventCode.PAY_FAILD;
        EventBus.getDefault().post(new Event<>(code, resp.errCode));
        finish();
    }
}
