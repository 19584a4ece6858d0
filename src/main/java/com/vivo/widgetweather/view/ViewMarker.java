/*
 * Declares an empty marker interface with no members.
 */
package com.vivo.widgetweather.view;

public interface ViewMarker {
}
