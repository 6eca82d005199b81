// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	public enum XAxisPosition { TOP, BOTTOM }

	protected XAxisPosition mPosition = XAxisPosition.TOP;

	public void setPosition(XAxisPosition pos) { mPosition = pos; }
}
