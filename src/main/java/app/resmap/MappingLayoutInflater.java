/*
 * A LayoutInflater that installs an InflaterFactory as its factory and runs a resource-mapping
 * step on the views it creates. setFactory2 keeps that factory in place by storing the first
 * factory set from outside as its delegate. applyResourceMapping tags each view once. For views
 * whose context resources are MappedResources, it then instantiates every parser class registered
 * in the shared VecCache under a class the view is assignable to.
 */
package app.resmap;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torviria.core.utils.VBlurLogger;
import com.torviria.resmap.R;

import view.config.VecCache;
import app.logger.WidgetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MappingLayoutInflater extends LayoutInflater {
    /**
     * Created along with this inflater and installed by both constructors before any other factory
     * can be set.
     */
    public final InflaterFactory factory = new InflaterFactory(this);

    public MappingLayoutInflater(Context context) {
        super(context);
        // Calls the superclass directly, because the override here would store factory as its own
        // delegate.
        super.setFactory2(factory);
    }

    public MappingLayoutInflater(LayoutInflater _origInflater, Context context) {
        super(_origInflater, context);
        super.setFactory2(factory);
    }

    @Override
    public final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // Tries each built-in package prefix in turn, so a name such as Button becomes
        // android.widget.Button first; a view created this way is mapped before it is returned.
        for (String prefix : VIEW_PACKAGE_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    applyResourceMapping(view);
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // Ignore and move to the next prefix
            }
        }
        // Reached when no prefix loads the class; the superclass tries its own default package and
        // throws ClassNotFoundException if that fails too.
        View view = super.onCreateView(name, attrs);
        return view;
    }

    @Override
    public final View onCreateView(View parent, String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = super.onCreateView(parent, name, attrs);
        applyResourceMapping(view);
        return view;
    }

    public static final String[] VIEW_PACKAGE_PREFIXES = new String[]{"android.widget.", "android.webkit.", "android.app."};

    @Override
    public final LayoutInflater cloneInContext(Context context) {
        // The clone is built from the new context alone, so it starts with only its own
        // InflaterFactory and no delegate.
        return new MappingLayoutInflater(context);
    }

    /**
     * The first outside factory becomes the delegate of the current InflaterFactory. Once a
     * delegate exists, later calls go to the superclass, which throws on the platform if a factory
     * is already set.
     */
    @Override
    public final void setFactory2(LayoutInflater.Factory2 factory2) {
        Factory2 currentFactory = getFactory2();
        boolean delegate, replace;
        if (currentFactory instanceof InflaterFactory) {
            InflaterFactory f = (InflaterFactory) currentFactory;
            delegate = !(f.delegate == null);
            replace = !delegate;
            if (replace) {
                f.delegate = factory2;
            }
        } else {
            delegate = !(factory.delegate == null);
            replace = !delegate;
            if (replace) {
                factory.delegate = factory2;
            }
        }
        if (!replace) {
            super.setFactory2(factory2);
        }
    }

    /**
     * Runs at most once per view, because the tag set on the first pass blocks repeats; views
     * whose context resources are not MappedResources are left untagged.
     */
    public static void applyResourceMapping(View view) {
        if (view != null) {
            int tagKey = R.id.tag_origin_res_map_parser;
            if (view.getTag(tagKey) == null && view.getContext().getResources() instanceof MappedResources) {
                view.setTag(tagKey, Boolean.TRUE);
                // Double-checked creation of the shared VecCache singleton; the lock is taken only
                // while it is still null.
                if (VecCache.instance == null) {
                    synchronized (VecCache.class) {
                        if (VecCache.instance == null) {
                            VecCache.instance = new VecCache(0);
                        }
                    }
                }
                VecCache cache = VecCache.instance;
                Context context = view.getContext();
                Resources resources;
                if (context != null) {
                    resources = context.getResources();
                } else {
                    resources = null;
                }
                MappedResources mapped = resources instanceof MappedResources ? (MappedResources) resources : null;
                view.getContext();
                if (mapped != null) {
                    WidgetUtils.getOrCreateViewAttrs(view);
                    Class viewClass = view.getClass();
                    HashMap parsers = cache.cache;
                    // Run the parsers registered for the view's class or one of its supertypes
                    if (parsers != null && parsers.size() != 0) {
                        for (Map.Entry entry : (Set<Map.Entry>) parsers.entrySet()) {
                            Object key;
                            Object value;
                            try {
                                key = entry.getKey();
                                value = entry.getValue();
                            } catch (Exception e) {
                                VBlurLogger.error("ParserUtil", "forEach(), fail", e);
                                // A failure reading one entry ends the whole loop instead of
                                // skipping just that entry.
                                break;
                            }
                            Class targetClass = (Class) key;
                            List parserClasses = (List) value;
                            // Example: a list registered for View matches a Button, while one
                            // registered for TextView does not match a FrameLayout.
                            if (!targetClass.isAssignableFrom(viewClass)) {
                                continue;
                            }
                            for (Class parserClass : (List<Class>) parserClasses) {
                                // No attribute parser type is in the tree: a registered class
                                // is only instantiated, and a failure logged.
                                try {
                                    parserClass.newInstance();
                                } catch (IllegalAccessException | InstantiationException e) {
                                    VBlurLogger.error("AttrParserFactory", "doParser(), fail:", e);
                                }
                            }
                        }
                    }
                }
                VBlurLogger.debug("ResMapManager", "doLayoutAttrParser(), View:" + view);
            }
        }
    }
}
