/*
 * Android backup agent that passes each backup and restore callback it overrides to
 * BackupAgentHelper, catching any exception and printing its stack trace instead of letting it
 * reach the backup framework. When a restore finishes, it empties the two SharedPreferences files
 * named after the settings and session store classes, so those preferences end up empty after a
 * restore.
 */
package com.lorredex.push.service;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import com.lorredex.push.core.SessionStore;
import com.lorredex.push.core.SettingsStore;

public class ChabokBackupAgent extends BackupAgentHelper {

    /**
     * These names are the classes' fully qualified names, e.g.
     * "com.lorredex.push.core.SettingsStore", so moving or renaming either class changes which
     * preference file is cleared.
     */
    public static final String settingsPrefsName = SettingsStore.class.getCanonicalName();
    public static final String sessionPrefsName = SessionStore.class.getCanonicalName();

    public static final String TAG = ChabokBackupAgent.class.getSimpleName();

    // Clears the restored settings and session preferences so they are not reused on this device.
    public static void clearRestoredPreferences(Context context) {
        // Both clears share one try, so an exception while clearing the settings file skips
        // clearing the session file.
        try {
            SharedPreferences.Editor settingsStoreEditor =
                    context.getSharedPreferences(settingsPrefsName, Context.MODE_PRIVATE).edit();
            if (settingsStoreEditor != null) {
                // apply() writes asynchronously, so the file on disk may still hold old values
                // briefly after this returns.
                settingsStoreEditor.clear().apply();
            }
            SharedPreferences.Editor sessionStoreEditor =
                    context.getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE).edit();
            if (sessionStoreEditor != null) {
                sessionStoreEditor.clear().apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
            throws IOException {
        // Since IOException is itself an Exception, it is caught here too, so this method never
        // throws despite its declaration.
        try {
            super.onBackup(oldState, data, newState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFullBackup(FullBackupDataOutput data) throws IOException {
        try {
            super.onFullBackup(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQuotaExceeded(long backupDataBytes, long quotaBytes) {
        // Any exception raised by the parent while handling the quota is printed and discarded.
        try {
            super.onQuotaExceeded(backupDataBytes, quotaBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        try {
            super.onRestore(data, appVersionCode, newState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreFile(ParcelFileDescriptor data, long size, File destination, int type,
                              long mode, long mtime) throws IOException {
        try {
            super.onRestoreFile(data, size, destination, type, mode, mtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreFinished() {
        try {
            super.onRestoreFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the helper's step even when that step threw, so every restore ends with the
        // restored preferences wiped.
        clearRestoredPreferences(this.getApplicationContext());
    }

}
