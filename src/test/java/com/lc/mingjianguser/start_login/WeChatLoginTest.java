package com.lc.mingjianguser.start_login;

import android.content.Intent;

import com.lc.mingjianguser.BaseApplication.BasePreferences;
import com.lc.mingjianguser.activity.LoginActivity;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.wxapi.WXEntryActivity;
import com.lc.mingjianguser.wxapi.WXLoginBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WeChat sign-in as WeChat answers it: the entry activity's onResp, then LoginActivity. */
public class WeChatLoginTest extends LoginTest {

    /** WeChat hands the sign-in answer to the entry activity, which finishes at once. */
    private static void answer(String code, int errCode) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    /** Job 8: a WeChat account with no mobile yet is sent to BindMobile with its profile. */
    @Test
    public void wechatNewAccountGoesToBindMobile() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        answer("c1", BaseResp.ErrCode.ERR_OK);
        settle();
        Intent bind = started(login);
        assertEquals(".activity.BindMobileActivity", screen(bind));
        assertEquals("wx_c1", bind.getStringExtra("openid"));
        WXLoginBean bean = (WXLoginBean) bind.getSerializableExtra("bean");
        assertEquals("微信用户c1", bean.getNickname());
        assertEquals("http://server.example/wx/wx_c1.png", bean.getHeadimgurl());
        assertEquals(1, bean.getSex());
        assertFalse(dialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", BasePreferences.readUID());
    }

    /** Job 8: a WeChat account bound earlier logs in: id and verification state stored, Main. */
    @Test
    public void wechatBoundAccountLogsIn() throws Exception {
        server.user(SEEDED).put("openid", "wx_c2");
        LoginActivity login = start(LoginActivity.class);
        answer("c2", BaseResp.ErrCode.ERR_OK);
        settle();
        assertEquals("登录成功", toast());
        assertEquals("1", BasePreferences.readUID());
        assertEquals("1", BasePreferences.readRen());
        assertEquals(".activity.MainActivity", screen(started(login)));
        assertTrue(login.isFinishing());
    }

    /** Job 8: cancelled, refused and stale WeChat sign-ins reach the user; nothing is stored. */
    @Test
    public void wechatRefusals() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        answer("c3", BaseResp.ErrCode.ERR_USER_CANCEL);
        settle();
        assertNull(toast());
        answer("", BaseResp.ErrCode.ERR_OK);
        settle();
        assertEquals("微信登录失败", toast());
        WXLoginBean bean = new WXLoginBean();
        bean.setOpenId("wx_c4");
        bean.setToken("expired");
        EventBus.getDefault().post(new Event<>(EventbusCaseCode.EventCode.LOGIN_SUCCESS, bean));
        settle();
        assertEquals("微信授权已失效，请重新授权", toast());
        assertFalse(dialog().isShowing());
        assertNull(started(login));
        assertEquals("", BasePreferences.readUID());
    }
}
