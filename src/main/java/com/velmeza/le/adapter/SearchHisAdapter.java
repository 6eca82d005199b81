/*
 * Lists search history strings in list_item rows, the same layout MajorAdapter uses, and sets each
 * row's tvName to the record text.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmeza.la.R;

/**
 * Search history: one row per past query; getItem gives the query text.
 */
public class SearchHisAdapter extends BaseAdapter {
	/**
	 * Its length is fixed, so a longer history needs a new adapter; changed elements show after
	 * notifyDataSetChanged.
	 */
	private String[] records;
	private LayoutInflater inflater;

	public SearchHisAdapter(Context context, String[] records) {
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.length;
	}

	@Override
	public Object getItem(int position) {
		return records[position];
	}

	/**
	 * The position serves as the id, so ids are not stable when the records change.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(records[position]);
		return convertView;
	}
}
