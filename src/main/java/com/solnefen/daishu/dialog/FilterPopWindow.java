/*
 * Drop-down panel for choosing a start and an end time. It shows two time fields and leaves the
 * actual picking to the host through ChooseCall. The host receives onTimeClick with 1 or 2, picks
 * a time, then calls setTime with the same index, which stores the value and shows it. Confirm
 * closes the panel and reports start and end, reset clears both, and every close also reports
 * onDismiss.
 */
package com.solnefen.daishu.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class FilterPopWindow extends BaseCustomPopup {
    Context mContext;
    ChooseCall chooseCall;
    TextView txt1;
    TextView txt2;
    RoundTextView txtReset;
    RoundTextView txtConfirm;
    View v;
    /**
     * Both start as empty strings and return to them on reset, so onConfirm passes "" for any side
     * not chosen.
     */
    String start="";
    String end="";

    public FilterPopWindow(Context context, ChooseCall chooseCall) {
        super(context);
        mContext=context;
        this.chooseCall=chooseCall;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pop_balance_filter, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
    }

    /**
     * Indices other than 1 and 2 are ignored; txt1 and txt2 are assigned only in initViews, so a
     * call before that would dereference null.
     */
    public void setTime(int i, String time){
        switch (i){
            case 1:
                start=time;
                txt1.setText(time);
                break;
            case 2:
                end=time;
                txt2.setText(time);
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        txt1=getView(R.id.txt_1);
        txt2=getView(R.id.txt_2);
        txtReset=getView(R.id.txt_reset);
        txtConfirm=getView(R.id.txt_confirm);
        v=getView(R.id.view);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCall.onTimeClick(1);
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCall.onTimeClick(2);
            }
        });

        // Reset clears the values and the fields but keeps the panel open and tells the host
        // nothing.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               start="";
               end="";
               txt1.setText("");
               txt2.setText("");
            }
        });
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() is called before onConfirm, so the host receives start and end after
                // the panel has been asked to close.
                dismiss();
                chooseCall.onConfirm(start,end);
            }
        });
        // Closing through this view skips onConfirm, so any chosen times stay in start and end
        // without being reported.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    @Override
    public void onPopupWindowDismiss() {
        super.onPopupWindowDismiss();
        chooseCall.onDismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N){
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],  location[1] + anchor.getHeight() + 0);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N){
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff,  location[1] + anchor.getHeight() + yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);

    }

    public interface ChooseCall{
        void onTimeClick(int i);
        void onConfirm(String start,String end);
        void onDismiss();
    }

}
