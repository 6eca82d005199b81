/*
 * Shows a horizontal bar chart for values spread around zero, with an optional title taken from a
 * ChartParam. The constructor inflates the layout, hides the left axis, turns off every kind of
 * zoom, and gives the right axis a fixed range of -50 to 50 whatever the data holds. It then
 * styles the value labels on the data, sets the data as BarData and starts a one-second animation.
 * getBarChart exposes the chart created here for later changes.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.util.CustomFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;

public class NegativeHorizontalBarChartView extends RelativeLayout {
    private Typeface tf;
    private ViewHolder holder;
    protected ChartData<?> mChartData;
    /**
     * Returns the HorizontalBarChart through its BarChart supertype. It is only valid after the
     * constructor has filled holder.
     */
    public BarChart getBarChart() {
        return holder.mChart;
    }
    private static class ViewHolder {
        HorizontalBarChart mChart;
        TextView title;
    }

    public NegativeHorizontalBarChartView(Context context, ChartData<?> cd, ChartParam param) {
        super(context);
        this.mChartData = cd;
        holder = new ViewHolder();
        LayoutInflater.from(context).inflate(R.layout.list_item_horizontalbarchart, this);
        holder.mChart = (HorizontalBarChart) findViewById(R.id.chart);
        holder.title = (TextView) findViewById(R.id.title);
        if (param.isTitleEnable()) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(param.getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        holder.mChart.setDrawGridBackground(false);

        holder.mChart.setDescription("");

        // 显示个数
        holder.mChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        holder.mChart.setPinchZoom(false);
        // With pinch, double-tap and both scale directions off, the chart cannot be zoomed.
        holder.mChart.setDoubleTapToZoomEnabled(false);
        holder.mChart.setScaleYEnabled(false);
        holder.mChart.setScaleXEnabled(false);

        // 左侧纵坐标样式
        holder.mChart.getAxisLeft().setEnabled(false);

        // 右侧纵坐标样式
        holder.mChart.getAxisRight().setStartAtZero(false);
        holder.mChart.getAxisRight().setAxisMaxValue(50f);
        holder.mChart.getAxisRight().setAxisMinValue(-50f);
        holder.mChart.getAxisRight().setLabelCount(7);
        holder.mChart.getAxisRight().setValueFormatter(new CustomFormatter());
        holder.mChart.getAxisRight().setTextSize(9f);
        holder.mChart.getAxisRight().setDrawGridLines(false);

        // 底部数字样式
        XAxis xAxis = holder.mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(9f);

        Legend l = holder.mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        // Value text size and typeface are set on the data before it is handed to the chart.
        mChartData.setValueTextSize(10f);
        mChartData.setValueTypeface(tf);
        // cd must be BarData, otherwise the cast throws a ClassCastException.
        holder.mChart.setData((BarData)cd);

        // The bars grow along the value axis over 1000 ms.
        holder.mChart.animateY(1000);
        holder.mChart.invalidate();
    }

}
