package com.solnefen.daishu.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * description: 限制小数位数
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int digits;

    public DecimalDigitsInputFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // Rejects the edit when it leaves more decimals than allowed.
        if (dot >= 0 && result.length() - dot - 1 > digits) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
