/*
 * Builds two charts for the major whose id is AppContext.pid, each from its own GET request.
 * onActivityCreated creates the Volley queue, has init cast the host activity and find the two
 * container layouts, then sends both requests, whose callbacks depend on those fields. One
 * response becomes a list of MseriCompare records drawn as a horizontal bar chart in
 * special_target. The other response's first element is read as an MSERI object, whose three
 * sub-scores fill mVlues for generateDataPie; the radar chart goes into satisfied_layout. The
 * queue is stopped when the view is destroyed.
 */
package com.velmeza.le.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.MSERI;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.HorizontalBarChartView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialTargetFragment  extends Fragment {
	
	View uiView;
	private SpecialityDetailActivity mActivity;
	private RequestQueue queue;
	private OrdinaryRadarChartView ordinaryRadarChartView;
	private HorizontalBarChartView horizontalBarChartView;
	private LinearLayout satisfied_layout ,special_target;
	private MSERI mseri ;
	public final String dt = "1441958283724";
	
	/**
	 * Sub-scores in C, T, S order, written by the radar response before generateDataPie reads
	 * them; they stay 0 if no element arrived.
	 */
	private int[] mVlues 	= new int[3];
	
	public SpecialTargetFragment() {
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.target_fragment, container, false);
		return uiView;
	}
	
	public static SpecialTargetFragment newInstance() {
		SpecialTargetFragment targetFrg = new SpecialTargetFragment();
		return targetFrg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before init, so the null check in init does not make a second queue.
		queue = Volley.newRequestQueue(getActivity());
		init();
		// The two requests are independent, so their responses may arrive in either order; each
		// writes only to its own layout.
		getTypeData(AppContext.pid ,"mseri");
		
		getMajorLadar(AppContext.pid,"major");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}
	
	
	private void init() {
		mActivity = (SpecialityDetailActivity) getActivity();
		if (queue == null)
			queue = Volley.newRequestQueue(mActivity);
		satisfied_layout = (LinearLayout)uiView.findViewById(R.id.satisfied_layout);
		special_target = (LinearLayout)uiView.findViewById(R.id.special_target);
		
	}

	//专业综合评价参考指数对比
		private void getTypeData(String pid, String type) {
			// The type parameter is "mseri" from onActivityCreated.
			String url = AppContext.baseUrl +"/new_admin/compare/major.action?pid="+ pid +"&type="+ type;
			StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject json = new JSONObject(response);
						// "data" is read back as raw JSON text so Gson can turn it into a typed
						// list.
						String content =  json.getString("data");
						System.out.println( "type content:" + content );
						List<MseriCompare> datas = GsonUtils.json2List(content, new TypeToken<List<MseriCompare>>(){});
						ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
						ArrayList<String> q = new ArrayList<String>();
						int i = 0 ;
						// The counter gives bar and label the same index, e.g. the second record
						// becomes BarEntry(MSERI, 1) and q.get(1) is its majorname.
						for (MseriCompare mc :  datas) {
							entries.add(new BarEntry(mc.MSERI,i));
							q.add(mc.majorname);
							i++ ;
						}
						 //y轴的数据  
			           BarDataSet set1 = new BarDataSet(entries, "");  
			           set1.setBarSpacePercent(35f); 
			           set1.setColor(AppContext.colors[0]);
			           
			           ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();  
			           dataSets.add(set1);  
			           BarData barData = new BarData(q, dataSets);  
			           ChartParam chartParam = new ChartParam();
						chartParam.setSelectionEnable(false);
						chartParam.setTitle("专业综合评价参考指数对比");
						chartParam.setTitleEnable(true);
			           
			           horizontalBarChartView = new HorizontalBarChartView(mActivity, barData ,chartParam);
			           // The chart is appended to special_target's existing children rather than
			           // replacing them.
			           special_target.addView(horizontalBarChartView);
						
					} catch (Exception e) {
						// A malformed body or a missing "data" key ends here, and no chart is
						// added.
						System.out.println("json err:"+e);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("VolleyError:"+error);
				}
			});
			queue.add(stringRequest);
		}
		
		
		/**
		 * Gson fills these fields from JSON keys that match the field names exactly.
		 */
		public class MseriCompare{
			float 	MSERI;
			String 	majorname;
		}
	 
	
	/**
	 * Turns mVlues into a radar data set: entry i has value mVlues[i] and label mParties[i % 3],
	 * so {70, 80, 90} gives C-SERI 70, T-SERI 80, S-SERI 90.
	 */
	private  RadarData   generateDataPie() {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for(int i = 0; i < mVlues.length; i++) {
			yVals1.add(new Entry(mVlues[i], i));
		}
		ArrayList<String> xVals = new ArrayList<String>();
		String[] mParties = new String[] { "C-SERI", "T-SERI", "S-SERI" };
		for(int i = 0; i < mVlues.length; i++) {
			xVals.add(mParties[i % mParties.length]);
		}
		RadarDataSet set1 = new RadarDataSet(yVals1, "专业综合评价参考指数");
		set1.setColor(AppContext.radarcolor);
		set1.setDrawFilled(true);
		set1.setLineWidth(0f);
		set1.setValueFormatter(new RadarFormatter());
		set1.setDrawValues(true);
		set1.setValueTextSize(12f);
        ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();

		sets.add(set1);
		RadarData data = new RadarData(xVals, sets);
		return data;
	}
	
	//专业综合评价参考指数
private void getMajorLadar(String pid , String type) {
	
	// Same server as getTypeData, but a radar endpoint with type "major".
	String url = AppContext.baseUrl + "/new_admin/radar/platform.action?" +
			"pid="+pid+"&type="+ type;
	Log.e("url", url);
	StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				String content =  json.getString("data");
				System.out.println( "content" + content );
				// "data" must be a JSON array here; any other type throws and falls through to the
				// catch.
				JSONArray jarray = json.getJSONArray("data");
				int value = 0 ;
				// With an empty array, value stays 0 and mVlues keeps its earlier values, but the
				// chart is still built.
				if (jarray == null || jarray.length() <= 0) {
				}else{
					// Only the first element of the array is used.
					content = jarray.get(0).toString();
					mseri = GsonUtils.fromJson(content, MSERI.class);
					// The overall score goes into the chart parameters, and the three sub-scores
					// become the radar points.
					value = mseri.getMSERI();
					mVlues[0] = mseri.getCSERI();
					mVlues[1] = mseri.getTSERI();
					mVlues[2] = mseri.getSSERI();
				}
         
				RadarChartParam param = new RadarChartParam();
				param.setClickable(true);
				param.setSelectionEnable(false);
				param.setTitle("专业综合评价参考指数");
				param.setTitleEnable(true);
				param.setType("M-SERI");
				param.setValue(value);
				// generateDataPie runs only now, after mVlues has been filled from this response.
				ordinaryRadarChartView  = new OrdinaryRadarChartView(mActivity, generateDataPie(),param);
				satisfied_layout.addView(ordinaryRadarChartView);
			} catch (Exception e) {
				 System.out.println("err:" + e );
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
