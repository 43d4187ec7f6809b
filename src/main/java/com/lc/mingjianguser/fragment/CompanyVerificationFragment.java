/*
 * Company certification screen: it loads any saved certification record, fills the form from it,
 * and sets the submit label and whether the form can be edited from the status code. Tapping
 * either image opens a picker dialog, and the chosen photo is uploaded; the types field decides
 * which image the returned path belongs to. Submitting checks the inputs, sends the name and ID
 * number through tureNamePost, and only on its success sends every field through getComSub, which
 * then closes IDVerificationActivity. The plain string fields are shared state, written by the
 * fetch callback, the upload callback and onClick.
 */
package com.lc.mingjianguser.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.IDVerificationActivity;
import com.lc.mingjianguser.conn.GetComCertification;
import com.lc.mingjianguser.conn.GetComSub;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.conn.GetUplode;
import com.lc.mingjianguser.conn.TureNamePost;
import com.lc.mingjianguser.dialog.ChoosePicDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.fragment.AppV4PictureFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;

/*
 * 企业认证
 * */
public class CompanyVerificationFragment extends AppV4PictureFragment implements View.OnClickListener {

    /**
     * Views marked isClick are the ones whose ids onClick handles; the others are only read or
     * filled.
     */
    @BoundView(R.id.company_cname)
    private EditText company_cname;
    @BoundView(R.id.company_num)
    private EditText company_num;
    @BoundView(R.id.company_name)
    private EditText company_name;
    @BoundView(R.id.company_id_card)
    EditText company_id_card;
    @BoundView(R.id.company_mobile)
    private TextView company_mobile;
    @BoundView(isClick = true, value = R.id.company_getcode)
    private AppGetVerification company_getcode;
    @BoundView(R.id.company_code_et)
    private EditText company_code_et;
    @BoundView(isClick = true, value = R.id.company_zz_img)
    private SimpleDraweeView company_zz_img;
    @BoundView(isClick = true, value = R.id.company_sfz_img)
    private SimpleDraweeView company_sfz_img;
    @BoundView(isClick = true, value = R.id.company_sure)
    private TextView company_sure;

    /**
     * An empty string means "not set", and onClick's checks depend on that, so these must never be
     * left null.
     */
    private String company = "";
    private String num = "";
    private String name = "";
    private String mobile = "";
    private String code = "";
    /**
     * Server status code: "0" to "3" select the button label, and "1" also locks the form and
     * blocks submission.
     */
    private String status = "";
    private String id_card = "";
    private String picurl = "";
    private String image = "";
    //获取企业认证信息
    private GetComCertification getComCertification = new GetComCertification(new AsyCallBack<GetComCertification.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetComCertification.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            status = info.status;
            company = info.company;
            num = info.num;
            name = info.name;
            mobile = info.mobile;
            // A field is only overwritten when the record has a value, and the cursor is moved to
            // the end of the filled text.
            if (!"".equals(company)) {
                company_cname.setText(company);
                company_cname.setSelection(company.length());
            }
            if (!"".equals(num)) {
                company_num.setText(num);
                company_num.setSelection(num.length());
            }
            if (!"".equals(name)) {
                company_name.setText(name);
                company_name.setSelection(name.length());
            }
            // The view shows the number after BaseApplication.MobileXing, while the raw value
            // stays in mobile, and both the SMS request and the submission use it.
            company_mobile.setText(BaseApplication.MobileXing(mobile));
            picurl = info.picurl;
            image = info.image;

            //加载身份证图片
            if (!picurl.equals("") && !picurl.equals("null")) {
                company_sfz_img.setImageURI(picurl);
            }
            //加载营业执照图片
            if (!image.equals("") && !image.equals("null")) {
                company_zz_img.setImageURI(image);
            }

            // Any status outside "0" to "3" leaves the button label unchanged; for example, "3"
            // shows the resubmit-after-failure label.
            if (status.equals("0")) {
                company_sure.setText("提交认证");
            } else if (status.equals("1")) {
                company_sure.setText("审核中");
            } else if (status.equals("2")) {
                company_sure.setText("审核通过提交修改");
            } else if (status.equals("3")) {
                company_sure.setText("审核失败提交修改");
            }

            // Status "1" disables every input and the image and code taps, and any other status
            // turns them back on, so reloading after a status change restores editing.
            if (status.equals("1")) {
                company_cname.setEnabled(false);
                company_num.setEnabled(false);
                company_name.setEnabled(false);
                company_id_card.setEnabled(false);
                company_code_et.setEnabled(false);
                company_getcode.setClickable(false);
                company_sfz_img.setClickable(false);
                company_zz_img.setClickable(false);
            } else {
                company_cname.setEnabled(true);
                company_num.setEnabled(true);
                company_name.setEnabled(true);
                company_id_card.setEnabled(true);
                company_code_et.setEnabled(true);
                company_getcode.setClickable(true);
                company_sfz_img.setClickable(true);
                company_zz_img.setClickable(true);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });
    //获取短信验证码
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The countdown on the code button starts only after the request succeeds.
            company_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The message is shown from onEnd, so whatever text the request ends with reaches the
            // user.
            UtilToast.show(toast);
        }
    });
    //图片上传
    private String types = "";
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The returned relative path gets a fixed host prefix to form the full URL, which is
            // stored and displayed; for example, img "a.jpg" becomes the prefix plus "a.jpg".
            if (types.equals("1")) {
                picurl = "http://upload.example/" + info.img;
                company_sfz_img.setImageURI(picurl);
            } else if (types.equals("2")) {
                image = "http://upload.example/" + info.img;
                company_zz_img.setImageURI(image);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });
    //实名认证
    private TureNamePost tureNamePost = new TureNamePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object o, String ret) throws Exception {
            super.onSuccess(toast, type, o, ret);
            getComSub.id = BaseApplication.BasePreferences.readUID();
            getComSub.company = company;
            getComSub.num = num;
            getComSub.mobile = mobile;
            getComSub.name = name;
            getComSub.code = code;
            getComSub.picurl = picurl;
            getComSub.image = image;
            getComSub.idcode = id_card;
            getComSub.execute();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the chain stops here, so the loading indicator shown in onClick has to be
            // dismissed in this callback.
            super.onFail(toast, type);
            UtilToast.show(toast);
            Http.getInstance().dismiss();
        }
    });
    //提交企业信息和认证
    private GetComSub getComSub = new GetComSub(new AsyCallBack<GetComSub.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetComSub.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A successful submission closes the IDVerificationActivity that hosts this flow.
            BaseApplication.INSTANCE.finishActivity(IDVerificationActivity.class);

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            // This is the end of the submit chain, so the loading indicator opened in onClick is
            // dismissed here.
            Http.getInstance().dismiss();
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Request code 100 covers the camera and storage permissions that picking a photo needs;
        // the result is passed back through onRequestPermissionsResult.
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
        getData();
    }

    private ChoosePicDialog choosePicDialog;

    private void initView() {
        // Top button picks from the album and bottom button opens the camera; both pass null
        // because the target image is decided by types, not by a view.
        choosePicDialog = new ChoosePicDialog(getActivity()) {
            @Override
            protected void TopButton() {
                startAlbum(null);
            }

            @Override
            protected void BottomButton() {
                startCamera(null);
            }
        };
        choosePicDialog.setTopText(getResources().getString(R.string.congxiangcexuanze));
        choosePicDialog.setBottomText(getResources().getString(R.string.paizhao));
        // The dialog starts hidden, and only onClick shows it.
        choosePicDialog.dismiss();
    }

    private void getData() {
        // The record is fetched for the user id stored in preferences.
        getComCertification.id = BaseApplication.BasePreferences.readUID();
        getComCertification.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_zz_img:
                types = "2";
                choosePicDialog.show();
                break;
            case R.id.company_sfz_img:
                types = "1";
                choosePicDialog.show();
                break;
            case R.id.company_sure:
                // The trimmed inputs are copied into the fields before any check, so they are
                // updated even when submission is refused; mobile is not read from the view
                // because the view holds the transformed text.
                company = company_cname.getText().toString().trim();
                num = company_num.getText().toString().trim();
                name = company_name.getText().toString().trim();
                code = company_code_et.getText().toString().trim();
                id_card = company_id_card.getText().toString().trim();
                // The checks run in this order: status, company, tax number, name, name format,
                // code, ID image, licence image. The first one that fails shows a toast and
                // returns. The ID number is not checked for emptiness.
                if (status.equals("1")) {
                    UtilToast.show("审核中，不可重复提交");
                    return;
                }

                if (company.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruqiyemingcheng));
                    return;
                }

                if (num.equals("")) {
                    UtilToast.show("请输入纳税人识别号");
                    return;
                }

                if (name.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurufuzerenxingmin));
                    return;
                }
                // The name passes only if BaseApplication.stringFilter leaves it unchanged; if the
                // filter removes any character from it, the format error is shown.
                if (!name.equals(BaseApplication.stringFilter(name))) {
                    UtilToast.show("姓名格式错误!");
                    return;
                }

                if (code.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                    return;
                }
                if (picurl.equals("")) {
                    UtilToast.show("请上传负责人身份证");
                    return;
                }
                if (image.equals("")) {
                    UtilToast.show("请上传企业营业执照");
                    return;
                }
                // The loading indicator shown here is closed by tureNamePost.onFail or by
                // getComSub.onEnd.
                Http.getInstance().show();
                tureNamePost.idcode = id_card;
                tureNamePost.name = name;
                tureNamePost.execute();

                break;
            case R.id.company_getcode:
                // The code is sent to the number from the loaded record, with the type "com".
                getSendMsg.mobile = mobile;
                getSendMsg.type = "com";
                getSendMsg.execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen for the request made in onActivityCreated.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera photos are written under a "/mju" folder in external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mju";
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is turned off, so the picked photo goes to resultPhotoPath without a crop step.
        return new AppCrop().setCrop(false);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // The image view argument is ignored; the upload callback uses types to decide which image
        // receives the result.
        File file = new File(photoPath);
        getUplode.file = file;
        getUplode.execute();
    }

    @Override
    protected int layoutId() {
        // Layout that holds every view bound above.
        return R.layout.fragment_company_verification;
    }
}
