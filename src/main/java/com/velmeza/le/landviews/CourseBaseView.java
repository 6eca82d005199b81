/*
 * Shows a course's name, teacher and picture, fetched once over HTTP with Volley when the view is
 * constructed. The constructor inflates the layout, looks up the fields, then calls getCourseInfo
 * with the course id and AppContext.pid. The response listener parses the first element of the
 * JSON "data" array into ClassInfo and fills the views. The view's own request queue is stopped
 * and started as the view leaves and rejoins the window.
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
import com.velmeza.le.model.ClassInfo;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseBaseView  extends RelativeLayout{
	public CourseBaseView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CourseBaseView(android.content.Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	View uiView;
	private TextView tv_stucount;
	private TextView tv_teaname;
	private TextView tv_classname;
	RelativeLayout satisfied_layout;
	private CircularImage iv_class;
	/**
	 * Each instance owns a queue created in its constructor, so stopping it affects only this
	 * view's requests.
	 */
	private RequestQueue queue;
	private VolleyLoadImg volleyLoadImg;
	public CourseBaseView(Context context, String courseid) {
		super(context);
		 queue = Volley.newRequestQueue(context);
		volleyLoadImg = new VolleyLoadImg(context);
		uiView = LayoutInflater.from(context).inflate(R.layout.layout_class, this);

	
		satisfied_layout 	= (RelativeLayout) findViewById(R.id.satisfied_layout);
	
		tv_classname = (TextView) findViewById(R.id.class_name_tv);
		tv_stucount 	= (TextView) findViewById(R.id.stu_num_tv);
		tv_teaname 		= (TextView) findViewById(R.id.teaname_tv);
		iv_class = (CircularImage)findViewById(R.id.class_img);
		
		//获取课程基本信息
		satisfied_layout.setBackgroundResource(R.drawable.gradient_blue);
		getCourseInfo(courseid,AppContext.pid);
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
	
	private void getCourseInfo(String courseid,String pid){
		
		// Query values are joined in as given, without URL encoding.
		String url = AppContext.baseUrl + "/new_admin/baseInfo/course.action?"+"pid="+ pid+"&courseid="+courseid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// getString throws when "data" is absent; the catch below then logs
							// and leaves the views as inflated. The value is only printed and is
							// overwritten before use.
							String content = json.getString("data");
							System.out.println("content"+content);
							// Throws when "data" is not a JSON array, which also ends in the
							// catch.
							JSONArray jarray = json.getJSONArray("data");
							// Only the first course is used; an empty array leaves every field
							// unchanged.
							if (jarray != null && jarray.length() > 0) {
								content = jarray.get(0).toString();
								ClassInfo classinfo = GsonUtils.fromJson(content, ClassInfo.class);
								String classname = classinfo.getFullname();
								tv_classname.setText(classname);
								
								tv_teaname.setText("所属教师："+classinfo.getTeachername());
						        String classimage = classinfo.getCoursepic();
						        // The picture URL from the response is handed to VolleyLoadImg,
						        // which draws it into the circular image.
						        volleyLoadImg.loadImg(iv_class, classimage);
							}
						} catch (Exception ex) {
							// Any parse or missing-field error is printed and swallowed, so a bad
							// response shows nothing new rather than crashing.
							System.out.println("err:"+ex);
						}

					}
				}, new Response.ErrorListener() {
					// Network failures are ignored; the views keep their layout defaults.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}
	
	

}
