/*
 * Builds a five-axis radar chart row with a white web. The constructor shows five label views,
 * each with an icon above its text. The param type picks which icon array is used, and tapping a
 * label opens a PentagonRadarDialog with that label's title and description. A RadarChartParam
 * controls the title, the radio group and whether the labels are shown and tappable. updateViews
 * later swaps the data of the chart that the constructor inflated.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.base.PentagonRadarDialog;
import com.velmeza.le.model.RadarChartParam;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.RadarData;

public class PentagonRadarChartView extends RelativeLayout {
	protected ChartData<?> mChartData;
	private Typeface mTf;
	/**
	 * Icon resource array picked by the param type in the constructor; it is recycled there once
	 * the fifth drawable is loaded.
	 */
	private TypedArray icons;
	
	private static class ViewHolder {
		RadarChart chart;
		TextView title;
		RadioGroup group;
		TextView point1;
		TextView point2;
		TextView point3;
		TextView point4;
		TextView point5;
		TextView tvvalue;
	}

	/**
	 * cd must be RadarData with at least five x labels. getTitleinfo and getDescinfo must each
	 * hold five entries, because indexes 0 to 4 are read when a label is tapped.
	 */
	public PentagonRadarChartView(final Context context, ChartData<?> cd, RadarChartParam param) {
		super(context);

		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_item_pentagonradarchart, this);

		mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		
		holder.group = (RadioGroup) findViewById(R.id.radiogroup);
		holder.title = (TextView) findViewById(R.id.title);
		holder.chart = (RadarChart) findViewById(R.id.chart);
		holder.tvvalue = (TextView) findViewById(R.id.value);

		holder.chart.setDescription("");
		holder.chart.setWebLineWidth(0.1f);
		holder.chart.setWebLineWidthInner(0.1f);
		// The outer and inner web lines are white at alpha 200 and only 0.1f wide.
		holder.chart.setWebColor(Color.WHITE);
		holder.chart.setWebColorInner(Color.WHITE);
		holder.chart.setWebAlpha(200);
		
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
		yAxis.setDrawLabels(false);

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
		holder.point4 = (TextView) findViewById(R.id.point4);
		holder.point5 = (TextView) findViewById(R.id.point5);

		final Context fcontext = context;
		final RadarChartParam fparam = param;
		
		// If the chart is not clickable, the five label views are made INVISIBLE but keep their
		// layout space, and the chart draws its own x-axis labels. Otherwise the views replace the
		// axis labels.
		if(!fparam.isClickable()){
			holder.point1.setVisibility(View.INVISIBLE);
			holder.point2.setVisibility(View.INVISIBLE);
			holder.point3.setVisibility(View.INVISIBLE);
			holder.point4.setVisibility(View.INVISIBLE);
			holder.point5.setVisibility(View.INVISIBLE);
			xAxis.setDrawLabels(true);
		}
		else xAxis.setDrawLabels(false);
		
		// The labels map in index order: point1 gets x label 0 and point5 gets x label 4.
		holder.point1.setText(cd.getXVals().get(0));
		holder.point2.setText(cd.getXVals().get(1));
		holder.point3.setText(cd.getXVals().get(2));
		holder.point4.setText(cd.getXVals().get(3));
		holder.point5.setText(cd.getXVals().get(4));
		
		//metadata initialize
		if(fparam.getType().equals("M-SERI")) icons = getContext().getResources().obtainTypedArray(R.array.index_item_mseri);
		else if(fparam.getType().equals("C-SERI")) icons = getContext().getResources().obtainTypedArray(R.array.index_item_cseri);
		else if(fparam.getType().equals("S-SERI")) icons = getContext().getResources().obtainTypedArray(R.array.index_item_sseri);
		else if(fparam.getType().equals("T-SERI")) icons = getContext().getResources().obtainTypedArray(R.array.index_item_tseri);
		
        // The type must be one of the four strings above, or icons stays null and this line throws
        // NullPointerException. A missing entry gives the default -1, which getDrawable cannot
        // resolve and so throws Resources.NotFoundException.
        Drawable icon = getResources().getDrawable(icons.getResourceId(0, -1));
        // setCompoundDrawables draws at the drawable's own bounds, which start at zero size. The
        // bounds are therefore set to the minimum size first, and the icon goes in the top slot,
        // above the text.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point1.setCompoundDrawables(null, icon, null, null);
        
		icon = getResources().getDrawable(icons.getResourceId(1, -1));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point2.setCompoundDrawables(null, icon, null, null);
        
		icon = getResources().getDrawable(icons.getResourceId(2, -1));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point3.setCompoundDrawables(null, icon, null, null);
        
		icon = getResources().getDrawable(icons.getResourceId(3, -1));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point4.setCompoundDrawables(null, icon, null, null);
        
		icon = getResources().getDrawable(icons.getResourceId(4, -1));
		// The TypedArray is recycled only after its last getResourceId call, because it must not
		// be read after recycle. The drawable is already loaded, so the lines below only use icon.
		icons.recycle();
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point5.setCompoundDrawables(null, icon, null, null);
		
		holder.point1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The title and description are taken at the same index as the label, here 0, so
				// point N opens entry N-1 of each array.
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getTitleinfo()[0], fparam.getDescinfo()[0]);
			}
		});
		
		holder.point2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getTitleinfo()[1], fparam.getDescinfo()[1]);
			}
		});
		
		holder.point3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getTitleinfo()[2], fparam.getDescinfo()[2]);
			}
		});
		
		holder.point4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getTitleinfo()[3], fparam.getDescinfo()[3]);
			}
		});
		
		holder.point5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isClickable is checked again at tap time, so its current value decides whether
				// the dialog opens.
				if(fparam.isClickable()) openRadarDia(fcontext, fparam.getTitleinfo()[4], fparam.getDescinfo()[4]);
			}
		});
		
		holder.tvvalue.setText(String.valueOf(fparam.getValue()));
	
		holder.chart.invalidate();
	}

	/**
	 * Replaces the chart's data and restyles it with thicker web lines and 9f text, using mTf from
	 * the constructor. The labels, icons and value text keep what the constructor set.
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
	 * Opens a PentagonRadarDialog with the dialog style, showing the given title and description.
	 */
	private void openRadarDia(Context context, String title, String desc){
		PentagonRadarDialog dialog = new PentagonRadarDialog(context, R.style.dialog, title, desc);
		dialog.show();
	}
}
