package com.solnefen.daishu.recycleviewutil;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * description: 在ScrollView中展开全部条目的LinearLayoutManager
 * (a wrap_content RecyclerView auto-measures and lays out every item with it)
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
