/*
 * Turns row-oriented data into a grouped horizontal bar chart. The loop transposes datas so that
 * each Y column becomes one bar data set across all rows. The chart title goes into a
 * non-selectable ChartParam.
 */
package com.velmeza.le.landviews;

import android.content.Context;

import com.velmeza.le.AppContext;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.views.HorizontalBarChartView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class CommonHBar {

	private Context mContext;

	public CommonHBar(Context context) {
		this.mContext = context;
	}

	public HorizontalBarChartView initMultiHBarChart(CommonChart chart,
			String[] metadata, List<MultiCommonModel> datas) {

		ArrayList<String> q = new ArrayList<String>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		// The series count comes from the first row, so datas must not be empty and every row
		// needs that many values. For example, rows {1, 2} and {3, 4} give set 0 = 1, 3 and set 1
		// = 2, 4.
		for (int j = 0; j < datas.get(0).getY().length; j++) {
			ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
			int i = 0;
			String bartitle = "";
			for (MultiCommonModel te : datas) {
				// Labels are collected only on the first column pass, so each row adds its label
				// once.
				if (j == 0) {
					q.add(te.getX());
				}
				entries.add(new BarEntry(te.getY()[j], i));
				bartitle = metadata[j];
				i++;
			}
			BarDataSet set1 = new BarDataSet(entries, bartitle);
			set1.setBarSpacePercent(35f);
			// AppContext.colors needs an entry for every series index j.
			set1.setColor(AppContext.colors[j]);
			dataSets.add(set1);
		}

		BarData barData = new BarData(q, dataSets);
		
		// configure parameters
		ChartParam chartParam = new ChartParam();
		chartParam.setSelectionEnable(false);
		chartParam.setTitle(chart.getTitle());
		chartParam.setTitleEnable(true);

		HorizontalBarChartView horizontalBarChartView = new HorizontalBarChartView(
				mContext, barData, chartParam);

		return horizontalBarChartView;

	}

}
