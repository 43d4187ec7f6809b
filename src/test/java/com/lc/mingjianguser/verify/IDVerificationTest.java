/*
 * Drives IDVerificationActivity through the AppTest harness against its fake server. The server
 * keeps one JSON record per user mobile, with a "per" object for personal and a "com" object for
 * company certification. The tests rely on uid 1 mapping to MOBILE, whose company record starts
 * approved and which has no personal record until one is seeded or submitted. Each test seeds or
 * strips that record, works the form with type and click, and then reads the toast, the views or
 * the server record to check the outcome.
 */
package com.lc.mingjianguser.verify;

import android.app.Activity;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.IDVerificationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

public class IDVerificationTest extends AppTest {

    /**
     * The mobile the server holds for uid 1; codes are sent to it and masked from it.
     */
    private static final String MOBILE = "13800138000";
    /**
     * An 18-character ID number, reused by the personal form, the company form and the stored
     * record.
     */
    private static final String ID = "110105198503151230";

    /**
     * JUnit runs this before every test, so each started screen sees uid 1 as logged in.
     */
    @Before
    public void login() {
        BaseApplication.BasePreferences.saveUID("1");
    }

    /** 105: the company tab replaces the person tab, and going back keeps what was typed. */
    @Test
    public void switchTabs() {
        IDVerificationActivity a = start(IDVerificationActivity.class);
        assertTrue(a.findViewById(R.id.person_name).isShown());
        // The company fragment's views do not exist until its tab is first shown, so the lookup
        // gives null.
        assertNull(a.findViewById(R.id.company_cname));
        type(a, R.id.person_name, "张伟");
        click(a, R.id.verification_company_tv);
        assertTrue(a.findViewById(R.id.company_cname).isShown());
        // The person views are only hidden, not removed, which is why the typed name is still
        // there at the end.
        assertFalse(a.findViewById(R.id.person_name).isShown());
        click(a, R.id.verification_person_tv);
        assertTrue(a.findViewById(R.id.person_name).isShown());
        assertFalse(a.findViewById(R.id.company_cname).isShown());
        assertEquals("张伟", text(a, R.id.person_name));
    }

    /** 105: recreated (turned, or restored), the screen keeps one fragment per tab. */
    @Test
    public void recreateKeepsTabs() {
        // setup runs create, start and resume; recreate then destroys and rebuilds the activity as
        // a rotation does.
        ActivityController<IDVerificationActivity> c = Robolectric.buildActivity(IDVerificationActivity.class).setup();
        settle();
        click(c.get(), R.id.verification_company_tv);
        c.recreate();
        settle();
        // Two fragments rather than four means the restored fragments are reused, not added a
        // second time.
        assertEquals(2, c.get().getSupportFragmentManager().getFragments().size());
        // The person tab shows after recreation, even though the company tab was selected before
        // it.
        assertTrue(c.get().findViewById(R.id.person_name).isShown());
    }

    /** 106: a refused earlier submission shows its data, masked mobile and "resubmit"; an unknown user gets the refusal. */
    @Test
    public void loadPersonal() throws Exception {
        // Status "3" is the value the screen then shows as refused, with the form left editable.
        server.user(MOBILE).put("per", new JSONObject().put("truename", "张伟").put("code", ID).put("status", "3"));
        IDVerificationActivity a = start(IDVerificationActivity.class);
        assertEquals("张伟", text(a, R.id.person_name));
        assertEquals(ID, text(a, R.id.person_id_card));
        // The mask keeps the first three and the last four digits: 13800138000 gives 138****8000.
        assertEquals("138****8000", text(a, R.id.person_mobile));
        assertEquals("审核失败提交修改", text(a, R.id.person_sure));
        assertTrue(a.findViewById(R.id.person_name).isEnabled());

        // Uid 99 has no user on the server, so loading fails with the server's user-not-found
        // message.
        BaseApplication.BasePreferences.saveUID("99");
        start(IDVerificationActivity.class);
        assertEquals("用户不存在，请重新登录", toast());
    }

    /** 107: the code goes to the loaded mobile and the button counts down. */
    @Test
    public void requestPersonalCode() {
        IDVerificationActivity a = start(IDVerificationActivity.class);
        // No mobile is typed: the code goes to the mobile the screen loaded from the server.
        click(a, R.id.person_getcode);
        assertEquals("验证码已发送", toast());
        assertNotNull(server.lastCode(MOBILE, "per"));
        // The countdown label is checked at its start, before any time passes.
        assertEquals("60s", text(a, R.id.person_getcode));
    }

    /** 108: name, ID and code are submitted, the screen closes and a second submission is refused. */
    @Test
    public void submitPersonal() {
        IDVerificationActivity a = start(IDVerificationActivity.class);
        type(a, R.id.person_name, "张伟");
        type(a, R.id.person_id_card, ID);
        click(a, R.id.person_getcode);
        // lastCode reads the code the server issued for MOBILE and form type "per", so the typed
        // code matches it.
        type(a, R.id.person_code_et, server.lastCode(MOBILE, "per"));
        click(a, R.id.person_sure);
        assertEquals("提交成功，请等待审核", toast());
        assertTrue(a.isFinishing());
        JSONObject u = server.user(MOBILE);
        // A submission leaves the personal record pending with status "1" and sets the user's ren
        // field to "2".
        assertEquals("1", u.optJSONObject("per").optString("status"));
        assertEquals("2", u.optString("ren"));

        // A fresh screen loads the pending record, shows it as under review and disables the
        // fields.
        a = start(IDVerificationActivity.class);
        assertEquals("审核中", text(a, R.id.person_sure));
        assertFalse(a.findViewById(R.id.person_name).isEnabled());
        click(a, R.id.person_sure);
        assertEquals("审核中，不可重复提交", toast());
        assertFalse(a.isFinishing());
    }

    /** 108, 112: each form's checks, and a wrong code refused by the server keeps the screen. */
    @Test
    public void submitChecks() {
        // Without a company record, the company form opens empty, so its first check can fail.
        server.user(MOBILE).remove("com");
        IDVerificationActivity a = start(IDVerificationActivity.class);
        // Each tap stops at the first failing check, so the fields are filled one at a time in
        // check order: name, name format, ID number, code.
        click(a, R.id.person_sure);
        assertEquals("请输入您的姓名", toast());
        // A punctuation mark in the name fails the format check.
        type(a, R.id.person_name, "张伟!");
        click(a, R.id.person_sure);
        assertEquals("姓名格式错误!", toast());
        type(a, R.id.person_name, "张伟");
        click(a, R.id.person_sure);
        assertEquals("请输入您的身份证号", toast());
        type(a, R.id.person_id_card, ID);
        click(a, R.id.person_sure);
        assertEquals("请输入验证码", toast());
        // "000000" passes the local checks; only the server refuses it, and the screen stays open.
        type(a, R.id.person_code_et, "000000");
        click(a, R.id.person_sure);
        assertEquals("验证码错误", toast());
        assertFalse(a.isFinishing());

        click(a, R.id.verification_company_tv);
        // The company form checks in its own order: company name, contact name format, code, then
        // the ID photo.
        click(a, R.id.company_sure);
        assertEquals("请输入企业名称", toast());
        type(a, R.id.company_cname, "北京恒泰装饰工程有限公司");
        type(a, R.id.company_num, "91110105MA01ABCD2X");
        type(a, R.id.company_name, "张#伟");
        click(a, R.id.company_sure);
        assertEquals("姓名格式错误!", toast());
        type(a, R.id.company_name, "张伟");
        click(a, R.id.company_sure);
        assertEquals("请输入验证码", toast());
        type(a, R.id.company_code_et, "123456");
        click(a, R.id.company_sure);
        // No ID photo was picked, so this local check stops the submission before it reaches the
        // server.
        assertEquals("请上传负责人身份证", toast());
        // Neither refused submission left a personal record on the server.
        assertNull(server.user(MOBILE).optJSONObject("per"));
        assertFalse(a.isFinishing());
    }

    /** 109: the approved company certification fills the form and both photos. */
    @Test
    public void loadCompany() {
        IDVerificationActivity a = start(IDVerificationActivity.class);
        click(a, R.id.verification_company_tv);
        // Nothing is seeded here: these values come from the server's default approved company
        // record.
        assertEquals("北京恒泰装饰工程有限公司", text(a, R.id.company_cname));
        assertEquals("91110105MA01ABCD2X", text(a, R.id.company_num));
        assertEquals("张伟", text(a, R.id.company_name));
        assertEquals("138****8000", text(a, R.id.company_mobile));
        assertEquals("审核通过提交修改", text(a, R.id.company_sure));
    }

    /** 110-112: new ID-card and licence photos from the album, code, submit; the server holds the uploads. */
    @Test
    public void submitCompanyWithNewPhotos() throws Exception {
        IDVerificationActivity a = start(IDVerificationActivity.class);
        click(a, R.id.verification_company_tv);
        // Plain text stands in for image bytes so that each upload can be read back and compared.
        pickPhoto(a, R.id.company_sfz_img, "id-card");
        pickPhoto(a, R.id.company_zz_img, "licence");
        type(a, R.id.company_id_card, ID);
        click(a, R.id.company_getcode);
        // The company form asks for its code with type "com", so lastCode reads it under that key.
        type(a, R.id.company_code_et, server.lastCode(MOBILE, "com"));
        click(a, R.id.company_sure);
        assertEquals("提交成功，请等待审核", toast());
        assertTrue(a.isFinishing());
        JSONObject com = server.user(MOBILE).getJSONObject("com");
        assertEquals("1", com.getString("status"));
        assertEquals(ID, com.getString("idcode"));
        // picurl holds the ID-card upload and image holds the licence upload.
        assertEquals("id-card", read(com.getString("picurl")));
        assertEquals("licence", read(com.getString("image")));
    }

    /** Taps the image and answers the album with the text's bytes. */
    private void pickPhoto(Activity a, int image, String bytes) {
        // The tap starts the album pick; pickPicture then answers it with the given bytes.
        click(a, image);
        pickPicture(a, bytes.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String url) throws Exception {
        // Uploads must sit under the fake server's upload base; the URL is the failure message.
        assertTrue(url, url.startsWith("http://upload.example/uploads/"));
        // try-with-resources closes the stream whether or not the read throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
