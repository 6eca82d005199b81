/*
 * Combines a bar series and a line series over the same rows into a CombinedLineAndBarChartView.
 * initMultiLineBarChart stores its inputs in mDatas and mMetadata, which both private generators
 * read. Those fields must therefore be set before either generator runs, and each new call
 * replaces them.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.graphics.Color;

import com.velmeza.le.AppContext;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.views.CombinedLineAndBarChartView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CommonLineBar {

	private Context mContext;
	List<MultiCommonModel> mDatas;
	String[] mMetadata;

	public CommonLineBar(Context context) {
		this.mContext = context;
	}

	/**
	 * 柱线图
	 * */
	public CombinedLineAndBarChartView initMultiLineBarChart(CommonChart chart,
			String[] metadata, List<MultiCommonModel> datas) {
          
	    mMetadata=metadata;
	    mDatas=datas;
		String[] xtimes = new String[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			xtimes[i] = datas.get(i).getX();
		}

		// The bars take Y column 0 and the line takes column 1. Each row therefore needs at least
		// two values, and metadata needs at least two names.
		CombinedLineAndBarChartView classVisitView = new CombinedLineAndBarChartView(
				mContext, generateLineData(1), generateBarData(0), true,
				chart.getTitle(), xtimes);

		return classVisitView;

	}

	/**
	 * index picks both the Y column and the series name. Each entry's x index is its row position,
	 * which lines up with xtimes.
	 */
	private LineData generateLineData(int index) {

		LineData d = new LineData();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < mDatas.size(); i++) {
			entries.add(new Entry(mDatas.get(i).getY()[index], i));
		}

		LineDataSet set = new LineDataSet(entries, mMetadata[index]);
		set.setColor(Color.parseColor("#ff615e"));
		set.setLineWidth(1.5f);
		set.setCircleColor(Color.parseColor("#ff615e"));
		set.setCircleSize(1.5f);
		set.setFillColor(Color.parseColor("#ff615e"));
		set.setDrawValues(false);
		set.setValueTextSize(10f);
		set.setValueTextColor(Color.parseColor("#5bb6fd"));
		
		// Both series use the left axis, so the bars and the line share one scale.
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		
		d.addDataSet(set);

		return d;
	}

	private BarData generateBarData(int index) {

		BarData d = new BarData();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

		for (int i = 0; i < mDatas.size(); i++) {
			entries.add(new BarEntry(mDatas.get(i).getY()[index], i));
		}

		BarDataSet set = new BarDataSet(entries, mMetadata[index]);
		// The bars take the first shared app color, while the line keeps its fixed hex color.
		set.setColor(AppContext.colors[0]);
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(10f);
		set.setDrawValues(false);

		d.addDataSet(set);

		set.setAxisDependency(YAxis.AxisDependency.LEFT);

		return d;
	}

}
