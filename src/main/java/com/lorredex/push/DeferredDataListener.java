package com.lorredex.push;

import org.json.JSONObject;

/**
 * Gets the deferred deep link data the server keeps for a new installation.
 */
public interface DeferredDataListener {

    void onDataReceived(JSONObject data);
}
