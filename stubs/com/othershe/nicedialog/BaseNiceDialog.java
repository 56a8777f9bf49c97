/* Stand-in for NiceDialog (not served): a DialogFragment showing a layout at the centre or the bottom; width/height in dp, 0 = full width / wrap height; touches outside cancel per setOutCancel. */
package com.othershe.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Nothing is saved across recreation here, so sizes and flags go back to their defaults;
     * NiceDialog keeps them in its saved state.
     */
    private int width;
    private int height;
    private boolean outCancel = true;
    private boolean showBottom;

    protected abstract int layoutId();

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(outCancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width > 0 ? (int) (width * density + 0.5f) : WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height > 0 ? (int) (height * density + 0.5f) : WindowManager.LayoutParams.WRAP_CONTENT;
        // A bottom dialog appears here without the slide-in animation NiceDialog gives it by
        // default.
        lp.gravity = showBottom ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(lp);
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "NiceDialog");
    }
}
