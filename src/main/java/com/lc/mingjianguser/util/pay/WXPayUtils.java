/*
 * WXPayBuilder collects the six signed fields sent by the server, and build wraps that builder.
 * toWXPayNotSign copies the fields into a PayReq with a fixed package value and hands it to
 * WeChat. When WeChat refuses the request, a PAY_FAILD event with null data is posted at once;
 * otherwise the result comes later.
 */
package com.lc.mingjianguser.util.pay;

import android.content.Context;

import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends WeChat a payment the server has already signed. WeChat answers through
 * wxapi.WXPayEntryActivity.
 */
public class WXPayUtils {

    /**
     * The builder itself is kept, not copied, so setters called after build change later requests.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    public void toWXPayNotSign(Context context, String appId) {
        // Registers with the appId argument, while the request carries the builder's appId; the
        // two are not checked against each other.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        // No signing happens here: sign is passed on exactly as set, and any field never set stays
        // null.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // Refused, e.g. WeChat is not installed: no answer will come, so the payment is reported
        // as not made.
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new Event<>(EventbusCaseCode.EventCode.PAY_FAILD, null));
        }
    }

    public static class WXPayBuilder {

        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
