/*
 * getData can record the query in a locally saved history and then sends the search as a Volley
 * GET. The history is one comma-joined string, read and written through Utils with the stored
 * Context, with the newest entry first. Responses are reported through mCallback, which each
 * getData call replaces, so overlapping searches answer the latest callback.
 */
package com.velmeza.le.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.SearchInfo;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a keyword search and returns the first "data" element as SearchInfo. Parse and network
 * failures also show a toast; they and an empty "data" array answer (false, null).
 */
public class SearchService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private Context mContext;

	public SearchService(Context context) {
		queue = Volley.newRequestQueue(context);

		mContext = context;
	}

	private SearchInfo info;

	public void getData(final String content, boolean isdirect,
			ServiceCallback callback) {
		mCallback = callback;

		// Only direct searches are added to the history. The history stores Utils.Decode(content),
		// while the URL below uses content as given. For example, a decoded "b" with existing
		// history "a" is saved as "b,a", and with no history it is saved as "b".
		if (isdirect) {
			String base = Utils.getHisInfo(mContext);

			String base64 = Utils.Decode(content);
			if (base.equals("")) {
				Utils.saveHisInfo(mContext, base64);
			} else {
				Utils.saveHisInfo(mContext, base64 + "," + base);
			}

		}

		// content is appended without encoding, so the caller must pass it in a form the server
		// accepts in a query string.
		String url = AppContext.baseUrl + "/search/getsearch.action?search="
				+ content;

		Log.e("url", url);

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);

							int rs = jb.getInt("result");

							if (rs == 1) {
								// This string read of "data" is used only for the debug print
								// below.
								String content = jb.getString("data");
								JSONArray array = jb.getJSONArray("data");
								if (array != null && array.length() > 0) {
									System.out.println("main info content:"
											+ content);
									info = GsonUtils.fromJson(
											array.getString(0),
											SearchInfo.class);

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
							// Volley delivers responses on the main thread, so the toast can be
							// shown directly here. An empty "data" array shows no toast.
							Toast.makeText(mContext, "查询失败!" + e.getMessage(),
									Toast.LENGTH_LONG).show();
							mCallback.response(false, null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						System.out.println("VolleyError err:" + error);
						Toast.makeText(mContext,
								"查询失败!" + error.getMessage(), Toast.LENGTH_LONG)
								.show();
						mCallback.response(false, null);
					}
				});

		queue.add(stringRequest);
	}
}
