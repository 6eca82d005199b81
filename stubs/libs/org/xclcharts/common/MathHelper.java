// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.common;

import java.math.BigDecimal;

public class MathHelper {
	private static final MathHelper INSTANCE = new MathHelper();

	public static MathHelper getInstance() { return INSTANCE; }

	/** a - b without float rounding noise. */
	public float sub(float a, float b) {
		return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
	}
}
