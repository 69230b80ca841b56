package com.cysano.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Registered on the application before any activity is created; keeps the application context of
 * the activities it sees, for callers that need a context outside an activity.
 */
public class AppStatusDetector implements Application.ActivityLifecycleCallbacks {
    private Context context;

    /**
     * Null until the first activity is created.
     */
    public Context getContext() {
        return context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        context = activity.getApplicationContext();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
