/*
 * Builds a line-chart card from prepared chart data and a ChartParam. The card has an optional
 * title bar with a warning badge, an optional radio group and a styled LineChart. The constructor
 * does all setup once; updateViews later puts new data into the same chart and reapplies only part
 * of that styling. mTf and the inflated layout come from the data-taking constructor, so
 * updateViews works only on a view built by it.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.views.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

public class MainLineChartView extends RelativeLayout {

	public MainLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must hold a LineData, since setData casts it; its Y range also sets the left axis bounds.
	 */
	protected ChartData<?> mChartData;
	private Typeface mTf;

	public MainLineChartView(Context context, ChartData<?> cd,
			ChartParam param,int count,
			OnClickListener onClickListener) {
		super(context);
		// The font is read from the app assets on every construction; a missing asset throws here.
		mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_pad_linechart, this);
		holder.chart = (LineChart) findViewById(R.id.chart);
		holder.group = (RadioGroup) findViewById(R.id.radiogroup);
		holder.title = (TextView) findViewById(R.id.title);
		holder.warnCount = (TextView) findViewById(R.id.tv_warncount);
		holder.warnBtn = (ImageButton) findViewById(R.id.btn_warn);
		holder.titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		boolean is_showtitle = param.isTitleEnable();
		String title = param.getTitle();
		boolean is_showgroup = param.isSelectionEnable();
        if(is_showtitle){
        	holder.titleLayout.setVisibility(View.VISIBLE);
            holder.title.setText(title);
            // count is shown only when positive, for example 3 shows the button and "3", while 0
            // hides both. The click listener is attached either way.
            if(count > 0){
                holder.warnBtn.setVisibility(View.VISIBLE);
                holder.warnCount.setVisibility(View.VISIBLE);
            	holder.warnCount.setText(count+"");
            }else{
            	holder.warnBtn.setVisibility(View.GONE);
            	holder.warnCount.setVisibility(View.GONE);
            }
            holder.warnBtn.setOnClickListener(onClickListener);
        }else{
        	holder.titleLayout.setVisibility(View.GONE);
        }
        if(is_showgroup){
        	holder.group.setVisibility(View.VISIBLE);
        }else{
        	holder.group.setVisibility(View.GONE);
        }
		// The marker view draws the value of a tapped point.
		MyMarkerView mv = new MyMarkerView(context,
				R.layout.custom_marker_view);

		holder.chart.setMarkerView(mv);

		holder.chart.setDescription("");

		
		holder.chart.setDrawGridBackground(false);

		// All zoom gestures are turned off, so the chart keeps its full-width layout.
		holder.chart.setDoubleTapToZoomEnabled(false);
		holder.chart.setScaleYEnabled(false);

		holder.chart.setScaleXEnabled(false);

		holder.chart.setPinchZoom(false);

		XAxis xAxis = holder.chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		xAxis.setGridColor(Color.LTGRAY);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setTextColor(Color.GRAY);

		YAxis leftAxis = holder.chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		leftAxis.setLabelCount(4);
		leftAxis.setValueFormatter(new MyValueFormatter());
		leftAxis.setTextColor(Color.GRAY);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(false);
		leftAxis.setStartAtZero(false);
		// Headroom on top depends on size. Example: yMax 80 gives an axis max of 100, yMax 150
		// gives 250.
		if(mChartData.getYMax() > 100){
			leftAxis.setAxisMaxValue(mChartData.getYMax()+100f);
		}else{
			leftAxis.setAxisMaxValue(mChartData.getYMax()+20f);
		}
		
		// The floor is always 20 below the data, for example yMin 30 gives 10, so it can go below
		// zero.
		leftAxis.setAxisMinValue(mChartData.getYMin()-20f);

		// The right axis is styled but then disabled, so only the left axis is drawn.
		YAxis rightAxis = holder.chart.getAxisRight();
		rightAxis.setTypeface(mTf);
		rightAxis.setLabelCount(5);
		rightAxis.setDrawGridLines(false);
		rightAxis.setEnabled(false);

		holder.chart.setData((LineData) mChartData);
		// A single line needs no key, so the legend is shown only for two or more data sets.
		if (holder.chart.getData().getDataSets().size() == 1) {
			holder.chart.getLegend().setEnabled(false);
		}
		holder.chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

		// The X animation runs for 750 ms on each build.
		holder.chart.animateX(750);
	}

	private static class ViewHolder {
		LineChart chart;
		RadioGroup group;
		TextView title,warnCount;
		RelativeLayout titleLayout;
		ImageButton warnBtn;
	}

	/**
	 * Finds the chart again by id and swaps in cd, which must be LineData. Axis min and max from
	 * the constructor are not recomputed, so new data outside that range may be clipped. The left
	 * axis label count becomes 5 instead of 4, and the legend is always enabled, even for one
	 * line.
	 */
	public void updateViews(Context context, ChartData<?> cd) {
		final ViewHolder holder = new ViewHolder();
		holder.chart = (LineChart) findViewById(R.id.chart);
		holder.chart.setDescription("");

		holder.chart.setDrawGridBackground(false);

		XAxis xAxis = holder.chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);

		YAxis leftAxis = holder.chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		leftAxis.setLabelCount(5);

		YAxis rightAxis = holder.chart.getAxisRight();
		rightAxis.setTypeface(mTf);
		rightAxis.setLabelCount(5);
		rightAxis.setDrawGridLines(false);

		holder.chart.setData((LineData) cd);
		holder.chart.getLegend().setEnabled(true);
		holder.chart.animateX(750);
	}

}
