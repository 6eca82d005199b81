/*
 * Shows a major's name and its totals of courses, teachers, students and open courses. It uses two
 * Volley GET requests started in the constructor. getMajorInfo fills the four count labels from
 * the count endpoint, and getMajorInfoBase fills the name from the base-info endpoint. Each
 * response writes to separate labels, so they may arrive in either order. The view's own queue is
 * stopped and started as the view leaves and rejoins the window.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.Major;
import com.velmeza.le.ui.activity.MajorDetailInfoActivity;
import com.velmeza.le.util.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MajorBaseView  extends RelativeLayout{
	public MajorBaseView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MajorBaseView(android.content.Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	View uiView;
	
	/**
	 * tvClassName receives the major name; the other four receive the totals from getMajorInfo.
	 */
	private TextView tvClassName,tvClassNo,tvTeacherNo,tvStudentNo,tvOpenClassNo;

	private RequestQueue queue;
	/**
	 * mid selects the major; the pid for both requests comes from AppContext.
	 */
	public MajorBaseView(Context context, String mid) {
		super(context);
		 queue = Volley.newRequestQueue(context);
		uiView = LayoutInflater.from(context).inflate(R.layout.pad_layout_major, this);
        tvClassName = (TextView)uiView.findViewById(R.id.class_name_tv);
        tvClassNo = (TextView)uiView.findViewById(R.id.cls_num_tv);
        tvTeacherNo = (TextView)uiView.findViewById(R.id.tch_num_tv);
        tvStudentNo = (TextView)uiView.findViewById(R.id.stu_num_tv);
        tvOpenClassNo = (TextView)uiView.findViewById(R.id.oncls_num_tv);

		//专业基本信息
		getMajorInfo(AppContext.pid,mid);
		// Both requests are queued back to back and run independently; neither waits for the
		// other.
		getMajorInfoBase(AppContext.pid,mid);
	}

	/** The queue's threads stop while the view is off the window and start again when it is back. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (queue != null)
			queue.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (queue != null)
			queue.stop();
	}
	
	
	
	//获取专业信息
		private void getMajorInfo(String  pid,String mid){
			// Query values are concatenated without URL encoding.
			String url = AppContext.baseUrl + "/new_admin/count/major.action?"+"pid="+ pid+"&majorid="+mid;
			Log.e("url", url);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								// getString throws when "data" is absent, which ends in the catch;
								// the value itself is only printed.
								String content = json.getString("data");
								System.out.println("content"+content);
								JSONArray array = json.getJSONArray("data");
								// Only the first entry is used; an empty array leaves all four
								// counts as inflated.
								if (array != null && array.length() > 0) {
									MajorDetailInfoActivity.MajorInfo majorInfo = null;
									majorInfo = GsonUtils.fromJson(array.getString(0), MajorDetailInfoActivity.MajorInfo.class);
									// Appending "" turns each total into text, for example 12
									// becomes "12".
									tvClassNo.setText(majorInfo.getCoursetotal()+"");
									tvTeacherNo.setText(majorInfo.getTeachertotal()+"");
									tvStudentNo.setText(majorInfo.getStudenttotal()+"");
									tvOpenClassNo.setText(majorInfo.getCourseopentotal()+"");
								}
							} catch (Exception ex) {
								// Parse errors are printed and swallowed, so the counts simply
								// stay unchanged.
								System.out.println("err:"+ex);
							}

						}
					}, new Response.ErrorListener() {
						// Network errors are ignored without any message to the user.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			queue.add(stringRequest);
		}
		//获取专业基本信息
		private void getMajorInfoBase(String  pid,String mid){
			// Same request pattern as getMajorInfo, but against the base-info path, which carries
			// the name instead of the totals.
			String url = AppContext.baseUrl + "/new_admin/baseInfo/major.action?"+"pid="+ pid+"&majorid="+mid;
			Log.e("url", url);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								String content = json.getString("data");
								JSONArray jarray = json.getJSONArray("data");
								if (jarray != null && jarray.length() > 0) {
									// The first entry is turned back into a JSON string so
									// GsonUtils can map it onto Major.
									content = jarray.get(0).toString();
									Major major = GsonUtils.fromJson(content, Major.class);
									String name = major.getMajorname();
							        // A missing name field leaves a null name, which setText
							        // accepts.
							        tvClassName.setText(name);
								}
							} catch (Exception ex) {
								System.out.println("err:"+ex);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			queue.add(stringRequest);
		}
	



}
