package com.lorredex.push.core;

import android.content.DialogInterface;

import com.lorredex.push.AdpPushClient;

/**
 * OK button of the protected-apps dialog: opens the system's protected-apps settings.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {

    private final AdpPushClient client;

    public DialogOkListener(AdpPushClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        client.huaweiProtectedApps();
    }
}
