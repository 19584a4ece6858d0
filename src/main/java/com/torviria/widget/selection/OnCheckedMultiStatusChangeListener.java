package com.torviria.widget.selection;

/** Set on a VCheckBox for its multi-status (all / part / none) changes; the box holds it but calls no member of it. */
public interface OnCheckedMultiStatusChangeListener {
}
