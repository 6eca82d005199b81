/*
 * Builds a pyramid-style horizontal bar chart. Each row becomes one two-part stacked bar, with its
 * first value drawn left of zero and its second to the right. The result is shown in a
 * NegativeHorizontalBarChartView with a titled, non-selectable ChartParam.
 */
package com.velmeza.le.landviews;

import android.content.Context;

import com.velmeza.le.AppContext;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.util.CustomFormatter;
import com.velmeza.le.views.NegativeHorizontalBarChartView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class CommonPyramid {
	
	private Context mContext;
	
	public CommonPyramid(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 金字塔 
	 * */
	public NegativeHorizontalBarChartView initPyramidChart(CommonChart chart, final List<MultiCommonModel> datas){
		
		List<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		int i = 0;
		for (MultiCommonModel ac : datas) {
			// Negating the first value puts it on the negative side. For example, Y = {120, 95}
			// gives stack segments -120 and 95 at x index i, so each row needs at least two
			// values.
			yValues.add(new BarEntry(new float[]{ac.getY()[0] * -1f, ac.getY()[1]}, i));
			xVals.add(ac.getX());
			i++;
		}
		
		BarDataSet set = new BarDataSet(yValues, "");
		set.setValueFormatter(new CustomFormatter());
		set.setValueTextSize(7f);
		set.setAxisDependency(YAxis.AxisDependency.RIGHT);
		set.setBarSpacePercent(50f);
		// The two colors and the two stack labels follow the stack order: the first is for the
		// negative part and the second for the positive part.
		set.setColors(new int[]{AppContext.colors[0],  AppContext.colors[1]});
		set.setStackLabels(new String[]{"男", "女"});

		set.setDrawValues(false); // 不显示柱体标注内容 
		
		BarData cd = new BarData(xVals, set);
		
		// configure parameters
		ChartParam param = new ChartParam();
		param.setSelectionEnable(false);
		param.setTitle(chart.getTitle());
		param.setTitleEnable(true);
		
		NegativeHorizontalBarChartView multiBarChartView = new NegativeHorizontalBarChartView(
				mContext, cd, param);
		
		return multiBarChartView;
	}

}
