package com.vivo.sybenix.nestedScroll;

/** Set on the nested scroll layouts, which hold it but call no member of it. */
public interface NestedScrollListener {
}
