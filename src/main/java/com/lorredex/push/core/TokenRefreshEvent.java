package com.lorredex.push.core;

/**
 * A new push token handed over by the messaging service; delivered to the handlers of {@link DeviceTokenEvent}.
 */
public class TokenRefreshEvent extends DeviceTokenEvent {

    public TokenRefreshEvent(String token) {
        super(token);
    }
}
