/*
 * Holds integer Android resource identifiers for the loading and replace effect colors.
 */
package com.torviria.widget.teltano;

public final class R$color {
	private R$color() {
	}

	public static final int loading_arc_color = 0x7f060049;
	public static final int loading_default_text_color = 0x7f06004a;
	public static final int replace_arc_color = 0x7f0600d8;
}
