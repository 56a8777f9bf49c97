/*
 * Draws its own download bar beneath the text. setState chooses what the text says, setProgress
 * updates the percentage used by both the bar and the text, and onDraw paints the bar only in
 * state 1.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button of the update dialog. State 0 shows the text given in the layout, 1 the download
 * progress (a darkened part of the width and the percentage), 3 that the file is ready to install.
 */
public class DownloadProgressButton extends AppCompatTextView {
    public int mCurrentState;
    private int mProgress;
    private final CharSequence mText;
    private final Paint mPaint = new Paint();

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's text is captured here so that state 0 can restore it.
        mText = getText();
        mPaint.setColor(0x33000000);
    }

    public void setState(int state) {
        mCurrentState = state;
        if (state == 0) {
            // Returning to state 0 resets progress, so the next download starts its bar at 0.
            mProgress = 0;
        }
        setText(state == 0 ? mText : state == 3 ? "立即安装" : mProgress + "%");
    }

    public int getProgress() {
        return mProgress;
    }

    /** progress: 0 to 100. */
    public void setProgress(int progress) {
        mProgress = progress;
        setText(progress + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentState == 1) {
            // The bar width is the progress share of the view: a width of 300 at 40 gives 120 px.
            // It is drawn before super so the text lies on top.
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
