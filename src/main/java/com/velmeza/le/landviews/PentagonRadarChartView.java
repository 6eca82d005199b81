/*
 * Shows a five-axis radar chart with a value text, an optional title and group, and five labelled
 * points around it. The constructor draws the chart from RadarData and labels the points with the
 * first five x values. Each point gets an icon from a typed array chosen by the param's type, and
 * a click opens a dialog with the matching title and description while the param is clickable.
 * When the param is not clickable, the points are hidden and the chart draws its own x labels
 * instead. updateViews rebinds data with a different web and smaller text but leaves points, icons
 * and value as they were.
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
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.RadarData;

public class PentagonRadarChartView extends RelativeLayout {

	private Typeface mTf;
	protected ChartData<?> mChartData;
	/**
	 * Typed array of point icons, read only in the constructor and recycled after the fifth read.
	 */
	private TypedArray icons;

	public PentagonRadarChartView(Context context, ChartData<?> cd,
			RadarChartParam info) {
		super(context);
		PentagonRadarChartView.ViewHolder holder = new PentagonRadarChartView.ViewHolder();
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.pad_list_item_pentagonradarchart, this);
		mTf = Typeface
				.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		mChartData = cd;
		holder.group = (RadioGroup) this.findViewById(R.id.radiogroup);
		holder.title = (TextView) this.findViewById(R.id.title);
		holder.chart = (RadarChart) this.findViewById(R.id.chart);
		holder.tvvalue = (TextView) this.findViewById(R.id.value);

		holder.chart.setDescription("");

		holder.chart.setWebLineWidth(0.1f);
		holder.chart.setWebLineWidthInner(0.1f);
		holder.chart.setWebColor(Color.BLUE);
		holder.chart.setWebColorInner(Color.BLUE);
		holder.chart.setWebAlpha(200);

		// The data must be a RadarData, or this cast throws.
		holder.chart.setData((RadarData) mChartData);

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

		Legend l = holder.chart.getLegend();
		l.setPosition(LegendPosition.RIGHT_OF_CHART);
		l.setTypeface(mTf);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		// The legend is configured but kept hidden here.
		l.setEnabled(false);

		final boolean is_showtitle = info.isTitleEnable();
		final String title = info.getTitle();
		boolean is_showgroup = info.isSelectionEnable();

		if (is_showtitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (is_showgroup)
			holder.group.setVisibility(View.VISIBLE);
		else
			holder.group.setVisibility(View.GONE);
		// Final copies let the click listeners below capture the context and param.
		final Context fcontext = context;
		final RadarChartParam fparam = info;

		holder.point1 = (TextView) this.findViewById(R.id.point1);
		holder.point2 = (TextView) this.findViewById(R.id.point2);
		holder.point3 = (TextView) this.findViewById(R.id.point3);
		holder.point4 = (TextView) this.findViewById(R.id.point4);
		holder.point5 = (TextView) this.findViewById(R.id.point5);

		// Clickable params get the labelled icon points and no chart labels; other params show
		// chart labels and hide the points, which still keep their space as INVISIBLE.
		if (!fparam.isClickable()) {
			holder.point1.setVisibility(View.INVISIBLE);
			holder.point2.setVisibility(View.INVISIBLE);
			holder.point3.setVisibility(View.INVISIBLE);
			holder.point4.setVisibility(View.INVISIBLE);
			holder.point5.setVisibility(View.INVISIBLE);
			xAxis.setDrawLabels(true);
		} else {
			xAxis.setDrawLabels(false);
		}

		// The x values must hold at least five entries, or get throws IndexOutOfBoundsException.
		holder.point1.setText(cd.getXVals().get(0));
		holder.point2.setText(cd.getXVals().get(1));
		holder.point3.setText(cd.getXVals().get(2));
		holder.point4.setText(cd.getXVals().get(3));
		holder.point5.setText(cd.getXVals().get(4));

		// The type must be one of these four; any other leaves icons null and the first
		// getResourceId below throws.
		if (info.getType().equals("M-SERI")) {
			icons = getContext().getResources().obtainTypedArray(
					R.array.index_item_mseri_pad);
		} else if (info.getType().equals("C-SERI")) {
			icons = getContext().getResources().obtainTypedArray(
					R.array.index_item_cseri_pad);
		} else if (info.getType().equals("S-SERI")) {
			icons = getContext().getResources().obtainTypedArray(
					R.array.index_item_sseri_pad);
		} else if (info.getType().equals("T-SERI")) {
			icons = getContext().getResources().obtainTypedArray(
					R.array.index_item_tseri_pad);
		}

		// A missing array slot yields -1, which getDrawable cannot resolve and throws; each array
		// needs five icons.
		Drawable icon = getResources().getDrawable(icons.getResourceId(0, -1));
		// 这一步必须要做,否则不会显示.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		// setCompoundDrawables uses the bounds as already set, unlike the variant that takes
		// intrinsic bounds.
		holder.point1.setCompoundDrawables(null, icon, null, null);

		icon = getResources().getDrawable(icons.getResourceId(1, -1));
		// 这一步必须要做,否则不会显示.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		holder.point2.setCompoundDrawables(null, icon, null, null);

		icon = getResources().getDrawable(icons.getResourceId(2, -1));
		// 这一步必须要做,否则不会显示.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		holder.point3.setCompoundDrawables(null, icon, null, null);

		icon = getResources().getDrawable(icons.getResourceId(3, -1));
		// 这一步必须要做,否则不会显示.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		holder.point4.setCompoundDrawables(null, icon, null, null);

		icon = getResources().getDrawable(icons.getResourceId(4, -1));
		// Recycling after the last index is read works because the drawable already fetched no
		// longer needs the array.
		icons.recycle();
		// 这一步必须要做,否则不会显示.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		holder.point5.setCompoundDrawables(null, icon, null, null);

		// Each listener re-checks isClickable at click time and reads index 0 to 4 of the title
		// and description arrays, which need five entries each.
		holder.point1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fparam.isClickable()) {
					openRadarDia(fcontext, fparam.getTitleinfo()[0],
							fparam.getDescinfo()[0]);
				}

			}
		});

		holder.point2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fparam.isClickable()) {
					openRadarDia(fcontext, fparam.getTitleinfo()[1],
							fparam.getDescinfo()[1]);
				}

			}
		});

		holder.point3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fparam.isClickable()) {
					openRadarDia(fcontext, fparam.getTitleinfo()[2],
							fparam.getDescinfo()[2]);
				}

			}

		});
		holder.point4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fparam.isClickable()) {
					openRadarDia(fcontext, fparam.getTitleinfo()[3],
							fparam.getDescinfo()[3]);
				}

			}

		});
		holder.point5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fparam.isClickable()) {
					openRadarDia(fcontext, fparam.getTitleinfo()[4],
							fparam.getDescinfo()[4]);

				}

			}
		});

		holder.tvvalue.setText(String.valueOf(info.getValue()));

		// Requests a redraw with all the settings above applied.
		holder.chart.invalidate();
	}

	/**
	 * Changes only the chart: web line widths and alpha, 9-point axis text and the legend layout.
	 * Title, group, points, icons and value text keep the constructor's state. It reuses mTf, so
	 * it needs a view made by the data constructor.
	 */
	public void updateViews(Context context, ChartData<?> cd) {
		PentagonRadarChartView.ViewHolder holder = new PentagonRadarChartView.ViewHolder();
		holder.chart = (RadarChart) this.findViewById(R.id.chart);

		holder.chart.setDescription("");

		holder.chart.setWebLineWidth(1.5f);
		holder.chart.setWebLineWidthInner(0.75f);
		holder.chart.setWebAlpha(100);

		holder.chart.setData((RadarData) cd);
		// invalidate only schedules a redraw, so the axis and legend settings below still show on
		// that draw when all of this runs in one pass on the UI thread.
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
		l.setPosition(LegendPosition.RIGHT_OF_CHART);
		l.setTypeface(mTf);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
	}

	/**
	 * Builds a new dialog for each click, styled with R.style.dialog, and shows it at once.
	 */
	private void openRadarDia(Context context, String title, String desc) {
		PentagonRadarDialog dialog = new PentagonRadarDialog(context,
				R.style.dialog, title, desc);
		dialog.show();
	}

	/**
	 * Views the constructor configures; the holder is not kept, so updateViews finds the chart by
	 * id again.
	 */
	private static class ViewHolder {
		private RadarChart chart;
		private TextView tvvalue;
		private TextView title;
		private TextView point1;
		private TextView point2;
		private TextView point3;
		private TextView point4;
		private TextView point5;
		private RadioGroup group;
	}

}
