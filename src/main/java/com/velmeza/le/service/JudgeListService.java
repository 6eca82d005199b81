/*
 * Requests review counts for one of four entity kinds and returns the first record of "data" as a
 * JudgeInfo. getData builds the URL from seritype and pid, stores the callback in mCallback and
 * queues a Volley GET. The listeners read mCallback later, so responses go to the callback of the
 * latest getData call.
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
import com.velmeza.le.model.JudgeInfo;
import com.velmeza.le.util.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JudgeListService {

	private RequestQueue queue;

	ServiceCallback mCallback;

	private JudgeInfo judgeInfo;

	public JudgeListService(Context context) {
		queue = Volley.newRequestQueue(context);

	}

	public void getData(String seritype, String pid, String type,
			ServiceCallback callback) {
		mCallback = callback;

		// The default type is "major". The seritype values "C-SERI", "T-SERI" and "S-SERI" switch
		// it to course, teacher or student, and any other value keeps major. seritype must not be
		// null, since equals is called on it. pid is appended without URL encoding, so pid "7"
		// with "T-SERI" gives ...reviewCount.action?pid=7&type=teacher.
		String url = AppContext.baseUrl + "/adminv2/count/reviewCount.action?"
				+ "pid=" + pid + "&type=" + "major";
		if (seritype.equals("C-SERI")) {
			url = AppContext.baseUrl + "/adminv2/count/reviewCount.action?"
					+ "pid=" + pid + "&type=" + "course";
		} else if (seritype.equals("T-SERI")) {
			url = AppContext.baseUrl + "/adminv2/count/reviewCount.action?"
					+ "pid=" + pid + "&type=" + "teacher";
		} else if (seritype.equals("S-SERI")) {
			url = AppContext.baseUrl + "/adminv2/count/reviewCount.action?"
					+ "pid=" + pid + "&type=" + "student";
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);

							int rs = jb.getInt("result");
							if (rs == 1) {
								// Only index 0 is parsed and later elements are ignored. An empty
								// array, malformed JSON or a network error sends (false, null).
								JSONArray array = jb.getJSONArray("data");
								if (array != null && array.length() > 0) {

									judgeInfo = GsonUtils.fromJson(
											array.getString(0), JudgeInfo.class);

									// judgeInfo is passed on as the parser returned it, with no
									// null check here.
									mCallback.response(true, judgeInfo);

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
