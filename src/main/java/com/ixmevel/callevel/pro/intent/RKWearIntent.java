/*
 * Defines the wear Intent subclass together with the string constants for the actions, extras and
 * category that the wear code sends and reads. Each of the six constructors first passes its
 * arguments to the matching Intent constructor and only then adds the category, so the category is
 * present however the intent was built. Intent keeps categories in a set, so adding the category
 * to an intent that already has it changes nothing.
 */
package com.ixmevel.callevel.pro.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent that always carries CATEGORY_CALLEVEL_WEAR, whichever constructor builds it. Android
 * delivers an intent only to filters that declare every one of its categories. So these intents
 * reach only receivers registered with RKWearIntentFilter or another filter listing that category.
 */
public class RKWearIntent extends Intent {
    /**
     * Every filter must list this value for these intents to match; RKWearIntentFilter reads this
     * constant, so changing it here changes both sides.
     */
    public static final String CATEGORY_CALLEVEL_WEAR = "callevel.wear.intent.category.callevel";

    public static final String EXTRA_EXCEPTION = "callevel.wear.intent.extra.exception";

    public static final String ACTION_CALLEVEL_MAIN = "callevel.wear.intent.action.main";
    public static final String ACTION_TASK_OPEN_TRIP_IN_APP = "callevel.wear.intent.action.taskOpenTripInApp";
    public static final String ACTION_TRACKING_STOPPED = "callevel.wear.intent.action.trackingStopped";
    public static final String ACTION_TRACKING_STARTED = "callevel.wear.intent.action.trackingStarted";
    public static final String ACTION_TRACKING_STATE_UPDATED = "callevel.wear.intent.action.trackingStateUpdated";
    public static final String ACTION_LOG_WEAR_ERROR = "callevel.wear.intent.action.logWearError";
    public static final String ACTION_TRIP_UPDATE = "callevel.wear.intent.action.tripUpdate";

    public static final String EXTRA_START_TRIP_UUID = "callevel.wear.intent.extra.tripUUID";
    public static final String EXTRA_START_TRIP_TIMESTAMP = "callevel.wear.intent.extra.tripTimeStamp";
    public static final String EXTRA_TRACKING_KEY = "callevel.wear.intent.extra.key.tracking";

    /**
     * These keys and values come from the Google Fit TRACK intent, not from this app's
     * callevel.wear namespace, so they keep Google's spelling.
     */
    public static final String GOOGLE_EXTRA_ACTION_STATUS_ACTIVE = "ActiveActionStatus";
    public static final String GOOGLE_EXTRA_ACTION_STATUS_COMPLETED = "CompletedActionStatus";
    /**
     * Name of the extra that carries one of the two status values above.
     */
    public static final String GOOGLE_EXTRA_ACTION_STATUS_KEY = "actionStatus";

    public static final String GOOGLE_ACTION_TRACK = "vnd.google.fitness.TRACK";
    public static final String GOOGLE_MIMETYPE_ACTIVITY_RUNNING = "vnd.google.fitness.activity/running";
    public static final String GOOGLE_MIMETYPE_ACTIVITY_BIKING = "vnd.google.fitness.activity/biking";

    public static final String EXTRA_TRACKING_START = "callevel.wear.intent.extra.startTracking";

    public static final String ACTION_START_NOTIF_OPEN = "callevel.wear.intent.action.startNotifOpen";

    public static final String ACTION_GPS_SIGNAL_UPDATE = "callevel.wear.intent.action.gpsSignalUpdate";

    public static final String ACTION_SETTINGS_UPDATE = "callevel.wear.intent.action.settingsUpdate";


    public RKWearIntent() {
        super();
        addCategory(CATEGORY_CALLEVEL_WEAR);
    }

    public RKWearIntent(String action) {
        super(action);
        addCategory(CATEGORY_CALLEVEL_WEAR);
    }

    /**
     * The Intent copy constructor copies the source's action, data, extras and categories; the
     * category is added afterwards, so a copied plain intent is re-tagged as a wear intent.
     */
    public RKWearIntent(Intent o) {
        super(o);
        addCategory(CATEGORY_CALLEVEL_WEAR);
    }

    public RKWearIntent(String action, Uri uri) {
        super(action, uri);
        addCategory(CATEGORY_CALLEVEL_WEAR);
    }

    /**
     * With a component set, the system delivers to that class directly without filter matching, so
     * here the category does not limit delivery.
     */
    public RKWearIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        addCategory(CATEGORY_CALLEVEL_WEAR);
    }

    public RKWearIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        super(action, uri, packageContext, cls);
        addCategory(CATEGORY_CALLEVEL_WEAR);
    }
}
