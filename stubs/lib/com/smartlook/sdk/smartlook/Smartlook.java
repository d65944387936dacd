// Stand-in for the Smartlook session-recording SDK (com.smartlook.sdk.smartlook.Smartlook, not
// served by any registry). A plain stand-in that does nothing: no session is recorded.
package com.smartlook.sdk.smartlook;

public final class Smartlook {
    private Smartlook() {
    }

    public static void init(String apiKey) {
    }

    public static void start() {
    }

    public static void enableCrashlytics(boolean enable) {
    }
}
