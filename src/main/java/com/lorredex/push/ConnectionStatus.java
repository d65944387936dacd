package com.lorredex.push;

/**
 * State of the realtime link; each change is also posted on the push client's bus.
 */
public enum ConnectionStatus {
    NOT_INITIALIZED,
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
