/*
 * Holds integer Android resource identifiers for raw shader resources used by the generate,
 * loading, replace and snapshot scan effects.
 */
package com.torviria.widget.teltano;

public final class R$raw {
        private R$raw() {
        }

        public static final int generate_gradient_shader = 0x7f0e0001;
        public static final int loading_arc_gradient_shader = 0x7f0e0002;
        public static final int replace_arc_gradient_shader = 0x7f0e0003;
        public static final int snapshot_scan_horizontal = 0x7f0e0004;
        public static final int snapshot_scan_shader_vertical = 0x7f0e0005;
    }
