/*
 * Shows a major's charts under three tabs. Each tab, once checked, empties the shared chart
 * container and fetches a chart list from its own fixed address, and the constructor fetches the
 * course list once the views are bound. Each chart in the list gets the major id as its parameter
 * and starts a second request chosen by its data type, and that reply builds a chart view appended
 * to the container. The counter listNo is shared by all callbacks, so only replies that belong to
 * the newest list add views.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.velmeza.la.R;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonLayoutData;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.model.MultiCommonData;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.service.CommonService;
import com.velmeza.le.service.DynamicChartService;
import com.velmeza.le.service.MultiCommonService;
import com.velmeza.le.views.AMapView;
import com.velmeza.le.views.LeRadarChartView;

import java.util.List;

public class MajorTabView extends RelativeLayout {
	View uiView;
	private Context mContext;
	private RadioButton rbClass;
	private RadioButton rbTeacher;
	private RadioButton rbStudent;
	/**
	 * Container that receives every chart view; each tab switch empties it before asking for the
	 * new list.
	 */
	private LinearLayout layout_totalinfo;
	/**
	 * Chart list from the latest accepted reply, replaced by each later one.
	 */
	private List<CommonChart> charts;
	/**
	 * Passed on only to the map views built for "hotmap" charts.
	 */
	private Bundle mSavedInstanceState;
	/**
	 * Appended to each chart's server address to form its data request.
	 */
	private String majorid;
	/** Counts the chart lists asked for; a reply that belongs to an earlier list is dropped. */
	private int listNo;

	public MajorTabView(Context context,String majorid,Bundle mSavedInstanceState) {
		super(context);
		this.mContext=context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout to this view and returns this, so uiView
		// and this find the same children.
		uiView=mInflater.inflate(R.layout.layout_majortab, this);
		this.mSavedInstanceState=mSavedInstanceState;
		this.majorid=majorid;
		// Views must be bound before the first load, since its callbacks add to layout_totalinfo
		// and read majorid, both set above.
		initView();
		getChartList("http://charts.example/pages/1-1-course.txt");
	}

	public MajorTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MajorTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Binds the container and the three tab buttons. Each listener acts only when its button
	 * becomes checked, so the call a button gets on being unchecked loads nothing.
	 */
	private void initView() {
		layout_totalinfo = (LinearLayout) uiView.findViewById(R.id.seri_layout);

		this.rbClass = (RadioButton) uiView.findViewById(R.id.radio_class);
		this.rbClass
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Emptying the container first keeps views of the old list off the
							// screen; replies still in flight for it are dropped by the listNo
							// check.
							layout_totalinfo.removeAllViews();
							getChartList("http://charts.example/pages/1-1-course.txt");
						}

					}
				});

		this.rbTeacher = (RadioButton) uiView.findViewById(R.id.radio_teacher);
		this.rbTeacher
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							layout_totalinfo.removeAllViews();
							getChartList("http://charts.example/pages/1-1-teacher.txt");
						}

					}
				});

		this.rbStudent = (RadioButton) uiView.findViewById(R.id.radio_student);
		this.rbStudent
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							layout_totalinfo.removeAllViews();
							getChartList("http://charts.example/pages/1-1-student.txt");
						}

					}
				});
	}

	/**
	 * Loads the chart list and stamps majorid onto each chart as its parameter. Only data types
	 * "series" and "multi-series" fetch data; other types add nothing. A failed request leaves the
	 * layout as it was, and the replies of a list that another tab has replaced add nothing.
	 */
	private void getChartList(String url) {
		// Pre-increment gives each list a fresh number: the constructor takes 1, a switch to the
		// teacher tab takes 2, and a late reply carrying 1 then fails no == listNo and is ignored.
		final int no = ++listNo;
		DynamicChartService service = new DynamicChartService(mContext);
		service.getData(url, new ServiceCallback() {

			@Override
			public void response(boolean result, Object obj) {
				if (result && no == listNo) {
					// The reply must be a CommonLayoutData; the cast runs only after a successful,
					// current reply.
					charts = ((CommonLayoutData) obj).getBase_info();
					for (CommonChart chart : charts) {
						chart.getServer();
						// The parameter must be set before the data request, since getChartData
						// and getMultiChartData build their address from server plus paramvalue.
						chart.setParamvalue(majorid);
						final String type = chart.getData_type();
						// A chart whose data type is null throws here and stops the loop for the
						// remaining charts.
						if (type.equals("series")) {
							getChartData(chart, no);
						} else if (type.equals("multi-series")) {
							getMultiChartData(chart, no);
						}
					}
				}
			}
		});

	}

	/**
	 * Requests one chart's data and adds a view for it. The address is the server string followed
	 * by paramvalue, e.g. server "s/" and id "7" give "s/7". The list number no is carried in so
	 * the reply can be dropped if the tab changed meanwhile.
	 */
	private void getChartData(final CommonChart chart, final int no) {
		CommonService service = new CommonService(mContext);
		service.getData(
				new StringBuilder(String.valueOf(chart.getServer())).append(
						chart.getParamvalue()).toString(),
				new ServiceCallback() {

					@Override
					public void response(boolean result, Object obj) {
						if (result && no == listNo) {
							// Unchecked cast: the reply must be a list of CommonModel.
							List<CommonModel> datas = (List<CommonModel>) obj;
							if (chart.getType().equals("pie")) {
								CommonPie piechart = new CommonPie(mContext);
								// Views are appended in the order the callbacks run, not in list
								// order.
								layout_totalinfo.addView(piechart.initPieChart(
										chart, datas));
							} else if (chart.getType().equals("line")) {
								CommonLine linechart = new CommonLine(mContext);
								layout_totalinfo.addView(linechart
										.initLineChart(chart, datas));
							} else if (chart.getType().equals("hbar")
									|| chart.getType().equals("vbar")) {
							} else if (chart.getType().equals("pyramid")) {
							} else if (chart.getType().equals("rose-radar")) {
								LeRadarChartView radarview = new LeRadarChartView(
										mContext, true);
								layout_totalinfo.addView(radarview);
							} else if (chart.getType().equals("hotmap")) {
								// The map view gets the saved state bundle handed to this view's
								// constructor.
								AMapView amapView=new AMapView(mContext, mSavedInstanceState, true);
								
								layout_totalinfo.addView(amapView);
							}
						}
					}
				});
	}

	/**
	 * Same address and stale check as getChartData, but the reply is a MultiCommonData: its info
	 * rows feed each built chart, and its metadata names go to the hbar and line-bar builders too.
	 */
	private void getMultiChartData(final CommonChart chart, final int no) {
		MultiCommonService service = new MultiCommonService(mContext);
		service.getData(
				new StringBuilder(String.valueOf(chart.getServer())).append(
						chart.getParamvalue()).toString(),
				new ServiceCallback() {

					@Override
					public void response(boolean result, Object obj) {
						if (result && no == listNo) {
							List<MultiCommonModel> datas = ((MultiCommonData) obj)
									.getInfo();
							String[] metadata = ((MultiCommonData) obj)
									.getMetadata();
							if (chart.getType().equals("area")) {

							} else if (chart.getType().equals("line")) {

							} else if (chart.getType().equals("hbar")) {
								CommonHBar hbarchart = new CommonHBar(mContext);
								layout_totalinfo.addView(hbarchart
										.initMultiHBarChart(chart, metadata,
												datas));
							} else if (chart.getType().equals("vbar")) {
							} else if (chart.getType().equals("pyramid")) {
								CommonPyramid pyramidchart = new CommonPyramid(
										mContext);
								layout_totalinfo.addView(pyramidchart
										.initPyramidChart(chart, datas));
							} else if (chart.getType().equals("rose-radar")) {
							} else if (chart.getType().equals("line-bar")) {
								CommonLineBar linebarchart = new CommonLineBar(
										mContext);
								layout_totalinfo.addView(linebarchart
										.initMultiLineBarChart(chart, metadata,
												datas));
							}
						}
					}
				});

	}

}
