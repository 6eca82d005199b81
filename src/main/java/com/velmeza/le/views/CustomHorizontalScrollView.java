/*
 * Each view copies its own scroll x to the view given to setLinkageHorizontalScrollView. Setting
 * the link on both views keeps them in step whichever one is dragged. With setTouchAble(false) a
 * view refuses both interception and touch handling, so it only moves when its partner scrolls it.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that copies its horizontal scroll onto a linked one (a table's title row
 * and body scroll together), and ignores touches while not touchable.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Null means no partner, and the scroll then stays with this view alone.
	 */
	private CustomHorizontalScrollView linkage;
	private boolean touchAble = true;

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTouchAble(boolean touchAble) {
		this.touchAble = touchAble;
	}

	public void setLinkageHorizontalScrollView(CustomHorizontalScrollView linkage) {
		this.linkage = linkage;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// scrollTo on an unchanged position does nothing, so two linked views do not loop
		if (linkage != null && linkage.getScrollX() != l) {
			linkage.scrollTo(l, linkage.getScrollY());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When touchAble is false the super call is skipped, so the gesture goes to children or
		// parent, and the view still follows scrollTo calls from its link.
		return touchAble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchAble && super.onTouchEvent(ev);
	}
}
