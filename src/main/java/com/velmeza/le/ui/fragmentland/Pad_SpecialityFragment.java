/*
 * Drives a tablet dashboard for majors: a contrast table of majors, an M-SERI evaluation view,
 * summary counts and charts loaded from a remote layout description. onActivityCreated calls init,
 * which looks up the views and wires the listeners. addView reads platformInfo from the host
 * activity, adds the overall SERIView, starts chart loading and fills the counts, so it must run
 * after init. A table-row click or the right arrow hides the overview panels and builds a detail
 * panel through addDetailSERIView, and the left arrow switches back. getChartList dispatches each
 * described chart by data type to getChartData or getMultiChartData, whose callbacks append views
 * to layout_totalinfo.
 */
package com.velmeza.le.ui.fragmentland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.CommonHBar;
import com.velmeza.le.landviews.CommonLine;
import com.velmeza.le.landviews.CommonPie;
import com.velmeza.le.landviews.ContrastView;
import com.velmeza.le.landviews.MajorBaseView;
import com.velmeza.le.landviews.MajorTabView;
import com.velmeza.le.landviews.SERIView;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonLayoutData;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.model.MultiCommonData;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.service.CommonService;
import com.velmeza.le.service.DynamicChartService;
import com.velmeza.le.service.MultiCommonService;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.views.AMapView;

import java.util.List;

public class Pad_SpecialityFragment extends Fragment {

	View uiView;
	Pad_MainActivity mActivity;

	private TextView left_name_tv, right_name_tv, seri_tv, total_num_tv,
			university_num_tv, specialized_num_tv, num_title_tv;

	private LinearLayout linearLayout, contrast_layout, count_layout,
			seri_layout, next_count_layout, next_seri_layout, title_layout,
			detail_layout,layout_totalinfo;
	
	/**
	 * Replaced by the base_info list each time the chart layout response succeeds.
	 */
	private List<CommonChart> charts;

	Bundle mSavedInstanceState;

	/**
	 * Passed to the ContrastView and the overall SERIView; nothing in this class reassigns it.
	 */
	private String majorid = "0";

	/**
	 * Passed as the evaluation type to every SERIView built here.
	 */
	private String type = "M-SERI";

	/**
	 * Set in addView by parsing platformInfo's M-SERI string; a non-integer string throws
	 * NumberFormatException.
	 */
	private int serivalue = 0;
	private String layoutType = "base";
	/**
	 * Holds only the overall view; addDetailSERIView uses a local variable of the same name, so
	 * detail views never replace this field.
	 */
	SERIView seriview;

	/**
	 * These three ids are never assigned in this class, so every SERIView receives null for them.
	 */
	private String teacherid;
	private String courseid;
	private String studentid;

	private ImageView pageLeft, pageRight;
	private ContrastView contrastView;
	/**
	 * Index of the last clicked table row, reused by the right arrow; it starts at 0, so pressing
	 * the arrow before any click opens row 0.
	 */
	private int curindex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.pad_fragment, container, false);
		return uiView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Kept so that MajorTabView and AMapView, built later in callbacks, receive the same saved
		// state.
		this.mSavedInstanceState = savedInstanceState;

		init();

	}

	private void init() {
		// The host must be Pad_MainActivity, or this cast throws ClassCastException.
		mActivity = (Pad_MainActivity) getActivity();

		linearLayout = (LinearLayout) uiView.findViewById(R.id.bg_layout);

		total_num_tv = (TextView) uiView.findViewById(R.id.total_num_tv);
		university_num_tv = (TextView) uiView.findViewById(R.id.left_num_tv);
		specialized_num_tv = (TextView) uiView.findViewById(R.id.right_num_tv);
		num_title_tv = (TextView) uiView.findViewById(R.id.num_title_tv);
		left_name_tv = (TextView) uiView.findViewById(R.id.left_name_tv);
		right_name_tv = (TextView) uiView.findViewById(R.id.right_name_tv);
		layout_totalinfo = (LinearLayout) uiView.findViewById(R.id.layout_totalinfo);

		seri_tv = (TextView) uiView.findViewById(R.id.seri_tv);
		seri_tv.setText("M-SERI评测表");
		
	// The row listener reads count_layout, pageLeft and the other fields only when a click
	// happens, so it is safe to create it before those fields are looked up below.
	contrastView = new ContrastView(getActivity(), "M-SERI", "1",
		"default", "mseri", majorid, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Switches to detail mode, the same visibility set that the right arrow applies.
				count_layout.setVisibility(View.GONE);
				seri_layout.setVisibility(View.GONE);
				detail_layout.setVisibility(View.VISIBLE);
				next_seri_layout.setVisibility(View.VISIBLE);
				pageRight.setVisibility(View.GONE);
				pageLeft.setVisibility(View.VISIBLE);

				// Stored so that returning via the left arrow and then pressing the right arrow
				// reopens this row.
				curindex = arg2;

				// the row's id is stored right after the displayed columns
				String mid = contrastView.contrastTable.getContent()
						.get(arg2)[contrastView.contrastTable.getOrder().length];

				// Column 1 holds the row's SERI score, which is parsed as an int; a non-numeric
				// cell throws NumberFormatException.
				String seri = contrastView.contrastTable.getContent()
						.get(arg2)[1];

				// Highlights the clicked row; the right arrow does not do this, because curindex
				// is already the highlighted row.
				contrastView.getTableContentAdapter().setSelectItem(arg2);
				contrastView.getTableContentAdapter().notifyDataSetChanged();

				addDetailSERIView(Integer.parseInt(seri), mid);
			}

		});
		contrast_layout = (LinearLayout) uiView
				.findViewById(R.id.contrast_layout);
		contrast_layout.addView(contrastView);

		count_layout = (LinearLayout) uiView.findViewById(R.id.count_layout);
		detail_layout = (LinearLayout) uiView.findViewById(R.id.detail_layout);

		seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);
		next_count_layout = (LinearLayout) uiView
				.findViewById(R.id.next_count_layout);
		next_seri_layout = (LinearLayout) uiView
				.findViewById(R.id.next_seri_layout);

		title_layout = (LinearLayout) uiView.findViewById(R.id.top_layout);

		pageLeft = (ImageView) uiView.findViewById(R.id.page_left);
		pageRight = (ImageView) uiView.findViewById(R.id.page_right);

		pageRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				count_layout.setVisibility(View.GONE);
				seri_layout.setVisibility(View.GONE);
				detail_layout.setVisibility(View.VISIBLE);
				next_seri_layout.setVisibility(View.VISIBLE);
				pageRight.setVisibility(View.GONE);
				pageLeft.setVisibility(View.VISIBLE);

				String mid = contrastView.contrastTable.getContent()
						.get(curindex)[contrastView.contrastTable.getOrder().length];

				String seri = contrastView.contrastTable.getContent()
						.get(curindex)[1];

				addDetailSERIView(Integer.parseInt(seri), mid);
			}
		});

		// Returns to the overview; the detail views stay attached inside the hidden layouts until
		// the next addDetailSERIView clears them.
		pageLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				count_layout.setVisibility(View.VISIBLE);
				seri_layout.setVisibility(View.VISIBLE);
				detail_layout.setVisibility(View.GONE);
				next_seri_layout.setVisibility(View.GONE);
				pageRight.setVisibility(View.VISIBLE);
				pageLeft.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The labels are fixed text; addView passes empty strings for both sub-counts, so only the
	 * total is filled there.
	 */
	public void setInfoViews(String totalNum, String universityNum,
			String specializedNum) {

		total_num_tv.setText(totalNum);
		university_num_tv.setText(universityNum);
		specialized_num_tv.setText(specializedNum);
		num_title_tv.setText("专业总数");
		left_name_tv.setText("本科");
		right_name_tv.setText("专科");
		
	}

	private void addDetailSERIView(int seri, String mid) {

		// Keeps child 0 and removes the rest; with 3 children, index 1 is removed twice, leaving
		// only the first child.
		while (next_seri_layout.getChildCount() > 1) {
			next_seri_layout.removeViewAt(1);
		}
		while (next_count_layout.getChildCount() > 0) {
			next_count_layout.removeViewAt(0);
		}

		// The title and count panels are rebuilt from scratch for the selected major id.
		title_layout.removeAllViews();
		title_layout.addView(new MajorBaseView(getActivity(), mid));

		next_count_layout.addView(new MajorTabView(getActivity(), mid,
				mSavedInstanceState));

		SERIView seriview = new SERIView(getActivity(), seri, type, mid,
				courseid, teacherid, studentid);
		next_seri_layout.addView(seriview);
	}

	public void addView() {
		// platformInfo is a static on the activity and must already be loaded when this runs.
		serivalue = Integer.parseInt(Pad_MainActivity.platformInfo.getMSERI());
		// Looked up again because addView relies only on uiView, not on init having set this
		// field.
		seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);

		seriview = new SERIView(getActivity(), serivalue, type,
				majorid, courseid, teacherid, studentid);
		seri_layout.addView(seriview);

		// Chart views are appended later from callbacks, after the counts below are set.
		getChartList();
		
		setInfoViews(Pad_MainActivity.platformInfo.getMajortotal(), "", "");

	}
	
	private void getChartList() {
		// The layout description comes from a fixed URL.
		DynamicChartService service = new DynamicChartService(getActivity());
		service.getData("http://static.charts.example/pages/1-1-major.txt", new ServiceCallback() {

			@Override
			public void response(boolean result, Object obj) {
				if (result) {
					charts = ((CommonLayoutData) obj).getBase_info();
					for (CommonChart chart : charts) {
						chart.getServer();
						String data_type = chart.getData_type();
						// A chart whose data_type is neither value is skipped; a null data_type
						// throws NullPointerException.
						if(data_type.equals("series")){
							getChartData(chart);
						}
						else if(data_type.equals("multi-series")){
							getMultiChartData(chart);
						}
						
					}
				}
			}
		});
	}
	
	/**
	 * Fetches single-series data from the chart's server URL; only pie, line and hotmap types add
	 * a view, each appended in the order the callbacks run.
	 */
	private void getChartData(final CommonChart chart) {

		CommonService service = new CommonService(getActivity());
		service.getData(chart.getServer(), new ServiceCallback() {

			@Override
			public void response(boolean result, Object obj) {
				if (result) {
					// Unchecked cast; CommonService is relied on to deliver a list of CommonModel.
					List<CommonModel> datas = (List<CommonModel>) obj;
					
					if(chart.getType().equals("pie")){
						CommonPie piechart = new CommonPie(getActivity());
						layout_totalinfo.addView(piechart.initPieChart(chart, datas));
					}
					else if(chart.getType().equals("line")){
						CommonLine linechart = new CommonLine(getActivity());
						layout_totalinfo.addView(linechart.initLineChart(chart, datas));
					}
					else if(chart.getType().equals("hbar")){
						
					}
					else if(chart.getType().equals("vbar")){
						
					}
					else if(chart.getType().equals("pyramid")){
						
					}
					else if(chart.getType().equals("rose-radar")){
						
					}
					else if(chart.getType().equals("hotmap")){
						// The hotmap map view ignores the fetched data and is built from the saved
						// state.
						AMapView amapView = new AMapView(getActivity(), mSavedInstanceState,true);
						layout_totalinfo.addView(amapView);
					}
					
				}
				
			}

		});
	}

	/**
	 * Fetches multi-series data: metadata names the series and info holds the rows; only the hbar
	 * type adds a view.
	 */
	private void getMultiChartData(final CommonChart chart) {

		MultiCommonService service = new MultiCommonService(getActivity());
		service.getData(chart.getServer(), new ServiceCallback() {

			@Override
			public void response(boolean result, Object obj) {
				if (result) {
					
					List<MultiCommonModel> datas = ((MultiCommonData)obj).getInfo();
					String[] metadata = ((MultiCommonData)obj).getMetadata();

					if(chart.getType().equals("area")){
						
					}
					else if(chart.getType().equals("line")){
						
					}
					else if(chart.getType().equals("hbar")){
						CommonHBar hbarchart = new CommonHBar(getActivity());
						layout_totalinfo.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
					}
					else if(chart.getType().equals("vbar")){
						
					}
					else if(chart.getType().equals("pyramid")){
						
					}
					else if(chart.getType().equals("rose-radar")){
						
					}
					
				}
				
			}

		});
	}
}
