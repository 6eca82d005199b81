/*
 * Shows a full-screen dialog with a ViewPager holding one page, picked from mType and mPos: a
 * course, teacher or student radar chart, or a banner image when nothing matches. setUpView builds
 * the page through initCharts, then queues one Volley GET request. That request's response handler
 * parses the first element of the "data" array into mVlues and a score, and adds an
 * OrdinaryRadarChartView built by generateData to the page's container. mVlues is shared state:
 * each handler writes it just before generateData reads it. tvTips text comes from string
 * resources chosen by type and position, both at setup and whenever the pager changes page.
 */
package com.velmeza.le.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.velmeza.le.adapter.MyAdapter;
import com.velmeza.le.model.CSERI;
import com.velmeza.le.model.MSERI;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.SSERI;
import com.velmeza.le.model.TSERI;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadarDialog extends Dialog {
	ViewPager viewPager;
	/**
	 * Pages handed to MyAdapter; initCharts always puts exactly one view in it.
	 */
	ArrayList<View> list;
	LinearLayout layoutLadarStudent;
	LinearLayout layoutLadarTeacher;
	LinearLayout layoutLadarCourse;
	private TextView tvTips;
	private OrdinaryRadarChartView ordinaryRadarChartView;
	private Context mContext;
	private RequestQueue queue;
	private Button btnKnow;
	private MyAdapter mAdapter;// 自定义的适配器
	/**
	 * One page-indicator dot per entry of list, indexed like the pager pages; MyListener recolours
	 * them.
	 */
	TextView[] textViews = null;
	TextView textView = null;
	private TSERI tseri;
	private CSERI cseri;
	private SSERI sseri;
	private MSERI mseri;
	/**
	 * Three chart values in axis order, written by the response handler that runs and read by
	 * generateData; they stay 0.0 when the response's data array is empty.
	 */
	private double[] mVlues = new double[3];
	/**
	 * Compared against "C-SERI", "T-SERI", "S-SERI" and "M-SERI" with mType.equals in every
	 * branch, so it must not be null; any other value gives the banner page and no request.
	 */
	private String mType;
	/**
	 * For "M-SERI" this picks the chart: 0 course, 1 student, 2 teacher. For every type it also
	 * picks the first tip text.
	 */
	private int mPos;
	/**
	 * Sent as the dt query parameter, and only by the course request.
	 */
	private final String dt = "1442332800000";

	/**
	 * Volley.newRequestQueue returns a queue that is already started, so requests can be added
	 * before onStart runs.
	 */
	public RadarDialog(Context context, int theme,String type,int pos) {
		super(context, theme);
		mContext = context;
		queue = Volley.newRequestQueue(mContext);
		mType=type;
		mPos=pos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpView must follow setContentView, because it looks up views from the inflated
		// layout.
		setContentView(R.layout.dialog_radar);
		setUpView();
		Window window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/** The queue's threads stop while the dialog is hidden and start again when it shows. */
	@Override
	protected void onStart() {
		super.onStart();
		queue.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		queue.stop();
	}

	/**
	 * Wires the close button, builds the pager page, queues the request that fills that page, then
	 * sets the first tip.
	 */
	private void setUpView() {
		btnKnow = (Button) findViewById(R.id.btn_ok);
		btnKnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		tvTips = (TextView) findViewById(R.id.tv_tips);

		// initCharts must run before a request is queued, because the response handlers add the
		// chart to layoutLadarCourse, layoutLadarTeacher or layoutLadarStudent, which initCharts
		// creates.
		initCharts();
		// Same three tests in the same order as in initCharts, so the request fills the page that
		// was actually paged. For example, "M-SERI" with mPos 1 fails the first two tests and
		// fetches the student radar.
		if(mType.equals("C-SERI")||(mType.equals("M-SERI")&&mPos==0)){
			getCourseLadar("1", "course");
		}else if(mType.equals("T-SERI")||(mType.equals("M-SERI")&&mPos==2)){
			getTeacherLadar("1", "teacher");
		}else if(mType.equals("S-SERI")||(mType.equals("M-SERI")&&mPos==1)){
			getStudentLadar("1", "student");
		}
		
		
		// The first tip depends on both position and type; with no match, such as mPos 3, tvTips
		// keeps the text from the layout.
		if(mPos==0){
			if(mType.equals("M-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.C_SERI));
			}else if(mType.equals("C-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.c_info2));
			}else if(mType.equals("T-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.t_info2));
			}else if(mType.equals("S-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.s_info2));
			}
		}else if(mPos==1){
			if(mType.equals("M-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.S_SERI));
			}else if(mType.equals("C-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.c_info3));
			}else if(mType.equals("T-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.t_info3));
			}else if(mType.equals("S-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.s_info3));
			}
		}else if(mPos==2){
			if(mType.equals("M-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.T_SERI));
			}else if(mType.equals("C-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.c_info1));
			}else if(mType.equals("T-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.t_info1));
			}else if(mType.equals("S-SERI")){
				tvTips.setText(mContext.getResources().getString(R.string.s_info1));
			}
		}
	}

	private void initCharts() {
		list = new ArrayList<View>();

		// All three containers are created whichever page is chosen, so each response handler
		// always has its own container to add to.
		layoutLadarCourse = new LinearLayout(mContext);
		WindowManager.LayoutParams plq = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		layoutLadarCourse.setLayoutParams(plq);
		

		layoutLadarTeacher = new LinearLayout(mContext);
		WindowManager.LayoutParams plq1 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		layoutLadarTeacher.setLayoutParams(plq1);

		layoutLadarStudent = new LinearLayout(mContext);
		WindowManager.LayoutParams plq2 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		layoutLadarStudent.setLayoutParams(plq2);

		// Exactly one branch runs, so list ends with a single view.
		if(mType.equals("C-SERI")||(mType.equals("M-SERI")&&mPos==0)){
			// 课程雷达
			list.add(layoutLadarCourse);
		}else if(mType.equals("T-SERI")||(mType.equals("M-SERI")&&mPos==2)){
			// 教师雷达
			list.add(layoutLadarTeacher);
		}else if(mType.equals("S-SERI")||(mType.equals("M-SERI")&&mPos==1)){
			// 学生雷达
			list.add(layoutLadarStudent);
		}else{
			// Fallback page for a type and position that match none of the charts.
			ImageView imageView = new ImageView(mContext);
			WindowManager.LayoutParams plq3 = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(plq3);
			imageView.setImageResource(R.drawable.banner);
			list.add(imageView);
		}

		// The dot array is sized to the page count, which here is always one.
		textViews = new TextView[list.size()];
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Clears any dots already in the group before the new ones are added.
		group.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			textView = new TextView(mContext);
			textView.setPadding(12, 12, 12, 12);
			// Each dot is a 10x10 pixel view with 10 pixel side and bottom margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(10, 0, 10, 10);
			textView.setLayoutParams(lp);
			textViews[i] = textView;
			// The first dot starts in the selected look but invisible; later dots start disabled.
			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.icon_btn_normal);
				textViews[i].setVisibility(View.INVISIBLE);
			} else {
				textViews[i]
						.setBackgroundResource(R.drawable.icon_btn_disabled);
			}
			group.addView(textViews[i]);
		}
		// The group is shown only when there is more than one page; with one page it keeps the
		// visibility set in the layout.
		if(list.size()!=1){
			group.setVisibility(View.VISIBLE);
		}
		
		mAdapter = new MyAdapter(list);

		viewPager.setAdapter(mAdapter);
		// MyListener keeps the dots and tip text in step with the selected page.
		viewPager.setOnPageChangeListener(new MyListener());

	}

	/**
	 * 课程雷达
	 * 
	 * @param pid
	 * @param tp
	 */
	private void getCourseLadar(String pid, String tp) {
		// With pid "1" and tp "course" the query reads pid=1&dt=<dt>&type=course; the values are
		// concatenated without URL encoding.
		String path = AppContext.baseUrl + "/new_admin/radar/platform.action?"
				+ "pid=" + pid + "&dt=" + dt + "&type=" + tp;
		Log.e("url", path);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A parse failure, including a response without a "data" array, is caught
						// and printed, and then no chart is added.
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							// getJSONArray throws rather than returning null, so a missing or
							// non-array "data" ends in the catch below.
							JSONArray jarray = json.getJSONArray("data");
							int value = 0;

							// Only the first array element is read. With an empty array, value
							// stays 0 and mVlues keeps its current numbers, but the chart is still
							// drawn.
							if (jarray != null && jarray.length() > 0) {
								content = jarray.get(0).toString();
								// 解析json
								cseri = GsonUtils.fromJson(content,
										CSERI.class);

								value = cseri.getCSERI();

								// mVlues[i] is plotted under mParties[i], so these three
								// assignments and the label array below must stay in the same
								// order.
								mVlues[0] = cseri.getCoursesatisfaction();
								mVlues[1] = cseri.getLearningeffect();
								mVlues[2] = cseri.getCourselearnactivity();

							}
							RadarChartParam param = new RadarChartParam();param.setSelectionEnable(false);
							         param.setTitle("课程综合评价");
							         param.setTitleEnable(false);
							         param.setClickable(false);
							         // The overall score goes to the chart through param,
							         // separately from the three axis values.
							         param.setValue(value);

							         String[] mParties = new String[]{"满意度" , "学习效果", "学习热度",};
							         String title = "课程综合评价";
							         // generateData reads mVlues at this point, so the chart
							         // captures the values assigned just above.
							         ordinaryRadarChartView = new OrdinaryRadarChartView(mContext , generateData(mParties,title),

									param);

							// Volley delivers responses on the main thread by default, so the view
							// can be added here directly.
							layoutLadarCourse.addView(ordinaryRadarChartView);

						} catch (Exception e) {
							System.out.println("err:" + e);
						}

					}
				}, new Response.ErrorListener() {
					// On a network error nothing is drawn and the page stays empty.
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(stringRequest);
	}

	/**
	 * 教师雷达
	 * 
	 * @param pid
	 * @param tp
	 */
	private void getTeacherLadar(String pid, String tp) {
		// Same flow as getCourseLadar, but the query has no dt parameter.
		String path = AppContext.baseUrl + "/new_admin/radar/platform.action?"
				+ "pid=" + pid + "&type=" + tp;
		Log.e("url", path);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							JSONArray jarray = json.getJSONArray("data");
							int value = 0;

							if (jarray != null && jarray.length() > 0) {
								content = jarray.get(0).toString();
								// 解析json
								tseri = GsonUtils
										.fromJson(content, TSERI.class);

								value = tseri.getTSERI();

								// Axis order teaching effect, activity, connectivity; it must
								// match mParties below.
								mVlues[0] = tseri.getTeachingeffect();
								mVlues[1] = tseri.getTeacherlearnactivity();
								mVlues[2] = tseri.getTeacherconnectivity();

							}
							RadarChartParam param = new RadarChartParam();param.setSelectionEnable(false);
							         param.setTitle("教师综合评价");
							         param.setTitleEnable(false);
							         param.setClickable(false);
							         param.setValue(value);

							         String[] mParties = new String[]{"教学效果" , "活跃度", "联通度"};
							         String title = "教师综合评价";
							         ordinaryRadarChartView = new OrdinaryRadarChartView(mContext , generateData(mParties,title),

									param);

							layoutLadarTeacher.addView(ordinaryRadarChartView);

						} catch (Exception e) {
							System.out.println("err:" + e);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(stringRequest);
	}

	/**
	 * 学生雷达
	 * 
	 * @param pid
	 * @param tp
	 */
	private void getStudentLadar(String pid, String tp) {
		// Same flow as getTeacherLadar, for the student endpoint type.
		String path = AppContext.baseUrl + "/new_admin/radar/platform.action?"
				+ "pid=" + pid + "&type=" + tp;
		Log.e("url", path);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							JSONArray jarray = json.getJSONArray("data");
							int value = 0;

							if (jarray != null && jarray.length() > 0) {
								content = jarray.get(0).toString();
								// 解析json
								sseri = GsonUtils
										.fromJson(content, SSERI.class);

								value = sseri.getSSERI();

								// Axis order learning ability, connectivity, activity; it must
								// match mParties below.
								mVlues[0] = sseri.getLearningability();
								mVlues[1] = sseri.getStudentconnectivity();
								mVlues[2] = sseri.getStudentlearnactivity();
							}
							RadarChartParam param = new RadarChartParam();param.setSelectionEnable(false);
							         param.setTitle("学生综合评价");
							         param.setTitleEnable(false);
							         param.setClickable(false);
							         param.setValue(value);

							         String[] mParties = new String[]{"学习力" , "联通度", "活跃度"};
							         String title = "学生综合评价";
							         ordinaryRadarChartView = new OrdinaryRadarChartView(mContext , generateData(mParties,title),

									param);
							layoutLadarStudent.addView(ordinaryRadarChartView);

						} catch (Exception e) {
							System.out.println("err:" + e);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Builds one filled radar data set with one entry per mVlues element. X label i is mParties[i
	 * % mParties.length], so a shorter label array repeats: two labels for three values give
	 * labels 0, 1, 0.
	 */
	private RadarData generateData( String[] mParties ,String title) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < mVlues.length; i++) {
			// Each value is stored as a float at x index i, which pairs it with xVals.get(i).
			yVals1.add(new Entry((float) mVlues[i] , i));
		}

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < mVlues.length; i++) {
			xVals.add(mParties[i % mParties.length]);
		}

		RadarDataSet set1 = new RadarDataSet(yVals1, title);
		set1.setColor(AppContext.radarcolor);
		set1.setDrawFilled(true);
		set1.setLineWidth(0f);
		set1.setDrawValues(true);
		set1.setValueTextSize(12);
		// RadarFormatter controls how the drawn value labels are written.
		set1.setValueFormatter(new RadarFormatter());

		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(set1);

		RadarData data = new RadarData( xVals , sets);

		return data;
	}

	/* 定义一个ViewPager页面变化时的监听器 */
	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		/**
		 * Gives the selected dot the normal look and every other dot the disabled look, then sets
		 * tvTips from position and type. For example, position 0 with "C-SERI" shows c_info1.
		 */
		@Override
		public void onPageSelected(int position) {
			// 将所有的点设置为灰色，对应的当前选择的点设置为黑色
			for (int i = 0; i < textViews.length; i++) {
				textViews[position]
						.setBackgroundResource(R.drawable.icon_btn_normal);
				if (position != i) {
					textViews[i]
							.setBackgroundResource(R.drawable.icon_btn_disabled);
				}
			}
			if (position == 0) {
				if(mType.equals("M-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.C_SERI));
				}else if(mType.equals("C-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.c_info1));
				}else if(mType.equals("T-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.t_info1));
				}else if(mType.equals("S-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.s_info1));
				}
			} else if (position == 1) {
				if(mType.equals("M-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.T_SERI));
				}else if(mType.equals("C-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.c_info2));
				}else if(mType.equals("T-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.t_info2));
				}else if(mType.equals("S-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.s_info2));
				}
			} else if (position == 2) {
				if(mType.equals("M-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.S_SERI));
				}else if(mType.equals("C-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.c_info3));
				}else if(mType.equals("T-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.t_info3));
				}else if(mType.equals("S-SERI")){
					tvTips.setText(mContext.getResources().getString(R.string.s_info3));
				}
			}
		}
	}

}
