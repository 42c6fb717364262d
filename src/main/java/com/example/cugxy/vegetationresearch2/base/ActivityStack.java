/*
 * Keeps one shared list of open activities. finishAll finishes every one that is not already
 * finishing and then empties the list. getPackageInfo returns an empty PackageInfo, rather than
 * throwing, when the package lookup fails.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The open activities (BaseActivity adds itself on create, removes itself on destroy). */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // The loop runs over a copy, so removals made while activities finish cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // Once the list is cleared, later removeActivity calls from finished activities find
        // nothing to remove.
        activities.clear();
    }
}
