/*
 * One process-wide list of activities, reached through getActivityManager; callers register
 * screens with addActivityManager and drop them with remove.
 */
package com.altetra.insureinfo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The stack of open NewBaseActivity screens. */
public class NewBaseActivityManager {
    private static final NewBaseActivityManager INSTANCE = new NewBaseActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static NewBaseActivityManager getActivityManager() {
        return INSTANCE;
    }

    /**
     * There is no duplicate check, so an activity added twice needs two remove calls to leave the
     * list.
     */
    public void addActivityManager(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
