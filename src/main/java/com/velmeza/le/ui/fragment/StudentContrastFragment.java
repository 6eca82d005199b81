/*
 * Shows a sortable comparison table of students. init() wires four column headers and the list,
 * then getResourceFrequencyData() asks ResourceFrequencyService for the table sorted by a column
 * key and an order type. Each header tap moves the shared type field one step through default, up
 * and down, then requests again. The callback stores the ContrastTable, fills header texts and
 * arrow icons via setTitleContent(), and swaps in a new TableContentAdapter. Tapping a row opens
 * MajorDetailInfoActivity with values from that row of the last received table.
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
import com.velmeza.le.ui.activity.StudentDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**@Remark 学生对比
 
 */
public class StudentContrastFragment extends Fragment {

	View uiView;
	private RequestQueue queue;
	/**
	 * Stays null until the first successful response; the row click listener reads rows from it.
	 */
	private ContrastTable contrastTable;
	/**
	 * Set by a cast in init(), so the hosting activity must be a StudentDetailActivity or a
	 * ClassCastException is thrown.
	 */
	private StudentDetailActivity mActivity;

	private TableContentAdapter tableContentAdapter;
	private ListView contentLv;

	private LinearLayout contrast_layout;

	public static StudentContrastFragment newInstance() {
		StudentContrastFragment contrastFrg = new StudentContrastFragment();
		return contrastFrg;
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
		// init() must run before the first request because the response callback uses the list and
		// header views it finds. This request uses the field type, still "default", with the
		// "sseri" column key.
		init();
		getResourceFrequencyData(AppContext.pid, type, "sseri");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}

	private LinearLayout zeroLay, oneLay, twoLay, thrLay;
	private TextView zeroTv, oneTv, twoTv, thrTv;
	private ImageView zeroIv, oneIv, twoIv, thrIv;
	/**
	 * The four header labels and sort icons, kept in column order so setTitleContent() can address
	 * them by index; there are only four of each.
	 */
	private List<TextView> textViews;
	private List<ImageView> imageViews;
	/**
	 * Header tapped last; it starts null, so the first tap on any header counts as a new header.
	 */
	private LinearLayout tempLay;
	/**
	 * Row position mapped to the last string of that row; it is refilled on every successful
	 * response without being cleared first.
	 */
	private HashMap<Integer, String> idMap;
	private String type = "default";

	private void init() {
		mActivity = (StudentDetailActivity) getActivity();
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<ImageView>();
		contrast_layout = (LinearLayout) uiView
				.findViewById(R.id.contrast_layout);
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

		idMap = new HashMap<Integer, String>();

		queue = Volley.newRequestQueue(getActivity());

		// Tapping a different header resets type to default before advancing it, so the first tap
		// on a new header always sends up. Example: tapping oneLay three times sends up, down,
		// default; a later tap on zeroLay sends up again.
		oneLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (v != tempLay) {
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if ("default".equals(type)) {
					type = "up";
				} else if ("up".equals(type)) {
					type = "down";
				} else if ("down".equals(type)) {
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "sseri");
			}
		});
		// Same cycle as the listener above, with column key "majorname"; twoLay and thrLay below
		// use "state" and "change".
		zeroLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (v != tempLay) {
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if ("default".equals(type)) {
					type = "up";
				} else if ("up".equals(type)) {
					type = "down";
				} else if ("down".equals(type)) {
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "majorname");
			}
		});
		twoLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (v != tempLay) {
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if ("default".equals(type)) {
					type = "up";
				} else if ("up".equals(type)) {
					type = "down";
				} else if ("down".equals(type)) {
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "state");
			}
		});
		thrLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (v != tempLay) {
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if ("default".equals(type)) {
					type = "up";
				} else if ("up".equals(type)) {
					type = "down";
				} else if ("down".equals(type)) {
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "change");
			}
		});
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				// "mid" is the row element at the index equal to the number of order entries, so
				// with four ordered columns it is element 4; "seri" is element 1.
				intent.putExtra("mid", contrastTable.getContent().get(position)[contrastTable
						.getOrder().length]);
				intent.putExtra("seri", contrastTable.getContent().get(position)[1]);
				intent.putExtra("iswarn", "false");
				intent.setClass(getActivity(), MajorDetailInfoActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Writes each title into the header at the same index. When types is non-null, it shows an
	 * ascending or descending icon for up or down and hides the icon otherwise. titles may hold at
	 * most four entries, and a non-null types must be at least as long, or get() throws
	 * IndexOutOfBoundsException.
	 */
	private void setTitleContent(List<String> titles, List<String> types) {
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = textViews.get(i);
			tv.setText(titles.get(i));
			if (types != null) {
				if ("default".equals(types.get(i))) {
					imageViews.get(i).setVisibility(View.GONE);
					imageViews
							.get(i)
							.setImageDrawable(
									getResources().getDrawable(
											R.drawable.ic_screening));
				} else if ("down".equals(types.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews
							.get(i)
							.setImageDrawable(
									getResources().getDrawable(
											R.drawable.ic_descending));
				} else if ("up".equals(types.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews
							.get(i)
							.setImageDrawable(
									getResources().getDrawable(
											R.drawable.ic_ascending));
				} else {
					imageViews.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Each call creates a new ResourceFrequencyService and passes the fixed "S-SERI" metric, the
	 * sort type, the column key and "0". The parameter type shadows the field.
	 */
	private void getResourceFrequencyData(String pid, String type,
			String orderName) {
		ResourceFrequencyService service = new ResourceFrequencyService(
				getActivity());
		service.getData("S-SERI", pid, type, orderName,
				"0", new ServiceCallback() {

					@Override
					public void response(boolean result, Object obj) {
						// A response can arrive after the fragment is detached, and getResources()
						// needs it attached, so such responses are dropped.
						if (!isAdded()) return;
						if (result) {
							contrastTable = (ContrastTable) obj;
							for (int i = 0; i < contrastTable.getContent().size(); i++) {
								String[] infoData = contrastTable.getContent()
										.get(i);
								String id = infoData[infoData.length - 1];
								idMap.put(i, id);
							}
							setTitleContent(
									Arrays.asList(contrastTable.getTable()),
									Arrays.asList(contrastTable.getOrder()));
							tableContentAdapter = new TableContentAdapter(
									getActivity(), contrastTable.getContent());
							contentLv.setAdapter(tableContentAdapter);
						}
					}
				});
	}
}
