/*
 * Saves each change of the checkbox at once as the boolean "skipProtectedAppsMessage" through the
 * given preferences editor. It uses apply, so the write does not block the UI thread.
 */
package com.lorredex.push.core;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lorredex.push.AdpPushClient;

/**
 * The protected-apps dialog's "don't show again" box: stores the choice.
 */
public class DontShowCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final AdpPushClient client;
    private final SharedPreferences.Editor editor;

    public DontShowCheckedListener(AdpPushClient client, SharedPreferences.Editor editor) {
        this.client = client;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is written, so unchecking the box again stores false.
        editor.putBoolean("skipProtectedAppsMessage", isChecked).apply();
    }
}
