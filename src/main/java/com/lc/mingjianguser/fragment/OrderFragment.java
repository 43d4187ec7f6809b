/*
 * Shows the signed-in user's orders in one of four tabs and carries out the actions offered on
 * each order. The tab's code in `type` ("1" to "4") and the user id go to the shared `getOrder`
 * request. That request reruns on resume, tab click, pull-to-refresh, error-view click, payment
 * success and after each successful action. Actions enter through the static `orderF` callback,
 * which confirms in a dialog and then fills and executes one of the request fields. `orderNumb`
 * and `order_number` carry the order being acted on from the dialog to the later network
 * callbacks, so they must be set before the request that reads them runs.
 */
package com.lc.mingjianguser.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.adapter.OrderAdapter;
import com.lc.mingjianguser.conn.AlipayPost;
import com.lc.mingjianguser.conn.GetFinish;
import com.lc.mingjianguser.conn.GetHouJia;
import com.lc.mingjianguser.conn.GetOrder;
import com.lc.mingjianguser.conn.GetQuxiao;
import com.lc.mingjianguser.conn.GetStartwork;
import com.lc.mingjianguser.conn.GetUploadPicurl;
import com.lc.mingjianguser.conn.GetUplode;
import com.lc.mingjianguser.conn.JPushPost;
import com.lc.mingjianguser.conn.WxPayPost;
import com.lc.mingjianguser.dialog.ChoosePicDialog;
import com.lc.mingjianguser.dialog.JiaJia2Dialog;
import com.lc.mingjianguser.dialog.JiaJiaDialog;
import com.lc.mingjianguser.dialog.KaiGongDialog;
import com.lc.mingjianguser.event.Event;
import com.lc.mingjianguser.event.EventbusCaseCode;
import com.lc.mingjianguser.util.pay.MyALipayUtils;
import com.lc.mingjianguser.util.pay.WXPayUtils;
import com.lc.mingjianguser.view.ErrorView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.fragment.AppV4PictureFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderFragment extends AppV4PictureFragment implements View.OnClickListener, ErrorView.OnClickErrorListener {

    @BoundView(value = R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.order_daijie_tv)
    private TextView order_daijie_tv;
    @BoundView(isClick = true, value = R.id.order_weikai_tv)
    private TextView order_weikai_tv;
    @BoundView(isClick = true, value = R.id.order_weiwan_tv)
    private TextView order_weiwan_tv;
    @BoundView(isClick = true, value = R.id.order_yiping_tv)
    private TextView order_yiping_tv;
    @BoundView(value = R.id.fragment_order_xrecyclerView)
    private XRecyclerView fragment_order_xrecyclerView;
    @BoundView(value = R.id.error_view,isClick = true)
    private ErrorView error_view;

    /**
     * Rows shown in the adapter; it is cleared and refilled by the `getOrder` callbacks, and its
     * size decides whether the error view shows.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Tab code sent as `getOrder.type`; it starts at "1" to match the first tab and is only
     * changed in `onClick`.
     */
    private String type = "1";
    /**
     * Static handle to the action callbacks; it is reassigned on every `onActivityCreated`, so it
     * always points at the most recently created instance of this fragment.
     */
    public static OrderF orderF;
    /**
     * Order number of the last confirmed cancel or extra payment; `jpush` reads it after cancel
     * success or a payment-success event, so it must be set before those requests run.
     */
    private String orderNumb;

    @Override
    protected int layoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in `onDestroy`, so payment-success events reach
        // `onEventMainThread` only while the fragment exists.
        EventBus.getDefault().register(this);
        // Must run before any `getData`, because the `getOrder` callbacks use the adapter and
        // error view that it sets up.
        initView();
        orderF = new OrderF() {
            @Override
            public void kaiGong(final String num) {
                KaiGongDialog dialog = new KaiGongDialog(getActivity()) {
                    @Override
                    protected void onRight() {
                        // Only the right button triggers a request; `onLeft` is empty, so
                        // dismissing the dialog leaves the order unchanged. The order number is
                        // written into the shared request object just before `execute`.
                        getStartwork.order_number = num;
                        getStartwork.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                dialog.setTitle("工人未满，是否确定开工，确认开工后不得取消订单");
                dialog.show();
            }

            @Override
            public void cancel(final String num) {
                KaiGongDialog dialog = new KaiGongDialog(getActivity()) {
                    @Override
                    protected void onRight() {
                        // Saved so that `jpush(3)`, run from `getQuxiao`'s success callback, sends
                        // the number of the order just cancelled.
                        orderNumb = num;
                        getQuxiao.order_number = num;
                        getQuxiao.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                dialog.setTitle("是否取消订单");
                dialog.show();
            }

            @Override
            public void jiaJia(final String num, String personNum) {
                JiaJiaDialog dialog = new JiaJiaDialog(getActivity()) {
                    @Override
                    protected void onRight( String total_amount, String payType) {
                        // `payType` "2" sends the amount chosen in the dialog through
                        // `alipayPost`; any other value goes through `wxPayPost`. Both paths also
                        // send the fixed code "2" in their extra field (`body` or `attach`).
                        orderNumb = num;
                        if (payType.equals("2")) {  //2支付宝，其他微信
                            alipayPost.order_number = num;
                            alipayPost.body = "2";
                            alipayPost.total_amount = total_amount;
                            alipayPost.execute();
                        } else {
                            wxPayPost.order_number = num;
                            wxPayPost.total_fee = total_amount;
                            wxPayPost.attach = "2";
                            wxPayPost.execute();
                        }
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                // `personNum` is handed to the dialog before `show`, so the dialog has it when it
                // opens.
                dialog.setPersonNum(personNum);
                dialog.show();
            }

            @Override
            public void jiaJia2(final String num, String personNum) {
                // Unlike `jiaJia`, this path first asks the server for a proportion value, and its
                // dialog only opens once that reply arrives.
                getJiaProportion(num, personNum);
            }

            @Override
            public void wanCheng(final String num) {
                KaiGongDialog dialog = new KaiGongDialog(getActivity()) {
                    @Override
                    protected void onRight() {
                        getFinish.order_number = num;
                        getFinish.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                dialog.setTitle("是否确认完成");
                dialog.show();
            }

            @Override
            public void onupload(String number) {
                // Stored before the picker opens because the upload chain ends in `getUplode`'s
                // success callback, which reads `order_number` to attach the picture to this
                // order.
                order_number = number;
                ChoosePicDialog choosePicDialog = new ChoosePicDialog(getActivity()) {
                    @Override
                    protected void TopButton() {
                        // Both buttons hand off to the picture base class; the chosen file comes
                        // back through `resultPhotoPath`.
                        startAlbum(null);
                    }

                    @Override
                    protected void BottomButton() {
                        startCamera(null);
                    }
                };
                choosePicDialog.setTopText(getResources().getString(R.string.congxiangcexuanze));
                choosePicDialog.setBottomText(getResources().getString(R.string.paizhao));
                choosePicDialog.show();
            }

            @Override
            public void refresh() {
                // Lets other code reload the current tab without knowing which `type` is selected.
                OrderFragment.this.getData();
            }
        };
    }

    /**
     * A new `GetHouJia` request is built on each call. The integer it returns is passed into
     * `JiaJia2Dialog`; on failure only the server message is toasted and no dialog opens.
     */
    private void getJiaProportion(final String num, final String person_num) {
        GetHouJia getHouJia = new GetHouJia(new AsyCallBack<Integer>() {
            @Override
            public void onSuccess(String toast, int type, Object o, Integer proportion) throws Exception {
                super.onSuccess(toast, type, o, proportion);
                JiaJia2Dialog jiaJia2Dialog = new JiaJia2Dialog(getActivity(), proportion) {
                    @Override
                    protected void onRight( String total_amount, String payType) {
                        // Same payment routing as `jiaJia`: "2" uses `alipayPost`, anything else
                        // uses `wxPayPost`, and both record `orderNumb` for the later push.
                        orderNumb = num;
                        if (payType.equals("2")){ //2支付宝，其他微信
                            alipayPost.order_number = num;
                            alipayPost.body = "2";
                            alipayPost.total_amount = total_amount;
                            alipayPost.execute();
                        }else {
                            wxPayPost.order_number = num;
                            wxPayPost.total_fee = total_amount;
                            wxPayPost.attach = "2";
                            wxPayPost.execute();
                        }
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                jiaJia2Dialog.setPersonNum(person_num);
                jiaJia2Dialog.show();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        getHouJia.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.order));
        // The back area is hidden for this screen.
        left_layout.setVisibility(View.GONE);

        error_view.setOnClickErrorListener(this);
        fragment_order_xrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragment_order_xrecyclerView.setRefreshProgressStyle(22);//设置下拉刷新样式
        fragment_order_xrecyclerView.setLoadingMoreProgressStyle(7);
        adapter = new OrderAdapter(getActivity());
        fragment_order_xrecyclerView.setAdapter(adapter);
        // Load-more is turned off, which is why `onLoadMore` is empty; each tab is fetched whole
        // by one request and only pull-to-refresh triggers a reload.
        fragment_order_xrecyclerView.setLoadingMoreEnabled(false);
        fragment_order_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    /**
     * Reuses the single `getOrder` object: the user id is reread from preferences on each call,
     * and the current tab code is copied in before executing.
     */
    private void getData() {
        getOrder.id = BaseApplication.BasePreferences.readUID();
        getOrder.type = type;
        getOrder.execute();
    }

    /**
     * 获取订单列表
     */
    private GetOrder getOrder = new GetOrder(new AsyCallBack<GetOrder.Info>() {

        @Override
        public void onSuccess(String msg, int type, GetOrder.Info info) throws Exception {
            super.onSuccess(msg, type, info);

            // `type` here is the callback's int parameter, not the fragment's tab string. When it
            // is 0, the old rows are dropped before the new ones are added; otherwise the new rows
            // are appended to `list`.
            if(type == 0){
                list.clear();
                adapter.clear();
            }

            list.addAll(info.list);
            // The adapter receives the whole `list`, not only `info.list`, and is then redrawn.
            adapter.addList(list);
            adapter.notifyDataSetChanged();

            // An empty result shows the error view in mode 1. A failed request shows it in mode 0,
            // so the two cases can look different.
            if(list.size() > 0){
                error_view.hiddenErrorView();
            }else{
                error_view.showErrorView(1);
            }

        }

        @Override
        public void onFail(String msg, int type) throws Exception {
            super.onFail(msg, type);

            // On a failed fetch with parameter 0, the list is emptied so rows from the previous
            // tab do not stay on screen under the error view.
            if(type == 0){
                list.clear();
                adapter.clear();
            }

            adapter.notifyDataSetChanged();
            error_view.showErrorView(0);
        }

        @Override
        public void onEnd(String s, int type) throws Exception {
            super.onEnd(s, type);
            // `onEnd` runs after both success and failure, so the pull-to-refresh indicator is
            // always stopped here.
            fragment_order_xrecyclerView.refreshComplete();
        }

    });

    @Override
    public void onClick(View v) {
        // Each tab case follows the same order. `cleanType` first resets all four tabs; then the
        // tapped tab gets the highlight color, bold face and size 26; then its code "1" to "4" is
        // stored and the list reloaded.
        switch (v.getId()) {
            case R.id.order_daijie_tv:
                cleanType();
                order_daijie_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_daijie_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_daijie_tv, 26);

                type = "1";
                getData();
                break;
            case R.id.order_weikai_tv:
                cleanType();
                order_weikai_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_weikai_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_weikai_tv, 26);

                type = "2";
                getData();
                break;
            case R.id.order_weiwan_tv:
                cleanType();
                order_weiwan_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_weiwan_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_weiwan_tv, 26);

                type = "3";
                getData();
                break;
            case R.id.order_yiping_tv:
                cleanType();
                order_yiping_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_yiping_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_yiping_tv, 26);

                type = "4";
                getData();
                break;
        }
    }

    /**
     * Puts all four tabs back to the gray, normal, size-25 look, so at most one tab shows as
     * selected after `onClick`.
     */
    private void cleanType() {
        order_daijie_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_daijie_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_daijie_tv, 25);

        order_weikai_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_weikai_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_weikai_tv, 25);

        order_weiwan_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_weiwan_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_weiwan_tv, 25);

        order_yiping_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_yiping_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_yiping_tv, 25);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list picks up changes made while the fragment was
        // hidden, such as after returning from a payment screen.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only the payment-success code acts: it toasts, reloads the list and sends push type 2
        // for `orderNumb`.
        if (event.getCode() == EventbusCaseCode.EventCode.PAY_SUCCESS) {
            UtilToast.show("支付成功");
            getData();
            jpush(2);
        } else {
            event.getCode();
        }
    }

    /**
     * A fresh `JPushPost` with an empty callback is built on each call. Callers pass 2 after
     * payment success and 3 after a cancel; it sends whatever `orderNumb` holds at that moment.
     */
    private void jpush(int type){
        final JPushPost jPushPost = new JPushPost(new AsyCallBack<>());
        jPushPost.order_number = orderNumb;
        jPushPost.type = type;
        jPushPost.execute(false);
    }

    /**
     * 取消订单回调
     */
    private GetQuxiao getQuxiao = new GetQuxiao(new AsyCallBack<GetQuxiao.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetQuxiao.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // After a successful cancel, the list is reloaded and then push type 3 is sent for the
            // cancelled order.
            getData();
            jpush(3);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // `onEnd` runs on success and failure alike, so the server message is always toasted,
            // including failures. The start-work, finish and upload callbacks below use the same
            // pattern.
            UtilToast.show(toast);
        }
    });

    @Override
    public void onErrorClick() {
        getData();
    }

    /**
     * 开工回调
     */
    private GetStartwork getStartwork = new GetStartwork(new AsyCallBack<GetStartwork.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetStartwork.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // On success the list is reloaded so the order's new state shows.
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * 完成回调
     */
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

    /**
     * Every method takes an order number, except `refresh`. The two `jiaJia` variants also take a
     * person count for their dialogs. The only implementation is the anonymous one in
     * `onActivityCreated`.
     */
    public interface OrderF{
        void cancel(String num);
        void kaiGong(String num);
        void jiaJia(String num,String personNum);
        void jiaJia2(String num,String personNum);
        void wanCheng(String num);
        void onupload(String order_number);
        void refresh();
    }

    private File pic;
    private String order_number = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Passes permission results to PermissionGen, which the camera and album flows of the
        // picture base class rely on.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected AppCrop getCrop() {

        // Cropping is off, so the picked or captured image goes straight to `resultPhotoPath`.
        return new AppCrop()
                .setCrop(false);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Starts step two of the upload chain. The file goes to `getUplode`, whose success then
        // sends the resulting picture address with `order_number` through `getUploadPicurl`.
        pic = new File(path);
        getUplode.file = pic;
        getUplode.execute();

    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera captures are stored in a folder under external storage, which is why storage
        // permission handling above matters.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mju";
    }

    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The server returns only a relative image name. It is prefixed with a fixed base
            // address before being stored in `img` and sent as `picurl` for the order chosen in
            // `onupload`.
            img = "http://upload.example/" + info.img;
            getUploadPicurl.picurl = "http://upload.example/" + info.img;
            getUploadPicurl.order_number = order_number;
            getUploadPicurl.execute();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private String img = "";

    /**
     * Public so the payment dialogs' anonymous classes can set fields on it. On success the
     * returned pay string goes straight to the Alipay helper; the list only refreshes later, when
     * a payment-success event arrives.
     */
    public AlipayPost alipayPost = new AlipayPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String payInfo) throws Exception {
            super.onSuccess(toast, type, payInfo);
            new MyALipayUtils.ALiPayBuilder().build().toALiPay(getActivity(), payInfo);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show("支付宝吊起失败");
        }
    });

    public WxPayPost wxPayPost = new WxPayPost(new AsyCallBack<WxPayPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, WxPayPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Every signing field sent to the WeChat helper comes from the server reply; the app
            // does no signing itself, as the `toWXPayNotSign` call shows.
            new WXPayUtils.WXPayBuilder()
                    .setAppId(info.appid)
                    .setNonceStr(info.noncestr)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setTimeStamp(info.timestamp)
                    .setSign(info.sign)
                    .build().toWXPayNotSign(getContext(),info.appid);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetUploadPicurl getUploadPicurl = new GetUploadPicurl(new AsyCallBack<GetUploadPicurl.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUploadPicurl.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Reloads once the picture address is saved on the order, so the list shows the
            // upload.
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the `register` in `onActivityCreated`.
        EventBus.getDefault().unregister(this);
    }
}
