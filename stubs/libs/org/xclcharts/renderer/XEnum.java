// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.renderer;

/**
 * Holds four of the many enum types in XCL-Charts' XEnum.
 */
public class XEnum {
	public enum Location { TOP, BOTTOM, LEFT, RIGHT }
	public enum HorizontalAlign { LEFT, CENTER, RIGHT }
	public enum PanMode { HORIZONTAL, VERTICAL, FREE }
	public enum SliceLabelStyle { HIDE, INSIDE, OUTSIDE, BROKENLINE }
}
