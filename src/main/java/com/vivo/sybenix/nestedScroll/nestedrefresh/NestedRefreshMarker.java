/*
 * Empty interface with no methods, so implementing it adds a type but no behavior.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface NestedRefreshMarker {
}
