/*
 * Base for RelativeLayouts that act as their own click listeners and report title and content
 * clicks through a custom listener interface. Subclasses call init(context) to keep the context
 * and apply the light background, and they receive the listener through setOnClickListener.
 */
package com.velmeza.le.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout implements
		View.OnClickListener {

	protected OnClickListener onClickListener;
	protected Context context;

	public BaseRelativeLayout(Context context) {
		super(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * None of the constructors call this, so a subclass must call it, or context stays null.
	 */
	protected void init(Context context) {
		this.context = context;
		initBackgroundColor();
	}

	@SuppressLint("ResourceAsColor")
	protected void initBackgroundColor() {
		this.setBackgroundColor(getResources().getColor(android.R.color.background_light));
	}

	@Override
	public void onClick(View v) {
	}

	public void setOnClickListener(OnClickListener listener) {
		this.onClickListener = listener;
	}

	public interface OnClickListener extends android.view.View.OnClickListener {
		void onClick(View v);
		void OnTitleClickListener(View v);
		void OnContentItemClickListener(View v);
	}
}
