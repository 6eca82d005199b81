/*
 * Binds a list of teachers to rows that show each teacher's name and organization, reusing rows
 * through a ViewHolder kept in the view's tag. The icon and level views are looked up but not
 * filled here, so they show whatever the row layout gives them.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.TeacherInfo;
import com.velmeza.le.views.CircularImage;

import java.util.List;

/**
 * 老师信息的adapter
 */
public class TeacherInfosAdapter extends BaseAdapter{
	private List<TeacherInfo> list;
	private Context context;
	private LayoutInflater inflater;
	
	public TeacherInfosAdapter(Context context,List<TeacherInfo> list){
		this.context=context;
		this.list=list;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder holder=null;
		// Only a new row needs inflating and the child lookups; a recycled row already carries its
		// holder in the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.teacher_info_item, null);
            holder=new ViewHolder();
            holder.handImg=(CircularImage) convertView.findViewById(R.id.teacher_icon_img);
            holder.teacherNameTv=(TextView) convertView.findViewById(R.id.teacher_name_tv);
            holder.teacherLvTv=(TextView) convertView.findViewById(R.id.teacher_lv_tv);
            holder.universityNameTv=(TextView) convertView.findViewById(R.id.university_name_tv);
            convertView.setTag(holder);
		}else{
            holder=(ViewHolder) convertView.getTag();
		}

        // Both texts are set on every call, overwriting values left by whichever teacher the
        // recycled row last showed.
        holder.teacherNameTv.setText(list.get(position).getTeachername());
        holder.universityNameTv.setText(list.get(position).getOrganization());
		return convertView;
	}

    static class ViewHolder{
        CircularImage handImg;//老师头像啊
        TextView teacherNameTv;//老师名字啊
        TextView teacherLvTv;//老师的等级啊
        TextView universityNameTv;//老师的单位啊
    }
}
