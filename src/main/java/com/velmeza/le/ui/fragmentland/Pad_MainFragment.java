/*
 * Shows a tablet dashboard of platform statistics fetched over HTTP, as four arc gauges, four
 * index trend charts, a stacked activity chart and a heat chart. onActivityCreated looks up the
 * views, then sends three independent Volley GET requests on one queue: the platform summary,
 * weekly user activity and weekly heat. The summary response stores a PlatformInfo in
 * Pad_MainActivity's static field, fills the gauges and starts four TrendService requests, each
 * drawn into its own layout by initTrendLine. The summary and the weekly responses can arrive in
 * either order, so both sides fill the shared text labels, and whichever finishes second finds the
 * other's data already present.
 */
package com.velmeza.le.ui.fragmentland;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.MainLineChartView;
import com.velmeza.le.landviews.PadLineVisitChartView;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.PlatformActive;
import com.velmeza.le.model.PlatformHot;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.service.TrendService;
import com.velmeza.le.ui.activity.EarlyWarningActivity;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.util.Utils;
import com.velmeza.le.views.ArcProgress;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.LineProportionChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pad_MainFragment extends Fragment {

	/**
	 * Root view set in onCreateView; init looks up every child through it, so it must exist before
	 * onActivityCreated runs.
	 */
	View uiView;
	private Pad_MainActivity mActivity;

	private LinearLayout mseri_layout;
	private LinearLayout cseri_layout;
	private LinearLayout tseri_layout;
	private LinearLayout sseri_layout;
	private TextView mseri_subtitle;
	private TextView mseri_time;
	private TextView cseri_subtitle;
	private TextView cseri_time;
	private TextView tseri_subtitle;
	private TextView tseri_time;
	private TextView sseri_subtitle;
	private TextView sseri_time;
	private TextView judge_time_tv;

	private LineChartView myLineView;
	LineProportionChartView proportionChartView;
	PadLineVisitChartView combinedViews;

	ArcProgress specialProgress;
	ArcProgress classProgress;
	ArcProgress teacherProgress;
	ArcProgress studentProgress;

	/**
	 * Latest series from a TrendService callback; replaced on each successful response and read by
	 * initTrendLine and myDataLine instead of being passed to them.
	 */
	private List<PseriDetailActivity.Trend> trendvalues = new ArrayList<PseriDetailActivity.Trend>();

	/**
	 * Created in init and shared by all three platform requests.
	 */
	private RequestQueue queue;
	
	private LinearLayout linearLayout,hot_layout,activ_layout;

	/**
	 * Filled by the weekly responses just before generateDataLine and generateLineData read them.
	 */
	private List<PlatformActive> platformActives;
	private List<PlatformHot> platformHots;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		uiView = inflater.inflate(R.layout.pad_main_fragment, container, false);
		return uiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come first, because the request callbacks use queue, mActivity and the layouts
		// it looks up.
		init();
		getMainInfoData();
		getPlatformActiveData();
		getHotData();
		
	}

	/**
	 * Unit word inserted into the change text built by initTrendLine and myDataLine.
	 */
	public String timeUnit = "周";
	Calendar calendar = Calendar.getInstance();

	/**
	 * 获取预警指数贴点曲线
	 * @param type :M-SERI;C-SERI;T-SERI;S-SERI
	 */
	private void getSeriData(final String type,String majorid,final int warnNum) {
		// Asks TrendService for the series of the given type with the other filters null. On
		// success it stores the list in trendvalues and picks the matching layout and labels, e.g.
		// "C-SERI" uses cseri_layout, cseri_subtitle and cseri_time. An unknown type or a false
		// result draws nothing. warnNum is passed through as the chart's alarm value.
		TrendService trendService=new TrendService(getActivity());
		trendService.getData(type, majorid, null, null, null, new ServiceCallback() {
			
			@Override
			public void response(boolean result, Object obj) {
				if(result){
					// Must be assigned before initTrendLine below, which reads this field rather
					// than a parameter.
					trendvalues=(List<PseriDetailActivity.Trend>) obj;
					if("M-SERI".equals(type)){
						initTrendLine(mseri_layout, type, mseri_subtitle, mseri_time,warnNum);
					}else if("C-SERI".equals(type)){
						initTrendLine(cseri_layout, type, cseri_subtitle, cseri_time,warnNum);
					}else if("T-SERI".equals(type)){
						initTrendLine(tseri_layout, type, tseri_subtitle, tseri_time,warnNum);
					}else if("S-SERI".equals(type)){
						initTrendLine(sseri_layout, type, sseri_subtitle, sseri_time,warnNum);
					}
					
				}
			}
		});
	}

	private void init() {

		// The cast requires the host to be Pad_MainActivity; the chart views are built with this
		// reference.
		mActivity = (Pad_MainActivity) getActivity();
		queue = Volley.newRequestQueue(this.getActivity());

		specialProgress = (ArcProgress) uiView
				.findViewById(R.id.special_progress);
		classProgress = (ArcProgress) uiView.findViewById(R.id.class_progress);
		teacherProgress = (ArcProgress) uiView
				.findViewById(R.id.teacher_progress);
		studentProgress = (ArcProgress) uiView
				.findViewById(R.id.student_progress);

		mseri_layout = (LinearLayout) uiView.findViewById(R.id.mseri_layout);
		cseri_layout = (LinearLayout) uiView.findViewById(R.id.cseri_layout);
		tseri_layout = (LinearLayout) uiView.findViewById(R.id.tseri_layout);
		sseri_layout = (LinearLayout) uiView.findViewById(R.id.sseri_layout);
		hot_layout = (LinearLayout) uiView.findViewById(R.id.hot_layout);
		activ_layout = (LinearLayout) uiView.findViewById(R.id.activ_layout);

		mseri_subtitle = (TextView) uiView.findViewById(R.id.mseri_subtitle);
		mseri_time = (TextView) uiView.findViewById(R.id.mseri_time);
		cseri_subtitle = (TextView) uiView.findViewById(R.id.cseri_subtitle);
		cseri_time = (TextView) uiView.findViewById(R.id.cseri_time);
		tseri_subtitle = (TextView) uiView.findViewById(R.id.tseri_subtitle);
		tseri_time = (TextView) uiView.findViewById(R.id.tseri_time);
		sseri_subtitle = (TextView) uiView.findViewById(R.id.sseri_subtitle);
		sseri_time = (TextView) uiView.findViewById(R.id.sseri_time);
		judge_time_tv = (TextView) uiView.findViewById(R.id.judge_time_tv);

		judge_time_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Requests the platform summary and parses the first element of the "data" array into
	 * PlatformInfo, which is published to Pad_MainActivity.platformInfo and passed to
	 * Utils.saveMainInfo. An empty array leaves everything untouched. Any exception is caught and
	 * only printed, so the steps after the failing one in the block are skipped.
	 */
	private void getMainInfoData() {

		StringBuilder strUrl = new StringBuilder();
		strUrl.append(AppContext.baseUrl);
		strUrl.append("/adminv2/count/platform.action?pid=");
		strUrl.append(AppContext.pid);
		System.out.println("maininf url:" + strUrl);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				strUrl.toString(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");

							System.out.println("maininf data:" + content);
							// "data" is read twice: once as a string used only for logging, and
							// once as an array that is parsed.
							JSONArray array = json.getJSONArray("data");
							if (array != null && array.length() > 0) {
								System.out.println("main info content:"
										+ content);
								Pad_MainActivity.platformInfo = GsonUtils
										.fromJson(array.getString(0),
												PlatformInfo.class);
								Utils.saveMainInfo(getActivity(),
										Pad_MainActivity.platformInfo);
								//预警指数趋势图
								getSeriData("M-SERI", "0",Pad_MainActivity.platformInfo.getMajorWarnNumber());
								// Each index type starts its own asynchronous trend request with
								// majorid "0" and its own warning number from the summary.
								getSeriData("C-SERI", "0",Pad_MainActivity.platformInfo.getCourseWarnNumber());
								getSeriData("T-SERI", "0",Pad_MainActivity.platformInfo.getTeacherWarnNumber());
								getSeriData("S-SERI", "0",Pad_MainActivity.platformInfo.getStudentWarnNumber());
								
								//预警指数的值和趋势
								setArcProgress(
										specialProgress,
										getSeriChange(Pad_MainActivity.platformInfo.getMSERIchange()),
										Integer.valueOf(Pad_MainActivity.platformInfo.getMSERI()));
								// Each gauge gets the index value plus an arrow from
								// getSeriChange, e.g. a change of -3 gives "↓" and 0 gives "↑".
								setArcProgress(
										classProgress,
										getSeriChange(Pad_MainActivity.platformInfo.getCSERIchange()),
										Integer.valueOf(Pad_MainActivity.platformInfo.getCSERI()));
								setArcProgress(
										teacherProgress,
										getSeriChange(Pad_MainActivity.platformInfo.getTSERIchange()),
										Integer.valueOf(Pad_MainActivity.platformInfo.getTSERI()));
								setArcProgress(
										studentProgress,
										getSeriChange(Pad_MainActivity.platformInfo.getSSERIchange()),
										Integer.valueOf(Pad_MainActivity.platformInfo.getSSERI()));

								
								//学习活跃度及百分比
								if(proportionChartView!=null){
									// proportionChartView stays null until the activity response
									// builds it; if that response arrives later,
									// getPlatformActiveData fills these labels instead.
									proportionChartView.activeNum.setText(Pad_MainActivity.platformInfo.getActivitytotal());
									proportionChartView.persentNum.setText(Pad_MainActivity.platformInfo.getActivityratio());
								}
								
								//最佳专业/课程统计
								if(combinedViews!=null){
									// Same ordering rule as above: combinedViews exists only once
									// the heat response has been handled.
									combinedViews.learningNum.setText(
											"    "+Pad_MainActivity.platformInfo.getStudentactivetotal());
									combinedViews.bestMajor.setText(
											"    "+Pad_MainActivity.platformInfo.getHotmajor());
									combinedViews.bestClass.setText(
											"    "+Pad_MainActivity.platformInfo.getHotcourse());
								}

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
	 * Fetches weekly user activity, parses "data" into platformActives, builds the proportion
	 * chart from generateDataLine and appends it to activ_layout. Parse exceptions are swallowed
	 * and network errors do nothing, so the layout stays empty in both cases.
	 */
	private void getPlatformActiveData() {

		StringBuilder strUrl = new StringBuilder();
		strUrl.append(AppContext.baseUrl);
		strUrl.append("/new_admin/trend/weekly/platform.action?pid=");
		strUrl.append(AppContext.pid);
		strUrl.append("&type=useractivity");
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				strUrl.toString(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							platformActives=new ArrayList<PlatformActive>();
							JSONObject json = new JSONObject(response);
							
							String content = json.getString("data");
							platformActives =GsonUtils.json2List(content,new TypeToken<List<PlatformActive>>(){});
							//line :学习活跃度
							ChartParam params=new ChartParam();
							params.setSelectionEnable(false);
							params.setTitle("平台用户活跃度变化");
							params.setTitleEnable(true);
							// generateDataLine reads platformActives, so it must run after the
							// assignment above.
							LineData data=generateDataLine();
							proportionChartView = new LineProportionChartView(mActivity,
									data, params);
							activ_layout.addView(proportionChartView);
							// The summary may not have arrived yet; in that case getMainInfoData
							// sets these labels when it does.
							if(Pad_MainActivity.platformInfo!=null){
								proportionChartView.activeNum.setText(Pad_MainActivity.platformInfo.getActivitytotal());
								proportionChartView.persentNum.setText(Pad_MainActivity.platformInfo.getActivityratio());
							}

						} catch (Exception ex) {
							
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
	 * Same flow as getPlatformActiveData, but for weekly heat: it builds combinedViews into
	 * hot_layout from generateLineData. Unlike the other requests, a network error shows a long
	 * toast with the error text.
	 */
	private void getHotData() {

		StringBuilder strUrl = new StringBuilder();
		strUrl.append(AppContext.baseUrl);
		strUrl.append("/new_admin/trend/weekly/platform.action?pid=");
		strUrl.append(AppContext.pid);
		strUrl.append("&type=heat");
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				strUrl.toString(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							platformHots=new ArrayList<PlatformHot>();
							JSONObject json = new JSONObject(response);
							
							String content = json.getString("data");
							platformHots =GsonUtils.json2List(content,new TypeToken<List<PlatformHot>>(){});
							ChartParam params=new ChartParam();
							params.setSelectionEnable(false);
							params.setTitle("平台用户热度变化");
							params.setTitleEnable(true);
							combinedViews= new PadLineVisitChartView(mActivity,
									generateLineData(),params);
							hot_layout.addView(combinedViews);
							if(Pad_MainActivity.platformInfo!=null){
								combinedViews.learningNum.setText(
										"    "+Pad_MainActivity.platformInfo.getStudentactivetotal());
								combinedViews.bestMajor.setText(
										"    "+Pad_MainActivity.platformInfo.getHotmajor());
								combinedViews.bestClass.setText(
										"    "+Pad_MainActivity.platformInfo.getHotcourse());
							}
						} catch (Exception ex) {
							
						}
						

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mActivity,error.toString(), Toast.LENGTH_LONG).show();

					}
				});

		queue.add(stringRequest);

	}

	/**
	 * Applies fixed styling first (stroke 8, suffix 12dp and text 24dp converted to pixels, max
	 * 100, white text), then the trend arrow and the value.
	 */
	public void setArcProgress(ArcProgress arcProgress, String trend, int value) {
		arcProgress.setStrokeWidth(8);
		arcProgress.setSuffixTextSize(Utils.dip2px(mActivity, 12));
		arcProgress.setTextSize(Utils.dip2px(mActivity, 24));
		arcProgress.setMax(100);
		arcProgress.setTextColor(getResources().getColor(R.color.white));
		arcProgress.setTendText(trend);
		arcProgress.setProgress(value);
	}

	/**
	 * Only negative changes give a down arrow; zero and positive changes give an up arrow.
	 */
	private String getSeriChange(int num) {
		// 负数表示下降，否则表示上升
		if (num < 0) {
			return "↓";
		}
		return "↑";
	}
	  /**
	   * Builds three filled line sets over the weeks, with x labels from getWeekofyear. Set 0 is
	   * flat at 100, set 1 is at 100 − active and set 2 is at 100 − active − dive. They are added
	   * in that order with opaque fills. Example: active 30 and dive 20 give boundaries at 100, 70
	   * and 50, so the gaps are 30 under "活跃用户", 20 under "潜水用户" and 50 under "休眠用户".
	   */
	  private LineData generateDataLine() {
		  	ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < platformActives.size(); i++) {
				xVals.add(platformActives.get(i).getWeekofyear());
			}
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

			// The inner loop fills all three lists on every pass, but each pass keeps only the one
			// that matches i.
			for (int i = 0; i < 3; i++) {
				// y轴的数据集合
				ArrayList<Entry> yVals = new ArrayList<Entry>();
				ArrayList<Entry> yVals1 = new ArrayList<Entry>();
				ArrayList<Entry> yVals2 = new ArrayList<Entry>();

				for (int j = 0; j < platformActives.size(); j++) {
					yVals2.add(new Entry(100,j));
					yVals.add(new Entry(100-platformActives.get(j).getActivityusertotal()-platformActives.get(j).getDiveusertotal(), j));
					yVals1.add(new Entry(100-platformActives.get(j).getActivityusertotal(), j));
				}

				LineDataSet set1 = null;
				if (i == 0) {
					set1 = new LineDataSet(yVals2, "活跃用户");
					// Transparent highlight colour, so a selected point shows no highlight line.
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
				set1.setCircleSize(0);
				set1.setDrawValues(false);
				set1.setDrawFilled(true);
				set1.setFillAlpha(255);
				dataSets.add(set1);
			}
			LineData data = new LineData(xVals, dataSets); 
			return data;
	  }
	  
	  /**
	   * Builds one line set with a point per week, using getHeat as y. The index i serves as both
	   * the x position and the position of its week label.
	   */
	  private LineData generateLineData() {

			ArrayList<String> xVals = new ArrayList<String>();//x轴
			ArrayList<Entry> e1 = new ArrayList<Entry>();//line 数据点
			for (int i = 0; i < platformHots.size(); i++) {
				xVals.add(platformHots.get(i).getWeekofyear());
				e1.add(new Entry(platformHots.get(i).getHeat(), i));
			}

			LineDataSet d1 = new LineDataSet(e1, "");
			d1.setColor(getResources().getColor(R.color.lightblue));
			d1.setCircleColor(getResources().getColor(R.color.lightblue));
			d1.setLineWidth(2f);
			d1.setCircleSize(3f);
			d1.setDrawCircleHole(true);
			d1.setDrawValues(false);
			d1.setHighLightColor(Color.TRANSPARENT);
			d1.setValueTextSize(9f);
			d1.setFillAlpha(65);
			d1.setFillColor(ColorTemplate.getHoloBlue());

			ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
			sets.add(d1);

			LineData cd = new LineData(xVals, sets);
			return cd;
		}
	/**
	 * 各指数趋势线
	 * @param seriLayout:Linear Layout
	 * @param type:指数类型
	 * @param subtitle:文字说明
	 * @param time:评估时间
	 * @param count :报警值
	 */
	private void initTrendLine(	LinearLayout seriLayout, final String type,
			TextView subtitle, TextView time,int count) {
		// Draws a MainLineChartView from the current trendvalues with count as the alarm value and
		// adds it to seriLayout. Clicking it opens EarlyWarningActivity with a mapped type (e.g.
		// M-SERI→mwarn) and mid "0". It then writes the change between the last two points into
		// subtitle and today's date into time. Example: 72 then 75 gives "较上周提升了3分", and equal
		// values give "降低了0分". With a single point of 40 the missing previous value stays 0,
		// giving "提升了40分".
		int lastvalue=0;
		int secondlastvalue=0;
		
		ChartParam params=new ChartParam();
		params.setSelectionEnable(false);
		params.setTitleEnable(true);
		// The size of trendvalues is used as the number of weeks in the title.
		params.setTitle("近"+trendvalues.size()+"周的"+ type +"指数趋势");
		MainLineChartView myLineView = new MainLineChartView(getActivity(),
				myDataLine(type),params,count,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						// A type outside the four known ones sends an empty "type" extra.
						String intentType="";
						if(type.equals("M-SERI")){
							intentType="mwarn";
						}else if(type.equals("C-SERI")){
							intentType="cwarn";
						}else if(type.equals("S-SERI")){
							intentType="swarn";
						}else if(type.equals("T-SERI")){
							intentType="twarn";
						}
						intent.putExtra("type", intentType);
						intent.putExtra("mid","0");
						intent.setClass(getActivity(), EarlyWarningActivity.class);
						startActivity(intent);
					}
				});
		
		seriLayout.addView(myLineView);
		
		for(int i=0;i<trendvalues.size();i++){
			// The cast truncates toward zero, e.g. 72.9 becomes 72, so the point differences are
			// whole numbers.
			int value=(int) trendvalues.get(i).getValue();
			if(i==trendvalues.size()-2){
				secondlastvalue=value;
			}
			if(i==trendvalues.size()-1){
				lastvalue=value;
			}
		}
		
		String strdes="";
		if(lastvalue>secondlastvalue){
			strdes="较上"+timeUnit+"提升了"+(lastvalue-secondlastvalue)+"分";
		}else{
			strdes="较上"+timeUnit+"降低了"+(secondlastvalue-lastvalue)+"分";
		}
		
		subtitle.setText(strdes);

		time.setText("评估时间：" + getCurrentDay());

	}

	/**
	 * Formats today's date in the device's default time zone, e.g. "2020-03-07"; a new formatter
	 * is created on each call.
	 */
	public static String getCurrentDay() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/***
	 * 数据填入 line chart生成数据
	 */
	private LineData myDataLine(String type) {

		// Turns trendvalues into one line set with points indexed by position and x labels by
		// week. The legend is the type followed by the same change text as initTrendLine, e.g.
		// "M-SERI" with last values 60 and 58 gives "M-SERI较上周降低了2分".
		ArrayList<Entry> e1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		int lastvalue=0;
		int secondlastvalue=0;
		
		String strdes="";
		for (int i = 0; i < trendvalues.size(); i++) {
			int value=(int) trendvalues.get(i).getValue();
			if(i==trendvalues.size()-2){
				secondlastvalue=value;
			}
			if(i==trendvalues.size()-1){
				lastvalue=value;
			}
			e1.add(new Entry(value, i));
			xVals.add(trendvalues.get(i).getWeekofyear());
		}

		if(lastvalue>secondlastvalue){
			strdes="较上"+timeUnit+"提升了"+(lastvalue-secondlastvalue)+"分";
		}else{
			strdes="较上"+timeUnit+"降低了"+(secondlastvalue-lastvalue)+"分";
		}
		LineDataSet d1 = new LineDataSet(e1, type+strdes);
		d1.setColor(getResources().getColor(R.color.lightblue));
		d1.setCircleColor(getResources().getColor(R.color.lightblue));
		d1.setLineWidth(1f);
		d1.setCircleSize(3f);
		d1.setDrawCircleHole(true);
		d1.setDrawValues(false);
		d1.setHighLightColor(Color.TRANSPARENT);
		d1.setValueTextSize(9f);
		d1.setValueFormatter(new MyValueFormatter());
		d1.setFillAlpha(65);
		d1.setFillColor(ColorTemplate.getHoloBlue());

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(d1);

		LineData cd = new LineData(xVals, sets);
		return cd;
	}

}
