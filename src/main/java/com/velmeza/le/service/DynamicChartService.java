/*
 * Loads chart data from a given URL and packs a base list and an optional detail list of
 * CommonChart into one CommonLayoutData for the callback. It checks no "result" field and reads
 * "items_base" and "items_detail" straight from the top-level object. getData stores the callback
 * in mCallback, and the listeners read that field when the reply arrives, so the most recent
 * caller's callback receives each response.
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
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonLayoutData;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class DynamicChartService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private Context mContext;

	private List<CommonChart> base_info, detail_info;

	public DynamicChartService(Context context) {
		queue = Volley.newRequestQueue(context);

		mContext = context;
	}

	@SuppressWarnings("unchecked")
	public void getData(String url, ServiceCallback callback) {
		mCallback = callback;

		Log.e("url", url);

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);

							// A missing "items_base" key makes getString throw. The catch then
							// sends (false, null) before the detail list is looked at.
							String content = jb.getString("items_base");
							base_info = GsonUtils.json2List(content,
									new TypeToken<List<CommonChart>>() {
									});

							// Both a missing key and an explicit JSON null count as "no detail",
							// and then detail_info is null.
							boolean isnull = jb.isNull("items_detail");

							if (!isnull) {
								content = jb.getString("items_detail");
								detail_info = GsonUtils.json2List(content,
										new TypeToken<List<CommonChart>>() {
										});
							} else {
								detail_info = null;
							}
							// The callback gets true only when the base list is non-empty, and
							// false otherwise.
							if (base_info != null && base_info.size() > 0) {
								CommonLayoutData layoutdata = new CommonLayoutData();
								layoutdata.setBase_info(base_info);
								// The detail list may be null here, so readers of CommonLayoutData
								// must handle a null detail_info even on success.
								layoutdata.setDetail_info(detail_info);
								mCallback.response(true, layoutdata);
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
