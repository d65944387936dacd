// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (not served by any registry).
// Only the member the push client calls: it hands the connection back unchanged, without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
