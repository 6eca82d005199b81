/*
 * Shows a trend analysis for one evaluation index, chosen by the "SERI" extra, with the current
 * score passed as the "value" extra. onCreate reads the extras, builds the views, starts a
 * SuggestService fetch and colours the header from the score. When the callback succeeds it fills
 * the short and long trend texts, the level, the arc gauge and a list of suggestions. The ids
 * passed in are all forwarded to the service unchanged.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.adapter.TrendAdapter;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.Suggest;
import com.velmeza.le.service.SuggestService;
import com.velmeza.le.util.Utils;
import com.velmeza.le.views.ArcProgress;

public class TrendActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue queue;

	TextView tv_shorttrend, tv_longtrend, tv_level, tv_title, tv_info;
	private ActionBar actionBar;
	private ListView contentList;
	private TrendAdapter mAdapter;
	ArcProgress specialProgress;

	/**
	 * Replaced by the "SERI" extra in onCreate. If that extra is absent, mType becomes null and
	 * the equals calls in setupViews throw NullPointerException.
	 */
	private String mType = "M-SERI";
	private String majorid;
	private String courseid;
	private String teacherid;
	private String studentid;

	private int seriValue;
	private RelativeLayout mLayout;
	private Suggest suggestInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trend);

		queue = Volley.newRequestQueue(TrendActivity.this);

		majorid = getIntent().getStringExtra("mid");
		courseid = getIntent().getStringExtra("courseid");
		teacherid = getIntent().getStringExtra("tid");
		studentid = getIntent().getStringExtra("studentid");
		// The "value" extra must be an integer string, or parseInt throws.
		seriValue = Integer.parseInt(getIntent().getStringExtra("value"));
		mType = getIntent().getStringExtra("SERI");
		actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("趋势分析");
		actionBar.setHomeButtonEnabled(true);

		Drawable d = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(d);

		// setupViews must run first, because it assigns mLayout for setBackGround and the views
		// the fetch callback writes to.
		setupViews();
		getTrendInfoData();
		setBackGround(seriValue);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	private void setupViews() {
		contentList = (ListView) findViewById(R.id.lv_trend);
		// The list starts with a null array until the suggestions arrive.
		mAdapter = new TrendAdapter(this, null);
		contentList.setAdapter(mAdapter);

		specialProgress = (ArcProgress) findViewById(R.id.value);
		tv_shorttrend = (TextView) findViewById(R.id.shorttrend);
		tv_longtrend = (TextView) findViewById(R.id.longtrend);
		tv_level = (TextView) findViewById(R.id.level);
		tv_title = (TextView) findViewById(R.id.title);
		tv_info = (TextView) findViewById(R.id.info);

		// A type other than these four leaves the title and caption as the layout sets them.
		if (mType.equals("M-SERI")) {
			tv_title.setText("M - S E R I");
			tv_info.setText("专业综合评价参考指数");
		} else if (mType.equals("C-SERI")) {
			tv_title.setText("C - S E R I");
			tv_info.setText("课程综合评价参考指数");
		} else if (mType.equals("T-SERI")) {
			tv_title.setText("T - S E R I");
			tv_info.setText("教师综合评价参考指数");
		} else if (mType.equals("S-SERI")) {
			tv_title.setText("S - S E R I");
			tv_info.setText("学生综合评价参考指数");
		}
		mLayout = (RelativeLayout) findViewById(R.id.layout_title);
	}

	@Override
	public void onClick(View v) {
	}

	private void setArcProgress(ArcProgress arcProgress, String trend,
			int percent) {
		// Max 100 means percent is read as a score from 0 to 100. Text sizes are converted from
		// dip to pixels.
		arcProgress.setStrokeWidth(8);
		arcProgress.setSuffixTextSize(Utils.dip2px(this, 12));
		arcProgress.setTextSize(Utils.dip2px(this, 30));
		arcProgress.setMax(100);
		arcProgress.setTextColor(getResources().getColor(R.color.white));
		arcProgress.setTendText(trend);
		arcProgress.setProgress(percent);
	}

	/**
	 * These bands differ from the teacher screen: below 60 red, 60 to 69 orange, 70 to 79 yellow,
	 * 80 to 89 cyan, 90 and above blue. For example, 65 gives orange.
	 */
	private void setBackGround(int value) {
		if (value < 60) {
			mLayout.setBackgroundResource(R.drawable.gradient_red);
		} else if (value < 70) {
			mLayout.setBackgroundResource(R.drawable.gradient_orange);
		} else if (value < 80) {
			mLayout.setBackgroundResource(R.drawable.gradient_yellow);
		} else if (value < 90) {
			mLayout.setBackgroundResource(R.drawable.gradient_cyan);
		} else {
			mLayout.setBackgroundResource(R.drawable.gradient_blue);
		}
	}

	private void getTrendInfoData() {
		SuggestService service = new SuggestService(TrendActivity.this);
		service.getData(mType, majorid, courseid, teacherid, studentid,
				new ServiceCallback() {
					@Override
					public void response(boolean result, Object data) {
						if (result) {
							suggestInfo = (Suggest) data;
							tv_shorttrend.setText(suggestInfo.getShorttrend());
							tv_longtrend.setText(suggestInfo.getLongtrend());
							tv_level.setText("状态" + suggestInfo.getLevel());
							// "up" and "down" choose an arrow, and any other trend shows no arrow.
							// The arc always shows seriValue, not a fetched number.
							if (suggestInfo.getTrend().equals("up")) {
								setArcProgress(specialProgress, "↑", seriValue);
							} else if (suggestInfo.getTrend().equals("down")) {
								setArcProgress(specialProgress, "↓", seriValue);
							} else {
								setArcProgress(specialProgress, "", seriValue);
							}

							// The bar is escaped because split takes a regex, so "a|b" gives two
							// list rows.
							String[] lists = suggestInfo.getSuggest().split(
									"\\|");
							// A new adapter replaces the empty placeholder rather than updating
							// it.
							mAdapter = new TrendAdapter(TrendActivity.this,
									lists);
							contentList.setAdapter(mAdapter);
						}
					}
				});
	}
}
