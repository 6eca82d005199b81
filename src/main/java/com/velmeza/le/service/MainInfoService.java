/*
 * Fetches summary statistics for one major and hands the first "data" record to the callback as a
 * PlatformInfo. The URL combines the shared AppContext.pid with the given major id. The listeners
 * report through mCallback, which each getData call overwrites.
 */
package com.velmeza.le.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.util.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainInfoService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private Context mContext;

	public MainInfoService(Context context) {
		queue = Volley.newRequestQueue(context);

		mContext = context;
	}

	private PlatformInfo info;

	public void getData(String mid, ServiceCallback callback) {
		mCallback = callback;

		// Only mid comes from the caller, and pid comes from AppContext.pid. For example, pid 3
		// with mid "12" gives .../major.action?pid=3&majorid=12.
		String url = AppContext.baseUrl + "/new_admin/count/major.action?"
				+ "pid=" + AppContext.pid + "&majorid=" + mid;

		Log.e("url", url);

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);

							int rs = jb.getInt("result");

							if (rs == 1) {
								// "data" is read twice, once as a string used only for the debug
								// print and once as a JSONArray for parsing. If "data" is not an
								// array, getJSONArray throws and the catch answers (false, null).
								String content = jb.getString("data");
								JSONArray array = jb.getJSONArray("data");
								if (array != null && array.length() > 0) {

									System.out.println("main info content:"
											+ content);
									// Only the first array element is mapped to PlatformInfo, and
									// (true, info) is sent when it parses to non-null. An empty
									// array, parse errors and network errors send (false, null).
									info = GsonUtils.fromJson(
											array.getString(0),
											PlatformInfo.class);

									if (info != null) {
										mCallback.response(true, info);
									}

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
