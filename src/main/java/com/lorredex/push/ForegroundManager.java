/*
 * Tracks whether any activity of the app is resumed, using a single shared instance registered for
 * activity lifecycle callbacks. A resume sets foreground and paused state at once and tells
 * listeners about a background-to-foreground change. A pause only posts a CheckRunnable, delayed
 * by CHECK_DELAY milliseconds, on the handler. A resume within that delay removes the pending
 * check, so a quick switch between two activities of the app never reaches it. The instance must
 * be created through init or one of the get overloads that take a context before get() can be
 * used.
 */
package com.lorredex.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lorredex.push.core.CheckRunnable;

public class ForegroundManager implements
        Application.ActivityLifecycleCallbacks {
    public static final String TAG = ForegroundManager.class.getName();
    /**
     * Static and written on every resume. It holds the class name of the last resumed activity and
     * is not cleared on pause.
     */
    public static String currentActivity = null;
    public static final long CHECK_DELAY = 500;

    public static ForegroundManager instance;

    public boolean foreground = false, paused = true;

    /**
     * Bound to the Looper of the thread that constructs the instance, which is the thread the
     * delayed check runs on.
     */
    public Handler handler = new Handler();

    /**
     * Copy-on-write list, so listeners can be added or removed while a notification loop is
     * iterating.
     */
    public List<AppListener> listeners = new CopyOnWriteArrayList<>();

    public Runnable check;

    /**
     * Creates the instance and registers it for activity lifecycle callbacks.
     *
     * @return an initialised ForegroundManager instance
     */
    public static ForegroundManager init(Application application) {
        // Registration happens only when the instance is first created, so repeated calls never
        // register the callbacks twice.
        if (instance == null) {
            instance = new ForegroundManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundManager get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * For an application context that is not an Application (for example, in some test setups), it
     * throws instead of returning null.
     */
    public static ForegroundManager get(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                return init((Application) appContext);
            }
            throw new IllegalStateException(
                    "ForegroundManager is not initialised and cannot obtain the Application object");
        }
        return instance;
    }

    public static ForegroundManager get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "ForegroundManager is not initialised - invoke at " +
                            "least once with parameterised init/get");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(AppListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppListener listener) {
        listeners.remove(listener);
    }

    public void removeListeners() {
        listeners.clear();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Listeners are told only about the transition. For example, resuming activity B right
        // after pausing A, while foreground is still true, notifies no one.
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancels a check posted by the previous pause so that it cannot act after this resume.
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground) {
            for (AppListener l : listeners) {
                try {
                    l.onBecameForeground(activity.getClass());
                } catch (Exception exc) {
                }
            }
        }
        // Set after the listeners run, so during onBecameForeground getActiveActivityClassName
        // still returns the previous activity.
        currentActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Only one check is ever pending. Each pause replaces the earlier one and restarts the 500
        // ms delay.
        if (check != null)
            handler.removeCallbacks(check);

        handler.postDelayed(check = new CheckRunnable(this), CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {

    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public String getActiveActivityClassName() {
        return currentActivity;
    }
}
