package com.lorredex.push.core;

import com.lorredex.push.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * The repository of one model: makes model instances and holds the resource's own calls.
 */
public class Repository<T extends Model> extends ApiRepository {

    public Repository(RestClient adapter, String name) {
        super(adapter, name);
    }

    @SuppressWarnings("unchecked")
    public T createModel(Map<String, ?> params) {
        return (T) new Model(this, params);
    }

    /** Asks for a verification code for the user. */
    public void requestCode(String userId, Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        invokeStaticMethod("requestCode", params, callback);
    }
}
