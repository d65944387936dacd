package com.lorredex.push.core;

import com.lorredex.push.AppListener;
import com.lorredex.push.ForegroundManager;

/**
 * Runs CHECK_DELAY after an activity paused: if none resumed since, the app went to the
 * background and the listeners are told.
 */
public class CheckRunnable implements Runnable {

    private final ForegroundManager manager;

    public CheckRunnable(ForegroundManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.foreground && manager.paused) {
            manager.foreground = false;
            for (AppListener listener : manager.listeners) {
                try {
                    listener.onBecameBackground();
                } catch (Exception e) {
                    Logger.e(ForegroundManager.TAG, "AppListener failed", e);
                }
            }
        }
    }
}
