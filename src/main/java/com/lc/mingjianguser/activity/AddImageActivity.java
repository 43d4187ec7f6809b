/*
 * Image picking screen. On creation it asks, under request code 100, for phone state, storage and
 * camera permissions. Tapping add_img opens a gallery picker for images only, with multi-select up
 * to 3, cropping on and compression off, under request code 188. onActivityResult matches that
 * code when the picker returns RESULT_OK.
 */
package com.lc.mingjianguser.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.fenrilio.helper.bound.BoundView;

import kr.co.namee.permissiongen.PermissionGen;

public class AddImageActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.add_img, isClick = true)
    private TextView add_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image);
        // Permissions are requested on every onCreate. The request code 100 is what a permission
        // result handler would match on.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
        initView();
    }

    private void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.add_img:
                // The request code passed to forResult, 188, must equal the case in
                // onActivityResult, or the returned selection is not handled.
                PictureSelector.create(AddImageActivity.this)//指定Activity
                        .openGallery(PictureMimeType.ofImage())//PictureMimeType.ofAll()、ofImage()、ofVideo()、ofAudio()
                        .theme(R.style.picture_Sina_style)//自定义主题
                        .selectionMode(2)//多选
                        .maxSelectNum(3)//图片最大选择数量
                        .enableCrop(true)//是否剪切
                        .compress(false)//不压缩
                        .forResult(188);//结果回调onActivityResult()
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, skip the switch entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //返回多张照片路径时
                    PictureSelector.obtainMultipleResult(data);
                    break;
            }
        }
    }

}
