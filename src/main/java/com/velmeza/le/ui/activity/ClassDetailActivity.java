/*
 * Course screen with three pager pages (overview, course index and comparison) plus an action bar
 * with back, search and a major filter. Picking a major in the filter dialog requests count data
 * for that major; the reply is parsed into the static platformInfo, its values go to the index and
 * overview fragments, and the action bar title names the major. The index fragment's startPlay
 * runs only the first time its page is selected. Network and parse errors are printed and leave
 * the screen unchanged.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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
import com.velmeza.le.adapter.ClassFrgtPagerAdapter;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.ui.activityland.SearchActivity;
import com.velmeza.le.ui.fragment.ClassContrastFragment;
import com.velmeza.le.ui.fragment.ClassTotalSurveyFragment;
import com.velmeza.le.ui.fragment.SpecialTargetV3Fragment;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.SweetAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassDetailActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ClassFrgtPagerAdapter pagerAdapter;
	private ClassContrastFragment contrastFragment;
	private ClassTotalSurveyFragment totalSurveyFragment;
	private SpecialTargetV3Fragment targetFragment;
	private ActionBar actionBar;
	private RequestQueue queue;
	/**
	 * Static, so the latest parsed reply is shared across instances of this activity.
	 */
	public static PlatformInfo platformInfo;
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();

	private ImageButton btnBack;
	private TextView tvBack;
	private TextView tvTitle;
	private SweetAlertDialog sd;
	public Major major;
	/**
	 * Counts selections of page 1; only the first one triggers startPlay.
	 */
	private int count;
	public static int initcount = 0;
	public int cur_pos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialitydetail);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("课程");
		actionBar.setHomeButtonEnabled(true);
		Drawable dr = this.getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(dr);
		// 获取信息
		queue = Volley.newRequestQueue(this);
		// Reset to 0 each time the activity is created.
		initcount = 0;
		setupViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Runs before returning true so the inflated icons show in the menu.
		setIconEnable(menu, true);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.action_filter:
			// The dialog is built on the first filter tap and then reused with its list and
			// listener; its major list is MainActivity.majors as it stands at that moment.
			if (sd == null) {
				sd = new SweetAlertDialog(this);
				sd.setCancelable(true);
				sd.setTitleText("专业选择");
				sd.setListViewData(MainActivity.majors);
				sd.setCanceledOnTouchOutside(true);
				sd.setOnBtnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sd.cancel();
						major = sd.getMajor();
						// A null major sends no request; otherwise major is set before
						// getMainInfoData, whose response reads it.
						if (major != null) {
							pagerAdapter.notifyDataSetChanged();
							getMainInfoData(major.getMajorid());
						}
					}
				});
			}
			sd.show();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void setIconEnable(Menu menu, boolean enable) {
		Class<?> clazz;
		try {
			// Reflection on the framework's internal menu class turns on item icons; any failure
			// only prints the stack trace and the menu appears without icons.
			clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					Boolean.TYPE);
			m.setAccessible(true);

			// MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
			m.invoke(menu, enable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews() {
		// 设置标题
		initTitle();

		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		ArrayList<Fragment> fragments = getFragments();
		// Position 1 matches the index fragment's place in the list built by getFragments.
		targetFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 1, targetFragment);

		pagerAdapter = new ClassFrgtPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// A limit of 3 keeps all three pages alive, so their fragments can be updated while off
		// screen.
		viewPager.setOffscreenPageLimit(3);// 设置viewpage页面之间的缓冲
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("课程");
	}

	private void initTitle() {

		title.add((RadioButton) findViewById(R.id.radio_notice));
		title.add((RadioButton) findViewById(R.id.radio_issue));
		title.add((RadioButton) findViewById(R.id.radio_societynet));

		title.get(0).setOnClickListener(new MyOnClickListener(0));
		title.get(1).setOnClickListener(new MyOnClickListener(1));
		title.get(2).setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * index selects both the page and the radio button, e.g. 2 shows the comparison page.
	 */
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
	}

	private ArrayList<Fragment> getFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		totalSurveyFragment = ClassTotalSurveyFragment.newInstance();
		// Page 1 of the pager; the label and subtitle are passed to the fragment as they stand.
		targetFragment = SpecialTargetV3Fragment.newInstance("C - S E R I",
				"课程综合评价参考指数");
		contrastFragment = ClassContrastFragment.newInstance();
		fragments.add(totalSurveyFragment);
		fragments.add(targetFragment);
		fragments.add(contrastFragment);
		return fragments;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		viewPager.setCurrentItem(index);
		title.get(index).setChecked(true);
		// Only page 1 is special: count goes 1, 2, 3 on repeated visits and startPlay(null) runs
		// on the first.
		if (index == 1) {
			count++;
			if (count == 1) {
				targetFragment.startPlay(null);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void getMainInfoData(String majorid) {
		String url = AppContext.baseUrl
				+ "/new_admin/count/major.action?pid=" + AppContext.pid
				+ "&majorid=" + majorid;

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject responses = new JSONObject(response);
							// data is read twice, as a string for the printout and as an array; an
							// empty array changes nothing.
							String content = responses.getString("data");
							JSONArray array = responses.getJSONArray("data");
							if (array != null && array.length() > 0) {
								System.out.println("main info content:"
										+ content);
								platformInfo = GsonUtils.fromJson(array
										.getString(0), PlatformInfo.class);
								// CSERI is parsed as a float and truncated, so "87.6" gives 87; a
								// missing or non-numeric value throws and skips every update
								// below.
								int seri = (int) Float.parseFloat(platformInfo
										.getCSERI());
								// A null coursetotal counts as 0.
								int total = platformInfo.getCoursetotal() != null ? Integer
										.parseInt(platformInfo.getCoursetotal())
										: 0;
								targetFragment.updateValue(seri,total, major.getMajorid());
								// 更新actionbar的title
								if (major.getMajorid().equals("0")) {
									actionBar.setTitle("课程");
								} else {
									actionBar.setTitle("课程-"
											+ major.getMajorname() + "专业");
								}

								// 更新总览页的值
								totalSurveyFragment.updateValue(platformInfo);
							}
						} catch (Exception e) {
							System.out.println("json err:" + e);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only printed; the fragments and title keep their previous
						// values.
						System.out.println("VolleyError err:" + error);
					}
				});
		queue.add(stringRequest);
	}
}
