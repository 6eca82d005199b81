/*
 * Binds teachers who issued warnings to rows that show name, email, organization and an activity
 * star icon, reusing rows through a ViewHolder kept in the view's tag. The activity value picks
 * one of six star drawables, which is placed at the right end of the level text view. Because
 * every branch sets an icon, a recycled row never keeps the previous teacher's stars.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 * 发出警告的老师的adapter
 */
public class TeacherWarnsAdapter extends BaseAdapter{
	private List<TeacherInfo> list;
	private Context context;
	private LayoutInflater inflater;
	
	public TeacherWarnsAdapter(Context context,List<TeacherInfo> list){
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
		// Inflation and the five lookups happen only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.teacher_list_item, null);
            holder=new ViewHolder();
            holder.handImg=(CircularImage) convertView.findViewById(R.id.teacher_icon_img);
            holder.teacherNameTv=(TextView) convertView.findViewById(R.id.teacher_name_tv);
            holder.teacherEmailTv=(TextView) convertView.findViewById(R.id.teacher_email_tv);
            holder.teacherLvTv=(TextView) convertView.findViewById(R.id.teacher_lv_tv);
            holder.universityNameTv=(TextView) convertView.findViewById(R.id.university_name_tv);
            convertView.setTag(holder);
		}else{
            holder=(ViewHolder) convertView.getTag();
		}

        holder.teacherNameTv.setText(list.get(position).getTeachername());
        // Email is set on every call like the other texts, so a recycled row does not show a stale
        // address.
        holder.teacherEmailTv.setText(list.get(position).getTeacheremail());
        holder.universityNameTv.setText(list.get(position).getOrganization());

        Drawable drawable;
        // The value is cast to int before matching, so a fractional value is cut toward zero, e.g.
        // 4.9 picks starlevel_4. Anything outside 0 to 5, such as 7 or -1, falls to the default
        // and shows starlevel_0.
        switch((int)list.get(position).getActivity()){
            case 0:
                drawable=context.getResources().getDrawable(R.drawable.starlevel_0);
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have empty bounds and not appear. The minimum width and height
                // give it its natural size.
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The third argument is the right-hand slot; the left, top and bottom slots are
                // cleared.
                holder.teacherLvTv.setCompoundDrawables(null,null,drawable,null);
                break;
            case 1:
                drawable=context.getResources().getDrawable(R.drawable.starlevel_1);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.teacherLvTv.setCompoundDrawables(null,null,drawable,null);
                break;
            case 2:
                drawable=context.getResources().getDrawable(R.drawable.starlevel_2);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.teacherLvTv.setCompoundDrawables(null,null,drawable,null);
                break;
            case 3:
                drawable=context.getResources().getDrawable(R.drawable.starlevel_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.teacherLvTv.setCompoundDrawables(null,null,drawable,null);
                break;
            case 4:
                drawable=context.getResources().getDrawable(R.drawable.starlevel_4);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.teacherLvTv.setCompoundDrawables(null,null,drawable,null);
                break;
            case 5:
                drawable=context.getResources().getDrawable(R.drawable.starlevel_5);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.teacherLvTv.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
               drawable=context.getResources().getDrawable(R.drawable.starlevel_0);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.teacherLvTv.setCompoundDrawables(null, null, drawable, null);
                break;
        }
		return convertView;
	}

    static class ViewHolder{
        CircularImage handImg;//老师头像啊
        TextView teacherNameTv;//老师名字啊
        TextView teacherEmailTv;//老师的email
        TextView teacherLvTv;//老师的等级啊
        TextView universityNameTv;//老师的单位啊
    }
}
