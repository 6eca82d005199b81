/*
 * Shows a list of CommentInfo as rows of list_evalute_item, and fills every row on each getView
 * call, whether the view is new or recycled. The list is held as given, not copied, so changes to
 * it appear after notifyDataSetChanged. One VolleyLoadImg, made in the constructor, loads every
 * avatar.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.util.VolleyLoadImg;

import java.util.List;

/**
 * Evaluations (comments) of a course or teacher: avatar, name, time, text, praise and reply counts.
 */
public class EvaluteAdapter extends BaseAdapter {
	private List<CommentInfo> infos;
	private LayoutInflater inflater;
	private VolleyLoadImg loadImg;

	public EvaluteAdapter(Context context, List<CommentInfo> infos) {
		this.infos = infos;
		inflater = LayoutInflater.from(context);
		loadImg = new VolleyLoadImg(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_evalute_item, parent, false);
		}
		// All six fields are set again on each call because a recycled row still holds the last
		// comment's values. The praise and reply counts are list sizes, with null read as 0, so
		// three praises show "3".
		CommentInfo info = infos.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_user_head);
		// Clears the recycled row's old avatar first, so it is not shown against this comment
		// until loadImg sets the new picture.
		head.setImageDrawable(null);
		loadImg.loadImg(head, info.getPic());
		((TextView) convertView.findViewById(R.id.name_tv)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(info.getTime());
		((TextView) convertView.findViewById(R.id.tv_evalute)).setText(info.getText());
		((TextView) convertView.findViewById(R.id.tv_support)).setText(String.valueOf(info.getPraise() == null ? 0 : info.getPraise().size()));
		((TextView) convertView.findViewById(R.id.tv_msg)).setText(String.valueOf(info.getComment() == null ? 0 : info.getComment().size()));
		return convertView;
	}
}
