package com.torviria.widget.teltano.effect;

import android.text.style.AbsoluteSizeSpan;

// Shrinks the covered text to a size of zero.
class SupportTextLayoutEffect$HideLineSpan extends AbsoluteSizeSpan {
    /**
     * Size zero keeps the characters in the text while giving them no visible extent.
     */
    protected SupportTextLayoutEffect$HideLineSpan() {
        super(0);
    }
}
