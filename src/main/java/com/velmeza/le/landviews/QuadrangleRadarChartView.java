/*
 * Builds a compound view around a radar chart, with a title, a radio group, a value label and four
 * labelled point views placed around it. The constructor inflates the layout and styles the chart,
 * axes and legend. It then shows or hides parts according to RadarChartParam, loads four icons
 * picked by the param's type string, and connects each point to a dialog. That dialog shows the
 * title and description at the same index in the param's arrays. updateViews later finds the chart
 * again and swaps in new data, reusing the typeface loaded by the constructor.
 */
package com.velmeza.le.landviews;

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

public class QuadrangleRadarChartView extends RelativeLayout {
	/**
	 * Typed array of drawable resource ids for the four point icons, chosen by the param type and
	 * recycled once the fourth id has been read.
	 */
	private TypedArray icons;
	/**
	 * Data given at construction; it is cast to RadarData, so any other ChartData subtype fails
	 * with a ClassCastException.
	 */
	protected ChartData<?> mChartData;
	/**
	 * Loaded once in the constructor and shared with updateViews for axis and legend text.
	 */
	private Typeface mTf;
	
	public QuadrangleRadarChartView(final Context context,ChartData<?> initData,RadarChartParam initParam)
	{
		super(context);
		// Final copies captured by the anonymous click listeners below; initParam itself is not
		// final, so fparam is what the listeners read.
		final Context fcontext = context;
		final ViewHolder holder = new ViewHolder();
		final RadarChartParam fparam = initParam;
		// Inflating into this view, with this view as parent, is what lets the later findViewById
		// calls find the children.
		LayoutInflater.from(context).inflate(R.layout.pad_list_item_quadrangleradarchart, this);
		mTf=Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChartData=initData;
		holder.group=(RadioGroup) findViewById(R.id.radiogroup);
		holder.title=(TextView) findViewById(R.id.title);
		holder.chart=(RadarChart) findViewById(R.id.chart);
		holder.tvvalue=(TextView) findViewById(R.id.value);
		//chart base attr.
        holder.chart.setDescription("");
        holder.chart.setWebLineWidth(0.1f);
        holder.chart.setWebLineWidthInner(0.1f);
        holder.chart.setWebColor(Color.BLUE);
        holder.chart.setWebColorInner(Color.BLUE);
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
        
        // The legend is styled but then disabled, so none of these settings show until it is
        // enabled.
        Legend l = holder.chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(mTf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setEnabled(false);
		
	    boolean is_showtitle=fparam.isTitleEnable();
	    String title=fparam.getTitle();
	    boolean is_showgroup=fparam.isSelectionEnable();
		if(is_showtitle)
		{
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		
			
		}
		else
		{
			holder.title.setVisibility(View.GONE);
			
		}
		if(is_showgroup)
		{
			holder.group.setVisibility(View.VISIBLE);
			
		}
		else
		{
			holder.group.setVisibility(View.GONE);
			
		}
	    holder.point1=(TextView) findViewById(R.id.point1);
	    holder.point2=(TextView) findViewById(R.id.point2);
	    holder.point3=(TextView) findViewById(R.id.point3);
	    holder.point4=(TextView) findViewById(R.id.point4);
	    // Exactly one label set is shown. When points are not clickable, the four point views turn
	    // INVISIBLE, keeping their layout space, and the chart draws its own x labels. When points
	    // are clickable, the point views carry the labels and the chart's are off.
	    if(!fparam.isClickable())
	    {
	     holder.point1.setVisibility(View.INVISIBLE);
	     holder.point2.setVisibility(View.INVISIBLE);
	     holder.point3.setVisibility(View.INVISIBLE);
	     holder.point4.setVisibility(View.INVISIBLE);
	     xAxis.setDrawLabels(true);
	    }
	    else
	    {
	        xAxis.setDrawLabels(false);
	    }
	    // Needs at least four x values or get throws IndexOutOfBoundsException; with five values
	    // such as A to E, E never gets a point view.
	    holder.point1.setText(initData.getXVals().get(0));
	    holder.point2.setText(initData.getXVals().get(1));
	    holder.point3.setText(initData.getXVals().get(2));
	    holder.point4.setText(initData.getXVals().get(3));
	    
	    
	    // The type string picks the icon array; each array must hold at least four entries for
	    // indexes 0 to 3 below.
	    if (fparam.getType().equals("M-SERI")) {
			icons = getContext().getResources()
					.obtainTypedArray(
							R.array.index_item_mseri_pad);
		}
	    else if (fparam.getType().equals("C-SERI")) {
			icons = getContext().getResources()
					.obtainTypedArray(
							R.array.index_item_cseri_pad);
		}
	    else if (fparam.getType().equals("S-SERI")) {
			icons = getContext().getResources()
					.obtainTypedArray(
							R.array.index_item_sseri_pad);
		}
	    else if (fparam.getType().equals("T-SERI")) {
			icons = getContext().getResources()
					.obtainTypedArray(
							R.array.index_item_tseri_pad);
		}

		Drawable imgitem1,imgitem2,imgitem3,imgitem4;

		// setCompoundDrawables uses the drawable's bounds as given, so bounds are set to the
		// minimum size first or the icon would not appear at a usable size.
		imgitem1 = getResources().getDrawable(icons.getResourceId(0, -1));
		imgitem1.setBounds(0, 0, imgitem1.getMinimumWidth(), imgitem1.getMinimumHeight());
		holder.point1.setCompoundDrawables(null, imgitem1, null, null);
	   
	    imgitem2 = getResources().getDrawable(icons.getResourceId(1, -1));
	    imgitem2.setBounds(0, 0, imgitem2.getMinimumWidth(), imgitem2.getMinimumHeight());
		holder.point2.setCompoundDrawables(null, imgitem2, null, null);
	    
		imgitem3 = getResources().getDrawable(icons.getResourceId(2, -1));
		imgitem3.setBounds(0, 0, imgitem3.getMinimumWidth(), imgitem3.getMinimumHeight());
		holder.point3.setCompoundDrawables(null, imgitem3, null, null);
	   
		imgitem4 = getResources().getDrawable(icons.getResourceId(3, -1));
		// Recycled only after the last index is read; icons is not used again afterwards.
		icons.recycle();
		imgitem4.setBounds(0, 0, imgitem4.getMinimumWidth(), imgitem4.getMinimumHeight());
		holder.point4.setCompoundDrawables(null, imgitem4, null, null);
	   
	    // Point n opens the dialog with titleinfo[n-1] and descinfo[n-1]; both arrays need at
	    // least four entries.
	    holder.point1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Open dialog.
				if(fparam.isClickable())
				{
				 openRadarDia(fcontext, fparam.getTitleinfo()[0],
						fparam.getDescinfo()[0]);
				}
			}
	    	
	    });
	    holder.point2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Open dialog.
			     if(fparam.isClickable())
			     {
				 openRadarDia(fcontext,fparam.getTitleinfo()[1],
						fparam.getDescinfo()[1]);
			     }
			}
	    	
	    });
	    holder.point3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Open dialog.
				if(fparam.isClickable())
				{
				 openRadarDia(fcontext, fparam.getTitleinfo()[2],
						fparam.getDescinfo()[2]);
				}
			}
	    	
	    });
	    holder.point4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Open dialog.
				if(fparam.isClickable())
				{
				 openRadarDia(fcontext, fparam.getTitleinfo()[3],
						fparam.getDescinfo()[3]);
				}
			}
	    	
	    });
	    // String.valueOf turns the numeric value into text, so a value of 3.5 shows as "3.5".
	    holder.tvvalue.setText(String.valueOf(fparam.getValue()));
	    holder.chart.invalidate();
	}

	/**
	 * Looks the chart up again by id, since no holder is kept after the constructor. It replaces
	 * the data and redraws, using thicker web lines and 9f text instead of the constructor's 0.1f
	 * lines and 12f text.
	 */
	public void updateViews(Context context,ChartData<?> newChartData) {
		final ViewHolder holder = new ViewHolder();
		holder.chart=(RadarChart) findViewById(R.id.chart);
		holder.chart.setDescription("");
        holder.chart.setWebLineWidth(1.5f);
        holder.chart.setWebLineWidthInner(0.75f);
        holder.chart.setWebAlpha(100);
        holder.chart.setData((RadarData)newChartData);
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
	 * Builds a PentagonRadarDialog with the dialog style and the chosen title and description,
	 * then shows it at once.
	 */
	private void openRadarDia(Context fcontext,String curtitle,String curdesc){
		PentagonRadarDialog dialog = new PentagonRadarDialog(fcontext, R.style.dialog, curtitle,
				curdesc);
		dialog.show();

	}
	
	/**
	 * Groups the child views looked up in one call; each call makes its own holder and none is
	 * stored on the view.
	 */
	private static class ViewHolder {
		RadarChart chart;
		RadioGroup group;
		TextView title;
		TextView point1;
		TextView point2;
		TextView point3;
		TextView point4;
		TextView tvvalue;
	}
    
}
