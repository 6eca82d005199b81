/*
 * Holds a queue of up to MAX words. go2Show turns the whole queue into TextViews placed for the
 * current size and then empties it, so each batch must be fed again before the next show. A
 * go2Show that runs before the view has a size is parked in pendingShow and replayed from
 * onSizeChanged. Each word gets its own horizontal band of height/n, so no two words share a row.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tag cloud: keywords fed with feedKeyword are shown by go2Show as TextViews scattered over the
 * view, one per row at a random x, in random sizes and colours. A click on a word goes to the
 * item click listener (the TextView is the clicked view).
 */
public class KeywordsFlow extends FrameLayout {
	/**
	 * Caps the queue; feedKeyword refuses anything beyond it.
	 */
	public static final int MAX = 10;
	/** go2Show type: the words fly in from the centre. */
	public static final int ANIMATION_IN = 1;

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private View.OnClickListener itemClickListener;
	/**
	 * The animation type of a go2Show that arrived before layout, or -1 when none waits. Only the
	 * latest such call is kept.
	 */
	private int pendingShow = -1;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/** Queues a keyword for the next go2Show; false when MAX are already queued. */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		keywords.add(keyword);
		return true;
	}

	/** Replaces the shown words by the queued ones; ANIMATION_IN animates them in. */
	public void go2Show(int animType) {
		// Positions come from getWidth and getHeight, which are 0 before the first layout. The
		// queue is left intact so that the replay shows the same words.
		if (getWidth() == 0 || getHeight() == 0) {
			pendingShow = animType;
			return;
		}
		// Words from the previous show are removed even when the queue is empty, so showing no
		// words clears the view.
		removeAllViews();
		int n = keywords.size();
		for (int i = 0; i < n; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(keywords.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + random.nextInt(10));
			tv.setTextColor(Color.rgb(40 + random.nextInt(160), 40 + random.nextInt(160), 40 + random.nextInt(160)));
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setOnClickListener(itemClickListener);
			// Passing the UNSPECIFIED mode as a whole spec asks for the natural size, which is
			// needed before the view is added in order to pick a position that fits.
			tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// x lies in [0, width - textWidth), so the word stays inside the view. The max(1, ...)
			// keeps nextInt's bound positive for a word wider than the view, which then lands at
			// 0.
			int x = random.nextInt(Math.max(1, getWidth() - tv.getMeasuredWidth()));
			// Centres the word in band i. With height 500 and n = 5, band 2 is centred at 250, so
			// a 40px-tall word gets y = 230.
			int y = (int) ((i + 0.5f) * getHeight() / n - tv.getMeasuredHeight() / 2f);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = x;
			// A word taller than its band gets a negative y in band 0; it is clamped to the top
			// edge.
			lp.topMargin = Math.max(0, y);
			addView(tv, lp);
			if (animType == ANIMATION_IN) {
				AnimationSet set = new AnimationSet(true);
				// The move starts at the offset from the word's centre to the view's centre and
				// ends at 0. Each word flies out from the middle to its place while it grows from
				// nothing and fades in.
				set.addAnimation(new TranslateAnimation(getWidth() / 2f - x - tv.getMeasuredWidth() / 2f, 0,
						getHeight() / 2f - lp.topMargin - tv.getMeasuredHeight() / 2f, 0));
				set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
				set.addAnimation(new AlphaAnimation(0f, 1f));
				set.setDuration(duration);
				tv.startAnimation(set);
			}
		}
		keywords.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change to zero is skipped, since a replay then would only park again.
		if (pendingShow >= 0 && w > 0 && h > 0) {
			final int type = pendingShow;
			pendingShow = -1;
			// Posted rather than called at once, so the children are added after the current
			// layout pass instead of during it.
			post(new Runnable() {
				@Override
				public void run() {
					go2Show(type);
				}
			});
		}
	}
}
