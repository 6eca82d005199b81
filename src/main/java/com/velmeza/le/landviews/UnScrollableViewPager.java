/*
 * A ViewPager that ignores the user's swipes while scanScroll is false, yet still lets the
 * children of its pages receive touches.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off (setScanScroll(false)); setCurrentItem still works.
 */
public class UnScrollableViewPager extends ViewPager {
	private boolean scanScroll = true;

	public UnScrollableViewPager(Context context) {
		super(context);
	}

	public UnScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here and in onTouchEvent means the pager never starts a drag. While
		// switched off, the && skips the superclass call entirely.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}
}
