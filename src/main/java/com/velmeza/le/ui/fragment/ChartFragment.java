/*
 * Shows a platform dashboard with four arc gauges and their totals, plus a swipeable pager holding
 * a banner and two weekly trend charts. onActivityCreated binds the views and builds the pager
 * with empty chart containers. It then sends four Volley GET requests built from
 * AppContext.baseUrl and AppContext.pid. The responses arrive in any order on the main thread: the
 * summary response fills the static platformInfo and the gauges, and each trend response builds a
 * chart into its pager page. Both sides write the chart caption texts whenever the other side is
 * already present. The gauge tiles open detail screens only after platformInfo holds a non-empty
 * series value.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.MyAdapter;
import com.velmeza.le.model.BaseInfo;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.LearningActivityData;
import com.velmeza.le.model.LoginTotalData;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.PlatformActive;
import com.velmeza.le.model.PlatformHot;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.Utils;
import com.velmeza.le.views.ArcProgress;
import com.velmeza.le.views.LineProportionChartView;
import com.velmeza.le.views.LineVisitChartView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartFragment extends Fragment {
	private MainActivity mActivity;
	private TextView tvTitle, tvChartTitle;
	private ImageButton btnOpen;

	/**
	 * Created only when the heat-trend response parses, so it is null until then, and the summary
	 * response checks it before writing its captions.
	 */
	LineVisitChartView combinedViews;
	/**
	 * Created only when the activity-trend response parses; null before that, so writers must
	 * check it first.
	 */
	LineProportionChartView proportionChartView;

	/**
	 * Page indicator dots, one per entry of list; the index of each dot matches the ViewPager
	 * position of its page.
	 */
	TextView[] textViews;
	private MyAdapter mAdapter;

	/**
	 * Shared by all four data requests; created in onActivityCreated and stopped in onDestroyView.
	 */
	private RequestQueue queue;

	private BaseInfo baseinfo;

	private List<LoginTotalData> onlineDatas;
	private List<LearningActivityData> datas;
	/**
	 * Assigned in the trend responses just before the matching generator reads it, so
	 * generateLineData() and generateDataLine must not run before their list is set.
	 */
	private List<PlatformHot> platformHots;
	private List<PlatformActive> platformActives;
	/**
	 * Empty containers created in initCharts as the second and third pager pages; the trend
	 * responses later add the chart views into them.
	 */
	LinearLayout layoutHotLine, layoutOnline;
	ViewPager viewPager;
	TextView textView;
	ArrayList<View> list;

	private TextView special_num_tv;
	private TextView class_num_tv;
	private TextView teacher_num_tv;
	private TextView student_num_tv;
	private TextView special_value_tv;
	private TextView class_value_tv;
	private TextView teacher_value_tv;
	private TextView student_value_tv;
	private LinearLayout specialityLayout;
	private LinearLayout classLayout;
	private LinearLayout teacherLayout;
	private LinearLayout studentLayout;

	ArcProgress specialProgress;
	ArcProgress classProgress;
	ArcProgress teacherProgress;
	ArcProgress studentProgress;

	/**
	 * Static, so it keeps the last parsed summary across fragment instances; null until a summary
	 * response succeeds, and the tile click listeners read it directly.
	 */
	public static PlatformInfo platformInfo;
	View uiView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated finds every child view through it, after
		// onCreateView has returned.
		uiView = inflater.inflate(R.layout.main_fragment, container, false);
		return uiView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Relies on onActivityCreated having created the queue, which runs before the view is
		// destroyed; stopping it halts the queue's dispatchers once the views the callbacks write
		// to are gone.
		queue.stop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be MainActivity; its sliding menu and its count fields are
		// used below.
		mActivity = (MainActivity) getActivity();

		btnOpen = (ImageButton) uiView.findViewById(R.id.btn_more);
		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.getSlidingMenu().showMenu();
			}
		});
		tvTitle = (TextView) uiView.findViewById(R.id.tv_title);

		tvTitle.setText(this.getResources().getString(R.string.app_name));
		tvTitle.setCompoundDrawables(null, null, null, null);

		specialProgress = (ArcProgress) uiView
				.findViewById(R.id.special_progress);
		classProgress = (ArcProgress) uiView.findViewById(R.id.class_progress);
		teacherProgress = (ArcProgress) uiView
				.findViewById(R.id.teacher_progress);
		studentProgress = (ArcProgress) uiView
				.findViewById(R.id.student_progress);

		specialityLayout = (LinearLayout) uiView
				.findViewById(R.id.special_layout);
		specialityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tile does nothing until the summary has loaded and its series value is
				// non-empty; the same guard repeats for class, teacher and student, each passing
				// its own value as the "seri" extra.
				if (ChartFragment.platformInfo != null
						&& !ChartFragment.platformInfo.getMSERI().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("seri", ChartFragment.platformInfo.getMSERI());
					intent.setClass(getActivity(), SpecialityDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		classLayout = (LinearLayout) uiView.findViewById(R.id.class_layout);
		classLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ChartFragment.platformInfo != null
						&& !ChartFragment.platformInfo.getCSERI().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("seri", ChartFragment.platformInfo.getCSERI());
					intent.setClass(getActivity(), ClassDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		teacherLayout = (LinearLayout) uiView.findViewById(R.id.teacher_layout);

		teacherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ChartFragment.platformInfo != null
						&& !ChartFragment.platformInfo.getTSERI().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("seri", ChartFragment.platformInfo.getTSERI());
					intent.setClass(getActivity(), TeacherDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		studentLayout = (LinearLayout) uiView.findViewById(R.id.student_layout);
		studentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ChartFragment.platformInfo != null
						&& !ChartFragment.platformInfo.getSSERI().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("seri", ChartFragment.platformInfo.getSSERI());
					intent.setClass(getActivity(), StudentDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		tvChartTitle = (TextView) uiView.findViewById(R.id.tv_charttitle);
		special_num_tv = (TextView) uiView.findViewById(R.id.special_num_tv);
		class_num_tv = (TextView) uiView.findViewById(R.id.class_num_tv);
		teacher_num_tv = (TextView) uiView.findViewById(R.id.teacher_num_tv);
		student_num_tv = (TextView) uiView.findViewById(R.id.student_num_tv);

		special_value_tv = (TextView) uiView.findViewById(R.id.special_value_tv);
		class_value_tv = (TextView) uiView.findViewById(R.id.class_value_tv);
		teacher_value_tv = (TextView) uiView.findViewById(R.id.teacher_value_tv);
		student_value_tv = (TextView) uiView.findViewById(R.id.student_value_tv);

		// initCharts must run before the requests: it needs tvChartTitle bound above, and it
		// creates layoutHotLine and layoutOnline, which the trend responses add their charts to.
		queue = Volley.newRequestQueue(mActivity);
		initCharts();

		// The four requests are independent; no response relies on another having arrived, except
		// that the shared caption texts are filled by whichever of the pair arrives last.
		getMajorList(AppContext.pid);
		getMainInfoData();
		getPlatformActiveData();
		getLoginTotalData();
	}

	/**
	 * 设置内部圆盘
	 * 
	 * @param arcProgress
	 * @param trend
	 *            趋势箭头文字
	 * @param value
	 *            进度值（0-100）
	 */
	private void setArcProgress(ArcProgress arcProgress, String trend,
			int value) {
		// Every gauge gets the same styling; text sizes go through Utils.dip2px so they scale with
		// screen density, while the stroke width is passed unchanged.
		arcProgress.setStrokeWidth(8);
		arcProgress.setSuffixTextSize(Utils.dip2px(mActivity, 12));
		arcProgress.setTextSize(Utils.dip2px(mActivity, 24));
		// With a max of 100, the value is read as a percentage, e.g. 75 fills three quarters of
		// the arc.
		arcProgress.setMax(100);
		arcProgress.setTextColor(getResources().getColor(R.color.white));
		arcProgress.setTendText(trend);

		arcProgress.setProgress(value);
	}

	/**
	 * 专业列表
	 */
	private void getMajorList(String pid) {
		// Builds baseUrl + "/new_admin/baseInfo/majorList.action?pid=" + pid; pid is appended
		// unencoded.
		String path = new StringBuilder(String.valueOf(AppContext.baseUrl))
				.append("/new_admin/baseInfo/majorList.action?pid=")
				.append(pid).toString();
		Log.e("url", path);
		StringRequest stringRequest = new StringRequest(Method.GET, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							// The "data" field is read twice: once for logging and once as the
							// JSON text handed to Gson.
							String contentStr = jsonObject.getString("data");
							System.out.println("type content:" + contentStr);
							String json = jsonObject.getString("data");

							// A synthetic entry with id "0" is put at index 0, so the shared major
							// list always starts with an "all" choice ahead of the server's
							// majors.
							Major major = new Major();
							major.setMajorid("0");
							major.setMajorname("全部");

							// Replaces the static list on MainActivity; if parsing throws, the
							// catch below leaves the previous list untouched.
							MainActivity.majors = GsonUtils.json2List(json,
									new TypeToken<List<Major>>() {
									});
							MainActivity.majors.add(0, major);

						} catch (Exception e) {
							System.out.println("json err:" + e);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError err) {
						System.out.println("VolleyError:" + err);
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * 主页数据
	 */

	private void getMainInfoData() {
		// Same base and pid as the other requests, against the platform count endpoint.
		String path = new StringBuilder(String.valueOf(AppContext.baseUrl))
				.append("/new_admin/count/platform.action?pid=")
				.append(AppContext.pid).toString();
		StringRequest stringRequest = new StringRequest(Method.GET, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String content = jsonObject.getString("data");
							// "data" must be a JSON array; only its first element is used, and an
							// empty array leaves every view unchanged.
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");

							if (null != jsonArray && jsonArray.length() > 0) {
								System.out.println("main info content:"
										+ content);

								// The summary is stored before any parsing of numbers, so
								// platformInfo and the saved copy are updated even if a later step
								// throws.
								platformInfo = GsonUtils.fromJson(
										jsonArray.getString(0),
										PlatformInfo.class);
								Utils.saveMainInfo(mActivity, platformInfo);
								// Integer.valueOf on the series string throws
								// NumberFormatException for non-numeric text; the catch then skips
								// all remaining text updates, while platformInfo stays set.
								setArcProgress(
										specialProgress,
										getSeriChange(platformInfo
												.getMSERIchange()),
										Integer.valueOf(platformInfo
												.getMSERI()));
								setArcProgress(
										classProgress,
										getSeriChange(platformInfo
												.getCSERIchange()),
										Integer.valueOf(platformInfo
												.getCSERI()));
								setArcProgress(
										teacherProgress,
										getSeriChange(platformInfo
												.getTSERIchange()),
										Integer.valueOf(platformInfo
												.getTSERI()));
								setArcProgress(
										studentProgress,
										getSeriChange(platformInfo
												.getSSERIchange()),
										Integer.valueOf(platformInfo
												.getSSERI()));

								// Each total is shown in its tile and also copied into the
								// matching MainActivity field.
								special_num_tv.setText(platformInfo
										.getMajortotal());
								mActivity.specialNum = platformInfo
										.getMajortotal();
								class_num_tv.setText(platformInfo
										.getCoursetotal());
								mActivity.classNum = platformInfo
										.getCoursetotal();
								teacher_num_tv.setText(platformInfo
										.getTeachertotal());
								mActivity.teacherNum = platformInfo
										.getTeachertotal();
								student_num_tv.setText(platformInfo
										.getUsertotal());
								mActivity.studentNum = platformInfo
										.getUsertotal();

								special_value_tv
										.setText(platformInfo.getMSERI());
								class_value_tv.setText(platformInfo.getCSERI());
								teacher_value_tv
										.setText(platformInfo.getTSERI());
								student_value_tv
										.setText(platformInfo.getSSERI());

								// Covers the case where the activity-trend chart was built before
								// this response; otherwise that chart's own response fills these
								// captions.
								if (proportionChartView != null) {
									proportionChartView.activeNum
											.setText(platformInfo
													.getActivitytotal());
									proportionChartView.persentNum
											.setText(platformInfo
													.getActivityratio());
								}

								// The four leading spaces are part of the caption text, and the
								// heat-trend response writes them the same way.
								if (combinedViews != null) {
									combinedViews.learningNum
											.setText("    "
													+ platformInfo
															.getStudentactivetotal());
									combinedViews.bestMajor
											.setText("    "
													+ platformInfo
															.getHotmajor());
									combinedViews.bestClass
											.setText("    "
													+ platformInfo
															.getHotcourse());
								}
							}
						} catch (Exception e) {
							System.out.println("json err:" + e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						System.out.println("VolleyError err:" + arg0);
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * 趋势箭头：负数为下降，否则为上升
	 * 
	 * @param num
	 *            变化值
	 */
	private String getSeriChange(int num) {
		// Starts as the down arrow and flips to up for zero or more, e.g. -3 gives "↓" while 0 and
		// 5 give "↑".
		String style = "↓";
		if (num >= 0) {
			style = "↑";
		}
		return style;
	}

	/**
	 * 平台活跃度趋势图数据
	 */
	private void getPlatformActiveData() {
		String path = new StringBuilder(String.valueOf(AppContext.baseUrl))
				.append("/new_admin/trend/weekly/platform.action?pid=")
				.append(AppContext.pid)
				.append("&type=useractivity").toString();

		System.out.println("活跃度url" + path);
		StringRequest stringRequest = new StringRequest(Method.GET, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// This empty list is discarded at once when json2List assigns the
							// parsed list.
							platformActives = new ArrayList<PlatformActive>();
							JSONObject object = new JSONObject(response);
							String content = object.getString("data");
							System.out.println("活跃度："+content);
							platformActives = GsonUtils.json2List(content,
									new TypeToken<List<PlatformActive>>() {
									});

							// Selection is turned off and a title is shown; the chart view takes
							// these settings through ChartParam.
							ChartParam param = new ChartParam();
							param.setSelectionEnable(false);
							param.setTitle("平台用户活跃度变化");
							param.setTitleEnable(true);

							// Runs generateDataLine on the list just parsed; any exception here or
							// in parsing is swallowed, leaving the second pager page empty.
							proportionChartView = new LineProportionChartView(
									mActivity, generateDataLine(), param);
							layoutHotLine.addView(proportionChartView);

							// Fills the captions now if the summary already arrived; otherwise
							// getMainInfoData fills them when it does.
							if (platformInfo != null) {
								proportionChartView.activeNum
										.setText(platformInfo
												.getActivitytotal());
								proportionChartView.persentNum
										.setText(platformInfo
												.getActivityratio());
							}
						} catch (Exception e) {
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
	 * 平台用户热度趋势图数据
	 */
	private void getLoginTotalData() {
		String path = new StringBuilder(String.valueOf(AppContext.baseUrl))
				.append("/new_admin/trend/weekly/platform.action?pid=")
				.append(AppContext.pid).append("&type=heat")
				.toString();
		StringRequest stringRequest = new StringRequest(Method.GET, path,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// The parsed list replaces this one at once; it must be set before
							// generateLineData() runs on the next lines.
							platformHots = new ArrayList<PlatformHot>();
							JSONObject object = new JSONObject(response);
							String content = object.getString("data");
							platformHots = GsonUtils.json2List(content,
									new TypeToken<List<PlatformHot>>() {
									});
							ChartParam param = new ChartParam();
							param.setSelectionEnable(false);
							param.setTitle("平台用户热度变化");
							param.setTitleEnable(true);
							// A failure anywhere in this block is swallowed and leaves the third
							// pager page empty.
							combinedViews = new LineVisitChartView(mActivity,
									generateLineData(), param);
							layoutOnline.addView(combinedViews);

							if (platformInfo != null) {
								combinedViews.learningNum
										.setText("    "
												+ platformInfo
														.getStudentactivetotal());
								combinedViews.bestMajor.setText("    "
										+ platformInfo.getHotmajor());
								combinedViews.bestClass.setText("    "
										+ platformInfo.getHotcourse());
							}

						} catch (Exception e) {
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Of the four requests, only this one reports a network error to the user;
						// the others only log it or ignore it.
						Toast.makeText(mActivity, arg0.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Builds the stacked activity chart from platformActives: one x label per week, and three
	 * filled series drawn in order. Example: activityusertotal 30 and diveusertotal 20 give the
	 * values 100, 70 and 50 at that week. The opaque fills leave a band from 70 to 100 for the
	 * first series, from 50 to 70 for the second, and from 0 to 50 for the third.
	 */
	private LineData generateDataLine() {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < platformActives.size(); i++) {
			xVals.add(platformActives.get(i).getWeekofyear());
		}

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

		// Each pass rebuilds all three value lists but keeps only the one chosen for its z, giving
		// three datasets in a fixed order.
		for (int z = 0; z < 3; z++) {

			ArrayList<Entry> values = new ArrayList<Entry>();

			ArrayList<Entry> values1 = new ArrayList<Entry>();

			ArrayList<Entry> values2 = new ArrayList<Entry>();

			for (int i = 0; i < platformActives.size(); i++) {
				// The top curve is a flat 100, so its fill covers the whole chart height before
				// the lower curves paint over it.
				values2.add(new Entry(100, i));
				values.add(new Entry(100
						- platformActives
								.get(i).getActivityusertotal()
						- platformActives.get(i).getDiveusertotal(), i));
				values1.add(new Entry(100
						- platformActives.get(i)
								.getActivityusertotal(), i));
			}

			// Each pass through z 0 to 2 matches one branch below, so d is never null when styled.
			LineDataSet d = null;

			if (z == 0) {
				d = new LineDataSet(values2, "活跃用户");

				// The alpha byte of 00 makes the highlight line invisible for all three series.
				d.setHighLightColor(Color.parseColor("#00ffffff"));

				d.setFillColor(Color.parseColor("#f9d164"));

				d.setColor(Color.parseColor("#f9d164"));
			} else if (z == 1) {

				d = new LineDataSet(values1, "潜水用户");

				d.setHighLightColor(Color.parseColor("#00ffffff"));

				d.setFillColor(Color.parseColor("#09afdd"));

				d.setColor(Color.parseColor("#09afdd"));

			} else if (z == 2) {

				d = new LineDataSet(values, "休眠用户");
				d.setHighLightColor(Color.parseColor("#00ffffff"));
				d.setFillColor(Color.parseColor("#8dd4e8"));

				d.setColor(Color.parseColor("#8dd4e8"));
			}

			d.setLineWidth(1.5f);
			// A circle size of zero hides the point markers, leaving only the filled areas.
			d.setCircleSize(0f);

			d.setDrawValues(false);
			d.setDrawFilled(true);
			// Alpha 255 makes each fill fully opaque, which is what hides the parts of earlier
			// series below the later curves.
			d.setFillAlpha(255);
			sets.add(d);

		}

		LineData cd = new LineData(xVals, sets);
		return cd;
	}

	/**
	 * Sets up the pager with three pages in order: a banner image, layoutHotLine, then
	 * layoutOnline. It adds one indicator dot per page into the viewGroup container.
	 */
	private void initCharts() {
		list = new ArrayList<View>();

		ImageView imageView = new ImageView(this.getActivity());

		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.banner);

		list.add(imageView);

		layoutHotLine = new LinearLayout(this.getActivity());

		layoutHotLine.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		layoutOnline = new LinearLayout(this.getActivity());

		layoutOnline.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		list.add(layoutHotLine);
		list.add(layoutOnline);

		// The array is sized from list after all three pages are added, so it has one slot per
		// page.
		textViews = new TextView[list.size()];

		ViewGroup group = (ViewGroup) uiView.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) uiView.findViewById(R.id.viewpager);

		// Clears the container first so the dots are not added twice if this setup runs again.
		group.removeAllViews();
		for (int i = 0; i < list.size(); i++) {

			textView = new TextView(mActivity);

			textView.setPadding(6, 6, 6, 6);

			// Each dot is 15 by 15 pixels with side margins of 10; the first dot starts in the
			// selected look to match the pager's first page.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					15, 15);
			lp.setMargins(10, 0, 10, 10);

			textView.setLayoutParams(lp);

			textViews[i] = textView;

			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.icon_btn_normal);
			} else {

				textViews[i].setBackgroundResource(R.drawable.icon_btn_disabled);
			}

			group.addView(textViews[i]);

		}

		// With a single page the dot row would add nothing, so it is hidden; here list always has
		// three pages.
		if (list.size() == 1) {

			group.setVisibility(View.INVISIBLE);
		} else {

			group.setVisibility(View.VISIBLE);

		}

		mAdapter = new MyAdapter(list);
		viewPager.setAdapter(mAdapter);
		// MyListener keeps the dot highlight in step with the pager as the user swipes.
		viewPager.setOnPageChangeListener(new MyListener());

		tvChartTitle.setText("平台活跃度曲线");
	}

	/**
	 * Turns platformHots into a single heat line: each week's label goes on the x axis, and its
	 * heat value is placed at the same index.
	 */
	private LineData generateLineData() {

		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<Entry> e1 = new ArrayList<Entry>();

		for (int i = 0; i < platformHots.size(); i++) {
			xVals.add(platformHots.get(i).getWeekofyear());
			e1.add(new Entry(platformHots.get(i).getHeat(), i));
		}

		LineDataSet d1 = new LineDataSet(e1, "");

		d1.setColor(this.getResources().getColor(R.color.lightblue));
		d1.setCircleColor(this.getResources().getColor(R.color.lightblue));
		d1.setLineWidth(2f);
		d1.setCircleSize(3f);
		d1.setDrawCircleHole(true);

		d1.setDrawValues(false);
		// 点击该点的十字交叉线颜色
		d1.setHighLightColor(Color.TRANSPARENT);
		d1.setValueTextSize(9f);
		// Alpha 65 gives a faint fill, but fills are only drawn if enabled on the set, which is
		// not done here.
		d1.setFillAlpha(65);
		d1.setFillColor(ColorTemplate.getHoloBlue());

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(d1);

		LineData cd = new LineData(xVals, sets);
		return cd;
	}

	/**
	 * Maps each onlineDatas entry to a point at its index with logintotal as the value, tied to
	 * the left y axis.
	 */
	private LineData generateLineData(final int value) {

		LineData d = new LineData();

		ArrayList<Entry> entries = new ArrayList<Entry>();

		for (int index = 0; index < onlineDatas.size(); index++) {
			entries.add(new Entry(onlineDatas.get(index).getLogintotal(), index));
		}
		LineDataSet set = new LineDataSet(entries, "页面访问");
		set.setColor(Color.parseColor("#82db9b"));
		set.setLineWidth(1.5f);
		set.setCircleColor(Color.parseColor("#82db9b"));
		set.setCircleSize(2f);
		set.setFillColor(Color.parseColor("#82db9b"));
		set.setDrawValues(false);
		set.setValueTextSize(10f);
		set.setValueTextColor(Color.rgb(240, 238, 70));
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		d.addDataSet(set);
		return d;
	}

	/**
	 * Maps each onlineDatas entry to a bar at its index with durationtotal as its height. The set
	 * is tied to the right y axis so it can share a chart with the left-axis line data.
	 */
	private BarData generateBarData(final int value) {

		BarData d = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int index = 0; index < onlineDatas.size(); index++) {
			entries.add(new BarEntry(onlineDatas.get(index).getDurationtotal(),
					index));
		}

		BarDataSet set = new BarDataSet(entries, "在线时长");
		set.setColor(Color.parseColor("#5e9ee5"));
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(10f);

		set.setDrawValues(false);
		d.addDataSet(set);
		set.setAxisDependency(YAxis.AxisDependency.RIGHT);
		return d;

	}

	/**
	 * Listens for pager page changes; only page selection is handled, to move the indicator
	 * highlight.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Marks the selected dot as normal and every other dot as disabled, e.g. selecting
			// position 2 leaves only the third dot highlighted.
			for (int i = 0; i < textViews.length; i++) {

				textViews[position]
						.setBackgroundResource(R.drawable.icon_btn_normal);

				if (position != i) {

					textViews[i]
							.setBackgroundResource(R.drawable.icon_btn_disabled);
				}

			}
		}
	}
}
