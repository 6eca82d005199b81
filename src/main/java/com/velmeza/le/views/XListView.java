/*
 * All gesture logic sits in onTouchEvent. Each ACTION_MOVE compares the raw y with the previous
 * one: it grows the header while the first row is on screen and adds upward drag to pullUp while
 * the last row is. Any other action ends the gesture and decides whether a refresh or a load
 * starts. The header's height is its layout height, changed only through setHeaderHeight, which
 * also rewrites its hint. refreshing and loadingMore block a second start until the app calls
 * stopRefresh or stopLoadMore.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeza.la.R;

/**
 * ListView with pull to refresh (a header that grows while the list top is pulled down) and load
 * more (a footer, shown when pull-load is enabled, that loads on a tap or on a pull up at the
 * end). Both report to the IXListViewListener; without one, pulling does nothing.
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this, so the header grows 1px for every 1.8px pulled; a 108px
	 * drag opens it 60px.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	private final View footer;
	private final View footerContent;
	private final View footerProgress;
	private final TextView footerHint;
	/**
	 * 60dp: a header taller than this on release starts a refresh, and it is then held at exactly
	 * this height while refreshing.
	 */
	private final int refreshHeight;
	/**
	 * 50dp of upward drag at the end of the list arms a load for the release.
	 */
	private final int loadMoreDistance;

	/**
	 * -1 means no gesture is running. The next event of any kind starts from its own y, so a first
	 * move without a down gives a delta of 0.
	 */
	private float lastY = -1;
	/**
	 * The upward distance dragged at the list end in this gesture; it is reset on each down and at
	 * each end of a gesture.
	 */
	private float pullUp;
	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = true;
	private boolean refreshing;
	private boolean loadingMore;
	private String refreshTime;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		// Passes the platform list style, so a list made in code looks like a plain ListView.
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float dp = getResources().getDisplayMetrics().density;
		refreshHeight = (int) (60 * dp);
		loadMoreDistance = (int) (50 * dp);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = (TextView) inflater.inflate(R.layout.xlistview_header, this, false);
		// Height 0 hides the header until a pull. headerHeight reads this value back, so these
		// layout params must keep an explicit pixel height.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so the header takes no clicks. It is still position 0, which is
		// why a pull checks getFirstVisiblePosition() == 0.
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Sets the first hint text before any touch happens.
		updateHeader();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Closes a header left open; a refresh already running still needs stopRefresh to
			// clear refreshing.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Also ends any load and puts the footer back to its idle hint, which is how stopLoadMore
		// resets it.
		loadingMore = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** Ends a refresh started by a pull: the header closes. */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/** Ends a load started from the footer. */
	public void stopLoadMore() {
		// Acts only while a load runs, so a stray call leaves the footer alone.
		if (loadingMore) {
			setPullLoadEnable(enablePullLoad);
		}
	}

	/** Time shown in the header as the last update. */
	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader();
	}

	private void startLoadMore() {
		// The footer tap and the pull-up release both come here, so a second trigger during a load
		// is dropped; with no listener nothing starts.
		if (!enablePullLoad || loadingMore || listener == null) {
			return;
		}
		loadingMore = true;
		footerHint.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		listener.onLoadMore();
	}

	private int headerHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from an upward drag clamp to 0.
		header.getLayoutParams().height = Math.max(0, height);
		header.requestLayout();
		updateHeader();
	}

	private void updateHeader() {
		// The loading text wins over the height test. Past refreshHeight the hint tells the user
		// that letting go will refresh.
		int hint = refreshing ? R.string.xlistview_header_hint_loading
				: headerHeight() > refreshHeight ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal;
		String text = getContext().getString(hint);
		if (refreshTime != null) {
			text += "\n" + getContext().getString(R.string.xlistview_header_last_time) + refreshTime;
		}
		header.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Once the header is open, moves in either direction resize it, so the user can push
			// it shut again. Opening needs a downward move while the top row shows.
			if (enablePullRefresh && listener != null && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (headerHeight() + deltaY / OFFSET_RATIO));
				setSelection(0);
				// Returning before super keeps ListView from scrolling under the pull, and
				// setSelection(0) above keeps the header pinned at the top.
				return true;
			}
			// deltaY < 0 is an upward move, and pullUp adds its size. Moves of -30 and -25 give
			// 55, past the 50dp mark at density 1, so the hint turns to ready. This branch does
			// not return, so the list still scrolls.
			if (enablePullLoad && listener != null && !loadingMore && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				pullUp -= deltaY;
				footerHint.setText(pullUp > loadMoreDistance ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture.
			lastY = -1;
			if (headerHeight() > 0 && !refreshing) {
				// Only a real ACTION_UP past the threshold refreshes; a cancel or a short pull
				// lets the header spring shut.
				if (headerHeight() > refreshHeight && listener != null && ev.getAction() == MotionEvent.ACTION_UP) {
					// refreshing is set before setHeaderHeight, so the hint it writes is the
					// loading text.
					refreshing = true;
					setHeaderHeight(refreshHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// pullUp is reset below whether or not a load started, so the next gesture counts from
			// zero.
			if (pullUp > loadMoreDistance && ev.getAction() == MotionEvent.ACTION_UP) {
				startLoadMore();
			}
			pullUp = 0;
			break;
		}
		// Every path except an active header pull also hands the event to ListView, which keeps
		// normal scrolling and item clicks working.
		return super.onTouchEvent(ev);
	}
}
