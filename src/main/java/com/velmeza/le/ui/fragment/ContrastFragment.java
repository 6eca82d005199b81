/*
 * Shows a sortable table of up to four columns, fetched through ResourceFrequencyService, and
 * opens MajorDetailInfoActivity for a tapped row. onActivityCreated runs init, which binds the
 * four header cells and their sort icons, then loads the table unsorted. Each header tap moves the
 * shared type field through default, up and down and refetches with that header's order key. The
 * callback stores the returned ContrastTable, refills idMap, relabels the headers from the table's
 * titles and order states, and sets a new adapter. The row click handler reads contrastTable, so
 * it needs a response to have arrived first.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.TableContentAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.service.ResourceFrequencyService;
import com.velmeza.le.ui.activity.MajorDetailInfoActivity;
import com.velmeza.le.util.Utils;
import com.velmeza.le.views.MarketListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContrastFragment extends Fragment{
	private RequestQueue queue;
	private TableContentAdapter tableContentAdapter;
	/**
	 * Header labels in column order, so the title at index i of a response goes to the view at
	 * index i.
	 */
	private List<TextView> textViews;
	/**
	 * Sort icons, indexed the same way as textViews.
	 */
	private List<ImageView> imageViews;
	/**
	 * Maps each row position to the last string of that row; refilled on each successful response.
	 */
	private HashMap<Integer, String> idMap;
	private MarketListView mCatRankListView;
	private LinearLayout contrast_layout;
	/**
	 * The header clicked last; it is null until the first click, so the first click on any header
	 * starts its cycle from default.
	 */
	private LinearLayout tempLay;
	private LinearLayout zeroLay,oneLay,twoLay,thrLay;
	private TextView zeroTv,oneTv,twoTv,thrTv;
	private ImageView zeroIv,oneIv,twoIv,thrIv;
	private ListView contentLv;
	private ContrastTable contrastTable;
	/**
	 * Sort state shared by all four headers rather than kept per header; it only ever holds
	 * default, up or down.
	 */
	private String type = "default";
	
	View uiView;

	public static ContrastFragment newInstance() {
		ContrastFragment fragment = new ContrastFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.contrast_fragment, container, false);
		return uiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because the response callback writes to contentLv, textViews and
		// idMap, which init creates.
		init();
		//发送网络请求，获取数据
		getResourceFrequencyData(AppContext.pid,type,"mseri");
	}

	private void init() {
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<ImageView>();
		contrast_layout = (LinearLayout) uiView.findViewById(R.id.contrast_layout);
		contentLv = (ListView) uiView.findViewById(R.id.content_lv);
		zeroLay = (LinearLayout) uiView.findViewById(R.id.zero_lay);
		oneLay = (LinearLayout) uiView.findViewById(R.id.one_lay);
		twoLay = (LinearLayout) uiView.findViewById(R.id.two_lay);
		thrLay = (LinearLayout) uiView.findViewById(R.id.thr_lay);
		zeroTv = (TextView) uiView.findViewById(R.id.zero_tv);
		textViews.add(zeroTv);
		oneTv = (TextView) uiView.findViewById(R.id.one_tv);
		textViews.add(oneTv);
		twoTv = (TextView) uiView.findViewById(R.id.two_tv);
		textViews.add(twoTv);
		thrTv = (TextView) uiView.findViewById(R.id.thr_tv);
		textViews.add(thrTv);
		
		zeroIv = (ImageView) uiView.findViewById(R.id.zero_iv);
		imageViews.add(zeroIv);
		oneIv = (ImageView) uiView.findViewById(R.id.one_iv);
		imageViews.add(oneIv);
		twoIv = (ImageView) uiView.findViewById(R.id.two_iv);
		imageViews.add(twoIv);
		thrIv = (ImageView) uiView.findViewById(R.id.thr_iv);
		imageViews.add(thrIv);
		
		contrast_layout = (LinearLayout) uiView.findViewById(R.id.contrast_layout);
		queue = Volley.newRequestQueue(getActivity());
		
		idMap = new HashMap<Integer, String>();

		// An extra list view with margins of Utils.dip2px(5) on each side, added as the last child
		// of contrast_layout.
		mCatRankListView = new MarketListView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Utils.dip2px(getActivity(), 5), Utils.dip2px(
				getActivity(), 5),
				Utils.dip2px(getActivity(), 5),
				Utils.dip2px(getActivity(), 5));
		mCatRankListView.setLayoutParams(params);
		contrast_layout.addView(mCatRankListView);
		
		// Header zero sorts by majorname, one by mseri, two by state and three by change; all four
		// use the same cycle on the shared type field.
		zeroLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching headers resets the cycle. Tapping zero three times sends up, down,
				// then default; tapping one after that sends up instead of carrying on from zero's
				// state.
				if(v!=tempLay){
					tempLay = (LinearLayout) v;
					type="default";
				}
				if ("default".equals(type)){
					type = "up";
				} else if ("up".equals(type)){
					type = "down";
				} else if ("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid,type,"majorname");
			}
		});
		
		oneLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v!=tempLay){
					tempLay = (LinearLayout) v;
					type="default";
				}
				if ("default".equals(type)){
					type = "up";
				} else if ("up".equals(type)){
					type = "down";
				} else if ("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid,type,"mseri");
			}
		});
		
		twoLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v!=tempLay){
					tempLay = (LinearLayout) v;
					type="default";
				}
				if ("default".equals(type)){
					type = "up";
				} else if ("up".equals(type)){
					type = "down";
				} else if ("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid,type,"state");
			}
		});
		
		thrLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v!=tempLay){
					tempLay = (LinearLayout) v;
					type="default";
				}
				if ("default".equals(type)){
					type = "up";
				} else if ("up".equals(type)){
					type = "down";
				} else if ("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid,type,"change");
			}
		});
		
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// Each row holds the visible columns first, then extra values. With four order
				// entries, index 4 is passed as mid and index 5 as iswarn, while seri is always
				// the second column.
				intent.putExtra("mid", contrastTable.getContent().get(position)[contrastTable.getOrder().length]);
				intent.putExtra("seri", contrastTable.getContent().get(position)[1]);
				intent.putExtra("iswarn", contrastTable.getContent().get(position)[contrastTable.getOrder().length+1]);
				intent.setClass(getActivity(), MajorDetailInfoActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}
	
	private void setTitleContent(List<String> titleList,List<String> typeList){
		// The loop runs over the titles, so the table may have at most four titles, one per header
		// view; typeList, when given, must be at least as long as titleList.
		for (int i = 0; i < titleList.size(); i++){
			TextView tv = textViews.get(i);
			tv.setText(titleList.get(i));
			if(typeList!=null){
				// The order strings in the response set the icons: up and down show an ascending
				// or descending arrow, while default and any other value hide it.
				if ("default".equals(typeList.get(i))){
					imageViews.get(i).setVisibility(View.GONE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_screening));
				} else if ("down".equals(typeList.get(i))){
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_descending));
				} else if ("up".equals(typeList.get(i))){
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_ascending));
				} else {
					imageViews.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	//调用service，获取table对象并刷新列表
	private void getResourceFrequencyData(String pid,String type,String order){
		ResourceFrequencyService service = new ResourceFrequencyService(getActivity());
		// Only type and order vary between calls; pid comes from AppContext and the other two
		// arguments are fixed.
		service.getData("M-SERI", pid, type, order, "0", new ServiceCallback() {
			
			@Override
			public void response(boolean result, Object obj) {
				// On a failed result, or once the screen is left, the previous table, map and
				// adapter stay unchanged.
				if(result && isAdded()){
					contrastTable = (ContrastTable)obj;
					for(int i=0;i<contrastTable.getContent().size();i++){
						String[] infoData = contrastTable.getContent().get(i);
						//取每行最后一个数据作为id
						String id= infoData[infoData.length - 1];
						idMap.put(i, id);
					}
					setTitleContent(Arrays.asList(contrastTable.getTable()),Arrays.asList(contrastTable.getOrder()));
					// Each response gets a new adapter over the new content, which replaces the
					// old one instead of updating it.
					tableContentAdapter = new TableContentAdapter(getActivity(), contrastTable.getContent());
					contentLv.setAdapter(tableContentAdapter);
				}
			}
		});
		
	}

}
