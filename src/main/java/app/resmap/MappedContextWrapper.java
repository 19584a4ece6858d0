/*
 * Wraps a context so that getResources hands out a MappedResources, which routes resource IDs
 * through the current ResIdMap. Any LayoutInflater service is wrapped in a MappingLayoutInflater,
 * so inflated views also get the mapping step. Whenever no mapper is set,
 * IdentityResourceMapper.IDENTITY is used, so IDs pass through unchanged.
 */
package app.resmap;

import android.app.Activity;
import android.content.Context;

import com.vivo.widgetweather.utils.FfpmUtils;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import view.config.ViewConfigApplier;
import app.logger.WidgetUtils;
import base.BaseContext;
import resmap.ResIdMap;

import java.util.HashSet;

/**
 * A ContextWrapper that "injects" mapped resources into the context.
 */
public final class MappedContextWrapper extends BaseContext {
    public ResIdMap resourceMapper;
    /**
     * Cached wrapper; getResources rebuilds it whenever the base Resources object is a different
     * instance.
     */
    public MappedResources mappedResources;

    public MappedContextWrapper(Context base) {
        super(base);
    }

    /**
     * Sets the inherited enabled flag. If the base context is, or wraps, an Activity, its decor
     * view is added as a listener on the config receiver for the base context.
     */
    public final void trackActivityDecor() {
        enabled = true;
        ViewConfigApplier instance = ViewConfigApplier.getInstance();
        Context ctx = getBaseContext();
        Activity cActivity = null;
        if (ctx instanceof Activity) {
            cActivity = (Activity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            cActivity = (Activity) WidgetUtils.findMatchingContext((ContextWrapper) ctx, new HashSet<>(),
                    new FfpmUtils(5));
        }
        // A finishing or destroyed Activity is skipped, so its window is not touched.
        if (cActivity != null && !cActivity.isFinishing() && !cActivity.isDestroyed()) {
            View cView = cActivity.getWindow().getDecorView();
            instance.getConfigReceiver(ctx).listeners.add(cView);
        }
    }

    /**
     * Null selects the identity mapper. The getResources call also builds the MappedResources if
     * needed, and the new mapper is pushed into it at once so later lookups use it without a
     * rebuild.
     */
    public final void setResourceMapper(ResIdMap mapper) {
        ResIdMap identity = IdentityResourceMapper.IDENTITY;
        if (mapper == null) {
            mapper = identity;
        }
        resourceMapper = mapper;
        Resources res = getResources();
        if (res instanceof MappedResources) {
            MappedResources mappedResources = (MappedResources) res;
            ResIdMap idMapper = resourceMapper;
            if (idMapper == null) {
                idMapper = identity;
            }
            mappedResources.mapper = idMapper;
        }
    }

    @Override
    public final Resources getResources() {
        Resources base = super.getResources();
        // The wrapper is reused while base is the same instance, and only its implementation is
        // resynced; a new base object gets a new wrapper carrying the current mapper.
        if (mappedResources != null && mappedResources.base == base) {
            mappedResources.syncImpl();
        } else {
            mappedResources = new MappedResources(base);
            ResIdMap idMapper = resourceMapper;
            if (idMapper == null) idMapper = IdentityResourceMapper.IDENTITY;
            mappedResources.mapper = idMapper;
        }
        return mappedResources;
    }

    @Override
    public final Object getSystemService(String name) {
        Object service = getBaseContext().getSystemService(name);
        // An inflater that already maps is returned as is, so a base context that is itself a
        // MappedContextWrapper does not cause double wrapping.
        if ((service instanceof LayoutInflater) && (!(service instanceof MappingLayoutInflater))) {
            LayoutInflater baseInflater = (LayoutInflater) service;
            service = new MappingLayoutInflater(baseInflater, this);
        }
        return service;
    }
}
