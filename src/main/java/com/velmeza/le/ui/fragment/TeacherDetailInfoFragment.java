/*
 * Shows one teacher's statistics as a stack of charts inside a support-library Fragment.
 * onCreateView inflates the layout, creates a Volley request queue and reads the teacher id from
 * the host activity's intent. onActivityCreated looks up the container layouts and then issues
 * three GET requests: course activity, teacher devotion and homework grading. Each response
 * handler parses the JSON "data" field with GsonUtils, builds chart data, wraps it in a custom
 * chart view and appends that view to a container. A failed request or a parse exception adds no
 * chart, and onDestroyView stops the shared queue.
 */
package com.velmeza.le.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.ClassVisitInfo;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.TSERI;
import com.velmeza.le.model.TeacherBaseInfo;
import com.velmeza.le.model.TeacherDurationData;
import com.velmeza.le.model.TeacherRepliesData;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CombinedLineAndBarChartView;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.StackedBarChartView;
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
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each fetch method follows the same pattern: build a URL from AppContext.baseUrl plus pid and
 * teacher id, add a StringRequest to the shared queue, and build the chart in the listener after
 * the response arrives.
 */
public class TeacherDetailInfoFragment extends Fragment {
	
	/**
	 * Takes no arguments because the teacher id is read from the host activity's intent in
	 * onCreateView, not from fragment arguments.
	 */
	public static TeacherDetailInfoFragment newInstance() {
		TeacherDetailInfoFragment targetFrg = new TeacherDetailInfoFragment();
		return targetFrg;
	}
	
	
	/**
	 * Root view from onCreateView; init looks up every container and text view through it, so it
	 * must be inflated before init runs.
	 */
	View uiView;
	/**
	 * Chart containers; each response appends a new view, so a second response for the same
	 * container stacks a second chart below the first. class_exchange and teacher_material can
	 * each receive charts from two different requests.
	 */
	private LinearLayout class_exchange, teacher_material, student_results, teacher_radar;

	private CombinedLineAndBarChartView classVisitView;
	private LineChartView onlineTimelView;
	private StackedBarChartView classExchangeView;
	private OrdinaryRadarChartView ordinaryRadarChartView;
	private PieChartView studentResultsView;

	
	private TSERI tseri;
	/**
	 * Radar values filled by getTeacherLadar in the order teaching effect, activity, connectivity,
	 * matching the label order in generateDataRadar; they stay 0 until a response with at least
	 * one element arrives.
	 */
	private int[] mVlues = new int[3];
	
	private TeacherBaseInfo teacherBaseInfo;
	
	
	private VolleyLoadImg volleyLoadImg;

	private TextView tv_teaname, tv_class;
	private ImageView iv_head;
	
	/**
	 * The default is replaced in onCreateView by the intent extra "tid", and getStringExtra
	 * returns null when that extra is absent.
	 */
	private String tid = "10";
	
	
	/**
	 * Parsed response lists are fields so the chart builders can read them; each response replaces
	 * the whole list.
	 */
	List<TeacherDurationData> teacherDurationDatas;
	List<CourseActivity> classActivityDatas;
	List<TeacherRepliesData> teacherRepliesDatas;
	List<TeacherDevotionData> teacherDevotionDatas;
	
	List<ClassVisitInfo> classVisitInfos;

	String[] titles = {"平均发帖", "平均回帖", "教师发帖", "教师回帖"} ;

	/**
	 * Palette indexed by position; getTeacherDurationData uses entries 0 and 1 for its two lines.
	 */
	int[] colors = { Color.parseColor("#ffbb2a"), Color.parseColor("#ff615e"), Color.parseColor("#5bb6fd"), Color.parseColor("#8cba00"), Color.parseColor("#cc7acf")};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.fragment_teacherdetail, container, false);
		// The queue must exist before onActivityCreated starts adding requests to it.
		queue = Volley.newRequestQueue(getActivity());
		volleyLoadImg = new VolleyLoadImg(getActivity());
		// getActivity() is non-null here because onCreateView runs while the fragment is attached.
		tid = getActivity().getIntent().getStringExtra("tid");
		return uiView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because response callbacks add views to the containers it looks up.
		init();
		getClassHotData(tid);
		// pid comes from the shared AppContext, while the teacher id comes from this fragment's
		// intent extra.
		getTeacherDevotionData(AppContext.pid, tid);
		getStuAchivement(AppContext.pid, tid);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in onCreateView once the containers its responses would fill are
		// torn down.
		queue.stop();
	}

	private void init() {

		classVisitInfos = new ArrayList<ClassVisitInfo>();

		class_exchange = (LinearLayout) uiView.findViewById(R.id.class_exchange);
		teacher_material = (LinearLayout) uiView.findViewById(R.id.teacher_material);
		student_results = (LinearLayout) uiView.findViewById(R.id.student_results);
		teacher_radar = (LinearLayout) uiView.findViewById(R.id.teacher_radar);
		
		tv_teaname = (TextView) uiView.findViewById(R.id.teacher_name_tv);
		tv_class = (TextView) uiView.findViewById(R.id.class_tv);
		iv_head = (ImageView) uiView.findViewById(R.id.teacher_img);
	}

	
	/**
	 * Takes the first element of the "data" array, maps it to TeacherBaseInfo, then shows the name
	 * and loads the photo into iv_head. An empty array leaves both views unchanged, and a response
	 * without a "data" array throws inside the try and is only printed.
	 */
	private void getTeacherBaseData(String pid, String tid) {
		String url = AppContext.baseUrl+"/new_admin/baseInfo/teacher.action?pid="+pid+"&teacherid="+tid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray jarray = new JSONObject(response).getJSONArray("data");
					if (jarray != null && jarray.length() > 0) {
						String baseData = jarray.get(0).toString();
						teacherBaseInfo = GsonUtils.fromJson(baseData, TeacherBaseInfo.class);
						tv_teaname.setText(teacherBaseInfo.getTeachername());
						volleyLoadImg.loadImg(iv_head, teacherBaseInfo.getTeacherpic());
					}
				} 
				catch (Exception ex) {
					System.out.println("json ex: " + ex);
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
	 * Joins each string in "data" followed by two spaces after a fixed label, e.g. ["Math","Art"]
	 * gives "Math  Art  ". Any parse failure is swallowed and leaves tv_class unchanged.
	 */
	private void getTeacherClassData(String pid, String tid) {
		String url = AppContext.baseUrl+"/warmdata_admin/servlet/admin/Teacher_Course.do?pid="+pid+"&teacherid="+tid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray data= new JSONObject(response).getJSONArray("data");
					String classes = "";
					for(int i =0; i< data.length(); i++) {
						String name = data.getString(i);
						classes = classes + name + "  ";
					}
					tv_class.setText("开设课程：" + classes);
				} 
				catch (Exception e) {
					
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
	 * Weekly discussion trend: each week becomes one stacked bar at x index i with three segments
	 * in the order post total, comment total, forum-view total. Example: week "W1" with 3, 5, 20
	 * becomes BarEntry([3,5,20], 0) labelled "W1".
	 */
	private void getTeacherRepliesData(String pid, String tid) {
		String url = AppContext.baseUrl+"/new_admin/trend/weekly/teacher.action?pid="+pid+"&teacherid="+tid+"&type=discuss";
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String content = new JSONObject(response).getString("data");
					System.out.println("发帖回帖："+content);
					teacherRepliesDatas = GsonUtils.json2List(content, new TypeToken<List<TeacherRepliesData>>(){});
					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<String> xVals = new ArrayList<String>();
					
					for(int i=0; i<teacherRepliesDatas.size(); i++) {
						yVals1.add(new BarEntry(new float[]{teacherRepliesDatas.get(i).getTeacherposttotal(), 
								teacherRepliesDatas.get(i).getTeachercommenttotal(), teacherRepliesDatas.get(i).getTeacherforumviewtotal()}, i));
						xVals.add(teacherRepliesDatas.get(i).getWeek());
					}
					ChartParam params = new ChartParam();
					params.setTitle("交流讨论");
					params.setSelectionEnable(true);
					params.setTitleEnable(true);
					params.setSelectionEnable(false);
					// The three segment labels must stay in the same order as the values in the
					// float array built above.
					classExchangeView = new StackedBarChartView(getActivity(), yVals1, new String[]{"发帖数", "回帖数", "浏览数"}, xVals, null, params);
					class_exchange.addView(classExchangeView);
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
	 * Gson target for the homework-grading items: num is the pie slice size, title the slice
	 * label, and title_details and title_content the dialog title and text shown when a slice is
	 * tapped.
	 */
	public class Achivement {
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
	 * Builds a pie chart with one slice per item, value num at x index i. The list is final so the
	 * selection listener can capture it and map a tapped slice back to its item.
	 */
	private void getStuAchivement(String pid, String tid) {
		String url = AppContext.baseUrl+"/new_admin/count/teacher.action?pid="+pid+"&type=teacherWork&teacherid="+tid;
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String content = new JSONObject(response).getString("data");
					System.out.println("作业批改："+content);
					ArrayList<Entry> entries = new ArrayList<Entry>();
					ArrayList<String> q = new ArrayList<String>();
					final List<Achivement> achivements = GsonUtils.json2List(content, new TypeToken<List<Achivement>>(){});
					// Entries and labels are added at the same index, so slice i, label i and
					// achivements.get(i) always describe the same item.
					for(int i=0; i<achivements.size();i++) {
						entries.add(new Entry(achivements.get(i).getNum(), i));
						q.add(achivements.get(i).getTitle());
						System.out.println(achivements.get(i).getTitle_details());
						System.out.println(achivements.get(i).getTitle_content());
					}
					// The empty label gives the data set no legend name; slice colours come from
					// the shared AppContext palette.
					PieDataSet d = new PieDataSet(entries, "");
					d.setSliceSpace(2);
					d.setColors(AppContext.colors);
					d.setValueTextSize(12);
					PieData cd = new PieData(q, d);
					
					studentResultsView = new PieChartView(getActivity(), cd, true, "作业批改", new OnChartValueSelectedListener() {
						
						@Override
						public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
							// The chart can report a selection with no entry; nothing is shown
							// then.
							if (e == null) 
							return;
							final SweetAlertDialog sd=new SweetAlertDialog(getActivity());
				            sd.setCancelable(true);
				            // getXIndex equals the list position because entries were created with
				            // index i in the loop above.
				            sd.setTitleText(achivements.get(e.getXIndex()).getTitle_details());
				            sd.setContentText(achivements.get(e.getXIndex()).getTitle_content());
				             System.out.println("debug==>" + achivements.get(e.getXIndex()));
				             sd.setCanceledOnTouchOutside(true);
				            // The dialog's button only dismisses it; cancelable and touch-outside
				            // settings give two more ways to close it.
				            sd.setOnBtnClickListener(new View.OnClickListener(){
				 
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
					student_results.addView(studentResultsView);
				} catch (Exception e1) {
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
	 * Daily devotion trend drawn as a single line: one Entry per item at index i, with the x label
	 * taken from getDay, which returns the weekofyear field.
	 */
	private void getTeacherDevotionData(String pid, String tid) {
		String url = AppContext.baseUrl+"/new_admin/trend/daily/teacher.action?pid="+pid+"&teacherid="+tid+"&type=teacherdevotion";
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String content = new JSONObject(response).getString("data");
					teacherDevotionDatas = GsonUtils.json2List(content, new TypeToken<List<TeacherDevotionData>>(){});
					ArrayList<Entry> yValues1 = new ArrayList<Entry>();
					ArrayList<Entry> yValues2 = new ArrayList<Entry>();
					ArrayList<String> xValues = new ArrayList<String>();
					
					for(int i=0; i<teacherDevotionDatas.size(); i++) {
						yValues1.add(new Entry(teacherDevotionDatas.get(i).getTeacherdevotion(), i));
						xValues.add(teacherDevotionDatas.get(i).getDay());
					}
					LineDataSet d1 = new LineDataSet(yValues1,"投入度");
					// getResources needs the fragment to still be attached when the response
					// arrives; if the call throws, the catch prints the error and no chart is
					// added.
					d1.setColor(getResources().getColor(R.color.lightblue));
					d1.setCircleColor(getResources().getColor(R.color.lightblue));
					d1.setLineWidth(1.0f);
					d1.setCircleSize(3f);
					d1.setDrawCircleHole(true);
					d1.setDrawValues(false);
					d1.setHighLightColor(Color.TRANSPARENT);
					d1.setValueTextSize(9f);
					d1.setDrawFilled(false);
					d1.setFillAlpha(65);
					ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
				    sets.add(d1);
				    LineData cd = new LineData(xValues, sets);
				    ChartParam params = new ChartParam();
				    params.setSelectionEnable(true);
				    params.setTitleEnable(true);
				    params.setSelectionEnable(false);
				    params.setTitle("教师投入度");
				    onlineTimelView = new LineChartView(getActivity(), cd, params);
					teacher_material.addView(onlineTimelView);
				} catch (Exception ex) {
					System.out.println("err:"+ex);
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
	 * Weekly online duration drawn as two lines sharing x indices: the average duration in
	 * colors[0] and this teacher's duration in colors[1]. Both come from the same list element, so
	 * the two series always have equal length.
	 */
	private void getTeacherDurationData(String pid, String tid) {
		String url = AppContext.baseUrl+"/new_admin/trend/weekly/teacher.action?pid="+pid+"&teacherid="+tid+"&type=duration";
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String content = new JSONObject(response).getString("data");
					teacherDurationDatas = GsonUtils.json2List(content, new TypeToken<List<TeacherDurationData>>(){});
					ArrayList<Entry> yValues1 = new ArrayList<Entry>();
					ArrayList<Entry> yValues2 = new ArrayList<Entry>();
					ArrayList<String> xValues = new ArrayList<String>();
					
					for(int i=0; i<teacherDurationDatas.size(); i++) {
						yValues1.add(new Entry(teacherDurationDatas.get(i).getAvgteacherdurationtotal(), i));
						yValues2.add(new Entry(teacherDurationDatas.get(i).getTeacherdurationtotal(), i));
						xValues.add(teacherDurationDatas.get(i).getWeek());
					}
					LineDataSet d1 = new LineDataSet(yValues1,"平均时长");
					d1.setLineWidth(1.5f);
					d1.setCircleSize(1.5f);
					d1.setColor(colors[0]);
					d1.setDrawValues(false);
					d1.setDrawFilled(false);
					d1.setFillAlpha(65);
					
					LineDataSet d2 = new LineDataSet(yValues2,"在线时长");
					d2.setLineWidth(1.5f);
					d2.setCircleSize(1.5f);
					d2.setDrawValues(false);
					d2.setDrawFilled(false);
					d2.setFillAlpha(65);
					d2.setColor(colors[1]);
					ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
				    sets.add(d1);
				    sets.add(d2);
				    LineData cd = new LineData(xValues, sets);
				    ChartParam params = new ChartParam();
				    params.setSelectionEnable(true);
				    params.setTitleEnable(true);
				    params.setSelectionEnable(false);
				    params.setTitle("在线时间");
				    // Reuses the field that getTeacherDevotionData also assigns, so it holds
				    // whichever line chart was built last; both charts are appended to
				    // teacher_material.
				    onlineTimelView = new LineChartView(getActivity(), cd, params);
					teacher_material.addView(onlineTimelView);
				} catch (Exception ex) {
					System.out.println("err:"+ex);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		queue.add(stringRequest);
	}
	
	private void getTeacherLadar(String pid, String teacherid) {
		String url = AppContext.baseUrl+"/new_admin/radar/teacher.action?" + "pid=" + pid + "&teacherid=" + teacherid ;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// "data" is read twice: once as a raw string for logging, then as an array for
					// parsing; the second read replaces content with the first element.
					String content = json.getString("data");
					
					
					System.out.println("content"+content);
					
					JSONArray jarray = json.getJSONArray("data");
					int value = 0;
					if (jarray != null && jarray.length() > 0) {
						content = jarray.get(0).toString();
						tseri = GsonUtils.fromJson(content, TSERI.class);
						// The overall score goes to the chart parameters via setValue, while the
						// three sub-scores feed the radar axes through mVlues.
						value = tseri.getTSERI();
						mVlues[0] = tseri.getTeachingeffect();
						mVlues[1] = tseri.getTeacherlearnactivity();
						mVlues[2] = tseri.getTeacherconnectivity();
					} 
					// The chart is built even when the array is empty; it then shows value 0 and
					// whatever mVlues already holds, zeros on the first call.
					RadarChartParam param = new RadarChartParam();
					param.setClickable(false);
					param.setSelectionEnable(false);
					param.setTitle("课程综合评价");
					param.setTitleEnable(true);
					param.setValue(value);
					
					// generateDataRadar reads mVlues, so it must be called after the assignments
					// above.
					ordinaryRadarChartView = new OrdinaryRadarChartView(getActivity(), generateDataRadar(), param);
					teacher_radar.addView(ordinaryRadarChartView);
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
	 * Turns mVlues into one radar axis per value at index i. Labels come from mParties using i
	 * modulo its length; with three values each label is used once.
	 */
	private RadarData generateDataRadar() {
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < mVlues.length; i++) {
			yVals1.add(new Entry(mVlues[i], i));
		}
		ArrayList<String> xVals = new ArrayList<String>();

		String[] mParties = { "教学效果", "活跃度", "联通度" };
		for (int i = 0; i < mVlues.length; i++) {
			xVals.add(mParties[i % mParties.length]);
		}
		RadarDataSet set1 = new RadarDataSet(yVals1, "教师综合评价");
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
	
	/**
	 * Weekly course activity: stores the list in classActivityDatas, collects week labels into
	 * xtimes, then builds the combined chart. generateLineData and generateBarData read that
	 * field, so the assignment must come before they are called.
	 */
	private void getClassHotData(String teacherid) {
		String url = AppContext.baseUrl+"/new_admin/trend/weekly/teacher.action?pid="+AppContext.pid+"&teacherid="+teacherid+"&type=courseactivity";
		Log.e(" url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String content = new JSONObject(response).getString("data");
					classActivityDatas = GsonUtils.json2List(content, new TypeToken<List<CourseActivity>>(){});
					String[] xtimes = new String[classActivityDatas.size()];
					for(int i=0; i<classActivityDatas.size(); i++) {
						xtimes[i] = classActivityDatas.get(i).getWeek();
					}
					classVisitView = new CombinedLineAndBarChartView(getActivity(),
							generateLineData(), generateBarData(), true, "所授课程学习热度", xtimes);
					class_exchange.addView(classVisitView);
				} catch (Exception e) {
					// Exceptions from the bar builder, such as an empty list, also land here; they
					// are logged and no chart is added.
					Log.e("err", String.valueOf(e.getMessage()));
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
	 * One line point per week holding the week's overall value, plotted on the left axis with the
	 * bars.
	 */
	private LineData generateLineData() {
		LineData d = new LineData();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int index = 0; index < classActivityDatas.size(); index++) {
			entries.add(new Entry(classActivityDatas.get(index).getValue(), index));
		}
		LineDataSet set = new LineDataSet(entries, "平台学习热度");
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

	/**
	 * One bar per week from the first course's value in that week. An empty list, or a week with
	 * no courses, makes get(0) throw, and that exception reaches getClassHotData's catch.
	 */
	private BarData generateBarData() {
		BarData d = new BarData();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int index = 0; index < classActivityDatas.size(); index++) {
			entries.add(new BarEntry(classActivityDatas.get(index).getCourse().get(0).getValue(), index));
		}
		// the bar series is labelled with the first week's first course
		String coursename = classActivityDatas.get(0).getCourse().get(0).getCoursename();
		BarDataSet set = new BarDataSet(entries, coursename);
		set.setColor(AppContext.colors[0]);
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(10f);
		set.setDrawValues(false);
		d.addDataSet(set);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		return d;
	}
	
	/**
	 * Gson target for one week of course activity: week is the x label, value the overall line
	 * value, and course the per-course values whose first entry drives the bars.
	 */
	public class CourseActivity {
		String week;
		float value;
		List<CourseInfo> course;
		
		public float getValue() {
			return value;
		}

		public void setValue(float value) {
			this.value = value;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public List<CourseInfo> getCourse() {
			return course;
		}

		public void setCourse(List<CourseInfo> course) {
			this.course = course;
		}



		/**
		 * Per-course value for one week; only the first element of each week's list is read by
		 * generateBarData.
		 */
		class CourseInfo {
			String coursename;
			float value;
			
			public float getValue() {
				return value;
			}

			public void setValue(float value) {
				this.value = value;
			}

			public String getCoursename() {
				return coursename;
			}

			public void setCoursename(String coursename) {
				this.coursename = coursename;
			}
		}
	}
	
	/**
	 * Gson target for the daily devotion response; getDay and setDay read and write the weekofyear
	 * field, which supplies the chart's x labels.
	 */
	public class TeacherDevotionData {
		
		private float teacherdevotion;
		private String weekofyear;
		
		public float getTeacherdevotion() {
			return teacherdevotion;
		}

		public void setTeacherdevotion(float teacherdevotion) {
			this.teacherdevotion = teacherdevotion;
		}

		public String getDay() {
			return weekofyear;
		}

		public void setDay(String day) {
			this.weekofyear = day;
		}
	}
	/**
	 * Shared by every fetch method: created in onCreateView, filled by the request methods,
	 * stopped in onDestroyView.
	 */
	private RequestQueue queue;
}
