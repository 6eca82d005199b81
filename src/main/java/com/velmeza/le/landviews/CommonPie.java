/*
 * Builds a pie chart with one slice per model. A selection listener opens a dialog showing the
 * tapped slice's description title and text.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.velmeza.le.AppContext;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.SweetAlertDialog;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonPie {
	
	private Context mContext;

	public CommonPie(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 饼状图
	 * */
	public PieChartView initPieChart(CommonChart chart, final List<CommonModel> datas){
		final ArrayList<Entry> entries = new ArrayList<Entry>();

		ArrayList<String> q = new ArrayList<String>();

		// i gives each entry its position in datas, so a slice's x index later finds both its
		// entry and its model.
		int i = 0;
		for (CommonModel mi : datas) {
			entries.add(new Entry(mi.getY(), i));
			q.add(mi.getX());
			i++;
		}

		PieDataSet d = new PieDataSet(entries, "");

		// space between slices
		d.setSliceSpace(2f);
		d.setColors(AppContext.colors);

		d.setValueTextSize(12f);

		PieData cd = new PieData(q, d);
		PieChartView typePieView = new PieChartView(mContext, cd, true,
				chart.getTitle(), new OnChartValueSelectedListener() {

					@Override
					public void onValueSelected(Entry e, int dataSetIndex,
							Highlight h) {

						// A null entry opens no dialog.
						if (e == null)
							return;

						final SweetAlertDialog sd = new SweetAlertDialog(mContext);

						DecimalFormat fnum = new DecimalFormat("##0.0");
						float value1 = entries.get(e.getXIndex()).getVal();
						// A one-slice chart has no entry 1; its share is then taken of entry 0 alone.
						float value2 = entries.get(0).getVal();
						float value3 = entries.size() > 1 ? entries.get(1).getVal() : 0;

						// value4 is the tapped slice's share of the first two slices combined, as
						// a percentage. For example, with slices 30 and 70, tapping the second
						// gives 70 / (30 + 70) * 100 = 70.
						float value4 = value1 / (value2 + value3) * 100;
						
						fnum.format(value4);

						// The dialog can be closed with back, by a touch outside it, or with its
						// button.
						sd.setCancelable(true);

						// The title and text come from the model at the tapped index, which
						// matches the entry because both lists were built in one loop.
						sd.setTitleText(datas.get(e.getXIndex()).getDestitle());
						sd.setContentText(
								datas.get(e.getXIndex()).getDestext());
						sd.setCanceledOnTouchOutside(true);
						sd.setOnBtnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sd.cancel();
							}
						});
						sd.show();
					}

					@Override
					public void onNothingSelected() {
						Log.i("PieChart", "nothing selected");
					}
				});

		return typePieView;
		
	}

}
