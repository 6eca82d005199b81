/*
 * Teachers page set for OverviewActivity, with a major filter on top. pages keeps the overview
 * page and adapter keeps its TeacherFrgtPagerAdapter, so a major picked in the filter dialog can
 * refresh them. The choice is stored in major, the adapter is told its data changed, and
 * getMainInfoData fetches that major's counts. Those counts go into the target page, the overview
 * page and the action bar title. Requests go through a queue this activity creates in onCreate.
 */
package com.velmeza.le.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.MenuItem;
import android.view.View;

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
public class TeacherDetailActivity extends OverviewActivity {
	private TeacherFrgtPagerAdapter pagerAdapter;
	private TeacherTotalSurveyFragment totalSurveyFragment;
	private RequestQueue queue;
	private SweetAlertDialog sd;
	/** The chosen major; null means all majors. The pages read it when they load. */
	public Major major;
	/** Counts the V3 fragments made here; only the first loads warnings. Reset in onCreate. */
	public static int initcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		queue = Volley.newRequestQueue(this);
		// The counter is reset before super.onCreate runs; because the field is static, it would
		// otherwise carry the count from an earlier screen.
		initcount = 0;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String name() {
		return "教师";
	}

	@Override
	protected ArrayList<Fragment> pages() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Held in a field so getMainInfoData can push new counts into it without looking it up in
		// the pager.
		totalSurveyFragment = TeacherTotalSurveyFragment.newInstance();
		fragments.add(totalSurveyFragment);
		targetFragment = SpecialTargetV3Fragment.newInstance("T - S E R I",
				"教师综合评价参考指数");
		fragments.add(targetFragment);
		fragments.add(TeacherContrastFragment.newInstance());
		return fragments;
	}

	@Override
	protected PagerAdapter adapter(ArrayList<Fragment> fragments) {
		// Held so the filter dialog's button can call notifyDataSetChanged on it.
		pagerAdapter = new TeacherFrgtPagerAdapter(getSupportFragmentManager(), fragments);
		return pagerAdapter;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.action_filter) {
			// The dialog is built on the first filter tap and reused afterwards, so its list is
			// MainActivity.majors as it was at that first tap.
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
						// If the dialog returns no major, the field becomes null but nothing is
						// refreshed or fetched, so the pages keep showing their earlier data.
						if (major != null) {
							// Pages 0 and 2 are rebuilt and reload for the major.
							pagerAdapter.notifyDataSetChanged();
							getMainInfoData(major.getMajorid());
						}
					}
				});
			}
			sd.show();
		}
		return super.onMenuItemSelected(featureId, item);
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
							// Only the first element of data is used; an empty array leaves every
							// page and the title unchanged.
							JSONArray array = new JSONObject(response).getJSONArray("data");
							if (array.length() > 0) {
								PlatformInfo platformInfo = GsonUtils.fromJson(
										array.getString(0), PlatformInfo.class);
								// TSERI is parsed as a float and truncated, so "87.9" gives 87. A
								// missing or non-numeric value throws, the catch only prints it,
								// and none of the updates below run.
								int seri = (int) Float.parseFloat(platformInfo.getTSERI());
								// A missing teacher total counts as 0.
								int total = platformInfo.getTeachertotal() != null ? Integer
										.parseInt(platformInfo.getTeachertotal()) : 0;
								targetFragment.updateValue(seri, total, major.getMajorid());
								// Major id "0" gets the plain title; any other id adds the major's
								// name.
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
						// Network failures are only printed, and the pages keep their earlier
						// data.
						System.out.println("VolleyError err:" + error);
					}
				});
		queue.add(stringRequest);
	}
}
