package com.lorredex.push.core;

import com.lorredex.push.Callback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A REST model instance: its properties as a map, saved by POST (new) or PUT (with id) and deleted by id.
 */
public class Model {

    private final ApiRepository repository;
    private final Map<String, Object> properties = new HashMap<>();

    public Model(ApiRepository repository, Map<String, ?> params) {
        this.repository = repository;
        if (params != null) properties.putAll(params);
    }

    public void putAll(Map<String, ?> params) {
        if (params != null) properties.putAll(params);
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public Object getId() {
        return properties.get("id");
    }

    public void setId(Object id) {
        if (id == null) properties.remove("id");
        else properties.put("id", id);
    }

    /**
     * Saves on the calling thread and takes the id the server gives.
     *
     * @return the server's copy of the model
     */
    public JSONObject saveNow() throws IOException {
        Object id = getId();
        Object answer = id == null
                ? repository.getAdapter().execute("POST", repository.getPath(), properties)
                : repository.getAdapter().execute("PUT", repository.getPath() + "/" + id, properties);
        JSONObject json = answer instanceof JSONObject ? (JSONObject) answer : new JSONObject();
        Object newId = json.opt("id");
        if (newId != null && newId != JSONObject.NULL) setId(String.valueOf(newId));
        return json;
    }

    /** DELETE &lt;collection&gt;/:id; the callback gets the answer's JSON. */
    public void destroy(Callback callback) {
        repository.getAdapter().enqueue("DELETE", repository.getPath() + "/" + getId(), null, callback);
    }
}
