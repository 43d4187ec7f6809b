package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

/**
 * Common activity base: context field, scaled and bound content view, foreground tracking for
 * the loading dialog.
 */
public class AppV4Activity extends FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        UtilToast.init(this);
        Http.getInstance().setActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Http.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        Http.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Scales the new content once, then binds the @BoundView fields of this activity. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            ScaleScreenHelperFactory.getInstance().loadView(content.getChildAt(content.getChildCount() - 1));
        }
        BoundViewHelper.boundView(this, getWindow().getDecorView());
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    /** Starts cls with the extras of the given intent. */
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
