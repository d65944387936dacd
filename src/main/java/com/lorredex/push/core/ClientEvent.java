package com.lorredex.push.core;

/**
 * Client-side happenings posted on the push client's bus (and carried by {@code EventMessage}).
 */
public enum ClientEvent {
    GotDeepLink,
    UpdatingInstallation,
    PublishInBackground
}
