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
import com.velmeza.le.model.Suggest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the suggestion for one entity type and passes the first Suggest in the reply to the
 * callback.
 */
public class SuggestService {
	private RequestQueue queue;
	private Suggest suggestInfo;
	ServiceCallback mCallback;
	public SuggestService(Context c) {
		queue = Volley.newRequestQueue(c);
	}
	/**
	 * type must not be null. Any type other than "C-SERI", "T-SERI" or "S-SERI" keeps the major or
	 * platform URL built first.
	 */
	public void getData(String type,String majorid,String courseid,String teacherid,String studentid,final ServiceCallback callback){
		mCallback=callback;
		  
		//获取主界面信息  지정한 전공명에 따라 해당 정보를 recv 하는 부분
	               
		String url=AppContext.baseUrl+"/new_admin/suggest/major.action?pid="+AppContext.pid+"&majorid="+majorid;
		// A null or "0" majorid asks for the whole platform. String concatenation turns a null
		// majorid into the text "null" in the query.
		if(majorid==null || majorid.equals("0")){
			url=AppContext.baseUrl+"/new_admin/suggest/platform.action?pid="+AppContext.pid+"&type="+"major"+"&majorid="+majorid;
		}
		
					    //专业 지정한 전공이 없을때 -> 플랫폼 정보를 얻어오는 부분  0은 플랫폼 전체  
		
		if(type.equals("C-SERI")){
			// A null id falls back to the platform request for this type, still filtered by
			// majorid.
			if(courseid!=null){
					  //课程
					//지정한 과목이 있을때 
				url=AppContext.baseUrl+"/new_admin/suggest/course.action?pid="+AppContext.pid+"&courseid="+courseid;
			}else{
					   //지정한 과목이 없을때 플랫폼 정보를 요청  
				url=AppContext.baseUrl+"/new_admin/suggest/platform.action?pid="+AppContext.pid+"&type="+"course"+"&majorid="+majorid;
			}

				} else if(type.equals("T-SERI")){
					//지정한 교사가 있을때 
					if(teacherid!=null){
					   //教师 
						url=AppContext.baseUrl+"/new_admin/suggest/teacher.action?pid="+AppContext.pid+"&teacherid="+teacherid;
					}else{
					   //教师 지정이 없기때문에 플랫폼 정보를 requeset 
						url=AppContext.baseUrl+"/new_admin/suggest/platform.action?pid="+AppContext.pid+"&type="+"teacher"+"&majorid="+majorid;
					}
				} else if(type.equals("S-SERI")){
					//지정한 학생이 있을때 
					if(studentid!=null){
						//학생 
						url=AppContext.baseUrl+"/new_admin/suggest/student.action?pid="+AppContext.pid+"&studentid="+studentid;
					}else{
						//학생 지정이 없을때 그러면 플랫폼 정보를 requeset 
						url=AppContext.baseUrl+"/new_admin/suggest/platform.action?pid="+AppContext.pid+"&type="+"student"+"&majorid="+majorid;
					}
				}
				StringRequest stringRequest=new StringRequest(Request.Method.GET, url, 
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								
								try {
									JSONObject responses=new JSONObject(response);
									//recv 가 성공하였을때 result 값은 (1) 
									int result=responses.getInt("result");
									if(result==1){
									  String content= responses.getString("data");
										// "data" is read twice, as a string for the log and as an
										// array. If it is not an array, getJSONArray throws, and
										// the catch below skips the callback.
										JSONArray array=responses.getJSONArray("data");//json에서 Array 정보만 따로 저장해준다.
										if(array!=null && array.length()>0){
											System.out.println("main info content:"+content);
											// Only the first element is used. It is parsed again
											// from its string form.
											JSONObject info = new JSONObject(array.getString(0)); // Array의 첫번째 항목
											String  shorttrend=info.getString("shorttrend");     //shorttrend value 를 Array 에서 뽑아온다.
											String  longtrend= info.getString("longtrend");      //longtrend value 를 Array 에서 뽑아온다.
											String  trend= info.getString("trend");              //trend value 를 Array 에서 뽑아온다.
											String  level= info.getString("level");              //level value 를 Array 에서 뽑아온다.
											String  suggest= info.getString("suggest");          //suggest value 를 Array 에서 뽑아온다.
											
											         
											suggestInfo=new Suggest();
											suggestInfo.setLevel(level);
											suggestInfo.setLongtrend(longtrend);
											suggestInfo.setShorttrend(shorttrend);
											suggestInfo.setSuggest(suggest);
											suggestInfo.setTrend(trend);
											// The callback gets true only for a non-empty array.
											// If result is 1 but the array is empty, it gets
											// (false, null).
											mCallback.response(true, suggestInfo);
										}else{
											mCallback.response(false, null);
										}
									}else{
										// Any result other than 1 reports false with a null value.
										mCallback.response(false, null);
									}
								} catch (Exception e) {
									// Parse errors and missing keys stop here and answer (false,
									// null).
									System.out.println("json err:"+e);
									mCallback.response(false, null);
								}
								
							}
			      }, new Response.ErrorListener() {
			    	  @Override
			    	  public void onErrorResponse(VolleyError error) {
			    	      // Network errors are printed and answer (false, null).
			    	      System.out.println("VolleyError err:"+error);
			    	      mCallback.response(false, null);
			    	  }
			      }
				);
				queue.add(stringRequest);
	}
}
