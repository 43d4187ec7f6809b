/*
 * Covers the login screen: switching between SMS-code and password modes by changing which rows
 * are visible, requesting a code, logging in each way, form and server refusals, the WeChat button
 * without the app, and the register and forgot-password links. Success is judged by three things:
 * the uid saved in preferences, the MainActivity intent the screen started, and the screen
 * finishing.
 */
package com.lc.mingjianguser.start_login;

import android.view.View;

import com.lc.mingjianguser.BaseApplication.BasePreferences;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends LoginTest {

    /**
     * Returns the visibility constant, so tests compare against View.VISIBLE and View.GONE.
     */
    private static int shown(LoginActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Job 4: the two tabs switch between the code row and the password field. */
    @Test
    public void switchLoginMode() {
        LoginActivity login = start(LoginActivity.class);
        // Code mode is the default: the code row shows and the password field is gone.
        assertEquals(View.VISIBLE, shown(login, R.id.login_code_ll));
        assertEquals(View.GONE, shown(login, R.id.login_pwd_et));
        click(login, R.id.login_pwd_sure);
        assertEquals(View.GONE, shown(login, R.id.login_code_ll));
        assertEquals(View.VISIBLE, shown(login, R.id.login_pwd_et));
        assertEquals(View.VISIBLE, shown(login, R.id.login_forget));
        assertEquals("注册", text(login, R.id.login_register));
        click(login, R.id.login_code_sure);
        assertEquals(View.VISIBLE, shown(login, R.id.login_code_ll));
        assertEquals(View.GONE, shown(login, R.id.login_pwd_et));
        assertEquals(View.GONE, shown(login, R.id.login_forget));
        assertEquals("新用户注册", text(login, R.id.login_register));
    }

    /** Job 5: the server sends a login code and the button counts down. */
    @Test
    public void requestLoginCode() {
        LoginActivity login = start(LoginActivity.class);
        // Type log marks a login code on the test server. A null result would mean the server
        // refused the mobile.
        assertTrue(code(login, R.id.login_mobile_et, R.id.login_getcode, SEEDED, "log") != null);
        assertEquals("验证码已发送", toast());
        assertEquals("60s", text(login, R.id.login_getcode));
    }

    /** Job 6: logging in with the SMS code saves the id and opens Main. */
    @Test
    public void loginByCode() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_code_et, code(login, R.id.login_mobile_et, R.id.login_getcode, SEEDED, "log"));
        click(login, R.id.login_sure);
        assertEquals("登录成功", toast());
        // The seeded mobile belongs to user 1, so "1" is the uid stored after login.
        assertEquals("1", BasePreferences.readUID());
        assertEquals(".activity.MainActivity", screen(started(login)));
        assertTrue(login.isFinishing());
    }

    /** Job 7: logging in with the password (sent over TLS) saves the id and opens Main. */
    @Test
    public void loginByPassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_pwd_sure);
        type(login, R.id.login_mobile_et, SEEDED);
        type(login, R.id.login_pwd_et, "123456");
        click(login, R.id.login_sure);
        assertEquals("登录成功", toast());
        // The test server records whether the login path was reached over TLS, since the password
        // travels in that request.
        assertTrue(server.overTls("/index/login/index"));
        assertEquals("1", BasePreferences.readUID());
        assertEquals(".activity.MainActivity", screen(started(login)));
        assertTrue(login.isFinishing());
    }

    /** Jobs 5-7: the form checks and the server's refusals are shown and nothing is stored. */
    @Test
    public void loginRefusals() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_sure);
        assertEquals("请输入您的手机号", toast());
        // A ten-digit number starting with 2 fails the format check, which both get-code and
        // submit apply.
        type(login, R.id.login_mobile_et, "2380013800");
        click(login, R.id.login_getcode);
        assertEquals("请输入格式正确的手机号", toast());
        click(login, R.id.login_sure);
        assertEquals("请输入格式正确的手机号", toast());
        type(login, R.id.login_mobile_et, SEEDED);
        click(login, R.id.login_sure);
        assertEquals("请输入验证码", toast());
        // Right mobile, wrong code: the form check passes and the server refuses.
        type(login, R.id.login_code_et, "000000");
        click(login, R.id.login_sure);
        assertEquals("验证码错误", toast());
        // The mobile field keeps its value across the mode switch, so the next refusal is for the
        // empty password.
        click(login, R.id.login_pwd_sure);
        click(login, R.id.login_sure);
        assertEquals("请输入您的密码", toast());
        type(login, R.id.login_pwd_et, "654321");
        click(login, R.id.login_sure);
        assertEquals("密码错误", toast());
        // An unregistered mobile gets no code, so the button still shows its idle label instead of
        // a countdown.
        assertNull(code(login, R.id.login_mobile_et, R.id.login_getcode, "13900000001", "log"));
        assertEquals("该手机号未注册", toast());
        assertEquals("获取验证码", text(login, R.id.login_getcode));
        assertEquals("", BasePreferences.readUID());
        // A null result means none of the refused attempts launched another screen.
        assertNull(started(login));
        assertFalse(login.isFinishing());
    }

    /** Job 8: without the WeChat app the user is told so. */
    @Test
    public void wechatLoginWithoutApp() {
        LoginActivity login = start(LoginActivity.class);
        // No WeChat app is present in this test environment, so the tap ends at the toast and
        // nothing starts.
        click(login, R.id.login_wechat);
        assertEquals("您还未安装微信客户端", toast());
        assertNull(started(login));
    }

    /** Job 9: register and forgot-password open their screens; back closes login. */
    @Test
    public void openRegisterForgetAndBack() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_register);
        assertEquals(".activity.RegisterActivity", screen(started(login)));
        // The forgot-password link is only visible in password mode, so the mode is switched
        // first.
        click(login, R.id.login_pwd_sure);
        click(login, R.id.login_forget);
        assertEquals(".activity.ForgetActivity", screen(started(login)));
        click(login, R.id.left_layout);
        assertTrue(login.isFinishing());
    }
}
