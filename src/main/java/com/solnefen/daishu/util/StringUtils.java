/*
 * Static helpers for screens: number and date text, Glide image loading, hiding the keyboard, and
 * checking whether an EditText's text is taller than its box.
 */
package com.solnefen.daishu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 金额，最多两位小数：12.5×3 显示 37.5
     */
    public static String formatDouble(double d) {
        return format("0.##", d);
    }

    /**
     * 折扣，最多一位小数：8.5 显示 8.5
     */
    public static String formatDouble1(double d) {
        return format("0.#", d);
    }

    /**
     * 粮票，固定两位小数
     */
    public static String formatDouble2(double d) {
        return format("0.00", d);
    }

    /**
     * 千分位，两位小数：12345.6 显示 12,345.60
     */
    public static String fmtMicrometer(double d) {
        return format("#,##0.00", d);
    }

    /**
     * Every format rounds half up, so 0.125 gives "0.13" with "0.##". A '#' digit drops trailing
     * zeros (2.0 gives "2"), while a '0' digit keeps them (3 gives "3.00" in formatDouble2).
     */
    private static String format(String pattern, double d) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }

    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImg(Context context, String url, ImageView imageView, int placeholder) {
        // The placeholder also serves as the error image, so a failed load leaves the placeholder
        // showing.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyBorder(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 输入框内容是否超出可见高度（可上下滚动）
     */
    public static boolean canVerticalScroll(EditText editText) {
        // The extent is the height left for text inside the compound paddings: a height of 200
        // with paddings of 10 and 10 gives 180, so a text layout 250 high returns true. Before the
        // first layout, getLayout() is null and the result is false.
        int extent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        return editText.getLayout() != null && editText.getLayout().getHeight() > extent;
    }
}
