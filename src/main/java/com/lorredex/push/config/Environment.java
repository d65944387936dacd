package com.lorredex.push.config;

/**
 * The push service environment the app is configured for.
 */
public enum Environment {
    SANDBOX,
    PRODUCTION
}
