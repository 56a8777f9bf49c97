/*
 * startImagePagerActivity turns a list of beans into a list of image URLs and opens this screen
 * with a starting index; initView rebuilds the pages from those extras. Each page is a fresh
 * ImageView whose click goes to onClick, and a counter text tracks the current page.
 */
package com.solnefen.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.ImgTxtBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's images full screen, paged, starting at the tapped one. A tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.txt_index)
    TextView txtIndex;
    /**
     * URLs read from the intent in initView; the page count and the counter's denominator both
     * come from its size.
     */
    private ArrayList<String> urls;

    public static void startImagePagerActivity(Context context, List<ImgTxtBean> list, int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (ImgTxtBean bean : list) {
            // Each bean's content is taken as an image URL, so the list passed in should hold
            // image entries only; position indexes this same list.
            urls.add(bean.getContent());
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_pager);
    }

    @Override
    public void initView() {
        urls = getIntent().getStringArrayListExtra("urls");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so identity is the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(ImagePagerActivity.this);
                // Glide loads asynchronously; the view is added to the pager before the image
                // arrives.
                Glide.with(mContext).load(urls.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view when the pager drops it, matching the add in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: position 2 with 5 urls reads 3/5.
                txtIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // -1 (a text block) starts at the first image.
        int position = Math.max(getIntent().getIntExtra("position", 0), 0);
        viewPager.setCurrentItem(position);
        // Set by hand because the listener does not fire when the starting page is index 0, which
        // is already current.
        txtIndex.setText((position + 1) + "/" + urls.size());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
