/*
 * Builds a teacher detail screen: a header with the teacher's name, photo and course list, filled
 * by two HTTP GET requests, above a three-page ViewPager whose pages stay in step with three
 * radio-button tabs. The header background colour comes first from the "seri" extra and later from
 * the value the index page reports when its page is selected. The "tid" and "seri" extras must be
 * read before init(), because the comment page is built with tid and init parses seri. The
 * action-bar menu and onActivityResult pass their events on to the comment page.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.TeacherBaseInfo;
import com.velmeza.le.ui.fragment.CourseCommentFragment;
import com.velmeza.le.ui.fragment.SpecialTargetV4Fragment;
import com.velmeza.le.ui.fragment.TeacherDetailInfoFragment;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherDetailInfoActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	private TeacherDetailInfoFragment totalSurveyFragment;// 评教结果fragment
	private SpecialTargetV4Fragment targetFragment;// 评价指标fragment
	private CourseCommentFragment commentFragment;

	private FrgtPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private ActionBar actionBar;
	/**
	 * Defaults are overwritten in onCreate by the Intent extras, which are null when the caller
	 * omits them.
	 */
	private String tid = "10";

	private CircularImage iv_head;
	private TextView tv_teaname;
	private TextView tv_class;
	private RequestQueue queue;
	private TeacherBaseInfo teacherBaseInfo;
	private VolleyLoadImg volleyLoadImg;
	private String seri = "90";

	/**
	 * Tab buttons, filled once by initTitle; list position equals pager page index 0 to 2.
	 */
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
	int mindex = 0;
	
	LinearLayout satisfied_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teacherdetail);
		
		// Only pads are locked to landscape; phones follow the system orientation.
		if(AppContext.isPad()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("教师详情");
		actionBar.setHomeButtonEnabled(true);

		Drawable d = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(d);

		// One queue per activity; it is stopped in onDestroy.
		queue = Volley.newRequestQueue(TeacherDetailInfoActivity.this);
		volleyLoadImg = new VolleyLoadImg(TeacherDetailInfoActivity.this);
		// A missing or non-numeric "seri" extra makes Integer.parseInt in init throw
		// NumberFormatException.
		tid = getIntent().getStringExtra("tid");
		seri = getIntent().getStringExtra("seri");
		init();
		getTeacherBaseData(AppContext.pid, tid);
		getTeacherClassData(AppContext.pid, tid);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addcomment, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Both handled cases still fall through to the superclass call below.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_addcomment:	
			commentFragment.addNewComment();
			
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	private void init() {
		initTitle();
		satisfied_layout = (LinearLayout)findViewById(R.id.satisfied_layout);
		tv_teaname = (TextView) findViewById(R.id.teacher_name_tv);
		tv_class = (TextView) findViewById(R.id.class_tv);
		iv_head = (CircularImage) findViewById(R.id.teacher_img);
		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);

		ArrayList<Fragment> mFragments = getFragments();
		// getFragments has already assigned both fields, so this passes them with their pager
		// positions to kept. The handles later used by startPlay, the menu and onActivityResult
		// are what kept returns, while the adapter gets the list built by getFragments.
		targetFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 1, targetFragment);
		commentFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 2, commentFragment);
		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(),
				mFragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// With three pages, a limit of 3 keeps every page attached while another is shown.
		viewPager.setOffscreenPageLimit(3);
		// For example, seri "85" parses to 85 and gives the cyan header.
		int seriValue = Integer.parseInt(seri);		
		setBackgroundColor(seriValue);
	}

	private void initTitle() {
		title.add((RadioButton) findViewById(R.id.radio_notice));
		title.add((RadioButton) findViewById(R.id.radio_issue));
		title.add((RadioButton) findViewById(R.id.radio_societynet));

		// Each listener holds its own tab index, which is also its page index.
		title.get(0).setOnClickListener(new MyOnClickListener(0));
		title.get(1).setOnClickListener(new MyOnClickListener(1));
		title.get(2).setOnClickListener(new MyOnClickListener(2));
	}

	private void getTeacherBaseData(final String pid, String tid) {
		String url = AppContext.baseUrl
				+ "/new_admin/baseInfo/teacher.action?pid=" + pid
				+ "&teacherid=" + tid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET,
				url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject json;
						try {
							json = new JSONObject(response);
							JSONArray jarray = json.getJSONArray("data");
							// Only the first element of "data" is used. An empty array leaves the
							// header unchanged, and a missing key or bad JSON is caught and
							// printed.
							if (jarray != null && jarray.length() > 0) {
								String data = jarray.get(0).toString();
								teacherBaseInfo = GsonUtils.fromJson(data,
										TeacherBaseInfo.class);
								tv_teaname.setText(teacherBaseInfo
										.getTeachername());
								volleyLoadImg.loadImg(iv_head,
										teacherBaseInfo.getTeacherpic());
							}
						} catch (Exception e) {
							System.out.println("json ex: " + e);
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, so the header keeps its layout defaults.
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});

		queue.add(stringRequest);
	}

	private void getTeacherClassData(final String pid, final String tid) {
		String url = AppContext.baseUrl
				+ "/new_admin/count/teacher.action?pid=" + pid
				+ "&teacherid=" + tid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET,
				url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject json;
						String result = "";
						try {
							json = new JSONObject(response);
							String data = json.getString("data");
							List<TeacherInfo> teacherdata = new ArrayList<TeacherInfo>();
							teacherdata = GsonUtils.json2List(data,
									new TypeToken<List<TeacherInfo>>() {
									});
							// Course names are joined with commas, so "Math" and "Physics" give
							// "Math,Physics". An empty list still sets the label with nothing
							// after it, and a parse failure leaves the text unset.
							for (int i = 0; i < teacherdata.size(); i++) {
								if (i == 0) {
									result = teacherdata.get(i).getCoursename();
								} else {
									result = result
											+ ","
											+ teacherdata.get(i)
													.getCoursename();
								}
							}
							tv_class.setText("开设课程：" + result);
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});

		queue.add(stringRequest);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// mindex counts each time the window gains focus.
		if (hasFocus) {
			mindex++;
		}
	}

	private ArrayList<Fragment> getFragments() {
		ArrayList<Fragment> fs = new ArrayList<Fragment>();
		totalSurveyFragment = TeacherDetailInfoFragment.newInstance();
		// The index page gets a fixed title and caption.
		targetFragment = SpecialTargetV4Fragment.newInstance("T - S E R I",
				"教师评价参考指数");
		commentFragment = CourseCommentFragment.newInstance("2",tid);
		// The order here fixes the page indices: 0 survey results, 1 index, 2 comments, matching
		// the tab order.
		fs.add(totalSurveyFragment);
		fs.add(targetFragment);
		fs.add(commentFragment);	
		return fs;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int index) {
		viewPager.setCurrentItem(index);
		// Checks the matching tab, so swipes and tab clicks leave the same tab selected.
		title.get(index).setChecked(true);
		// Playback starts each time page 1 is selected, not only the first time.
		if(index == 1){
			startPlay();
		}
	}
	private void startPlay(){
		targetFragment.startPlay(new ServiceCallback (){
			@Override
			public void response(boolean result, Object data) {
				if(result){
					// The callback data must be an integer string. Any other value throws
					// NumberFormatException here.
					int value = Integer.parseInt(data.toString());
					setBackgroundColor(value);					
				}
			}			
		});
	}
	
	/**
	 * Bands: below 30 red, 30 to 59 orange, 60 to 79 yellow, 80 to 89 cyan, 90 and above blue. For
	 * example, 75 gives yellow.
	 */
	private void setBackgroundColor(int value){
		if (value < 30) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_red);
		} else if (value < 60) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_orange);
		} else if (value < 80) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_yellow);
		} else if (value < 90) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_cyan);
		} else {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_blue);
		}
	}
	/**
	 * Gson target for each item in the course list; only coursename is read.
	 */
	class TeacherInfo {
		int courseid;
		String coursename;

		public int getCourseid() {
			return courseid;
		}

		public void setCourseid(int courseid) {
			this.courseid = courseid;
		}

		public String getCoursename() {
			return coursename;
		}

		public void setCoursename(String coursename) {
			this.coursename = coursename;
		}
	}

	/**
	 * Switching the page here also reaches onPageSelected, so a click on tab 1 starts playback as
	 * well.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			title.get(index).setChecked(true);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){  
	    super.onActivityResult(requestCode, resultCode, data);  
	    commentFragment.getCommentDatas();  
	}  
}
