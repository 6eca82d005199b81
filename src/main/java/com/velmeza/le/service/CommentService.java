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
	 * The callback gets (true, list) when result is 1, the list possibly empty, and (false, null)
	 * for any other result, malformed JSON or a network error.
	 */
	public void getData(String url, final ServiceCallback callback) {
		// The field keeps the newest callback; each request answers the one it was made with.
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

								if (commentInfos != null) {
									callback.response(true, commentInfos);
								}

							} else {
								callback.response(false, null);
							}

						} catch (Exception e) {

							System.out.println("json err:" + e);
							callback.response(false, null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						System.out.println("VolleyError err:" + error);
						callback.response(false, null);
					}
				});

		queue.add(stringRequest);
	}
}
