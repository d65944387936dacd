/*
 * Registered as activity lifecycle callbacks, it forwards two things to the push client once one
 * exists: the URI of a VIEW intent that creates an activity, and each resumed activity as the
 * current one. The other callbacks do nothing.
 */
package com.lorredex.push.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lorredex.push.AdpPushClient;

/**
 * Keeps the push client's current activity and reports deep links that open an activity.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // A null savedInstanceState skips re-creation after rotation or restore, so the same deep
        // link is not reported again. The instance check keeps get() from running before the
        // client exists.
        if (savedInstanceState == null && AdpPushClient.pushClientInstance != null && intent != null
                && Intent.ACTION_VIEW.equals(intent.getAction())) {
            AdpPushClient.get().appWillOpenUrl(intent.getData());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (AdpPushClient.pushClientInstance != null) {
            AdpPushClient.get().setCurrentActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
