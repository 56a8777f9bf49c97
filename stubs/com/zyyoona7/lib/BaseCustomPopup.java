/* Stand-in for EasyPopup (com.zyyoona7.lib, not served): a PopupWindow built by subclasses: initAttributes() sets the layout and flags, initViews() wires the inflated views. */
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BaseCustomPopup {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width;
    private int height;
    private boolean focusAndOutsideEnable;

    protected BaseCustomPopup(Context context) {
        this.context = context;
    }

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    /** Builds the window: runs initAttributes(), then initViews() on the inflated layout. */
    public void createPopup() {
        initAttributes();
        popupWindow = new PopupWindow(contentView, width, height, focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupWindowDismiss();
            }
        });
        initViews(contentView);
    }

    protected void setContentView(int layoutId, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.width = width;
        this.height = height;
    }

    /** Focusable, and a touch outside dismisses it. */
    protected void setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int viewId) {
        return (T) contentView.findViewById(viewId);
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Called after the window is dismissed, however that happened. */
    public void onPopupWindowDismiss() {
    }
}
