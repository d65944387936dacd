/*
 * Queries the Play Install Referrer library once, from the constructor. It skips the query when a
 * referrer is already stored, opens a connection and, when setup answers OK, passes the referrer
 * and both timestamps to InstallReferrerCallback. It closes the connection afterwards. Every
 * failure along the way is only logged, so a device without the service gets no referrer and no
 * crash.
 */
package com.lorredex.push.core;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Reads the install referrer once from Play's Install Referrer service and hands it to the callback;
 * without the service (no Play Store) nothing is read.
 */
public class InstallReferrerClient {

    public InstallReferrerClient(Context context, final InstallReferrerCallback callback) {
        // A stored referrer key means an earlier read already succeeded, so the service is not
        // contacted again.
        if (context == null || PreferencesUtils.getSharedPreferences(context).contains("CHK_INSTALL_REFERRER")) return;
        try {
            final com.android.installreferrer.api.InstallReferrerClient client =
                    com.android.installreferrer.api.InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {
                        if (responseCode == com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.OK) {
                            ReferrerDetails details = client.getInstallReferrer();
                            // The library reports both timestamps in seconds and they are passed
                            // on unchanged, so the callback stores seconds as well.
                            callback.onReferrer(details.getInstallReferrer(),
                                    details.getReferrerClickTimestampSeconds(), details.getInstallBeginTimestampSeconds());
                        } else {
                            ChabokLog.d(ChabokLog.TAG, "Install referrer not available: " + responseCode);
                        }
                    } catch (Exception e) {
                        ChabokLog.w(ChabokLog.TAG, "Cannot read install referrer: " + e.getMessage());
                    } finally {
                        // The connection is ended whether the read succeeded, threw or got a
                        // response other than OK, so each connection is used for a single read.
                        client.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    ChabokLog.d(ChabokLog.TAG, "Install referrer service disconnected");
                }
            });
        } catch (Exception e) {
            ChabokLog.w(ChabokLog.TAG, "Install referrer service unavailable: " + e.getMessage());
        }
    }
}
