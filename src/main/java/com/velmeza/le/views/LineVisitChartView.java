/*
 * Shows a line chart card built from the list_item_visitlinechart layout, with three public
 * TextViews beside it for callers to fill. The ChartParam constructor inflates the layout, binds
 * the text views and applies the title and radio-group visibility from ChartParam. It attaches a
 * marker popup, turns off zooming, and pads the left axis by 10 on each side of the data. It then
 * sets the data, which must be a LineData. updateViews places new data on the same chart and
 * recomputes that padded range from it.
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

public class LineVisitChartView extends RelativeLayout {

    /**
     * Data from the ChartParam constructor. updateViews takes its bounds from its own argument and
     * leaves this field unchanged.
     */
    protected ChartData<?> mChartData;
    /**
     * Set only in the ChartParam constructor and reused by updateViews for axis label typefaces.
     */
    private Typeface mTf;

    public LineVisitChartView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public LineVisitChartView(Context context, ChartData<?> cd, ChartParam param){
        super(context);
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChartData = cd;

        final ViewHolder holder;
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.list_item_visitlinechart, this);
        holder = new ViewHolder();
        holder.chart = (LineChart)findViewById(R.id.chart);
        holder.group = (RadioGroup)findViewById(R.id.radiogroup);
        holder.title = (TextView)findViewById(R.id.title);

        // These public fields are declared at the end of the class and filled here from the
        // inflated layout, so callers can set their text.
        learningNum = (TextView)findViewById(R.id.learning_num);
        bestMajor = (TextView)findViewById(R.id.best_major);
        bestClass = (TextView)findViewById(R.id.best_class);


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
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.GRAY);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Four labels at construction; updateViews raises the count to five.
        leftAxis.setLabelCount(4);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.GRAY);

        leftAxis.setValueFormatter(new MyValueFormatter());
        // The range is padded by a flat 10 either side: a YMax of 57 and a YMin of 12 give an axis
        // from 2 to 67, which need not include 0.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMaxValue(mChartData.getYMax() + 10);
        leftAxis.setAxisMinValue(mChartData.getYMin() - 10);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(false);
        // The right axis is styled but hidden, so only left-axis labels appear.
        rightAxis.setEnabled(false);

        // The cast requires a LineData. Setting the data must come before the legend check, which
        // reads the data sets back from the chart.
        holder.chart.setData((LineData) mChartData);
        //取消图标
        if(holder.chart.getData().getDataSets().size() == 1)
            holder.chart.getLegend().setEnabled(false);

        // When the legend stays on, it sits below the chart at the right.
        holder.chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);

        holder.chart.animateX(750);
    }

    /**
     * The class is public, but its fields are private, so only this outer class can reach them.
     */
    public static class ViewHolder {
        private LineChart chart;
        private RadioGroup group;
        private TextView  title;
    }

    /**
     * The left axis takes the ±10 bounds of cd, as the constructor does. The legend is shown even
     * for one data set.
     */
    public void updateViews(Context context, ChartData<?> cd){

        // A fresh holder gets only the chart, so the title and radio group keep the visibility set
        // at construction.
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
        // The range comes from the new cd, while the MyValueFormatter and the disabled axis line
        // stay from the constructor because the axis object is the same.
        leftAxis.setAxisMaxValue(cd.getYMax() + 10);
        leftAxis.setAxisMinValue(cd.getYMin() - 10);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(false);

        // cd must be a LineData, or the cast throws ClassCastException.
        holder.chart.setData((LineData) cd);

        holder.chart.getLegend().setEnabled(true);
        holder.chart.animateX(750);
    }

    public LineVisitChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Assigned only in the ChartParam constructor and left null by the AttributeSet constructors,
     * as are bestMajor and bestClass.
     */
    public TextView learningNum;

    public TextView bestMajor;

    public TextView bestClass;
}
