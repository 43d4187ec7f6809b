/*
 * Robolectric tests of changing the phone number and password. Phone changes need a code from the
 * fake server, read back with server.lastCode(number, "change"); each check test walks through the
 * refusals in the order the screen tests them, then confirms neither the screen nor the server
 * record changed.
 */
package com.lc.mingjianguser.my;

import android.app.Activity;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.ModifyMobileActivity;
import com.lc.mingjianguser.activity.ModifyPwdActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ModifyTest extends MyTest {

    /**
     * A number not registered on the fake server.
     */
    private static final String NEW = "13900139000";

    /** Job 98. */
    @Test
    public void requestCodeForNewMobile() throws Exception {
        Activity m = login(ModifyMobileActivity.class);
        type(m, R.id.modify_mobile_et, NEW);
        click(m, R.id.modify_mobile_getcode);
        assertEquals("验证码已发送", toast());
        assertNotNull(server.lastCode(NEW, "change"));
        // A sent code starts a countdown on the button, shown as "60s".
        assertEquals("60s", text(m, R.id.modify_mobile_getcode));
    }

    @Test
    public void codeRequestChecks() throws Exception {
        Activity m = login(ModifyMobileActivity.class);
        click(m, R.id.modify_mobile_getcode);
        assertEquals("请输入新手机号", toast());
        type(m, R.id.modify_mobile_et, "1390013900");
        click(m, R.id.modify_mobile_getcode);
        assertEquals("请输入格式正确的手机号", toast());
        // A number already registered is refused by the server, no code is stored for it, and the
        // button shows no countdown ending in "s".
        type(m, R.id.modify_mobile_et, SEEDED);
        click(m, R.id.modify_mobile_getcode);
        assertEquals("该手机号已注册", toast());
        assertNull(server.lastCode(SEEDED, "change"));
        assertFalse(text(m, R.id.modify_mobile_getcode).endsWith("s"));
    }

    /** Job 99. */
    @Test
    public void changeMobileNumber() throws Exception {
        Activity m = login(ModifyMobileActivity.class);
        type(m, R.id.modify_mobile_et, NEW);
        click(m, R.id.modify_mobile_getcode);
        type(m, R.id.modify_mobile_code_et, server.lastCode(NEW, "change"));
        click(m, R.id.modify_mobile_sure);
        assertEquals("手机号修改成功", toast());
        assertTrue(m.isFinishing());
        // The same user id moves to the new number and the old number no longer finds a user.
        assertEquals("1", server.user(NEW).getString("id"));
        assertNull(server.user(SEEDED));
    }

    @Test
    public void changeMobileChecks() throws Exception {
        Activity m = login(ModifyMobileActivity.class);
        // With every field empty the phone check comes first.
        click(m, R.id.modify_mobile_sure);
        assertEquals("请输入您的手机号", toast());
        type(m, R.id.modify_mobile_et, "2390013900");
        click(m, R.id.modify_mobile_sure);
        assertEquals("请输入格式正确的手机号", toast());
        type(m, R.id.modify_mobile_et, NEW);
        click(m, R.id.modify_mobile_sure);
        assertEquals("请输入验证码", toast());
        click(m, R.id.modify_mobile_getcode);
        String code = server.lastCode(NEW, "change");
        // Types a six-digit code that is certain to differ from the issued one.
        type(m, R.id.modify_mobile_code_et, code.equals("000000") ? "111111" : "000000");
        click(m, R.id.modify_mobile_sure);
        assertEquals("验证码错误", toast());
        assertFalse(m.isFinishing());
        // After the refusals the seeded record still holds the user.
        assertEquals("1", server.user(SEEDED).getString("id"));
    }

    /** Job 100. */
    @Test
    public void changePassword() throws Exception {
        Activity p = login(ModifyPwdActivity.class);
        password(p, "123456", "abc123", "abc123");
        assertEquals("密码修改成功", toast());
        assertTrue(p.isFinishing());
        assertEquals("abc123", server.user(SEEDED).getString("password"));
    }

    @Test
    public void changePasswordChecks() throws Exception {
        Activity p = login(ModifyPwdActivity.class);
        // Checks come in this order: old password, new password, its 6 to 20 length, confirmation,
        // match, then the server's check of the old password.
        password(p, " ", "abc123", "abc123");
        assertEquals("请输入原密码", toast());
        password(p, "123456", "", "abc123");
        assertEquals("请输入新密码", toast());
        // Five characters is below the six-character minimum.
        password(p, "123456", "abc12", "abc12");
        assertEquals("请输入6到20位新密码", toast());
        password(p, "123456", "abc123", "");
        assertEquals("确认新密码", toast());
        password(p, "123456", "abc123", "abc124");
        assertEquals("两次密码输入不一致", toast());
        // Every local check passes here, so this refusal comes from the server.
        password(p, "654321", "abc123", "abc123");
        assertEquals("原密码错误", toast());
        assertFalse(p.isFinishing());
        assertEquals("123456", server.user(SEEDED).getString("password"));
    }

    /**
     * Overwrites all three fields on each call, so earlier values never carry over, then taps
     * confirm.
     */
    private static void password(Activity p, String old, String pwd, String again) {
        type(p, R.id.modify_pwd_old_et, old);
        type(p, R.id.modify_pwd_new_et, pwd);
        type(p, R.id.modify_pwd_r_new_et, again);
        click(p, R.id.modify_pwd_sure);
    }
}
