/*
 * Requests a comparison table for majors, courses, teachers or students and returns the first
 * "data" record as a ContrastTable. getData picks the endpoint from seritype, stores the callback
 * in mCallback and queues a Volley GET. The listeners report through that field, so overlapping
 * calls all answer the latest callback.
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
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.util.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceFrequencyService {
	private RequestQueue queue;

	ServiceCallback mCallback;

	private ContrastTable contrastTable;

	public ResourceFrequencyService(Context context) {
		queue = Volley.newRequestQueue(context);

	}

	public void getData(String seritype, String pid, String type,
			String order, String mid, ServiceCallback callback) {
		mCallback = callback;

		// The major endpoint is used for any seritype other than the three handled below, and
		// seritype must be non-null. The course and student URLs use the pid argument, while the
		// major and teacher URLs use AppContext.pid. Only the course and teacher URLs carry
		// majorid. Parameters are joined unencoded, so "S-SERI" with order "desc", pid "5" and
		// type "x" gives student.action?order=desc&pid=5&type=x.
		String url = AppContext.baseUrl + "/new_admin/compare/major.action?"
				+ "pid=" + AppContext.pid + "&type=" + type + "&order=" + order;
		if (seritype.equals("C-SERI")) {
			url = AppContext.baseUrl
					+ "/new_admin/compare/course.action?" + "pid=" + pid
					+ "&order=" + order + "&type=" + type + "&majorid=" + mid;
		} else if (seritype.equals("T-SERI")) {
			url = AppContext.baseUrl
					+ "/new_admin/compare/teacher.action?" + "pid="
					+ AppContext.pid + "&order=" + order + "&type=" + type
					+ "&majorid=" + mid;
		} else if (seritype.equals("S-SERI")) {
			url = AppContext.baseUrl + "/new_admin/compare/student.action?"
					+ "order=" + order + "&pid=" + pid + "&type=" + type;
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);

							int rs = jb.getInt("result");
							if (rs == 1) {
								JSONArray array = jb.getJSONArray("data");
								if (array != null && array.length() > 0) {

									// Only element 0 is parsed. An empty array, malformed JSON or
									// a network error yields (false, null).
									contrastTable = GsonUtils.fromJson(
											array.getString(0),
											ContrastTable.class);

									// contrastTable is passed on without a null check.
									mCallback.response(true, contrastTable);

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
