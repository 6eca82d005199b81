/*
 * Builds a composite panel that shows one evaluation index for the kind chosen by `type`: an
 * animated ring with the score and a grade label, a radar chart of sub-scores, a weekly trend
 * line, and a list of suggestion lines. The seven-argument constructor stores the IDs and type,
 * looks up the widgets in setupViews, then starts three service requests. Each request's callback
 * fills its own part of the panel when a result arrives. The radar reads `serivalues`, the trend
 * line reads `trendvalues`, and the ring animates the constructor's `serivalue`. Platform-wide
 * totals and warning counts come from the static `Pad_MainActivity.platformInfo`.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.TrendAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.SERI;
import com.velmeza.le.model.Suggest;
import com.velmeza.le.service.SERIService;
import com.velmeza.le.service.SuggestService;
import com.velmeza.le.service.TrendService;
import com.velmeza.le.ui.activity.EarlyWarningActivity;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.LineChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The layout is inflated into this view itself. Only the seven-argument constructor inflates it
 * and loads data; the AttributeSet constructors just call super, so every widget field stays null
 * when they are used.
 */
public class SERIView extends RelativeLayout {
	private Context mContext;
	/**
	 * Score animated by startPlay. It is set only from the constructor argument, never from the
	 * loaded SERI list, so the ring and the radar background can show different values.
	 */
	private int serivalue;
	/**
	 * setupViews treats "0" as the platform-wide case for M-SERI and S-SERI, while C-SERI and
	 * T-SERI test courseid and teacherid for null instead.
	 */
	private String majorid = "0";// 为主键ID
	private String courseid;// 为主键ID
	private String teacherid;// 为主键ID
	private String studentid;// 为主键ID
	/**
	 * Drives the labels, service queries, radar shape and warning intent. Recognised values are
	 * M-SERI, C-SERI, T-SERI and S-SERI; any other value leaves the subtitle, count and badge
	 * unset.
	 */
	private String type = "M-SERI";// 为所在的系统

	private TextView tvSeriTitle, tvSubTitle, tvSeriSubTitle, tvSeriCount,
			tvWarnCount;
	private TextView tvLineChartTitle, tvLineChartTime;

	/** 雷达图 */
	private PentagonRadarChartView ordinaryRadarChartView;
	private LinearLayout special_target;

	private Suggest suggestInfo;
	private LinearLayout layout_ladar;
	// 分目标雷达图
	private int[] mVlues = new int[5];
	String[] mParties = new String[5];
	String[] mDescs = new String[5];
	/**
	 * Both lists are replaced wholesale by the service callbacks, not appended to.
	 */
	private List<SERI> serivalues = new ArrayList<SERI>();
	private List<PseriDetailActivity.Trend> trendvalues = new ArrayList<PseriDetailActivity.Trend>();

	View uiView;
	/** 圆环 */
	ArcView arcview;
	ServiceCallback callback;

	private RelativeLayout mLayout, mLayoutTrend;
	TextView tv_value, tv_state, tv_time, tv_shorttrend, tv_longtrend, tv_level;

	private LineChartView myLineView;
	private ListView contentList;
	RelativeLayout satisfied_layout;
	private TrendAdapter mAdapter;
	private RadioButton rbTrend, rbSuggest, rbcomment;

	/**
	 * Unit word appended to the trend chart title and to the week-over-week change text.
	 */
	private static String timeUnit = "周";

	/**
	 * setupViews must run before the three requests, because their callbacks write into views it
	 * looks up. The requests start in order, but their callbacks may finish in any order; each one
	 * touches a separate part of the panel.
	 */
	public SERIView(Context context, int serivale, String type, String majorid,
			String courseid, String teacherid, String studentid) {
		super(context);
		this.mContext = context;
		uiView = LayoutInflater.from(context)
				.inflate(R.layout.common_seri, this);
		this.serivalue = serivale;
		this.majorid = majorid;
		this.courseid = courseid;
		this.teacherid = teacherid;
		this.studentid = studentid;
		this.type = type;
		setupViews();
		getSERIInfoData();
		getTrendInfoData();
		getTrendSuggestData();
	}

	public SERIView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SERIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setupViews() {
		tvSeriTitle = (TextView) uiView.findViewById(R.id.tv_seri_title);
		tvSubTitle = (TextView) uiView.findViewById(R.id.tv_subtitle);
		tvSeriSubTitle = (TextView) uiView.findViewById(R.id.tv_seri_subtitle);
		tvSeriCount = (TextView) uiView.findViewById(R.id.tv_seri_count);

		tvLineChartTitle = (TextView) uiView
				.findViewById(R.id.linechart_subtitle);
		tvLineChartTime = (TextView) uiView.findViewById(R.id.linechart_time);
		// Shows the device's current date when the view is built, not a date from the loaded data.
		tvLineChartTime.setText("评估时间 " + getCurrentDay());

		special_target = (LinearLayout) uiView
				.findViewById(R.id.special_target);
		layout_ladar = (LinearLayout) uiView.findViewById(R.id.chart);
		// 圆环
		mLayout = (RelativeLayout) uiView.findViewById(R.id.satisfied_layout);
		arcview = (ArcView) uiView.findViewById(R.id.arc_view);
		tv_value = (TextView) uiView.findViewById(R.id.tv_value);
		// Tapping the number replays the ring animation with no outer callback, so only the text
		// and grade label update.
		tv_value.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlay(null);
			}
		});
		tv_state = (TextView) uiView.findViewById(R.id.tv_state);
		tv_time = (TextView) uiView.findViewById(R.id.tv_time);
		tv_time.setText("评测时间：" + getCurrentDay());
		satisfied_layout = (RelativeLayout) uiView
				.findViewById(R.id.circle_view);

		// The list starts with a null item array; getTrendSuggestData later swaps in a new adapter
		// built from the suggestions.
		contentList = (ListView) findViewById(R.id.lv_trend);
		mAdapter = new TrendAdapter(mContext, null);
		contentList.setAdapter(mAdapter);

		rbTrend = (RadioButton) uiView.findViewById(R.id.radio_trend);
		// The three radio buttons act as tabs: trend shows the trend layout and hides the list,
		// suggest shows only the list, and comment hides both. Only checked == true is handled, so
		// unchecking the previous tab changes nothing. mLayoutTrend is assigned further down, but
		// the listeners read the field only on user input, after construction has finished.
		rbTrend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean checked) {
				if (checked) {
					mLayoutTrend.setVisibility(View.VISIBLE);
					contentList.setVisibility(View.GONE);
				}
			}
		});
		rbSuggest = (RadioButton) uiView.findViewById(R.id.radio_suggest);
		rbSuggest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean checked) {
				if (checked) {
					mLayoutTrend.setVisibility(View.GONE);
					contentList.setVisibility(View.VISIBLE);
				}
			}
		});
		rbcomment = (RadioButton) uiView.findViewById(R.id.radio_comment);
		rbcomment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean checked) {
				if (checked) {
					mLayoutTrend.setVisibility(View.GONE);
					contentList.setVisibility(View.GONE);
				}
			}
		});
		tv_shorttrend = (TextView) findViewById(R.id.shorttrend);
		tv_longtrend = (TextView) findViewById(R.id.longtrend);
		tv_level = (TextView) findViewById(R.id.level);

		mLayoutTrend = (RelativeLayout) uiView.findViewById(R.id.layout_trend);

		tvWarnCount = (TextView) findViewById(R.id.tv_warncount);
		// In the platform-wide case, this shows the total from platformInfo and shows the badge
		// only when the warning count is positive. For example, 3 shows "3" and 0 hides the badge.
		// INVISIBLE keeps the badge's layout space.
		if (type.equals("M-SERI")) {
			tvSeriSubTitle.setText("专业综合评价参考指数");
			if (majorid.equals("0")) {
				tvSeriCount.setText("*参与评测专业总数"
						+ Pad_MainActivity.platformInfo.getMajortotal() + "个");
				int warncount = Pad_MainActivity.platformInfo
						.getMajorWarnNumber();
				if (warncount > 0) {
					tvWarnCount.setVisibility(View.VISIBLE);
					tvWarnCount.setText(warncount + "");
				} else {
					tvWarnCount.setVisibility(View.INVISIBLE);
				}
			} else {
				tvSeriCount.setText("");
				tvWarnCount.setVisibility(View.INVISIBLE);
			}
		} else if (type.equals("C-SERI")) {
			tvSeriSubTitle.setText("课程综合评价参考指数");
			// Course scope is detected by a null courseid, not by the "0" default used for majors.
			if (courseid == null) {
				tvSeriCount.setText("*参与评测课程总数"
						+ Pad_MainActivity.platformInfo.getCoursetotal() + "门");
				int warncount = Pad_MainActivity.platformInfo
						.getCourseWarnNumber();
				if (warncount > 0) {
					tvWarnCount.setVisibility(View.VISIBLE);
					tvWarnCount.setText(warncount + "");
				} else {
					tvWarnCount.setVisibility(View.INVISIBLE);
				}
			} else {
				tvSeriCount.setText("");
				tvWarnCount.setVisibility(View.INVISIBLE);
			}
		} else if (type.equals("T-SERI")) {
			tvSeriSubTitle.setText("教师综合评价参考指数");
			if (teacherid == null) {
				tvSeriCount.setText("*参与评测教师总数"
						+ Pad_MainActivity.platformInfo.getTeachertotal() + "个");
				int warncount = Pad_MainActivity.platformInfo
						.getTeacherWarnNumber();
				if (warncount > 0) {
					tvWarnCount.setVisibility(View.VISIBLE);
					tvWarnCount.setText(warncount + "");
				} else {
					tvWarnCount.setVisibility(View.INVISIBLE);
				}
			} else {
				tvSeriCount.setText("");
				tvWarnCount.setVisibility(View.INVISIBLE);
			}
		} else if (type.equals("S-SERI")) {
			tvSeriSubTitle.setText("学生综合评价参考指数");
			// The student scope tests majorid, not studentid, to decide whether to show platform
			// totals.
			if (majorid.equals("0")) {
				tvSeriCount.setText("*参与评测学生总数"
						+ Pad_MainActivity.platformInfo.getUsertotal() + "个");
				int warncount = Pad_MainActivity.platformInfo
						.getStudentWarnNumber();
				if (warncount > 0) {
					tvWarnCount.setVisibility(View.VISIBLE);
					tvWarnCount.setText(warncount + "");
				} else {
					tvWarnCount.setVisibility(View.INVISIBLE);
				}
			} else {
				tvSeriCount.setText("");
				tvWarnCount.setVisibility(View.INVISIBLE);
			}
		}
		tvSeriTitle.setText(type);
		tvSubTitle.setText("指数解读");

		// Opens EarlyWarningActivity with a per-type code and mid "0". An unrecognised type sends
		// an empty type string.
		tvWarnCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String intentType = "";
				if (type.equals("M-SERI")) {
					intentType = "mwarn";
				} else if (type.equals("C-SERI")) {
					intentType = "cwarn";
				} else if (type.equals("S-SERI")) {
					intentType = "swarn";
				} else if (type.equals("T-SERI")) {
					intentType = "twarn";
				}
				intent.putExtra("type", intentType);
				intent.putExtra("mid", "0");
				intent.setClass(mContext, EarlyWarningActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * The callback is kept in a field so the anonymous listener can read it. ArcView reports each
	 * successful step with an object whose toString must parse as an int. The grade bands are
	 * below 60, 60–69, 70–79, 80–89, and 90 and up; for example, 75 gets the third label. When an
	 * outer callback is given, the value is forwarded first and the ring background is cleared to
	 * transparent, then the same label is set.
	 */
	public void startPlay(ServiceCallback scb) {
		this.callback = scb;
		Random random = new Random();
		random.nextInt(100);
		int seriValue = serivalue;
		arcview.startPlay(seriValue, new ServiceCallback() {
			@Override
			public void response(boolean success, Object object) {
				if (success) {
					int animationvalue = Integer
							.parseInt(object.toString());
					tv_value.setText(object.toString());
					if (callback != null) {
						callback.response(true, animationvalue);
						// 设置背景色
						satisfied_layout.setBackgroundColor(Color.TRANSPARENT);
						String strtext = "";
						if (animationvalue < 60) {
							strtext = "不及格";
						} else if (animationvalue < 70) {
							strtext = "及格";
						} else if (animationvalue < 80) {
							strtext = "中等";
						} else if (animationvalue < 90) {
							strtext = "良好";
						} else {
							strtext = "优秀";
						}
						tv_state.setText("状态" + strtext);
					} else {
						String strtext = "";
						if (animationvalue < 60) {
							strtext = "不及格";
						} else if (animationvalue < 70) {
							strtext = "及格";
						} else if (animationvalue < 80) {
							strtext = "中等";
						} else if (animationvalue < 90) {
							strtext = "良好";
						} else {
							strtext = "优秀";
						}
						tv_state.setText("状态" + strtext);
					}
				}
			}
		});
	}

	/**
	 * Uses the same score bands as the grade label to choose mLayout's gradient. For example, 85
	 * falls in the 80–89 band and gets cyan, and 59 gets red.
	 */
	private void setBackGround(int serivale) {
		if (serivale < 60) {
			mLayout.setBackgroundResource(R.drawable.gradient_red);
		} else if (serivale < 70) {
			mLayout.setBackgroundResource(R.drawable.gradient_orange);
		} else if (serivale < 80) {
			mLayout.setBackgroundResource(R.drawable.gradient_yellow);
		} else if (serivale < 90) {
			mLayout.setBackgroundResource(R.drawable.gradient_cyan);
		} else {
			mLayout.setBackgroundResource(R.drawable.gradient_blue);
		}
	}

	/**
	 * The title counts the trend points; for example, eight points give "近8周…". Each call adds a
	 * new chart to special_target rather than replacing the old one.
	 */
	private void initTrendLine() {
		ChartParam param = new ChartParam();
		param.setSelectionEnable(false);
		param.setTitleEnable(true);
		param.setTitle("近" + trendvalues.size() + timeUnit + "的" + type + "指数趋势");
		myLineView = new LineChartView(mContext, myDataLine(), param);
		special_target.addView(myLineView);
	}

	/**
	 * serivalues must list the axes first and then the overall score. M-SERI needs at least five
	 * entries (axes 0–3, overall at 4), and the other types need at least six (axes 0–4, overall
	 * at 5). A shorter list makes List.get throw.
	 */
	private void initRadar() {
		RadarChartParam param = new RadarChartParam();
		param.setClickable(true);
		param.setSelectionEnable(false);
		param.setTitleEnable(false);

		// 取出值
		int dimension = 5;
		// The arrays are resized before the loop so that generateDataPie sees exactly four entries
		// for the quadrangle chart.
		if (type.equals("M-SERI")) {
			dimension = 4;
			mVlues = new int[dimension];
			mParties = new String[dimension];
			mDescs = new String[dimension];
		}
		for (int i = 0; i < dimension; i++) {
			mParties[i] = serivalues.get(i).getTitle();
			mVlues[i] = serivalues.get(i).getValue();
			mDescs[i] = serivalues.get(i).getDes();
		}
		if (type.equals("M-SERI")) {
			param.setTitle("专业综合评价参考指数");
			param.setType("M-SERI");
			param.setValue(serivalues.get(4).getValue());
		} else if (type.equals("C-SERI")) {
			param.setTitle("课程综合评价参考指数");
			param.setType("C-SERI");
			param.setValue(serivalues.get(5).getValue());
		} else if (type.equals("T-SERI")) {
			param.setTitle("教师综合评价参考指数");
			param.setType("T-SERI");
			param.setValue(serivalues.get(5).getValue());
		} else if (type.equals("S-SERI")) {
			param.setTitle("学生综合评价参考指数");
			param.setType("S-SERI");
			param.setValue(serivalues.get(5).getValue());

		}

		param.setDescinfo(mDescs);
		param.setTitleinfo(mParties);
		// The M-SERI chart is kept in a local variable that shadows the field, so only the
		// pentagon chart is stored in ordinaryRadarChartView.
		if (type.equals("M-SERI")) {
			QuadrangleRadarChartView ordinaryRadarChartView = new QuadrangleRadarChartView(
					mContext, generateDataPie(), param);// 雷达图
			layout_ladar.addView(ordinaryRadarChartView);
		} else {
			ordinaryRadarChartView = new PentagonRadarChartView(mContext,
					generateDataPie(), param);// 雷达图
			layout_ladar.addView(ordinaryRadarChartView);
		}
		// The section background is taken from the overall value in the SERI list, not from the
		// ring's serivalue.
		setBackGround(param.getValue());
	}

	/**
	 * Formats the device clock as yyyy-MM-dd in the default time zone, creating a new formatter on
	 * each call.
	 */
	public static String getCurrentDay() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * Adds one entry per trend point, with x index i and the week label, and remembers the last
	 * two values to describe the latest change. For example, 70 then 78 gives a rise of 8, and 80
	 * then 75 gives a drop of 5. Equal values fall into the drop branch with 0. With a single
	 * point, the previous value stays 0, so the rise equals that point's value. This method also
	 * sets tvLineChartTitle as a side effect.
	 */
	private LineData myDataLine() {
		ArrayList<Entry> e1 = new ArrayList<Entry>();
		ArrayList<String> m = new ArrayList<String>();
		// 动态变化
		int lastvalue = 0;
		int secondlastvalue = 0;
		for (int i = 0; i < trendvalues.size(); i++) {
			// The int cast drops any fractional part before plotting and before the change is
			// computed.
			int value = (int) trendvalues.get(i).getValue();
			if (i == trendvalues.size() - 2) {
				secondlastvalue = value;
			}
			if (i == trendvalues.size() - 1) {
				lastvalue = value;
			}
			e1.add(new Entry(value, i));
			m.add(trendvalues.get(i).getWeekofyear());
		}
		String strdes = "";
		if (lastvalue > secondlastvalue) {
			strdes = "较上" + timeUnit + "提升了" + (lastvalue - secondlastvalue) + "分";
		} else {
			strdes = "较上" + timeUnit + "降低了" + (secondlastvalue - lastvalue) + "分";
		}
		tvLineChartTitle.setText(type + strdes);
		LineDataSet d1 = new LineDataSet(e1, type + strdes);
		d1.setColor(getResources().getColor(R.color.lightblue));
		d1.setCircleColor(getResources().getColor(R.color.lightblue));
		d1.setLineWidth(1f);
		d1.setCircleSize(3f);
		d1.setDrawCircleHole(true);
		d1.setDrawValues(false);
		d1.setHighLightColor(Color.TRANSPARENT);// 取消显示两条交叉的线
		d1.setValueTextSize(9f);
		d1.setValueFormatter(new MyValueFormatter());// 显示点上的值
		d1.setFillAlpha(65);
		d1.setFillColor(ColorTemplate.getHoloBlue());// 背景色

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(d1);
		LineData cd = new LineData(m, sets);
		return cd;
	}

	/**
	 * 生成雷达图的数据
	 */
	private RadarData generateDataPie() {
		// The i % mParties.length index stays in range because both arrays always have the same
		// length. The dataset label is the same text for every type.
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < mVlues.length; i++) {
			yVals1.add(new Entry(mVlues[i], i));
		}

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mVlues.length; i++) {
			xVals.add(mParties[i % mParties.length]);
		}

		RadarDataSet set1 = new RadarDataSet(yVals1, "专业综合评价参考指数");
		set1.setColor(AppContext.padpentagoncolor);
		set1.setDrawFilled(true);
		set1.setLineWidth(0.1f);
		set1.setValueFormatter(new RadarFormatter());// 显示点上的值
		set1.setDrawValues(false);
		set1.setValueTextSize(12);
		set1.setHighLightColor(Color.TRANSPARENT);// 取消显示两条交叉的线
		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(set1);
		RadarData data = new RadarData(xVals, sets);
		return data;
	}

	/**
	 * On success, the radar is built before startPlay runs, so the ring animation and the chart
	 * background come from the same response cycle. On failure, the radar stays empty and the ring
	 * waits until tv_value is tapped.
	 */
	private void getSERIInfoData() {
		SERIService service = new SERIService(mContext);
		service.getData(type, majorid, courseid, teacherid, studentid,
				new ServiceCallback() {
					@Override
					public void response(boolean success, Object object) {
						if (success) {
							serivalues = (List<SERI>) object;
							initRadar();
							startPlay(null);
						}
					}
				});
	}

	/**
	 * On success, the trend chart is built from the new list; on failure, nothing is drawn.
	 */
	private void getTrendInfoData() {
		TrendService service = new TrendService(mContext);
		service.getData(type, majorid, courseid, teacherid, studentid,
				new ServiceCallback() {
					@Override
					public void response(boolean success, Object object) {
						if (success) {
							trendvalues = (List<PseriDetailActivity.Trend>) object;
							initTrendLine();
						}
					}
				});
	}

	/**
	 * On success, this fills the short- and long-term texts and the level label, then rebuilds the
	 * suggestion list.
	 */
	private void getTrendSuggestData() {
		SuggestService service = new SuggestService(mContext);
		service.getData(type, majorid, courseid, teacherid, studentid,
				new ServiceCallback() {
					@Override
					public void response(boolean success, Object object) {
						if (success) {
							suggestInfo = (Suggest) object;
							tv_shorttrend.setText(suggestInfo.getShorttrend());
							tv_longtrend.setText(suggestInfo.getLongtrend());
							tv_level.setText("状态" + suggestInfo.getLevel());
							// The pipe is escaped because split takes a regular expression; for
							// example, "a|b|c" gives three list rows.
							String[] lists = suggestInfo.getSuggest().split(
									"\\|");
							mAdapter = new TrendAdapter(mContext, lists);
							contentList.setAdapter(mAdapter);
						}
					}
				});
	}

}
