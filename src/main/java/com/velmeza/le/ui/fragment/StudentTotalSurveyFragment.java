/*
 * Shows platform-wide student statistics: two headline counts, a map, a radar view, an activity
 * pie, a male/female age bar chart and a daily study-time line chart. Views are found through the
 * static uiView inflated in onCreateView. init then wires toggle lists of majors and fires Volley
 * GET requests whose responses each parse the "data" array and append a freshly built chart to a
 * container layout. The majors list fetched by getMajorsNew is shared state: every major list
 * adapter is built from it on open, and item clicks index into it to reload the age chart, the map
 * or the radar view. The request queue is only created in init, so init must run before
 * onDestroyView.
 */
package com.velmeza.le.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.MajorAdapter;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.util.CustomFormatter;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.views.AMapView;
import com.velmeza.le.views.LeRadarChartView;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.NegativeHorizontalBarChartView;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.SweetAlertDialog;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosted by StudentDetailActivity: init casts getActivity() to it, so attaching this fragment to
 * any other activity fails with ClassCastException.
 */
public class StudentTotalSurveyFragment extends Fragment {

	/**
	 * Static, so it holds the root most recently inflated by any instance; init and updateValue
	 * look up their child views through it.
	 */
	static View uiView;
	private StudentDetailActivity mActivity;
	private RequestQueue queue;
	private LeRadarChartView radarview;
	private PieChartView sexPieView;

	private LineChartView myLineView;
	private NegativeHorizontalBarChartView multiBarChartView;
	private TextView numTv, numNameTv, nextNumTv, nextNumNameTv;
	private TextView zeroInfoTv, oneInfoTv, twoInfoTv, fourInfoTv, fiveInfoTv;
	private TextView zeroTv, oneTv, twoTv, fourTv, fiveTv;
	private LinearLayout zeroLayout, oneLayout, twoLayout, threeLayout, fourLayout, fiveLayout, thrLayout;
	private ListView zeroLv, oneLv, twoLv, fourLv, fiveLv;

	/**
	 * Starts empty and is replaced wholesale when getMajorsNew succeeds, so a list opened before
	 * that response shows no rows.
	 */
	private List<Major> majors = new ArrayList<Major>();
	/**
	 * Filled by getTrendInfoData and read by myDataLine; it stays null until that response
	 * arrives.
	 */
	List<StudyTime> trendvalues;

	private LinearLayout special_class, special_type, special_teacher, student_time, student_area;
	private PieChartView specialPieView;
	/**
	 * Rebuilt on every list open, so it wraps whichever majors list is current at that moment.
	 */
	MajorAdapter mAdapter;
	
	private AMapView amapView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in the static field as well as returned, because init runs later, from
		// onActivityCreated, and needs this root to find views.
		uiView = inflater.inflate(R.layout.studenttotalsurvey_fragment, container, false);
		return uiView;
	}

	/**
	 * Takes no arguments and sets no bundle; all data comes from AppContext, ChartFragment and the
	 * network calls.
	 */
	public static StudentTotalSurveyFragment newInstance() {
		StudentTotalSurveyFragment totalFrg = new StudentTotalSurveyFragment();
		return totalFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup waits until here because init casts getActivity() and builds views that need the
		// activity as their context.
		init(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in init so pending requests are not dispatched after the view is
		// gone; queue is still null if init never ran.
		queue.stop();
	}

	/**
	 * Three phases in order: look up and label views, wire the toggle and item-click listeners,
	 * then add the map and radar views and start the network loads. The loads come last because
	 * their callbacks add charts to the containers found above.
	 */
	private void init(Bundle savedInstanceState) {
		mActivity = (StudentDetailActivity) getActivity();
		queue = Volley.newRequestQueue(getActivity());

		special_type = (LinearLayout) uiView.findViewById(R.id.special_type);
		special_class = (LinearLayout) uiView.findViewById(R.id.special_class);
		special_teacher = (LinearLayout) uiView.findViewById(R.id.special_teacher);
		student_area = (LinearLayout) uiView.findViewById(R.id.student_area);
		student_time = (LinearLayout) uiView.findViewById(R.id.student_time);
		
		zeroLayout = (LinearLayout) uiView.findViewById(R.id.zero_title_layout);
		oneLayout = (LinearLayout) uiView.findViewById(R.id.one_title_layout);
		twoLayout = (LinearLayout) uiView.findViewById(R.id.two_title_layout);
		threeLayout = (LinearLayout) uiView.findViewById(R.id.thr_title_layout);
		fourLayout = (LinearLayout) uiView.findViewById(R.id.four_title_layout);
		fiveLayout = (LinearLayout) uiView.findViewById(R.id.five_title_layout);
		
		// All six section title bars start hidden, and nothing in this class shows them again.
		zeroLayout.setVisibility(View.GONE);
		oneLayout.setVisibility(View.GONE);
		twoLayout.setVisibility(View.GONE);
		threeLayout.setVisibility(View.GONE);
		fourLayout.setVisibility(View.GONE);
		fiveLayout.setVisibility(View.GONE);
		
		zeroTv = (TextView) uiView.findViewById(R.id.zero_tv);
		oneTv = (TextView) uiView.findViewById(R.id.one_tv);
		twoTv = (TextView) uiView.findViewById(R.id.two_tv);
		fourTv = (TextView) uiView.findViewById(R.id.four_tv);
		fiveTv = (TextView) uiView.findViewById(R.id.five_tv);
		
		zeroTv.setText("专业分布");
		oneTv.setText("学生年龄分布");
		twoTv.setText("性别分布");
		fourTv.setText("学生位置分布");
		fiveTv.setText("学习时间分布");
		
		zeroInfoTv = (TextView) uiView.findViewById(R.id.zero_info_tv);
		zeroLv = (ListView) uiView.findViewById(R.id.zero_info_lv);
		
		oneInfoTv = (TextView) uiView.findViewById(R.id.one_info_tv);
		oneLv = (ListView) uiView.findViewById(R.id.one_info_lv);
		
		twoInfoTv = (TextView) uiView.findViewById(R.id.two_info_tv);
		twoLv = (ListView) uiView.findViewById(R.id.two_info_lv);
		
		fourInfoTv = (TextView) uiView.findViewById(R.id.four_info_tv);
		fourLv = (ListView) uiView.findViewById(R.id.four_info_lv);
		
		fiveInfoTv = (TextView) uiView.findViewById(R.id.five_info_tv);
		fiveLv = (ListView) uiView.findViewById(R.id.five_info_lv);

		zeroInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle: the first click shows the list and binds a new adapter, the next click
				// hides it; the other four info labels repeat this pattern with their own list.
				if(zeroLv.getVisibility()!=View.VISIBLE){
					zeroLv.setVisibility(View.VISIBLE);
					mAdapter = new MajorAdapter(mActivity, majors);
					zeroLv.setAdapter(mAdapter);
				}
				else zeroLv.setVisibility(View.GONE);
			}
		});
		
		zeroLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Major major = majors.get(position);
				major.getMajorid();
			}

		});
		
		oneInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(oneLv.getVisibility()!=View.VISIBLE){
					oneLv.setVisibility(View.VISIBLE);
					mAdapter = new MajorAdapter(mActivity, majors);
					oneLv.setAdapter(mAdapter);
				}
				else oneLv.setVisibility(View.GONE);
			}
		});
		
		twoInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(twoLv.getVisibility()!=View.VISIBLE){
					twoLv.setVisibility(View.VISIBLE);
					mAdapter = new MajorAdapter(mActivity, majors);
					twoLv.setAdapter(mAdapter);
				}
				else twoLv.setVisibility(View.GONE);
			}
		});
		
		fourInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fourLv.getVisibility()!=View.VISIBLE){
					fourLv.setVisibility(View.VISIBLE);
					mAdapter = new MajorAdapter(mActivity, majors);
					fourLv.setAdapter(mAdapter);
				}
				else fourLv.setVisibility(View.GONE);
			}
		});
		
		fiveInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fiveLv.getVisibility()!=View.VISIBLE){
					fiveLv.setVisibility(View.VISIBLE);
					mAdapter = new MajorAdapter(mActivity, majors);
					fiveLv.setAdapter(mAdapter);
				}
				else fiveLv.setVisibility(View.GONE);
			}
		});
		
		oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Positions line up with majors because the adapter was built from that same list
				// when the list was opened.
				Major major = majors.get(position);
				String id = major.getMajorid();

				special_type.removeAllViews();
				// The id must parse as an int; a non-numeric id throws NumberFormatException here,
				// which this listener does not catch. The first load from init passes 0 instead.
				getAgeData(AppContext.pid, "age", Integer.parseInt(id));
				oneLv.setVisibility(View.GONE);
			}

		});

		fourLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Major major = majors.get(position);
				String id = major.getMajorid();
				
				// Passes the selected major's id string to the map view, then closes the list so
				// one tap both chooses and dismisses.
				amapView.updateHotMap(id);
				fourLv.setVisibility(View.GONE);
			}

		});
		
		fiveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Major major = majors.get(position);
				String id = major.getMajorid();
				
				// Same pattern as the map list: the chosen major's id goes to the radar view and
				// the list closes.
				radarview.updateView(id);
				fiveLv.setVisibility(View.GONE);
			}

		});
		
		student_area = (LinearLayout) uiView.findViewById(R.id.student_area);
		student_time = (LinearLayout) uiView.findViewById(R.id.student_time);
		numTv = (TextView) uiView.findViewById(R.id.num_tv);
		numNameTv = (TextView) uiView.findViewById(R.id.num_name_tv);
		numNameTv.setText("学生总数");
		nextNumTv = (TextView) uiView.findViewById(R.id.nextnum_tv);
		nextNumNameTv = (TextView) uiView.findViewById(R.id.nextnum_name_tv);
		nextNumNameTv.setText("在学人数");
		// Map and radar views are added synchronously, so charts appended later by network
		// callbacks land after them in student_area and student_time.
		amapView = new AMapView(mActivity, savedInstanceState, true);
		student_area.addView(amapView);
		radarview = new LeRadarChartView(mActivity, true);
		student_time.addView(radarview);
		// Reads the static platformInfo on ChartFragment, which must already be set; if it is null
		// this throws before any request starts.
		String count = ChartFragment.platformInfo.getUsertotal();
		String studycount = ChartFragment.platformInfo.getStudentactivetotal();
		numTv.setText(count);
		nextNumTv.setText(studycount);
		// The four requests run concurrently and may finish in any order; each callback only
		// touches its own container, but list rows stay empty until the majors response lands.
		getMajorsNew(AppContext.pid);
		getActivityData(AppContext.pid, "studentactivity");// 学生活跃度占比
		getAgeData(AppContext.pid, "age", 0);
		getTrendInfoData("0");
	}
	
	/**
	 * Refreshes the two headline counts from a newer PlatformInfo; it re-finds the text views
	 * through the static root, so it needs onCreateView to have run.
	 */
	public void updateValue(PlatformInfo platformInfo){
		 numTv = (TextView) uiView.findViewById(R.id.num_tv);
		nextNumTv = (TextView) uiView.findViewById(R.id.nextnum_tv);
		String count = platformInfo.getStudenttotal();
		String studycount = platformInfo.getStudentactivetotal();
		numTv.setText(count);
		nextNumTv.setText(studycount);
	}

	/**
	 * Fetches the majors for pid and stores them in majors. The response must be an object whose
	 * "data" member holds the list; a missing key or bad JSON is caught, printed, and leaves the
	 * previous list in place.
	 */
	private void getMajorsNew(String pid) {
		String url = AppContext.baseUrl + "/new_admin/baseInfo/majorList.action?pid=" + pid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResp = new JSONObject(response);
					String content = jsonResp.getString("data");
					System.out.println("type content:" + content);
					// Only the field reference changes; nothing is rebound here, so the lists pick
					// up the new majors the next time they are opened.
					majors = GsonUtils.json2List(content, new TypeToken<List<Major>>() {
					});
				} catch (Exception ex) {
					System.out.println("json err:" + ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("VolleyError:" + error);
			}
		});

		queue.add(stringRequest);
	}

	/**
	 * Builds a major-distribution pie for the given gender and type, with the age range fixed at 1
	 * to 40 in the URL, and appends it to special_type.
	 */
	private void getSpecialData(String pid, int gender, String type) {
		String url = AppContext.baseUrl + "/new_admin/spread/student.action?fromage=1&toage=40" + "&pid=" + pid
				+ "&gender=" + gender + "&type=" + type;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResp = new JSONObject(response);
					String content = jsonResp.getString("data");
					System.out.println("type content:" + content);
					List<MajorCount> datas = GsonUtils.json2List(content, new TypeToken<List<MajorCount>>() {
					});
					ArrayList<Entry> entries = new ArrayList<Entry>();
					ArrayList<String> labels = new ArrayList<String>();
					// i becomes each entry's x index, so slice i and label i come from the same
					// MajorCount; e.g. the second item yields Entry(count, 1) with its majorname
					// as label 1.
					int i = 0;
					for (MajorCount mc : datas) {
						entries.add(new Entry(mc.count, i++));
						labels.add(mc.majorname);
					}
					PieDataSet dataset = new PieDataSet(entries, "");
					dataset.setSliceSpace(2);
					dataset.setColors(AppContext.colors);
					dataset.setValueTextSize(12);
					// PieData pairs labels with entries by index, which is why both lists are
					// filled in the same loop.
					PieData data = new PieData(labels, dataset);
					specialPieView = new PieChartView(mActivity, data, true, "学生专业分布");
					special_type.addView(specialPieView);
				} catch (Exception ex) {
					System.out.println("json err:" + ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("VolleyError:" + error);
			}
		});

		queue.add(stringRequest);
	}

	/**
	 * Loads the activity-share pie and appends it to student_area, after the map; tapping a slice
	 * opens a dialog with that slice's extra text.
	 */
	private void getActivityData(String pid, String type) {
		String url = AppContext.baseUrl + "/new_admin/spread/student.action?pid=" + pid + "&type=" + type;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResp = new JSONObject(response);
					String content = jsonResp.getString("data");
					System.out.println("type content:" + content);
					// Declared final so the selection listener below can still read it when a
					// slice is tapped later.
					final List<ActivityCount> datas = GsonUtils.json2List(content, new TypeToken<List<ActivityCount>>() {
					});
					ArrayList<Entry> entries = new ArrayList<Entry>();
					ArrayList<String> labels = new ArrayList<String>();
					int i = 0;
					for (ActivityCount ac : datas) {
						entries.add(new Entry(ac.num, i++));
						labels.add(ac.title);
					}
					PieDataSet dataset = new PieDataSet(entries, "");
					dataset.setSliceSpace(2);
					dataset.setColors(AppContext.colors);
					dataset.setValueTextSize(12);
					PieData data = new PieData(labels, dataset);
					specialPieView = new PieChartView(mActivity, data, true, "学生活跃度占比",
							new OnChartValueSelectedListener() {
								@Override
								public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
									if (entry != null) {
										final SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
										dialog.setCancelable(true);
										// getXIndex equals the slice's position in datas because
										// entries were numbered in list order; tapping the third
										// slice shows datas.get(2)'s title_details and
										// title_content.
										dialog.setTitleText(datas.get(entry.getXIndex()).getTitle_details());
										dialog.setContentText(datas.get(entry.getXIndex()).getTitle_content());
										dialog.setCanceledOnTouchOutside(true);
										dialog.setOnBtnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.cancel();
											}
										});
										dialog.show();
									}

								}

								@Override
								public void onNothingSelected() {
									Log.i("PieChart", "nothing selected");
								}
							});
					student_area.addView(specialPieView);
				} catch (Exception ex) {
					System.out.println("json err:" + ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("VolleyError:" + error);
			}
		});

		queue.add(stringRequest);
	}

	/**
	 * Same pipeline as getSpecialData but grouped by gender, labelled with each GenderCount's
	 * gender text, and added to special_teacher.
	 */
	private void getSexData(String pid, String type) {
		String url = AppContext.baseUrl + "/new_admin/spread/student.action?fromage=1&toage=40" + "&pid=" + pid
				+ "&type=" + type;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResp = new JSONObject(response);
					String content = jsonResp.getString("data");
					System.out.println("type content:" + content);
					List<GenderCount> datas = GsonUtils.json2List(content, new TypeToken<List<GenderCount>>() {
					});
					ArrayList<Entry> entries = new ArrayList<Entry>();
					ArrayList<String> labels = new ArrayList<String>();
					int i = 0;
					for (GenderCount gc : datas) {
						entries.add(new Entry(gc.count, i++));
						labels.add(gc.gender);
					}
					PieDataSet dataset = new PieDataSet(entries, "");
					dataset.setSliceSpace(2);
					dataset.setColors(AppContext.colors);
					dataset.setValueTextSize(12);
					PieData data = new PieData(labels, dataset);
					sexPieView = new PieChartView(mActivity, data, true, "学生性别分布");
					special_teacher.addView(sexPieView);
				} catch (Exception ex) {
					System.out.println("json err:" + ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("VolleyError:" + error);
			}
		});

		queue.add(stringRequest);
	}

	/**
	 * majorid is sent as a number: 0 from the first load in init, the selected major's parsed id
	 * from a list pick. Each successful response appends one bar chart to special_type.
	 */
	private void getAgeData(String pid, String type, int majorid) {
		String url = AppContext.baseUrl + "/new_admin/spread/student.action?pid=" + pid + "&type=" + type + "&majorid="
				+ majorid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResp = new JSONObject(response);
					String content = jsonResp.getString("data");
					System.out.println("type content:" + content);
					List<AgeCount> datas = GsonUtils.json2List(content, new TypeToken<List<AgeCount>>() {
					});

					List<String> xVals = new ArrayList<String>();
					ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
					int i = 0;
					for (AgeCount ac : datas) {
						// men are drawn to the left of the axis, women to the right
						yValues.add(new BarEntry(new float[] { ac.men * (-1), ac.women }, i++));
						xVals.add(ac.title);
					}
					BarDataSet set = new BarDataSet(yValues, "");
					set.setValueFormatter(new CustomFormatter());
					set.setValueTextSize(7);// 显示在比例图上
					set.setAxisDependency(YAxis.AxisDependency.RIGHT);
					set.setBarSpacePercent(50f);// 设置柱子所占柱子之间空间的百分比
					// Colors and stack labels go by slot: slot 0 (men, negated) uses colors[0] and
					// 男, slot 1 (women) uses colors[1] and 女; e.g. men 12 and women 9 give one bar
					// spanning -12 to 9.
					set.setColors(new int[] { AppContext.colors[0], AppContext.colors[1] });
					set.setStackLabels(new String[] { "男", "女" });
					set.setDrawValues(false);
					BarData cd = new BarData(xVals, set);

					ChartParam param = new ChartParam();
					param.setSelectionEnable(false);
					param.setTitle("学生年龄分布");
					param.setTitleEnable(true);

					multiBarChartView = new NegativeHorizontalBarChartView(mActivity, cd, param);
					// A pick from oneLv clears special_type first, so this chart replaces the old one.
					special_type.addView(multiBarChartView);
				} catch (Exception ex) {
					System.out.println("json err:" + ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("VolleyError:" + error);
			}
		});

		queue.add(stringRequest);
	}

	/**
	 * One day of the trend as parsed from the response: date becomes the x label and studytime the
	 * plotted value.
	 */
	public class StudyTime {
		String date;
		int studytime;
	}

	/**
	 * Requests the daily studytime trend for AppContext.pid, stores it in trendvalues and, only if
	 * at least one day came back, appends a line chart to student_time.
	 */
	private void getTrendInfoData(final String majorid) {
		String url = AppContext.baseUrl + "/new_admin/trend/daily/platform.action?pid=" + AppContext.pid
				+ "&type=studytime";
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonResp = new JSONObject(response);
					String content = jsonResp.getString("data");
					trendvalues = GsonUtils.json2List(content, new TypeToken<List<StudyTime>>() {
					});
					// A null or empty list adds no chart, which also keeps myDataLine from
					// iterating a null list.
					if (trendvalues != null && trendvalues.size() > 0) {
						ChartParam params = new ChartParam();
						params.setSelectionEnable(false);
						params.setTitleEnable(true);
						params.setTitle("人均学习时间");
						myLineView = new LineChartView(getActivity(), myDataLine(), params);
						student_time.addView(myLineView);
					}
				} catch (Exception ex) {
					System.out.println("json err:" + ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("VolleyError err:" + error);
			}
		});

		queue.add(stringRequest);
	}

	/**
	 * Turns trendvalues into one line series: day i becomes Entry(studytime, i) with its date as x
	 * label i, so a first day with studytime 30 plots as Entry(30, 0). The caller must make sure
	 * trendvalues is non-null.
	 */
	private LineData myDataLine() {
		ArrayList<Entry> values = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < trendvalues.size(); i++) {
			int value = trendvalues.get(i).studytime;
			values.add(new Entry(value, i));
			xVals.add(trendvalues.get(i).date);
		}

		LineDataSet setComp1 = new LineDataSet(values, "");
		setComp1.setColor(getResources().getColor(R.color.lightblue));
		setComp1.setCircleColor(getResources().getColor(R.color.lightblue));
		setComp1.setLineWidth(1f);
		setComp1.setCircleSize(3f);
		setComp1.setDrawCircleHole(true);
		setComp1.setDrawValues(false);
		// A transparent highlight color means a tapped point shows no visible highlight.
		setComp1.setHighLightColor(Color.TRANSPARENT);
		setComp1.setValueTextSize(9f);

		setComp1.setValueFormatter(new MyValueFormatter());
		setComp1.setFillAlpha(65);
		setComp1.setFillColor(ColorTemplate.getHoloBlue());
		ArrayList<LineDataSet> datasets = new ArrayList<LineDataSet>();

		datasets.add(setComp1);

		// A single data set; LineData matches xVals to entries by index, so both lists must stay
		// the same length.
		LineData data = new LineData(xVals, datasets);
		return data;
	}

	/**
	 * One activity slice: num is the slice size, title its label, and title_details and
	 * title_content fill the dialog's title and body when the slice is tapped.
	 */
	public class ActivityCount {
		int num;
		String title;
		String title_details;
		String title_content;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle_details() {
			return title_details;
		}

		public void setTitle_details(String title_details) {
			this.title_details = title_details;
		}

		public String getTitle_content() {
			return title_content;
		}

		public void setTitle_content(String title_content) {
			this.title_content = title_content;
		}

	}

	/**
	 * One age bucket: title labels the bar, and men and women are its two stacked counts.
	 */
	public class AgeCount {
		int men;
		String title;
		int women;
	}

	/**
	 * One gender slice: count is the slice value and gender its label.
	 */
	public class GenderCount {
		int count;
		String gender;
	}

	/**
	 * One major slice for getSpecialData: count is the slice value and majorname its label.
	 */
	public class MajorCount {
		int count;
		String majorname;
	}

}
