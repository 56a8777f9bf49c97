package com.solnefen.daishu.recycleviewutil;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 在ScrollView中展开全部条目的LinearLayoutManager
 * (measured without a limit, as inside a ScrollView, it lays out every item, so a wrap_content
 * RecyclerView is as long as all its items)
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if ((getOrientation() == VERTICAL ? getHeightMode() : getWidthMode()) == View.MeasureSpec.UNSPECIFIED) {
            extraLayoutSpace[1] = Integer.MAX_VALUE / 2;
        }
    }
}
