/*
 * Loads an existing work order named by the intent's "order_number", fills an editable form with
 * it, recalculates the price breakdown as the user edits, then resubmits the order and starts
 * payment. GetReleaseOrderData fills the shared string fields and the rates. Picker, dialog,
 * address and text-change handlers update those fields, and each price-affecting change ends in
 * setFuWuMoney, which writes work, fee, shuifee, jiafee and money. The confirm click validates the
 * fields and sends them through GetReleaseSub, whose success starts AlipayPost or WxPayPost. The
 * payment result comes back as an EventBus event, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.lc.mingjianguser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.conn.AlipayPost;
import com.lc.mingjianguser.conn.GetReleaseOrderData;
import com.lc.mingjianguser.conn.GetReleaseSub;
import com.lc.mingjianguser.conn.JPushPost;
import com.lc.mingjianguser.conn.WxPayPost;
import com.lc.mingjianguser.dialog.FaPiaoDialog;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.fragment.OrderFragment;
import com.lc.mingjianguser.model.WorkTypeItem;
import com.lc.mingjianguser.util.BigDecimalUtils;
import com.lc.mingjianguser.util.TimeDateUtils;
import com.lc.mingjianguser.util.pay.MyALipayUtils;
import com.lc.mingjianguser.util.pay.WXPayUtils;
import com.fenrilio.helper.bound.BoundView;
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

/**
 * Every view bound with isClick = true has its id handled by a case in onClick's switch. Views
 * bound without it are only read or written by the code.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    @BoundView(value = R.id.release_cate_id_ll, isClick = true)
    private LinearLayout release_cate_id_ll;
    @BoundView(value = R.id.release_cate_id_tv)
    private TextView release_cate_id_tv;
    @BoundView(value = R.id.release_level_ll, isClick = true)
    private LinearLayout release_level_ll;
    @BoundView(value = R.id.release_level_tv)
    private TextView release_level_tv;
    @BoundView(R.id.release_num_et)
    private EditText release_num_et;

    @BoundView(value = R.id.release_start_time, isClick = true)
    private TextView release_start_time;
    @BoundView(value = R.id.release_start_time2, isClick = true)
    private TextView release_start_time2;
    @BoundView(value = R.id.release_end_time, isClick = true)
    private TextView release_end_time;
    @BoundView(value = R.id.release_end_time2, isClick = true)
    private TextView release_end_time2;
    @BoundView(R.id.release_hour_time)
    private TextView release_hour_time;

    @BoundView(value = R.id.release_address_ll, isClick = true)
    private LinearLayout release_address_ll;
    @BoundView(value = R.id.release_address_location, isClick = true)
    private LinearLayout release_address_location;
    @BoundView(R.id.release_address_tv)
    private TextView release_address_tv;

    @BoundView(R.id.release_introduce_et)
    private EditText release_introduce_et;

    @BoundView(value = R.id.release_piao_fou_ll, isClick = true)
    private LinearLayout release_piao_fou_ll;
    @BoundView(R.id.release_piao_fou_img)
    private ImageView release_piao_fou_img;
    @BoundView(value = R.id.release_piao_shi_ll, isClick = true)
    private LinearLayout release_piao_shi_ll;
    @BoundView(R.id.release_piao_shi_img)
    private ImageView release_piao_shi_img;
    @BoundView(R.id.release_piao_ll)
    private LinearLayout release_piao_ll;
    @BoundView(value = R.id.release_piao_info, isClick = true)
    private TextView release_piao_info;

    @BoundView(value = R.id.release_jia_fou_ll, isClick = true)
    private LinearLayout release_jia_fou_ll;
    @BoundView(R.id.release_jia_fou_img)
    private ImageView release_jia_fou_img;
    @BoundView(value = R.id.release_jia_shi_ll, isClick = true)
    private LinearLayout release_jia_shi_ll;
    @BoundView(R.id.release_jia_shi_img)
    private ImageView release_jia_shi_img;

    @BoundView(value = R.id.release_pay_ll, isClick = true)
    private LinearLayout release_pay_ll;
    @BoundView(R.id.release_pay_tv)
    private TextView release_pay_tv;

    @BoundView(value = R.id.release_sure, isClick = true)
    private TextView release_sure;

    @BoundView(value = R.id.release_xieyi_ll, isClick = true)
    private LinearLayout release_xieyi_ll;
    @BoundView(R.id.release_xieyi_img)
    private ImageView release_xieyi_img;
    @BoundView(value = R.id.release_xieyi, isClick = true)
    private TextView release_xieyi;

    /**
     * These five rows make up the price breakdown. setFuWuMoney alone decides which of them are
     * visible.
     */
    @BoundView(R.id.release_fuwu_cate_ll)
    private LinearLayout release_fuwu_cate_ll;
    @BoundView(R.id.release_fuwu_fee_ll)
    private LinearLayout release_fuwu_fee_ll;
    @BoundView(R.id.release_fuwu_shuifee_ll)
    private LinearLayout release_fuwu_shuifee_ll;
    @BoundView(R.id.release_fuwu_jiafee_ll)
    private LinearLayout release_fuwu_jiafee_ll;
    @BoundView(R.id.release_fuwu_totalmoney_ll)
    private LinearLayout release_fuwu_totalmoney_ll;
    @BoundView(R.id.release_fuwu_cate)
    private TextView release_fuwu_cate;
    @BoundView(R.id.release_fuwu_cate_money)
    private TextView release_fuwu_cate_money;
    @BoundView(R.id.release_fuwu_fee)
    private TextView release_fuwu_fee;
    @BoundView(R.id.release_fuwu_shuifee)
    private TextView release_fuwu_shuifee;
    @BoundView(R.id.release_fuwu_jiafee)
    private TextView release_fuwu_jiafee;
    @BoundView(R.id.release_fuwu_totalmoney)
    private TextView release_fuwu_totalmoney;

    /**
     * Lets code outside this activity hand over a chosen address: a display name, coordinates and
     * an address id.
     */
    public interface ReleaseA {
        void choiceAddress(String name, String lng, String lat, String id);
    }

    /**
     * Assigned in onCreate and set back to null in onDestroy, so it is non-null only while an
     * instance of this activity exists. Callers must check it before calling.
     */
    public static ReleaseA releaseA;

    /**
     * One picker is shared by three lists: service type, worker level and payment method. Each
     * click sets picker_type before calling setPicker and show, so the select listener knows which
     * list option1 indexes.
     */
    private OptionsPickerView optionsPickerView;

    // 1 选择服务类型  2 选择工作级别  3 选择支付方式
    private String picker_type = "";

    /**
     * cate_id and cate_name describe the chosen category. They stay "" when no loaded category is
     * marked selected, and release_sure then refuses to submit.
     */
    private String cate_id = "";
    private String cate_name = "";
    /**
     * Holds "low", "medium", "high" or "". Each value picks the matching rate field of the current
     * WorkTypeItem.
     */
    private String level = "";
    /**
     * Worker count as text. setFuWuMoney and release_sure re-read it from release_num_et, so this
     * copy is only as fresh as the last of those calls.
     */
    private String num = "0";
    /**
     * Index into workTypeItemList of the chosen category, used to look up the per-level rate. It
     * defaults to 0 until a category is loaded or picked.
     */
    private int cate_position = 0;
    /**
     * The rate for the chosen category and level. While it is "0", setFuWuMoney hides the whole
     * breakdown.
     */
    private String level_money = "0";

    /**
     * start_time and end_time hold the date part loaded from the server, or the full "yyyy-MM-dd
     * HH:mm" string set by the first time pickers. setHourTime derives the hour count from these
     * two only.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Hour count used as a multiplier in setFuWuMoney. It comes from the server on load and from
     * setHourTime after a date pick.
     */
    private String timelong = "0";

    /**
     * Time-of-day parts. release_sure joins each one to its date field with a space when
     * submitting.
     */
    private String start_time2 = "";
    private String end_time2 = "";

    /**
     * workTypeItemList and typeList are indexed with the same option1 from the category picker, so
     * they must be in the same order. The picker shows typeList, while rates and ids come from
     * workTypeItemList.
     */
    private List<WorkTypeItem> workTypeItemList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    /**
     * levelList and payList are replaced in onCreate with fixed lists. Their positions match the
     * switch cases in the picker listener: level 0/1/2 to low/medium/high, and pay 0/1 to "1"/"2".
     */
    private List<String> levelList = new ArrayList<>();

    /**
     * Sent as the address type. getLocationAddress sets it to "2" for the stored current location,
     * and choiceAddress sets it to "3" for an address picked elsewhere. Only choiceAddress fills
     * address_id.
     */
    private String addr_type = "2";
    private String address = "";
    private String lng = "";
    private String lat = "";
    private String address_id = "";

    private String content = "";

    // 是否开发票 1 开  2 不开
    private String piao = "2";
    // 是否加急 1 加急 2 不加急
    private String jiaji = "2";
    // 支付方式 1 微信  2支付宝
    private String pay = "";
    /**
     * Display labels for the payment picker. Index 0 maps to pay "1" and index 1 to pay "2".
     */
    private List<String> payList = new ArrayList<>();
    // 认证类型
    private String certification_type = "";
    // 发票信息
    private String company = "";
    /**
     * Invoice details. company, number and tel come only from the loaded order. The address,
     * phone, hang, account and email values can also be replaced by confirming a FaPiaoDialog.
     */
    private String number = "";
    private String tel = "";
    private String address_piao = "";
    private String phone = "";
    private String hang = "";
    private String account_piao = "";
    private String email = "";

    // 工人费用，手续费
    private String work = "";
    /**
     * work, fee, shuifee, jiafee and money are outputs of setFuWuMoney. release_sure submits them
     * as they are without recalculating.
     */
    private String fee = "";
    // 税费 加急费
    private String shuifee = "";
    private String jiafee = "0";
    // 服务金额
    private String money = "";

    // 手续费 手续费百分比
    private String fee_per = "";
    /**
     * fee_per and shuifee_per are stored as fractions: the loaded percentages divided by 100 to 4
     * places, so "5" becomes 0.05. jiaji_money is a flat surcharge added as is.
     */
    private String shuifee_per = "";
    private String jiaji_money = "";

    // 是否同意 需求协议
    private boolean isAgree = true;

    /**
     * Identifies the order to load. getData sends it, so onCreate reads it from the intent before
     * calling getData.
     */
    private String order_number = "";
    /**
     * Fills every form field from the loaded order. The rate and percentage fields are assigned
     * before release_num_et.setText, because that setText triggers the TextWatcher and thus the
     * first setFuWuMoney.
     */
    private GetReleaseOrderData getReleaseOrderData = new GetReleaseOrderData(new AsyCallBack<GetReleaseOrderData.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReleaseOrderData.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            certification_type = info.type;
            // addAll appends, so a second load would duplicate entries. Only getData in onCreate
            // triggers this request.
            workTypeItemList.addAll(info.catelist);
            typeList.addAll(info.typeList);

            // The loop does not stop early, so the last item whose selected is "1" wins. If none
            // is marked, cate_id stays "" and cate_position stays 0.
            for (int i = 0; i < workTypeItemList.size(); i++) {
                if (workTypeItemList.get(i).selected.equals("1")) {
                    cate_id = workTypeItemList.get(i).id;
                    cate_name = workTypeItemList.get(i).name;
                    cate_position = i;
                }
            }

            release_cate_id_tv.setText(cate_name);
            level = info.level;
            // A level outside these three cases leaves level_money at its previous value, "0" on
            // first load, which keeps the breakdown hidden.
            switch (level) {
                case "low":
                    level_money = workTypeItemList.get(cate_position).low;
                    release_level_tv.setText("低级");
                    break;
                case "medium":
                    level_money = workTypeItemList.get(cate_position).medium;
                    release_level_tv.setText("中级");
                    break;
                case "high":
                    level_money = workTypeItemList.get(cate_position).high;
                    release_level_tv.setText("高级");
                    break;
            }

            // The server's "yyyy-MM-dd HH:mm" values are split into a date part and a time part,
            // each formatted with a trailing space, for the two rows of pickers.
            Date start_d = TimeDateUtils.string2Date(info.start_time, "yyyy-MM-dd HH:mm");
            Date end_d = TimeDateUtils.string2Date(info.end_time, "yyyy-MM-dd HH:mm");
            start_time = TimeDateUtils.date2String(start_d, "yyyy-MM-dd ");
            end_time = TimeDateUtils.date2String(end_d, "yyyy-MM-dd ");

            start_time2 = TimeDateUtils.date2String(start_d, "HH:mm ");
            end_time2 = TimeDateUtils.date2String(end_d, "HH:mm ");

            timelong = info.timelong;

            // Both Date fields get the loaded start, so the end-date and end-hour pickers have a
            // lower bound even before the user picks a start.
            start_date = TimeDateUtils.string2Date(info.start_time, "yyyy-MM-dd HH:mm");
            start_date2 = TimeDateUtils.string2Date(info.start_time, "yyyy-MM-dd HH:mm");

            release_start_time.setText(start_time);
            release_end_time.setText(end_time);

            release_start_time2.setText(start_time2);
            release_end_time2.setText(end_time2);

            // The hour count is taken from the server here rather than computed by setHourTime.
            release_hour_time.setVisibility(View.VISIBLE);
            release_hour_time.setText("共" + timelong + "小时");

            address = info.address;
            lat = info.lat;
            lng = info.lng;
            release_address_tv.setText(address);

            content = info.content;
            release_introduce_et.setText(content);

            // The invoice section is only shown when the certification type is "2". Otherwise it
            // is hidden, but the loaded piao value is still kept and submitted.
            if (certification_type.equals("2")) release_piao_ll.setVisibility(View.VISIBLE);
            else release_piao_ll.setVisibility(View.GONE);
            piao = info.piao;
            jiaji = info.jiaji;

            // Only "1" and "2" update the invoice images. Any other value leaves them as set in
            // the layout.
            if (piao.equals("1")) {
                release_piao_fou_img.setImageResource(R.mipmap.xq_def);
                release_piao_shi_img.setImageResource(R.mipmap.xq_sel);
            } else if (piao.equals("2")) {
                release_piao_fou_img.setImageResource(R.mipmap.xq_sel);
                release_piao_shi_img.setImageResource(R.mipmap.xq_def);
            }

            if (jiaji.equals("1")) {
                release_jia_shi_img.setImageResource(R.mipmap.xq_sel);
                release_jia_fou_img.setImageResource(R.mipmap.xq_def);
            } else if (jiaji.equals("2")) {
                release_jia_shi_img.setImageResource(R.mipmap.xq_def);
                release_jia_fou_img.setImageResource(R.mipmap.xq_sel);
            }

            // Any payway other than "1" is labelled as Alipay. pay keeps the raw value, which is
            // also what selects the gateway after submit.
            pay = info.payway;
            if (pay.equals("1")) release_pay_tv.setText("微信支付");
            else release_pay_tv.setText("支付宝支付");

            company = info.company;
            number = info.num;
            tel = info.tel;
            address_piao = info.address_piao;
            phone = info.phone;
            hang = info.hang;
            account_piao = info.account_piao;
            email = info.email;

            fee_per = info.shouxufei;
            fee_per = BigDecimalUtils.div(fee_per, "100", 4);
            shuifee_per = info.shuifei;
            shuifee_per = BigDecimalUtils.div(shuifee_per, "100", 4);
            jiaji_money = info.jiajifei;

            num = info.people;

            // Setting the text fires afterTextChanged, which calls setFuWuMoney with the rates
            // loaded above. A count starting with "0" is rewritten to "1" by that watcher.
            release_num_et.setText(num);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private String orderNumb = "";
    /**
     * After the order is accepted, this chooses the payment gateway from pay: "2" uses Alipay and
     * any other value uses WeChat Pay. The loading dialog stays up and is closed by the payment
     * request's onEnd, or here in onFail.
     */
    private GetReleaseSub getReleaseSub = new GetReleaseSub(new AsyCallBack<GetReleaseSub.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReleaseSub.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Kept so that jpush can name this order after a successful payment.
            orderNumb = info.order_number;
            if (pay.equals("2")) {
                Http.getInstance().show();
                alipayPost.order_number = info.order_number;
                // money is the total from the most recent setFuWuMoney call, the same value sent
                // with the order.
                alipayPost.total_amount = money;
                alipayPost.body = "1";
                alipayPost.execute(false);
            } else {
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
            Http.getInstance().dismiss();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });

    /**
     * Receives a signed order string and passes it to the Alipay helper, which opens the payment
     * flow. The result comes back later as an EventBus event handled in onEventMainThread.
     */
    public AlipayPost alipayPost = new AlipayPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            new MyALipayUtils.ALiPayBuilder().build().toALiPay(ReleaseActivity.this, s);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show("支付宝吊起失败");
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            // onEnd runs after success or failure here, so the loading dialog opened before submit
            // is always closed.
            Http.getInstance().dismiss();
        }
    });
    /**
     * Receives the prepay parameters and passes each of them to the WeChat Pay helper. Completion
     * is reported through EventBus, as with Alipay.
     */
    public WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            new WXPayUtils.WXPayBuilder().setAppId(info.appid)
                    .setNonceStr(info.noncestr)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(ReleaseActivity.this, info.appid);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            Http.getInstance().dismiss();
        }
    });

    /**
     * Setup order matters: register with EventBus so payment events reach this instance, read
     * order_number before getData sends it, then build the picker and start loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_release);
        EventBus.getDefault().register(this);
        order_number = getIntent().getStringExtra("order_number");

        initView();
        getData();
        // Arrays.asList gives fixed-size lists, which is enough because these lists are only read
        // by index.
        levelList = Arrays.asList("初级", "中级", "高级");
        payList = Arrays.asList("微信支付", "支付宝支付");
        // A chosen address replaces the location fields and marks the address type as "3". It does
        // not trigger a price recalculation.
        releaseA = new ReleaseA() {
            @Override
            public void choiceAddress(String name, String lng_a, String lat_a, String id) {
                addr_type = "3";
                address = name;
                lat = lat_a;
                lng = lng_a;
                address_id = id;

                release_address_tv.setText(address);
            }
        };
    }

    /**
     * Sets the title, builds the shared options picker with its select listener, and attaches the
     * worker-count watcher.
     */
    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.fabuxuqiu));

        optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // picker_type is set by the click that opened the shared picker. It tells this
                // listener which list option1 indexes into. Before the categories load there is
                // no type to pick.
                if (picker_type.equals("1") && !workTypeItemList.isEmpty()) {
                    cate_position = option1;
                    release_cate_id_tv.setText(typeList.get(option1));
                    cate_name = workTypeItemList.get(option1).name;
                    cate_id = workTypeItemList.get(option1).id;
                    // While no level is chosen, picking a category only updates the label and ids.
                    // The rate and breakdown wait until a level is picked.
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
                    // option1 follows levelList order: 0 low, 1 medium, 2 high. The rate is read
                    // from the currently selected category's item.
                    switch (option1) {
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

                    release_level_tv.setText(levelList.get(option1));
                    setFuWuMoney();
                } else if (picker_type.equals("3")) {
                    // option1 follows payList order: 0 sets pay "1", 1 sets pay "2". Price does
                    // not depend on pay, so no recalculation follows.
                    switch (option1) {
                        case 0:
                            pay = "1";
                            break;
                        case 1:
                            pay = "2";
                            break;
                    }

                    release_pay_tv.setText(payList.get(option1));
                }
            }
        })
                .setTitleText("")
                .setTitleSize(17)
                .setTextColorCenter(Color.parseColor("#0571de"))
                .setSubmitColor(Color.parseColor("#2c7bff"))
                .setCancelColor(Color.parseColor("#666666"))
                .setDividerColor(Color.parseColor("#dedede"))
                .setBgColor(Color.parseColor("#ececec"))
                .setContentTextSize(18)
                .build();

        // Recomputes the breakdown on every edit of the worker count.
        release_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text with a leading zero is replaced by "1", so typing "05" leaves "1". The
                // replacing setText re-enters this method with "1", so setFuWuMoney runs twice.
                // Empty text is allowed and hides the breakdown.
                if (s.toString().startsWith("0")) {
                    release_num_et.setText("1");
                    release_num_et.setSelection(1);
                }
                setFuWuMoney();
            }
        });

        release_xieyi_img.setImageResource(R.mipmap.xq_sel);
    }

    /**
     * The request carries the stored user id and the order number. Its result arrives
     * asynchronously in getReleaseOrderData's callback.
     */
    private void getData() {
        getReleaseOrderData.id = BaseApplication.BasePreferences.readUID();
        getReleaseOrderData.order_number = order_number;
        getReleaseOrderData.execute();
    }

    /**
     * Uses the address and coordinates stored in preferences as the current location, and switches
     * the address type back to "2".
     */
    private void getLocationAddress() {
        addr_type = "2";
        address = BaseApplication.BasePreferences.readAddressstr();
        release_address_tv.setText(address);
        lng = BaseApplication.BasePreferences.readCurrentLon();
        lat = BaseApplication.BasePreferences.readCurrentLat();
    }

    /**
     * Click dispatcher for every view bound with isClick. Picker cases hide the keyboard first so
     * it does not cover the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout://返回
                hideKeyboard();
                finish();
                break;
            case R.id.release_cate_id_ll://选择类型
                hideKeyboard();
                picker_type = "1";
                optionsPickerView.setPicker(typeList);
                optionsPickerView.show();
                break;
            case R.id.release_level_ll://选择级别
                hideKeyboard();
                picker_type = "2";
                optionsPickerView.setPicker(levelList);
                optionsPickerView.show();
                break;
            case R.id.release_start_time://选择开始时间
                hideKeyboard();
                // Date-and-time picker with year through minute columns and no seconds. Its range
                // starts at the current moment, so a past start cannot be picked.
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // With no end chosen, any start is accepted. Otherwise the new start and
                        // the end are compared in mode "1", and only a result of 3 is accepted.
                        // Any other result shows the error and keeps the old start.
                        if (end_time.equals("")) {
                            start_date = date;
                            start_time = TimeDateUtils.date2String(start_date, "yyyy-MM-dd HH:mm");
                            release_start_time.setText(start_time);

                            // setHourTime runs before setFuWuMoney in every time handler because
                            // the price multiplies by the timelong it produces.
                            setHourTime();
                            setFuWuMoney();
                        } else {
                            int size = BaseApplication.getTimeCompareSize(TimeDateUtils.date2String(date, "yyyy-MM-dd HH:mm"), end_time, "1");
                            if (size != 3) {
                                UtilToast.show("结束时间不可早于开始时间，请重新选择");
                            } else {
                                start_date = date;
                                start_time = TimeDateUtils.date2String(start_date, "yyyy-MM-dd HH:mm");
                                release_start_time.setText(start_time);

                                setHourTime();
                                setFuWuMoney();
                            }
                        }

                    }
                })
                        .setTitleBgColor(Color.parseColor("#ffffff"))
                        .setTitleText("")
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setTitleSize(17)
                        .setTextColorCenter(Color.parseColor("#0571de"))
                        .setSubmitColor(Color.parseColor("#2c7bff"))
                        .setCancelColor(Color.parseColor("#666666"))
                        .setDividerColor(Color.parseColor("#dedede"))
                        .setBgColor(Color.parseColor("#ececec"))
                        .setContentTextSize(18)
                        .setRangDate(Calendar.getInstance(), null)
                        .build();
                pvTime.show();
                break;
            case R.id.release_end_time://选择结束时间
                hideKeyboard();
                // The end picker needs a start first. Its range begins at start_date, so earlier
                // days cannot be picked there.
                if (start_time.equals("")) {
                    UtilToast.show("请先选择开工时间");
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(start_date);
                    TimePickerView pvTime2 = new TimePickerBuilder(context, new OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The end is compared against start_time in the same mode "1" used by
                            // the start picker. Only 3 is accepted.
                            int size = BaseApplication.getTimeCompareSize(start_time, TimeDateUtils.date2String(date, "yyyy-MM-dd HH:mm"), "1");
                            if (size != 3) {
                                UtilToast.show("结束时间不可早于开始时间，请重新选择");
                            } else {
                                end_time = TimeDateUtils.date2String(date, "yyyy-MM-dd HH:mm");
                                release_end_time.setText(end_time);

                                setHourTime();
                                setFuWuMoney();
                            }
                        }
                    })
                            .setTitleBgColor(Color.parseColor("#ffffff"))
                            .setTitleText("")
                            .setType(new boolean[]{true, true, true, true, true, false})
                            .setTitleSize(17)
                            .setTextColorCenter(Color.parseColor("#0571de"))
                            .setSubmitColor(Color.parseColor("#2c7bff"))
                            .setCancelColor(Color.parseColor("#666666"))
                            .setDividerColor(Color.parseColor("#dedede"))
                            .setBgColor(Color.parseColor("#ececec"))
                            .setContentTextSize(18)
                            .setRangDate(c, null)
                            .build();
                    pvTime2.show();
                }
                break;
            case R.id.release_start_time2://选择开始时间2
                hideKeyboard();
                // Hour-and-minute picker with no range limit. Only the hour is kept: picking 9:30
                // stores "09: 00".
                TimePickerView pvTime3 = new TimePickerBuilder(context, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (end_time2.equals("")) {
                            start_date2 = date;
                            start_time2 = TimeDateUtils.date2String(start_date2, "HH") + ": 00";
                            release_start_time2.setText(start_time2);

                            setHourTime();
                            setFuWuMoney();
                        } else {
                            // These comparisons use mode "4" and pass a bare hour on one side and
                            // the stored "HH: 00" text on the other. As with the date checks, only
                            // a result of 3 is accepted.
                            int size = BaseApplication.getTimeCompareSize(TimeDateUtils.date2String(date, "HH"), end_time2, "4");
                            if (size != 3) {
                                UtilToast.show("结束日期不可早于开始日期，请重新选择");
                            } else {
                                start_date2 = date;
                                start_time2 = TimeDateUtils.date2String(start_date2, "HH") + ": 00";
                                release_start_time2.setText(start_time2);

                                setHourTime();
                                setFuWuMoney();
                            }
                        }

                    }
                })
                        .setTitleBgColor(Color.parseColor("#ffffff"))
                        .setTitleText("")
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .setTitleSize(17)
                        .setTextColorCenter(Color.parseColor("#0571de"))
                        .setSubmitColor(Color.parseColor("#2c7bff"))
                        .setCancelColor(Color.parseColor("#666666"))
                        .setDividerColor(Color.parseColor("#dedede"))
                        .setBgColor(Color.parseColor("#ececec"))
                        .setContentTextSize(18)
                        .setRangDate(null, null)
                        .build();
                pvTime3.show();
                break;
            case R.id.release_end_time2://选择结束时间2
                hideKeyboard();
                if (start_time2.equals("")) {
                    UtilToast.show("请先选择开工日期");
                } else {
                    Calendar c = Calendar.getInstance();
                    // start_date2 bounds this picker's range. After a load it holds the full
                    // loaded start, and after a hour pick it holds the picked Date.
                    c.setTime(start_date2);
                    TimePickerView pvTime4 = new TimePickerBuilder(context, new OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date, View v) {
                            int size = BaseApplication.getTimeCompareSize(start_time2, TimeDateUtils.date2String(date, "HH"), "4");
                            if (size != 3) {
                                UtilToast.show("结束日期不可早于开始日期，请重新选择");
                            } else {
                                end_time2 = TimeDateUtils.date2String(date, "HH") + ": 00";
                                release_end_time2.setText(end_time2);

                                setHourTime();
                                setFuWuMoney();
                            }
                        }
                    })
                            .setTitleBgColor(Color.parseColor("#ffffff"))
                            .setTitleText("")
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setTitleSize(17)
                            .setTextColorCenter(Color.parseColor("#0571de"))
                            .setSubmitColor(Color.parseColor("#2c7bff"))
                            .setCancelColor(Color.parseColor("#666666"))
                            .setDividerColor(Color.parseColor("#dedede"))
                            .setBgColor(Color.parseColor("#ececec"))
                            .setContentTextSize(18)
                            .setRangDate(c, null)
                            .build();
                    pvTime4.show();
                }
                break;
            case R.id.release_address_ll://常用地址
                // Sets the global address type to "2" before opening the address list screen.
                BaseApplication.addressType = "2";
                startVerifyActivity(AddressActivity.class);
                break;
            case R.id.release_address_location://选择位置
                getLocationAddress();
                break;
            case R.id.release_piao_fou_ll://不开发票
                piao = "2";
                release_piao_fou_img.setImageResource(R.mipmap.xq_sel);
                release_piao_shi_img.setImageResource(R.mipmap.xq_def);

                // Recalculates so the tax row disappears and shuifee becomes "0".
                setFuWuMoney();
                break;
            case R.id.release_piao_shi_ll://开发票
                piao = "1";
                release_piao_shi_img.setImageResource(R.mipmap.xq_sel);
                release_piao_fou_img.setImageResource(R.mipmap.xq_def);

                // Confirming the dialog copies the editable invoice fields back into this
                // activity. company, number and tel are only displayed, and tel is passed through
                // MobileXing first.
                FaPiaoDialog faPiaoDialog = new FaPiaoDialog(context) {
                    @Override
                    protected void SureButton(String address, String phone, String hang, String account, String email) {
                        address_piao = address;
                        ReleaseActivity.this.phone = phone;
                        ReleaseActivity.this.hang = hang;
                        account_piao = account;
                        ReleaseActivity.this.email = email;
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

                // This runs right after show, not after the dialog is confirmed, because the tax
                // depends only on piao, which was already set to "1".
                setFuWuMoney();
                break;
            case R.id.release_piao_info:
                // Any piao value other than "2" opens the dialog for viewing or editing the
                // invoice details.
                if (piao.equals("2")) UtilToast.show("请先选择开发票后可查看");
                else {
                    FaPiaoDialog dialog = new FaPiaoDialog(context) {
                        @Override
                        protected void SureButton(String address, String phone, String hang, String account, String email) {
                            address_piao = address;
                            ReleaseActivity.this.phone = phone;
                            ReleaseActivity.this.hang = hang;
                            account_piao = account;
                            ReleaseActivity.this.email = email;
                        }
                    };
                    dialog.setCompanyText(company);
                    dialog.setNumText(number);
                    dialog.setTelText(BaseApplication.MobileXing(tel));
                    dialog.setAddressText(address_piao);
                    dialog.setPhoneText(phone);
                    dialog.setHangText(hang);
                    dialog.setAccountText(account_piao);
                    dialog.setEmailText(email);
                    dialog.show();
                }
                break;
            case R.id.release_jia_fou_ll://不加急
                jiaji = "2";
                release_jia_shi_img.setImageResource(R.mipmap.xq_def);
                release_jia_fou_img.setImageResource(R.mipmap.xq_sel);

                setFuWuMoney();
                break;
            case R.id.release_jia_shi_ll://加急
                jiaji = "1";
                release_jia_shi_img.setImageResource(R.mipmap.xq_sel);
                release_jia_fou_img.setImageResource(R.mipmap.xq_def);

                // Recalculates so the flat jiaji_money surcharge is added to the total.
                setFuWuMoney();
                break;
            case R.id.release_pay_ll://选择支付方式
                hideKeyboard();
                picker_type = "3";
                optionsPickerView.setPicker(payList);
                optionsPickerView.show();
                break;
            case R.id.release_sure://确认支付
                // The worker count and description are read fresh from their inputs. The
                // description is not stored anywhere else before this point.
                num = release_num_et.getText().toString().trim();
                content = release_introduce_et.getText().toString().trim();

                // Checks run in order, and the first failure shows one message and leaves the
                // switch without submitting.
                if (cate_id.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingxuanzefuwuleixing));
                    break;
                }
                if (level.equals("")) {
                    UtilToast.show("请选择工人等级");
                    break;
                }
                if (num.equals("") || num.equals("0")) {
                    UtilToast.show(getResources().getString(R.string.qingshurugongrenshuliang));
                    break;
                }
                if (start_time.equals("")) {
                    UtilToast.show("请选择开始时间");
                    break;
                }
                if (end_time.equals("")) {
                    UtilToast.show("请选择结束时间");
                    break;
                }
                if (content.equals("")) {
                    UtilToast.show("请输入工作内容");
                    break;
                }
                // A non-empty address_piao is taken as proof that the invoice details were filled
                // in when an invoice is requested.
                if (piao.equals("1") && address_piao.equals("")) {
                    UtilToast.show("请完善发票信息");
                    break;
                }
                if (pay.equals("")) {
                    UtilToast.show("请选择支付方式");
                    break;
                }
                if (!isAgree) {
                    UtilToast.show("需同意《发布需求协议》");
                    break;
                }

                getReleaseSub.id = BaseApplication.BasePreferences.readUID();
                getReleaseSub.cate_id = cate_id;
                getReleaseSub.num = num;
                getReleaseSub.level = level;
                // Each date part is joined with its time-of-day part, separated by a space.
                getReleaseSub.start_time = start_time + " " + start_time2;
                getReleaseSub.end_time = end_time + " " + end_time2;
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

                // The amounts come from the last setFuWuMoney call and are not recalculated here.
                // money is also the amount charged in the payment step.
                getReleaseSub.work = work;
                getReleaseSub.fee = fee;
                getReleaseSub.shuifee = shuifee;
                getReleaseSub.jiafee = jiafee;
                getReleaseSub.money = money;

                // The loading dialog opened here is closed by GetReleaseSub's onFail, or by the
                // payment request's onEnd.
                Http.getInstance().show();
                getReleaseSub.execute(false);
                break;

            case R.id.release_xieyi_ll://同意协议
                // Toggles agreement, and the image follows the flag so the two never disagree.
                if (isAgree) {
                    isAgree = false;
                    release_xieyi_img.setImageResource(R.mipmap.xq_def);
                } else {
                    isAgree = true;
                    release_xieyi_img.setImageResource(R.mipmap.xq_sel);
                }

                break;
            case R.id.release_xieyi://发布需求协议
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "发布需求协议")
                        .putExtra("url", "http://app.example/index/index/release_web"));
                break;
        }
    }

    /**
     * Example: level_money 100, num 2 and timelong 8 give work 1600.00. With fee_per 0.05 the fee
     * is 80.00, an invoice with shuifee_per 0.06 adds 96.00, and urgency with jiaji_money 20 adds
     * 20, for a total of 1796.00.
     */
    private void setFuWuMoney() {
        num = release_num_et.getText().toString().trim();
        // With no count, a zero count or no rate, every breakdown row is hidden and the stored
        // amounts are left unchanged.
        if (num.equals("") || num.equals("0") || level_money.equals("0")) {
            release_fuwu_cate_ll.setVisibility(View.GONE);
            release_fuwu_fee_ll.setVisibility(View.GONE);
            release_fuwu_shuifee_ll.setVisibility(View.GONE);
            release_fuwu_jiafee_ll.setVisibility(View.GONE);
            release_fuwu_totalmoney_ll.setVisibility(View.GONE);
        } else {
            release_fuwu_cate_ll.setVisibility(View.VISIBLE);
            release_fuwu_fee_ll.setVisibility(View.VISIBLE);
            release_fuwu_totalmoney_ll.setVisibility(View.VISIBLE);

            work = BigDecimalUtils.mul(level_money, num, 2);
            work = BigDecimalUtils.mul(work, timelong, 2);
            // Both the handling fee and the tax are percentages of work alone, not of each other.
            // Every product is rounded to 2 places.
            fee = BigDecimalUtils.mul(work, fee_per, 2);
            release_fuwu_cate.setText(cate_name + "*" + num);
            release_fuwu_cate_money.setText(work);
            release_fuwu_fee.setText(fee);

            if (piao.equals("1")) {
                release_fuwu_shuifee_ll.setVisibility(View.VISIBLE);

                shuifee = BigDecimalUtils.mul(work, shuifee_per, 2);
                release_fuwu_shuifee.setText(shuifee);
            } else {
                release_fuwu_shuifee_ll.setVisibility(View.GONE);

                // Without an invoice, or without urgency, the amount becomes "0" so the four-term
                // sum below still works.
                shuifee = "0";
            }

            if (jiaji.equals("1")) {
                release_fuwu_jiafee_ll.setVisibility(View.VISIBLE);

                jiafee = jiaji_money;
                release_fuwu_jiafee.setText(jiafee);
            } else {
                release_fuwu_jiafee_ll.setVisibility(View.GONE);

                jiafee = "0";
            }

            // Total = work + fee + shuifee + jiafee, rounded to 2 places.
            money = BigDecimalUtils.add(work, fee, shuifee, jiafee, 2);
            release_fuwu_totalmoney.setText(money);
        }
    }

    /**
     * start_date and start_date2 hold the chosen start Dates. They are the lower bounds for the
     * end-date and end-hour pickers.
     */
    private Date start_date;
    private Date start_date2;

    /**
     * Hides the hour row until both dates are set. Otherwise the hour difference from
     * getTimeDifferenceHour is passed through changeDecimalOne and stored in timelong for
     * setFuWuMoney. The time-of-day fields do not affect it.
     */
    private void setHourTime() {
        if (start_time.equals("") || end_time.equals("")) {
            release_hour_time.setVisibility(View.GONE);
        } else {
            release_hour_time.setVisibility(View.VISIBLE);

            String hourNum = BaseApplication.getTimeDifferenceHour(start_time, end_time);
            timelong = BaseApplication.changeDecimalOne(hourNum);
            release_hour_time.setText("共" + timelong + "小时");


        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever input has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Runs on the main thread because it shows toasts and finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // 支付成功
        if (event.getCode() == EventbusCaseCode.EventCode.PAY_SUCCESS) {
            UtilToast.show("支付成功");
            // finish does not return early, so the order list refresh and the push request below
            // still run. The refresh only happens if OrderFragment's static instance is set.
            finish();

            if (OrderFragment.orderF != null) OrderFragment.orderF.refresh();
            jpush();
        } else if (event.getCode() == EventbusCaseCode.EventCode.PAY_FAILD) {
            UtilToast.show("退出支付");
        }
    }

    /**
     * Sends orderNumb, saved from the submit response, with type 1 and an empty callback, so its
     * result is ignored.
     */
    private void jpush() {
        JPushPost jPushPost = new JPushPost(new AsyCallBack<>());
        jPushPost.order_number = orderNumb;
        jPushPost.type = 1;
        jPushPost.execute(false);
    }

    /**
     * Unregisters from EventBus and clears the static callback, so events and address choices no
     * longer reach the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseA = null;
    }
}
