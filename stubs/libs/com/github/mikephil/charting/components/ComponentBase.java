// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
	protected boolean mEnabled = true;
	protected Typeface mTypeface;
	protected float mTextSize = 10f, mYOffset = 5f;
	protected int mTextColor = Color.BLACK;

	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public void setTypeface(Typeface tf) { mTypeface = tf; }
	/**
	 * Kept as given, without MPAndroidChart's clamp to 6–24 and conversion from dp to pixels.
	 */
	public void setTextSize(float size) { mTextSize = size; }
	public void setTextColor(int color) { mTextColor = color; }
	public void setYOffset(float offset) { mYOffset = offset; }
}
