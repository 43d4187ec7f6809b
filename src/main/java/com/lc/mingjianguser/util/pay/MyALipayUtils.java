package com.lc.mingjianguser.util.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays an order string from the server with Alipay. The outcome arrives as an Event:
 * PAY_SUCCESS when Alipay answers resultStatus "9000", else PAY_FAILD (data: the resultStatus).
 */
public class MyALipayUtils {

    private MyALipayUtils() {
    }

    public void toALiPay(final Activity activity, final String orderInfo) {
        // PayTask blocks until the user leaves the payment, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String status = result == null ? null : result.get("resultStatus");
                int code = "9000".equals(status) ? EventbusCaseCode.EventCode.PAY_SUCCESS
                        : EventbusCaseCode.EventCode.PAY_FAILD;
                EventBus.getDefault().post(new Event<>(code, status));
            }
        }).start();
    }

    public static class ALiPayBuilder {

        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }
}
