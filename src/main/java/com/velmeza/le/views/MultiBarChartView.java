/*
 * Wraps an MPAndroidChart BarChart with an optional title and an optional radio group, both
 * switched on or off by a ChartParam. The constructor inflates the layout, loads a typeface from
 * assets, styles the legend and axes, and hands the chart data over as BarData, so the data must
 * actually be BarData or the cast throws. updateViews looks the chart up again, gives it new data
 * and repeats most of the styling. The typeface loaded by the constructor is reused there.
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
import com.velmeza.le.model.ChartParam;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.LargeValueFormatter;

public class MultiBarChartView extends RelativeLayout {
    protected ChartData<?> mChartData;
    private Typeface mTf;

    /**
     * Built locally on each call. Nothing stores it, so every method finds its views again with
     * findViewById.
     */
    private static class ViewHolder {
        BarChart chart;
        TextView title;
        RadioGroup group;
    }

    public MultiBarChartView(Context context, ChartData<?> cd, ChartParam param) {
        super(context);

        ViewHolder holder = new ViewHolder();
        LayoutInflater.from(context).inflate(R.layout.list_item_multibarchart, this);
        // The font is read from the app's assets each time a view is built. mTf keeps it for
        // updateViews.
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChartData = cd;

        holder.group = (RadioGroup) findViewById(R.id.radiogroup);
        holder.title = (TextView) findViewById(R.id.title);
        holder.chart = (BarChart) findViewById(R.id.chart);

        // 图表的描述（默认右下角）
        holder.chart.setDescription("");
        // Stops the user from zooming both axes together with two fingers.
        holder.chart.setPinchZoom(false);

        holder.chart.setDrawBarShadow(false);
        holder.chart.setDrawGridBackground(false);

        Legend l = holder.chart.getLegend();
        // Puts the legend inside the chart on the right, with no vertical offset and no gap
        // between entries.
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setTypeface(mTf);
        l.setYOffset(0f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        // 底部数字样式
        XAxis xl = holder.chart.getXAxis();
        xl.setTypeface(mTf);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 左侧纵坐标样式
        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Shortens large axis values with magnitude suffixes, so 1500 appears as 1.5k.
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        // Leaves space above the tallest bar, 30 percent of the axis range.
        leftAxis.setSpaceTop(30f);

        // 右侧纵坐标样式
        holder.chart.getAxisRight().setEnabled(false);

        // The chart gets mChartData cast to BarData. A ChartData of another type throws a
        // ClassCastException here.
        holder.chart.setData((BarData)mChartData);
        holder.chart.invalidate();

        // With the title turned off, the title view is GONE and the text is never set. The radio
        // group is shown or hidden the same way.
        boolean is_showtitle = param.isTitleEnable();
        String title = param.getTitle();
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
    }


    /**
     * The new data goes straight to the chart, and mChartData keeps the data from the constructor.
     */
    public void updateViews(Context context, ChartData<?> cd) {
        ViewHolder holder = new ViewHolder();
        holder.chart = (BarChart) findViewById(R.id.chart);
        // 图表的描述（默认右下角）
        holder.chart.setDescription("");

        holder.chart.setDescription("");
        holder.chart.setPinchZoom(false);
        holder.chart.setDrawBarShadow(false);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setData((BarData) cd);
        holder.chart.invalidate();

        Legend l = holder.chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setTypeface(mTf);
        l.setYOffset(0f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        // 底部数字样式
        XAxis xl = holder.chart.getXAxis();
        // The X axis position is not set again here. The chart instance is the same one, so the
        // constructor's BOTTOM setting still applies.
        xl.setTypeface(mTf);

        // 左侧纵坐标样式
        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(30f);

    }


}
