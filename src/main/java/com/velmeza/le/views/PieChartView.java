/*
 * Builds a pie chart row that shows each slice as a percentage in white text, with an optional
 * title and a legend below the chart on the right. The five-argument constructor also hides slice
 * labels and sends value selections to a listener supplied by the caller. When onValueSelected is
 * called, it shows a SweetAlertDialog with the selected slice's label and value and logs the
 * selection. It reads context and mChartData, which only the ChartData constructors set.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;

public class PieChartView extends RelativeLayout implements OnChartValueSelectedListener {

	/**
	 * Used by onValueSelected to build the dialog; only the ChartData constructors set it.
	 */
	Context context;
	boolean isShowDialog = false;
	protected ChartData<?> mChartData;
	private Typeface mTf;
	
	private static class ViewHolder {
		PieChart chart;
		TextView title;
	}

	/**
	 * The AttributeSet constructors only call super: they inflate no layout and leave context,
	 * mChartData and mTf null.
	 */
	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * cd must be PieData, because it is cast for setData.
	 */
	public PieChartView(Context context, ChartData<?> cd, boolean is_showtitle, String title) {
		super(context);
		this.context = context;
		mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		
		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_item_piechart, this);

		holder.chart = (PieChart) findViewById(R.id.chart);
		holder.title = (TextView) findViewById(R.id.title);

		if (is_showtitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		holder.chart.setDescription("");
		// The hole radius is zero, so with the hole enabled only the white transparent circle
		// shows over the centre. Its radius of 30f is a percent of the pie radius in
		// MPAndroidChart.
		holder.chart.setHoleRadius(0f);
		holder.chart.setTransparentCircleRadius(30f);
		holder.chart.setTransparentCircleColor(Color.WHITE);
		holder.chart.setHoleColorTransparent(true);

		holder.chart.setCenterText("MPChart\nAndroid");
		holder.chart.setCenterTextTypeface(mTf);
		holder.chart.setCenterTextSize(18f);

		// The chart turns each entry into its share of the total, and PercentFormatter prints it
		// with a percent sign. For example, entries 30 and 90 show as 25.0 % and 75.0 %.
		holder.chart.setUsePercentValues(true);

		holder.chart.setDrawHoleEnabled(true);
		holder.chart.setDrawCenterText(false);
		mChartData.setValueFormatter(new PercentFormatter());
		mChartData.setValueTypeface(mTf);
		mChartData.setValueTextColor(Color.WHITE);

		holder.chart.setData((PieData)mChartData);
		Legend l = holder.chart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		l.setYEntrySpace(10f);
		l.setYOffset(10f);
		// Animates both axes over 900 ms each, and the animation redraws the chart.
		holder.chart.animateXY(900, 900);
	}
	
	/**
	 * Same as the four-argument constructor, except that it registers valueSelectedListener, hides
	 * the slice text and uses a legend Y offset of 5f instead of 10f.
	 */
	public PieChartView(Context context, ChartData<?> cd, boolean is_showtitle, String title, OnChartValueSelectedListener valueSelectedListener) {
		super(context);
		this.context = context;
		mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		
		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_item_piechart, this);

		holder.chart = (PieChart) findViewById(R.id.chart);
		holder.title = (TextView) findViewById(R.id.title);

		if (is_showtitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		holder.chart.setDescription("");
		holder.chart.setHoleRadius(0f);
		holder.chart.setTransparentCircleRadius(30f);
		holder.chart.setTransparentCircleColor(Color.WHITE);
		holder.chart.setHoleColorTransparent(true);

		holder.chart.setCenterText("MPChart\nAndroid");
		holder.chart.setCenterTextTypeface(mTf);
		holder.chart.setCenterTextSize(18f);

		holder.chart.setUsePercentValues(true);

		holder.chart.setDrawHoleEnabled(true);
		holder.chart.setDrawCenterText(false);
		holder.chart.setOnChartValueSelectedListener(valueSelectedListener);
		holder.chart.setDrawSliceText(false);
		mChartData.setValueFormatter(new PercentFormatter());
		mChartData.setValueTypeface(mTf);
		mChartData.setValueTextColor(Color.WHITE);

		holder.chart.setData((PieData)mChartData);
		Legend l = holder.chart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		l.setYEntrySpace(10f);
		l.setYOffset(5f);
		holder.chart.animateXY(900, 900);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// A null entry returns at once, so no dialog opens.
		if (e == null) return;
		final SweetAlertDialog sd = new SweetAlertDialog(this.context);
		sd.setCancelable(true);
		
		// The title is the x label at the entry's x index, so that index must be inside getXVals.
		// The content then reads, for example, "Value: 12.0, xIndex: 2, DataSet index: 0".
		sd.setTitleText(mChartData.getXVals().get(e.getXIndex()));
		sd.setContentText("Value: " + e.getVal() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);
		sd.setCanceledOnTouchOutside(true);
		sd.setOnBtnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button closes the dialog; the back key or a touch outside it also closes it.
				sd.cancel();
			}
		});
		
		sd.show();
		
		mChartData.getXVals().get(e.getXIndex());
		Log.i("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
				+ ", DataSet index: " + dataSetIndex);
	}

	@Override
	public void onNothingSelected() {
		Log.i("PieChart", "nothing selected");
	}
}
