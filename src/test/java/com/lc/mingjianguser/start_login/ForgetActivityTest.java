/*
 * Exercises the password reset screen against the test server for the seeded mobile, whose stored
 * password starts as 123456. fill requests a reset code of type fog, types it, and enters newpass1
 * twice. resetPassword submits that form, and resetRefusals breaks it one field at a time.
 */
package com.lc.mingjianguser.start_login;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.ForgetActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetActivityTest extends LoginTest {

    /**
     * Returns the issued code so callers can check that the server sent one. Null means the
     * request was refused.
     */
    private String fill(ForgetActivity a) {
        String code = code(a, R.id.forget_mobile_et, R.id.forget_getcode, SEEDED, "fog");
        type(a, R.id.forget_code_et, code);
        type(a, R.id.forget_pwd_et, "newpass1");
        type(a, R.id.forget_rpwd_et, "newpass1");
        return code;
    }

    /** Job 14: a registered mobile gets a reset code; an unknown one is refused. */
    @Test
    public void requestResetCode() {
        ForgetActivity forget = start(ForgetActivity.class);
        // An unregistered mobile gets no fog code, so code returns null.
        assertNull(code(forget, R.id.forget_mobile_et, R.id.forget_getcode, "13900000001", "fog"));
        assertEquals("该手机号未注册", toast());
        assertTrue(fill(forget) != null);
        assertEquals("验证码已发送", toast());
        assertEquals("60s", text(forget, R.id.forget_getcode));
    }

    /** Job 15: the new password is set at the server and the screen closes. */
    @Test
    public void resetPassword() throws Exception {
        ForgetActivity forget = start(ForgetActivity.class);
        fill(forget);
        click(forget, R.id.forget_sure);
        assertEquals("密码重置成功", toast());
        assertEquals("newpass1", server.user(SEEDED).getString("password"));
        assertTrue(forget.isFinishing());
    }

    /** Job 15: each form check in turn, then a wrong code from the server; the password stays. */
    @Test
    public void resetRefusals() throws Exception {
        ForgetActivity forget = start(ForgetActivity.class);
        // Get-code with an empty mobile is refused before any request is made.
        click(forget, R.id.forget_getcode);
        assertEquals("请输入您的手机号", toast());
        fill(forget);
        // The three arrays line up by index. Each pass corrupts one field, expects its toast, then
        // restores the saved good value so the next pass fails only on its own check. For example,
        // pass four types 12345 as the password, five characters, which is below the 6 to 20
        // range.
        int[] ids = {R.id.forget_mobile_et, R.id.forget_code_et, R.id.forget_pwd_et, R.id.forget_pwd_et,
                R.id.forget_rpwd_et, R.id.forget_rpwd_et};
        String[] bad = {"138001380", "", "", "12345", "", "newpass2"};
        String[] toasts = {"请输入格式正确的手机号", "请输入验证码", "请输入新密码", "请输入6到20位新密码", "确认新密码",
                "两次密码输入不一致"};
        for (int i = 0; i < ids.length; i++) {
            String good = text(forget, ids[i]);
            type(forget, ids[i], bad[i]);
            click(forget, R.id.forget_sure);
            assertEquals(toasts[i], toast());
            type(forget, ids[i], good);
        }
        // With every field valid again, only the wrong code is left, so the server refuses and the
        // stored password stays 123456.
        type(forget, R.id.forget_code_et, "000000");
        click(forget, R.id.forget_sure);
        assertEquals("验证码错误", toast());
        assertEquals("123456", server.user(SEEDED).getString("password"));
        assertFalse(forget.isFinishing());
    }
}
