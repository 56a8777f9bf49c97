package com.solnefen.daishu.recycleviewutil;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 在ScrollView中展开全部条目的GridLayoutManager
 * (measured without a limit in height, as inside a ScrollView, it lays out every row, so a
 * wrap_content RecyclerView is as tall as all its rows)
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) {
            extraLayoutSpace[1] = Integer.MAX_VALUE / 2;
        }
    }
}
