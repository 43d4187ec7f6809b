/*
 * Drives one picture request at a time through the host's startActivityForResult. album or camera
 * records the target ImageView and starts an intent, and onResult, fed by the host, turns the
 * reply into a local file path. When crop() asks for cropping, that path goes to a crop app first,
 * and result receives the cropped file, or the original if none was written. The fields carry this
 * state between the start call and the replies, so a new start replaces the previous one's target.
 */
package com.fenrilio.helper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture flow shared by the picture activity and fragment bases: album or camera, optional
 * crop, then the file path of the result.
 */
public abstract class UtilPicture {

    /**
     * These request codes tell the three replies apart in onResult; the host's own request codes
     * must differ from them.
     */
    private static final int ALBUM = 7101;
    private static final int CAMERA = 7102;
    private static final int CROP = 7103;

    private ImageView view;
    private File camera;
    private File cropped;
    /**
     * Path handed to the crop app; set only once the crop intent has started, and used when the
     * crop writes nothing.
     */
    private String source;

    protected abstract Context context();

    protected abstract void start(Intent intent, int requestCode);

    protected abstract AppCrop crop();

    protected abstract String cameraDir();

    protected abstract void result(ImageView view, String path);

    public void album(ImageView view) {
        this.view = view;
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (pick.resolveActivity(context().getPackageManager()) == null) {
            // Falls back to a content chooser when nothing handles the media store pick.
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        launch(pick, ALBUM);
    }

    public void camera(ImageView view) {
        this.view = view;
        File dir = new File(cameraDir());
        dir.mkdirs();
        // The camera writes to this file via EXTRA_OUTPUT, so onResult checks the file rather than
        // the returned intent.
        camera = new File(dir, System.currentTimeMillis() + ".jpg");
        launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camera)), CAMERA);
    }

    /** To be called from onActivityResult; other request codes are ignored. */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed replies are dropped without a callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ALBUM && data != null && data.getData() != null) {
            String path = path(data.getData());
            // A copy failure yields null and ends the flow without a callback.
            if (path != null) {
                cropOrResult(path);
            }
        } else if (requestCode == CAMERA && camera != null && camera.isFile()) {
            cropOrResult(camera.getAbsolutePath());
        } else if (requestCode == CROP && source != null) {
            // A cropped file that is empty or missing (length 0) means the crop app wrote nothing,
            // so the uncropped source is returned.
            result(view, cropped.length() > 0 ? cropped.getAbsolutePath() : source);
        }
    }

    private void cropOrResult(String path) {
        AppCrop crop = crop();
        if (crop != null && crop.isCrop()) {
            File dir = context().getExternalCacheDir();
            // Uses the external cache first, and the internal cache when getExternalCacheDir
            // returns null.
            cropped = new File(dir != null ? dir : context().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(Uri.fromFile(new File(path)), "image/*")
                    .putExtra("crop", "true")
                    .putExtra("return-data", false)
                    .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped));
            // If no crop app exists or starting it fails, the uncropped path is delivered at once.
            if (intent.resolveActivity(context().getPackageManager()) != null && launch(intent, CROP)) {
                source = path;
                return;
            }
        }
        result(view, path);
    }

    /** A file path as is; other content is copied to a cache file. */
    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content and other URIs are copied so result gets a file path; the copy is named by the
        // current milliseconds.
        File out = new File(context().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e("UtilPicture", "copy " + uri, e);
            return null;
        }
    }

    private boolean launch(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // file:// uris are handed to other apps without a FileProvider
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        try {
            start(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e("UtilPicture", "no activity for " + intent, e);
            return false;
        }
    }
}
