/*
 * Builds a course analysis screen from seven GET requests whose JSON replies become MPAndroidChart
 * views. After onCreateView inflates the layout, opens a Volley queue and reads the course id from
 * the hosting activity's intent, onActivityCreated looks up five LinearLayout containers and then
 * queues every request at once. Each success listener reads the reply's data field, turns it into
 * model objects and stores what its chart needs in fields. Most listeners then call a generate or
 * update method that reads those same fields to build chart data, and append the new view to its
 * container; the discussion loader builds its stacked bars inline. Four loaders re-send on a parse
 * or chart failure, drawing on one shared counter, while every error listener does nothing.
 */
package com.velmeza.le.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.CSERI;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.ClassRepliesData;
import com.velmeza.le.model.ClassVisitInfo;
import com.velmeza.le.model.PostModel;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CombinedLineAndBarChartView;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.LineProportionChartView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.StackedBarChartView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级学员分析
 * 
 */
public class ClassDetailInfoFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; init searches it for the chart containers, so it has to
	 * be set before init runs.
	 */
	View uiView;
	private StackedBarChartView classExchangeView;
	private PieChartView studentResultsView;
	private OrdinaryRadarChartView ordinaryRadarChartView;
	private LineChartView teacherMaterialView;
	private CombinedLineAndBarChartView classVisitView;
	private LineChartView studyFadView;
	/**
	 * Created in onCreateView; every loader adds its request here, so all seven requests depend on
	 * onCreateView having run first.
	 */
	private RequestQueue queue;
	private VolleyLoadImg volleyLoadImg;
	/**
	 * Weekly coaching rows from the coach reply; updateDataLine reads this list, so the listener
	 * replaces it before calling that method.
	 */
	private List<PostModel> scoreDatas = new ArrayList<PostModel>();
	/**
	 * Replaced by each visit reply and read by both generateLineData and generateBarData, which
	 * therefore must run after the assignment.
	 */
	List<ClassVisitInfo> classVisitInfos;
	/**
	 * Weekly discussion rows from the discuss reply, one stacked bar per element.
	 */
	List<ClassRepliesData> classRepliesDatas;
	/**
	 * Weekly learning-heat rows read by updateStudyFadLine, one x position per element.
	 */
	List<StudyFad> studyFads;
	private CSERI cseri;
	/**
	 * Radar values in the order satisfaction, learning effect, learning activity, matching the
	 * labels in generateDataRadar; when the radar reply's data array is empty they keep their
	 * previous contents, zero at first.
	 */
	private int[] mVlues = new int[3];
	private final String dt = "1442332800000";
	/**
	 * Default that onCreateView overwrites with the intent's courseid extra; an absent extra gives
	 * null, which string concatenation puts into every URL as the text null.
	 */
	private String courseid = "1";
	/** Re-sends left for the loaders whose reply fails to parse, all together. */
	private int retries = 3;
	/**
	 * Legends for the four coaching lines, index-matched with the getter that updateDataLine picks
	 * for each set and with colors.
	 */
	String[] titles = { "平均发帖", "平均回帖", "教师发帖",
		"教师回帖" };
	/**
	 * Line colors used by dataset index in both line builders: coaching takes the first four and
	 * learning heat the first three.
	 */
	int[] colors = { Color.parseColor("#ffbb2a"),
				Color.parseColor("#ff615e"), Color.parseColor("#5bb6fd"),
				Color.parseColor("#8cba00"), Color.parseColor("#cc7acf"), };
	/**
	 * Legends for course, major and platform learning heat, in the order updateStudyFadLine reads
	 * the getters.
	 */
	String[] fadTitles = { "本课程学习热度","本专业学习热度", "平台学习热度",};
	
	private LinearLayout class_exchange;
	private LinearLayout teacher_material;
	private LinearLayout class_visit;
	private LinearLayout student_results;
	private LinearLayout class_radar;
	/**
	 * Slice labels and counts filled together by the score reply; generateDataPie pairs them by
	 * index, so both arrays have the reply's length.
	 */
	private String[] xValues;
	private double[] yValues;
	/**
	 * Weekly user-share rows read by generateDataLine.
	 */
	private List<ClassActive> classActives;
	
	/**
	 * Takes no arguments; the course id comes from the activity intent, not from fragment
	 * arguments.
	 */
	public static ClassDetailInfoFragment newInstance() {
		ClassDetailInfoFragment targetFrg = new ClassDetailInfoFragment();
		return targetFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.fragment_classdetail, container,
				false);
		queue = Volley.newRequestQueue(getActivity());
		volleyLoadImg = new VolleyLoadImg(getActivity());
		courseid = getActivity().getIntent().getStringExtra("courseid");
		return uiView;
	}

	/**
	 * init must come first because every response listener adds its chart into a container that
	 * init looks up. The requests are only queued here; Volley delivers replies later on the main
	 * thread in completion order, so charts sharing a container (class_visit, class_radar) appear
	 * in whichever order their replies are handled.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		getStudyFad(courseid);
		getClassActiveData(courseid);
		getPostData(courseid);
		// The radar request takes the platform id as a parameter, while the other loaders read
		// AppContext.pid inside.
		getCourseLadar(courseid, AppContext.pid);
		getClassVisitData(courseid);
		getTeacherRepliesData(courseid);
		getStuAchivement(courseid);

	}

	/**
	 * Only five containers are looked up: the learning-heat line shares class_radar with the radar
	 * chart, and the user-share chart shares class_visit with the visit chart.
	 */
	private void init() {
		classVisitInfos = new ArrayList<ClassVisitInfo>();
		class_radar = (LinearLayout) uiView.findViewById(R.id.class_radar);
		class_visit = (LinearLayout) uiView.findViewById(R.id.class_visit);
		class_exchange = (LinearLayout) uiView.findViewById(R.id.class_exchange);
		teacher_material = (LinearLayout) uiView.findViewById(R.id.teacher_material);
		student_results = (LinearLayout) uiView.findViewById(R.id.student_results);
	}

	// 课程访问量
	private void getClassVisitData(final String courseid) {
		final String url = AppContext.baseUrl
				+ "/new_admin/trend/weekly/course.action?pid="
				+ AppContext.pid + "&courseid=" + courseid + "&type=visit";
		Log.e("ClassVisit url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							classVisitInfos = new ArrayList<ClassVisitInfo>();
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							classVisitInfos = GsonUtils.json2List(content,
									new TypeToken<List<ClassVisitInfo>>() {
									});
							// xtimes[i] labels the bar and line point that the builders place at x
							// = i, so all three come from the same list order.
							String[] xtimes = new String[classVisitInfos.size()];
							for (int i = 0; i < classVisitInfos.size(); i++) {
								xtimes[i] = classVisitInfos.get(i).getWeek();
							}
							classVisitView = new CombinedLineAndBarChartView(
									getActivity(), generateLineData(),
									generateBarData(), true, "课程访问", xtimes);
							class_visit.addView(classVisitView);

						} catch (Exception e1) {
							Log.e("err", String.valueOf(e1.getMessage()));
							// A failure while parsing or building the chart sends the same request
							// again while re-sends are left. A network error goes to the empty
							// error listener and is not retried.
							if (retries-- > 0)
								getClassVisitData( courseid);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}

	// 交流讨论
	private void getTeacherRepliesData(final String courseid) {
		final String url = AppContext.baseUrl
				+ "/new_admin/trend/weekly/course.action?pid="
				+ AppContext.pid + "&courseid="+courseid+"&type=discuss";
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							classRepliesDatas = GsonUtils.json2List(content,
									new TypeToken<List<ClassRepliesData>>() {
									});
							ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
							ArrayList<String> xVals = new ArrayList<String>();

							for (int i = 0; i < classRepliesDatas.size(); i++) {
								// The three segments follow the array order (posts, comments,
								// average views), the same order as the label array passed to the
								// chart; e.g. a week with 4, 10 and 25 stacks to a total height of
								// 39.
								yVals1.add(new BarEntry(new float[] {
										classRepliesDatas.get(i).getPosttotal(),
										classRepliesDatas.get(i)
												.getCommenttotal(),
										classRepliesDatas.get(i)
												.getAvgforumviewtotal() }, i));
								xVals.add(classRepliesDatas.get(i).getWeek());
							}

							ChartParam params = new ChartParam();
							params.setTitle("交流讨论");
							params.setSelectionEnable(true);
							params.setTitleEnable(true);
							// The second setSelectionEnable call is the one that stays, so
							// selection ends up disabled.
							params.setSelectionEnable(false);

							classExchangeView = new StackedBarChartView(
									getActivity(), yVals1, new String[] {"发帖数",
											"回帖数", "浏览数" }, xVals, null, params);
							class_exchange.addView(classExchangeView);

						} catch (Exception e) {
							// Any parse or chart failure re-sends the request while re-sends are
							// left; network errors are not retried.
							if (retries-- > 0)
								getTeacherRepliesData( courseid);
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
	 * 课程数据
	 */
	public class CourseInfo {
		private int studentactivetotal;

		public int getStudentactivetotal() {
			return studentactivetotal;
		}

		public void setStudentactivetotal(int studentactivetotal) {
			this.studentactivetotal = studentactivetotal;
		}
	}

	// 折线数据
	private LineData generateLineData() {
		final LineData d = new LineData();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int index = 0; index < classVisitInfos.size(); index++) {
			entries.add(new Entry(classVisitInfos.get(index)
					.getAvgresourcetotal(), index));
		}
		LineDataSet set = new LineDataSet(entries, "平台总体访问量");
		set.setColor(Color.parseColor("#ff615e"));
		set.setLineWidth(1.5f);
		set.setCircleColor(Color.parseColor("#ff615e"));
		set.setCircleSize(1.5f);
		set.setFillColor(Color.parseColor("#ff615e"));
		set.setDrawValues(false);
		set.setValueTextSize(10f);
		set.setValueTextColor(Color.parseColor("#5bb6fd"));
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		d.addDataSet(set);

		return d;
	}

	// 柱状数据
	private BarData generateBarData() {
		final BarData d = new BarData();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int index = 0; index < classVisitInfos.size(); index++) {
			entries.add(new BarEntry(classVisitInfos.get(index)
					.getResourcetotal(), index));
		}
		BarDataSet set = new BarDataSet(entries, "本课程访问量");
		set.setColor(AppContext.colors[0]);
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(10f);
		set.setDrawValues(false);
		d.addDataSet(set);
		set.setAxisDependency(YAxis.AxisDependency.RIGHT);

		return d;
	}

	// 班级学员成绩分布
	private void getStuAchivement( final String courseid) {
		final String url = AppContext.baseUrl
				+ "/warmdata_admin/servlet/admin/course/detail.do?type=7&courseid="+courseid+"&dt=144444444444444444";
		StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// The result is discarded, but the call throws when data is not a JSON
							// array, which sends the reply to the catch and its re-send.
							json.getJSONArray("data");
							String content = json.getString("data");
							List<StuAchivementData> stuAchivementDatas = GsonUtils.json2List(content,
									new TypeToken<List<StuAchivementData>>() {
									});
							xValues = new String[stuAchivementDatas.size()];
							yValues = new double[stuAchivementDatas.size()];
							for (int i = 0; i < stuAchivementDatas.size(); i++) {
								xValues[i] = stuAchivementDatas.get(i).getTitle();
								yValues[i] = stuAchivementDatas.get(i).getCount();
							}
							studentResultsView = new PieChartView(
									getActivity(), generateDataPie(), true,
									"学生成绩");
							student_results.addView(studentResultsView);
						} catch (Exception e) {
							// retries-- tests before decrementing: starting from 3, the first
							// three failures among the four re-sending loaders see 3, 2 and 1 and
							// re-send, and every later failure sees 0 or less and gives up.
							if (retries-- > 0)
								getStuAchivement( courseid);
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
	 * One pie slice from the score reply: title becomes its label and count its size; fields are
	 * filled by name from each data element.
	 */
	public class StuAchivementData {
		private String title;
		private double count;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public double getCount() {
			return count;
		}

		public void setCount(double count) {
			this.count = count;
		}

	}

	/**
	 * Builds one slice per yValues element at x = i, labelled by xValues[i], with counts narrowed
	 * from double to float; slice colors come from AppContext.colors, and an empty reply gives an
	 * empty pie.
	 */
	private PieData generateDataPie() {

		ArrayList<Entry> entries = new ArrayList<Entry>();

		for (int i = 0; i < yValues.length; i++) {
			entries.add(new Entry((float) yValues[i], i));
		}
		PieDataSet d = new PieDataSet(entries, "");

		d.setSliceSpace(2f);
		d.setColors(AppContext.colors);

		PieData cd = new PieData(xValues, d);
		return cd;
	}

	// 学习热度:type=learnactivity 课程学习、专业学习、平台学习热度
	private void getStudyFad(final String courseid) {
		final String url = AppContext.baseUrl
				+ "/new_admin/trend/weekly/course.action?pid=" + AppContext.pid+"&type=learnactivity"+"&majorid=1"+ "&courseid="+courseid;
		Log.e("getStudyFad url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							studyFads= GsonUtils.json2List(content,
									new TypeToken<List<StudyFad>>() {
									});
							ChartParam params = new ChartParam();
							
							params.setSelectionEnable(true);
							params.setTitleEnable(true);
							params.setSelectionEnable(false);
							params.setTitle("课程学习热度");
							studyFadView = new LineChartView(getActivity(),
									updateStudyFadLine(),params);
							// Goes into class_radar, the container the radar chart also uses.
							class_radar.addView(studyFadView);
						} catch (Exception ex) {
							System.out.println("err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}

	// 活跃度
	private void getClassActiveData(final String courseid) {
		final String url = AppContext.baseUrl
				+ "/new_admin/trend/weekly/course.action?pid="
				+ AppContext.pid + "&type=courseactivityuser&courseid="
				+ courseid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							classActives = new ArrayList<ClassActive>();
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("活跃度：" + content);
							classActives = GsonUtils.json2List(content,
									new TypeToken<List<ClassActive>>() {
									});
							ChartParam params = new ChartParam();
							params.setSelectionEnable(false);
							params.setTitle("课程活跃用户占比");
							params.setTitleEnable(true);
							class_visit.addView(new LineProportionChartView(
									getActivity(), generateDataLine(),params));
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
	 * One week of user shares, treated by generateDataLine as percentages out of 100:
	 * courseactivityuser for the active band and coursediveuser for the band below it; fields are
	 * filled by name from each data element.
	 */
	public class ClassActive {
		private String week;
		private int courseactivityuser;
		private int coursediveuser;

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public int getCourseactivityuser() {
			return courseactivityuser;
		}

		public void setCourseactivityuser(int courseactivityuser) {
			this.courseactivityuser = courseactivityuser;
		}

		public int getCoursediveuser() {
			return coursediveuser;
		}

		public void setCoursediveuser(int coursediveuser) {
			this.coursediveuser = coursediveuser;
		}

	}

	/**
	 * Draws three filled areas over the same weeks: a flat line at 100, 100 minus
	 * courseactivityuser, and 100 minus both shares. With opaque fills and the sets in list order,
	 * each later area covers the lower part of the one before, leaving three stacked bands. E.g.
	 * 30 and 50 give heights 100, 70 and 20: the top band 70 to 100 shows 30, the middle 20 to 70
	 * shows 50, and the bottom 0 to 20 the remaining 20. Shares summing over 100 push the last
	 * line below zero.
	 */
	private LineData generateDataLine() {
		ArrayList<String> xVals = new ArrayList<String>();
		int i;
		for (i = 0; i < classActives.size(); i++) {
			xVals.add(classActives.get(i).getWeek());
		}
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

		for (i = 0; i < 3; i++) {
			// All three lists are rebuilt on every pass of the outer loop, but only the one
			// matching i goes into the set.
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			ArrayList<Entry> yVals2 = new ArrayList<Entry>();
			for (int j = 0; j < classActives.size(); j++) {
				yVals2.add(new Entry(100, j));
				yVals.add(new Entry(
						100
								- classActives.get(j).getCourseactivityuser()
								- classActives.get(j).getCoursediveuser(), j));
				yVals1.add(new Entry(100
						- classActives.get(j).getCourseactivityuser(), j));
			}
			LineDataSet set1 = null;
			if (i == 0) {
				set1 = new LineDataSet(yVals2, "活跃用户");
				// A highlight color with alpha 00 is fully transparent.
				set1.setHighLightColor(Color.parseColor("#00ffffff"));
				set1.setFillColor(Color.parseColor("#f9d164"));
				set1.setColor(Color.parseColor("#f9d164"));
			} else if (i == 1) {
				set1 = new LineDataSet(yVals1, "潜水用户");
				set1.setHighLightColor(Color.parseColor("#00ffffff"));
				set1.setFillColor(Color.parseColor("#09afdd"));
				set1.setColor(Color.parseColor("#09afdd"));
			} else if (i == 2) {
				set1 = new LineDataSet(yVals, "休眠用户");
				set1.setHighLightColor(Color.parseColor("#00ffffff"));
				set1.setFillColor(Color.parseColor("#8dd4e8"));
				set1.setColor(Color.parseColor("#8dd4e8"));
			}
			set1.setLineWidth(1.5f);
			set1.setCircleSize(0f);
			set1.setDrawValues(false);
			set1.setDrawFilled(true);
			set1.setFillAlpha(255);
			dataSets.add(set1);
		}
		LineData data = new LineData(xVals, dataSets);

		return data;
	}

	/**
	 * Fetches weekly coaching counts; failures are printed and not re-sent.
	 */
	private void getPostData(final String courseid) {
		final String url = AppContext.baseUrl
				+ "/new_admin/trend/weekly/course.action?pid="
				+ AppContext.pid + "&courseid="+courseid+"&type=coach";
		Log.e("url", url);
		
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							scoreDatas = GsonUtils.json2List(content,
									new TypeToken<List<PostModel>>() {
									});
							ChartParam params = new ChartParam();
							
							params.setSelectionEnable(true);
							params.setTitleEnable(true);
							params.setSelectionEnable(false);
							params.setTitle("教师辅导");
							teacherMaterialView = new LineChartView(getActivity(),
									updateDataLine(),params);
							teacher_material.addView(teacherMaterialView);
						} catch (Exception ex) {
							System.out.println("err:" + ex);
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
	 * Builds four lines over scoreDatas, with the branch on i picking the getter for set i so that
	 * titles[i] and colors[i] stay aligned; only the first, average teacher posts, is dashed with
	 * 10-long dashes and 5-long gaps. Week labels come from the same list, so points and labels
	 * share indexes.
	 */
	private LineData updateDataLine() {
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		for (int i = 0; i < 4; i++) {
			ArrayList<Entry> e = new ArrayList<Entry>();
			for (int j = 0; j < scoreDatas.size(); j++) {
				if (i == 0)
					e.add(new Entry(scoreDatas.get(j).getAvgteacherposttotal(),
							j));
				else if (i == 1)
					e.add(new Entry(scoreDatas.get(j).getAvgteachercommenttotal(), j));
				else if (i == 2)
					e.add(new Entry(scoreDatas.get(j).getTeacherposttotal(), j));
				else if (i == 3)
					e.add(new Entry(scoreDatas.get(j).getTeachercommenttotal(),
							j));

			}
			LineDataSet d = new LineDataSet(e, titles[i]);
			if (i == 0)
				d.enableDashedLine(10f, 5f, 0f);
			d.setLineWidth(1.5f);
			d.setCircleSize(1.5f);
			d.setHighLightColor(colors[i]);
			d.setColor(colors[i]);
			d.setCircleColor(colors[i]);
			d.setDrawValues(false);
			d.setDrawFilled(false);
			d.setDrawCircleHole(false);
			d.setFillAlpha(65);

			sets.add(d);
		}
		ArrayList<String> m = new ArrayList<String>();
		for (int k = 0; k < scoreDatas.size(); k++) {
			m.add(scoreDatas.get(k).getWeek());
		}
		LineData cd = new LineData(m, sets);
		return cd;
	}
	/**
	 * One week of learning heat: course, major and platform values plus the week label, filled by
	 * name from each data element.
	 */
	public class StudyFad{

		/**
		 * 课程、专业、平台学习热度
		 */
		private float courseactivity;
		private float majoractivity;
		private float platformactivity;
		
		

		public float getCourseactivity() {
			return courseactivity;
		}

		public void setCourseactivity(float courseactivity) {
			this.courseactivity = courseactivity;
		}

		public float getMajoractivity() {
			return majoractivity;
		}

		public void setMajoractivity(float majoractivity) {
			this.majoractivity = majoractivity;
		}

		public float getPlatformactivity() {
			return platformactivity;
		}

		public void setPlatformactivity(float platformactivity) {
			this.platformactivity = platformactivity;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		private   String week;
	}
	/**
	 * Same scheme as updateDataLine with three sets: course, major and platform heat read from
	 * studyFads, labelled from fadTitles and colored with colors[0] to colors[2]; the course line
	 * is dashed.
	 */
	private LineData updateStudyFadLine() {
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		for (int i = 0; i < 3; i++) {
			ArrayList<Entry> e = new ArrayList<Entry>();
			for (int j = 0; j < studyFads.size(); j++) {
				if (i == 0)
					e.add(new Entry(studyFads.get(j).getCourseactivity(),
							j));
				else if (i == 1)
					e.add(new Entry(studyFads.get(j).getMajoractivity(), j));
				else if (i == 2)
					e.add(new Entry(studyFads.get(j).getPlatformactivity(), j));
			}
			LineDataSet d = new LineDataSet(e, fadTitles[i]);
			if(i==0)
				d.enableDashedLine(10f, 5f, 0f);
			d.setLineWidth(1.5f);
			d.setCircleSize(1.5f);
			d.setHighLightColor(colors[i]);
			d.setColor(colors[i]);
			d.setCircleColor(colors[i]);
			d.setDrawValues(false);
			d.setDrawFilled(false);
			d.setDrawCircleHole(false);
			d.setFillAlpha(65);
			
			sets.add(d);
		}
		ArrayList<String> m = new ArrayList<String>();
		for (int k = 0; k < studyFads.size(); k++) {
			m.add(studyFads.get(k).getWeek());
		}
		LineData cd = new LineData(m, sets);
		return cd;
	}
	
	// 雷达图
		private void getCourseLadar( final String courseid ,final String pid) {
			final String url = AppContext.baseUrl
					+ "/new_admin/radar/course.action?"+"pid="+pid+ "&courseid="+courseid;
			Log.e("url", url);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// 处理返回值
							try {
								JSONObject json = new JSONObject(response);
								// content is read here only to be printed; below it is replaced
								// with the first element's text.
								String content = json.getString("data");

								System.out.println("content" + content);
								// Throws when data is not an array, which lands in the catch and
								// re-sends while the shared counter allows.
								JSONArray jarray = json.getJSONArray("data");
								int value = 0;
								if (jarray != null && jarray.length() > 0) {
									content = jarray.get(0).toString();
									cseri  = GsonUtils.fromJson(content,
											CSERI.class);
									value = cseri.getCSERI();
									mVlues[0] = cseri.getCoursesatisfaction();
									mVlues[1] = cseri.getLearningeffect();
									mVlues[2] = cseri.getCourselearnactivity();
								}
								RadarChartParam param = new RadarChartParam();
								param.setClickable(false);
								param.setSelectionEnable(false);
								param.setTitle("课程评价");
								param.setTitleEnable(true);
								param.setValue(value);
								ordinaryRadarChartView = new OrdinaryRadarChartView(
										getActivity(), generateDataRadar(),param);
								class_radar.addView(ordinaryRadarChartView);
							} catch (Exception ex) {
								System.out.println("err:" + ex);
								if (retries-- > 0)
									getCourseLadar(courseid , pid);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			queue.add(stringRequest);
		}
		// 雷达图数据
				private RadarData generateDataRadar() {
					ArrayList<Entry> yVals1 = new ArrayList<Entry>();

					for (int i = 0; i < mVlues.length; i++) {
						yVals1.add(new Entry(mVlues[i], i));
					}

					ArrayList<String> xVals = new ArrayList<String>();
					String[] mParties = new String[] { "满意度", "学习效果", "学习热度" };
					for (int i = 0; i < mVlues.length; i++) {
						xVals.add(mParties[i % mParties.length]);
					}

					RadarDataSet set1 = new RadarDataSet(yVals1, "课程评价");
					set1.setColor(AppContext.radarcolor);
					set1.setDrawFilled(true);
					set1.setLineWidth(0f);
					set1.setDrawValues(true);
					set1.setValueTextSize(12f);
					set1.setValueFormatter(new RadarFormatter());
					ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
					sets.add(set1);
					RadarData data = new RadarData(xVals, sets);

					return data;
				}
}
