// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	public enum LegendPosition { BELOW_CHART_CENTER, BELOW_CHART_RIGHT, RIGHT_OF_CHART, RIGHT_OF_CHART_INSIDE }

	protected LegendPosition mPosition = LegendPosition.BELOW_CHART_RIGHT;
	protected float mFormSize = 8f, mFormToTextSpace = 6f, mXEntrySpace = 6f, mYEntrySpace = 5f;

	public void setPosition(LegendPosition pos) { mPosition = pos; }
	/**
	 * These keep raw values, whereas MPAndroidChart converts each from dp to pixels.
	 */
	public void setFormSize(float size) { mFormSize = size; }
	public void setFormToTextSpace(float space) { mFormToTextSpace = space; }
	public void setXEntrySpace(float space) { mXEntrySpace = space; }
	public void setYEntrySpace(float space) { mYEntrySpace = space; }
}
