package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.util.UtilPicture;

/**
 * Activity that picks a picture from the album or the camera, optionally crops it, and hands
 * the file path to resultPhotoPath on the main thread.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {

    private final UtilPicture picture = new UtilPicture() {
        @Override
        protected Context context() {
            return AppV4PictureActivity.this;
        }

        @Override
        protected void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        protected AppCrop crop() {
            return getCrop();
        }

        @Override
        protected String cameraDir() {
            return getCameraAbsolutePath();
        }

        @Override
        protected void result(ImageView view, String path) {
            resultPhotoPath(view, path);
        }
    };

    protected abstract AppCrop getCrop();

    protected abstract void resultPhotoPath(ImageView view, String path);

    /** Directory for camera pictures; created when missing. */
    protected abstract String getCameraAbsolutePath();

    protected void startAlbum(ImageView view) {
        picture.album(view);
    }

    protected void startCamera(ImageView view) {
        picture.camera(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picture.onResult(requestCode, resultCode, data);
    }
}
