/*
 * Shows one evaluation index as an animated arc score with a grade label, like
 * SpecialTargetV3Fragment, but makes no network request. The score, course id, teacher id and
 * warning flag all come from the host activity's intent in onActivityCreated. init wires the
 * detail and trend buttons, which pass courseid and tid on, and picks the warning icon once from
 * the flag. The host calls startPlay to run the animation.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activity.TrendActivity;
import com.velmeza.le.views.ArcView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SpecialTargetV4Fragment extends Fragment {
	View uiView;
	private Button btnDeatil;
	private Button btnTrend;
	private Button btnWarn;
	RelativeLayout satisfied_layout;
	TextView tv_value;
	TextView tv_state;
	TextView tv_seri;//指数
	TextView tv_name;//名称
	TextView tv_time;//评测时间
	
	ArcView arcview;
	ServiceCallback callback;
	int rondomValue;
	/**
	 * Kept in the arguments, so each instance keeps its own values, also when it is recreated.
	 */
	String strSeri;
	String strName;
	/**
	 * Replaced in onActivityCreated by the intent's "seri" extra, which is null if absent;
	 * startPlay parses it and the trend button passes it on.
	 */
	private String seri = "90";
	private boolean iswarn;//是否有预警
	private String courseid;
	/**
	 * The "10" default is always overwritten in onActivityCreated, with null if the intent lacks
	 * "tid".
	 */
	private String tid="10";
	private RequestQueue queue;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		strSeri = getArguments().getString("seri");
		strName = getArguments().getString("name");
		uiView = inflater.inflate(R.layout.targetv4_fragment, container, false);
		return uiView;
	}

	public static SpecialTargetV4Fragment newInstance(String seri, String name) {
		SpecialTargetV4Fragment targetFrg = new SpecialTargetV4Fragment();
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
		seri = getActivity().getIntent().getStringExtra("seri");
		courseid = getActivity().getIntent().getStringExtra("courseid");
		tid = getActivity().getIntent().getStringExtra("tid");
		// parseBoolean is true only for "true" in any letter case; a missing extra gives null and
		// so false.
		iswarn = Boolean.parseBoolean(getActivity().getIntent().getStringExtra("iswarn"));
		// Runs after the extras are read, because the warning icon depends on iswarn.
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}
	
	private void init(){
		if (queue == null)
			queue = Volley.newRequestQueue(getActivity());
		//查看详情按钮
		btnDeatil = (Button)uiView.findViewById(R.id.btn_detail);
		btnDeatil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("SERI", strSeri.replace(" ", ""));
				intent.putExtra("courseid", courseid);
				intent.putExtra("tid", tid);
				intent.setClass(getActivity(), PseriDetailActivity.class);
				startActivity(intent);
			}
		});
		//趋势按钮
		btnTrend = (Button)uiView.findViewById(R.id.btn_trend);
		btnTrend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("SERI", strSeri.replace(" ", ""));
				intent.putExtra("value", seri);
				intent.putExtra("courseid", courseid);
				intent.putExtra("tid", tid);
				intent.setClass(getActivity(), TrendActivity.class);
				startActivity(intent);
			}
		});
		//预警按钮
		btnWarn = (Button)uiView.findViewById(R.id.btn_warn);
		btnWarn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		// The icon is chosen once from the intent flag and does not change while the fragment
		// lives.
		if(iswarn){
			Drawable nowtopDrawable = null;
			nowtopDrawable= getResources().getDrawable(R.drawable.ic_warninfo);
			nowtopDrawable.setBounds(0, 0, nowtopDrawable.getMinimumWidth(), nowtopDrawable.getMinimumHeight());
			btnWarn.setCompoundDrawables( null, nowtopDrawable, null, null );
		}else{
			Drawable nowtopDrawable = null;
			nowtopDrawable= getResources().getDrawable(R.drawable.ic_nowarninfo);
			nowtopDrawable.setBounds(0, 0, nowtopDrawable.getMinimumWidth(), nowtopDrawable.getMinimumHeight());
			btnWarn.setCompoundDrawables( null, nowtopDrawable, null, null );
		}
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
		tv_seri.setText(strSeri);
		tv_name.setText(strName);
		//评测时间
		tv_time = (TextView)uiView.findViewById(R.id.tv_time);
		tv_time.setText("评测时间："+getCurrentDay());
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
	 * Picks a random 0–99, replaces it with a per-type constant, then with seri when that is
	 * non-null; for example seri "65" gives 65, and a null seri with "S-SERI" gives 80.
	 */
	public void startPlay(ServiceCallback scb){
		callback = scb;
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
		// A non-numeric seri makes parseInt throw NumberFormatException.
		if(seri !=null ){
			rondomValue = Integer.parseInt(seri);
		}
		arcview.startPlay(rondomValue, new ServiceCallback() {
			@Override
			public void response(boolean result, Object obj) {
				if(result){
					int value = Integer.parseInt(obj.toString());
					tv_value.setText(obj.toString());
					String state = "";
					// With a callback the value is forwarded and the background cleared; without
					// one, the band also picks a gradient, for example 55 gives the first label
					// with red.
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
