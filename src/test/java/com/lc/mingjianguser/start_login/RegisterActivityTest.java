/*
 * Tests registration against the test server: the three-level region picker, the register code,
 * the agreement tick and its links, a full registration, and every refusal. region opens a region
 * field and chooses an entry through pick. fill types every other required field with a fresh reg
 * code for MOBILE, and each test adds region, referral code and agreement as its case needs.
 */
package com.lc.mingjianguser.start_login;

import android.content.Intent;
import android.widget.ImageView;

import com.lc.mingjianguser.BaseApplication.BasePreferences;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.LoginActivity;
import com.lc.mingjianguser.activity.RegisterActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends LoginTest {

    /**
     * This mobile is unregistered on the test server, so it gets a reg code and becomes the new
     * account. SEEDED is the registered mobile that is refused.
     */
    private static final String MOBILE = "13900001111";

    private RegisterActivity open() {
        return start(RegisterActivity.class);
    }

    /**
     * pick with a non-negative index sets the picker and submits, so the field shows the chosen
     * option.
     */
    private static void region(RegisterActivity a, int tv, int index) {
        click(a, tv);
        pick(index);
    }

    /** Fills every field but the region and the agreement, the SMS code from the server. */
    private void fill(RegisterActivity a) {
        type(a, R.id.register_company_type_et, "建筑装饰");
        type(a, R.id.register_company_kehu_et, "写字楼装修");
        type(a, R.id.register_company_numbs_et, "20");
        type(a, R.id.register_name_et, "李明");
        type(a, R.id.register_code_et, code(a, R.id.register_mobile_et, R.id.register_getcode, MOBILE, "reg"));
        type(a, R.id.register_pwd_et, "abc123");
        type(a, R.id.register_rpwd_et, "abc123");
    }

    /** Job 10: province, city and area come from the server level by level. */
    @Test
    public void pickRegion() {
        RegisterActivity reg = open();
        // City and area refuse to open until the level above is chosen, with a toast naming the
        // missing level.
        click(reg, R.id.register_tv_city);
        assertEquals("请选择省份", toast());
        click(reg, R.id.register_tv_prov);
        // pick returns the options shown before choosing, so this checks the province list and
        // then takes the second province.
        assertArrayEquals(new String[]{"北京市", "广东省"}, pick(1));
        assertEquals("广东省", text(reg, R.id.register_tv_prov));
        click(reg, R.id.register_tv_area);
        assertEquals("请选择城市", toast());
        click(reg, R.id.register_tv_city);
        assertArrayEquals(new String[]{"广州市", "深圳市"}, pick(1));
        click(reg, R.id.register_tv_area);
        // Index 0 takes the first area of the second city of the second province.
        assertArrayEquals(new String[]{"南山区", "福田区"}, pick(0));
        assertEquals("深圳市", text(reg, R.id.register_tv_city));
        assertEquals("南山区", text(reg, R.id.register_tv_area));
        // Reopening the province picker clears the city before any new choice, so a city cannot
        // remain under a changed province. With the city empty, the area is refused again.
        click(reg, R.id.register_tv_prov);
        assertEquals("", text(reg, R.id.register_tv_city));
        pick(0);
        click(reg, R.id.register_tv_area);
        assertEquals("请选择城市", toast());
    }

    /** Job 11: a new mobile gets a register code; a registered one is refused. */
    @Test
    public void requestRegisterCode() {
        RegisterActivity reg = open();
        // The registered mobile gets no reg code, so code returns null.
        assertNull(code(reg, R.id.register_mobile_et, R.id.register_getcode, SEEDED, "reg"));
        assertEquals("该手机号已注册", toast());
        assertTrue(code(reg, R.id.register_mobile_et, R.id.register_getcode, MOBILE, "reg") != null);
        assertEquals("验证码已发送", toast());
        assertEquals("60s", text(reg, R.id.register_getcode));
    }

    /** Job 12: the agreement row ticks and unticks; the two links open the agreements. */
    @Test
    public void agreeAndReadAgreements() {
        RegisterActivity reg = open();
        ImageView img = reg.findViewById(R.id.register_agree_img);
        click(reg, R.id.register_agree_ll);
        // Each click on the agreement row swaps the tick image between xq_sel and xq_def, read
        // through Robolectric's shadow.
        assertEquals(R.mipmap.xq_sel, shadowOf(img.getDrawable()).getCreatedFromResId());
        click(reg, R.id.register_agree_ll);
        assertEquals(R.mipmap.xq_def, shadowOf(img.getDrawable()).getCreatedFromResId());
        click(reg, R.id.register_xieyi);
        Intent web = started(reg);
        assertEquals(".activity.WebActivity", screen(web));
        assertEquals("用户协议", web.getStringExtra("title"));
        assertEquals("http://app.example/index/index/user_web", web.getStringExtra("url"));
        click(reg, R.id.register_yinsi);
        // started is read again after the second link, so this intent is the privacy policy one.
        web = started(reg);
        assertEquals("隐私政策", web.getStringExtra("title"));
        assertEquals("http://app.example/index/index/user_yinsi", web.getStringExtra("url"));
    }

    /** Job 13: a complete form registers the account, stores its id and opens Main. */
    @Test
    public void register() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_register);
        // Starting register from the intent that login launched follows the real path, so the test
        // can check that success also finishes login.
        RegisterActivity reg = (RegisterActivity) start(RegisterActivity.class, started(login));
        // Province index 1 and city index 0 are stored on the server as region codes 440000 and
        // 440100, as asserted below.
        region(reg, R.id.register_tv_prov, 1);
        region(reg, R.id.register_tv_city, 0);
        fill(reg);
        // The referral code is typed in lowercase, and the server user stores it as K7M2Q9.
        type(reg, R.id.register_tuijianma_et, "k7m2q9");
        click(reg, R.id.register_agree_ll);
        click(reg, R.id.register_sure);
        assertEquals("注册成功", toast());
        JSONObject u = server.user(MOBILE);
        assertEquals(u.getString("id"), BasePreferences.readUID());
        assertEquals("abc123", u.getString("password"));
        assertEquals("440000/440100/李明/K7M2Q9", u.getString("prov") + "/" + u.getString("city") + "/"
                + u.getString("truename") + "/" + u.getString("recode"));
        assertEquals(".activity.MainActivity", screen(started(reg)));
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing());
    }

    /** Job 13: each form check in turn, then the server's refusals; no account is made. */
    @Test
    public void registerRefusals() {
        RegisterActivity reg = open();
        // fill leaves region and agreement unset, so the first submits are refused for the
        // province and then for the city.
        fill(reg);
        click(reg, R.id.register_sure);
        assertEquals("请选择省份", toast());
        region(reg, R.id.register_tv_prov, 0);
        click(reg, R.id.register_sure);
        assertEquals("请选择城市", toast());
        region(reg, R.id.register_tv_city, 0);
        // The arrays align by index, and the checks are reached in form order because every
        // earlier field is valid. Each pass restores the good value afterwards. For example, the
        // sixth pass types 1390000111, ten digits, and gets the format toast rather than the
        // empty-mobile one.
        int[] ids = {R.id.register_company_type_et, R.id.register_company_kehu_et, R.id.register_company_numbs_et,
                R.id.register_name_et, R.id.register_mobile_et, R.id.register_mobile_et, R.id.register_code_et,
                R.id.register_pwd_et, R.id.register_pwd_et, R.id.register_rpwd_et, R.id.register_rpwd_et};
        String[] bad = {"", "", "", "", "", "1390000111", "", "", "abc12", "", "abc124"};
        String[] toasts = {"请输入公司类型", "请输入公司客户类型及产品", "请输入公司人数", "请输入姓名", "请输入您的手机号",
                "请输入格式正确的手机号", "请输入验证码", "请输入您的密码", "请输入6到20位密码", "请确认您的密码", "两次密码输入不一致"};
        for (int i = 0; i < ids.length; i++) {
            String good = text(reg, ids[i]);
            type(reg, ids[i], bad[i]);
            click(reg, R.id.register_sure);
            assertEquals(toasts[i], toast());
            type(reg, ids[i], good);
        }
        // With every field valid, the agreement is the last form check.
        click(reg, R.id.register_sure);
        assertEquals("请同意《用户协议》和《隐私政策》", toast());
        click(reg, R.id.register_agree_ll);
        // A referral code the server does not know is refused. Clearing it afterwards lets the
        // next submit go through without one.
        type(reg, R.id.register_tuijianma_et, "NOCODE");
        click(reg, R.id.register_sure);
        assertEquals("推荐码不存在", toast());
        type(reg, R.id.register_tuijianma_et, "");
        // Replacing the issued code leaves only the server's code check to fail, so no account is
        // made.
        type(reg, R.id.register_code_et, "000000");
        click(reg, R.id.register_sure);
        assertEquals("验证码错误", toast());
        assertNull(server.user(MOBILE));
        assertFalse(reg.isFinishing());
        assertEquals("", BasePreferences.readUID());
    }
}
