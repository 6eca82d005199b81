/*
 * Renders top-level comments for CourseCommentFragment. Each row shows the avatar, name, time and
 * text, a line of users who praised the comment, and a nested CommentListView of replies fed by
 * CommentListViewAdapter. Taps go back to the fragment: the report button and reply rows call
 * startReport, and the praise icon calls addPraise unless the user has already praised.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeza.la.R;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.base.ReportInfo;
import com.velmeza.le.ui.fragment.CourseCommentFragment;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;
import com.velmeza.le.views.CommentListView;

import java.util.List;

/**
 * 主 评论信息Adapter
 * */
public class MainListViewAdapter extends BaseAdapter {

	private List<CommentInfo> commentInfos;

	private LayoutInflater inflater;

	/**
	 * Supplies the Activity for inflating, image loading and toasts, and receives the reply and
	 * praise callbacks.
	 */
	private CourseCommentFragment fragment;

	private VolleyLoadImg volleyLoadImg;

	public MainListViewAdapter(CourseCommentFragment frgment,
			List<CommentInfo> commentInfos

	) {

		this.fragment = frgment;
		this.commentInfos = commentInfos;

		inflater = LayoutInflater.from(frgment.getActivity());
		
		volleyLoadImg=new VolleyLoadImg(frgment.getActivity());
	}

	public int getCount() {
		return commentInfos.size();
	}

	public Object getItem(int position) {
		return commentInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    /**
     *  主评论信息 Viewholder
     * */
	public class ViewHolder {

		private TextView nameTv;

		private CircularImage headImg;

		private TextView contentTv;

		private TextView timeTv;

		private TextView praiseTv;

		private ImageButton reportBtn;

		private ImageView praiseIv;

		private CommentListView mListView;
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getView(final int index, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// convertView is not reused; each call inflates a new row, so no row keeps state from
		// another comment.
		convertView = inflater.inflate(R.layout.listview_main_item, null);
		holder = new ViewHolder();

		holder.nameTv = ((TextView) convertView.findViewById(R.id.name_tv));

		holder.contentTv = ((TextView) convertView.findViewById(R.id.contnt_tv));

		holder.timeTv = ((TextView) convertView.findViewById(R.id.tv_time));

		holder.praiseTv = ((TextView) convertView
				.findViewById(R.id.tv_comment_head));

		holder.mListView = ((CommentListView) convertView
				.findViewById(R.id.lv_item_listView));

		holder.reportBtn = ((ImageButton) convertView
				.findViewById(R.id.report_btn));

		holder.praiseIv = (ImageView) convertView.findViewById(R.id.iv_praise_img);
		holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
		convertView.setTag(holder);
		
		/**头像**/
		volleyLoadImg.loadImg(holder.headImg, commentInfos.get(index).getPic());

		/**
		 * 点赞信息
		 * */
		if (commentInfos.get(index).getPraise() != null) {

			// Builds the praise line. Index 0 sets the text, indices 1 to 9 append a comma and the
			// name, and index 10 appends "等N人" with the full count and stops. With 12 praisers
			// this shows ten names and then "等12人"; with none, the layout's own text stays.
			for (int i = 0; i < commentInfos.get(index).getPraise().size(); i++) {
				String name = commentInfos.get(index).getPraise().get(i)
						.getFromUserName();
				System.out.println("name:"+name);
				SpannableString spanPraise = new SpannableString(name);

				ClickableSpan clickableSpan = new PraiseClickableSpan(
						name, fragment.getActivity());
				spanPraise.setSpan(clickableSpan, 0, name.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (i == 0)
					holder.praiseTv.setText(spanPraise);
				else if (i > 0 && i < 10) {
					holder.praiseTv.append(",");
					holder.praiseTv.append(spanPraise);
				} else {
					holder.praiseTv.append("等"
							+ commentInfos.get(index).getPraise().size() + "人");
					break;
				}
			}
		}
		 holder.praiseTv.setVisibility(View.VISIBLE);
		
		// Marks an already-praised comment as not clickable. Setting the click listener below
		// makes the view clickable again, so the check inside onClick is what blocks a repeat
		// praise.
		if (commentInfos.get(index).getIspraise() == 1) {
			holder.praiseIv.setClickable(false);
		}

		holder.nameTv.setText(commentInfos.get(index).getName());
		holder.timeTv.setText(commentInfos.get(index).getTime());
		holder.contentTv.setText(commentInfos.get(index).getText());

		// 每个评论就是一个Listview

		holder.mListView.setAdapter(new CommentListViewAdapter(fragment
				.getActivity(), commentInfos.get(index).getComment()));
		// A reply to the comment itself passes no target user id, the comment id and a fixed
		// prompt.
		holder.reportBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.startReport(null,
						commentInfos.get(index).getId(), "我也说一句");

			}
		});

		holder.mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes this comment's reply list, so the new reply is addressed to
				// that reply's sender. For example, sender B gives the prompt "回复 B:".
				fragment.startReport(
						commentInfos.get(index).getComment().get(position)
								.getFromUserID(), commentInfos.get(index)
								.getId(),
						"回复 "
								+ commentInfos.get(index).getComment()
										.get(position).getFromUserName() + ":");

			}
		});

		holder.praiseIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentInfos.get(index).getIspraise() != 1) {
					fragment.addPraise(commentInfos.get(index).getId());
				}

			}
		});
		return convertView;
	}

	// **点赞****/
	class PraiseClickableSpan extends ClickableSpan {
		String content;
		Context context;

		public PraiseClickableSpan(String content, Context context) {
			this.content = content;
			this.context = context;
		}

		/**
		 * Draws praiser names in blue without the default link underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// 设置颜色
			ds.setColor(Color.BLUE);
		}

		@Override
		public void onClick(View widget) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

		}

	}

}
