/*
 * Sits in ARouter's core package so it can reach Warehouse directly. reset() empties the route
 * Warehouse and uses reflection to clear the static init flags and instances of ARouter and
 * _ARouter, so the next init starts from nothing. routes() gathers every path by loading each
 * registered group class into a separate sorted map.
 */
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/** Resets ARouter's static state, which Robolectric's shared sandbox would carry from one test to the next. */
public final class ARouterTestSupport {

    private ARouterTestSupport() {
    }

    public static void reset() {
        // Clearing the Warehouse as well as the flags makes the next init rebuild every route
        // index.
        Warehouse.clear();
        try {
            set(ARouter.class, "hasInit", false);
            set(ARouter.class, "instance", null);
            // _ARouter is looked up by name because it cannot be referenced from this package.
            Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            set(inner, "hasInit", false);
            set(inner, "instance", null);
            set(inner, "interceptorService", null);
            set(inner, "mContext", null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops the test with an IllegalStateException instead of
            // leaving state half reset.
            throw new IllegalStateException(e);
        }
    }

    /** Every route ARouter knows after init, by path: the groups it registered are loaded into a new map, not into ARouter's. */
    public static Map<String, RouteMeta> routes() {
        // The TreeMap gives path order and starts with the routes already loaded.
        Map<String, RouteMeta> routes = new TreeMap<>(Warehouse.routes);
        try {
            for (Class<? extends IRouteGroup> group : Warehouse.groupsIndex.values()) {
                // Each group needs a public no-arg constructor. loadInto writes into the copy, so
                // ARouter's own group loading is left as it was.
                group.getConstructor().newInstance().loadInto(routes);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return routes;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works because every field set here is static.
        field.set(null, value);
    }
}
