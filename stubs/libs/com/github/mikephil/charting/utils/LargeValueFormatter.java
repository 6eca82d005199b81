// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

/** Shortens large values: 1500 gives 1.5k, 2000000 gives 2m. */
public class LargeValueFormatter implements ValueFormatter {
	private final DecimalFormat mFormat = new DecimalFormat("###.#");

	@Override
	public String getFormattedValue(float value) {
		String[] suffix = { "", "k", "m", "b", "t" };
		int i = 0;
		while (Math.abs(value) >= 1000 && i < suffix.length - 1) {
			value /= 1000;
			i++;
		}
		return mFormat.format(value) + suffix[i];
	}
}
