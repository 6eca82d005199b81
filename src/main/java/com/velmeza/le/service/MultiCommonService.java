/*
 * Fetches a nested payload from a given URL and returns its rows as MultiCommonModel objects,
 * together with a metadata string array, wrapped in MultiCommonData. getData stores the callback
 * and queues a Volley GET. The listener checks "result", unwraps the first element of the outer
 * "data" array, and reads that element's inner "data" and "metadata" keys. mCallback is read when
 * the reply arrives, so each response goes to the callback set by the most recent call.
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
import com.velmeza.le.model.MultiCommonData;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiCommonService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private Context mContext;

	public MultiCommonService(Context context) {
		queue = Volley.newRequestQueue(context);

		mContext = context;
	}

	private List<MultiCommonModel> info;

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
								// This string read of the outer "data" is not used for parsing,
								// because content is overwritten with the inner "data" below.
								String content = jb.getString("data");

								// Expected shape:
								// {"result":1,"data":[{"data":[...],"metadata":[...]}]}. Only the
								// first outer element is read. An empty outer array throws, so the
								// callback gets (false, null).
								JSONArray jarray = jb.getJSONArray("data");
								// getString(0) returns the element as JSON text, which is then
								// parsed again into an object. An element that is not an object
								// throws here, and the callback gets (false, null).
								JSONObject temp = new JSONObject(jarray
										.getString(0));

								content = temp.getString("data");

								info = GsonUtils
										.json2List(
												content,
												new TypeToken<List<MultiCommonModel>>() {
												});

								// Entries are copied in server order, e.g. ["a","b"] gives
								// metadata[0]="a" and metadata[1]="b". A missing "metadata" key
								// throws, so the callback gets (false, null).
								jarray = temp.getJSONArray("metadata");
								// The array size is taken from jarray before the loop, so the copy
								// has exactly as many slots as the server sent.
								String[] metadata = new String[jarray.length()];
								for (int i = 0; i < jarray.length(); i++) {
									metadata[i] = jarray.getString(i);
								}

								// Rows must be non-empty for (true, data), but metadata may be
								// empty.
								if (info != null && info.size() > 0) {
									MultiCommonData mdata = new MultiCommonData();

									mdata.setInfo(info);
									mdata.setMetadata(metadata);
									mCallback.response(true, mdata);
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
