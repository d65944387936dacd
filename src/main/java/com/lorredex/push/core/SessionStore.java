package com.lorredex.push.core;

/**
 * Names the realtime session's preferences file: the file is this class's canonical name, which the
 * backup agent clears after a restore.
 */
public final class SessionStore {

    private SessionStore() {
    }
}
