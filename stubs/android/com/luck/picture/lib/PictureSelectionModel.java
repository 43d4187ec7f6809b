// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): the options of one pick, opened
// as ACTION_GET_CONTENT for a result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private int selectionMode = 2;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    // The theme styles the library's own picker screens; the system picker has its own look.
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    // The system picker offers no crop step.
    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    // Picked files are returned as they are.
    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.maxSelectNum = selectionMode == 2 ? maxSelectNum : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2);
        activity.startActivityForResult(intent, requestCode);
    }
}
