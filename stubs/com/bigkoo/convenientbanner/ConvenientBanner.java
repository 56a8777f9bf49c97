/* Stand-in for ConvenientBanner (not served): a FrameLayout with a looping ViewPager of holder pages, auto-turning and an optional dot indicator. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends FrameLayout {
    /** The dots are always centred at the bottom. */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    /** A looping banner has this many rounds of its pages and starts in the middle one. */
    private static final int ROUNDS = 1000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private CBViewHolderCreator creator;
    private List<?> datas = new ArrayList<>();
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;
    private int[] indicatorIds;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnItemClickListener itemClickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null)
                    pageChangeListener.onPageScrolled(index(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                showDot(index(position));
                if (pageChangeListener != null) pageChangeListener.onPageSelected(index(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    private boolean looping() {
        return canLoop && datas.size() > 1;
    }

    /** Data index of a pager position. */
    private int index(int position) {
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> datas) {
        this.creator = creator;
        this.datas = new ArrayList<>(datas);
        pager.setAdapter(new PagesAdapter());
        pager.setCurrentItem(looping() ? this.datas.size() * (ROUNDS / 2) : 0, false);
        return this;
    }

    /**
     * In ConvenientBanner the change reaches the pages already set; here it only counts at the
     * next setPages call.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public ConvenientBanner startTurning(long time) {
        turningTime = time;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, time);
        return this;
    }

    /** Pages can always be swiped. */
    public ConvenientBanner setManualPageable(boolean manual) {
        return this;
    }

    /** ids: {unselected dot, selected dot} drawables. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicator.removeAllViews();
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            indicator.addView(dot);
        }
        showDot(index(pager.getCurrentItem()));
        return this;
    }

    /**
     * ConvenientBanner's align values can also put the dots at the left or right; this stub has
     * only the centre value and ignores the argument.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void showDot(int index) {
        if (indicatorIds == null) return;
        for (int i = 0; i < indicator.getChildCount(); i++)
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == index ? 1 : 0]);
    }

    /** A turning banner stops while it is out of the window and goes on when it is back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) startTurning(turningTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** Turning pauses while a finger is on the banner. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (turning) {
            removeCallbacks(turn);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) postDelayed(turn, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? datas.size() * ROUNDS : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = index(position);
            Holder<Object> holder = (Holder<Object>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), index, datas.get(index));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(index);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
