/* Stand-in for Android-PickerView (not served): builds the time picker: a bottom panel with cancel/confirm and NumberPicker wheels for the fields setType turns on. */
package com.bigkoo.pickerview.builder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    /** Wheel order: year, month, day, hour, minute, second. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {0, 0, 1, 0, 0, 0};
    private static final int[] MAX = {Integer.MAX_VALUE, 11, 31, 23, 59, 59};
    private final Context context;
    private final OnTimeSelectListener listener;
    private View.OnClickListener cancelListener;
    private Calendar date = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;
    private float lineSpacing;
    private int textSize;
    private int titleBgColor = 0xFFF5F5F5;
    private int cancelColor;
    private int submitColor;
    private int centerColor;
    private int dividerColor;
    private boolean[] type;
    private String[] labels;
    private ViewGroup decorView;
    private final int[] values = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Without a range the library falls back to default year bounds; here refresh reads both ends,
     * so this call must come before build.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    /** In sp. */
    public TimePickerBuilder setContentTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        centerColor = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        // The library shows year, month and day when setType is not called; here build reads type
        // for every wheel, so it must be set first.
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** In the library, true shows each label once beside its wheel; here labels always follow each value on its wheel. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerView build() {
        final float density = context.getResources().getDisplayMetrics().density;
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        for (int i = 0; i < 6; i++) values[i] = date.get(FIELDS[i]);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = button("取消", cancelColor);
        TextView submit = button("确定", submitColor);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);

        final Paint paint = new Paint();
        paint.setColor(dividerColor);
        paint.setStrokeWidth(density);
        // The two lines around the middle row of the wheels.
        LinearLayout row = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                canvas.drawLine(0, getHeight() / 3f, getWidth(), getHeight() / 3f, paint);
                canvas.drawLine(0, getHeight() * 2 / 3f, getWidth(), getHeight() * 2 / 3f, paint);
            }
        };
        // The content text size stays 0 here unless setContentTextSize is called, which gives the
        // wheels no height; the library starts from its own default size.
        int wheelHeight = (int) (3 * textPx * (1 + lineSpacing));
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextSize(textPx);
            // Every row takes the centre colour here; the library paints the rows off the centre
            // with its separate outer text colour.
            wheel.setTextColor(centerColor);
            wheel.setSelectionDividerHeight(0);
            final int field = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[field] = newVal;
                    refresh();
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        row.setGravity(Gravity.CENTER_VERTICAL);
        refresh();
        for (NumberPicker wheel : wheels) if (wheel != null) wheel.setWrapSelectorWheel(false);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        panel.addView(row);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ViewGroup decor = decorView != null ? decorView : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        final TimePickerView picker = new TimePickerView(decor, root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(v);
                picker.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(values[0], values[1], values[2], values[3], values[4], values[5]);
                chosen.set(Calendar.MILLISECOND, 0);
                listener.onTimeSelect(chosen.getTime(), v);
                picker.dismiss();
            }
        });
        return picker;
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** Keeps every field inside the range (bounds apply while the fields above sit on the range's ends) and refills the wheels. */
    private void refresh() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = MIN[i], max = MAX[i];
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (atStart) min = Math.max(min, startDate.get(FIELDS[i]));
            if (atEnd) max = Math.min(max, endDate.get(FIELDS[i]));
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart &= values[i] == startDate.get(FIELDS[i]);
            atEnd &= values[i] == endDate.get(FIELDS[i]);
            NumberPicker wheel = wheels[i];
            if (wheel == null) continue;
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int shown = i == 1 ? v + 1 : v;
                texts[v - min] = shown + labels[i];
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(texts);
            wheel.setValue(values[i]);
        }
    }
}
