/*
 * Profile screen that fetches the current user's record on every resume and fills in the name, ID,
 * phone, code and avatar, caching phone, verification status and type in
 * BaseApplication.BasePreferences. Clicks on the bound views open other activities, a nickname
 * dialog or a picture-source dialog. A new name is posted and then the whole profile is fetched
 * again. A picked picture is cropped, passed to resultPhotoPath, uploaded by getUplode, and its
 * returned path is saved by getUpdateHeadurl; both steps share the img field so the avatar can be
 * shown once the save succeeds.
 */
package com.lc.mingjianguser.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddressActivity;
import com.lc.mingjianguser.activity.CollectActivity;
import com.lc.mingjianguser.activity.IDVerificationActivity;
import com.lc.mingjianguser.activity.SetActivity;
import com.lc.mingjianguser.activity.VerificationActivity;
import com.lc.mingjianguser.conn.GetUpdateHeadurl;
import com.lc.mingjianguser.conn.GetUpdateName;
import com.lc.mingjianguser.conn.GetUplode;
import com.lc.mingjianguser.conn.GetUserInfo;
import com.lc.mingjianguser.dialog.ChoosePicDialog;
import com.lc.mingjianguser.dialog.NickNameDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.fragment.AppV4PictureFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;

public class MyFragment extends AppV4PictureFragment implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    /**
     * Fields marked isClick are the views whose ids onClick switches on.
     */
    @BoundView(isClick = true, value = R.id.my_address_ll)
    private LinearLayout my_address_ll;
    @BoundView(isClick = true, value = R.id.my_collect_ll)
    private LinearLayout my_collect_ll;
    @BoundView(isClick = true, value = R.id.my_set_ll)
    private LinearLayout my_set_ll;
    @BoundView(R.id.my_name)
    private TextView my_name;
    @BoundView(R.id.my_ID)
    private TextView my_ID;
    @BoundView(R.id.my_mobile)
    private TextView my_mobile;

    @BoundView(isClick = true, value = R.id.my_Id_verification)
    private TextView my_Id_verification;

    @BoundView(isClick = true, value = R.id.my_touxiang)
    private SimpleDraweeView my_touxiang;

    @BoundView(isClick = true, value = R.id.my_name_edit)
    private LinearLayout my_name_edit;
    /**
     * Last username fetched from the server, used to prefill the nickname dialog; stays empty
     * until the first fetch succeeds.
     */
    private String name = "";
    @BoundView(R.id.my_mycode)
    TextView my_mycode;
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            BaseApplication.BasePreferences.savePhone(info.mobile);
            // The verification status is cached here because onClick reads it back through readRen
            // to pick a screen, so it reflects the most recent successful fetch.
            BaseApplication.BasePreferences.saveRen(info.ren);
            BaseApplication.BasePreferences.saveType(info.type);
            my_touxiang.setImageURI(info.headurl);
            name = info.username;
            my_name.setText(info.username);
            my_ID.setText(getResources().getString(R.string.yonghuid) + info.uid);
            // The raw mobile number is cached, but the displayed one is passed through
            // BaseApplication.MobileXing first.
            my_mobile.setText(getResources().getString(R.string.shoujihao) + BaseApplication.MobileXing(info.mobile));
            my_mycode.setText(getResources().getString(R.string.mycode)+info.mycode);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * On success the profile is fetched again rather than setting my_name directly, so both the
     * label and the name field show the server's value.
     */
    private GetUpdateName getUpdateName = new GetUpdateName(new AsyCallBack<GetUpdateName.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUpdateName.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Request code 100 identifies this batch; results are forwarded to PermissionGen in
        // onRequestPermissionsResult.
        PermissionGen.with(getActivity())
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();
        initView();
    }

    private void initView() {
        // This screen hides the title bar's left layout.
        left_layout.setVisibility(View.GONE);
        title_bar_text.setText(getResources().getString(R.string.gerenzhongxin));
    }

    private void getData() {
        // Every fetch is keyed by the UID stored in preferences, so it depends on a stored UID.
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.my_Id_verification:
                // Status "0" or "3" opens IDVerificationActivity, "2" only shows a toast, and any
                // other value opens VerificationActivity.
                if (BaseApplication.BasePreferences.readRen().equals("0") || BaseApplication.BasePreferences.readRen().equals("3")) {
                    startVerifyActivity(IDVerificationActivity.class);
                } else if (BaseApplication.BasePreferences.readRen().equals("2")) {
                    UtilToast.show("认证审核中");
                } else {
                    startVerifyActivity(VerificationActivity.class);
                }
                break;
            case R.id.my_address_ll:
                // A static flag is set before the address screen starts, so that screen can read
                // which caller opened it.
                BaseApplication.addressType="1";
                startVerifyActivity(AddressActivity.class);
                break;
            case R.id.my_collect_ll:
                startVerifyActivity(CollectActivity.class);
                break;
            case R.id.my_set_ll:
                startVerifyActivity(SetActivity.class);
                break;
            case R.id.my_name_edit:
                // onRight receives the entered name; the request reads the UID at click time, not
                // when the dialog was built.
                NickNameDialog nickNameDialog = new NickNameDialog(getActivity(), name) {
                    @Override
                    protected void onRight(String username) {
                        getUpdateName.id = BaseApplication.BasePreferences.readUID();
                        getUpdateName.username = username;
                        getUpdateName.execute();
                    }
                };
                nickNameDialog.show();
                break;
            case R.id.my_touxiang: {
                // The top button opens the album and the bottom button opens the camera, both with
                // a null image view, because the result is uploaded rather than shown in a view.
                ChoosePicDialog dialog = new ChoosePicDialog(getActivity()) {
                    @Override
                    protected void TopButton() {
                        startAlbum(null);
                    }

                    @Override
                    protected void BottomButton() {
                        startCamera(null);
                    }
                };
                dialog.setTopText(getResources().getString(R.string.congxiangcexuanze));
                dialog.setBottomText(getResources().getString(R.string.paizhao));
                dialog.show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the header after returning from settings,
        // verification or the nickname update.
        getData();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this delegation, PermissionGen would not receive the result of the request made
        // in onActivityCreated.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is switched on, so resultPhotoPath receives the cropped image's path.
        return new AppCrop().setCrop(true);
    }

    private File pic;
    private String img = "";
    /**
     * Upload success starts the second request; getUpdateHeadurl is declared below but is only
     * read when this callback runs, after both fields are set.
     */
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // img keeps the full address so the save callback can display the same value that was
            // sent to the server.
            img = "http://server.example/" + info.img;
            getUpdateHeadurl.id = BaseApplication.BasePreferences.readUID();
            getUpdateHeadurl.headurl = "http://server.example/" + info.img;
            getUpdateHeadurl.execute();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });
    /**
     * Only after the server accepts the new headurl is the avatar view updated; onEnd shows the
     * server's toast.
     */
    private GetUpdateHeadurl getUpdateHeadurl = new GetUpdateHeadurl(new AsyCallBack<GetUpdateHeadurl.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetUpdateHeadurl.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            my_touxiang.setImageURI(img);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The picked file is handed to the upload request; the avatar chain starts here.
        pic = new File(path);
        getUplode.file = pic;
        getUplode.execute();
    }


    @Override
    protected String getCameraAbsolutePath() {
        // Camera captures are placed in a "mju" folder under the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/mju";

    }

    @Override
    protected int layoutId() {
        // The layout holds the views bound by the BoundView fields above.
        return R.layout.fragment_my;
    }

}
