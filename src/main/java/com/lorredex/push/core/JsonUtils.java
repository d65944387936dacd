/*
 * Converts between Android and org.json structures. toJsonArray and bundleToJson go outward,
 * passing each element through Converter.convert. jsonToMap and its private helpers walk nested
 * JSON back into HashMaps, ArrayLists and plain values.
 */
package com.lorredex.push.core;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Conversions between Bundles, maps, arrays and org.json values.
 */
public class JsonUtils {

    public static JSONArray toJsonArray(Object[] values) {
        JSONArray array = new JSONArray();
        // A null array gives an empty JSONArray rather than null.
        if (values != null) {
            for (Object value : values) array.put(Converter.convert(value));
        }
        return array;
    }

    /**
     * @return the Bundle's entries as JSON, or null for a null Bundle
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) return null;
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, Converter.convert(bundle.get(key)));
            } catch (JSONException e) {
                // A value that cannot be put is logged and skipped, so the rest of the Bundle
                // still converts.
                ChabokLog.e(ChabokLog.TAG, "Cannot convert bundle value of " + key, e);
            }
        }
        return json;
    }

    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        // Null JSON yields an empty map, unlike bundleToJson, which returns null for null input.
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    private static List<Object> jsonToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(fromJson(array.opt(i)));
        return list;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) return jsonToMap((JSONObject) value);
        if (value instanceof JSONArray) return jsonToList((JSONArray) value);
        // JSONObject.NULL becomes Java null, so a key holding JSON null stays in the map with a
        // null value.
        if (value == JSONObject.NULL) return null;
        return value;
    }
}
