package com.lorredex.push.core;

import com.lorredex.push.Callback;

import java.util.Map;

/**
 * A REST resource of the push API: the collection path of a model and its remote methods.
 */
public class ApiRepository {

    protected final RestClient adapter;
    protected final String name;

    public ApiRepository(RestClient adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    /** The collection path, the model name in plural ("installation" gives "installations"). */
    public String getPath() {
        return name.endsWith("s") ? name : name + "s";
    }

    public RestClient getAdapter() {
        return adapter;
    }

    /**
     * POST &lt;collection&gt;/&lt;method&gt; with the parameters as JSON body; the callback gets the answer's JSON.
     */
    public void invokeStaticMethod(String method, Map<String, ?> params, Callback callback) {
        adapter.enqueue("POST", getPath() + "/" + method, params, callback);
    }
}
