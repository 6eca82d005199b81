/*
 * Feeds a list of top-level comments into rows that show the poster's avatar, name, time and text,
 * a line of praising users' names and a nested list of replies. getView builds each row from
 * scratch. It loads the avatar through VolleyLoadImg and wraps each praising name in a blue
 * PraiseClickableSpan that shows the name in a toast when tapped. It then hands the entry's reply
 * list to a separate CommentListViewAdapter. The comment list is held by reference, so its
 * contents when a row is drawn decide what is shown.
 */
package com.velmeza.le.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeza.la.R;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;
import com.velmeza.le.views.CommentListView;

import java.util.List;

public class PadCommentListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CommentInfo> commentInfos;
    private VolleyLoadImg volleyLoadImg;//获取网络图片类

    /**
     * One VolleyLoadImg is created here and shared by the avatar loads of every row.
     */
    public PadCommentListViewAdapter(Context context, List<CommentInfo> commentInfos) {
        this.context = context;
        this.commentInfos = commentInfos;
        inflater= LayoutInflater.from(context);
        volleyLoadImg =new VolleyLoadImg(context);
    }

    @Override
    public int getCount() {
        return commentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return commentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it does not follow an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is discarded, so nothing
        // set for an earlier row, such as praise text or clickability, carries over into this one.
        convertView = inflater.inflate(R.layout.padlistview_main_item,null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        viewHolder.contentTv = (TextView) convertView.findViewById(R.id.contnt_tv);
        viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.praiseTv = (TextView) convertView.findViewById(R.id.tv_comment_head);
        viewHolder.mListView = (CommentListView) convertView.findViewById(R.id.lv_item_listView);
        viewHolder.reportBtn = (ImageButton) convertView.findViewById(R.id.report_btn);
        viewHolder.praiseIv = (ImageView) convertView.findViewById(R.id.iv_praise_img);
        viewHolder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
        convertView.setTag(viewHolder);
        //头像
        volleyLoadImg.loadImg(viewHolder.headImg, commentInfos.get(position).getPic());

        // A null praise list leaves praiseTv with the layout's own text.
        if (commentInfos.get(position).getPraise()!=null){
            // The praise list is fetched again from the entry on each pass. An empty list leaves
            // the layout's text as it is.
            for (int i = 0; i < commentInfos.get(position).getPraise().size(); i++) {
                String name = commentInfos.get(position).getPraise().get(i).getFromUserName();
                System.out.println("name:" + name);
                SpannableString spanPraise = new SpannableString(name);
                ClickableSpan clickFrom = new PraiseClickableSpan(name, context);

                // The span covers the whole name, so tapping any character of it shows the toast
                // for that name.
                spanPraise.setSpan(clickFrom, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The first name replaces the text and names 2 to 10 are appended after a comma.
                // At the 11th entry the total count is appended and the loop stops. For example,
                // 15 praises show 10 names, then "等15人".
                if (i ==0)
                {
                    viewHolder.praiseTv.setText(spanPraise);
                }else if (i>0 && i<10)
                {
                    viewHolder.praiseTv.append(",");
                    viewHolder.praiseTv.append(spanPraise);
                }else
                {
                    viewHolder.praiseTv.append("等"+commentInfos.get(position).getPraise().size()+"人");
                    break;
                }

            }
        }
        //给praiseTv 设置可见
        viewHolder.praiseTv.setVisibility(View.VISIBLE);

        //已点赞的用户不可重复点赞
        if (commentInfos.get(position).getIspraise() == 1)
        {
            // Only the already-praised case is set here. For any other value the view keeps the
            // clickability it has from the layout, which holds because the row is always freshly
            // inflated.
            viewHolder.praiseIv.setClickable(false);
        }

        viewHolder.nameTv.setText(commentInfos.get(position).getName());
        viewHolder.timeTv.setText(commentInfos.get(position).getTime());
        viewHolder.contentTv.setText(commentInfos.get(position).getText());
        // Each row gets its own CommentListViewAdapter over the entry's reply list, built anew on
        // every getView call.
        viewHolder.mListView.setAdapter(new CommentListViewAdapter(context,commentInfos.get(position).getComment()));
        return convertView;
    }

    class PraiseClickableSpan extends ClickableSpan {
        String from;
        Context context;
        public PraiseClickableSpan(String from, Context context) {
            this.from = from;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super replaces ClickableSpan's default link styling, so
            // the name is drawn blue without an underline.
            ds.setColor(Color.BLUE);
        }

        @Override
        public void onClick(View widget) {
            Toast.makeText(context, from, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the child views looked up for one row; it is tagged on the row, but getView never
     * reads it back.
     */
    public class ViewHolder {
        private CircularImage headImg;//头像
        private TextView nameTv;//发言人名字
        private TextView contentTv;
        private TextView timeTv;//发言时间
        private CommentListView mListView;//子评论列表
        private ImageButton reportBtn;//举报按钮
        private ImageView praiseIv;//点赞按钮
        private TextView praiseTv;//点赞
    }
}
