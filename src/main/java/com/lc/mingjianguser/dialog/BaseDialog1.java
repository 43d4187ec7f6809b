/*
 * Base for the app's dialogs: each is built with the BaseDialog1 style, and after a layout
 * resource is inflated, ScaleScreenHelperFactory's loadViewGroup runs over the window's decor
 * view.
 */
package com.lc.mingjianguser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.lc.mingjianguser.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog1 extends Dialog {

    public BaseDialog1(Context context) {
        super(context, R.style.BaseDialog1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(
                (ViewGroup) getWindow().getDecorView());
    }
}
