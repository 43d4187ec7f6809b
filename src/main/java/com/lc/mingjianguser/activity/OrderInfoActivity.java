/*
 * Shows one order's details, fetched from the server by order number, and offers the actions that
 * fit its status. Each fetch fills the views and the worker list, then sets the labels and
 * visibility of three action buttons from the status code. onClick later reads those labels back
 * to decide what to do, so the label text is state shared between the two. Starting work,
 * finishing, cancelling and uploading a photo each call getData again when they succeed, and a
 * payment-success event on the bus does the same, so the screen is redrawn from server data rather
 * than patched locally.
 */
package com.lc.mingjianguser.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.OrderPersonAdapter;
import com.lc.mingjianguser.conn.AlipayPost;
import com.lc.mingjianguser.conn.GetFinish;
import com.lc.mingjianguser.conn.GetOrderDetail;
import com.lc.mingjianguser.conn.GetQuxiao;
import com.lc.mingjianguser.conn.GetStartwork;
import com.lc.mingjianguser.conn.GetUploadPicurl;
import com.lc.mingjianguser.conn.GetUplode;
import com.lc.mingjianguser.conn.WxPayPost;
import com.lc.mingjianguser.dialog.ChoosePicDialog;
import com.lc.mingjianguser.dialog.JiaJiaDialog;
import com.lc.mingjianguser.dialog.KaiGongDialog;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.model.OrderPersonItem;
import com.lc.mingjianguser.util.TimeDateUtils;
import com.lc.mingjianguser.util.pay.MyALipayUtils;
import com.lc.mingjianguser.util.pay.WXPayUtils;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptList;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Photo picking, camera capture and the callback to resultPhotoPath come from the
 * AppV4PictureActivity base class. Views bound with isClick are the ones whose ids onClick
 * switches on.
 */
public class OrderInfoActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(R.id.order_address)
    private TextView order_address;
    @BoundView(R.id.order_starttime)
    private TextView order_starttime;
    @BoundView(R.id.order_starttime2)
    private TextView order_starttime2;
    @BoundView(R.id.order_endtime)
    private TextView order_endtime;
    @BoundView(R.id.order_endtime2)
    private TextView order_endtime2;
    @BoundView(R.id.order_num)
    private TextView order_num;
    @BoundView(R.id.order_person_num)
    private TextView order_person_num;
    @BoundView(R.id.order_person_type)
    TextView order_person_type;
    @BoundView(R.id.order_money)
    private TextView order_money;
    @BoundView(R.id.order_status)
    private TextView order_status;
    @BoundView(value = R.id.order_button, isClick = true)
    private TextView order_button;
    @BoundView(value = R.id.order_gray, isClick = true)
    private TextView order_gray;
    @BoundView(value = R.id.order_blue, isClick = true)
    private TextView order_blue;
    @BoundView(R.id.order_listView)
    private AppAdaptList order_listView;

    /**
     * Backing list shared with orderPersonAdapter. It is cleared and refilled in place on each
     * fetch so the adapter keeps its reference to the same list.
     */
    private List<OrderPersonItem> list = new ArrayList<>();
    private OrderPersonAdapter orderPersonAdapter;

    /**
     * Set from the intent in onCreate and used as the key for every request this screen sends. It
     * is not reassigned after that.
     */
    private String order_number = "";
    /**
     * Headcount from the last fetch, kept as a string as the server sends it. It starts at "0"
     * until the first detail response arrives and is passed to the markup dialog.
     */
    private String person_num = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Registration is needed for onEventMainThread to receive payment results. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        // Asks for phone-state, storage and camera permissions up front. Results are routed back
        // through onRequestPermissionsResult to PermissionGen under the same request code.
        PermissionGen.with(OrderInfoActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

                .request();
        // The first detail fetch happens in onResume, not here. onResume also runs after onCreate
        // and after returning from the evaluate, release or payment screens, so the order is
        // reloaded each time.
        order_number = getIntent().getStringExtra("order_number");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate. Without it, EventBus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Code PAY_SUCCESS is the payment-result event. The screen reloads so the new status and price
        // come from the server, not from local state.
        if( event.getCode() == EventbusCaseCode.EventCode.PAY_SUCCESS){
            UtilToast.show("支付成功");
            getData();
        }
    }

    /**
     * Reuses the single GetOrderDetail field, so order_number must be written to it before
     * execute() is called.
     */
    private void getData(){
        getOrderDetail.order_number = order_number;
        getOrderDetail.execute();
    }

    /**
     * Created as a field initializer, before onCreate runs. That is fine because execute() is only
     * reached after the views are bound.
     */
    private GetOrderDetail getOrderDetail = new GetOrderDetail(new AsyCallBack<GetOrderDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            order_num.setText(order_number);
            order_address.setText(info.addressname);
            order_person_type.setText(info.gongzhong);
            // Server times arrive as "yyyy-MM-dd HH:mm" and are split into a date view and a time
            // view. For example, a value ending in "08:30" puts "08:30 " in the second view. Both
            // output patterns end with a space, so the shown text has a trailing space.
            try {
                Date start_time = TimeDateUtils.string2Date(info.start_time,"yyyy-MM-dd HH:mm");
                Date end_time = TimeDateUtils.string2Date(info.end_time,"yyyy-MM-dd HH:mm");
                String starttime = TimeDateUtils.date2String(start_time,"yyyy-MM-dd ");
                String endtime = TimeDateUtils.date2String(end_time,"yyyy-MM-dd ");

                String starttime2 = TimeDateUtils.date2String(start_time,"HH:mm ");
                String endtime2 = TimeDateUtils.date2String(end_time,"HH:mm ");
                order_starttime.setText(starttime);
                order_endtime.setText(endtime);
                order_starttime2.setText(starttime2);
                order_endtime2.setText(endtime2);
            }catch (Exception e){
                order_starttime.setText(info.start_time);
                order_endtime.setText(info.end_time);
            }
            order_person_num.setText(info.people+"人");
            order_money.setText(info.money+"元");
            // The list is rebuilt from scratch so repeated fetches do not append duplicate
            // workers.
            list.clear();
            list.addAll(info.list);
            person_num = info.people;
            // Pads the list with placeholder rows for unfilled slots, one per missing worker. For
            // example, people "5" with jiedan 2 adds 3 rows named "未报名" with empty head and
            // category. If jiedan equals or exceeds people, nothing is added.
            if(Integer.parseInt(info.people)-info.jiedan>0){
                for (int i = 0; i < Integer.parseInt(info.people)-info.jiedan; i++) {
                    OrderPersonItem item = new OrderPersonItem();
                    item.headurl = "";
                    item.name = "未报名";
                    item.cate = "";
                    list.add(item);
                }
            }
            // One notify covers both the server rows and the placeholders added above.
            orderPersonAdapter.notifyDataSetChanged();
            // Status codes "1" to "6" each choose a status text and a button layout. Any other
            // code leaves the status text and buttons as they were. The label texts set here are
            // compared exactly in onClick, so any change to one must be mirrored there.
            if(info.status.equals("1")){
                order_status.setText("待接单");
                order_button.setText("加价");
                order_gray.setVisibility(View.VISIBLE);
                order_gray.setText("取消订单");
                // In status "1", once at least one worker has accepted, the start-work button
                // replaces the markup button. With no acceptances, only markup and cancel are
                // offered.
                if(info.jiedan>0){
                    order_blue.setVisibility(View.VISIBLE);
                    order_blue.setText("确认开工");
                    order_button.setVisibility(View.GONE);
                }else {
                    order_blue.setVisibility(View.GONE);
                    order_button.setVisibility(View.VISIBLE);
                }
            }else if(info.status.equals("2")){
                order_status.setText("未开工");
                order_button.setVisibility(View.GONE);
                order_gray.setVisibility(View.VISIBLE);
                order_gray.setText("取消订单");
                if(info.jiedan>0){
                    order_blue.setVisibility(View.VISIBLE);
                    order_blue.setText("确认开工");
                }else {
                    order_blue.setVisibility(View.GONE);
                }
            }else if(info.status.equals("3")){
                order_status.setText("未完成");
                order_button.setVisibility(View.VISIBLE);
                order_button.setText("上传图片");
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.VISIBLE);
                order_blue.setText("确认完成");
            }else if(info.status.equals("4")){
                order_status.setText("已结束");
                order_button.setVisibility(View.VISIBLE);
                order_button.setText("评价");
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.VISIBLE);
                order_blue.setText("快速下单");
            }else if(info.status.equals("5")){
                order_status.setText("已取消");
                order_button.setVisibility(View.GONE);
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.GONE);
            }else if(info.status.equals("6")){
                order_status.setText("已评价");
                order_button.setVisibility(View.GONE);
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.VISIBLE);
                order_blue.setText("快速下单");
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Uses the title_bar_text field and the context supplied by the base class. The adapter is
     * attached before any fetch, so getData's notifyDataSetChanged always has an adapter to
     * update.
     */
    private void initView() {
        title_bar_text.setText("订单详情");
        orderPersonAdapter = new OrderPersonAdapter(context,list);
        order_listView.setAdapter(orderPersonAdapter);
    }

    /**
     * Branches on view id, and for the three action buttons on their current label text. The
     * action therefore follows whatever the last detail response set, not a stored status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.order_blue:
                if(order_blue.getText().toString().equals("确认开工")) {
                    // The right button of the confirmation dialog sends the start-work request.
                    // The left button dismisses with no request.
                    KaiGongDialog dialog = new KaiGongDialog(context) {
                        @Override
                        protected void onRight() {
                            getStartwork.order_number = order_number;
                            getStartwork.execute();
                        }

                        @Override
                        protected void onLeft() {
                        }
                    };
                    dialog.setTitle("工人未满，是否确定开工，确认开工后不得取消订单");
                    dialog.show();
                }else if(order_blue.getText().toString().equals("确认完成")) {
                    KaiGongDialog dialog = new KaiGongDialog(context) {
                        @Override
                        protected void onRight() {
                            getFinish.order_number = order_number;
                            getFinish.execute();
                        }

                        @Override
                        protected void onLeft() {
                        }
                    };
                    dialog.setTitle("是否确认完成");
                    dialog.show();
                }else if(order_blue.getText().toString().equals("快速下单")){
                    // Opens ReleaseActivity with this order's number attached as an extra.
                    context.startActivity(new Intent(context,ReleaseActivity.class).putExtra("order_number",order_number));
                }
                break;
            case R.id.order_gray:
                // order_gray is only made visible with the cancel label, so it has a single action
                // and is not checked by text.
                KaiGongDialog dialog = new KaiGongDialog(context) {
                    @Override
                    protected void onRight() {
                        getQuxiao.order_number = order_number;
                        getQuxiao.execute();
                    }

                    @Override
                    protected void onLeft() {
                    }
                };
                dialog.setTitle("是否取消订单");
                dialog.show();
                break;
            case R.id.order_button:
                // The markup dialog returns an amount and a payment type. Type "2" goes to Alipay
                // and any other value goes to WeChat Pay. Both send "2" in the body or attach
                // field alongside the order number and amount.
                if(order_button.getText().toString().equals("加价")) {
                    JiaJiaDialog jiajia = new JiaJiaDialog(this) {
                        @Override
                        protected void onRight(String money,String type) {
                            if(type.equals("2")){
                                alipayPost.order_number = order_number;
                                alipayPost.body = "2";
                                alipayPost.total_amount = money;
                                alipayPost.execute();
                            }else {
                                wxPayPost.order_number = order_number;
                                wxPayPost.total_fee = money;
                                wxPayPost.attach = "2";
                                wxPayPost.execute();
                            }

                        }

                        @Override
                        protected void onLeft() {
                        }
                    };
                    // Passes the headcount from the latest fetch, so the dialog works from the
                    // current order size.
                    jiajia.setPersonNum(person_num);
                    jiajia.show();
                }else if(order_button.getText().toString().equals("上传图片")){
                    // The top button opens the album and the bottom button opens the camera.
                    // Either route returns through resultPhotoPath. Passing null means no
                    // ImageView is filled.
                    final ChoosePicDialog dialog1 = new ChoosePicDialog(context) {
                        @Override
                        protected void TopButton() {
                            startAlbum(null);
                        }

                        @Override
                        protected void BottomButton() {
                            startCamera(null);
                        }
                    };
                    dialog1.setTopText(getResources().getString(R.string.congxiangcexuanze));
                    dialog1.setBottomText(getResources().getString(R.string.paizhao));
                    dialog1.show();
                }else if(order_button.getText().toString().equals("评价")){
                    startActivity(new Intent(context, EvaluateActivity.class).putExtra("order_number",order_number));
                }
                break;
        }
    }

    /**
     * The start, finish and cancel requests all follow the same pattern. Success triggers a reload
     * through getData, and onEnd shows the server's toast text.
     */
    private GetStartwork getStartwork = new GetStartwork(new AsyCallBack<GetStartwork.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetStartwork.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetFinish getFinish = new GetFinish(new AsyCallBack<GetFinish.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFinish.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetQuxiao getQuxiao = new GetQuxiao(new AsyCallBack<GetQuxiao.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetQuxiao.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Triggers the first load after onCreate and reloads whenever the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegate permission handling to PermissionGen
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Turns off cropping, so a picked or captured photo goes straight to resultPhotoPath.
     */
    @Override
    protected AppCrop getCrop() {
        return new AppCrop().setCrop(false);
    }

    private File pic;
    private String img = "";
    /**
     * Starts a two-step upload. First the file is sent, then the returned path is attached to this
     * order by getUploadPicurl. The result is only seen once getData reloads after the second
     * step.
     */
    @Override
    protected void resultPhotoPath(ImageView view, String cachePath) {
        pic = new File(cachePath);
        getUplode.file = pic;
        getUplode.execute();
    }

    /**
     * Camera captures are stored in a folder under the external storage root, which is why the
     * storage permissions are requested in onCreate.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/mju";
    }

    /**
     * On success, the server's relative image path is prefixed with the server base address. That
     * full URL is stored in img and also sent, with the order number, to link the picture to the
     * order.
     */
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            img = "http://app-server.example/"+info.img;
            getUploadPicurl.picurl = "http://app-server.example/"+info.img;
            getUploadPicurl.order_number = order_number;
            getUploadPicurl.execute();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * The final step of the upload chain. A successful link triggers a reload so the order's new
     * state appears.
     */
    private GetUploadPicurl getUploadPicurl = new GetUploadPicurl(new AsyCallBack<GetUploadPicurl.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUploadPicurl.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * On success, the returned string is passed as-is to the Alipay helper to open the payment.
     * The outcome comes back later as a PAY_SUCCESS event, not through this callback.
     */
    public AlipayPost alipayPost = new AlipayPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            new MyALipayUtils.ALiPayBuilder()
                    .build()
                    .toALiPay(OrderInfoActivity.this, info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show("支付宝吊起失败");
        }
    });

    /**
     * On success, the returned appid, nonce, partner id, prepay id, timestamp and sign are copied
     * into the WeChat Pay builder. It is launched with toWXPayNotSign, the not-sign variant, with
     * the sign coming from the server response. The result arrives later through the event bus.
     */
    public WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {

        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);


            new WXPayUtils.WXPayBuilder()
                    .setAppId(info.appid)
                    .setNonceStr(info.noncestr)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(OrderInfoActivity.this, info.appid);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Title bar views from the shared layout. left_layout is the back control that onClick answers
     * with finish().
     */
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
}
