package com.lorredex.push;

/**
 * States of the push client posted on its event bus.
 */
public enum AppState {
    INITIALIZED,
    REGISTERING,
    REGISTERED,
    PROTECTED_GRANT_NEEDED
}
