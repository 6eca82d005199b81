/*
 * Loads radar chart values as a list of SERI for the platform, a major, or a single course,
 * teacher or student. getData builds one URL from the ids, stores the callback in mCallback and
 * queues a Volley GET. The response listener parses "data" into serivalues and reports through
 * mCallback, which each getData call overwrites.
 */
package com.velmeza.le.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.SERI;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SERIService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	/**
	 * The field starts as an empty list, so it is not null before the first response, but a later
	 * response can set it to null.
	 */
	private List<SERI> serivalues = new ArrayList<SERI>();

	public SERIService(Context context) {
		queue = Volley.newRequestQueue(context);

	}

	@SuppressWarnings("unchecked")
	public void getData(String type, String majorid, String courseid,
			String teacherid, String studentid, ServiceCallback callback) {
		mCallback = callback;

		String url = "";

		// This first choice depends only on majorid: null or "0" selects the platform radar with
		// type=major, and any other id selects the radar for that major. For C-SERI, T-SERI and
		// S-SERI this URL is replaced below, so it is kept only for other type values.
		if (majorid == null || majorid.equals("0")) {
			url = AppContext.baseUrl + "/new_admin/radar/platform.action?"
					+ "pid=" + AppContext.pid + "&type=major" + "&majorid="
					+ majorid;
		} else {
			url = AppContext.baseUrl + "/new_admin/radar/major.action?" + "pid="
					+ AppContext.pid + "&majorid=" + majorid;
		}
		// type must be non-null. Within each kind, a non-null id picks that single item's radar,
		// and a null id falls back to the platform radar filtered by kind and majorid. For
		// example, "T-SERI" with teacherid null and majorid "4" gives
		// platform.action?pid=...&type=teacher&majorid=4.
		if (type.equals("C-SERI")) {
			if (courseid != null) {
				url = AppContext.baseUrl + "/new_admin/radar/course.action?"
						+ "pid=" + AppContext.pid + "&courseid=" + courseid;
			} else {
				url = AppContext.baseUrl
						+ "/new_admin/radar/platform.action?" + "pid="
						+ AppContext.pid + "&type=course" + "&majorid="
						+ majorid;
			}

		} else if (type.equals("T-SERI")) {
			if (teacherid != null) {
				url = AppContext.baseUrl + "/new_admin/radar/teacher.action?"
						+ "pid=" + AppContext.pid + "&teacherid=" + teacherid;

			} else {
				url = AppContext.baseUrl
						+ "/new_admin/radar/platform.action?" + "pid="
						+ AppContext.pid + "&type=teacher" + "&majorid="
						+ majorid;
			}

		} else if (type.equals("S-SERI")) {
			if (studentid != null) {
				url = AppContext.baseUrl
						+ "/new_admin//radar/student.action?" + "pid="
						+ AppContext.pid + "&studentid=" + studentid;
			} else {
				url = AppContext.baseUrl
						+ "/new_admin/radar/platform.action?" + "pid="
						+ AppContext.pid + "&type=student" + "&majorid="
						+ majorid;
			}

		}

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);

							int rs = jb.getInt("result");

							if (rs == 1) {
								String content = jb.getString("data");

								// This replaces the initial empty list. If parsing yields null or
								// an empty list, the callback gets (false, null).
								serivalues = GsonUtils.json2List(content,
										new TypeToken<List<SERI>>() {
										});

								if (serivalues != null && serivalues.size() > 0) {
									mCallback.response(true, serivalues);
								} else {
									mCallback.response(false, null);
								}

							} else {
								mCallback.response(false, null);
							}

						} catch (Exception e) {

							System.out.println("json err:" + e);
							mCallback.response(false, null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						System.out.println("VolleyError err:" + error);
						mCallback.response(false, null);
					}
				});

		queue.add(stringRequest);
	}
}
