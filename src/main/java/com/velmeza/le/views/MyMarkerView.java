/*
 * The chart calls refreshContent with the highlighted entry before drawing the marker, then places
 * it by the two offsets. Minus half the width and minus the full height put the marker's bottom
 * centre on the point.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.velmeza.la.R;

import java.text.DecimalFormat;

/**
 * Chart marker that shows the selected entry's value in the layout's tvContent, centred above
 * the point.
 */
public class MyMarkerView extends MarkerView {
	private final TextView tvContent;
	/**
	 * Shows at most two decimals and drops trailing zeros, so 12.5 shows as 12.5 and 3.0 as 3.
	 */
	private final DecimalFormat format = new DecimalFormat("0.##");

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		tvContent.setText(format.format(e.getVal()));
	}

	@Override
	public int getXOffset() {
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset() {
		return -getHeight();
	}
}
