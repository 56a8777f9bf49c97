/*
 * Sets its defaults in the constructor, after the layout attributes have been applied, so it can
 * tell whether the layout chose imeOptions.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box: one line, and the keyboard's action key is "search" (IME_ACTION_SEARCH, which the
 * callers' editor-action listeners wait for) unless the layout sets imeOptions.
 */
public class SearchEditText extends AppCompatEditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single-line field lets the keyboard show the action key instead of a newline key.
        setSingleLine();
        if (getImeOptions() == EditorInfo.IME_NULL) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }
}
