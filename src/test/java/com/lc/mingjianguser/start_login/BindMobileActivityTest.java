package com.lc.mingjianguser.start_login;

import android.content.Intent;

import com.lc.mingjianguser.BaseApplication.BasePreferences;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.BindMobileActivity;
import com.lc.mingjianguser.activity.LoginActivity;
import com.lc.mingjianguser.wxapi.WXLoginBean;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Checks binding a mobile to a WeChat account the server has not seen: requesting a bind code,
 * completing the bind so the server creates the account from the WeChat profile, and each refusal.
 * open supplies the WXLoginBean and openid extras. code types the mobile, taps get-code and
 * returns the code the test server last issued for type bind.
 */
public class BindMobileActivityTest extends LoginTest {

    /**
     * This mobile is not registered on the test server, so binding it creates a new account.
     * bindRefusals checks that no user exists for it afterwards.
     */
    private static final String MOBILE = "13900002222";

    /** Started as LoginActivity starts it for a WeChat account the server does not know. */
    private BindMobileActivity open() {
        WXLoginBean bean = new WXLoginBean();
        bean.setOpenId("wx_b1");
        bean.setToken("at_b1");
        bean.setNickname("微信用户b1");
        bean.setHeadimgurl("http://server.example/wx/wx_b1.png");
        // Sex 2 must reappear in the stored user's sex field in bindMobile.
        bean.setSex(2);
        return start(BindMobileActivity.class, new Intent().putExtra("bean", bean).putExtra("openid", "wx_b1"));
    }

    /** Job 16: the server sends a bind code and the button counts down. */
    @Test
    public void requestBindCode() {
        BindMobileActivity bind = open();
        assertEquals("绑定手机号", text(bind, R.id.title_bar_text));
        // A non-null result means the server issued a bind code for this mobile.
        assertTrue(code(bind, R.id.bind_mobile_et, R.id.bind_mobile_getcode, MOBILE, "bind") != null);
        assertEquals("验证码已发送", toast());
        assertEquals("60s", text(bind, R.id.bind_mobile_getcode));
    }

    /** Job 17: binding a new mobile makes the account from the WeChat profile and opens Main. */
    @Test
    public void bindMobile() throws Exception {
        // Login is started first so the test can check that a successful bind also finishes it,
        // not only the bind screen.
        LoginActivity login = start(LoginActivity.class);
        BindMobileActivity bind = open();
        type(bind, R.id.bind_mobile_code_et, code(bind, R.id.bind_mobile_et, R.id.bind_mobile_getcode, MOBILE, "bind"));
        click(bind, R.id.bind_mobile_sure);
        assertEquals("绑定成功", toast());
        JSONObject u = server.user(MOBILE);
        // The new account takes openid, nickname, sex and head image from the bean. They are
        // joined into one string so a single assertion shows all four.
        assertEquals("wx_b1/微信用户b1/2/http://server.example/wx/wx_b1.png", u.getString("openid") + "/"
                + u.getString("username") + "/" + u.getString("sex") + "/" + u.getString("headurl"));
        assertEquals(u.getString("id"), BasePreferences.readUID());
        // A freshly bound account stores "0" in the Ren preference, while WeChatLoginTest reads
        // "1" for an already bound one.
        assertEquals("0", BasePreferences.readRen());
        assertEquals(".activity.MainActivity", screen(started(bind)));
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
    }

    /** Job 17: form checks, then the server's refusals; nothing is bound. */
    @Test
    public void bindRefusals() throws Exception {
        BindMobileActivity bind = open();
        click(bind, R.id.bind_mobile_sure);
        assertEquals("请输入您的手机号", toast());
        // Ten digits, one short of a mobile, trip the format check before any code is needed.
        type(bind, R.id.bind_mobile_et, "1390000222");
        click(bind, R.id.bind_mobile_sure);
        assertEquals("请输入格式正确的手机号", toast());
        type(bind, R.id.bind_mobile_et, MOBILE);
        click(bind, R.id.bind_mobile_sure);
        assertEquals("请输入验证码", toast());
        // The server never issued this code, so the refusal comes from the server and not from the
        // form.
        type(bind, R.id.bind_mobile_code_et, "000000");
        click(bind, R.id.bind_mobile_sure);
        assertEquals("验证码错误", toast());
        // Gives the seeded user another openid, so binding its mobile to this WeChat account is
        // refused as bound elsewhere.
        server.user(SEEDED).put("openid", "wx_other");
        type(bind, R.id.bind_mobile_code_et, code(bind, R.id.bind_mobile_et, R.id.bind_mobile_getcode, SEEDED, "bind"));
        click(bind, R.id.bind_mobile_sure);
        assertEquals("该手机号已绑定其他微信", toast());
        // After every refusal, no user exists for MOBILE, no uid was saved and the screen stays
        // open.
        assertNull(server.user(MOBILE));
        assertEquals("", BasePreferences.readUID());
        assertFalse(bind.isFinishing());
    }
}
