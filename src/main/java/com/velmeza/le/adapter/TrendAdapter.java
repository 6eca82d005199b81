/*
 * Shows one line of text per entry of a String array, falling back to the index_item_tips resource
 * array when the caller passes null. Rows are reused through a ViewHolder kept in the view's tag.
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
 * 首页热点资讯面板
 */
public class TrendAdapter extends BaseAdapter{
	private Context context;
	private String[] infos;
	private LayoutInflater inflater;
	
	public TrendAdapter(Context context,String[] list){
		super();
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// After this branch infos is never null, since null input is replaced by the resource
		// array. An empty array yields an empty list.
		if(list==null){
			infos=context.getResources().getStringArray(R.array.index_item_tips);
		}else {
			infos=list;
		}
	}
	
	@Override
	public int getCount() {
		return infos.length;
	}

	@Override
	public Object getItem(int position) {
		return infos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.list_info_item, null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.list_info_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(infos!=null&&infos.length>0){
			// Any position the list asks for is a valid index, because getCount returns the
			// array's length.
			holder.name.setText(infos[position]);
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView name;
	}
}
