/*
 * Keeps one HashMap in two roles: the View.class key holds a list of registered utility classes,
 * and Integer keys hold reusable Vec2 arrays of that length. Any mode other than 1 registers four
 * utility classes at construction, while mode 1 starts with an empty map.
 */
package view.config;

import android.view.View;

import org.jbox2d.common.Vec2;

import app.logger.VivoBlurFontUtils;
import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VecCache {
    public static volatile VecCache instance;
    public final HashMap<Object, Object> cache;

    public VecCache(int mode)
    {
        switch (mode) {
            case 1:
                cache = new HashMap<>();
                return;
            default:
                cache = new HashMap<>();

                register(EffectUtils.class);
                register(LogUtils.class);
                register(WidgetUtils.class);
                register(VivoBlurFontUtils.class);
                return;
        }
    }

    /**
     * Appends while holding the map's lock. The list is created on first use, and the same class
     * can be added more than once.
     */
    @SuppressWarnings("unchecked")
    public void register(Class<?> widgetUtilsClass) {
        synchronized (this.cache){
            // 获取 View 对应的 Class 列表
            List<Class<?>> widgetUtilsClasses = (List<Class<?>>) this.cache.get(View.class);

            // 如果 View 对应的 Class 列表为 null，则创建一个新的 ArrayList
            if(widgetUtilsClasses == null) {
                widgetUtilsClasses = new ArrayList<>();

                // 将新的 Class 列表与 View 对应起来并存储到 HashMap 中
                this.cache.put(View.class, widgetUtilsClasses);
            }

            // 将 Class 添加到 Class 列表中
            widgetUtilsClasses.add(widgetUtilsClass);
        }
    }

    /**
     * Each length gets one array, filled with fresh Vec2 objects on its first request. Later calls
     * return that same array, so callers share its vectors and can change them. For example,
     * getVecs(3) called twice returns one three-element array. A negative n throws
     * NegativeArraySizeException.
     */
    public Vec2[] getVecs(int n) {
        if (!cache.containsKey(n)) {
            Vec2[] vecs = new Vec2[n];
            for (int i = 0; i < vecs.length; i++) {
                vecs[i] = new Vec2();
            }
            cache.put(n, vecs);
        }
        return (Vec2[]) cache.get(n);
    }
}
