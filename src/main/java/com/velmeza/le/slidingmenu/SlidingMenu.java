/*
 * Stacks two full-size frames, the menu frame under the content frame, and opens the menu by
 * moving the content's translationX instead of laying it out again. menuShowing is the one state
 * every method reads. Slides, size changes and touch handling all put the content at openOffset()
 * when it is true and at 0 when it is false.
 */
package com.velmeza.le.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu behind the content: holds a "behind" (menu) view and an "above" (content) view.
 * showMenu slides the content right by (width - behindOffset) so the menu shows in the freed
 * space; showContent slides it back. While the menu shows, a tap on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
	private static final int ANIMATION_MS = 250;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, behind, false));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** Width in px of the content strip that stays visible while the menu shows. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		((LayoutParams) behind.getLayoutParams()).rightMargin = px;
		behind.requestLayout();
		if (menuShowing) {
			above.setTranslationX(openOffset());
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slide();
	}

	public void showContent() {
		menuShowing = false;
		slide();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private float openOffset() {
		// Clamped at 0, so an offset wider than the view does not push the content left.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slide() {
		final float target = menuShowing ? openOffset() : 0;
		// Cancelled so that the newest call decides where the content ends.
		above.animate().cancel();
		// The view is not laid out yet, so the content jumps straight to the target; onSizeChanged
		// places it again once the width is known.
		if (getWidth() == 0) {
			above.setTranslationX(target);
			behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
			return;
		}
		above.animate().translationX(target).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Reads menuShowing when the slide ends, so the menu frame is hidden only if the
				// menu is still closed at that moment.
				behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		above.animate().cancel();
		// A size change such as a rotation changes openOffset too, so the content is placed again
		// at once, without animation.
		above.setTranslationX(menuShowing ? openOffset() : 0);
		behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// while the menu shows, touches on the content strip belong to this view
		return (menuShowing && ev.getX() >= above.getTranslationX()) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing) {
			return super.onTouchEvent(ev);
		}
		// Only a release on the content strip closes the menu. Touches elsewhere are still
		// consumed while the menu shows.
		if (ev.getAction() == MotionEvent.ACTION_UP && ev.getX() >= above.getTranslationX()) {
			showContent();
		}
		return true;
	}
}
