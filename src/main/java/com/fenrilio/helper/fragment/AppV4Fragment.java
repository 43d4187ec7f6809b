package com.fenrilio.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Fragment whose view is inflated from layoutId(), scaled once and bound to its @BoundView
 * fields (isClick sets this fragment as listener).
 */
public abstract class AppV4Fragment extends Fragment {

    public AppV4Fragment() {
    }

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ScaleScreenHelperFactory.getInstance().loadView(inflater.inflate(layoutId(), container, false));
        BoundViewHelper.boundView(this, view);
        return view;
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
