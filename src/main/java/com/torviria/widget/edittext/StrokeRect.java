/*
 * Holds a stroke width and a flag for each side whose stroke is hidden. RoundedInsetDrawable reads
 * these values to push hidden sides outward and to fit its content.
 */
package com.torviria.widget.edittext;

public final class StrokeRect {
	public int strokeWidth;

	public boolean hideLeft;

	public boolean hideTop;

	public boolean hideRight;

	public boolean hideBottom;

	@Override
	public final String toString() {
		// Prints -strokeWidth for each hidden side and 0 otherwise; for example, width 3 with
		// hideTop gives top=-3.
		return "StrokeRect{" +
				"strokeWidth=" + strokeWidth +
				", hideLeft=" + hideLeft +
				", hideTop=" + hideTop +
				", hideRight=" + hideRight +
				", hideBottom=" + hideBottom +
				",\n left=" + (hideLeft ? -strokeWidth : 0) +
				", top=" + (hideTop ? -strokeWidth : 0) +
				", right=" + (hideRight ? -strokeWidth : 0) +
				", bottom=" + (hideBottom ? -strokeWidth : 0) +
				'}';
	}
}
