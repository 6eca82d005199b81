/*
 * Shows a sortable four-column table and a list of judgement texts, both filled by asynchronous
 * service callbacks. The constructor inflates the layout and collects the four header labels and
 * sort icons into index-matched lists. It wires each header layout to step a sort state and reload
 * the table. setTable asks ResourceFrequencyService for rows and, on success, refreshes header
 * titles and icons through setTitleContent, then installs a new list adapter. setJudgeInfo fills
 * the judge list once from JudgeListService. typeStr and tempLay are shared by all four header
 * listeners, so clicking a different column restarts the sort cycle.
 */
package com.velmeza.le.landviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.adapter.TableContentAdapter;
import com.velmeza.le.adapter.TrendAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.model.JudgeInfo;
import com.velmeza.le.service.JudgeListService;
import com.velmeza.le.service.ResourceFrequencyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContrastView extends RelativeLayout {

	private TableContentAdapter tableContentAdapter;
	public ContrastTable contrastTable;
	public JudgeInfo judgeInfo;
	/**
	 * Sort state sent with every table reload, one of "default", "up" or "down"; the constructor
	 * overwrites it with its type argument before any click.
	 */
	private String typeStr = "default";
	/**
	 * Header layout clicked last; a click on any other header resets typeStr to "default" before
	 * stepping it, so the first click on a new column always sends "up".
	 */
	private LinearLayout tempLay;
	/**
	 * Header labels in column order 0 to 3; index i here, in imageViews and in the title and order
	 * arrays of setTitleContent all refer to the same column.
	 */
	private List<TextView> textViews;
	private List<ImageView> imageViews;

	public ContrastView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContrastView(android.content.Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * type is both the starting sort state and the type for the judge request; seritype, pid,
	 * order and mid are captured by the header listeners and resent unchanged on every reload.
	 */
	public ContrastView(final Context context, String seritype, String pid,
			String type, String order, String mid,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		typeStr = type;
		final ViewHolder holder = new ViewHolder();
		LayoutInflater.from(context).inflate(R.layout.pad_table_insaide, this);

		// The add order below fixes column order, so each TextView and ImageView pair must be
		// added at the same index.
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<ImageView>();

		holder.contentLv = (ListView) findViewById(R.id.content_lv);
		holder.zeroLay = (LinearLayout) findViewById(R.id.zero_lay);
		holder.oneLay = (LinearLayout) findViewById(R.id.one_lay);
		holder.twoLay = (LinearLayout) findViewById(R.id.two_lay);
		holder.thrLay = (LinearLayout) findViewById(R.id.thr_lay);

		holder.zeroTv = (TextView) findViewById(R.id.zero_tv);
		holder.judgeLv = (ListView) findViewById(R.id.judge_lv);
		textViews.add(holder.zeroTv);
		holder.oneTv = (TextView) findViewById(R.id.one_tv);
		textViews.add(holder.oneTv);
		holder.twoTv = (TextView) findViewById(R.id.two_tv);
		textViews.add(holder.twoTv);
		holder.thrTv = (TextView) findViewById(R.id.thr_tv);
		textViews.add(holder.thrTv);
		holder.zeroIv = (ImageView) findViewById(R.id.zero_iv);
		imageViews.add(holder.zeroIv);
		holder.oneIv = (ImageView) findViewById(R.id.one_iv);
		imageViews.add(holder.oneIv);
		holder.twoIv = (ImageView) findViewById(R.id.two_iv);
		imageViews.add(holder.twoIv);
		holder.thrIv = (ImageView) findViewById(R.id.thr_iv);
		imageViews.add(holder.thrIv);

		// Both services are created once; every header reload reuses resourceFrequencyService.
		final ResourceFrequencyService resourceFrequencyService = new ResourceFrequencyService(
				context);

		final JudgeListService judgeListService = new JudgeListService(context);

		// Each header steps default, up, down, default. Example: three clicks on oneLay send "up",
		// "down", "default"; a click on zeroLay after the first of those sends "up", because
		// tempLay changed.
		holder.oneLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (arg0 != tempLay) {
					tempLay = (LinearLayout) arg0;
					typeStr = "default";
				}
				if ("default".equals(typeStr)) {
					typeStr = "up";
				} else if ("up".equals(typeStr)) {
					typeStr = "down";
				} else if ("down".equals(typeStr)) {
					typeStr = "default";
				}
				setTable(context, seritype, pid, typeStr, order, mid,
						holder.contentLv, resourceFrequencyService);
			}
		});

		holder.zeroLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (arg0 != tempLay) {
					tempLay = (LinearLayout) arg0;
					typeStr = "default";
				}
				if ("default".equals(typeStr)) {
					typeStr = "up";
				} else if ("up".equals(typeStr)) {
					typeStr = "down";
				} else if ("down".equals(typeStr)) {
					typeStr = "default";
				}
				setTable(context, seritype, pid, typeStr, order, mid,
						holder.contentLv, resourceFrequencyService);
			}
		});

		holder.twoLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (arg0 != tempLay) {
					tempLay = (LinearLayout) arg0;
					typeStr = "default";
				}
				if ("default".equals(typeStr)) {
					typeStr = "up";
				} else if ("up".equals(typeStr)) {
					typeStr = "down";
				} else if ("down".equals(typeStr)) {
					typeStr = "default";
				}
				setTable(context, seritype, pid, typeStr, order, mid,
						holder.contentLv, resourceFrequencyService);

			}
		});

		holder.thrLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v != tempLay) {
					tempLay = (LinearLayout) v;
					typeStr = "default";
				}
				if ("default".equals(typeStr)) {
					typeStr = "up";
				} else if ("up".equals(typeStr)) {
					typeStr = "down";
				} else if ("down".equals(typeStr)) {
					typeStr = "default";
				}
				setTable(context, seritype, pid, typeStr, order, mid,
						holder.contentLv, resourceFrequencyService);

			}
		});

		// Row clicks go straight to the caller's listener; this view adds no handling of its own.
		holder.contentLv.setOnItemClickListener(onItemClickListener);

		// The first load sends type as given, without stepping it, so the table opens in the
		// caller's sort state.
		setTable(context, seritype, pid, type, order, mid, holder.contentLv,
				resourceFrequencyService);
		// The judge list is loaded only here; header clicks reload the table but never this list.
		setJudgeInfo(context, seritype, pid, type, holder.judgeLv,
				judgeListService);
	}

	private void setTable(final Context context, String seritype, String pid,
			final String type, final String order, String mid,
			final ListView contentLv,
			ResourceFrequencyService resourceFrequencyService) {
		resourceFrequencyService.getData(seritype, pid, type, order, mid,
				new ServiceCallback() {

					@Override
					public void response(boolean result, Object obj) {
						// A failed load keeps the table shown. Each reload replaces
						// tableContentAdapter, so getTableContentAdapter returns the latest
						// adapter, or null before the first response.
						if (!result) return;
						contrastTable = (ContrastTable) obj;
						// getTable supplies the header titles and getOrder the per-column sort
						// state that picks each icon.
						setTitleContent(
								Arrays.asList(contrastTable.getTable()),
								Arrays.asList(contrastTable.getOrder()));
						tableContentAdapter = new TableContentAdapter(context,
								contrastTable.getContent());
						contentLv.setAdapter(tableContentAdapter);
					}
				});
	}

	private void setJudgeInfo(final Context context, String seritype,
			String pid, String type, final ListView judgeLv,
			JudgeListService judgeListService) {
		judgeListService.getData(seritype, pid, type, new ServiceCallback() {
			@Override
			public void response(boolean result, Object obj) {
				// A failed judge load leaves judgeLv with whatever adapter it had, none on the
				// first call.
				if (!result) return;
				judgeInfo = (JudgeInfo) obj;
				judgeLv.setAdapter(new TrendAdapter(context, judgeInfo
						.getDestext()));
			}
		});
	}

	public TableContentAdapter getTableContentAdapter() {
		return tableContentAdapter;
	}

	/**
	 * Holds the views found in the constructor so the final listeners can reach contentLv.
	 */
	private static class ViewHolder {

		ListView contentLv;
		LinearLayout zeroLay, oneLay, twoLay, thrLay;
		TextView zeroTv, oneTv, twoTv, thrTv;
		ImageView zeroIv, oneIv, twoIv, thrIv;
		ListView judgeLv;

		TextView title;
	}

	/**
	 * Precondition: list has at most four entries, since only four labels exist, and types, when
	 * not null, is at least as long as list. A null types updates titles only and leaves every
	 * icon as it was.
	 */
	private void setTitleContent(List<String> list, List<String> types) {
		for (int i = 0; i < list.size(); i++) {
			TextView textView = textViews.get(i);
			textView.setText(list.get(i));
			if (types != null) {
				// "default" hides the icon yet still loads the neutral drawable; a value outside
				// the three known ones only hides it and keeps the previous drawable.
				if ("default".equals(types.get(i))) {
					imageViews.get(i).setVisibility(View.GONE);
					imageViews.get(i).setImageDrawable(
							getResources().getDrawable(
									R.drawable.ic_screening));
				} else if ("down".equals(types.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(
							getResources().getDrawable(
									R.drawable.ic_descending));
				} else if ("up".equals(types.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(
							getResources().getDrawable(
									R.drawable.ic_ascending));
				}else{
					imageViews.get(i).setVisibility(View.GONE);
				}
			}
		}
	}
}
