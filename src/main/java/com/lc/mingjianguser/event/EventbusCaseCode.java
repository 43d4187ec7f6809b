/*
 * Integer event codes for login, payment, list-refresh and username-update events, grouped in a
 * nested holder class so callers refer to them as EventCode constants.
 */
package com.lc.mingjianguser.event;

public class EventbusCaseCode {
    public static final class EventCode{
        public static final int LOGIN_SUCCESS = 4756560;//登录成功
        public static final int LOGIN_FAIL =4756561;
        public static final int PAY_FAILD = 4756553;//支付失败
        public static final int PAY_SUCCESS = 4338019;//支付成功
        public static final int ORDER_LIST_REFRESH_LIST = 4756736;//刷新订单列表
        public static final int SHOP_REFRESH_LIST = 4756737;//刷新商店列表
        public static final int RELEASE_REFRESH = 4756738;//刷新发布列表
        /**
         * No label is given for this code; it is the only constant here outside the shared 47xxxxx
         * range apart from PAY_SUCCESS.
         */
        public static final int UPDATE_USERNAME = 1458707;
    }
}
