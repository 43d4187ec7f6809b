/*
 * Collects a labour request (service category, worker level, headcount, start and end date and
 * hour, work location, description, invoice and urgent options, payment method), prices it live,
 * submits it as an order and then starts Alipay or WeChat payment for the total. onActivityCreated
 * loads the user's categories, rates, default address and invoice data through getReleaseData;
 * pickers, dialogs and toggles then write into the fragment's string fields, and each change
 * reruns setHourTime and/or setFuWuMoney so the hour count and fee breakdown stay current. The
 * submit button validates those fields, sends them with getReleaseSub, and its success starts
 * alipayPost or wxPayPost with the computed money. A PAY_SUCCESS event clears the form with
 * setCleanType, reloads data, switches the main tab and sends a push for the stored order number.
 * setHourTime has to run before setFuWuMoney, because the price uses the hours it stores in
 * timelong.
 */
package com.lc.mingjianguser.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddressActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.WebActivity;
import com.lc.mingjianguser.conn.AlipayPost;
import com.lc.mingjianguser.conn.GetReleaseData;
import com.lc.mingjianguser.conn.GetReleaseSub;
import com.lc.mingjianguser.conn.JPushPost;
import com.lc.mingjianguser.conn.WxPayPost;
import com.lc.mingjianguser.dialog.FaPiaoDialog;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.model.WorkTypeItem;
import com.lc.mingjianguser.util.BigDecimalUtils;
import com.lc.mingjianguser.util.TimeDateUtils;
import com.lc.mingjianguser.util.pay.MyALipayUtils;
import com.lc.mingjianguser.util.pay.WXPayUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发布需求模块
public class ReleaseFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;


    /**
     * Views bound with isClick = true are exactly the ones whose ids onClick handles; the other
     * bound views are only read or updated from code.
     */
    @BoundView(isClick = true, value = R.id.release_cate_id_ll)
    private LinearLayout release_cate_id_ll;
    @BoundView(R.id.release_cate_id_tv)
    private TextView release_cate_id_tv;

    @BoundView(isClick = true, value = R.id.release_level_ll)
    private LinearLayout release_level_ll;
    @BoundView(R.id.release_level_tv)
    private TextView release_level_tv;

    //工作人员数量
    @BoundView(R.id.release_num_et)
    private EditText release_num_et;


    //开工日期
    @BoundView(isClick = true, value = R.id.release_start_time)
    private TextView release_start_time;
    //工作结束日期
    @BoundView(isClick = true, value = R.id.release_end_time)
    private TextView release_end_time;

    //开工时间
    @BoundView(isClick = true, value = R.id.release_start_time2)
    private TextView release_start_time2;
    //结束时间
    @BoundView(isClick = true, value = R.id.release_end_time2)
    private TextView release_end_time2;

    //工作耗时
    @BoundView(R.id.release_hour_time)
    private TextView release_hour_time;

    /**
     * The Date chosen in the start date picker and the start hour picker; the matching end pickers
     * use them as the lower limit of their range, and they are set only together with the
     * start_time and start_time2 strings.
     */
    private Date start_date = null;
    private Date start_date2 = null;

    //    用工所在地
    //type 1系统地址，2定位地址，3选择地址
    @BoundView(isClick = true, value = R.id.release_address_ll)
    private LinearLayout release_address_ll;
    @BoundView(R.id.release_address_tv)
    private TextView release_address_tv;
    //定位
    @BoundView(isClick = true, value = R.id.release_address_location)
    private LinearLayout release_address_location;


    //发布描述
    @BoundView(R.id.release_introduce_et)
    private EditText release_introduce_et;

    @BoundView(isClick = true, value = R.id.release_xieyi)
    private TextView release_xieyi;
    //是否同意《发布需求协议》
    @BoundView(isClick = true, value = R.id.release_xieyi_ll)
    private LinearLayout release_xieyi_ll;
    @BoundView(R.id.release_xieyi_img)
    private ImageView release_xieyi_img;

    //开发票   1是  2否
    @BoundView(isClick = true, value = R.id.release_piao_fou_ll)
    private LinearLayout release_piao_fou_ll;
    @BoundView(R.id.release_piao_fou_img)
    private ImageView release_piao_fou_img;

    @BoundView(isClick = true, value = R.id.release_piao_shi_ll)
    private LinearLayout release_piao_shi_ll;
    @BoundView(R.id.release_piao_shi_img)
    private ImageView release_piao_shi_img;

    //发票信息
    @BoundView(isClick = true, value = R.id.release_piao_info)
    private TextView release_piao_info;


    //加急 1是  2否
    @BoundView(isClick = true, value = R.id.release_jia_fou_ll)
    private LinearLayout release_jia_fou_ll;
    @BoundView(R.id.release_jia_fou_img)
    private ImageView release_jia_fou_img;

    @BoundView(isClick = true, value = R.id.release_jia_shi_ll)
    private LinearLayout release_jia_shi_ll;
    @BoundView(R.id.release_jia_shi_img)
    private ImageView release_jia_shi_img;

    //费用明细
    @BoundView(R.id.release_fuwu_cate_ll)
    private LinearLayout release_fuwu_cate_ll;
    @BoundView(R.id.release_fuwu_cate)
    private TextView release_fuwu_cate;
    @BoundView(R.id.release_fuwu_cate_money)
    private TextView release_fuwu_cate_money;

    @BoundView(R.id.release_fuwu_fee_ll)
    private LinearLayout release_fuwu_fee_ll;
    @BoundView(R.id.release_fuwu_fee)
    private TextView release_fuwu_fee;

    @BoundView(R.id.release_fuwu_jiafee_ll)
    private LinearLayout release_fuwu_jiafee_ll;
    @BoundView(R.id.release_fuwu_jiafee)
    private TextView release_fuwu_jiafee;

    @BoundView(R.id.release_fuwu_shuifee_ll)
    private LinearLayout release_fuwu_shuifee_ll;
    @BoundView(R.id.release_fuwu_shuifee)
    private TextView release_fuwu_shuifee;


    @BoundView(R.id.release_fuwu_totalmoney)
    private TextView release_fuwu_totalmoney;
    @BoundView(R.id.release_fuwu_totalmoney_ll)
    private LinearLayout release_fuwu_totalmoney_ll;

    //发票选项，仅单位认证可见
    @BoundView(R.id.release_piao_ll)
    private LinearLayout release_piao_ll;

    //支付方式
    @BoundView(isClick = true, value = R.id.release_pay_ll)
    private LinearLayout release_pay_ll;
    @BoundView(R.id.release_pay_tv)
    private TextView release_pay_tv;
    //确认
    @BoundView(isClick = true, value = R.id.release_sure)
    private TextView release_sure;


    /**
     * A single options picker is shared by the category, level and payment lists; onClick loads
     * the right list into it and sets picker_type just before showing it.
     */
    private OptionsPickerView optionsPickerView;
    private WorkTypeItem workTypeItem;
    /**
     * The listener in initView reads this to decide which field a selection updates: "1" category,
     * "2" level, "3" payment; empty means no picker has been opened since the last reset.
     */
    private String picker_type = "";//调用period选择器	1种类  2	 等级 3 支付
    /**
     * An empty cate_id means no category is chosen, and submit stops on it first.
     */
    private String cate_id = "";
    private String cate_name = "";

    /**
     * Holds "low", "medium" or "high", the names of the WorkTypeItem price fields; level_money is
     * re-read from the current category whenever either the level or the category changes.
     */
    private String level = "";
    private String num = "0";
    /**
     * Index into workTypeItemList that the per-level prices are read from; it stays 0 until a
     * category is picked or matched.
     */
    private int cate_position = 0;
    /**
     * Unit price for the chosen category and level, as a string; the value "0" makes setFuWuMoney
     * hide the whole breakdown.
     */
    private String level_money = "0";
    /**
     * Date strings made with the pattern "yyyy-MM-dd ", so they end in a space; empty until
     * chosen.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Total hours as a string, written only by setHourTime; "0" keeps the price breakdown hidden.
     */
    private String timelong = "0";

    /**
     * Hour strings formed as the two-digit hour plus ": 00", for example "08: 00"; empty until
     * chosen.
     */
    private String start_time2 = "";
    private String end_time2 = "";

    /**
     * Both lists are filled from the same response, so a picker index in typeList points to the
     * matching WorkTypeItem in workTypeItemList.
     */
    private List<WorkTypeItem> workTypeItemList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    /**
     * The order here matters: picker indexes 0, 1 and 2 map to "low", "medium" and "high" in the
     * options listener.
     */
    private List<String> levelList = new ArrayList<>();

    /**
     * Set to "1" when the server returns an address, "2" by getLocationAddress, "3" by
     * releaseF.choiceAddress; sent as the type field on submit.
     */
    private String addr_type = "1";//	1系统地址 2定位地址 3自定义地址
    private String address = "";
    private String lng = "";
    private String lat = "";
    private String address_id = "";

    private String content = "";

    private String piao = "2";//开发票，1是，2否
    private String jiaji = "2";//加急，1是，2否
    /**
     * "1" for WeChat and "2" for Alipay, matching payList order; empty means not chosen and blocks
     * submit.
     */
    private String pay = "";
    private List<String> payList = new ArrayList<>();

    //开票信息展示
    private String certification_type = "";//1个人  2单位
    private String company = "";//公司名称或姓名
    private String number = "";//纳税人识别号
    private String tel = "";//电话
    //默认的发票信息
    private String address_piao = "";
    private String phone = "";
    private String hang = "";
    private String account_piao = "";
    private String email = "";

    /**
     * Order number from the submit response, kept so jpush can send it after payment succeeds;
     * setCleanType does not clear it.
     */
    private String orderNumb = "";

    /**
     * Computed amounts from the last setFuWuMoney run; submit sends these strings unchanged, so
     * the amount charged is whatever the screen last showed.
     */
    private String work = "";
    private String fee = "";
    private String shuifee = "";
    private String jiafee = "0";
    private String money = "";
    /**
     * Service fee and tax rates as fractions, produced by dividing the server's percent values by
     * 100 in the load callback.
     */
    private String fee_per = "";
    private String shuifee_per = "";
    /**
     * Flat urgent surcharge from the server, added as is rather than as a rate.
     */
    private String jiaji_money = "";

    /**
     * Starts true on a fresh screen, but setCleanType sets it to false, so after a paid order the
     * user must tick the agreement again.
     */
    private boolean isAgree = true;//是否同意《发布需求协议》

    @Override
    protected int layoutId() {
        return R.layout.fragment_release;
    }


    /**
     * Static hook through which a chosen address is handed to this fragment while it exists;
     * assigned in onActivityCreated and nulled in onDestroy, so any caller has to check for null.
     */
    public static ReleaseF releaseF;

    //选择地址后的回调
    public interface ReleaseF {
        /**
         * The order is address, longitude, latitude, id; longitude goes into lng and latitude into
         * lat.
         */
        void choiceAddress(String add, String lon, String lat, String id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with unregister in onDestroy; PAY_SUCCESS, PAY_FAILD and
        // RELEASE_REFRESH arrive through onEventMainThread.
        EventBus.getDefault().register(this);

        // The catch covers a fragment created without arguments or without a "workType" entry;
        // workTypeItem then stays null and no category is preselected.
        try {
            workTypeItem = (WorkTypeItem) getArguments().getSerializable("workType");
        } catch (Exception e) {

        }

        initView();
        // The number passed to getData reaches execute, and the load callback calls setWorkType
        // only when its type is 1, so a preselected category is applied only after the category
        // list has arrived.
        if (workTypeItem == null) {
            getData(0);
        } else {
            getData(1);
        }

        levelList = Arrays.asList("初级", "中级", "高级");
        payList = Arrays.asList("微信支付", "支付宝支付");

        // A picked address marks the location as custom ("3") and keeps its id for submit.
        releaseF = new ReleaseF() {
            @Override
            public void choiceAddress(String add, String lon, String lat, String id) {
                addr_type = "3";
                address = add;
                // ReleaseFragment.this is required here because the lat parameter shadows the
                // field; without it the assignment would change only the parameter.
                ReleaseFragment.this.lat = lat;
                ReleaseFragment.this.lng = lon;
                address_id = id;

                release_address_tv.setText(address);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // After a successful payment the form is cleared and reloaded with type 0 (no
        // preselection), the order list is refreshed if it exists, the main tab at index 2 is
        // selected and a push is sent.
        if (event.getCode() == EventbusCaseCode.EventCode.PAY_SUCCESS) {
            UtilToast.show("支付成功");

            // setCleanType blanks the address, invoice defaults and rates along with the inputs,
            // so getData must follow to reload them from the server.
            setCleanType();
            getData(0);
            if (OrderFragment.orderF != null) {
                OrderFragment.orderF.refresh();
            }
            MainActivity.main.setBottom(2);

            // jpush still has the order number because setCleanType leaves orderNumb alone.
            jpush();

        } else if (event.getCode() == EventbusCaseCode.EventCode.PAY_FAILD) {
            UtilToast.show("退出支付");
        } else if (event.getCode() == EventbusCaseCode.EventCode.RELEASE_REFRESH) {
            // The event data must be a WorkTypeItem. If categories are already loaded it is
            // applied at once; otherwise a reload with type 1 applies it when the response
            // arrives.
            workTypeItem = (WorkTypeItem) event.getData();
            if (workTypeItemList != null && workTypeItemList.size() > 0) {
                setWorkType();
            } else {
                getData(1);
            }

            Log.e("ReleaseFg", "cate_position :" + cate_position);
        }
    }

    /**
     * Finds the list position whose id equals the given item's id and shows that category. If
     * there is no match, cate_position keeps its earlier value, so prices would be read from the
     * previous position. Prices are refreshed only when a level is already chosen; for example,
     * with level "medium" the category's medium field becomes level_money and setFuWuMoney runs.
     */
    private void setWorkType() {
        if (workTypeItem != null) {
            for (int w = 0; w < workTypeItemList.size(); w++) {
                // workTypeItem.id is the receiver of equals, so it must not be null.
                if (workTypeItem.id.equals(workTypeItemList.get(w).id)) {
                    cate_position = w;
                    break;
                }
            }
            release_cate_id_tv.setText(workTypeItem.name);
            cate_name = workTypeItem.name;
            cate_id = workTypeItem.id;

            if (!level.equals("")) {
                switch (level) {
                    case "low":
                        level_money = workTypeItemList.get(cate_position).low;
                        break;
                    case "medium":
                        level_money = workTypeItemList.get(cate_position).medium;
                        break;
                    case "high":
                        level_money = workTypeItemList.get(cate_position).high;
                        break;
                }

                setFuWuMoney();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the subscription and the static releaseF hook end here, so no event or address
        // callback reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        releaseF = null;
    }

    /**
     * Sends the paid order's number with type 1; the empty AsyCallBack means the result is neither
     * shown nor handled.
     */
    private void jpush() {
        JPushPost jPushPost = new JPushPost(new AsyCallBack<>());
        jPushPost.order_number = orderNumb;
        jPushPost.type = 1;
        jPushPost.execute(false);
    }

    private void initView() {
        // The back area of the title bar is hidden.
        left_layout.setVisibility(View.GONE);
        title_bar_text.setText(getResources().getString(R.string.fabuxuqiu));


        optionsPickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The category branch runs only after categories have loaded, so an empty list
                // ignores the selection; the label comes from typeList and the name and id from
                // the item at the same index.
                if (picker_type.equals("1") && !workTypeItemList.isEmpty()) {
                    cate_position = options1;
                    release_cate_id_tv.setText(typeList.get(options1));
                    cate_name = workTypeItemList.get(options1).name;
                    cate_id = workTypeItemList.get(options1).id;

                    // A category change with a level already chosen re-reads the price for that
                    // level, e.g. switching category while "high" is selected loads the new
                    // category's high price and recomputes the total.
                    if (!level.equals("")) {
                        switch (level) {
                            case "low":
                                level_money = workTypeItemList.get(cate_position).low;
                                break;
                            case "medium":
                                level_money = workTypeItemList.get(cate_position).medium;
                                break;
                            case "high":
                                level_money = workTypeItemList.get(cate_position).high;
                                break;
                        }

                        setFuWuMoney();
                    }
                } else if (picker_type.equals("2")) {
                    // Level indexes follow levelList order: 0 low, 1 medium, 2 high. The price is
                    // read from the current cate_position, which is 0 if no category has been
                    // chosen yet.
                    switch (options1) {
                        case 0:
                            level = "low";
                            level_money = workTypeItemList.get(cate_position).low;

                            break;
                        case 1:
                            level = "medium";
                            level_money = workTypeItemList.get(cate_position).medium;

                            break;
                        case 2:
                            level = "high";
                            level_money = workTypeItemList.get(cate_position).high;

                            break;
                    }
                    release_level_tv.setText(levelList.get(options1));
                    setFuWuMoney();
                } else if (picker_type.equals("3")) {
                    // Payment index 0 becomes "1" (WeChat) and 1 becomes "2" (Alipay);
                    // getReleaseSub's callback starts Alipay only for "2".
                    switch (options1) {
                        case 0:
                            pay = "1";
                            break;
                        case 1:
                            pay = "2";
                            break;
                    }
                    release_pay_tv.setText(payList.get(options1));

                }
            }
        }).setTitleText("")
                .setTitleSize(17)//标题文字大小
                .setTextColorCenter(Color.parseColor("#0571de"))//选中项文字颜色
                .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                .setDividerColor(Color.parseColor("#dedede"))//分割线颜色
                .setBgColor(Color.parseColor("#ececec"))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .build();


        release_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A headcount starting with 0 is replaced by "1", so "0" or "05" becomes "1".
                // setText triggers this watcher again with "1", which does not start with 0 and so
                // does not loop. setSelection(1) puts the cursor after the digit.
                if (s.toString().startsWith("0")) {
                    release_num_et.setText("1");
                    release_num_et.setSelection(1);
                }
                // Runs on every edit, including the nested call from setText above, so the
                // breakdown follows the typed headcount.
                setFuWuMoney();
            }
        });
    }


    private GetReleaseData getReleaseData = new GetReleaseData(new AsyCallBack<GetReleaseData.Info>() {
        @Override
        public void onSuccess(String toast, int type,
                              GetReleaseData.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            certification_type = info.type;//1个人  2单位
            // Clearing before addAll keeps repeated loads, e.g. after a payment or a
            // RELEASE_REFRESH, from duplicating entries and keeps both lists' indexes aligned.
            workTypeItemList.clear();
            typeList.clear();
            workTypeItemList.addAll(info.catelist);
            typeList.addAll(info.typeList);

            //默认的发票信息
            address_piao = info.history;


            // With no saved address from the server, the stored location is used (type "2");
            // otherwise the server address becomes the system address (type "1").
            if (info.address.equals("")) {
                getLocationAddress();
            } else {
                addr_type = "1";
                address = info.address;
                lat = info.lat;
                lng = info.lng;

                release_address_tv.setText(address);
            }


            // Only a certification type of "2" shows the invoice options; any other value,
            // including an empty one, hides them.
            if (certification_type.equals("2")) {
                //公司

                release_piao_ll.setVisibility(View.VISIBLE);
            } else {
                //个人

                release_piao_ll.setVisibility(View.GONE);
            }

            company = info.company;//公司名称或姓名
            number = info.num;//纳税人识别号
            tel = info.tel;//电话

            fee_per = info.fee;
            // Converts a percent into a multiplier, e.g. a server value of 5 becomes 0.05, which
            // setFuWuMoney multiplies by the base cost.
            fee_per = BigDecimalUtils.div(fee_per, "100", 4);

            shuifee_per = info.shui;
            shuifee_per = BigDecimalUtils.div(shuifee_per, "100", 4);

            jiaji_money = info.jiaji;

            // Type 1 means a category was handed in before the list existed; setWorkType now
            // matches it against the fresh list.
            if (type == 1) {
                setWorkType();
            }


        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });


    private GetReleaseSub getReleaseSub = new GetReleaseSub(new AsyCallBack<GetReleaseSub.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReleaseSub.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The order number is stored before payment starts, because jpush needs it once the
            // PAY_SUCCESS event arrives.
            orderNumb = info.order_number;

            // Validation on submit guarantees pay is "1" or "2", so the else branch is the WeChat
            // case.
            if (pay.equals("2")) {
                //支付宝

                Http.getInstance().show();
                alipayPost.order_number = info.order_number;
                // The total charged is money from the last setFuWuMoney run, not recomputed here.
                alipayPost.total_amount = money;
                alipayPost.body = "1";
                alipayPost.execute(false);

            } else {
                //微信
                Http.getInstance().show();
                wxPayPost.total_fee = money;
                wxPayPost.order_number = info.order_number;
                wxPayPost.attach = "1";
                wxPayPost.execute(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // On failure the indicator shown before submit is dismissed here, since no payment
            // request follows to dismiss it.
            Http.getInstance().dismiss();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });

    private void getData(int type) {
        // The request carries the stored user id and an empty order number; type is only passed
        // through to the callback.
        getReleaseData.id = BaseApplication.BasePreferences.readUID();
        getReleaseData.order_number = "";
        getReleaseData.execute(type);
    }

    private void getLocationAddress() {
        // Marks the address as located ("2") and reads the text and coordinates saved in
        // preferences; address_id is left as it was.
        addr_type = "2";
        address = BaseApplication.BasePreferences.readAddressstr();//定位的地址信息
        release_address_tv.setText(address);
        lng = BaseApplication.BasePreferences.readCurrentLon();
        lat = BaseApplication.BasePreferences.readCurrentLat();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.release_cate_id_ll://服务类型
                // The keyboard is hidden before a picker opens so it does not cover the wheel.
                hideKeyboard();
                picker_type = "1";
                // setPicker runs on every open because the same picker also shows the level and
                // payment lists; picker_type is set first so the selection goes to the right
                // field.
                optionsPickerView.setPicker(typeList);
                optionsPickerView.show();

                break;


            case R.id.release_level_ll:
                hideKeyboard();
                picker_type = "2";
                optionsPickerView.setPicker(levelList);
                optionsPickerView.show();
                break;


            case R.id.release_address_ll://用工所在地
                // Sets the shared addressType flag before opening the address screen; a chosen
                // address comes back through releaseF.choiceAddress.
                BaseApplication.addressType = "2";
                startVerifyActivity(AddressActivity.class);
                break;
            case R.id.release_address_location:
                getLocationAddress();
                break;

            case R.id.release_xieyi://发布需求协议

                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "发布需求协议");
                intent.putExtra("url", "http://app.example/index/index/release_web");
                startActivity(intent);
                break;

            // Toggles agreement and its tick image; submit refuses while it is false.
            case R.id.release_xieyi_ll:
                if (isAgree) {
                    isAgree = false;
                    release_xieyi_img.setImageResource(R.mipmap.xq_def);
                } else {
                    isAgree = true;
                    release_xieyi_img.setImageResource(R.mipmap.xq_sel);
                }
                break;

            case R.id.release_piao_fou_ll:
                // Choosing no invoice recomputes the total, which removes the tax line and sets
                // shuifee to "0".
                piao = "2";

                release_piao_fou_img.setImageResource(R.mipmap.xq_sel);
                release_piao_shi_img.setImageResource(R.mipmap.xq_def);

                setFuWuMoney();

                break;

            case R.id.release_piao_shi_ll:
                // Choosing an invoice marks it and opens the invoice dialog prefilled with the
                // current data; the tax line appears at once through setFuWuMoney, even before the
                // dialog is confirmed.
                piao = "1";
                release_piao_shi_img.setImageResource(R.mipmap.xq_sel);
                release_piao_fou_img.setImageResource(R.mipmap.xq_def);

                final FaPiaoDialog faPiaoDialog1 = new FaPiaoDialog(getActivity()) {
                    @Override
                    protected void SureButton(String d_address, String d_phone, String d_bank, String d_account, String d_email) {

                        // Confirmed dialog values replace the invoice fields; address_piao is the
                        // one that submit checks.
                        address_piao = d_address;
                        phone = d_phone;
                        hang = d_bank;
                        account_piao = d_account;
                        email = d_email;

                    }
                };
                faPiaoDialog1.setCompanyText(company);
                faPiaoDialog1.setNumText(number);
                // The phone number passes through BaseApplication.MobileXing before it is shown in
                // the dialog.
                faPiaoDialog1.setTelText(BaseApplication.MobileXing(tel));
                faPiaoDialog1.setAddressText(address_piao);
                faPiaoDialog1.setPhoneText(phone);
                faPiaoDialog1.setHangText(hang);
                faPiaoDialog1.setAccountText(account_piao);
                faPiaoDialog1.setEmailText(email);

                faPiaoDialog1.show();

                setFuWuMoney();
                break;

            case R.id.release_piao_info:
                // Invoice details can be viewed or edited only while an invoice is requested.
                if (piao.equals("2")) {
                    UtilToast.show("请先选择开发票后可查看");
                    return;
                }

                final FaPiaoDialog faPiaoDialog = new FaPiaoDialog(getActivity()) {
                    @Override
                    protected void SureButton(String d_address, String d_phone, String d_bank, String d_account, String d_email) {

                        address_piao = d_address;
                        phone = d_phone;
                        hang = d_bank;
                        account_piao = d_account;
                        email = d_email;

                    }
                };
                faPiaoDialog.setCompanyText(company);
                faPiaoDialog.setNumText(number);
                faPiaoDialog.setTelText(BaseApplication.MobileXing(tel));
                faPiaoDialog.setAddressText(address_piao);
                faPiaoDialog.setPhoneText(phone);
                faPiaoDialog.setHangText(hang);
                faPiaoDialog.setAccountText(account_piao);
                faPiaoDialog.setEmailText(email);

                faPiaoDialog.show();


                break;


            case R.id.release_jia_fou_ll:
                // Turning urgency off hides the surcharge and sets jiafee to "0" in the
                // recomputation.
                jiaji = "2";

                release_jia_shi_img.setImageResource(R.mipmap.xq_def);
                release_jia_fou_img.setImageResource(R.mipmap.xq_sel);

                setFuWuMoney();
                break;

            case R.id.release_jia_shi_ll:
                // Turning urgency on adds the flat jiaji_money to the total.
                jiaji = "1";

                release_jia_shi_img.setImageResource(R.mipmap.xq_sel);
                release_jia_fou_img.setImageResource(R.mipmap.xq_def);

                setFuWuMoney();
                break;

            case R.id.release_pay_ll:
                hideKeyboard();
                picker_type = "3";
                optionsPickerView.setPicker(payList);
                optionsPickerView.show();
                break;

            case R.id.release_sure:
                // Headcount and description are re-read from the inputs at submit time rather than
                // relying on earlier copies.
                num = release_num_et.getText().toString().trim();
                content = release_introduce_et.getText().toString().trim();

                // Checks run in a fixed order and the first failure shows its message and returns,
                // so only one problem is reported per tap.
                if (cate_id.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingxuanzefuwuleixing));
                    return;

                } else if (level.equals("")) {
                    UtilToast.show("请选择工人等级");
                    return;

                } else if (num.equals("") || num.equals("0")) {
                    UtilToast.show(getResources().getString(R.string.qingshurugongrenshuliang));
                    return;

                } else if (start_time.equals("") || start_time2.equals("")) {
                    UtilToast.show("请选择开始时间");
                    return;

                } else if (end_time.equals("") || end_time2.equals("")) {
                    UtilToast.show("请选择结束时间");
                    return;

                } else if (content.equals("")) {
                    UtilToast.show("请输入工作内容");
                    return;

                } else if (piao.equals("1") && (address_piao.equals(""))) {
                    UtilToast.show("请完善发票信息");
                    return;
                } else if (pay.equals("")) {
                    UtilToast.show("请选择支付方式");
                    return;
                } else if (!isAgree) {
                    UtilToast.show("需同意《发布需求协议》");
                    return;
                }


                getReleaseSub.id = BaseApplication.BasePreferences.readUID();
                getReleaseSub.cate_id = cate_id;
                getReleaseSub.num = num;
                getReleaseSub.level = level;
                // start_time already ends in a space, so the joined value has two spaces between
                // the date and the "HH: 00" hour text; end_time is joined the same way.
                getReleaseSub.start_time = start_time + " " + start_time2;
                getReleaseSub.end_time = end_time + " " + end_time2;

                // timelong is the value last computed by setHourTime.
                getReleaseSub.timelong = timelong;


                getReleaseSub.type = addr_type;
                getReleaseSub.address_id = address_id;
                getReleaseSub.lng = lng;
                getReleaseSub.lat = lat;
                getReleaseSub.address_name = address;


                getReleaseSub.content = content;
                getReleaseSub.piao = piao;
                getReleaseSub.jiaji = jiaji;
                getReleaseSub.pay = pay;
                getReleaseSub.company = company;
                getReleaseSub.number = number;
                getReleaseSub.address_piao = address_piao;
                getReleaseSub.phone = phone;
                getReleaseSub.hang = hang;
                getReleaseSub.account_piao = account_piao;
                getReleaseSub.email = email;
                getReleaseSub.work = work;
                getReleaseSub.fee = fee;
                getReleaseSub.shuifee = shuifee;
                getReleaseSub.jiafee = jiafee;
                getReleaseSub.money = money;


                // The indicator stays up until getReleaseSub fails or the following payment
                // request ends.
                Http.getInstance().show();
                getReleaseSub.execute(false);


                break;

            case R.id.release_start_time://开工日期
                hideKeyboard();

                // A new picker is built on every tap, limited to year, month and day and to dates
                // from today onward.
                TimePickerView pvTime1 = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // With no end date yet, any date is accepted; otherwise getTimeCompareSize
                        // with mode "1" returning 1 against the end date rejects the choice and
                        // keeps the old start.
                        if (end_time.equals("")) {
                            start_date = date;
                            start_time = TimeDateUtils.date2String(date, "yyyy-MM-dd ");
                            release_start_time.setText(start_time);
                            setHourTime();

                            setFuWuMoney();
                        } else {
                            if (BaseApplication.getTimeCompareSize(TimeDateUtils.date2String(date, "yyyy-MM-dd "), end_time, "1") == 1) {
                                UtilToast.show("结束日期不可早于开始日期，请重新选择");
                            } else {
                                start_date = date;
                                start_time = TimeDateUtils.date2String(date, "yyyy-MM-dd ");
                                release_start_time.setText(start_time);
                                setHourTime();

                                setFuWuMoney();
                            }
                        }

                    }
                }).setTitleBgColor(Color.parseColor("#ffffff"))
                        .setTitleText("")
                        .setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(17)//标题文字大小
                        .setTextColorCenter(Color.parseColor("#0571de"))//选中项文字颜色
                        .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                        .setDividerColor(Color.parseColor("#dedede"))//分割线颜色
                        .setBgColor(Color.parseColor("#ececec"))//滚轮背景颜色
                        .setContentTextSize(18)//滚轮文字大小
                        .setRangDate(Calendar.getInstance(), null)
                        .build();
                pvTime1.show();

                break;
            case R.id.release_end_time://结束日期
                hideKeyboard();
                // The end date needs a start date, because start_date sets the earliest selectable
                // day in this picker.
                if (start_time.equals("")) {
                    UtilToast.show("请先选择开工日期");
                    return;
                }

                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(start_date);
                TimePickerView pvTime2 = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // Even inside the allowed range, a result of 1 from mode "3" against
                        // start_time rejects the date.
                        if (BaseApplication.getTimeCompareSize(start_time, TimeDateUtils.date2String(date, "yyyy-MM-dd "), "3") == 1) {
                            UtilToast.show("结束日期不可早于开始日期，请重新选择");
                        } else {
                            end_time = TimeDateUtils.date2String(date, "yyyy-MM-dd ");
                            release_end_time.setText(end_time);
                            setHourTime();
                            setFuWuMoney();
                        }
                    }
                }).setTitleBgColor(Color.parseColor("#ffffff"))
                        .setTitleText("")
                        .setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(17)//标题文字大小
                        .setTextColorCenter(Color.parseColor("#0571de"))//选中项文字颜色
                        .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                        .setDividerColor(Color.parseColor("#dedede"))//分割线颜色
                        .setBgColor(Color.parseColor("#ececec"))//滚轮背景颜色
                        .setContentTextSize(18)//滚轮文字大小
                        .setRangDate(selectedCalendar, null)
                        .build();
                pvTime2.show();
                break;

            case R.id.release_start_time2://开工当日时间
                hideKeyboard();

                // Shows only an hour column; the chosen hour is kept as two digits plus ": 00",
                // e.g. 8 o'clock becomes "08: 00".
                TimePickerView pvTime3 = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //开始判断
                        if (end_time2.equals("")) {
                            start_date2 = date;
                            start_time2 = TimeDateUtils.date2String(date, "HH") + ": 00";
                            release_start_time2.setText(start_time2);
                            setHourTime();

                            setFuWuMoney();
                        } else {
                            // Once an end hour exists, a new start hour is kept only when
                            // getTimeCompareSize in mode "4" returns 3; any other result shows the
                            // error.
                            if (BaseApplication.getTimeCompareSize(TimeDateUtils.date2String(date, "HH"), end_time2, "4") != 3) {
                                UtilToast.show("结束日期不可早于开始日期，请重新选择");
                            } else {
                                start_date2 = date;
                                start_time2 = TimeDateUtils.date2String(date, "HH") + ": 00";
                                release_start_time2.setText(start_time2);
                                setHourTime();

                                setFuWuMoney();
                            }
                        }


                    }
                }).setTitleBgColor(Color.parseColor("#ffffff"))
                        .setTitleText("")
                        .setType(new boolean[]{false, false, false, true, false, false}).setTitleSize(17)//标题文字大小
                        .setTextColorCenter(Color.parseColor("#0571de"))//选中项文字颜色
                        .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                        .setDividerColor(Color.parseColor("#dedede"))//分割线颜色
                        .setBgColor(Color.parseColor("#ececec"))//滚轮背景颜色
                        .setContentTextSize(18)//滚轮文字大小
                        .setRangDate(null, null)
                        .build();
                pvTime3.show();

                break;


            case R.id.release_end_time2://结束当日时间
                hideKeyboard();
                // The end hour needs a start hour first, and start_date2 then limits this picker's
                // range.
                if (start_time2.equals("")) {
                    UtilToast.show("请先选择开工日期");
                    return;
                }

                Calendar selectedCalendar2 = Calendar.getInstance();
                selectedCalendar2.setTime(start_date2);

                TimePickerView pvTime4 = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //开始判断
                        if (BaseApplication.getTimeCompareSize(start_time2, TimeDateUtils.date2String(date, "HH"), "4") != 3) {
                            UtilToast.show("结束日期不可早于开始日期，请重新选择");
                        } else {
                            end_time2 = TimeDateUtils.date2String(date, "HH") + ": 00";
                            release_end_time2.setText(end_time2);
                            setHourTime();
                            setFuWuMoney();
                        }

                    }


                }).setTitleBgColor(Color.parseColor("#ffffff"))
                        .setTitleText("")
                        .setType(new boolean[]{false, false, false, true, false, false}).setTitleSize(17)//标题文字大小
                        .setTextColorCenter(Color.parseColor("#0571de"))//选中项文字颜色
                        .setSubmitColor(Color.parseColor("#2c7bff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                        .setDividerColor(Color.parseColor("#dedede"))//分割线颜色
                        .setBgColor(Color.parseColor("#ececec"))//滚轮背景颜色
                        .setContentTextSize(18)//滚轮文字大小
                        .setRangDate(selectedCalendar2, null)
                        .build();
                pvTime4.show();
                break;

            default:
                break;
        }
    }

    //费用 = 等级单价 * 人数 * 工时，另加服务费、税费、加急费
    private void setFuWuMoney() {
        // The headcount is read from the input again so a recomputation triggered by any control
        // uses the current text.
        num = release_num_et.getText().toString().trim();
        // The breakdown is hidden while headcount, unit price or hours are missing or "0"; in that
        // case the amount fields keep their previous values.
        if (num.equals("") || num.equals("0") || level_money.equals("0") || timelong.equals("0")) {
            //没计算，全部隐藏
            release_fuwu_cate_ll.setVisibility(View.GONE);
            release_fuwu_fee_ll.setVisibility(View.GONE);
            release_fuwu_shuifee_ll.setVisibility(View.GONE);
            release_fuwu_jiafee_ll.setVisibility(View.GONE);
            release_fuwu_totalmoney_ll.setVisibility(View.GONE);
        } else {
            release_fuwu_cate_ll.setVisibility(View.VISIBLE);
            release_fuwu_fee_ll.setVisibility(View.VISIBLE);
            release_fuwu_totalmoney_ll.setVisibility(View.VISIBLE);

            // Base cost is unit price times headcount times hours, each step to 2 places. Example:
            // price 100, 2 workers and 8 hours give work 1600; a fee rate of 0.05 gives fee 80.
            work = BigDecimalUtils.mul(level_money, num, 2);//基础费用
            work = BigDecimalUtils.mul(work, timelong, 2);
            fee = BigDecimalUtils.mul(work, fee_per, 2);//平台服务费

            release_fuwu_cate.setText(cate_name + "*" + num);
            release_fuwu_cate_money.setText(work);
            release_fuwu_fee.setText(fee);


            if (piao.equals("1")) {
                //开票
                release_fuwu_shuifee_ll.setVisibility(View.VISIBLE);
                // Tax is the base cost times the tax rate, e.g. 1600 times 0.06 is 96; without an
                // invoice it is "0", so the total and the submitted tax are zero.
                shuifee = BigDecimalUtils.mul(work, shuifee_per, 2);
                release_fuwu_shuifee.setText(shuifee);
            } else {
                //不开票
                release_fuwu_shuifee_ll.setVisibility(View.GONE);
                shuifee = "0";
            }


            if (jiaji.equals("1")) {
                //加急
                release_fuwu_jiafee_ll.setVisibility(View.VISIBLE);
                // The urgent fee is the flat server amount, e.g. 20, not a rate.
                jiafee = jiaji_money;
                release_fuwu_jiafee.setText(jiafee);
            } else {
                //不加急
                release_fuwu_jiafee_ll.setVisibility(View.GONE);
                jiafee = "0";
            }

            // The total adds base, service fee, tax and urgent fee; with the figures above, 1600 +
            // 80 + 96 + 20 = 1796.
            money = BigDecimalUtils.add(work, fee, shuifee, jiafee, 2);
            release_fuwu_totalmoney.setText(money);
        }
    }

    private void setHourTime() {
        // Hours are computed only when both dates and both hours are present; otherwise the label
        // is hidden, but timelong keeps its last value.
        if (start_time.equals("") || end_time.equals("") || end_time2.equals("") || start_time2.equals("")) {
            release_hour_time.setVisibility(View.GONE);
        } else {
            release_hour_time.setVisibility(View.VISIBLE);

            // Hours come from BaseApplication.getTimeDifferenceHour over the two dates and two
            // hours, formatted by changeDecimalOne, and are shown as "共…小时".
            timelong = BaseApplication.changeDecimalOne(BaseApplication.getTimeDifferenceHour(start_time, end_time, start_time2, end_time2));
            release_hour_time.setText("共" + timelong + "小时");
        }

    }

    /**
     * Resets every input, choice, computed amount and server-derived rate after a payment. The
     * category lists and orderNumb stay, and getData must follow to reload rates and defaults.
     */
    private void setCleanType() {
        picker_type = "";//调用period选择器	1种类  2	 等级 3 支付
        cate_id = "";
        cate_name = "";

        level = "";
        num = "0";
        cate_position = 0;
        level_money = "0";
        release_cate_id_tv.setText("");
        release_level_tv.setText("");
        release_num_et.setText("");

        start_time = "";
        end_time = "";
        start_time2 = "";
        end_time2 = "";
        // timelong is reset here because setHourTime does not clear it when fields are empty;
        // without this the old hours would carry into the next price.
        timelong = "0";//工时
        release_start_time.setText("");
        release_end_time.setText("");
        release_start_time2.setText("");
        release_end_time2.setText("");
        // With all four time strings now empty, this hides the hour label.
        setHourTime();

        addr_type = "1";//	1系统地址 2定位地址 3自定义地址
        address = "";
        lng = "";
        lat = "";
        address_id = "";

        content = "";

        release_introduce_et.setText("");

        piao = "2";//开发票，1是，2否
        jiaji = "2";//加急，1是，2否
        pay = "";

        release_jia_shi_img.setImageResource(R.mipmap.xq_def);
        release_jia_fou_img.setImageResource(R.mipmap.xq_sel);
        release_piao_fou_img.setImageResource(R.mipmap.xq_sel);
        release_piao_shi_img.setImageResource(R.mipmap.xq_def);
        release_pay_tv.setText("");

        //开票信息展示
        certification_type = "";//1个人  2单位
        company = "";//公司名称或姓名
        number = "";//纳税人识别号
        tel = "";//电话
        //默认的发票信息
        address_piao = "";
        phone = "";
        hang = "";
        account_piao = "";
        email = "";

        work = "";
        fee = "";
        shuifee = "";
        jiafee = "0";
        money = "";
        fee_per = "";
        shuifee_per = "";
        jiaji_money = "";

        // Unlike the initial true, agreement is cleared after a reset, so the next submit needs a
        // fresh tick.
        isAgree = false;
        release_xieyi_img.setImageResource(R.mipmap.xq_def);

    }


    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Uses the window's decor view token, so it needs the fragment to be attached to an
        // activity.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Fetches the Alipay order string for the submitted order and hands it to MyALipayUtils; this
     * fragment reacts to the outcome through the PAY_SUCCESS and PAY_FAILD events in
     * onEventMainThread.
     */
    public AlipayPost alipayPost = new AlipayPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);

            MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
            MyALipayUtils alipayUtils = builder.build();
            alipayUtils.toALiPay(getActivity(), info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show("支付宝吊起失败");
        }

        @Override
        public void onEnd(String toast, int type, Object info) throws Exception {
            super.onEnd(toast, type, info);
            // onEnd dismisses the indicator shown in getReleaseSub's success callback, whether
            // this request succeeded or failed.
            Http.getInstance().dismiss();
        }
    });

    /**
     * Receives the WeChat payment parameters, including the server-supplied sign, and builds the
     * payment request from them unchanged.
     */
    public WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
            WXPayUtils payUtils = builder.setAppId(info.appid).setNonceStr(info.noncestr).setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid).setTimeStamp(info.timestamp)
                    .setSign(info.sign).build();
            // The app id from the response is passed as well; the payment result comes back as an
            // event rather than through this callback.
            payUtils.toWXPayNotSign(getContext(), info.appid);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type, Object info) throws Exception {
            super.onEnd(toast, type, info);
            // As with Alipay, the indicator started before the order submit is closed here once
            // this request ends.
            Http.getInstance().dismiss();
        }
    });
}
