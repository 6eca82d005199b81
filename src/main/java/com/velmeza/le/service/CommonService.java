/*
 * Fetches a JSON list from a caller-supplied URL with a Volley GET and hands the outcome to a
 * ServiceCallback. The constructor builds a request queue, and getData stores the callback in
 * mCallback and queues the request. The response listener reads "result" and then maps the "data"
 * array to CommonModel objects. The listeners read mCallback only when a reply arrives, so with
 * overlapping calls every reply goes to the callback set by the latest getData call.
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
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class CommonService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private Context mContext;

	public CommonService(Context context) {
		queue = Volley.newRequestQueue(context);

		mContext = context;
	}

	private List<CommonModel> info;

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

							int rs = jb.getInt("result");

							if (rs == 1) {
								String content = jb.getString("data");

								info = GsonUtils.json2List(content,
										new TypeToken<List<CommonModel>>() {
										});

								// Only a non-empty list counts as success. If the parser gives
								// null or an empty list, the callback gets (false, null), so
								// {"result":1,"data":[]} is reported as a failure.
								if (info != null && info.size() > 0) {
									mCallback.response(true, info);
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
