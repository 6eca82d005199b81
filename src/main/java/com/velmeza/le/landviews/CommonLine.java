/*
 * Builds line charts from model lists. initLineChart plots one series of single values, and
 * initMultiLineChart plots one series per Y column with colors cycled from colors. Both use the
 * rows' x values as labels and pass a titled ChartParam into a LineChartView.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.graphics.Color;

import com.velmeza.la.R;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.views.LineChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class CommonLine {

	private Context mContext;
	
	/**
	 * Palette for the multi-line chart, reused modulo its five entries.
	 */
	int[] colors = new int[] { 
			Color.parseColor("#ffbb2a"),
		    Color.parseColor("#ff615e"),
		    Color.parseColor("#5bb6fd"),
		    Color.parseColor("#8cba00"),
		    Color.parseColor("#cc7acf") 
		};

	public CommonLine(Context context) {
		this.mContext = context;
	}
	
	public LineChartView initLineChart(CommonChart chart, List<CommonModel> datas){
		 ChartParam params=new ChartParam();
		 params.setSelectionEnable(false);
		 params.setTitleEnable(true);
		 params.setTitle(chart.getTitle());
		 
		 ArrayList<Entry> e1 = new ArrayList<Entry>();
		 
		 ArrayList<String> m = new ArrayList<String>();
		 for (int i = 0; i < datas.size(); i++) {
			 // The cast to int drops any fractional part of the value before it is plotted.
			 int value = (int) datas.get(i).getY();
			 e1.add(new Entry(value, i));
			 // Labels are added in the same order as the entries, so label i matches x index i.
			 m.add(datas.get(i).getX());
		 } 
		 	
		 LineDataSet d1 = new LineDataSet(e1, "");
		 d1.setColor(mContext.getResources().getColor(R.color.lightblue));
		 d1.setCircleColor(mContext.getResources().getColor(R.color.lightblue));
		 d1.setLineWidth(1f);
		 d1.setCircleSize(3f);
		 d1.setDrawCircleHole(true);
		 d1.setDrawValues(false);
		 d1.setHighLightColor(Color.TRANSPARENT);
		 d1.setValueTextSize(9f);
		 d1.setValueFormatter(new MyValueFormatter());
		 
		 d1.setFillAlpha(65);
		 d1.setFillColor(ColorTemplate.getHoloBlue());  
		 
		 ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		 sets.add(d1);
		    
		 LineData cd = new LineData(m, sets);
		 LineChartView myLineView=new LineChartView(mContext,cd,params);
		 
		 return myLineView;
		 
	}
	
	/**
	 *  多线图
	 * */
	
	public LineChartView initMultiLineChart(CommonChart chart, String[] metadata, List<MultiCommonModel> datas){ 
		
		ChartParam params=new ChartParam();
		params.setSelectionEnable(true);
		params.setTitleEnable(true);
		// This later call overrides the one above, so selection ends up disabled.
		params.setSelectionEnable(false);
		params.setTitle(chart.getTitle()); 
		
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

		 // The series count is the length of the first row's Y array. So datas must not be empty,
		 // and metadata and every row need at least that many entries.
		 for(int i=0;i<datas.get(0).getY().length;i++){ 
			 ArrayList<Entry> e = new ArrayList<Entry>();
			 for (int j = 0; j < datas.size(); j++) {
				 e.add(new Entry(datas.get(j).getY()[i], j));
			 }
			 
			 LineDataSet d = new LineDataSet(e, metadata[i]);
			 if(i==0){
				 // Only the first series is dashed, with 10-unit dashes, 5-unit gaps and no phase
				 // offset.
				 d.enableDashedLine(10f, 5f, 0f);
			 }
			 d.setLineWidth(1.5f);
			 d.setCircleSize(1.5f);
			 
			 // Both branches resolve to colors[i % 5]; for example, series 6 gets colors[1].
			 if(i<colors.length){
				 d.setHighLightColor(colors[i]);  
				 d.setColor(colors[i]);
				 d.setCircleColor(colors[i]);
			 }else{
				 d.setHighLightColor(colors[i%colors.length]);  
				 d.setColor(colors[i%colors.length]);
				 d.setCircleColor(colors[i%colors.length]);
			 }
			 d.setDrawValues(false);	 
			 d.setDrawFilled(false);
			 d.setDrawCircleHole(false);
			 d.setFillAlpha(65);   
			 
			 sets.add(d);
		 }
		 
		 ArrayList<String> m = new ArrayList<String>();
		 // Labels follow row order, matching the x index j given to each entry above.
		 for (int k = 0; k < datas.size(); k++) {
			 m.add(datas.get(k).getX());
		 }
		 LineData cd = new LineData(m, sets);
		 LineChartView studyFadView = new LineChartView(mContext, cd,params);
	
		 return studyFadView;  
		
	}

}
