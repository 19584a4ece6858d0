/*
 * Callback that SpringInterpolator invokes through endScroll when an interpolated scroll reaches
 * its end.
 */
package com.vivo.sybenix.interpolator;

public interface ScrollListener {
  void endScroll();
}
