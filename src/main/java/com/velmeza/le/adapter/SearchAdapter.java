/*
 * Binds SearchItem rows into layout_searchitem, caching each row's four child views in a
 * ViewHolder on the row's tag, so a recycled row skips the findViewById lookups. The image loader
 * is made on the first getView from the parent's context, since the constructor takes none. That
 * one loader then serves every later row.
 */
package com.velmeza.le.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.SearchInfo.SearchItem;
import com.velmeza.le.util.VolleyLoadImg;

import java.util.List;

/**
 * Search results: picture, name and two lines of figures per item. The list is the caller's
 * own; it refreshes on notifyDataSetChanged.
 */
public class SearchAdapter extends BaseAdapter {
	private List<SearchItem> items;
	private VolleyLoadImg loadImg;

	public SearchAdapter(List<SearchItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_searchitem, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.value1 = (TextView) convertView.findViewById(R.id.tv_value1);
			holder.value2 = (TextView) convertView.findViewById(R.id.tv_value2);
			// The tag is what the else branch reads back when this row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (loadImg == null) {
			loadImg = new VolleyLoadImg(parent.getContext());
		}
		SearchItem item = items.get(position);
		// Cleared first so a recycled row does not keep the earlier item's picture until loadImg
		// sets this one.
		holder.img.setImageDrawable(null);
		loadImg.loadImg(holder.img, item.getImg());
		holder.name.setText(item.getName());
		holder.value1.setText(item.getValue1());
		holder.value2.setText(item.getValue2());
		return convertView;
	}

	/**
	 * The row's views, found once when the row is inflated.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView value1;
		TextView value2;
	}
}
