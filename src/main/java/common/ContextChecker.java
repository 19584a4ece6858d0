/*
 * Declares one test that says whether a given Context is a match.
 */
package common;

import android.content.Context;

/**
 * Tells whether a context in a wrapper chain is the one searched for.
 */
public interface ContextChecker {
    boolean isSupportedContext(Context context);
}
