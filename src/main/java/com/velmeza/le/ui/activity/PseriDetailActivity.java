/*
 * Shows a composite index screen: a radar chart of sub-scores and a line chart of recent trend
 * values. onCreate reads the index type and ids from the intent, then starts two independent
 * service requests. When the SERI callback succeeds, it copies the sub-scores into parallel
 * arrays, builds a four- or five-axis radar, and tints the header by the overall score. When the
 * trend callback succeeds, it builds a line chart whose title states the change between the last
 * two points. Trend is the record type for a single trend point.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.SERI;
import com.velmeza.le.service.SERIService;
import com.velmeza.le.service.TrendService;
import com.velmeza.le.util.MyValueFormatter;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.PentagonRadarChartView;
import com.velmeza.le.views.QuadrangleRadarChartView;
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

/**
 * 指数解读
 *
 */
public class PseriDetailActivity extends BaseActivity implements View.OnClickListener{

	private LineChartView myLineView;
	private PentagonRadarChartView ordinaryRadarChartView;
	private TextView tvChartTitle;
	private TextView tvSubTitle;
	private RequestQueue queue;
	private ActionBar actionBar;
	private LinearLayout special_target,layout_ladar;
	private String majorid,studentid,courseid,teacherid;

	private TextView tvLineChartTitle;

	private TextView tvLineChartTime;

	private RelativeLayout mLayout;

	/**
	 * Parallel arrays with one slot per radar axis: score, axis title and description. initRadar
	 * replaces them with length-4 arrays for M-SERI.
	 */
	private int[] mVlues = new int[5];
	String[] mParties = new String[5];
	String[] mDescs = new String[5];

	private List<SERI> serivalues = new ArrayList<>();
	private List<Trend> trendvalues = new ArrayList<>();
	/**
	 * Unit inserted into titles, e.g. "近8周的…" and "较上周…".
	 */
	private static String timeUnit="周";
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pseri);
		queue = Volley.newRequestQueue(this);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("指数解读");
		actionBar.setHomeButtonEnabled(true);
		Drawable icon = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(icon);

		// Compared against "M-SERI", "C-SERI", "T-SERI" and "S-SERI" in initRadar; it must be
		// non-null by the time SERI data arrives, because initRadar calls type.equals on it.
		type = getIntent().getStringExtra("SERI");
		majorid = getIntent().getStringExtra("mid");
		courseid = getIntent().getStringExtra("courseid");
		teacherid = getIntent().getStringExtra("tid");
		setupViews();
		// The two requests run independently, and each callback adds only its own chart, so
		// arrival order does not matter.
		getSERIInfoData();
		getTrendInfoData();

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this activity's Volley queue when the screen is destroyed.
		queue.stop();
	}

	private void setupViews() {

		tvChartTitle = (TextView)findViewById(R.id.tv_title);
		tvSubTitle = (TextView)findViewById(R.id.tv_subtitle);

		tvLineChartTitle = (TextView) findViewById(R.id.linechart_subtitle);
		tvLineChartTime = (TextView) findViewById(R.id.linechart_time);

		tvLineChartTime.setText("评估时间 "+getCurrentDay());

		special_target = (LinearLayout) findViewById(R.id.special_target);
		layout_ladar = (LinearLayout) findViewById(R.id.chart);
		mLayout = (RelativeLayout) findViewById(R.id.satisfied_layout);
	}

	/**
	 * Bands: below 60 red, 60–69 orange, 70–79 yellow, 80–89 cyan, 90 and above blue; a score of
	 * 75 gives yellow.
	 */
	private void setBackGround(int serivalue){
		if (serivalue<60) {
			mLayout.setBackgroundResource(R.drawable.gradient_red);
		}else if (serivalue<70) {
			mLayout.setBackgroundResource(R.drawable.gradient_orange);
		}else if (serivalue<80) {
			mLayout.setBackgroundResource(R.drawable.gradient_yellow);
		}else if (serivalue<90) {
			mLayout.setBackgroundResource(R.drawable.gradient_cyan);
		}else {
			mLayout.setBackgroundResource(R.drawable.gradient_blue);
		}
	}



	private void initTrendLine(){

		ChartParam params = new ChartParam();
		params.setSelectionEnable(false);
		params.setTitleEnable(true);
		// The title counts the trend points, e.g. eight points of C-SERI give "近8周的C-SERI指数趋势".
		params.setTitle("近"+trendvalues.size()+timeUnit +"的"+type+"指数趋势");
		

		myLineView = new LineChartView(this, myDataLine(), params);
		special_target.addView(myLineView);

	}
	private void initRadar(){
		RadarChartParam param = new RadarChartParam();
		param.setClickable(true);
		param.setSelectionEnable(false);
		param.setTitleEnable(false);

		// M-SERI has four axes and every other type has five. The overall score sits right after
		// the axes, at index 4 or 5, so serivalues needs at least diff + 1 entries.
		int diff = 5;
		if (type.equals("M-SERI")){
			diff = 4;
			mVlues = new int[4];
			mParties = new String[4];
			mDescs = new String[4];
		}
		// Copies the first diff entries into the parallel arrays that generateDataPie and the
		// chart params read.
		for (int i = 0; i < diff; i++) {
			mParties[i] = serivalues.get(i).getTitle();
			mVlues[i] = serivalues.get(i).getValue();
			mDescs[i] = serivalues.get(i).getDes();
		}

		if (type.equals("M-SERI")){
			param.setTitle("专业综合评价参考指数");
			param.setType("M-SERI");
			// Index 4 is the overall M-SERI score, the element after its four axes.
			param.setValue(serivalues.get(4).getValue());
			tvChartTitle.setText("M - S E R I");
			tvSubTitle.setText("专业综合评价参考指数");
		}else if (type.equals("C-SERI")){
			param.setTitle("课程综合评价参考指数");
			param.setType("C-SERI");
			param.setValue(serivalues.get(5).getValue());
			tvChartTitle.setText("C - S E R I");
			tvSubTitle.setText("课程综合评价参考指数");
		}else if (type.equals("T-SERI")){
			param.setTitle("教师综合评价参考指数");
			param.setType("T-SERI");
			param.setValue(serivalues.get(5).getValue());
			tvChartTitle.setText("T - S E R I");
			tvSubTitle.setText("教师综合评价参考指数");
		}else if (type.equals("S-SERI")){
			param.setTitle("学生综合评价参考指数");
			param.setType("S-SERI");
			param.setValue(serivalues.get(5).getValue());
			tvChartTitle.setText("S - S E R I");
			tvSubTitle.setText("学生综合评价参考指数");
		}

		param.setDescinfo(mDescs);
		param.setTitleinfo(mParties);
		// M-SERI gets a quadrangle radar held in a local variable, which shadows the field, so the
		// field stays null for that type. Every other type gets the pentagon view.
		if (type.equals("M-SERI")){
			QuadrangleRadarChartView ordinaryRadarChartView = new QuadrangleRadarChartView(this, generateDataPie(), param);
			layout_ladar.addView(ordinaryRadarChartView);
		}else{
			ordinaryRadarChartView = new PentagonRadarChartView(this, generateDataPie(), param);
			layout_ladar.addView(ordinaryRadarChartView);
		}

		if (type.equals("M-SERI")){
			setBackGround(serivalues.get(4).getValue());
		}else{
			setBackGround(serivalues.get(5).getValue());
		}


	}



	/**
	 * Formats the current date as yyyy-MM-dd in the device's default time zone.
	 */
	public static String getCurrentDay() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 趋势折线数据，每个点是某一周的指数值
	 */
	private LineData myDataLine() {
		ArrayList<Entry> values = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		// Captures the final two points. Values are truncated to int, so 78.9 becomes 78. With a
		// single point the previous value stays 0, and with none both stay 0.
		int lastvalue=0,secondlastvalue=0;
		for (int i = 0; i < trendvalues.size(); i++) {
			int val = (int) trendvalues.get(i).getValue();
			if (i == trendvalues.size()-2){
				secondlastvalue = val;
			}
			if (i == trendvalues.size()-1 ){
				lastvalue=val;
			}
			// Entry takes the y value, then the x index; xVals labels each index with its week of
			// year.
			values.add(new Entry(val, i));
			xVals.add(trendvalues.get(i).getWeekofyear());
		}
		String strdes ="";
		// Trace: 72 then 75 gives "较上周提升了3分". Equal values fall to the else branch and give
		// "降低了0分".
		if (lastvalue > secondlastvalue){
			strdes = "较上"+timeUnit+"提升了"+(lastvalue - secondlastvalue)+"分";
		}else{
			strdes = "较上"+timeUnit+"降低了"+(secondlastvalue-lastvalue)+"分";
		}
		tvLineChartTitle.setText(type + strdes);

		// The same text serves as the chart label and the subtitle above it.
		LineDataSet d2 = new LineDataSet(values, type + strdes);

		d2.setColor(getResources().getColor(R.color.lightblue));
		d2.setCircleColor(getResources().getColor(R.color.lightblue));
		d2.setLineWidth(1f);
		d2.setCircleSize(3f);
		d2.setDrawCircleHole(true);
		d2.setDrawValues(false);
		d2.setHighLightColor(Color.TRANSPARENT);
		d2.setValueTextSize(9f);
		d2.setValueFormatter(new MyValueFormatter());

		// 填充区域的透明度和颜色
		d2.setFillAlpha(65);
		d2.setFillColor(ColorTemplate.getHoloBlue());

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(d2);

		LineData cd = new LineData(xVals, dataSets);
		return cd;
	}

	private RadarData generateDataPie() {
		ArrayList<Entry> yvalues = new ArrayList<Entry>();
		// One entry per axis, in the same order as the titles.
		for (int i = 0; i < mVlues.length; i++) {
			yvalues.add(new Entry(mVlues[i], i));
		}

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mVlues.length; i++) {
			// The arrays have equal lengths, so the modulo never wraps.
			xVals.add(mParties[i % mParties.length]);
		}
		RadarDataSet set1;
		// The data set label is fixed, whatever the index type.
		set1 = new RadarDataSet(yvalues, "专业综合评价参考指数");
		set1.setColor(AppContext.pentagoncolor);
		set1.setDrawFilled(true);
		set1.setLineWidth(0.1f);
		set1.setValueFormatter(new RadarFormatter());
		set1.setDrawValues(false);
		set1.setValueTextSize(12f);
		set1.setHighLightColor(Color.TRANSPARENT);
		ArrayList<RadarDataSet> dataSets = new ArrayList<RadarDataSet>();
		dataSets.add(set1);

		RadarData d = new RadarData(xVals, dataSets);
		return d;
	}


	@Override
	public void onClick(View v) {

	}

	private void getSERIInfoData(){
		SERIService seriService = new SERIService(this);
		seriService.getData(type, majorid, courseid, teacherid, studentid, new ServiceCallback() {
			@Override
			public void response(boolean success, Object data) {
				if (success){
					// Unchecked cast; the service must deliver a List of SERI, and on failure no
					// radar is drawn.
					serivalues = (List<SERI>) data;
					initRadar();
				}
			}
		});
	}


	private void getTrendInfoData(){
		TrendService trendService = new TrendService(this);
		trendService.getData(type, majorid, courseid, teacherid, studentid, new ServiceCallback() {
			@Override
			public void response(boolean success, Object data) {
				if (success){
					// Unchecked cast to a List of Trend; on failure no trend line is drawn.
					trendvalues = (List<Trend>) data;
					initTrendLine();
				}
			}
		});
	}



	/**
	 * Inner, non-static record for one trend point: the index value and its week-of-year label
	 * used on the x axis.
	 */
	public class Trend{
		double value;

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

		public String getWeekofyear() {
			return weekofyear;
		}

		public void setWeekofyear(String weekofyear) {
			this.weekofyear = weekofyear;
		}

		String weekofyear;
	}
}
