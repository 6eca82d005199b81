/*
 * Builds a stacked area chart. Each row of datas gives one x label and one value per series, and
 * each series is drawn as a filled line at the running total of its own value and the values of
 * earlier series. The data and a titled, non-selectable ChartParam go into a
 * LineProportionChartView.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.graphics.Color;

import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.views.LineProportionChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CommonArea {

	private Context mContext;
	
	/**
	 * Series colors; any series after the third reuses them in turn.
	 */
	int[] colors = new int[] { 
			Color.parseColor("#f9d164"),
		    Color.parseColor("#09afdd"),
		    Color.parseColor("#8dd4e8") 
		};

	public CommonArea(Context context) {
		this.mContext = context;
	}
	
	public LineProportionChartView initMultiAreaChart(CommonChart chart, String[] metadata, List<MultiCommonModel> datas){
		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < datas.size(); i++) {
			xVals.add(datas.get(i).getX());
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		for (int i = 0; i < metadata.length; i++) {

			// stacked values: each series adds the ones before it
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			// Entry j of series i is row j's value i plus its values 0 to i-1. For example, Y =
			// {3, 5, 2} gives 3, 8 and 10 for series 0, 1 and 2, so every row's Y array needs at
			// least metadata.length values.
			for (int j = 0; j < datas.size(); j++) {
				float temp=0;
				for(int k=0;k<i;k++){
					temp+=datas.get(j).getY()[k];
				}
				yVals.add(new Entry(datas.get(j).getY()[i]+temp, j));
			}

			LineDataSet set1 = new LineDataSet(yVals, metadata[i]);

			if(i<colors.length){
				// The highlight color has zero alpha, so selection lines are invisible.
				set1.setHighLightColor(Color.parseColor("#00ffffff"));
				set1.setFillColor(colors[i]);
				set1.setColor(colors[i]);
			}else{
				set1.setHighLightColor(Color.parseColor("#00ffffff"));
				set1.setFillColor(colors[i%colors.length]);
				set1.setColor(colors[i%colors.length]);
			}
			
			set1.setLineWidth(1.5f);
			set1.setCircleSize(0f);
			set1.setDrawValues(false);
			set1.setDrawFilled(true);
			set1.setFillAlpha(255);
			// Inserting at index 0 reverses the order, so the list starts with the last, highest
			// cumulative series and ends with series 0. Because the fills are opaque, this order
			// decides which band covers which.
			dataSets.add(0,set1);

		}
		LineData data = new LineData(xVals, dataSets);
	
		//configure parameters
		ChartParam chartParam = new ChartParam();
		chartParam.setSelectionEnable(false);
		chartParam.setTitle(chart.getTitle());
		chartParam.setTitleEnable(true);
		
		LineProportionChartView areaChartView = new LineProportionChartView(mContext, data, chartParam);
		
		return areaChartView;
	}

}
