/*
 * Defines an Intent subclass and the shared action and extra-key strings used with it across the
 * app. Each instance gets the given action, the CATEGORY_CALLEVEL category and the sending
 * context's package. This ties it to CalleVelIntentFilter, whose constructors add the same
 * category. The string constants are plain keys that senders and receivers must share exactly.
 */
package com.ixmevel.callevel.core.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Wrapper around {@link Intent} that always sets the given context's package on intents
 * 
 */
public class CalleVelIntent extends Intent {

    /**
     * Added by every CalleVelIntent and required by every CalleVelIntentFilter, so changing the
     * value changes both sides together.
     */
    public static final String CATEGORY_CALLEVEL = "callevel.intent.category.callevel";
    /**
     * Most extra keys here use the callevel.intent.extra. prefix and most actions use
     * callevel.intent.action., so a name alone shows which role a constant plays.
     */
    public static final String EXTRA_ACTIVITY_TRANSITION_USED = "callevel.intent.extra.activityTransitionUsed";
    public static final String EXTRA_ACTIVITY_ENTERING_TRANSITION_ENTER = "callevel.intent.extra.activityEnteringTransitionEnter";
    public static final String EXTRA_ACTIVITY_ENTERING_TRANSITION_EXIT = "callevel.intent.extra.activityEnteringTransitionExit";
    public static final String EXTRA_ACTIVITY_EXITING_TRANSITION_ENTER = "callevel.intent.extra.activityExitingTransitionEnter";
    public static final String EXTRA_ACTIVITY_EXITING_TRANSITION_EXIT = "callevel.intent.extra.activityExitingTransitionExit";
    /**
     * Unlike its neighbours, this value has no callevel prefix and ends in ".*", so how it is
     * matched depends on the code that reads it.
     */
    public static final String SUPPORTED_GOOGLE_FIT_TYPE = "vnd.google.fitness.session/.*";
    
	/**
	 * Action strings are compared as exact text, so senders and receivers should both use the
	 * constant rather than retyping its value.
	 */
	public static final String SHOW_ACTIVITY = "callevel.intent.action.showActivity";

	public static final String SELECTED_NAV_ITEM = "callevel.intent.extra.selectedNavItem";

	public static final String LAUNCH_FROM_NOTIFICATION_EXTRA = "callevel.intent.extra.launchFromNotification";

	public static final String NOTIFICATION_CAMPAIGNNAME_EXTRA = "callevel.intent.extra.campaignName";
	/**
	 * These notification keys only travel together if the sender puts each of them; a receiver
	 * cannot assume any one is present.
	 */
	public static final String NOTIFICATION_TYPE_EXTRA = "callevel.intent.extra.notificationType";
	public static final String NOTIFICATION_UUID_EXTRA = "callevel.intent.extra.notificationUuidExtra";
	public static final String NOTIFICATION_JSON_EXTRA = "callevel.intent.extra.notificationJSON";

	
	public static final String ACTIVITIES_CLEARED = "callevel.intent.action.activities.cleared";

	public static final String ACTION_LAUNCH_FROM_NOTIF = "callevel.intent.action.launchFromNotification";
	public static final String ACTION_LAUNCH_FROM_GOALS_WIDGET = "callevel.intent.action.launchFromGoalsWidget";

	/**
	 * PAUSE, RESUME and STOP are separate actions, so a receiver must list each one it handles in
	 * its filter.
	 */
	public static final String PAUSE_ACTIVITY = "callevel.intent.action.pauseActivity";
	public static final String RESUME_ACTIVITY = "callevel.intent.action.resumeActivity";
	public static final String STOP_ACTIVITY = "callevel.intent.action.stopActivity";

    public static final String SAVE_ACTIVITY = "callevel.intent.action.saveActivity";

	public final static String ACTION_NAVIGATION_EVENT = "callevel.intent.action.navigationEvent";
	public final static String EXTRA_NAVIGATION_EVENT = "callevel.intent.extra.navigationEvent";
	public static final String EXTRA_LOCATION_CONTROL_COMMAND = "callevel.intent.extra.locationControlCommand";
	public static final String EXTRA_PHOTO_DATA = "callevel.intent.extra.photoData";

    public static final String SPLIT_CHANGED = "callevel.intent.action.splitChanged";

    /**
     * Keys for trip and point payloads; sender and receiver must agree on the value type stored
     * under each key.
     */
    public static final String EXTRA_POINT = "callevel.intent.extra.point";
    public static final String EXTRA_TRIP = "callevel.intent.extra.trip";
    public static final String EXTRA_TRIP_UPDATE_TYPE = "callevel.intent.extra.tripUpdateType";

    public static final String TRIP_ADD_POINT = "callevel.intent.action.addPointToTrip";
    public static final String TRIP_MAP_OPTIONS = "callevel.intent.action.trips.mapOptions";
    public static final String TRIP_NEW_TRIP = "callevel.intent.action.trips.newTrip";

    public static final String HEARTRATE_STATE_CHANGED = "callevel.intent.action.hrStateChanged";
    public static final String HEARTRATE_DATA_STREAM_STARTED = "callevel.intent.action.hrDataStreamStarted";
    public static final String HEARTRATE_DATA_STREAM_STOPPED = "callevel.intent.action.hrDataStreamStopped";

    public static final String OPEN_HISTORICAL_TRIP = "callevel.intent.action.historicalTrip.open";
    
    public static final String DAY_OF_WEEK_CHANGED_UPDATE_ME_STATS = "callevel.intent.action.settings.firstDayOfWeek.updateMeStats";
    
    public static final String EXTRA_SENT_FROM_PHONE = "callevel.intent.extra.sentFromPhone";

    /**
     * The value must be reproduced exactly, including its spelling and letter case, for any filter
     * or comparison to match it.
     */
    public static final String ACTION_WEAR_CONNECTION_CHANGED = "callevel.intent.action.wearConnectoinCHanged";
    public static final String EXTRA_WEAR_CONNECTION_UPDATE = "callevel.intent.extra.connectionStatus";

    public static final String ACTION_EXTERNAL_TRIP_UPDATED = "callevel.intent.action.externalTripUpdated";

    /**
     * These differ from PAUSE_ACTIVITY, RESUME_ACTIVITY and STOP_ACTIVITY. A filter registered for
     * one set therefore does not receive intents sent with the other.
     */
    public static final String NOTIFICATION_RESUME_ACTIVITY = "callevel.intent.action.notification.resumeActivity";
    public static final String NOTIFICATION_PAUSE_ACTIVITY = "callevel.intent.action.notification.pauseActivity";
    public static final String NOTIFICATION_STOP_ACTIVITY = "callevel.intent.action.notification.stopActivity";
    public static final String NOTIFICATION_CLOSE_HEADS_UP_DISPLAY = "callevel.intent.action.notificationCloseHeadsUpDisplay";
    public static final String NOTIFICATION_CLEAR_HEADS_UP_DISPLAY = "callevel.intent.action.notificationClearHeadsUpDisplay";

    /**
     * Accept and deny are two distinct actions, so one filter covering both needs both strings
     * added.
     */
    public static final String ACTION_DENY_REQUEST = "callevel.intent.action.denyFriendRequest";
    public static final String ACTION_ACCEPT_REQUEST = "callevel.intent.action.acceptFriendRequest";

    public static final String EXTRA_ACTION_SOURCE = "callevel.intent.extra.actionSource";

    /**
     * This key has no "callevel.intent.extra." prefix, so readers must use exactly
     * "allowIterable".
     */
    public static final String EXTRA_KEY_ALLOW_ITERABLE_ON_MOCKGPS ="allowIterable";

	/**
	 * Constructor
	 * @param action API action
	 * @param context context
	 */
    public CalleVelIntent(String action, Context context) {
        // A null action is accepted and leaves the intent without an action. Such an intent cannot
        // match filters built with an action.
        super(action);
        // Every CalleVelIntentFilter requires this category, and Android only matches an intent
        // whose categories are all present in the filter. Plain intents with the same action will
        // therefore not reach those filters.
        addCategory(CATEGORY_CALLEVEL);
        // The context must be non-null because its package name is read here. Setting the package
        // limits resolution and broadcast delivery to components in that package, so other apps'
        // receivers with matching filters are not reached.
        setPackage(context.getPackageName());
    }

}
