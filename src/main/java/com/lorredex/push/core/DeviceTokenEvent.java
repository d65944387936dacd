/*
 * Carries one push token result. The token is fixed at construction. The error, status and caller
 * id are set afterwards by whoever obtained the token.
 */
package com.lorredex.push.core;

/**
 * The device's push token, or why it could not be had; posted on the push client's bus.
 */
public class DeviceTokenEvent {

    private final String token;
    private String tokenErr;
    private Object tokenErrCode;
    private String tokenStatus;
    private String callerId;

    public DeviceTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getTokenErr() {
        return tokenErr;
    }

    public Object getTokenErrCode() {
        return tokenErrCode;
    }

    /**
     * Code and message are set in one call so they describe the same failure.
     * DeviceTokenUpdateTask logs the message when the token is null.
     */
    public void setTokenError(Object code, String message) {
        this.tokenErrCode = code;
        this.tokenErr = message;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }
}
