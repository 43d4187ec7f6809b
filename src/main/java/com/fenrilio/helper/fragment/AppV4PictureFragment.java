/*
 * Bridges the shared picture flow to a fragment: the anonymous UtilPicture starts intents from
 * this fragment and reaches the host activity for its context. onActivityResult feeds each reply
 * back, so album, camera and crop requests complete here.
 */
package com.fenrilio.helper.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.util.UtilPicture;

/**
 * Fragment version of the picture flow; results come back through Fragment.onActivityResult.
 */
public abstract class AppV4PictureFragment extends AppV4Fragment {

    private final UtilPicture picture = new UtilPicture() {
        @Override
        protected Context context() {
            // The flow reads the package manager and cache directories through this, so pictures
            // are started only while the fragment is attached.
            return getActivity();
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

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    /** Directory for camera pictures; created when missing. */
    protected abstract String getCameraAbsolutePath();

    protected void startAlbum(ImageView view) {
        picture.album(view);
    }

    protected void startCamera(ImageView view) {
        picture.camera(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than the picture flow's are ignored there, so subclasses can still handle
        // their own requests through super.
        picture.onResult(requestCode, resultCode, data);
    }
}
