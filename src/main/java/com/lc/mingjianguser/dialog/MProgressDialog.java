/*
 * A plain dialog with the MyDialog style and the progress layout. Its constructor does not show
 * it, so callers call show() themselves.
 */
package com.lc.mingjianguser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lc.mingjianguser.R;

public class MProgressDialog extends Dialog{

    public MProgressDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_mprogress);
    }
}
