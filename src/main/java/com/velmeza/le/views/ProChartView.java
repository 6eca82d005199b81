/*
 * Shows a DonutProgress ring with an optional title. The finished arc is green, the rest is blue,
 * and the ring starts at 0 degrees. updateView changes the max and progress of the ring that the
 * five-argument constructor inflated.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;

public class ProChartView extends RelativeLayout {
	private static class ViewHolder {
		DonutProgress chart;
		TextView title;
	}

	public ProChartView(final Context context, int max, int progress, boolean is_showtitle, String title) {
		super(context);
		
		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_item_proview, this);

		holder.chart = (DonutProgress) findViewById(R.id.pro_chart);
		holder.title = (TextView) findViewById(R.id.title);

		if (is_showtitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		// max is set before progress; for example, max 200 with progress 50 fills a quarter of the
		// ring.
		holder.chart.setMax(max);
		holder.chart.setProgress(progress);
		holder.chart.setFinishedStrokeColor(Color.parseColor("#8cba00"));
		holder.chart.setUnfinishedStrokeColor(Color.parseColor("#5bb6fd"));
		holder.chart.setStartingDegree(0);
	}
	
	/**
	 * Looks up pro_chart in the layout that the five-argument constructor inflated. The
	 * AttributeSet constructors inflate nothing, so findViewById returns null there. The stroke
	 * colors are not reset and keep their earlier values.
	 */
	public void updateView(int max, int progress) {
		final ViewHolder holder = new ViewHolder();
		holder.chart = (DonutProgress) findViewById(R.id.pro_chart);
		holder.chart.setMax(max);
		holder.chart.setProgress(progress);
		holder.chart.setStartingDegree(0);
	}

	public ProChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
