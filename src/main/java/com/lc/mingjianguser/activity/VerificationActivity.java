/*
 * Shows the user's real-name verification record. initView reads the stored account type. For "1"
 * it relabels the first three rows for a person, hides the fourth row, the image row and the
 * ID-card row, and loads GetPerCertification. For any other type it shows the ID-card row and
 * loads GetComCertification. Each success callback writes the returned values into the EditTexts,
 * masking the mobile number with MobileXing. onClick handles only the back button, so nothing is
 * sent back from this screen.
 */
package com.lc.mingjianguser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetComCertification;
import com.lc.mingjianguser.conn.GetPerCertification;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * @Description: 实名认证
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.verification_ll_name_four)
    LinearLayout verification_ll_name_four;
    @BoundView(R.id.verification_tv_name_one)
    TextView verification_tv_name_one;
    @BoundView(R.id.verification_tv_name_two)
    TextView verification_tv_name_two;
    @BoundView(R.id.verification_tv_name_three)
    TextView verification_tv_name_three;
    @BoundView(R.id.verification_tv_name_four)
    TextView verification_tv_name_four;
    @BoundView(R.id.verification_ll_iv)
    LinearLayout verification_ll_iv;
    @BoundView(R.id.verification_et_name_one)
    EditText verification_et_name_one;
    @BoundView(R.id.verification_et_name_two)
    EditText verification_et_name_two;
    @BoundView(R.id.verification_et_name_three)
    EditText verification_et_name_three;
    @BoundView(R.id.verification_et_name_four)
    EditText verification_et_name_four;
    @BoundView(R.id.verification_iv_zz)
    SimpleDraweeView verification_iv_zz;
    @BoundView(R.id.verification_iv_id)
    SimpleDraweeView verification_iv_id;
    @BoundView(R.id.verification_ll_id_card)
    LinearLayout verification_ll_id_card;
    @BoundView(R.id.verification_et_id_card)
    EditText verification_et_id_card;
    private GetPerCertification getPerCertification = new GetPerCertification(new AsyCallBack<GetPerCertification.Info>() {
        @Override
        public void onSuccess(String s, int i, GetPerCertification.Info info) throws Exception {
            super.onSuccess(s, i, info);
            String idcode = info.code;
            // An empty name or ID number leaves the field as the layout set it, instead of
            // overwriting it with blank text.
            if (!"".equals(info.truename)) {
                verification_et_name_one.setText(info.truename);
            }

            if (!"".equals(idcode)) {
                verification_et_name_two.setText(idcode);
            }
            // The mobile number is always written, masked, even when the other fields were
            // skipped.
            verification_et_name_three.setText(BaseApplication.MobileXing(info.mobile));

        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });
    private GetComCertification getComCertification = new GetComCertification(new AsyCallBack<GetComCertification.Info>() {
        @Override
        public void onSuccess(String s, int i, GetComCertification.Info info) throws Exception {
            super.onSuccess(s, i, info);
            // Field mapping for companies: row one gets the company, row two the licence number,
            // row three the real name, row four the masked mobile, and the ID-card field gets
            // idcode.
            String company = info.company;
            String license = info.num;
            String realName = info.name;
            String mobile = info.mobile;
            String idCard = info.idcode;
            if (!"".equals(company)) {
                verification_et_name_one.setText(company);
            }
            if (!"".equals(license)) {
                verification_et_name_two.setText(license);
            }
            if (!"".equals(realName)) {
                verification_et_name_three.setText(realName);
            }
            // Unlike the rows above, the ID card is set without an empty check, so an empty value
            // clears the field.
            verification_et_id_card.setText(idCard);
            verification_et_name_four.setText(BaseApplication.MobileXing(mobile));
            String imgOne = info.picurl;
            String imgTwo = info.image;
            // A relative path gets the server base; values already starting with "http", and
            // empty or "null" ones, are kept as they are.
            if (!imgOne.equals("") && !imgOne.equals("null") && !imgOne.startsWith("http")) {
                imgOne = "http://api-host.example/" + imgOne;
            }
            if (!imgTwo.equals("") && !imgTwo.equals("null") && !imgTwo.startsWith("http")) {
                imgTwo = "http://api-host.example/" + imgTwo;
            }
            // picurl goes to verification_iv_id and image goes to verification_iv_zz; an empty or
            // "null" value leaves that view unchanged.
            if (!imgOne.equals("") && !imgOne.equals("null")) {
                verification_iv_id.setImageURI(imgOne);
            }
            if (!imgTwo.equals("") && !imgTwo.equals("null")) {
                verification_iv_zz.setImageURI(imgTwo);
            }

        }

        @Override
        public void onFail(String s, int i) throws Exception {
            // Failure is silent here, while a failed personal request shows a toast.
            super.onFail(s, i);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.shimingrenzheng));
        if (BaseApplication.BasePreferences.readType().equals("1")) {
            //个人
            verification_tv_name_one.setText("真实姓名");
            verification_tv_name_two.setText("身份证号码");
            verification_tv_name_three.setText("手机号");
            verification_ll_name_four.setVisibility(View.GONE);
            verification_ll_iv.setVisibility(View.GONE);
            verification_ll_id_card.setVisibility(View.GONE);
            getPerCertification.id = BaseApplication.BasePreferences.readUID();
            getPerCertification.execute();
        } else {
            //公司
            verification_ll_id_card.setVisibility(View.VISIBLE);
            getComCertification.id = BaseApplication.BasePreferences.readUID();
            getComCertification.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
