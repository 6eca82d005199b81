/*
 * Lists TeacherInfoTemp entries in class_list_item rows, showing each entry's teacher name and the
 * first of its class names. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.velmeza.le.model.TeacherInfoTemp;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TeacherInfoTemp> list;

	public ClassesAdapter(Context context, List<TeacherInfoTemp> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; a recycled view
		// already carries its holder in its tag, so the child lookups are skipped.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_list_item, null);
			holder = new ViewHolder();
			holder.classImg = (ImageView) convertView.findViewById(R.id.class_img);
			holder.teacherNameTv = (TextView) convertView.findViewById(R.id.teacher_name_tv);
			holder.teacherLvTv = (TextView) convertView.findViewById(R.id.teacher_lv_tv);
			holder.classNameTv = (TextView) convertView.findViewById(R.id.class_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.teacherNameTv.setText(list.get(position).getTeachername());
		// Only index 0 is shown, so an empty or null class-name array throws here.
		holder.classNameTv.setText(list.get(position).getClassName()[0]);

		return convertView;
	}

	/**
	 * Caches the child views of one row so they are looked up once per inflated view.
	 */
	static class ViewHolder {
		ImageView classImg;
		TextView teacherNameTv;
		TextView teacherLvTv;
		TextView classNameTv;
	}

}
