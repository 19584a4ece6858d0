/*
 * Context wrapper that adds only a public enabled flag, false until set; everything else passes to
 * the base.
 */
package base;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context wrapper that marks the views inflated through it for the view-attribute tracking
 * (WidgetUtils.getOrCreateViewAttrs) while enabled is set.
 */
public class BaseContext extends ContextWrapper {
    public boolean enabled;

    public BaseContext(Context base) {
        super(base);
    }
}
