/*
 * Shows percentage-style values as a line chart card built from the list_item_lineproportionchart
 * layout. The ChartParam constructor inflates the layout and applies the title and radio-group
 * visibility. It binds two public TextViews for callers to fill, turns off every zoom gesture, and
 * caps the left axis at 100 with PersentValueFormatter labels. It then sets the data, which must
 * be a LineData. updateViews puts new data on the same chart and leaves the cap and the formatter
 * in place.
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
import com.velmeza.le.util.PersentValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

public class LineProportionChartView extends RelativeLayout{
    protected ChartData<?> mChartData;
    private Typeface mTf;

    /**
     * Public handles to the layout's active_num and persent_num views. Nothing here writes to
     * them, so callers set their text after construction.
     */
    public TextView activeNum;
    public TextView persentNum;

    public LineProportionChartView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public LineProportionChartView(Context context, ChartData<?> cd, ChartParam param){
        super(context);
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChartData = cd;

        final ViewHolder holder;
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.list_item_lineproportionchart, this);
        holder = new ViewHolder();
        holder.chart = (LineChart)findViewById(R.id.chart);
        holder.group = (RadioGroup)findViewById(R.id.radiogroup);
        holder.title = (TextView)findViewById(R.id.title);

        activeNum = (TextView)findViewById(R.id.active_num);
        persentNum = (TextView)findViewById(R.id.persent_num);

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
        xAxis.setTextColor(Color.GRAY);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5);
        // The top is fixed at 100 whatever the data, and no lower bound is set here.
        leftAxis.setAxisMaxValue(100);
        leftAxis.setTextColor(Color.GRAY);
        // Labels the left axis through PersentValueFormatter instead of the default number format.
        leftAxis.setValueFormatter(new PersentValueFormatter());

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

        // When more than one data set keeps the legend on, it sits centred below the chart.
        holder.chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        holder.chart.animateX(750);
    }

    /**
     * Groups the child views found after inflation; it is only a local and is never stored.
     */
    private static class ViewHolder {
        LineChart chart;
        RadioGroup group;
        TextView  title;
    }

    /**
     * Sets cd on the existing chart and reapplies some styling. The max of 100 and the formatter
     * stay, because the same axis object is reused. The left label count stays 5, and the legend
     * is shown even for a single data set.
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

        // cd must be a LineData, or the cast throws ClassCastException.
        holder.chart.setData((LineData) cd);

        holder.chart.getLegend().setEnabled(true);
        holder.chart.animateX(750);
    }

    public LineProportionChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
