package com.solnefen.daishu.recycleviewutil;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * description: 在ScrollView中展开全部条目的GridLayoutManager
 * (a wrap_content RecyclerView auto-measures and lays out every item with it)
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
