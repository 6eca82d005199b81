/*
 * Builds a card with an MPAndroidChart stacked bar chart, an optional title and an optional radio
 * group. The constructor inflates the layout and sets visibility from the ChartParam. It also
 * fixes zoom and axis behaviour and wraps the given stacked entries in one data set, labelled by
 * names, over the x-values. updateView rebuilds that data set for new entries on the same chart,
 * and getBarChart exposes the chart so callers can act on it directly.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.util.MyValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class StackedBarChartView extends RelativeLayout {
    protected ArrayList<BarEntry> mChartData;
    /**
     * Kept as a field so getBarChart can return the chart; updateView replaces it with a holder
     * whose only filled view is the chart.
     */
    private ViewHolder holder;

    private static class ViewHolder {
        BarChart mChart;
        TextView title;
        RadioGroup group;
    }

    public StackedBarChartView(Context context, ArrayList<BarEntry> barEntrys, final String[] names,
            ArrayList<String> xVals, OnChartValueSelectedListener chartValueSelectedListener, ChartParam params) {
        super(context);
        mChartData = barEntrys;
        holder = new ViewHolder();
        LayoutInflater.from(context).inflate(R.layout.list_item_stackedbarchart, this);
        holder.mChart = (BarChart) findViewById(R.id.chart);
        holder.title = (TextView) findViewById(R.id.title);
        holder.group = (RadioGroup) findViewById(R.id.radiogroup);

        boolean is_showtitle = params.isTitleEnable();
        boolean is_showgroup = params.isSelectionEnable();
        String title = params.getTitle();
        if (is_showtitle) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        } else
            holder.title.setVisibility(View.GONE);
        if (is_showgroup)
            holder.group.setVisibility(View.VISIBLE);
        else
            holder.group.setVisibility(View.GONE);

        // Selection events are forwarded straight to the caller's listener.
        holder.mChart.setOnChartValueSelectedListener(chartValueSelectedListener);
        holder.mChart.setDescription("");
        holder.mChart.setMaxVisibleValueCount(60);
        holder.mChart.setDrawValuesForWholeStack(true);
        holder.mChart.setPinchZoom(false);
        holder.mChart.setDrawBarShadow(false);
        // Double-tap zoom, pinch zoom and scaling on both axes are all off, so the bars stay at
        // their fitted size.
        holder.mChart.setDoubleTapToZoomEnabled(false);
        holder.mChart.setScaleYEnabled(false);
        holder.mChart.setScaleXEnabled(false);
        holder.mChart.setDrawValueAboveBar(false);

        YAxis yLabels = holder.mChart.getAxisLeft();
        // The left axis formats its labels with the shared MyValueFormatter; the right axis is
        // hidden.
        yLabels.setValueFormatter(new MyValueFormatter());
        holder.mChart.getAxisRight().setEnabled(false);
        holder.mChart.getAxisRight().setValueFormatter(new MyValueFormatter());
        holder.mChart.getAxisRight().setDrawGridLines(false);
        XAxis xLabels = holder.mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend l = holder.mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        BarDataSet set = new BarDataSet(barEntrys, "");
        // Colours are set only when entries exist; the three colours go to the stack segments in
        // order and repeat if a stack holds more than three values.
        if (mChartData.size() > 0) {
            int colors[] = {
                Color.parseColor("#5bb6fd"), Color.parseColor("#ffbb2a"), Color.parseColor("#ff615e")
            };
            set.setColors(colors);
        }
        // names label each stack segment in the legend, in the same order as the values inside
        // each entry.
        set.setStackLabels(names);
        set.setDrawValues(false);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);

        // xVals supplies one label per bar along the bottom axis.
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        holder.mChart.setData(data);

        holder.mChart.invalidate();
    }

    public BarChart getBarChart() {
        return holder.mChart;
    }

    public void updateView(ArrayList<BarEntry> barEntrys, ArrayList<String> xVals, String[] names) {
        // Unlike the constructor, this sets colours even for an empty entry list, and the title,
        // group and selection listener stay as they were.
        holder = new ViewHolder();
        holder.mChart = (BarChart) findViewById(R.id.chart);
        BarDataSet set = new BarDataSet(barEntrys, "");
        int colors[] = {
            Color.parseColor("#5bb6fd"), Color.parseColor("#ffbb2a"), Color.parseColor("#ff615e")
        };
        set.setColors(colors);
        set.setStackLabels(names);
        set.setDrawValues(false);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);

        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        holder.mChart.setData(data);

        holder.mChart.invalidate();
    }
}
