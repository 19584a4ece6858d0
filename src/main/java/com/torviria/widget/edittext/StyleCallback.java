package com.torviria.widget.edittext;

/**
 * Declares no methods, so it carries no behavior of its own.
 */
public interface StyleCallback {
}
