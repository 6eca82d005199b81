/*
 * Fills a home-page grid with one cell per entry of the index_item_zone string array. Each cell
 * gets its name and the icon at the same index of index_item_image, and cells 0 to 2 also show
 * student, teacher or course counts from a BaseInfo. The first three positions share the course
 * layout, and position 3 uses the news layout.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.BaseInfo;

public class MyGridAdapter extends BaseAdapter {

    /**
     * These values serve both as view-type ids and as the grid positions they belong to.
     */
    private int STUDENT = 0;
    private int TEACHER = 1;
    private int COURSE = 2;
    private int NEWS = 3;
    private LayoutInflater inflater;
    private String[] indexGridNames = null;
    private BaseInfo data;

    /**
     * Leaves the name array and inflater null, so getCount and getView fail on an adapter built
     * this way.
     */
    public MyGridAdapter() {
    }

    public MyGridAdapter(Context context, BaseInfo baseinfo) {
        inflater = LayoutInflater.from(context);
        indexGridNames = context.getResources().getStringArray(
                R.array.index_item_zone);
        data = baseinfo;
    }

    public int getCount() {
        return indexGridNames.length;
    }

    public Object getItem(int position) {
        return indexGridNames[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, here 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond 3 reuse the NEWS type, so they can be given a recycled news cell.
        return position == 0 ? STUDENT : position == 1 ? TEACHER
                : position == 2 ? COURSE : position == 3 ? NEWS : NEWS;
    }

    class Holder {
        TextView texttitle;
        TextView textitem1;
        TextView textitem2;
        TextView textlabel;
        TextView textitem3;
        TextView textitem4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view comes only from a cell of the same view type, so its tagged holder
        // already has the fields this position uses.
        if (convertView == null) {
            holder = new Holder();
            if (position == STUDENT) {
                convertView = inflater.inflate(R.layout.my_gridview_course_item,
                        null);
                holder.textlabel = (TextView) convertView
                        .findViewById(R.id.text_item2);
            } else if (position == TEACHER) {
                convertView = inflater.inflate(R.layout.my_gridview_course_item,
                        null);
                holder.textlabel = (TextView) convertView
                        .findViewById(R.id.text_item2);
            } else if (position == COURSE) {
                convertView = inflater.inflate(R.layout.my_gridview_course_item,
                        null);
                holder.textlabel = (TextView) convertView
                        .findViewById(R.id.text_item2);
            } else if (position == NEWS) {
                convertView = inflater.inflate(R.layout.my_gridview_news_item,
                        null);
                holder.textitem3 = (TextView) convertView
                        .findViewById(R.id.text_value3);
                holder.textitem4 = (TextView) convertView
                        .findViewById(R.id.text_value4);
            } else {
                convertView = inflater.inflate(R.layout.my_gridview_news_item,
                        null);
            }

            // These three views are looked up whichever branch inflated the layout.
            holder.texttitle = (TextView) convertView.findViewById(R.id.title);
            holder.textitem1 = (TextView) convertView
                    .findViewById(R.id.text_value1);
            holder.textitem2 = (TextView) convertView
                    .findViewById(R.id.text_value2);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Context context = convertView.getContext();
        holder.texttitle.setText(indexGridNames[position]);
        TypedArray images = convertView.getContext().getResources()
                .obtainTypedArray(R.array.index_item_image);
        // getResourceId returns -1 when the array has no resource at this position, and
        // getDrawable(-1) then throws, so the image array needs an entry for every name.
        int resID = images.getResourceId(position, -1);
        // Recycles the TypedArray right after reading the id, as the API requires.
        images.recycle();

        Drawable icon = context.getResources().getDrawable(resID);
        if (icon != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // set first.
            icon.setBounds(0, 0, icon.getMinimumWidth(),
                    icon.getMinimumHeight());
            holder.texttitle.setCompoundDrawablePadding(20);
            holder.texttitle.setCompoundDrawables(icon, null, null, null);
        }
        // With no BaseInfo, only titles and icons are shown. With one, positions 0 to 2 get a
        // total, a second count and the matching label; for example, teacher counts 120 and 35
        // show "120", "35" and "在线：". Position 3 and beyond are not filled here.
        if (data != null) {
            if (position == STUDENT) {
                holder.textitem1.setText(data.getStu_count() + "");
                holder.textitem2.setText(data.getStu_online_count() + "");
                holder.textlabel.setText("在线：");
            } else if (position == TEACHER) {
                holder.textitem1.setText(data.getTea_count() + "");
                holder.textitem2.setText(data.getTea_online_count() + "");
                holder.textlabel.setText("在线：");
            } else if (position == COURSE) {
                holder.textitem1.setText(data.getCourse_count() + "");
                holder.textitem2.setText(data.getTermcourse_count() + "");
                holder.textlabel.setText("在学：");
            }
        }
        return convertView;
    }
}
