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
import com.velmeza.le.adapter.TeacherFrgtPagerAdapter;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.ui.activityland.SearchActivity;
import com.velmeza.le.ui.fragment.SpecialTargetV3Fragment;
import com.velmeza.le.ui.fragment.TeacherContrastFragment;
import com.velmeza.le.ui.fragment.TeacherTotalSurveyFragment;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.SweetAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Teachers overview: overview, T-SERI and comparison pages; the filter dialog picks a major.
 */
public class TeacherDetailActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TeacherFrgtPagerAdapter pagerAdapter;
	private TeacherTotalSurveyFragment totalSurveyFragment;
	private SpecialTargetV3Fragment targetFragment;
	private ActionBar actionBar;
	private RequestQueue queue;
	private SweetAlertDialog sd;
	/** The chosen major; null means all majors. The pages read it when they load. */
	public Major major;
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
	private int count;
	/** Counts the V3 fragments made here; only the first loads warnings. Reset in onCreate. */
	public static int initcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialitydetail);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("教师");
		actionBar.setHomeButtonEnabled(true);
		Drawable dr = this.getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(dr);
		queue = Volley.newRequestQueue(this);
		initcount = 0;
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			break;
		case R.id.action_filter:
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
						if (major != null) {
							// Pages 0 and 2 are rebuilt and reload for the major.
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

	private void setupViews() {
		title.add((RadioButton) findViewById(R.id.radio_notice));
		title.add((RadioButton) findViewById(R.id.radio_issue));
		title.add((RadioButton) findViewById(R.id.radio_societynet));
		for (int i = 0; i < title.size(); i++) {
			final int index = i;
			title.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
					title.get(index).setChecked(true);
				}
			});
		}

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		totalSurveyFragment = TeacherTotalSurveyFragment.newInstance();
		fragments.add(totalSurveyFragment);
		targetFragment = SpecialTargetV3Fragment.newInstance("T - S E R I",
				"教师综合评价参考指数");
		fragments.add(targetFragment);
		fragments.add(TeacherContrastFragment.newInstance());

		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		pagerAdapter = new TeacherFrgtPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(3);

		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(back);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(back);
		((TextView) findViewById(R.id.tv_title)).setText("教师");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		title.get(index).setChecked(true);
		// The score card animates on the first visit only.
		if (index == 1 && ++count == 1) {
			targetFragment.startPlay(null);
		}
	}

	/** Loads the major's counts into the score card, the overview and the title. */
	private void getMainInfoData(String majorid) {
		String url = AppContext.baseUrl + "/new_admin/count/major.action?pid="
				+ AppContext.pid + "&majorid=" + majorid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONArray array = new JSONObject(response).getJSONArray("data");
							if (array.length() > 0) {
								PlatformInfo platformInfo = GsonUtils.fromJson(
										array.getString(0), PlatformInfo.class);
								int t = (int) Float.parseFloat(platformInfo.getTSERI());
								int n = platformInfo.getTeachertotal() != null ? Integer
										.parseInt(platformInfo.getTeachertotal()) : 0;
								targetFragment.updateValue(t, n, major.getMajorid());
								if (major.getMajorid().equals("0")) {
									actionBar.setTitle("教师");
								} else {
									actionBar.setTitle("教师-" + major.getMajorname() + "专业");
								}
								totalSurveyFragment.updateValue(platformInfo);
							}
						} catch (Exception e) {
							System.out.println("json err:" + e);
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
}
