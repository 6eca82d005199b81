// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/** Draws a frame with each data set as a line of text; a tap selects the x position under it. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
	protected T mData;
	protected String mDescription = "Description";
	protected Legend mLegend = new Legend();
	protected OnChartValueSelectedListener mListener;
	protected MarkerView mMarker;
	protected Entry mSelected;
	protected int mSelectedSet;
	protected float mTouchX, mTouchY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setDescription(String desc) { mDescription = desc; invalidate(); }
	public Legend getLegend() { return mLegend; }
	public T getData() { return mData; }
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mListener = l; }
	public void setMarkerView(MarkerView v) { mMarker = v; }
	/**
	 * These animation calls just redraw at once, whereas MPAndroidChart animates over the given
	 * duration.
	 */
	public void animateX(int durationMillis) { invalidate(); }
	public void animateY(int durationMillis) { invalidate(); }
	public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

	public void setData(T data) {
		mData = data;
		mSelected = null;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// no child views
	}

	/**
	 * Writes each data set as a line of text, where MPAndroidChart renders bars, slices or lines.
	 */
	@Override
	protected void onDraw(Canvas c) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
		c.drawRect(0, 0, getWidth() - 1, getHeight() - 1, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		float line = mPaint.getTextSize() * 1.4f, y = line;
		if (mData == null) {
			c.drawText("No chart data available.", 4, y, mPaint);
			return;
		}
		for (DataSet<? extends Entry> s : mData.getDataSets()) {
			c.drawText(text(s), 4, y, mPaint);
			y += line;
		}
		if (mDescription != null) c.drawText(mDescription, 4, getHeight() - 4, mPaint);
		if (mMarker != null && mSelected != null) {
			mMarker.refreshContent(mSelected, mSelectedSet);
			mMarker.draw(c, mTouchX, mTouchY);
		}
	}

	/** label: x1=v1 x2=v2 ... */
	private String text(DataSet<? extends Entry> s) {
		StringBuilder b = new StringBuilder(s.getLabel() == null ? "" : s.getLabel()).append(':');
		ValueFormatter f = s.getValueFormatter();
		List<String> xs = mData.getXVals();
		for (Entry e : s.getYVals()) {
			int x = e.getXIndex();
			b.append(' ').append(x >= 0 && x < xs.size() ? xs.get(x) : String.valueOf(x)).append('=');
			float[] parts = e instanceof BarEntry ? ((BarEntry) e).getVals() : null;
			if (parts == null) b.append(format(f, shownValue(s, e)));
			// a stacked bar shows each part, named by the set's stack labels: 男3/女2
			else for (int i = 0; i < parts.length; i++) {
				String[] names = ((BarDataSet) s).getStackLabels();
				b.append(i > 0 ? "/" : "").append(i < names.length ? names[i] : "").append(format(f, parts[i]));
			}
		}
		return b.toString();
	}

	private static String format(ValueFormatter f, float v) {
		return f != null ? f.getFormattedValue(v) : String.valueOf(v);
	}

	protected float shownValue(DataSet<? extends Entry> s, Entry e) {
		return e.getVal();
	}

	/** The x index under a point: the width is split evenly among the x positions. */
	protected int indexAt(float x, float y) {
		// Ignores axis offsets and zoom, which MPAndroidChart's touch mapping takes into account.
		return (int) (x * mData.getXVals().size() / Math.max(1, getWidth()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_UP selects, and the event is always consumed; MPAndroidChart also handles
		// drags, pinches and double taps.
		if (ev.getAction() == MotionEvent.ACTION_UP && mData != null) select(ev.getX(), ev.getY());
		return true;
	}

	private void select(float x, float y) {
		int xi = indexAt(x, y);
		mSelected = null;
		List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
		for (int i = 0; i < sets.size() && mSelected == null; i++)
			for (Entry e : sets.get(i).getYVals())
				if (e.getXIndex() == xi) {
					mSelected = e;
					mSelectedSet = i;
					break;
				}
		mTouchX = x;
		mTouchY = y;
		if (mListener != null) {
			if (mSelected != null) mListener.onValueSelected(mSelected, mSelectedSet, new Highlight(xi, mSelectedSet));
			else mListener.onNothingSelected();
		}
		invalidate();
	}
}
