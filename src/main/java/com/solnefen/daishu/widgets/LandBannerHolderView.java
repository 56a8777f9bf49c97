/*
 * Adds nothing to BannerHolderView, so land banner pages are the same centre-cropped images loaded
 * from adv_img.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;

import com.solnefen.daishu.bean.BannerBean;

import java.util.List;

/**
 * Page of the land banners (LandFragment, LandDetailActivity): shown as the home tab's banner pages.
 */
public class LandBannerHolderView extends BannerHolderView {

    public LandBannerHolderView(Context context, List<BannerBean> banners) {
        super(context, banners);
    }
}
