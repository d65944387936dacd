package com.lorredex.push.core;

import java.util.Map;

/**
 * Adds headers to every request of the push client's {@link RestClient}.
 */
public interface RequestFilter {

    void beforeSend(Map<String, String> headers);
}
