package com.lc.mingjianguser.view;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.model.Banner;

/**
 * One home banner page: the banner's picture.
 */
public class NetworkImageHolderView extends Holder<Banner> {

    private SimpleDraweeView image;

    public NetworkImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // The page layout may itself be the picture; otherwise the picture is added to fill it.
        if (itemView instanceof SimpleDraweeView) {
            image = (SimpleDraweeView) itemView;
        } else {
            image = new SimpleDraweeView(itemView.getContext());
            ((ViewGroup) itemView).addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * Banner pictures may come as a path relative to the server host, like the home ad's.
     */
    @Override
    public void updateUI(Banner data) {
        String url = data.picurl == null ? "" : data.picurl;
        image.setImageURI(url.startsWith("http") ? url : "http://app-host.example/" + url);
    }
}
