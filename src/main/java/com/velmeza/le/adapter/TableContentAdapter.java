/*
 * Shows table rows of four text columns, colours them by the sign of the fourth column and
 * highlights one selected row. Each row is a String array read at indexes 0 to 3. The fourth value
 * is parsed as an integer, so it must hold a plain integer string or Integer.valueOf throws
 * NumberFormatException. setSelectItem stores the highlighted position, and that position is
 * applied the next time getView draws the row.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;

import java.util.List;

public class TableContentAdapter extends BaseAdapter{
    private Context context;
    private List<String[]> content;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public TableContentAdapter(Context context,List<String[]> content){
        this.context=context;
        this.content=content;
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row, so colours and a background set for an earlier row never
        // leak into this one.
        convertView = inflater.inflate(R.layout.content_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.zeroTv = (TextView) convertView.findViewById(R.id.zero_tv);
        viewHolder.oneTv = (TextView) convertView.findViewById(R.id.one_tv);
        viewHolder.twoTv = (TextView) convertView.findViewById(R.id.two_tv);
        viewHolder.thrTv = (TextView) convertView.findViewById(R.id.thr_tv);
        convertView.setTag(viewHolder);
        // 填充数据
        viewHolder.zeroTv.setText(content.get(position)[0]);
        viewHolder.oneTv.setText(content.get(position)[1]);
        viewHolder.twoTv.setText(content.get(position)[2]);
        viewHolder.thrTv.setText(content.get(position)[3]);

        int value = Integer.valueOf(content.get(position)[3]).intValue();
        // Negative values turn columns 1 to 3 green, e.g. "-3" stays "-3". Positive values also
        // get a plus sign, e.g. "5" becomes "+5" in red. Zero keeps the layout's default colours.
        if (value < 0)
        {
            viewHolder.oneTv.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.twoTv.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.thrTv.setTextColor(context.getResources().getColor(R.color.green));
        }else if (value >0)
        {
            viewHolder.thrTv.setText("+" + content.get(position)[3].toString() + "");
            viewHolder.oneTv.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.twoTv.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.thrTv.setTextColor(context.getResources().getColor(R.color.red));
        }
        // 为了对 ListView 里的条目的点击进行判断，给当前操作的 convertView 设置不同的背景色
        if (position == selectItem)
        {
            // The highlight colour comes from a static field on AppContext and is read each time a
            // row is drawn.
            convertView.setBackgroundColor(AppContext.padpentagoncolor);
        }else
        {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    /**
     * 此方法用来在外部对当前操作的 convertView 进行重新设置
     */
    public void setSelectItem(int currentPosition){
        // Only stores the position; rows already on screen change colour when they are next drawn.
        this.selectItem = currentPosition;
    }

    static class ViewHolder{
        TextView zeroTv;
        TextView oneTv;
        TextView twoTv;
        TextView thrTv;
    }
}
