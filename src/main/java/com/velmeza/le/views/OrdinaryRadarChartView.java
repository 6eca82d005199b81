/*
 * Builds a radar chart row from a layout and fills it with the caller's RadarData. The constructor
 * styles the chart, its axes and its legend. A RadarChartParam decides whether the title, the
 * radio group and three tappable point labels are shown. Tapping a label opens a RadarDialog for
 * the param's type and a fixed position. The constructor inflates the layout and loads the mTf
 * typeface, and updateViews then looks up that chart and reuses the typeface.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.base.RadarDialog;
import com.velmeza.le.model.RadarChartParam;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.RadarData;

public class OrdinaryRadarChartView extends RelativeLayout {
	/**
	 * Data passed to the constructor; it must be RadarData, because it is cast for setData.
	 */
	protected ChartData<?> mChartData;
	private Typeface mTf;

	/**
	 * Holds the views found in the inflated layout for one call only; a new holder is created in
	 * each method, so nothing is kept between calls.
	 */
	private static class ViewHolder {
		RadarChart chart;
		TextView title;
		RadioGroup group;
		TextView point1;
		TextView point2;
		TextView point3;
		TextView tvvalue;
	}

	/**
	 * cd must be RadarData with at least three x labels, because indexes 0, 1 and 2 are read
	 * below; fewer labels throw IndexOutOfBoundsException.
	 */
	public OrdinaryRadarChartView(final Context context, ChartData<?> cd, RadarChartParam param) {
		super(context);

		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_item_radarchart, this);

		mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		
		holder.group = (RadioGroup) findViewById(R.id.radiogroup);
		holder.title = (TextView) findViewById(R.id.title);
		holder.chart = (RadarChart) findViewById(R.id.chart);
		holder.tvvalue = (TextView) findViewById(R.id.value);

		holder.chart.setDescription("");
		holder.chart.setWebLineWidth(0f);
		holder.chart.setWebLineWidthInner(0f);
		holder.chart.setWebAlpha(150);
		
		holder.chart.setData((RadarData)mChartData);
		holder.chart.setRotationEnabled(false);

		XAxis xAxis = holder.chart.getXAxis();
		
		xAxis.setTypeface(mTf);
		xAxis.setTextSize(12f);
		xAxis.setDrawGridLines(false);

		YAxis yAxis = holder.chart.getYAxis();
		yAxis.setTypeface(mTf);
		yAxis.setLabelCount(5);
		yAxis.setTextSize(12f);
		yAxis.setStartAtZero(true);
		yAxis.setDrawLabels(false);
		yAxis.setDrawGridLines(false);

		Legend l = holder.chart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setTypeface(mTf);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		l.setEnabled(false);

		boolean is_showtitle = param.isTitleEnable();
		final String title = param.getTitle();
		boolean is_showgroup = param.isSelectionEnable();

		if (is_showtitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (is_showgroup) {
			holder.group.setVisibility(View.VISIBLE);
		} else {
			holder.group.setVisibility(View.GONE);
		}
		
		holder.point1 = (TextView) findViewById(R.id.point1);
		holder.point2 = (TextView) findViewById(R.id.point2);
		holder.point3 = (TextView) findViewById(R.id.point3);

		final Context fcontext = context;
		final RadarChartParam fparam = param;
		
		// If the chart is not clickable, the three label views are made INVISIBLE, which keeps
		// their space in the layout, and the chart draws its own x-axis labels. If it is
		// clickable, the views take the place of the axis labels.
		if(!fparam.isClickable()){
			holder.point1.setVisibility(View.INVISIBLE);
			holder.point2.setVisibility(View.INVISIBLE);
			holder.point3.setVisibility(View.INVISIBLE);
			xAxis.setDrawLabels(true);
		}
		else xAxis.setDrawLabels(false);
		
		// The labels are not filled in index order: point2 shows x label 2 and point3 shows x
		// label 1. The listeners below pass positions 0, 1 and 2 for point1, point2 and point3.
		holder.point1.setText(cd.getXVals().get(0));
		holder.point2.setText(cd.getXVals().get(2));
		holder.point3.setText(cd.getXVals().get(1));
		
		holder.point1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isClickable is checked again at tap time, so its current value, not the one at
				// construction, decides whether a dialog opens.
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getType(), 0);
			}
		});
		
		holder.point2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getType(), 1);
			}
		});
		
		holder.point3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getType(), 2);
			}
		});
		
		holder.tvvalue.setText(String.valueOf(fparam.getValue()));
	
		// Requests a redraw so the new data and styling are shown.
		holder.chart.invalidate();
	}

	/**
	 * Replaces the chart's data and restyles it with thicker web lines and 9f text, using mTf from
	 * the constructor. The point labels and the value text are not touched, so they keep what the
	 * constructor set.
	 */
	public void updateViews(Context context, ChartData<?> cd) {
		final ViewHolder holder = new ViewHolder();
		holder.chart = (RadarChart) findViewById(R.id.chart);

		holder.chart.setDescription("");
		holder.chart.setWebLineWidth(1.5f);
		holder.chart.setWebLineWidthInner(0.75f);
		holder.chart.setWebAlpha(100);
		
		// cd must be RadarData, or this cast throws ClassCastException.
		holder.chart.setData((RadarData)cd);
		holder.chart.invalidate();

		XAxis xAxis = holder.chart.getXAxis();
		xAxis.setTypeface(mTf);
		xAxis.setTextSize(9f);

		YAxis yAxis = holder.chart.getYAxis();
		yAxis.setTypeface(mTf);
		yAxis.setLabelCount(5);
		yAxis.setTextSize(9f);
		yAxis.setStartAtZero(true);

		Legend l = holder.chart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setTypeface(mTf);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
	}
	
	/**
	 * Opens a RadarDialog with the dialog style, passing the param type and the tapped position.
	 */
	private void openRadarDia(Context context, String type, int pos){
		RadarDialog dialog = new RadarDialog(context, R.style.dialog, type, pos);
		dialog.show();
	}
}
