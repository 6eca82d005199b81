/*
 * Renders the replies under one comment. Each row is built from a ReportInfo as the sender's name,
 * optionally "回复" and the target's name, then the reply text. Both names are ClickableSpans drawn
 * in blue that show the name in a toast when tapped.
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
import android.widget.TextView;
import android.widget.Toast;

import com.velmeza.la.R;
import com.velmeza.le.base.ReportInfo;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {
	private static final String TAG = "CommentListViewAdapter";
	private LayoutInflater inflater;
	private List<ReportInfo> reports;
	private Context context;

	private String str;
	private int number;
	private String text;

	public CommentListViewAdapter(Context context, List<ReportInfo> reports) {
		this.context = context;
		this.reports = reports;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 回复内容Viewholder
	 * 
	 * */
	public class ViewHolder {
		private TextView commentView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// convertView is not reused: every call inflates and tags a new row, so the holder is
		// never read back.
		convertView = inflater.inflate(R.layout.listview_comment_item, null);
		holder = new ViewHolder();
		holder.commentView = (TextView) convertView
				.findViewById(R.id.tv_comment_text);
		convertView.setTag(holder);
		if (reports.size() > 0) {

			final String from = reports.get(position).getFromUserName();
			final String to = reports.get(position).getTargetUserName();
			// A null sender name throws here; the span set below covers the whole name, from 0 to
			// its length.
			SpannableString spanFrom = new SpannableString(from);

			ClickableSpan clickTo = new ToClickableSpan(to, context);
			ClickableSpan clickFrom = new FromClickableSpan(from, context);

			spanFrom.setSpan(clickFrom, 0, from.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// TypeID "1" gives "from: text" and "2" gives "from 回复 to: text". For example, sender
			// A, target B and text hi give "A 回复 B: hi". Any other type leaves the inflated text
			// view unchanged.
			if ("1".equals(reports.get(position).getTypeID())) {
				holder.commentView.setText(spanFrom);
				holder.commentView.append(": ");
				holder.commentView.append(reports.get(position).getTEXT());
			} else if ("2".equals(reports.get(position).getTypeID())) {

				// The target span is built only in the reply case, so a null target name throws
				// only for type 2.
				SpannableString spanTo = new SpannableString(to);
				spanTo.setSpan(clickTo, 0, to.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.commentView.setText(spanFrom);
				holder.commentView.append(" 回复 ");
				holder.commentView.append(spanTo);
				holder.commentView.append(": ");
				holder.commentView.append(reports.get(position).getTEXT());
			}

		}

		return convertView;
	}

	/**
	 * 点击被回复者的名字 spannable 的响应
	 * */
	class ToClickableSpan extends ClickableSpan {
		String content;
		Context context;

		public ToClickableSpan(String content, Context context) {
			this.content = content;
			this.context = context;
		}

		/**
		 * Only sets the colour and skips ClickableSpan's default drawing, which would also
		 * underline the name.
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

	/**
	 * 点击回复者的名字的响应
	 * */
	class FromClickableSpan extends ClickableSpan {
		String content;
		Context context;

		public FromClickableSpan(String content, Context context) {
			this.content = content;
			this.context = context;
		}

		/**
		 * Same toast behaviour as ToClickableSpan, but it shows the sender's name.
		 */
		@Override
		public void onClick(View widget) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 设置颜色
			ds.setColor(Color.BLUE);
		}

	}

}
