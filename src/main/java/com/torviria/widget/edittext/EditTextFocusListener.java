/*
 * Forwards each focus change first to the edit text's handleFocusChangeLogic and then to its
 * mOnFocusChangeListener if one is set, so the widget's own state changes before user code sees
 * the event.
 */
package com.torviria.widget.edittext;

import android.view.View;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final VEditText editText;

    public EditTextFocusListener(VEditText vEditText) {
        this.editText = vEditText;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean z) {
        this.editText.handleFocusChangeLogic(view, z);
        if (this.editText.mOnFocusChangeListener != null) {
            this.editText.mOnFocusChangeListener.onFocusChange(view, z);
        }
    }
}
