/*
 * Opens VerificationActivity for uid 1 twice. With the stored type "2" it checks the company view
 * of the server's default company record. With type "1" and a seeded personal record it checks
 * that the same rows are relabelled for a person, and that the image and ID-card rows are hidden.
 */
package com.lc.mingjianguser.verify;

import android.view.View;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.VerificationActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.*;

public class VerificationTest extends AppTest {

    /** 113: the stored type picks the company or the personal view of my verified identity. */
    @Test
    public void viewVerifiedIdentity() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        // Type "2" selects the company view, which fills four rows plus the ID card and shows the
        // image row.
        BaseApplication.BasePreferences.saveType("2");
        VerificationActivity a = start(VerificationActivity.class);
        assertEquals("北京恒泰装饰工程有限公司", text(a, R.id.verification_et_name_one));
        assertEquals("91110105MA01ABCD2X", text(a, R.id.verification_et_name_two));
        assertEquals("张伟", text(a, R.id.verification_et_name_three));
        assertEquals("110105198503151230", text(a, R.id.verification_et_id_card));
        // The same masking as in the forms: the first three and the last four digits stay.
        assertEquals("138****8000", text(a, R.id.verification_et_name_four));
        assertEquals(View.VISIBLE, a.findViewById(R.id.verification_ll_iv).getVisibility());

        // A personal record with status "2" is what the personal view reads.
        server.user("13800138000").put("per", new JSONObject().put("truename", "李娜").put("code", "110105199001011234")
                .put("status", "2"));
        BaseApplication.BasePreferences.saveType("1");
        a = start(VerificationActivity.class);
        // The first label now names a real name, not a company, and the rows shift up by one.
        assertEquals("真实姓名", text(a, R.id.verification_tv_name_one));
        assertEquals("李娜", text(a, R.id.verification_et_name_one));
        assertEquals("110105199001011234", text(a, R.id.verification_et_name_two));
        assertEquals("138****8000", text(a, R.id.verification_et_name_three));
        assertEquals(View.GONE, a.findViewById(R.id.verification_ll_iv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.verification_ll_id_card).getVisibility());
    }
}
