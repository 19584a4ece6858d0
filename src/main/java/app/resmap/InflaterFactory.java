/*
 * Installed as the factory of a MappingLayoutInflater, it first asks an optional delegate factory
 * for each view. If that yields nothing, it creates fully qualified class names through the owning
 * inflater. Whatever results, possibly null, then goes through the resource-mapping step; bare
 * names without a dot are left to the inflater's own onCreateView.
 */
package app.resmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class InflaterFactory implements LayoutInflater.Factory2 {
    public final MappingLayoutInflater inflater;
    /**
     * Filled in by MappingLayoutInflater.setFactory2 with the first outside factory; while null,
     * views are created here only from qualified names.
     */
    public LayoutInflater.Factory2 delegate;

    public InflaterFactory(MappingLayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = delegate != null ? delegate.onCreateView(parent, name, context, attrs) : null;
        if (view == null) {
            // Only fully qualified class names are created here
            if (name.indexOf('.') != -1) {
                try {
                    // A null prefix makes createView load the name as given; a missing class
                    // leaves view null so the inflater can try elsewhere.
                    view = inflater.createView(name, null, attrs);
                } catch (ClassNotFoundException e) {
                    // Not a loadable view class
                }
            }
        }
        // Called even when view is null; applyResourceMapping returns at once in that case.
        MappingLayoutInflater.applyResourceMapping(view);
        return view;
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = delegate != null ? delegate.onCreateView(name, context, attrs) : null;
        if (view == null){
            // Only fully qualified class names are created here
            if (name.indexOf('.') != -1) {
                try {
                    view = inflater.createView(name, null, attrs);
                } catch (ClassNotFoundException e) {
                    // Not a loadable view class
                }
            }
        }
        MappingLayoutInflater.applyResourceMapping(view);
        return view;
    }
}
