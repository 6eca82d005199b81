/*
 * Shows one line chart as a card built from the list_item_linechart layout, using MPAndroidChart's
 * LineChart. The ChartParam constructor inflates the layout and shows or hides the title and radio
 * group. It then turns off every zoom gesture, styles the axes, and sets a left-axis range padded
 * around the data. Last, it hands the data to the chart and starts an X animation. updateViews
 * later puts new data on the same chart, and it can find that chart only in instances built by the
 * ChartParam constructor, since the AttributeSet constructors inflate nothing.
 */
package com.velmeza.le.views;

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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

public class LineChartView extends RelativeLayout {

    /**
     * Data given to the ChartParam constructor. Its Y min and max set the left axis range, and
     * updateViews does not replace it.
     */
    protected ChartData<?> mChartData;
    /**
     * Loaded from assets only in the ChartParam constructor; updateViews reuses it for the axis
     * labels.
     */
    private Typeface mTf;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public LineChartView(Context context, ChartData<?> cd, ChartParam param){
        super(context);
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChartData = cd;

        final ViewHolder holder;
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.list_item_linechart, this);
        holder = new ViewHolder();
        holder.chart = (LineChart)findViewById(R.id.chart);
        holder.group = (RadioGroup)findViewById(R.id.radiogroup);
        holder.title = (TextView)findViewById(R.id.title);

        boolean is_showtitle = param.isTitleEnable();
        String title = param.getTitle();

        boolean is_showgroup = param.isSelectionEnable();

        if(is_showtitle) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }else {
            holder.title.setVisibility(View.GONE);
        }
        if(is_showgroup) {
            holder.group.setVisibility(View.VISIBLE);
        }else {
            holder.group.setVisibility(View.GONE);
        }

        // Popup drawn from custom_marker_view when an entry is selected.
        MyMarkerView mv = new MyMarkerView(context,R.layout.custom_marker_view);

        holder.chart.setMarkerView(mv);

        holder.chart.setDescription("");
        holder.chart.setDrawGridBackground(false);
        //不可双击放大
        holder.chart.setDoubleTapToZoomEnabled(false);
        //不可上下缩放
        holder.chart.setScaleYEnabled(false);
        //不可左右缩放
        holder.chart.setScaleXEnabled(false);
        //不可用两指缩放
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
        // Headroom above the highest value depends on its size: a YMax of 150 gives an axis top of
        // 250, while a YMax of 80 gives 100.
        if(mChartData.getYMax() > 100)
            leftAxis.setAxisMaxValue(mChartData.getYMax() + 100);
        else
            leftAxis.setAxisMaxValue(mChartData.getYMax() + 20);

        // The bottom always sits 20 below the lowest value, so a YMin of 30 starts the axis at 10;
        // with setStartAtZero(false) above, the range need not include 0.
        leftAxis.setAxisMinValue(mChartData.getYMin() - 20);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(false);
        // The right axis is styled but hidden, so only left-axis labels appear.
        rightAxis.setEnabled(false);

        // The cast requires the data to be a LineData, and any other ChartData type throws
        // ClassCastException. Setting the data must come before the legend check, which reads the
        // data sets back from the chart.
        holder.chart.setData((LineData) mChartData);
        //取消图标
        if(holder.chart.getData().getDataSets().size() == 1)
            holder.chart.getLegend().setEnabled(false);

        holder.chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        // Draws the lines in from left to right over 750 milliseconds.
        holder.chart.animateX(750);
    }

    /**
     * Groups the child views found after inflation; it lives only as a local in each method and is
     * never stored on the view.
     */
    private static class ViewHolder {
        LineChart chart;
        RadioGroup group;
        TextView  title;
    }

    /**
     * Reapplies part of the constructor's styling and sets cd on the existing chart. The axis
     * objects are the ones the constructor configured, so the left axis keeps its formatter and
     * the bounds computed from the first data, while its label count goes from 4 to 5. The legend
     * is turned on whatever the number of data sets.
     */
    public void updateViews(Context context, ChartData<?> cd){

        final ViewHolder holder= new ViewHolder();
        holder.chart = (LineChart)findViewById(R.id.chart);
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

        // cd must be a LineData here as well, or the cast throws.
        holder.chart.setData((LineData) cd);

        holder.chart.getLegend().setEnabled(true);
        holder.chart.animateX(750);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
