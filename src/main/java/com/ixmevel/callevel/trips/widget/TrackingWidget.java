/*
 * Keeps every placed instance of the trip-tracking app widget, on the home screen or lock screen,
 * in step with the live trip: the activity icon, unit labels, elapsed time, distance, pace or
 * speed, and which of the start, pause, resume and stop controls are visible. The public static
 * setters each look up all widget ids for this provider, build a fresh RemoteViews per id and push
 * only the views they touch with partiallyUpdateAppWidget. onUpdate instead rebuilds each instance
 * with updateAppWidget from the live trip service status and the current tracking settings. That
 * full rebuild is where the click PendingIntents get attached: start is a broadcast back to this
 * provider, which onReceive turns into launching the splash activity; pause and resume are
 * CalleVelIntent broadcasts; stop opens an activity directly.
 */
package com.ixmevel.callevel.trips.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

public class TrackingWidget extends AppWidgetProvider {
    private static final String LOG_TAG = TrackingWidget.class.getSimpleName();
    /**
     * Used both as the action of the explicit start intent in setupStartBtnClick and as the match
     * in onReceive, so the two must stay equal or a start tap falls through to super.onReceive.
     */
    private static final String ACTION_START_TRIP = "com.ixmevel.callevel.trips.widget.actionStartTrip";

    /**
     * Chooses the layout from the widget's options: the lock-screen layout only when the host
     * category is present and equals the keyguard category, otherwise the home-screen layout.
     * Every setter applies the same view ids to whichever layout is returned, so both layouts need
     * those ids.
     */
    private static RemoteViews getRemoteViews(final Context context, AppWidgetManager appWidgetManager, final int appWidgetId){
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        RemoteViews remoteViews;

        if (options.containsKey(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY)
                && options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_tracking_lockscreen);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_tracking_homescreen);
        }
        return remoteViews;
    }

    /**
     * Hides pause and shows resume and stop; startTextView is left as it is. Partial updates carry
     * no click handlers, so taps keep working only because a full update from onUpdate wired them
     * earlier.
     */
    public static void setActivityPaused(final Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            views.setViewVisibility(R.id.pauseImageView, View.GONE);
            views.setViewVisibility(R.id.resumeImageView, View.VISIBLE);
            views.setViewVisibility(R.id.stopImageView, View.VISIBLE);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Leaves only pause visible of the three trip buttons; startTextView is not touched.
     */
    public static void setActivityResumed(final Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            views.setViewVisibility(R.id.stopImageView, View.GONE);
            views.setViewVisibility(R.id.resumeImageView, View.GONE);
            views.setViewVisibility(R.id.pauseImageView, View.VISIBLE);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Hides the start text and shows pause, without changing the stop or resume visibility.
     */
    public static void setActivityStarted(final Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            views.setViewVisibility(R.id.startTextView, View.GONE);
            views.setViewVisibility(R.id.pauseImageView, View.VISIBLE);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Returns each instance to the idle look with the same zero placeholders that updateBtnStates
     * uses for its default branch.
     */
    public static void setActivityStopped(final Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            views.setViewVisibility(R.id.startTextView, View.VISIBLE);
            views.setViewVisibility(R.id.stopImageView, View.GONE);
            views.setViewVisibility(R.id.pauseImageView, View.GONE);
            views.setViewVisibility(R.id.resumeImageView, View.GONE);
            views.setTextViewText(R.id.timeTextView, "00:00");
            views.setTextViewText(R.id.distanceTextView, "0.00");
            views.setTextViewText(R.id.paceTextView, "0:00");
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    public static void setActivityType(final Context context, ActivityType activityType){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            updateActivityType(views, activityType);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    public static void setPaceSpeed(final Context context, boolean prefersMetric, boolean prefersSpeed){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            updatePaceSpeed(context, views, prefersMetric, prefersSpeed);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    public static void setUnits(final Context context, boolean prefersMetric){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            final RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            updateUnits(context, views, prefersMetric);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Pause and resume both use request code 0, but their actions differ, so the system keeps them
     * as separate PendingIntents rather than reusing one for both buttons.
     */
    private static void setupPauseBtnClick(final Context context, final RemoteViews views){
        PendingIntent pauseIntent = PendingIntent.getBroadcast(context, 0,
                new CalleVelIntent("callevel.intent.action.pauseActivity", context),
                PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.pauseImageView, pauseIntent);
    }

    private static void setupResumeBtnClick(final Context context, final RemoteViews views){
        PendingIntent continueIntent = PendingIntent.getBroadcast(context, 0, new CalleVelIntent("callevel.intent.action.resumeActivity", context), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.resumeImageView, continueIntent);
    }

    /**
     * The intent names this provider class explicitly, so the tap is delivered to this receiver's
     * onReceive and handled as ACTION_START_TRIP.
     */
    private static void setupStartBtnClick(final Context context, final RemoteViews views){
        Intent startIntent = new Intent(context, TrackingWidget.class);
        startIntent.setAction(ACTION_START_TRIP);
        PendingIntent startPendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.startTextView, startPendingIntent);
    }

    private static void setupStopBtnClick(final Context context, final RemoteViews views){
        Intent stopIntent = new Intent(context, TripsModule.getIntentClass());
        stopIntent.setAction("callevel.intent.action.stopActivity");
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished and the existing one receives this intent.
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent stopPendingIntent = PendingIntent.getActivity(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.stopImageView, stopPendingIntent);
    }

    private static void updateActivityType(final RemoteViews views, final ActivityType activityType){
        views.setImageViewResource(R.id.activityImageView, activityType.getWidgetIconResId());
    }

    /**
     * Maps a trip status to exactly one visible control set: PAUSED shows stop and resume,
     * SUSPENDED shows resume only, TRACKING shows pause only. Any other status, including null
     * since only == comparisons are used, falls to the reset branch, which also blanks the stats
     * text.
     */
    private static void updateBtnStates(final RemoteViews views, final Status status) {
        if (status == Status.PAUSED) {
            views.setViewVisibility(R.id.startTextView, View.GONE);
            views.setViewVisibility(R.id.stopImageView, View.VISIBLE);
            views.setViewVisibility(R.id.resumeImageView, View.VISIBLE);
            views.setViewVisibility(R.id.pauseImageView, View.GONE);
        } else if (status == Status.SUSPENDED) {// in this state pause button disabled
            views.setViewVisibility(R.id.startTextView, View.GONE);
            views.setViewVisibility(R.id.stopImageView, View.GONE);
            views.setViewVisibility(R.id.resumeImageView, View.VISIBLE);
            views.setViewVisibility(R.id.pauseImageView, View.GONE);
        } else if (status == Status.TRACKING) {
            views.setViewVisibility(R.id.startTextView, View.GONE);
            views.setViewVisibility(R.id.stopImageView, View.GONE);
            views.setViewVisibility(R.id.resumeImageView, View.GONE);
            views.setViewVisibility(R.id.pauseImageView, View.VISIBLE);
        } else {// reset data to default values
            views.setViewVisibility(R.id.startTextView, View.VISIBLE);
            views.setViewVisibility(R.id.stopImageView, View.GONE);
            views.setViewVisibility(R.id.resumeImageView, View.GONE);
            views.setViewVisibility(R.id.pauseImageView, View.GONE);
            views.setTextViewText(R.id.timeTextView, "00:00");
            views.setTextViewText(R.id.distanceTextView, "0.00");
            views.setTextViewText(R.id.paceTextView, "0:00");
        }
    }

    /**
     * Visibility is set first and then all four click handlers are attached whatever is visible.
     * Hidden buttons therefore already have their handlers when a later partial update makes them
     * visible.
     */
    private static void updateButtonState(final Context context, final RemoteViews views, final Status status){
        updateBtnStates(views, status);
        setupStartBtnClick(context, views);
        setupStopBtnClick(context, views);
        setupPauseBtnClick(context, views);
        setupResumeBtnClick(context, views);
    }

    /**
     * Picks one of four labels: metric with speed gives km per hour, metric with pace gives min
     * per km, imperial with speed gives mph, and imperial with pace gives min per mile.
     */
    private static void updatePaceSpeed(final Context context, final RemoteViews views, boolean prefersMetric, boolean prefersSpeed){
        if (prefersMetric) {
            if (prefersSpeed) {
                views.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_km_per_hour));
            } else {
                views.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_min_per_km));
            }
        } else {
            if (prefersSpeed) {
                views.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_mph));
            } else {
                views.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_min_per_mi));
            }
        }
    }

    /**
     * Does nothing when trip is null. Settings are read once per call, and the same numbers are
     * computed and written to every instance.
     */
    public static void updateStats(final Context context, final Trip trip){
        if (trip != null) {
            final CurrentTrackingSettings currentTrackingSettings = PreferencesModule.currentTrackingSettings(context.getApplicationContext());
            boolean prefersMetric = currentTrackingSettings.getPrefersMetricUnits();
            boolean prefersSpeed = currentTrackingSettings.getPrefersSpeedDisplay();
            // meters per kilometer or per mile
            final double metersPerUnit = prefersMetric ? 1000.0 : 1609.344;
            String dataPace;
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
            for (int appWidgetId : appIds) {
                RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);

                // Example with metric and speed display: an average speed of 2.5 gives 2.5 / 1000
                // * 3600 = 9.0, shown as "9.00". With pace display, an average pace of 0.3 gives
                // 0.3 * 1000 = 300, which is passed to formatElapsedTimeInMinutes.
                double pace = trip.getAveragePace() * metersPerUnit;
                double speed = trip.getAverageSpeed() / metersPerUnit * 3600.0;
                if (prefersSpeed) {
                    dataPace = String.format("%.2f", speed);
                } else {
                    dataPace = RKDisplayUtils.formatElapsedTimeInMinutes(pace);
                }

                views.setTextViewText(R.id.timeTextView, RKDisplayUtils.formatElapsedTime(trip.getElapsedTimeInSeconds(), false));
                // String.format without a Locale uses the default locale, so the decimal separator
                // can differ from the "0.00" placeholder. Example with imperial units: 3218.688
                // meters / 1609.344 = 2.0, shown as "2.00".
                views.setTextViewText(R.id.distanceTextView, String.format("%.2f", trip.getDistance() / metersPerUnit));
                views.setTextViewText(R.id.paceTextView, dataPace);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * Labels and the icon are set before the button state, so a single full update carries the
     * units, the activity type, the control visibility and all click handlers together.
     */
    private static void updateUI(final Context context, final RemoteViews views, final Status status, final ActivityType activityType, boolean prefersMetric, boolean prefersSpeed){
        updateUnits(context, views, prefersMetric);
        updatePaceSpeed(context, views, prefersMetric, prefersSpeed);
        updateActivityType(views, activityType);
        updateButtonState(context, views, status);
    }

    /**
     * Reads the activity type name, unit and display preferences once for all instances. It then
     * uses updateAppWidget rather than a partial update, replacing the whole view so the click
     * PendingIntents are in place.
     */
    private static void updateUI(final Context context, final Status status){
        final CurrentTrackingSettings currentTrackingSettings = PreferencesModule.currentTrackingSettings(context.getApplicationContext());
        ActivityType activityType = ActivityType.activityTypeFromName(currentTrackingSettings.getActivityType());
        boolean prefersMetric = currentTrackingSettings.getPrefersMetricUnits();
        boolean prefersSpeed = currentTrackingSettings.getPrefersSpeedDisplay();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));
        for (int appWidgetId : appIds) {
            RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            updateUI(context,views, status, activityType, prefersMetric, prefersSpeed);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Only the distance unit label changes here; the pace label is handled by updatePaceSpeed.
     */
    private static void updateUnits(final Context context, final RemoteViews views, boolean prefersMetric){
        if (prefersMetric) {
            views.setTextViewText(R.id.distanceUnitsTextView, context.getString(R.string.global_kilometersAbbrev));
        } else {
            views.setTextViewText(R.id.distanceUnitsTextView, context.getString(R.string.global_milesAbbrev));
        }
    }

    /**
     * The start tap is handled here first; every other action, including the system's widget
     * update broadcasts, is passed to the superclass, which dispatches it to onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_START_TRIP.equals(intent.getAction())) {
            EventLoggerFactory.getEventLogger().logClickEvent("Start", "Widget");
            Intent startIntent = new Intent(context, TripsModule.dependenciesProvider.getSplashActivityIntentClass());
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context, not from an activity.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Ignores the passed appWidgetIds and refreshes every instance that getAppWidgetIds returns
     * for this provider, using the current live trip status.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtil.d(LOG_TAG, "Received widget update request");
        updateUI(context, LiveTripServiceController.getLiveTripServiceStatus());
    }
}
