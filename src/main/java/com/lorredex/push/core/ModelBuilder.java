/*
 * Walks the bean's class and, when asked, its superclasses. Each public, non-static getter with no
 * arguments becomes a property name and is invoked. The first declaration of a name found wins,
 * and getters without a matching public setter can be skipped.
 */
package com.lorredex.push.core;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a bean's properties (public getX/isX getters) into a map; null values are left out.
 */
public class ModelBuilder {

    /**
     * @param includeSuperClasses also the getters declared by superclasses (up to Object)
     * @param includeReadonly     also properties without a setter
     */
    public static Map<String, Object> getProperties(Object bean, boolean includeSuperClasses, boolean includeReadonly) {
        Map<String, Object> properties = new HashMap<>();
        Class<?> type = bean.getClass();
        while (type != null && type != Object.class) {
            for (Method method : type.getDeclaredMethods()) {
                String property = propertyName(method);
                // Subclasses are visited first, so containsKey keeps the subclass's value when a
                // superclass declares the same getter.
                if (property == null || properties.containsKey(property)) continue;
                // The setter is looked up on the bean's runtime class, so an inherited public
                // setter counts.
                if (!includeReadonly && !hasSetter(bean.getClass(), method)) continue;
                try {
                    Object value = method.invoke(bean);
                    if (value != null) properties.put(property, value);
                } catch (Exception e) {
                    ChabokLog.e(ChabokLog.TAG, "Cannot read property " + property, e);
                }
            }
            if (!includeSuperClasses) break;
            type = type.getSuperclass();
        }
        return properties;
    }

    private static String propertyName(Method method) {
        if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())
                || method.getParameterTypes().length != 0 || method.getReturnType() == void.class) return null;
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) rest = name.substring(3);
        else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) rest = name.substring(2);
        else return null;
        // Only the first letter is lowered; for example, getUserId gives userId and isActive gives
        // active.
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static boolean hasSetter(Class<?> type, Method getter) {
        String name = getter.getName();
        // The setter must take exactly the getter's return type; for example, isActive returning
        // boolean needs setActive(boolean), and setActive(Boolean) does not match.
        String setter = "set" + (name.startsWith("is") ? name.substring(2) : name.substring(3));
        try {
            type.getMethod(setter, getter.getReturnType());
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
