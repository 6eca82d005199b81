/*
 * Shows a line chart with an optional title and selection group, set up once from a ChartData and
 * a ChartParam and later rebound through updateViews. The constructor inflates the layout and
 * applies the title and group visibility from the param. It then fixes the chart's look: no zoom,
 * x labels at the bottom, right axis off, and a left axis padded 10 units beyond the data range.
 * updateViews needs a view built by that constructor, since it reuses the typeface and looks the
 * chart up by id again.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.views.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

public class PadLineVisitChartView extends RelativeLayout {
	/**
	 * Loaded from assets by the data constructor; the other two constructors leave it null.
	 */
	private Typeface mTf;
	/**
	 * Data given at construction; updateViews draws new data without replacing this field.
	 */
	protected ChartData<?> mChartData;
	/**
	 * Filled from the layout and left public for callers to set; this class writes no text to
	 * them.
	 */
	public TextView learningNum;
	public TextView bestMajor;
	public TextView bestClass;

	public PadLineVisitChartView(Context context, ChartData<?> cd,
			ChartParam info) {
		super(context);
		mTf = Typeface
				.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		// The holder is local and dropped after the constructor, so updateViews finds the chart
		// again by id.
		PadLineVisitChartView.ViewHolder holder = new PadLineVisitChartView.ViewHolder();
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.list_item_padvisitlinechart, this);
		holder.chart = (LineChart) this.findViewById(R.id.chart);
		holder.group = (RadioGroup) this.findViewById(R.id.radiogroup);
		holder.title = (TextView) this.findViewById(R.id.title);
		learningNum = (TextView) this.findViewById(R.id.learning_num);
		bestMajor = (TextView) this.findViewById(R.id.best_major);
		bestClass = (TextView) this.findViewById(R.id.best_class);

		final boolean is_showtitle = info.isTitleEnable();
		final String title = info.getTitle();
		boolean is_showgroup = info.isSelectionEnable();

		if (is_showtitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (is_showgroup)
			holder.group.setVisibility(View.VISIBLE);
		else
			holder.group.setVisibility(View.GONE);

		MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view);
		holder.chart.setMarkerView(mv);

		holder.chart.setDescription("");

		holder.chart.setDrawGridBackground(false);

		// All zoom gestures are off, so the padded axis range set below stays what the user sees.
		holder.chart.setDoubleTapToZoomEnabled(false);

		holder.chart.setScaleYEnabled(false);
		holder.chart.setScaleXEnabled(false);
		holder.chart.setPinchZoom(false);

		XAxis xAxis = holder.chart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setTextColor(Color.GRAY);

		YAxis leftAxis = holder.chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		leftAxis.setLabelCount(4);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(false);
		leftAxis.setTextColor(Color.GRAY);
		leftAxis.setValueFormatter(new MyValueFormatter());
		// With start-at-zero off the axis follows the padded range: data from 20 to 80 gives an
		// axis from 10 to 90, and a minimum of 5 gives -5.
		leftAxis.setStartAtZero(false);
		leftAxis.setAxisMaxValue(mChartData.getYMax() + 10);
		leftAxis.setAxisMinValue(mChartData.getYMin() - 10);

		YAxis rightAxis = holder.chart.getAxisRight();
		rightAxis.setTypeface(mTf);
		rightAxis.setLabelCount(5);
		rightAxis.setDrawGridLines(false);
		rightAxis.setEnabled(false);

		// The data must be a LineData, or this cast throws.
		holder.chart.setData((LineData) mChartData);
		// A single data set needs no legend; the position below still applies when updateViews
		// turns the legend on.
		if (holder.chart.getData().getDataSets().size() == 1) {
			holder.chart.getLegend().setEnabled(false);
		}
		holder.chart.getLegend().setPosition(LegendPosition.BELOW_CHART_RIGHT);
		holder.chart.animateX(750);
	}

	public PadLineVisitChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PadLineVisitChartView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Rebinds new data to the existing chart and always shows the legend. The left axis min and
	 * max follow the new data, 10 units beyond it as in the constructor. The label count moves
	 * from 4 to 5.
	 */
	public void updateViews(Context context, ChartData<?> cd) {
		// Settings not repeated here, such as zoom, marker, grey text and the left axis
		// start-at-zero flag, keep the values the constructor gave the same chart object.
		PadLineVisitChartView.ViewHolder holder = new PadLineVisitChartView.ViewHolder();
		holder.chart = (LineChart) this.findViewById(R.id.chart);

		holder.chart.setDescription("");

		holder.chart.setDrawGridBackground(false);

		XAxis xAxis = holder.chart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);

		YAxis leftAxis = holder.chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		leftAxis.setLabelCount(5);
		leftAxis.setAxisMaxValue(cd.getYMax() + 10);
		leftAxis.setAxisMinValue(cd.getYMin() - 10);
		YAxis rightAxis = holder.chart.getAxisRight();
		rightAxis.setTypeface(mTf);
		rightAxis.setLabelCount(5);
		rightAxis.setDrawGridLines(false);

		holder.chart.setData((LineData) cd);
		holder.chart.getLegend().setEnabled(true);
		holder.chart.animateX(750);
	}

	/**
	 * Holds the views the constructor configures; its fields are private, so only this class fills
	 * them.
	 */
	public static class ViewHolder {
		private LineChart chart;
		private TextView title;
		private RadioGroup group;
	}

}
