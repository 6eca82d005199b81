/*
 * Shows two charts for the student in AppContext.pid. getStudentLadar() fetches radar scores and
 * getStudentTrend() fetches weekly trend rows, both as Volley GET requests on a queue created in
 * onActivityCreated() and stopped in onDestroyView(). Each handler parses the JSON "data" field
 * into fields (sseri and mVlues, or datas). It then builds its chart through generateDataPie() or
 * generateDataLine() and appends it to its layout. The requests run independently, so either chart
 * may appear first, and a parse failure leaves that chart out.
 */
package com.velmeza.le.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.SSERI;
import com.velmeza.le.model.S_SERITrend;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentTargetFragment extends Fragment {

	View uiView;
	private LineChartView lineView;
	private OrdinaryRadarChartView ordinaryRadarChartView;
	private LinearLayout satisfied_layout;
	private LinearLayout special_target;
	private RequestQueue queue;
	private SSERI sseri;
	private List<S_SERITrend> datas = new ArrayList<S_SERITrend>();
	private StudentDetailActivity mActivity;
	private TextView tvTips;

	public static StudentTargetFragment newInstance() {
		StudentTargetFragment targetFrg = new StudentTargetFragment();
		return targetFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		uiView = inflater.inflate(R.layout.target_fragment, container, false);
		return uiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The queue must exist before the fetch methods add requests to it. init() must find the
		// layouts that the handlers append charts to.
		queue = Volley.newRequestQueue(getActivity());
		init();

		// 雷达图
		getStudentLadar(AppContext.pid, "student");
		// 折线图
		getStudentTrend(AppContext.pid);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}

	private void init() {
		mActivity = (StudentDetailActivity) getActivity();
		satisfied_layout = (LinearLayout) uiView
				.findViewById(R.id.satisfied_layout);
		special_target = (LinearLayout) uiView
				.findViewById(R.id.special_target);
		tvTips = (TextView) uiView.findViewById(R.id.tv_tips);
		tvTips.setText(getActivity().getResources().getString(
				R.string.S_SERI));
	}

	/**
	 * Series legends, in the order generateDataLine() reads the fields: sseri, learningability,
	 * learningactivity, studentconnectivity.
	 */
	String[] lengeds = new String[] { "S-SERI", "学习力", "活跃度", "联通度" };

	/**
	 * Builds one radar series with x index i per value of mVlues. mParties supplies the axis
	 * labels by position, so it must list them in the order getStudentLadar() fills mVlues.
	 */
	private RadarData generateDataPie() {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < mVlues.length; i++) {
			yVals1.add(new Entry(mVlues[i], i));
		}

		ArrayList<String> xVals = new ArrayList<String>();

		String[] mParties = new String[] { "学习力", "联通度", "活跃度" };

		for (int i = 0; i < mVlues.length; i++)
			xVals.add(mParties[i % mParties.length]);
		RadarDataSet set1 = new RadarDataSet(yVals1, "学生综合评价参考指数");
		set1.setColor(AppContext.radarcolor);
		set1.setDrawFilled(true);
		set1.setLineWidth(0f);
		set1.setDrawValues(true);
		set1.setValueFormatter(new RadarFormatter());
		set1.setValueTextSize(12f);
		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(set1);

		RadarData data = new RadarData(xVals, sets);

		return data;
	}

	/**
	 * Builds four series over the same weeks; pass i picks which trend field to plot. X labels are
	 * added only in pass 0, giving one label per week. Example: three trend rows give three labels
	 * and four series of three points each.
	 */
	private LineData generateDataLine() {

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		ArrayList<String> m = new ArrayList<String>();
		ArrayList<Entry> e1;

		LineDataSet d1;

		for (int i = 0; i < 4; i++) {
			e1 = new ArrayList<Entry>();
			int j = 0;
			for (S_SERITrend trend : datas) {
				if (i == 0) {
					e1.add(new Entry((float) trend.getSseri(), j));
					m.add("第" + trend.getWeek());
				} else if (i == 1) {
					e1.add(new Entry((float) trend.getLearningability(), j));
				} else if (i == 2) {
					e1.add(new Entry((float) trend.getLearningactivity(), j));
				} else if (i == 3) {
					e1.add(new Entry((float) trend.getStudentconnectivity(), j));
				}
				j++;

			}
			d1 = new LineDataSet(e1, lengeds[i]);

			d1.setLineWidth(1.5f);
			d1.setCircleSize(1.5f);

			// AppContext.colors needs at least four entries, one per series.
			d1.setColor(AppContext.colors[i]);
			d1.setHighLightColor(AppContext.colors[i]);
			d1.setDrawValues(false);

			d1.setDrawFilled(false);
			d1.setFillAlpha(65);

			sets.add(d1);
		}

		LineData cd = new LineData(m, sets);
		return cd;
	}

	/**
	 * 获取学生每周趋势
	 * */
	private void getStudentTrend(String pid) {
		StringBuilder urlBuild = new StringBuilder(String.valueOf(AppContext.baseUrl));
		urlBuild.append("/new_admin/trend/weekly/platform.action?");
		urlBuild.append("pid=");
		urlBuild.append(pid);
		urlBuild.append("&type=stu");

		String url = urlBuild.toString();
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							datas = GsonUtils.json2List(content,
									new TypeToken<List<S_SERITrend>>() {
									});

							ChartParam param = new ChartParam();
							param.setSelectionEnable(false);
							param.setTitle("学生综合评价参考趋势");
							param.setTitleEnable(true);

							lineView = new LineChartView(mActivity,
									generateDataLine(), param);

							// Each successful response appends a new chart view rather than
							// replacing one.
							special_target.addView(lineView);

						} catch (Exception e) {

							// Parse and chart errors are only printed, and no chart is added;
							// network errors go to the empty listener below.
							System.out.println("err:" + e);

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Radar axis values in the order learningability, studentconnectivity, studentlearnactivity;
	 * they stay zero unless a response has a non-empty data array.
	 */
	private int mVlues[] = new int[3];

	/**
	 * 获取学生雷达图数据
	 * */
	private void getStudentLadar(String pid, String type) {
		StringBuilder urlBuild = new StringBuilder(String.valueOf(AppContext.baseUrl));
		urlBuild.append("/new_admin/radar/platform.action?");
		urlBuild.append("pid=");
		urlBuild.append(pid);
		urlBuild.append("&type=");
		urlBuild.append(type);

		String url = urlBuild.toString();
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							int value = 0;
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);

							// data is read twice, as a string for logging and as an array for
							// parsing. If it is not an array, getJSONArray() throws and no radar
							// chart is shown.
							JSONArray jarray = json.getJSONArray("data");

							// Only the first element is used. An empty array leaves value 0 and
							// mVlues unchanged, but the chart is still drawn.
							if (jarray != null && jarray.length() > 0) {
								content = jarray.get(0).toString();
								sseri = GsonUtils.fromJson(content, SSERI.class);

								value = sseri.getSSERI();

								mVlues[0] = sseri.getLearningability();
								mVlues[1] = sseri.getStudentconnectivity();
								mVlues[2] = sseri.getStudentlearnactivity();

							}

							RadarChartParam param = new RadarChartParam();

							param.setClickable(true);
							param.setSelectionEnable(false);
							param.setTitle("学生综合评价参考指数");
							param.setTitleEnable(true);
							param.setType("S-SERI");
							// The overall score goes into the chart parameters, separate from the
							// three axis values.
							param.setValue(value);

							ordinaryRadarChartView = new OrdinaryRadarChartView(
									mActivity, generateDataPie(), param);
							satisfied_layout.addView(ordinaryRadarChartView);

						} catch (Exception e) {

							System.out.println("err:" + e);

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		queue.add(stringRequest);
	}
}
