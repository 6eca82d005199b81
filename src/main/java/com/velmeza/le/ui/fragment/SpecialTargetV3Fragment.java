/*
 * Shows one evaluation index (major, course, teacher or student, chosen by the type argument) as
 * an animated arc score with a grade label, and fetches comparison warnings for it over HTTP with
 * Volley. onCreateView reads the arguments and inflates the layout. onActivityCreated creates the
 * queue, takes the score from the host intent and wires the views in init, then requests warnings
 * only when that type's static initcount reaches 1. The host later calls updateValue with a score,
 * count and id, which stores them for the buttons, replays the arc through startPlay and fetches
 * warnings again. iswarn, set by the response, decides whether the warning button opens anything.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.EarlyWarningActivity;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.ui.activity.TrendActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.ArcView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialTargetV3Fragment extends Fragment {
	View uiView;
	private Button btnDeatil;
	private Button btnTrend;
	private Button btnWarn;
	RelativeLayout satisfied_layout;
	TextView tv_value;
	TextView tv_state;
	TextView tv_seri;//指数
	TextView tv_name;//名称
	TextView tv_count;//参与评测总数
	TextView tv_time;//评测时间
	TextView tv_warncount;//预警信息数量标识
	
	ArcView arcview;
	ServiceCallback callback;
	int rondomValue;
	/**
	 * Kept in the arguments, so each instance keeps its own values, also when it is recreated. The
	 * index type is always compared with spaces removed, e.g. "M - SERI" becomes "M-SERI".
	 */
	String strSeri;
	String strName;
	/**
	 * Score as text. The "90" default is replaced in onActivityCreated by the host intent's "seri"
	 * extra, which is null if absent, and later by updateValue; startPlay parses it and the trend
	 * button passes it on.
	 */
	private String seri = "90";
	/**
	 * Sent unchanged as the type query parameter of every warning request, since nothing in this
	 * class reassigns it.
	 */
	private String wtype = "default";//预警查询类型
	/**
	 * Becomes true only after a response whose first data entry has non-empty content, and is
	 * reset to false at the start of each request.
	 */
	private boolean iswarn = false;//是否有预警
	/**
	 * Id sent as majorid and passed to the detail, trend and warning screens; stays "0" until
	 * updateValue supplies one.
	 */
	private String mid = "0";
	private RequestQueue queue;
	/**
	 * Chosen by type in onActivityCreated; each value ends in '?', so the query string is appended
	 * directly.
	 */
	private String warningUrl;//请求url
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs the arguments set by newInstance, and strSeri must be non-null because every type
		// check calls replace on it.
		strSeri = getArguments().getString("seri");
		strName = getArguments().getString("name");
		uiView = inflater.inflate(R.layout.targetv3_fragment, container, false);
		arcview = (ArcView)uiView.findViewById(R.id.arc_view);
		return uiView;
	}

	/**
	 * The type and name go into the new instance's arguments.
	 */
	public static SpecialTargetV3Fragment newInstance(String seri, String name) {
		SpecialTargetV3Fragment targetFrg = new SpecialTargetV3Fragment();
		Bundle args = new Bundle();
		args.putString("seri", seri);
		args.putString("name", name);
		targetFrg.setArguments(args);
		return targetFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		queue = Volley.newRequestQueue(getActivity());
		// Overwrites the "90" default, even with null when the host intent has no "seri" extra.
		seri = getActivity().getIntent().getStringExtra("seri");
		// Must run before any warning request, because getResourceFrequencyData writes to btnWarn
		// and tv_warncount, which init looks up.
		init();
        // A type outside the four branches leaves warningUrl null, and no request is made here.
        String urlType = strSeri.replace(" ", "");
    	if("M-SERI".equals(urlType)){
    		warningUrl = AppContext.baseUrl + "/new_admin/compare/major.action?";
    		// The counter is static, so it is shared by every fragment of this type; only the
    		// instance that brings it to 1 fetches at creation, and the others wait for
    		// updateValue.
    		SpecialityDetailActivity.initcount++;
    		if(SpecialityDetailActivity.initcount==1){
    			getResourceFrequencyData(wtype, mid);
    		}
    	}else if("C-SERI".equals(urlType)){
    		warningUrl = AppContext.baseUrl + "/new_admin/compare/course.action?";
    		ClassDetailActivity.initcount++;
    		if(ClassDetailActivity.initcount==1){
    			getResourceFrequencyData(wtype, mid);
    		}
    	}else if("T-SERI".equals(urlType)){
    		warningUrl = AppContext.baseUrl + "/new_admin/compare/teacher.action?";
    		TeacherDetailActivity.initcount++;
    		if(TeacherDetailActivity.initcount==1){
    			getResourceFrequencyData(wtype, mid);
    		}
    	}else if("S-SERI".equals(urlType)){
    		warningUrl = AppContext.baseUrl + "/new_admin/compare/student.action?";
    		StudentDetailActivity.initcount++;
    		if(StudentDetailActivity.initcount==1){
    			getResourceFrequencyData(wtype, mid);
    		}
    	}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue's dispatchers, so requests still queued are not processed once the view
		// is gone.
		queue.stop();
	}
	
	/**
	 * 加载对比预警
	 */
	private void getResourceFrequencyData(String type, String majorid) {
		// Shows the no-warning icon and hides the badge before sending, so the previous result is
		// not shown while waiting or after a failure.
		iswarn = false;
		Drawable nowtopDrawable = null;
		nowtopDrawable= getActivity().getResources().getDrawable(R.drawable.ic_nowarninfo);
		nowtopDrawable.setBounds(0, 0, nowtopDrawable.getMinimumWidth(), nowtopDrawable.getMinimumHeight());
		btnWarn.setCompoundDrawables( null, nowtopDrawable, null, null );
		tv_warncount.setVisibility(View.INVISIBLE);
		// With type "default" and majorid "0" the query becomes
		// pid=<AppContext.pid>&majorid=0&order=none&listType=warn&type=default.
		String url = warningUrl + "pid=" +AppContext.pid
					+ "&majorid="+ majorid 
					+ "&order=none&listType=warn&type=" + type;
		System.out.println("url:" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {					
						try {
							JSONObject json = new JSONObject(response);
							// getString throws if "data" is missing, which jumps to the catch and
							// leaves the reset no-warning state.
							String content = json.getString("data");
							System.out.println("content"+content);
							JSONArray data = json.getJSONArray("data");
							if(data!=null && data.length()>0){
								// Only the first array element is parsed; its content size becomes
								// the badge, so 3 entries show "3".
								ContrastTable contrastTable = GsonUtils.fromJson(data.getString(0), ContrastTable.class);
								if(contrastTable!=null&&contrastTable.getContent()!=null&&contrastTable.getContent().size()>0){
									iswarn = true;
									Drawable nowtopDrawable = null;
									nowtopDrawable= getActivity().getResources().getDrawable(R.drawable.ic_warninfo);
									nowtopDrawable.setBounds(0, 0, nowtopDrawable.getMinimumWidth(), nowtopDrawable.getMinimumHeight());
									btnWarn.setCompoundDrawables( null, nowtopDrawable, null, null );
									tv_warncount.setText(String.valueOf(contrastTable.getContent().size()));
									tv_warncount.setVisibility(View.VISIBLE);
								}else{
									iswarn = false;
									Drawable nowtopDrawable = null;
									nowtopDrawable= getActivity().getResources().getDrawable(R.drawable.ic_nowarninfo);
									nowtopDrawable.setBounds(0, 0, nowtopDrawable.getMinimumWidth(), nowtopDrawable.getMinimumHeight());
									btnWarn.setCompoundDrawables( null, nowtopDrawable, null, null );
									tv_warncount.setText("0");
									tv_warncount.setVisibility(View.INVISIBLE);
								}
							}else{
								iswarn = false;
								Drawable nowtopDrawable = null;
								nowtopDrawable= getActivity().getResources().getDrawable(R.drawable.ic_nowarninfo);
								nowtopDrawable.setBounds(0, 0, nowtopDrawable.getMinimumWidth(), nowtopDrawable.getMinimumHeight());
								btnWarn.setCompoundDrawables( null, nowtopDrawable, null, null );
								tv_warncount.setVisibility(View.INVISIBLE);
							}
						} catch (Exception ex) {
							System.out.println("对比err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("对比VolleyError:" + error);
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * Looks up every view and sets its listeners and initial text; it runs once per
	 * onActivityCreated.
	 */
	private void init(){
		if (queue == null)
			queue = Volley.newRequestQueue(getActivity());
		//查看详情
		btnDeatil = (Button)uiView.findViewById(R.id.btn_detail);
		btnDeatil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("SERI", strSeri.replace(" ", ""));
				intent.putExtra("mid", mid);
				intent.setClass(getActivity(), PseriDetailActivity.class);
				startActivity(intent);
			}
		});
		//趋势
		btnTrend = (Button)uiView.findViewById(R.id.btn_trend);
		btnTrend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TrendActivity.class);
				intent.putExtra("SERI", strSeri.replace(" ", ""));
				intent.putExtra("value", seri);
				intent.putExtra("mid", mid);
				intent.setClass(getActivity(), TrendActivity.class);
				startActivity(intent);
			}
		});
		//预警
		btnWarn = (Button)uiView.findViewById(R.id.btn_warn);
		btnWarn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Does nothing unless the last response found warnings. The index type is mapped
				// to a warning type, for example "C-SERI" to "cwarn", and any other type is passed
				// unchanged.
				if(iswarn){
					Intent intent = new Intent();	
					String type = strSeri.replace(" ", "");
					if(type.equals("M-SERI")){
						type = "mwarn";
						}
					else if(type.equals("C-SERI")){
						type = "cwarn";
						}
					else if(type.equals("S-SERI")){
						type = "swarn";
						}
					else if(type.equals("T-SERI")){
						type = "twarn";
						}
					intent.putExtra("type", type);
					intent.putExtra("mid", mid);
					intent.setClass(getActivity(), EarlyWarningActivity.class);
					startActivity(intent);
				}
			}
		});
		
		arcview = (ArcView)uiView.findViewById(R.id.arc_view);
		satisfied_layout = (RelativeLayout)uiView.findViewById(R.id.circle_view);
		//显示值
		tv_value = (TextView)uiView.findViewById(R.id.tv_value);
		tv_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});;
		tv_state = (TextView)uiView.findViewById(R.id.tv_state);
		tv_seri = (TextView)uiView.findViewById(R.id.tv_seri);
		tv_name = (TextView)uiView.findViewById(R.id.tv_name);
		//评测时间
		tv_time = (TextView)uiView.findViewById(R.id.tv_time);
		tv_time.setText("评测时间："+getCurrentDay());
		tv_warncount = (TextView)uiView.findViewById(R.id.tv_warncount);
		tv_warncount.setVisibility(View.INVISIBLE);
		
		tv_count = (TextView)uiView.findViewById(R.id.tv_count);
			
		tv_seri.setText(strSeri);
		tv_name.setText(strName);
		String type = strSeri.replace(" ", "");
		// Totals come from the static ChartFragment.platformInfo, which must already be set when
		// the view is built.
		if(type.equals("M-SERI")){
			tv_count.setText("*参与评测专业总数"+ChartFragment.platformInfo.getMajortotal()+"个");
			}
		else if(type.equals("C-SERI")){
			tv_count.setText("*参与评测课程总数"+ChartFragment.platformInfo.getCoursetotal()+"门");
			}
		else if(type.equals("T-SERI")){
			tv_count.setText("*参与评测教师总数"+ChartFragment.platformInfo.getTeachertotal()+"个");
			}
		else if(type.equals("S-SERI")){
			tv_count.setText("*参与评测学生总数"+ChartFragment.platformInfo.getUsertotal()+"个");
			}
	}
	
	/**
	 * 获取当前评测日期
	 * @return
	 */
	public static String getCurrentDay(){
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/**
	 * Stores the id and score for the buttons, rewrites the participant count, replays the arc and
	 * refreshes the warnings for majorid.
	 */
	public void updateValue(int value, int count, String majorid){
		mid = majorid;
		seri = String.valueOf(value);
		String type = strSeri.replace(" ", "");
		// For majors the count text keeps the platform total written by init.
		if(type.equals("M-SERI")){
			}
		else if(type.equals("C-SERI")){
			tv_count.setText("*参与评测课程总数"+count+"门");
			}
		else if(type.equals("T-SERI")){
			tv_count.setText("*参与评测教师总数"+count+"个");
			}
		else if(type.equals("S-SERI")){
			tv_count.setText("*参与评测学生总数"+count+"个");
			}
		// With a null callback the arc's callback sets a coloured gradient background instead of a
		// transparent one.
		startPlay(null);
		getResourceFrequencyData(wtype, majorid);
	}
	
	public void startPlay(ServiceCallback scb){
		callback = scb;
		// Starts from a random 0–99, which the per-type constants replace and a non-null seri
		// replaces last; for example seri "75" gives 75, and a null seri with "T-SERI" gives 83.
		int rondomValue = new Random().nextInt(100);
		String type = strSeri.replace(" ", "");
		if(type.equals("M-SERI")){
			rondomValue=82;
			}
		else if(type.equals("C-SERI")){
			rondomValue=82;
			}
		else if(type.equals("T-SERI")){
			rondomValue=83;
			}
		else if(type.equals("S-SERI")){
			rondomValue=80;
			}
		// A non-numeric seri makes parseInt throw NumberFormatException here.
		if(seri !=null ){
			rondomValue = Integer.parseInt(seri);
		}
		// The arc reports the value back through obj, which is parsed as an int and shown.
		arcview.startPlay(rondomValue, new ServiceCallback() {
			@Override
			public void response(boolean result, Object obj) {
				if(result){
					int value = Integer.parseInt(obj.toString());
					tv_value.setText(obj.toString());
					String state = "";
					// Bands: below 60, 60–69, 70–79, 80–89, and 90 or more. With an external
					// callback the value is forwarded and the background cleared; without one, 85
					// picks the fourth label with the cyan gradient.
					if(callback!=null){
						callback.response(true, value);
						satisfied_layout.setBackgroundColor(Color.TRANSPARENT);
						if(value<60){
							state="不及格";
						}else if(60<=value && value<70){
							state="及格";
						}else if(70<=value && value<80){
							state="中等";
						}else if(80<=value && value<90){
							state="良好";
						}else{
							state="优秀";
						}
					}else{
						if(value<60){
							state="不及格";
							satisfied_layout.setBackgroundResource(R.drawable.gradient_red);
						}else if(60<=value && value<70){
							state="及格";
							satisfied_layout.setBackgroundResource(R.drawable.gradient_orange);
						}else if(70<=value && value<80){
							state="中等";
							satisfied_layout.setBackgroundResource(R.drawable.gradient_yellow);
						}else if(80<=value && value<90){
							state="良好";
							satisfied_layout.setBackgroundResource(R.drawable.gradient_cyan);
						}else{
							state="优秀";
							satisfied_layout.setBackgroundResource(R.drawable.gradient_blue);
						}
					}
					tv_state.setText("状态"+state);
				}
			}
		});
	}
}
