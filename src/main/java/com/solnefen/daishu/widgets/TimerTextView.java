/*
 * Counts down from a duration in milliseconds and shows the time left, ticking once a second.
 * setTimes splits the duration into day, hour, minute and second fields. start runs the view
 * itself as a Runnable; each run takes one second off, shows the result, and posts itself again
 * after 1000 ms. The chain ends when stop clears isRun, or when the time reaches zero and the
 * callback is told.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TimerTextView extends AppCompatTextView implements Runnable{

	private int second, minute, hour, day;
	private boolean	isRun = false;
	CountdownCallBack callBack;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTimes(long times) {
		// Example: 90061000 ms is 90061 s, which gives second 1, minute 1, hour 1 and day 1. Any
		// remainder under a second is dropped.
		second = (int) (times / 1000) % 60;
		minute = (int) (times / 1000 / 60 % 60);
		hour = (int) ((times / 1000 / 3600) % 24);
		day = (int) (times / 1000 / 3600 / 24);

	}
	public void setTimes(long times, CountdownCallBack callBack) {
		second = (int) (times / 1000) % 60;
		minute = (int) (times / 1000 / 60 % 60);
		hour = (int) ((times / 1000 / 3600) % 24);
		day = (int) (times / 1000 / 3600 / 24);
		this.callBack = callBack;
	}

	/**
	 * Days are shown only when above 0, and every field under 10 gets a leading zero. Example:
	 * "01天01:01:01", or "05:03:09" when there are no days.
	 */
	public String showTime() {
		StringBuilder builder = new StringBuilder();
		if (day > 0) {
			if (day > 9) {
				builder.append(day);
			} else {
				builder.append("0" + day);
			}
			builder.append("天");
		}
		if (hour > 9) {
			builder.append(hour);
		} else {
			builder.append("0" + hour);
		}
		builder.append(":");
		if (minute > 9) {
			builder.append(minute);
		} else {
			builder.append("0" + minute);
		}
		builder.append(":");
		if (second > 9) {
			builder.append(second);
		} else {
			builder.append("0" + second);
		}
		return builder.toString();
	}

	private void countdown() {
		// When a borrow happens, second is set to 60 so that the decrement below leaves 59. At all
		// zeros the method returns before decrementing, so finish fires one tick after 00:00:00 is
		// shown.
		if (second == 0) {
			if (minute == 0) {
				if (hour == 0) {
					if (day == 0) {
						isRun = false;
						if(callBack != null)
							callBack.finish();
						return;
					}
					day--;
					hour = 23;
					minute = 59;
					second = 60;
				} else {
					hour--;
					minute = 59;
					second = 60;
				}
			} else {
				minute--;
				second = 60;
			}
		}
		second--;
	}

	public boolean isRun() {
		return isRun;
	}

	/**
	 * The first tick counts down at once, so the first text shown is one second below the set
	 * time. A tick still pending from an earlier start is dropped, so only one chain runs.
	 */
	public void start() {
		isRun = true;
		this.removeCallbacks(this);
		this.run();
	}

	public void stop() {
		isRun = false;
	}

	@Override
	public void run() {
		if (isRun) {
			countdown();
			setText(showTime());
			this.postDelayed(this, 1000);
		} else {
			// After stop, the next pending run ends here and does not post again.
			this.removeCallbacks(this);
		}
	}

	public interface CountdownCallBack {
		void finish();
	}

}
