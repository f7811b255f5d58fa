/*
 * Watches every activity's lifecycle through the application and passes start, resume, pause, stop
 * and destroy to HuoUnionSDK, but only for the activity class given to setActivityClassName. Until
 * that call the name is null, so nothing is passed on. It also keeps a list of activities that
 * were created and not yet destroyed.
 */
package com.zenrotor.huounion.sdk.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

import java.util.LinkedList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onActivityCreated and onActivityDestroyed, in creation order.
     */
    private List<Activity> activities;

    private String activityClassName;

    public ActivityTracker(Application application) {
        registerCallbacks(application);
    }

    public void setActivityClassName(Context context) {
        // Matching is by fully qualified class name, so every instance of that class triggers the
        // SDK callbacks.
        activityClassName = context.getClass().getName();
    }

    public void registerCallbacks(Application application) {
        // The list is created before registering, so the callbacks never see a null list.
        activities = new LinkedList<Activity>();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(activity.getClass().getName().equals(activityClassName)) {
            HuoUnionSDK.getInstance().onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activity.getClass().getName().equals(activityClassName)) {
            HuoUnionSDK.getInstance().onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(activity.getClass().getName().equals(activityClassName)) {
            HuoUnionSDK.getInstance().onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(activity.getClass().getName().equals(activityClassName)) {
            HuoUnionSDK.getInstance().onStop();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity.getClass().getName().equals(activityClassName)) {
            HuoUnionSDK.getInstance().onDestroy();
        }
        // Removed after the SDK's onDestroy, so the list is updated whether or not the class
        // matched.
        activities.remove(activity);
    }

    private boolean isOnlyActivity(Activity activity) {
        // True only when the list holds exactly one activity and it is this same instance.
        if(activities == null || activities.size() != 1 || activity != activities.get(0)) {
            return false;
        }
        return true;
    }
}
