/*
 * Writes the referrer details to the client's shared preferences in one edit. The referrer string
 * is encrypted with CryptoUtils, the two timestamps are stored as longs, and apply() writes them
 * asynchronously.
 */
package com.lorredex.push.core;

import com.lorredex.push.AdpPushClient;

/**
 * Keeps the install referrer from Play (encrypted) with its click and install begin times.
 */
public class InstallReferrerCallback {

    private final AdpPushClient client;

    public InstallReferrerCallback(AdpPushClient client) {
        this.client = client;
    }

    public void onReferrer(String referrer, long clickTs, long installBeginTs) {
        // A null referrer writes nothing, so the CHK_INSTALL_REFERRER key stays absent.
        if (referrer == null) return;
        client.getSharedPreferences().edit()
                .putString("CHK_INSTALL_REFERRER", CryptoUtils.encrypt(client.getApplicationContext(), referrer))
                .putLong("CHK_INSTALL_REF_CLICK_TS_L", clickTs)
                .putLong("CHK_INSTALL_REF_BEGIN_TS_L", installBeginTs)
                .apply();
    }
}
