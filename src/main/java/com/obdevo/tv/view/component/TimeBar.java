package com.obdevo.tv.view.component;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title bar's clock (hours and minutes), brought up to date every few seconds while shown.
 */
public class TimeBar extends TextView {
	private final Runnable tick = new ClockTick(this);

	public TimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void update() {
		setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
		postDelayed(tick, 10 * 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		update();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
