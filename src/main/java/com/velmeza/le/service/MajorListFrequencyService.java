/*
 * Fetches the majors comparison table over Volley. getData saves the callback, major type and pid,
 * then sort builds the GET URL from them and the requested order. A reply whose result is 1 and
 * whose data array is non-empty is parsed into a ContrastTable and handed to the callback. Every
 * other outcome is only printed.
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

/**
 * Fetches the comparison table of the majors of one major type (1 本科, 2 专科) and returns the
 * first "data" element as a ContrastTable. It calls back only with a table: its caller reads it
 * without checking the flag.
 */
public class MajorListFrequencyService {
	private RequestQueue queue;

	/**
	 * Replaced by each getData call and read only when a reply arrives, so a reply goes to
	 * whichever callback is current at that moment.
	 */
	ServiceCallback mCallback;
	private String majortype, pid;

	public MajorListFrequencyService(Context context) {
		queue = Volley.newRequestQueue(context);
	}

	public void getData(String majortype, String pid, ServiceCallback callback) {
		mCallback = callback;
		this.majortype = majortype;
		this.pid = pid;
		sort("default", "mseri");
	}

	/** Asks the same majors again, by order (majorname/mseri/state/change) and type (default/up/down). */
	public void sort(String type, String order) {
		String url = AppContext.baseUrl + "/new_admin/compare/major.action?"
				+ "pid=" + pid + "&majortype=" + majortype
				+ "&type=" + type + "&order=" + order;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);
							if (jb.getInt("result") == 1) {
								JSONArray array = jb.getJSONArray("data");
								if (array.length() > 0) {
									ContrastTable contrastTable = GsonUtils.fromJson(
											array.getString(0), ContrastTable.class);
									// Volley delivers this on the main thread, so the callback may
									// update views.
									mCallback.response(true, contrastTable);
								}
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
