package com.lorredex.push.core;

import android.content.Context;

/**
 * Reaches the advertising id service through reflection, for when its library is not linked directly.
 */
public class ReflectionUtils {

    public static Object getAdvertisingService(Context context) throws Exception {
        Class<?> type = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        return type.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        if (target == null) return null;
        return target.getClass().getMethod(name).invoke(target);
    }
}
