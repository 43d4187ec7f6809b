/*
 * Collects a new user's registration details, checks them on the device and submits them, then
 * signs the user in on success. Three region fields share one picker and one options list. Each
 * tap on a region field clears that level and the levels below it, fetches options through getPCA,
 * and opens the picker. The picker callback then uses picker_type to write the chosen code and
 * name back to the right level. The code button asks for a verification code for the entered
 * number. The submit button runs a fixed chain of checks before filling getReg and executing it.
 */
package com.lc.mingjianguser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.GetPCA;
import com.lc.mingjianguser.conn.GetReg;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.model.CityBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

import java.util.ArrayList;
import java.util.List;

//注册界面
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.register_mobile_et)
    private EditText register_mobile_et;
    @BoundView(R.id.register_code_et)
    private EditText register_code_et;
    @BoundView(R.id.register_pwd_et)
    private EditText register_pwd_et;
    @BoundView(R.id.register_rpwd_et)
    private EditText register_rpwd_et;
    @BoundView(isClick = true, value = R.id.register_xieyi)
    private TextView register_xieyi;
    @BoundView(isClick = true, value = R.id.register_yinsi)
    private TextView register_yinsi;
    @BoundView(isClick = true, value = R.id.register_sure)
    private TextView register_sure;
    @BoundView(isClick = true, value = R.id.register_getcode)
    private AppGetVerification register_getcode;
    @BoundView(R.id.register_agree_img)
    private ImageView register_agree_img;
    @BoundView(isClick = true, value = R.id.register_agree_ll)
    private LinearLayout register_agree_ll;
    /**
     * Changed only by taps on register_agree_ll; submission is refused while it is false.
     */
    private boolean isAgree = false;

    private String mobile = "";//手机号
    private String pwd = "";//密码
    private String rpwd = "";//重复密码
    private String code = "";//验证码
    private String inputCode = "";//验证码

    @BoundView(isClick = true, value = R.id.register_tv_prov)
    TextView register_tv_prov;
    @BoundView(isClick = true, value = R.id.register_tv_city)
    TextView register_tv_city;
    @BoundView(isClick = true, value = R.id.register_tv_area)
    TextView register_tv_area;

    @BoundView(R.id.register_company_type_et)
    EditText register_company_type_et;
    @BoundView(R.id.register_company_kehu_et)
    EditText register_company_kehu_et;
    @BoundView(R.id.register_company_numbs_et)
    EditText register_company_numbs_et;
    @BoundView(R.id.register_name_et)
    EditText register_name_et;
    @BoundView(R.id.register_tuijianma_et)
    EditText register_tuijianma_et;

    /**
     * Options for whichever region level was fetched last. The picker shows their names and its
     * callback indexes this same list, so the two stay matched by position.
     */
    private List<CityBean> list = new ArrayList<>();
    /**
     * pCode, cCode and aCode hold the chosen province, city and area codes. An empty string means
     * nothing is chosen, which the city, area and submit checks test for.
     */
    private String pCode = "";
    private String cCode = "";
    private String aCode = "";
    /**
     * Which level the next picker selection fills: 0 province, 1 city, 2 area. It is set just
     * before each fetch.
     */
    private int picker_type = 0;

    private OptionsPickerView optionsPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    /**
     * Copies the names out of the shared list, in the same order, into a single-column picker, so
     * a selected position options1 maps back to list.get(options1). Called after each successful
     * region fetch.
     */
    private void showCity() {
        List list = new ArrayList();
        for (int i = 0; i < this.list.size(); i++) {
            list.add(this.list.get(i).name);
        }
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }

    private void initView() {
        // The picker is built once and reused for all three levels; only its options and
        // picker_type change between uses.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only options1 is read because showCity fills one column. Example: with
                // picker_type 1 and position 3 selected, list.get(3).code goes into cCode and its
                // name into the city field.
                if (picker_type == 0) {
                    pCode = list.get(options1).code;
                    register_tv_prov.setText(list.get(options1).name);
                } else if (picker_type == 1) {
                    cCode = list.get(options1).code;
                    register_tv_city.setText(list.get(options1).name);
                } else if (picker_type == 2) {
                    aCode = list.get(options1).code;
                    register_tv_area.setText(list.get(options1).name);
                }
            }
        })
                .setTitleText("")
                .setTitleSize(17)
                .setTextColorCenter(Color.parseColor("#0571de")) //设置选中项文字颜色
                .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                .setDividerColor(Color.parseColor("#dedede"))//设置分割线的颜色
                .setBgColor(Color.parseColor("#ececec"))
                .setContentTextSize(18)//滚轮文字大小
                .build();
    }

    /**
     * Requests a verification code. On success the button's countdown starts, and onEnd shows the
     * response's message text.
     */
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            register_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Submits the registration. On success the returned id is saved as the user id and the main
     * screen is opened through startVerifyActivity. This screen and the login screen are then both
     * closed, so going back does not return to either.
     */
    private GetReg getReg = new GetReg(new AsyCallBack<GetReg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            BaseApplication.BasePreferences.saveUID(info.id);
            startVerifyActivity(MainActivity.class);
            finish();
            BaseApplication.INSTANCE.finishActivity(LoginActivity.class);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Replaces the shared list with the fetched options and opens the picker at once. The picker
     * callback later uses picker_type to decide which level receives the selection.
     */
    private GetPCA getPCA = new GetPCA(new AsyCallBack<List<CityBean>>() {

        @Override
        public void onSuccess(String toast, int type, Object o, List<CityBean> list) throws Exception {
            super.onSuccess(toast, type, o, list);
            RegisterActivity.this.list.clear();
            RegisterActivity.this.list.addAll(list);
            showCity();
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout://返回
                finish();
                break;
            case R.id.register_xieyi:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "http://app.example/index/index/user_web"));
                break;
            case R.id.register_yinsi:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", "http://app.example/index/index/user_yinsi"));
                break;
            case R.id.register_tv_prov:
                // Choosing the province again clears the province, the city and the area. This
                // stops an old city or area from staying with a new province.
                picker_type = 0;
                pCode = "";
                cCode = "";
                aCode = "";
                register_tv_prov.setText("");
                register_tv_city.setText("");
                register_tv_area.setText("");
                // At this level both request codes are sent empty, while the city and area taps
                // send the codes already chosen above them.
                getPCA.prov = pCode;
                getPCA.city = cCode;
                getPCA.execute();
                break;

            // A city needs a province code first. Choosing a city clears the city and area but
            // keeps the province, and the request carries the province code with an empty city
            // code.
            case R.id.register_tv_city:
                if (TextUtils.isEmpty(pCode)) {
                    UtilToast.show("请选择省份");
                    return;
                }
                picker_type = 1;
                cCode = "";
                aCode = "";
                register_tv_city.setText("");
                register_tv_area.setText("");
                getPCA.prov = pCode;
                getPCA.city = cCode;
                getPCA.execute();
                break;
            // An area needs both a province and a city. Only the area is reset, and the request
            // carries both codes.
            case R.id.register_tv_area:
                if (TextUtils.isEmpty(pCode)) {
                    UtilToast.show("请选择省份");
                    return;
                }
                if (TextUtils.isEmpty(cCode)) {
                    UtilToast.show("请选择城市");
                    return;
                }
                picker_type = 2;
                aCode = "";
                register_tv_area.setText("");
                getPCA.prov = pCode;
                getPCA.city = cCode;
                getPCA.execute();
                break;
            case R.id.register_getcode://获取验证码
                // The number is re-read and trimmed on each tap. It must be non-empty and pass
                // BaseApplication.isMobile before a code is requested with type "reg".
                mobile = register_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }

                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }
                getSendMsg.mobile = mobile;
                getSendMsg.type = "reg";
                getSendMsg.execute();
                break;
            // The checks run in a fixed order, and the first failure shows its message and
            // returns: province, city, company type, customers and products, headcount, name,
            // mobile, code, password present, isPwd format, repeat present, match, then agreement.
            // The area is not checked.
            case R.id.register_sure://提交信息
                String reg_company_type = register_company_type_et.getText().toString().trim();//公司类型
                String reg_company_kehu = register_company_kehu_et.getText().toString().trim();//公司客户类型及产品
                String reg_company_numbs = register_company_numbs_et.getText().toString().trim();//公司人数
                String reg_name = register_name_et.getText().toString().trim();//姓名

                mobile = register_mobile_et.getText().toString().trim();
                pwd = register_pwd_et.getText().toString().trim();
                rpwd = register_rpwd_et.getText().toString().trim();
                inputCode = register_code_et.getText().toString().trim();

                if (TextUtils.isEmpty(pCode)) {
                    UtilToast.show("请选择省份");
                    return;
                }
                if (TextUtils.isEmpty(cCode)) {
                    UtilToast.show("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(reg_company_type)) {
                    UtilToast.show("请输入公司类型");
                    return;
                }
                if (TextUtils.isEmpty(reg_company_kehu)) {
                    UtilToast.show("请输入公司客户类型及产品");
                    return;
                }
                if (TextUtils.isEmpty(reg_company_numbs)) {
                    UtilToast.show("请输入公司人数");
                    return;
                }
                if (TextUtils.isEmpty(reg_name)) {
                    UtilToast.show("请输入姓名");
                    return;
                }

                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }

                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }

                if (inputCode.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                    return;
                }
                if (pwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindemima));
                    return;
                }
                if (!BaseApplication.isPwd(pwd)) {
                    UtilToast.show(getResources().getString(R.string.qingshuruliudaoershi));
                    return;
                }
                if (rpwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingquerennindemima));
                    return;
                }
                // Both values were trimmed when read, so leading or trailing spaces in either box
                // do not cause a mismatch.
                if (!rpwd.equals(pwd)) {
                    UtilToast.show(getResources().getString(R.string.liangcimimashurubuyizhi));
                    return;
                }
                if (!isAgree) {
                    UtilToast.show("请同意《用户协议》和《隐私政策》");
                    return;
                }

                // Every field is copied onto the request just before execute, so each submit sends
                // the latest input and codes.
                getReg.mobile = mobile;
                getReg.code = inputCode;
                getReg.password = pwd;
                getReg.repassword = rpwd;
                getReg.prov = pCode;
                getReg.city = cCode;

                getReg.company_type = reg_company_type;
                getReg.product = reg_company_kehu;
                getReg.number = reg_company_numbs;
                getReg.truename = reg_name;
                // The referral code is optional and, unlike the other inputs, is sent without
                // trimming.
                getReg.recode = register_tuijianma_et.getText().toString();
                getReg.execute();
                break;
            // Flips isAgree and swaps the checkbox image to match the new value.
            case R.id.register_agree_ll:
                if (isAgree) {
                    isAgree = false;
                    register_agree_img.setImageResource(R.mipmap.xq_def);
                } else {
                    isAgree = true;
                    register_agree_img.setImageResource(R.mipmap.xq_sel);
                }
                break;
        }
    }

}
