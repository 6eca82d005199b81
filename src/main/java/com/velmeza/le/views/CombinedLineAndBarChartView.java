/*
 * Builds a white chart that overlays one line data set and one bar data set on shared x labels,
 * with an optional title above it. The data constructor inflates the layout, sets touch, axis and
 * legend options, and draws once. updateViews then finds the same chart by id and rebuilds the
 * combined data. It also reverses the draw order and scales each y axis from zero to its own data
 * set's maximum. Only the data constructor inflates the layout that supplies chart1, so
 * updateViews depends on that constructor having run.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

//组合线型、柱状图
public class CombinedLineAndBarChartView extends RelativeLayout{
    /**
     * Holds the child views found by id; each method makes its own instance, and no instance is
     * kept in a field.
     */
    private static class ViewHolder {
        CombinedChart chart;
        TextView title;
    }


	protected ChartData<?> mChartData;
	/**
	 * Loaded only by the data constructor and applied to axis labels only in updateViews; after
	 * the attribute constructors it stays null.
	 */
	private Typeface mTf;
	/**
	 * linecd must be a LineData and barcd a BarData, or the casts below throw ClassCastException;
	 * times supplies the x-axis labels for both sets.
	 */
	public CombinedLineAndBarChartView(Context context, ChartData<?> linecd,ChartData<?> barcd,boolean is_showtitle,String title,String[] times){
        super(context);
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		ViewHolder holder=new ViewHolder();
		// Inflating with this as root attaches the layout as children, which is what lets the
		// findViewById calls below succeed.
		LayoutInflater.from(context).inflate(R.layout.list_item_combined, this);
		
		holder.chart = (CombinedChart) findViewById(R.id.chart1);
		holder.title=(TextView)findViewById(R.id.title);


        if (is_showtitle){
        	holder.title.setVisibility(ViewGroup.VISIBLE);
        	holder.title.setText(title);
    	}else{
    		holder.title.setVisibility(ViewGroup.GONE);
    	}
        holder.chart.setDescription("");
        holder.chart.setBackgroundColor(Color.WHITE);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);
        holder.chart.setDoubleTapToZoomEnabled(false);
        holder.chart.setScaleYEnabled(false);
        holder.chart.setScaleXEnabled(false);
        holder.chart.setPinchZoom(false);
        // Types earlier in the array are painted first, so the line lies beneath the bars here.
        holder.chart.setDrawOrder(new DrawOrder[] {
                DrawOrder.LINE, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.BAR, DrawOrder.SCATTER
        });
        



        // The right axis is set up and then disabled, so only the left axis shows values after
        // construction.
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setStartAtZero(false);
        rightAxis.setEnabled(false);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setStartAtZero( false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);

        // Both data sets attach to this one label array, so each set's entries line up by x index.
        CombinedData data = new CombinedData(times);
        data.setData((LineData) linecd);
        data.setData((BarData) barcd);
        
        

        Legend l=holder.chart.getLegend();
        l.setPosition(LegendPosition.BELOW_CHART_CENTER);
        
        holder.chart.setData(data);
        holder.chart.invalidate();
	}
	public CombinedLineAndBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public CombinedLineAndBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	/**
	 * Expects a chart1 child already present, and the same LineData/BarData types as the
	 * constructor; it builds new data each call rather than changing the old one.
	 */
	public void updateViews(ChartData<?> linecd,ChartData<?> barcd,String[] times){
		ViewHolder holder=new ViewHolder();
		holder.chart = (CombinedChart) findViewById(R.id.chart1);

		holder.chart.setDescription("");




        holder.chart.setBackgroundColor(Color.WHITE);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);
        // Bars now paint first, so the line stays visible on top of them.
        holder.chart.setDrawOrder(new DrawOrder[] {

                DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER
        });


        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.parseColor("#2c2c2c"));
        // The left axis runs from zero to the line data's largest y. For example, line values
        // peaking at 80 give a 0–80 scale.
        leftAxis.setAxisMaxValue(linecd.getYMax());
        leftAxis.setStartAtZero(true);



        // The bar maximum drives this axis, but setEnabled(false) from the constructor is never
        // reversed here.
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setTextColor(Color.parseColor("#3a77db"));
        rightAxis.setAxisMaxValue(barcd.getYMax());
        rightAxis.setStartAtZero(true);
        rightAxis.setDrawGridLines(false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);

        CombinedData data = new CombinedData(times);

        data.setData((LineData) linecd);
        data.setData((BarData) barcd);
        holder.chart.setData(data);

        holder.chart.invalidate();
    }
}
