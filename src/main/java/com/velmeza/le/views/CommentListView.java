/*
 * Only onMeasure differs from a plain ListView; the three constructors pass straight through, so
 * the view can be made from code or from a layout.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView nested in a list row: it measures to the full height of all its rows and does not
 * scroll by itself.
 */
public class CommentListView extends ListView {

	public CommentListView(Context context) {
		super(context);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the size bits a MeasureSpec keeps below its two mode
		// bits. AT_MOST with so large a bound makes ListView measure every row and report their
		// summed height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
