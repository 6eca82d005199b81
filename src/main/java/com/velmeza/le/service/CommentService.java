package com.velmeza.le.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * Fetches a comment list by GET and hands it to the caller's ServiceCallback.
 */
public class CommentService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private Context mContext;

	private List<CommentInfo> commentInfos;

	public CommentService(Context context) {
		queue = Volley.newRequestQueue(context);

		mContext = context;
	}

	/**
	 * The callback gets (true, list) only when result is 1 and the list is non-empty, and (false,
	 * null) for any other result. An empty list, malformed JSON or a network error fires no
	 * callback, only a console print.
	 */
	public void getData(String url, ServiceCallback callback) {
		// This is a field read when the response arrives, so a second call before the first reply
		// replaces the callback for both.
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

								commentInfos = GsonUtils.json2List(content,
										new TypeToken<List<CommentInfo>>() {
										});

								if (commentInfos != null
										&& commentInfos.size() > 0) {
									mCallback.response(true, commentInfos);
								}

							} else {
								mCallback.response(false, null);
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
