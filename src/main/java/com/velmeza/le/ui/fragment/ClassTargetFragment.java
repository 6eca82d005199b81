/*
 * Fetches two course statistics from the server and turns each into a chart inside this fragment's
 * layout. After the layout is inflated, onActivityCreated calls init to bind the containers and
 * create a Volley queue, then sends two independent GET requests keyed by AppContext.pid. The
 * weekly-activity response becomes a filled line chart appended to special_target. The radar
 * response writes three sub-scores into mVlues, which generateDataPie reads to build a radar chart
 * appended to satisfied_layout. The two responses may arrive in either order, and a failed request
 * or an unparseable response adds no chart.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.CSERI;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassTargetFragment extends Fragment {
	/**
	 * Holds the inflated layout; init looks up every container in it, so onCreateView must have
	 * run before init.
	 */
	View uiView;
	// 学习热度的图表view
	private LineChartView lineView;
	// 近半年学习热度的父容器
	private LinearLayout special_target;
	// volley
	private RequestQueue queue;
	private ClassDetailActivity mActivity;
	// classTextview
	private TextView tvTips;
	// 满意度雷达图所在的父容器
	private LinearLayout satisfied_layout;
	private OrdinaryRadarChartView ordinaryRadarChartView;
	private CSERI cseri;
	/**
	 * Radar values in the order satisfaction, learning effect, learning activity; they stay 0 when
	 * the radar response has an empty data array.
	 */
	private int[] mVlues = new int[3];
	/**
	 * Sent unchanged as the dt query parameter of the radar request.
	 */
	private final String dt="1442332800000";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle b) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		uiView = inflater.inflate(R.layout.target_fragment, group, false);
		return uiView;
	}

	public static ClassTargetFragment newInstance() {
		ClassTargetFragment targetFrg = new ClassTargetFragment();
		return targetFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		
		getClassFadData(AppContext.pid, 2);

		getCourseLadar(AppContext.pid, "course");
	}

	private void init() {
		// The cast requires the host to be a ClassDetailActivity; any other host throws
		// ClassCastException here.
		mActivity = (ClassDetailActivity) getActivity();
		queue = Volley.newRequestQueue(mActivity);

		satisfied_layout = (LinearLayout) uiView
				.findViewById(R.id.satisfied_layout);

		special_target = (LinearLayout) uiView
				.findViewById(R.id.special_target);
		tvTips = (TextView) uiView.findViewById(R.id.tv_tips);
		tvTips.setText(getActivity().getResources().getString(R.string.C_SERI));
	}

	private void getClassFadData(String id, final int flag) {
		String url = AppContext.baseUrl + "/new_admin/trend/weekly/course.action?type=active" + "&pid=" + id;
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonobj = new JSONObject(response);
							String data = jsonobj.getString("data");
							// The "data" field is read as raw JSON text, then Gson maps each
							// element to a ClassActiveData by its week and active keys.
							List<ClassActiveData> classActiveDatas = GsonUtils
									.json2List(
											data,
											new TypeToken<List<ClassActiveData>>() {
											});

							ArrayList<Entry> yValues = new ArrayList<Entry>();
							ArrayList<String> xValues = new ArrayList<String>();

							// The list index is used as the x position, so with three weeks the
							// points sit at x = 0, 1, 2 under the labels in the same order.
							for (int i = 0; i < classActiveDatas.size(); i++) {
								yValues.add(new Entry(classActiveDatas.get(i)
										.getActive(), i));
								xValues.add(classActiveDatas.get(i).getWeek());
							}

							LineDataSet d1 = new LineDataSet(yValues, "学习热度");
							// 线宽
							d1.setLineWidth(1.5f);
							// 顶点大小
							d1.setCircleSize(1.5f);
							// 高亮线
							d1.setHighLightColor(AppContext.colors[0]);
							d1.setDrawValues(false);

							d1.setDrawFilled(true);
							// Alpha is on a 0–255 scale, so 65 gives a mostly transparent fill
							// under the line.
							d1.setFillAlpha(65);
							d1.setFillColor(ColorTemplate.getHoloBlue());

							ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
							sets.add(d1);
							LineData cd = new LineData(xValues, sets);

							ChartParam params = new ChartParam();
							params.setSelectionEnable(false);
							params.setTitle("课程学习热度趋势");
							params.setTitleEnable(true);

							lineView = new LineChartView(ClassTargetFragment.this.mActivity, cd, params);
							// The container is never cleared, so each successful response appends
							// another chart.
							special_target.addView(lineView);
						} catch (Exception e) {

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
	 * Gson fills the fields by name, so week and active must match the JSON keys.
	 */
	public class ClassActiveData {
		private String week;
		private float active;

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public float getActive() {
			return active;
		}

		public void setActive(float active) {
			this.active = active;
		}
	}

	/**
	 * Reads mVlues when called, so it must run after the radar response has filled the array.
	 */
	private RadarData generateDataPie() {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < mVlues.length; i++) {
			yVals1.add(new Entry(mVlues[i], i));
		}

		ArrayList<String> xVals = new ArrayList<String>();
		String[] mParties = new String[] { "满意度", "学习效果", "学习热度" };

		// Labels are picked by i modulo 3; with three values each label appears once, matching the
		// order of mVlues.
		for (int i = 0; i < mVlues.length; i++)
			xVals.add(mParties[i % mParties.length]);

		RadarDataSet set1 = new RadarDataSet(yVals1, "课程综合评价参考指数");
		set1.setColor(AppContext.radarcolor);
		set1.setDrawFilled(true);
		set1.setLineWidth(0); // 去掉边线
		set1.setDrawValues(true);
		set1.setValueFormatter(new RadarFormatter());
		set1.setValueTextSize(12);
		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(set1);

		RadarData data = new RadarData(xVals, sets);
		return data;
	}

	private void getCourseLadar(String pid, String type) {
		String url = AppContext.baseUrl + "/new_admin/radar/platform.action?"
				+ "pid=" + pid + "&dt=" + dt + "&type=" + type;
		Log.e("url", url);
		StringRequest request = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonobj = new JSONObject(response);
							// Read as text only for logging; the same key is read again below as
							// an array.
							String data = jsonobj.getString("data");
							System.out.println("content" + data);

							// Stays 0 if the array is empty, and the radar is then still drawn
							// with all-zero values.
							int CSERI = 0;
							// If data is not a JSON array this throws, the catch below runs and no
							// radar is added.
							JSONArray jarray = jsonobj.getJSONArray("data");
							if (null != jarray && jarray.length() > 0) {

								// Only the first element of the array is used.
								data = jarray.get(0).toString();

								cseri = GsonUtils.fromJson(data,
										CSERI.class);
								CSERI = cseri.getCSERI();
								mVlues[0] = cseri.getCoursesatisfaction();
								mVlues[1] = cseri.getLearningeffect();
								mVlues[2] = cseri.getCourselearnactivity();
							}
							RadarChartParam param = new RadarChartParam();
							param.setClickable(true);
							param.setSelectionEnable(false);
							param.setTitle("课程综合评价参考指数");
							param.setTitleEnable(true);
							param.setType("C-SERI");
							param.setValue(CSERI);

							// generateDataPie runs here, after mVlues has been filled above, so
							// the chart uses this response's values.
							ordinaryRadarChartView = new OrdinaryRadarChartView(
									mActivity, generateDataPie(), param);

							satisfied_layout.addView(ordinaryRadarChartView);
						} catch (Exception ex) {
							System.out.println("err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(request);
	}
}
