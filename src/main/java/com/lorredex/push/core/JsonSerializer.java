/*
 * Converts a value recursively into something JSONObject.put and JSONArray.put accept. Maps become
 * objects with stringified keys, collections and arrays become arrays, plain values pass through,
 * enums become their names, and anything else goes to Converter.convert.
 */
package com.lorredex.push.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Turns maps, collections and arrays (nested) into org.json values for a request body.
 */
public class JsonSerializer {

    public static Object toJson(Object value) throws JSONException {
        // Null becomes JSONObject.NULL, so the key stays in the object with a JSON null instead of
        // being removed by put.
        if (value == null) return JSONObject.NULL;
        if (value instanceof JSONObject || value instanceof JSONArray) return value;
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object item : (Collection<?>) value) json.put(toJson(item));
            return json;
        }
        // Reflection covers primitive arrays too; for example, int[]{1, 2} becomes [1,2].
        if (value.getClass().isArray()) {
            JSONArray json = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) json.put(toJson(Array.get(value, i)));
            return json;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) return value;
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return Converter.convert(value);
    }
}
