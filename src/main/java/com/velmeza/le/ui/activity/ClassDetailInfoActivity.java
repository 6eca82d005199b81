/*
 * Shows one course's detail screen: a header with name, teacher, picture and active-learner count,
 * a strip colored by a score, and a three-page pager (detail, score and comment fragments)
 * mirrored by three radio buttons. onCreate reads courseid and seri from the launching Intent,
 * builds the views and pager through init, then sends two Volley GET requests whose callbacks fill
 * the header. The comment fragment is shared state: menu, touch, back and activity-result events
 * all forward to it, so it must exist before any of them arrive. The score fragment's animation
 * starts once, on the first visit to its page, and its callback recolors the strip.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.CSERI;
import com.velmeza.le.model.ClassInfo;
import com.velmeza.le.model.ClassRepliesData;
import com.velmeza.le.model.ClassVisitInfo;
import com.velmeza.le.ui.fragment.ClassDetailInfoFragment;
import com.velmeza.le.ui.fragment.CourseCommentFragment;
import com.velmeza.le.ui.fragment.SpecialTargetV4Fragment;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @Description: 课程详情信息界面
 */
public class ClassDetailInfoActivity extends FragmentActivity
		implements ViewPager.OnPageChangeListener {

	private ActionBar actionBar;
	private CircularImage iv_class;

	private ViewPager viewPager;
	private FrgtPagerAdapter pagerAdapter;

	private ClassDetailInfoFragment totalSurveyFragment;
	private SpecialTargetV4Fragment targetFragment;
	private CourseCommentFragment commentFragment;
	LinearLayout satisfied_layout;
	private VolleyLoadImg volleyLoadImg;
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
	private TextView tv_classname;
	private TextView tv_teaname;
	private TextView tv_stucount;
	private RequestQueue queue;
	List<ClassVisitInfo> classVisitInfos;
	List<ClassRepliesData> classRepliesDatas;
	/**
	 * Overwritten by the Intent extra in onCreate before init uses it.
	 */
	private String courseid = "1";
	/**
	 * Also overwritten from the Intent; parsed as an int in init to pick the strip's first color.
	 */
	private String seri = "90";
	private CSERI cseri;
	/**
	 * Counts visits to page 1 so that startPlay runs only on the first one.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdetail);
		if (AppContext.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("课程");
		actionBar.setHomeButtonEnabled(true);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(drawable);
		// One queue per activity instance, shared by both header requests.
		queue = Volley.newRequestQueue(this);
		volleyLoadImg = new VolleyLoadImg(this);
		courseid = getIntent().getStringExtra("courseid");
		seri = getIntent().getStringExtra("seri");
		// init must run before the requests, because their callbacks write into the views it looks
		// up.
		init();
		getCourseInfo(courseid, AppContext.pid);
		getStudyCountData(courseid);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.addcomment, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// 点击“向左”符号的动作
		case android.R.id.home:
			finish();
			break;
		case R.id.action_addcomment:
			// The resulting comment list refresh happens later, through onActivityResult.
			commentFragment.addNewComment();
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a child view closes the comment fragment's input panel.
		commentFragment.hideInputView();
		return super.onTouchEvent(event);
	}

	@Override
	// 重写Activity的onBackPressed()方法，将按下物理返回键的功能重新定义
	public void onBackPressed() {
		// Back finishes the screen only when the comment footer is hidden; when the footer is
		// visible, the press only hides the input.
		if (commentFragment.footLayout.getVisibility() != View.VISIBLE) {
			finish();
		}
		commentFragment.hideInputView();

	}

	/**
	 * @Description:初始化
	 */
	private void init() {
		initTitle();
		satisfied_layout = (LinearLayout) findViewById(R.id.satisfied_layout);

		classVisitInfos = new ArrayList<ClassVisitInfo>();
		tv_classname = (TextView) findViewById(R.id.class_name_tv);
		tv_stucount = (TextView) findViewById(R.id.stu_num_tv);
		tv_teaname = (TextView) findViewById(R.id.teaname_tv);
		iv_class = (CircularImage) findViewById(R.id.class_img);
		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		ArrayList<Fragment> fragments = getFragments();
		// getFragments has just built new instances; kept receives the pager id, the page position
		// and that instance, and its return value replaces the field, so the menu and touch
		// handlers reach the fragment the pager actually shows.
		targetFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 1, targetFragment);
		commentFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 2, commentFragment);
		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps all three pages alive, so switching tabs does not recreate the fragments.
		viewPager.setOffscreenPageLimit(3);
		// For example, seri "72" falls in the 60–79 band and gives the yellow strip.
		int seriValue = Integer.parseInt(seri);
		setBackgroundColor(seriValue);

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * @Description:获取课程在学人数
	 */
	private void getStudyCountData(String courseid) {
		String url = AppContext.baseUrl + "/new_admin/count/course.action?pid="
				+ AppContext.pid + "&courseid=" + courseid;
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							org.json.JSONObject json = new org.json.JSONObject(response);
							json.getString("data");
							JSONArray jarray = json.getJSONArray("data");
							// The "data" array is read only at its first element; an empty array
							// leaves the count label unchanged.
							if (jarray != null && jarray.length() > 0) {
								CourseInfo courseInfo = GsonUtils.fromJson(jarray
										.getString(0), CourseInfo.class);
								tv_stucount.setText("在学人数：" + courseInfo.getStudentactivetotal());
							}

						} catch (Exception ex) {
							Log.e("err", ex.getMessage());
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		queue.add(stringRequest);
	}

	private void getCourseInfo(String courseid, String pid) {
		String url = AppContext.baseUrl + "/new_admin/baseInfo/course.action?" + "pid=" + pid
				+ "&courseid=" + courseid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							org.json.JSONObject json = new org.json.JSONObject(response);
							String content = json.getString("data");
							System.out.println("content" + content);
							JSONArray jarray = json.getJSONArray("data");
							// Only the first element is used, as with the count request; the
							// picture URL is handed to volleyLoadImg to fill the circular image.
							if (jarray != null && jarray.length() > 0) {
								content = jarray.get(0).toString();
								ClassInfo classinfo = GsonUtils.fromJson(content,
										ClassInfo.class);
								String classname = classinfo.getFullname();
								tv_classname.setText(classname);
								tv_teaname.setText("所属教师：" + classinfo.getTeachername());
								String classimage = classinfo.getCoursepic();
								volleyLoadImg.loadImg(iv_class, classimage);
							}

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
	 * @Description:初始化头部信息
	 */
	private void initTitle() {
		// Buttons 0–2 must match the fragment order in getFragments, because page index and button
		// index are used interchangeably.
		title.add((RadioButton) findViewById(R.id.radio_notice));
		title.add((RadioButton) findViewById(R.id.radio_issue));
		title.add((RadioButton) findViewById(R.id.radio_societynet));
		title.get(0).setOnClickListener(new MyOnClickListener(0));
		title.get(1).setOnClickListener(new MyOnClickListener(1));
		title.get(2).setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * @Description:初始化Fragment
	 */
	private ArrayList<Fragment> getFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		totalSurveyFragment = ClassDetailInfoFragment.newInstance();
		targetFragment = SpecialTargetV4Fragment.newInstance("C - S E R I",
				"课程评价参考指数");
		// courseid is already read from the Intent here, because onCreate reads it before calling
		// init.
		commentFragment = CourseCommentFragment.newInstance("1", courseid);
		fragments.add(totalSurveyFragment);
		fragments.add(targetFragment);
		fragments.add(commentFragment);
		return fragments;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Keeps the radio buttons in step with swipes; clicks go the other way, through
		// MyOnClickListener.
		viewPager.setCurrentItem(index);
		title.get(index).setChecked(true);
		if (index == 1) {
			count++;
			// count keeps growing after the first visit, so later visits never restart the
			// animation.
			if (count == 1) {
				startPlay();
			}
		}
	}

	/**
	 * @Description:CSERI初始化
	 */
	private void startPlay() {
		targetFragment.startPlay(new ServiceCallback() {

			@Override
			public void response(boolean result, Object data) {
				// On success the string form of data is parsed as an int and replaces the color
				// derived from seri.
				if (result) {
					int value = Integer.parseInt(data.toString());
					setBackgroundColor(value);
				}
			}
		});
	}

	/**
	 * @Description:CSERI的值在不同的范围里像素条的颜色会不同
	 */
	private void setBackgroundColor(int value) {
		// Bands are: below 30 red, 30–59 orange, 60–79 yellow, 80–89 cyan, and 90 and up blue; a
		// boundary value goes to the higher band, so 30 is orange.
		if (value < 30) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_red);
		}
		else if (value < 60) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_orange);
		}
		else if (value < 80) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_yellow);
		}
		else if (value < 90) {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_cyan);
		}
		else {
			satisfied_layout.setBackgroundResource(R.drawable.gradient_blue);
		}
	}

	// -------------------------定义内部类----------------------------------------
	/**
	 * 课程信息
	 */
	public class CourseInfo
	{
		private int studentactivetotal;

		public int getStudentactivetotal() {
			return studentactivetotal;
		}

		public void setStudentactivetotal(int studentactivetotal) {
			this.studentactivetotal = studentactivetotal;
		}
	}


	// ---------------------------定义点击事件------------------------------------------------
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			title.get(index).setChecked(true);
		}

	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads comments on every returning result, whatever the requestCode or resultCode, so a
		// newly posted comment appears.
		commentFragment.getCommentDatas();
	}
}
