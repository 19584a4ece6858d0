package com.torviria.widget.edittext;

/**
 * View ids used by the edit text package.
 */
public final class R$id {

    private R$id() {

    }

    public static final int error = 2131296440;
    public static final int info = 2131296499;
    public static final int torviria_vedittext_line_content = 2131296584;
}
