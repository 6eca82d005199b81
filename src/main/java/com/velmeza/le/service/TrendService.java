/*
 * Fetches weekly trend series for a major, course, teacher, student or the whole platform and
 * hands them to a ServiceCallback. getData picks one URL from type and the ids, queues a single
 * Volley GET, and the listener parses the "data" field into a list of PseriDetailActivity.Trend.
 * The callback is kept in a field, so each response answers whichever callback the latest getData
 * call passed in. Every outcome ends in one callback call, either (true, list) or (false, null).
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
import com.velmeza.le.AppContext;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrendService {
	private RequestQueue queue;
	/**
	 * Replaced by each successful parse; that same list object is what the callback receives.
	 */
	private List<PseriDetailActivity.Trend> trendvalues=new ArrayList<PseriDetailActivity.Trend>();
	ServiceCallback mCallback;
	public TrendService(Context c) {
		queue = Volley.newRequestQueue(c);
	}
	public void getData(String type,String majorid,String courseid,String teacherid,String studentid,final ServiceCallback callback){
		mCallback=callback;
		  
		// The major URL is the default and stays when type matches none of the three branches
		// below, for example "M-SERI"; a null or "0" majorid switches it to the platform URL with
		// type mseri.
		String url=AppContext.baseUrl+"/new_admin/trend/weekly/major.action?pid="+AppContext.pid+"&type="+"mseri"+"&majorid="+majorid;
		if(majorid==null || majorid.equals("0")){
			url=AppContext.baseUrl+"/new_admin/trend/weekly/platform.action?pid="+AppContext.pid+"&type="+"mseri"+"&majorid="+majorid;
		}
		
				
				// type must be non-null because equals is called on it. Each branch overwrites the
				// URL chosen above, so "C-SERI" with courseid "7" requests course.action with type
				// cseri and courseid 7, whatever majorid holds.
				if(type.equals("C-SERI")){
					if(courseid!=null){
				   //课程
						url=AppContext.baseUrl+"/new_admin/trend/weekly/course.action?pid="+AppContext.pid+"&type="+"cseri"+"&courseid="+courseid;
					}else{
				    //平台
						url=AppContext.baseUrl+"/new_admin/trend/weekly/platform.action?pid="+AppContext.pid+"&type="+"cseri"+"&majorid="+majorid;
					}
				} else if(type.equals("T-SERI")){
				  //教师
					if(teacherid!=null){
						url=AppContext.baseUrl+"/new_admin/trend/weekly/teacher.action?pid="+AppContext.pid+"&type="+"tseri"+"&teacherid="+teacherid;
						    Log.e("url", url);
					}else{
						url=AppContext.baseUrl+"/new_admin/trend/weekly/platform.action?pid="+AppContext.pid+"&type="+"tseri"+"&majorid="+majorid;
					}
				} else if(type.equals("S-SERI") && studentid==null){
				  //学生
					url=AppContext.baseUrl+"/new_admin/trend/weekly/platform.action?pid="+AppContext.pid+"&type="+"sseri"+"&majorid="+majorid;
				} else if(type.equals("S-SERI")){
					url=AppContext.baseUrl+"/new_admin/trend/weekly/student.action?pid="+AppContext.pid+"&type="+"sseri"+"&studentid="+studentid;
				}
				StringRequest stringRequest=new StringRequest(Request.Method.GET, url, 
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								
								try {
									JSONObject responses=new JSONObject(response);
									int result=responses.getInt("result");
									// Only result 1 counts as success; any other value answers
									// (false, null) without reading data.
									if(result==1){
									  String content= responses.getString("data");
									trendvalues=GsonUtils.json2List(content, new TypeToken<List<PseriDetailActivity.Trend>>() {
									});
										// A null or empty list answers (false, null).
										if(trendvalues!=null && trendvalues.size()>0){
											mCallback.response(true, trendvalues);
										}else{
											mCallback.response(false, null);
										}
									}else{
										mCallback.response(false, null);
									}
								} catch (Exception e) {
									// Parse failures print and answer (false, null).
									System.out.println("json err:"+e);
									mCallback.response(false, null);
								}
								
							}
			      }, new Response.ErrorListener() {
			    	  @Override
			    	  public void onErrorResponse(VolleyError error) {
			    	      System.out.println("VolleyError err:"+error);
			    	      mCallback.response(false, null);
			    	  }
			      }
				);
				// The request runs asynchronously; getData returns before either listener fires.
				queue.add(stringRequest);
	}
}
