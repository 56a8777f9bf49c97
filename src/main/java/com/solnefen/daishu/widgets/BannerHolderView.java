/*
 * ConvenientBanner page holder showing a BannerBean's adv_img through Glide. createView builds the
 * page's ImageView and UpdateUI fills that same view, so the library must call createView first on
 * each holder.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.solnefen.daishu.bean.BannerBean;
import com.solnefen.daishu.util.StringUtils;

import java.util.List;

/**
 * Page of the home tab's banner (IndexFragment): one image filling the banner.
 */
public class BannerHolderView implements Holder<BannerBean> {
    private ImageView imageView;

    /** The pages' data comes to UpdateUI one by one; the list is not kept. */
    public BannerHolderView(Context context, List<BannerBean> banners) {
    }

    @Override
    public View createView(Context context) {
        // CENTER_CROP fills the page and crops the overflow rather than leaving bars.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        StringUtils.loadImg(context, data.getAdv_img(), imageView);
    }
}
