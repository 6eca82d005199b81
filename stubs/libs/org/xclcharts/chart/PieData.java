// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.chart;

public class PieData {
	final String mLabel;
	final double mPercentage;
	final int mColor;

	public PieData(String label, double percentage, int color) {
		mLabel = label;
		mPercentage = percentage;
		mColor = color;
	}
}
