/*
 * Shows a horizontal bar chart with an optional title, configured from a ChartParam and a
 * ChartData that must be a BarData. The constructor inflates the layout and turns off zoom
 * gestures. It formats both value axes with RadarFormatter and hides the left one, so labels
 * appear on the right. It then styles the value text on the data, attaches it and animates the y
 * direction over 1000 ms. getBarChart returns the chart so callers can adjust it after
 * construction.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.util.RadarFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;

public class HorizontalBarChartView extends RelativeLayout
{
    private static class ViewHolder {
        HorizontalBarChart mChart;
        TextView title;
    }

	protected ChartData<?> mChartData;
	/**
	 * Kept as a field so getBarChart can reach the chart after construction.
	 */
	private ViewHolder holder = null;
	private Typeface tf;
	
    public HorizontalBarChartView(Context context, ChartData<?> cd, ChartParam param)
    {
        super(context);
        mChartData = cd;
		holder=new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.list_item_horizontalbarchart, this);
		holder.mChart = (HorizontalBarChart)findViewById(R.id.chart);			
		holder.title = (TextView)findViewById(R.id.title);
		
		if (param.isTitleEnable()){
			holder.title.setVisibility(ViewGroup.VISIBLE);
			holder.title.setText(param.getTitle());
		} else {
			holder.title.setVisibility(ViewGroup.GONE);
		}
		holder.mChart.setDescription("");
		// Bar values are drawn only while fewer than 60 entries are visible.
		holder.mChart.setMaxVisibleValueCount(60);
		holder.mChart.setDrawValuesForWholeStack(true);
		
		holder.mChart.setPinchZoom(false);
		holder.mChart.setDrawBarShadow(false);
		holder.mChart.setDoubleTapToZoomEnabled(false);
		holder.mChart.setScaleYEnabled(false);
		holder.mChart.setScaleXEnabled(false);
		holder.mChart.setDrawValueAboveBar(true);

        YAxis yLabels = holder.mChart.getAxisLeft();
        yLabels.setValueFormatter(new RadarFormatter());
        holder.mChart.getAxisRight().setValueFormatter(new RadarFormatter());
        holder.mChart.getAxisRight().setDrawGridLines(false);
        
        holder.mChart.setDrawGridBackground(false);
		
		tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		XAxis xl = holder.mChart.getXAxis();
		
		xl.setPosition(XAxisPosition.BOTTOM);
		xl.setTypeface(tf);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(true);
		xl.setGridLineWidth(0.3f);
		
		YAxis yl = holder.mChart.getAxisLeft();
		
		yl.setTypeface(tf);
		yl.setDrawAxisLine(true);
		yl.setDrawGridLines(true);
		yl.setGridLineWidth(0.3f);
		// Disabling this axis hides the formatter and typeface set on it above.
		yl.setEnabled(false);

		YAxis yr = holder.mChart.getAxisRight();
		yr.setTypeface(tf);
		yr.setDrawAxisLine(true);
		yr.setDrawGridLines(false);

		
        // Styles the caller's data object itself before it is attached to the chart.
        this.mChartData.setValueTextSize(10);
        this.mChartData.setValueTypeface(tf);
        
		Legend l = holder.mChart.getLegend();
	    l.setPosition(LegendPosition.BELOW_CHART_CENTER);
		l.setFormSize(8f);
		l.setXEntrySpace(4f);
		l.setEnabled(true);

		// Throws ClassCastException if cd is not a BarData.
		holder.mChart.setData((BarData)mChartData);
		holder.mChart.animateY(1000);
		holder.mChart.invalidate();
    }

    public BarChart getBarChart() {
        return holder.mChart;
    }
}
