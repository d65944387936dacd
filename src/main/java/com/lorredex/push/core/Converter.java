/*
 * Turns one value into something a JSONObject or JSONArray can hold, recursing into collections
 * and arrays so nested items are converted too. Null becomes JSONObject.NULL, and dates become
 * epoch milliseconds.
 */
package com.lorredex.push.core;

import android.os.Bundle;

import com.lorredex.push.Datetime;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;

/**
 * Makes a Bundle value JSON-safe: dates to epoch ms, arrays and lists to JSONArray, Bundles to JSONObject.
 */
public class Converter {

    public static Object convert(Object value) {
        // JSONObject.NULL rather than null, because JSONObject.put with a null value removes the
        // key instead of storing it.
        if (value == null) return JSONObject.NULL;
        if (value instanceof Datetime) return ((Datetime) value).getTime();
        // For example, a Date one second after the epoch becomes the long 1000.
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Bundle) return JsonUtils.bundleToJson((Bundle) value);
        if (value instanceof JSONObject || value instanceof JSONArray) return value;
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) array.put(convert(item));
            return array;
        }
        // java.lang.reflect.Array also covers primitive arrays: an int[] of 1 and 2 gives the
        // JSONArray [1,2], each element boxed and passed back through convert.
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) array.put(convert(Array.get(value, i)));
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) return value;
        if (value instanceof Character || value instanceof CharSequence) return value.toString();
        // Any other type falls back to toString(), the same result the Character and CharSequence
        // branch gives, e.g. the Character 'x' becomes "x".
        return value.toString();
    }
}
