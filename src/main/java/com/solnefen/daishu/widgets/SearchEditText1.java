/*
 * Only passes its arguments to SearchEditText, so every search-box default comes from there.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box as used by the login and search-dynamic screens; behaves as SearchEditText.
 */
public class SearchEditText1 extends SearchEditText {

    public SearchEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
