/*
 * Opens a year/month/day wheel picker inside frameLayout as soon as the view is set up. It returns
 * the chosen date, formatted by StringUtils.getTime, together with the caller's type extra.
 * initView reads type, builds the picker and shows it, and the selection callback sets the result
 * and finishes. Cancel, a tap on the overlay view and a pick all close through the overridden
 * finish, so each exit plays the same closing animation.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a year-month-day picker inside frameLayout and hands the picked date back to the caller
 * with result code RESULTCODE_0.
 */
public class PickTimeActivity extends BaseActivity {


    @BindView(R.id.view)
    View view;

    @BindView(R.id.framelayout)
    FrameLayout frameLayout;
    private TimePickerView pvTime;

    /**
     * Read from the launching intent with a default of 1 and echoed back unchanged in the result
     * intent.
     */
    private int type;


    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_time);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 1);
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The range is fifty years either side of the current year. If the current year is Y, the
        // wheels run from January 1 of Y-50 to December 1 of Y+50.
        startDate.set(selectedDate.get(Calendar.YEAR) - 50, 0, 1);
        endDate.set(selectedDate.get(Calendar.YEAR) + 50, 11, 1);

        // setDecorView below attaches the picker to frameLayout rather than the window root, so it
        // renders inside this activity's own layout.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                it = new Intent();
                it.putExtra("type", type);
                it.putExtra("time", StringUtils.getTime(date));
                // Callers must check for RESULTCODE_0 in onActivityResult. Cancel and outside taps finish
                // without setting a result.
                setResult(Const.RESULTCODE_0, it);
                finish();
            }
        }).addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(16)
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.color_f2))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.color_99))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_1a))//设置选中项的颜色
                .setType(new boolean[]{true, true, true, false, false, false})//年月日时分秒 的显示与否
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setDividerColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setDecorView(frameLayout)
                .build();
        pvTime.show();
        // The picker itself does not treat the Back key as cancel.
        pvTime.setKeyBackCancelable(false);
    }

    @Override
    @OnClick({R.id.view})
    public void onClick(View view) {
        // Only R.id.view is bound to this handler, so any other id falls through with no effect.
        if (view.getId() == R.id.view) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one on every close
        // path, including a successful pick.
        overridePendingTransition(R.anim.page_anima_bottom_out, 0);
    }
}
