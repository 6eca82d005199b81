/*
 * Shows one teacher's header card. The constructor that takes a teacher id inflates the layout,
 * then sends two GET requests on the view's own Volley queue: one for the name and photo, and one
 * for the course list. Both requests carry AppContext.pid along with the given id. Each response
 * fills only its own views, so the two can arrive in either order without clashing.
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
import com.velmeza.le.model.TeacherBaseInfo;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherBaseView extends RelativeLayout {
	View uiView;
	private CircularImage iv_head;
	RelativeLayout satisfied_layout;
	private TextView tv_teaname, tv_class;
	/**
	 * Set only when the base response holds at least one record, so it stays null until then.
	 */
	private TeacherBaseInfo teacherBaseInfo;
	/**
	 * Only the (Context, String) constructor creates this queue. Views built from XML leave it
	 * null, which is why the attach and detach hooks check for null before using it.
	 */
	private RequestQueue queue;
	private VolleyLoadImg volleyLoadImg;

	/**
	 * The XML constructors inflate no layout, find no child views and send no requests.
	 */
	public TeacherBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeacherBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The queue and image loader must exist before the requests are added, and the child views
	 * must be found before any response can write to them. Volley.newRequestQueue already starts
	 * the queue, so both requests go out before the view is attached.
	 */
	public TeacherBaseView(Context context,String tid) {
		super(context);
		queue = Volley.newRequestQueue(context);
		volleyLoadImg = new VolleyLoadImg(context);
		uiView = LayoutInflater.from(context)
				.inflate(R.layout.layout_teacher, this);
		satisfied_layout = (RelativeLayout) findViewById(R.id.satisfied_layout);
		tv_teaname = (TextView) findViewById(R.id.teacher_name_tv);
		tv_class = (TextView) findViewById(R.id.class_tv);
		iv_head = (CircularImage) findViewById(R.id.teacher_img);
		satisfied_layout.setBackgroundResource(R.drawable.gradient_blue);
		getTeacherBaseData(AppContext.pid, tid);
		getTeacherClassData(AppContext.pid, tid);
	}

	/** The queue's threads stop while the view is off the window and start again when it is back. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On a running Volley queue, start() stops the existing dispatchers first. Calling it
		// again after construction therefore does not pile up extra threads.
		if (queue != null)
			queue.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (queue != null)
			queue.stop();
	}
	
	
	
	/**
	 * Reads the data key as an array and uses only its first element. An empty array leaves the
	 * name and picture as they were. Volley delivers onResponse on the main thread, so setting
	 * views here is allowed.
	 */
	private void getTeacherBaseData(String pid,String tid ){
		String baseUrl = AppContext.baseUrl
				+ "/new_admin/baseInfo/teacher.action?pid=" + pid
				+ "&teacherid=" + tid;
		Log.e("url", baseUrl);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				baseUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray jarray = jsonObject.getJSONArray("data");
							if (jarray != null && jarray.length() > 0) {
								// Turns the first JSONObject back into text so that GsonUtils can
								// bind it to TeacherBaseInfo.
								String baseData = jarray.get(0).toString();
								teacherBaseInfo = GsonUtils.fromJson(baseData,
										TeacherBaseInfo.class);
								tv_teaname.setText(teacherBaseInfo.getTeachername());
								volleyLoadImg.loadImg(iv_head, teacherBaseInfo.getTeacherpic());
							}
						} catch (Exception ex) {
							System.out.println("json ex: " + ex);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		queue.add(stringRequest);
	}
	
	
	/**
	 * Unlike the base request, this reads data with getString, so an array value comes back as its
	 * JSON text. That text is then parsed into a list of course entries.
	 */
	private void getTeacherClassData(String pid,String tid){
		String url = AppContext.baseUrl+"/new_admin/count/teacher.action?pid="+pid+"&teacherid="+tid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String teaData=json.getString("data");
							String className="";
							  List<TeacherInfo> teacherInfos = new ArrayList<TeacherInfo>();
							  teacherInfos= GsonUtils.json2List(teaData, new TypeToken<List<TeacherInfo>>(){});
							  // join course names with commas
							  for(int i=0;i<teacherInfos.size();i++){
								  // The first name goes in bare and each later one follows a
								  // comma. For Math then Art, the loop gives Math and then
								  // Math,Art. An empty list leaves className empty, so only the
								  // label shows.
								  if(i==0){
									  className=teacherInfos.get(i).getCoursename();
								  }else{
									  className=className+","+teacherInfos.get(i).getCoursename();
								  }
							  }
							  tv_class.setText("开设课程："+className);
						} catch (Exception e) {
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * Shape of one entry in the course response. Only coursename is read here.
	 */
	class TeacherInfo {

		int courseid;

		String coursename;

		public int getCourseid() {
			return courseid;
		}

		public void setCourseid(int courseid) {
			this.courseid = courseid;
		}

		public String getCoursename() {
			return coursename;
		}

		public void setCoursename(String coursename) {
			this.coursename = coursename;
		}


	}

}
