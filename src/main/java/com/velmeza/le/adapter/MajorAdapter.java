/*
 * Lists Major objects in list_item rows by majorname. The list is kept by reference, so edits show
 * after notifyDataSetChanged. getItem returns the Major itself, while getItemId is only the
 * position.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.Major;

import java.util.List;

/**
 * One row per major, in list order, showing its name.
 */
public class MajorAdapter extends BaseAdapter {
	private List<Major> majors;
	private LayoutInflater inflater;

	public MajorAdapter(Context context, List<Major> majors) {
		this.majors = majors;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return majors.size();
	}

	@Override
	public Object getItem(int position) {
		return majors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when the ListView has no row to recycle; a recycled row just has its text
		// replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(majors.get(position).getMajorname());
		return convertView;
	}
}
