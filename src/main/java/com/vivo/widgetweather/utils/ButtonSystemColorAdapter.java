/*
 * Applies system theme colours to an n_2 button through the ISystemColorRom14 callbacks. The day
 * and night passes take a colour array, setSystemColorRom13AndLess takes a single colour from
 * VThemeIconUtils, and setViewDefaultColor restores the stored defaults. Each pass branches on y.
 * The value 5 recomputes the paired fields V, U, X and W and chooses between them by m(). Any
 * other value adjusts i, m and r directly. When VBlurLogger debugging is on, every callback first
 * logs its name.
 */
package com.vivo.widgetweather.utils;

import android.graphics.Color;

/**
 * The button role of WidgetAdapter: follows the system colours for a library button (n_2).
 */
public final class ButtonSystemColorAdapter implements com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14 {
    public final int mode;
    /**
     * Held as Object and cast back to n_2 in every callback, so a target of any other type throws
     * ClassCastException there.
     */
    public final Object target;

    public ButtonSystemColorAdapter(com.torviria.widget.button.n_2 button, int variant) {
        this.mode = 1;
        this.target = button;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColor() {
        // Logging is the only effect of this callback and of setMyDynamicColorNightMode.
        if (com.torviria.core.utils.VBlurLogger.debugEnabled) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "setMyDynamicColor");
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColorNightMode() {
        if (com.torviria.core.utils.VBlurLogger.debugEnabled) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "setMyDynamicColorNightMode");
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        if (com.torviria.core.utils.VBlurLogger.debugEnabled) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "setSystemColorByDayModeRom14");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        // Variant 5 recomputes both colour pairs first. It then picks one pair by button.m() and
        // refreshes. The other path adjusts the single colours in place.
        if (button.y == 5) {
            // V and U are derived from Z and Y; X and W from b0 and a0 together with their own
            // previous values. All four must be ready before m() picks which pair goes into m and
            // r.
            button.V = button.k(systemColors, button.Z);
            button.U = button.k(systemColors, button.Y);
            button.X = button.N(systemColors, button.b0, button.X);
            button.W = button.N(systemColors, button.a0, button.W);
            if (button.m()) {
                button.m = button.V;
                button.r = button.X;
            } else {
                button.m = button.U;
                button.r = button.W;
            }
            // In this pass p() runs only on the variant 5 branch; the other branch sets fields
            // without calling it.
            button.p();
        } else {
            // Set first, because the last block of this branch may pass i to a and copy it into r.
            button.i = systemColors[2];
            // Colours are compared by RGB only, dropping alpha. A translucent white still counts
            // as white and keeps its fill.
            if (Color.rgb(Color.red(button.m), Color.green(button.m), Color.blue(button.m)) != Color.parseColor("#ffffff")) {
                button.m = systemColors[2];
            }
            // A fully transparent default keeps the fill transparent instead of tinting it.
            if (Color.alpha(button.n) == 0) {
                // This overrides the white check above: m ends equal to n even if it was just
                // given slot 2.
                button.m = button.n;
            } else {
                int current = button.n;
                int fillGrayColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                // Defaults are compared with the resource colours by exact ARGB, unlike the
                // RGB-only white checks.
                if (current == fillGrayColor) {
                    button.m = systemColors[12];
                } else if (current != button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0) && Color.alpha(button.n) != 255 && button.S) {
                    button.m = com.torviria.widget.button.n_2.f(systemColors[2], 10);
                }
            }
            // A text colour of white, #333333 or black is kept as is. Any other text colour
            // follows the theme colour in button.i.
            if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#333333") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000")) {
                com.torviria.widget.button.n_2.a(button.c, button.i);
                // r changes only here in this branch, so when p is white, #333333 or black, the
                // day pass leaves r as it was.
                button.r = button.i;
            }
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] systemColors) {
        if (com.torviria.core.utils.VBlurLogger.debugEnabled) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "setSystemColorNightModeRom14");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        // Same structure as the day pass but through l and O; O is also given the V or U computed
        // just before it.
        if (button.y == 5) {
            button.V = button.l(systemColors, button.Z);
            button.U = button.l(systemColors, button.Y);
            button.X = button.O(systemColors, button.b0, button.X, button.V);
            button.W = button.O(systemColors, button.a0, button.W, button.U);
            if (button.m()) {
                button.m = button.V;
                button.r = button.X;
            } else {
                button.m = button.U;
                button.r = button.W;
            }
            button.p();
        } else {
            // Night mode uses slot 1 where day mode uses slot 2. It still reads slot 12, so the
            // array must be at least 13 long.
            button.i = systemColors[1];
            // Here the white test is made on n rather than m; a white n leaves m as it is at this
            // step.
            if (Color.rgb(Color.red(button.n), Color.green(button.n), Color.blue(button.n)) != Color.parseColor("#ffffff")) {
                button.m = systemColors[1];
            }
            // An n with alpha 0 is copied into m by the final else; any other alpha goes through
            // the gray and stroke checks.
            if (Color.alpha(button.n) != 0) {
                int current = button.n;
                int fillGrayColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                if (current == fillGrayColor) {
                    // The fill-gray default passes slot 12 through f with 12, where the day pass
                    // took slot 12 unchanged.
                    button.m = com.torviria.widget.button.n_2.f(systemColors[12], 12);
                } else {
                    int strokeColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0);
                    // Besides the day pass's exclusions, this also leaves out the night form of
                    // the stroke colour and the night form of #579CF8.
                    if (current != strokeColor && current != com.torviria.core.utils.VThemeIconUtils.toNightColor(button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0)) && current != com.torviria.core.utils.VThemeIconUtils.toNightColor(Color.parseColor("#579CF8")) && Color.alpha(button.n) != 255 && button.S) {
                        // isDarkColorSet chooses slot 1 or slot 2 as the base for f with 20.
                        if (com.torviria.core.utils.VThemeIconUtils.isDarkColorSet(systemColors)) {
                            button.m = com.torviria.widget.button.n_2.f(systemColors[1], 20);
                        } else {
                            button.m = com.torviria.widget.button.n_2.f(systemColors[2], 20);
                        }
                    }
                }
            } else {
                button.m = button.n;
            }
            // There are three text outcomes. A p that is not white, #333333 or black follows i. A
            // white p on a white m with a dark colour set turns r black. Everything else resets r
            // to p.
            if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#333333") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000")) {
                com.torviria.widget.button.n_2.a(button.c, button.i);
                button.r = button.i;
            } else if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) == Color.parseColor("#ffffff") && Color.rgb(Color.red(button.m), Color.green(button.m), Color.blue(button.m)) == Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000") && com.torviria.core.utils.VThemeIconUtils.isDarkColorSet(systemColors)) {
                // Example: p #FFFFFF and m #FFFFFFFF with isDarkColorSet true give r = #000000,
                // which is then passed to a.
                button.r = Color.parseColor("#000000");
                com.torviria.widget.button.n_2.a(button.c, button.r);
            } else {
                // Otherwise the text falls back to its default colour p.
                button.r = button.p;
            }
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float value) {
        boolean debug = com.torviria.core.utils.VBlurLogger.debugEnabled;
        if (debug) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "setSystemColorRom13AndLess");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        // This must run before d is read, because d is the value it leaves behind.
        com.torviria.core.utils.VThemeIconUtils.refresh();
        // One colour stands in for the array of the Rom14 passes, so i and m take this value where
        // those passes take a slot.
        int color = com.torviria.core.utils.VThemeIconUtils.systemColor;
        if (debug) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "updateColorRom13 color=" + Integer.toHexString(color));
        }
        // -1 skips all recolouring, but p() below still runs.
        if (color != -1) {
            if (button.y == 5) {
                // j and M take the single colour rather than an array; j also receives the
                // previous V or U.
                button.V = button.j(color, button.Z, button.V);
                button.U = button.j(color, button.Y, button.U);
                button.X = button.M(color, button.b0, button.X);
                button.W = button.M(color, button.a0, button.W);
                if (button.m()) {
                    button.m = button.V;
                    button.r = button.X;
                } else {
                    button.m = button.U;
                    button.r = button.W;
                }
                button.p();
            } else {
                button.i = color;
                // An n with alpha 0 leaves m untouched. This pass never copies n into m, and
                // neither does the fill-gray default.
                if (Color.alpha(button.n) != 0) {
                    int current = button.n;
                    int fillGrayColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                    if (current != fillGrayColor) {
                        // A translucent n that is not the stroke colour, with S set, gives
                        // f(color, 10). Otherwise a non-white m takes color outright. Example: an
                        // opaque n with m #FF0000 gives m = color.
                        if (current != button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0) && Color.alpha(button.n) != 255 && button.S) {
                            button.m = com.torviria.widget.button.n_2.f(color, 10);
                        } else if (Color.rgb(Color.red(button.m), Color.green(button.m), Color.blue(button.m)) != Color.parseColor("#ffffff")) {
                            button.m = color;
                        }
                    }
                }
                // As in the other passes, only a p that is not white, #333333 or black copies i
                // into r.
                if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#333333") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000") && button.y != 5) {
                    com.torviria.widget.button.n_2.a(button.c, button.i);
                    button.r = button.i;
                }
            }
        }
        // Runs on every path, including when color is -1 and for variant 5, which already called
        // p() above.
        button.p();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        if (com.torviria.core.utils.VBlurLogger.debugEnabled) {
            com.torviria.core.utils.VBlurLogger.debug("vbutton_5.0.0.9", "setViewDefaultColor");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        // Restores every colour from its stored default, undoing any earlier system-colour pass.
        button.i = button.j;
        button.m = button.n;
        button.I(button.p);
        // Only when y is 5 are the pair fields reset and p() called here; other values get i, m
        // and the I(p) call only.
        if (button.y == 5) {
            // Each pair field takes back the source the theme passes derive it from: W from a0, X
            // from b0, U from Y and V from Z.
            button.W = button.a0;
            button.X = button.b0;
            button.U = button.Y;
            button.V = button.Z;
            button.p();
        }
    }
}
