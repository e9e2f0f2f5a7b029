/*
 * Drives a home-screen or lock-screen widget that shows a live trip's time, distance and pace or
 * speed, with start, pause, resume and stop controls. The public static setters are called from
 * elsewhere and push partial updates to every placed instance of this provider. Each update builds
 * a fresh RemoteViews for the widget's host layout and changes only the views it touches. onUpdate
 * instead rebuilds each widget in full from stored preferences and the live trip service status,
 * and it binds the button click intents there. A start tap comes back to this provider as a
 * broadcast, and onReceive turns it into a live trip service start.
 */
package com.ixmevel.callevel.widget;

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

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.RKDisplayUtils;

/**
 * Keeps no instance state. Every update asks AppWidgetManager for the current widget ids, so
 * widgets added or removed between calls are picked up on the next call.
 */
public class TrackingWidget extends AppWidgetProvider {
    /**
     * Returns an empty RemoteViews for the layout that matches where this widget is hosted. The
     * caller adds only the operations it wants to push, so a partial update changes nothing else
     * on the widget.
     */
    private static RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteViews;
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

        // The lock-screen layout is chosen only when the host category option is present and
        // equals keyguard. A missing option falls through to the home-screen layout.
        if(options.containsKey(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY) &&
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_tracking_lockscreen);
        }
        else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_tracking_homescreen);
        }

        return remoteViews;
    }


    /**
     * Puts every widget in the paused state: resume and stop shown, pause hidden. Texts, icons and
     * the start view keep whatever they last showed, because the update is partial.
     */
    public static void setActivityPaused(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            remoteViews.setViewVisibility(R.id.pauseImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.stopImageView, View.VISIBLE);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Puts every widget in the tracking state, where pause is the only one of these three controls
     * left visible.
     */
    public static void setActivityResumed(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            remoteViews.setViewVisibility(R.id.stopImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.VISIBLE);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Only hides start and shows pause. Stop and resume visibility is left as it was.
     */
    public static void setActivityStarted(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            remoteViews.setViewVisibility(R.id.startTextView, View.GONE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.VISIBLE);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Returns every widget to idle: only start is visible, and the readouts are reset to zeros.
     * This matches the stopped branch of updateButtonState.
     */
    public static void setActivityStopped(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            remoteViews.setViewVisibility(R.id.startTextView, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.stopImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.GONE);

            remoteViews.setTextViewText(R.id.timeTextView, "00:00");
            remoteViews.setTextViewText(R.id.distanceTextView, "0.00");
            remoteViews.setTextViewText(R.id.paceTextView, "0:00");

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Swaps only the activity icon on each widget, using the icon resource that the activity type
     * supplies.
     */
    public static void setActivityType(Context context, ActivityType activityType) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            updateActivityType(remoteViews, activityType);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Rewrites only the pace or speed unit label on each widget; the values already shown are not
     * reformatted.
     */
    public static void setPaceSpeed(Context context, boolean metricUnits, boolean showSpeed) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            updatePaceSpeed(context, remoteViews, metricUnits, showSpeed);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Rewrites only the distance unit label on each widget.
     */
    public static void setUnits(Context context, boolean metricUnits) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            updateUnits(context, remoteViews, metricUnits);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    private static void updateActivityType(RemoteViews remoteViews, ActivityType activityType) {
        remoteViews.setImageViewResource(R.id.activityImageView, activityType.getWidgetIconResId());
    }

    /**
     * Sets the four controls for the given status and then rebinds their click targets. Any status
     * other than PAUSED, SUSPENDED or TRACKING, null included, takes the stopped branch, which
     * also zeroes the readouts.
     */
    private static void updateButtonState(Context context, RemoteViews remoteViews, Status status) {
        if (status == Status.PAUSED) { // activity is paused
            remoteViews.setViewVisibility(R.id.startTextView, View.GONE);
            remoteViews.setViewVisibility(R.id.stopImageView, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.GONE);
        }
        else if(status == Status.SUSPENDED) { // activity is suspended
            // Suspended differs from paused only in hiding stop, which leaves resume as the one
            // control.
            remoteViews.setViewVisibility(R.id.startTextView, View.GONE);
            remoteViews.setViewVisibility(R.id.stopImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.GONE);
        }
        else if (status == Status.TRACKING) { // activity is currently being monitored
            remoteViews.setViewVisibility(R.id.startTextView, View.GONE);
            remoteViews.setViewVisibility(R.id.stopImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.VISIBLE);
        }
        else { // activity should be stopped
            remoteViews.setViewVisibility(R.id.startTextView, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.stopImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.resumeImageView, View.GONE);
            remoteViews.setViewVisibility(R.id.pauseImageView, View.GONE);

            remoteViews.setTextViewText(R.id.timeTextView, "00:00");
            remoteViews.setTextViewText(R.id.distanceTextView, "0.00");
            remoteViews.setTextViewText(R.id.paceTextView, "0:00");
        }

        // All four PendingIntents use request code 0. They stay distinct because each intent
        // carries a different action, and PendingIntent matching compares actions. The start tap
        // is sent back to this provider and handled in onReceive.
        Intent startIntent = new Intent(context, TrackingWidget.class);
        startIntent.setAction("com.ixmevel.callevel.widget.actionStartTrip");
        PendingIntent startPendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.startTextView, startPendingIntent);

        // Stop opens the activity with its own action instead of sending a broadcast, as pause and
        // resume do.
        Intent stopIntent = new Intent(context, CalleVelActivity.class);
        stopIntent.setAction("callevel.intent.action.stopActivity");
        // An existing CalleVelActivity is reused and activities above it are finished, instead of
        // stacking a new one.
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras
        // instead of keeping old ones.
        PendingIntent stopPendingIntent = PendingIntent.getActivity(context, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.stopImageView, stopPendingIntent);

        // Pause and resume are broadcasts built by CalleVelIntent from the action string and the
        // context.
        Intent pauseIntent = new CalleVelIntent("callevel.intent.action.pauseActivity", context);
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.pauseImageView, pausePendingIntent);

        Intent resumeIntent = new CalleVelIntent("callevel.intent.action.resumeActivity", context);
        PendingIntent resumePendingIntent = PendingIntent.getBroadcast(context, 0, resumeIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.resumeImageView, resumePendingIntent);
    }

    /**
     * Chooses one of four unit labels: km/h or min per km for metric, mph or min per mile
     * otherwise, depending on whether speed or pace is shown.
     */
    private static void updatePaceSpeed(Context context, RemoteViews remoteViews, boolean metricUnits, boolean showSpeed) {
        if (metricUnits) {
            if(showSpeed) {
                remoteViews.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_km_per_hour));
            }
            else {
                remoteViews.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_min_per_km));
            }
        }
        else {
            if(showSpeed) {
                remoteViews.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_mph));
            }
            else {
                remoteViews.setTextViewText(R.id.paceUnitsTextView, context.getString(R.string.global_min_per_mi));
            }
        }
    }

    /**
     * Writes elapsed time, distance and pace or speed to every widget. A null trip returns early,
     * so the widgets keep their last values.
     */
    public static void updateStats(Context context, Trip trip) {
        if(trip == null) {
            //no active trip
            return;
        }

        Context applicationContext = context.getApplicationContext();
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(applicationContext);
        boolean metricUnits = preferenceManager.getMetricUnits();
        boolean showSpeed = preferenceManager.getShowSpeed();
        // meters per kilometer or per mile
        double metricsConversion = metricUnits ?
                1000.0 :
                1609.344;

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for(int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            // Both values are computed on each pass, but only the one chosen by showSpeed is
            // displayed. For example, getAverageSpeed of 2.5 with metric units gives 2.5 / 1000 *
            // 3600 = 9.00. With imperial units the divisor is 1609.344 instead.
            double averagePace = trip.getAveragePace() * metricsConversion;
            double averageSpeed = (trip.getAverageSpeed() / metricsConversion) * 3600.0;

            // String.format without a locale uses the device default, so the decimal separator can
            // be a comma.
            String paceText = showSpeed ?
                    String.format("%.2f", averageSpeed) :
                    RKDisplayUtils.formatElapsedTimeInMinutes(averagePace);

            remoteViews.setTextViewText(
                    R.id.timeTextView,
                    RKDisplayUtils.formatElapsedTime(trip.getElapsedTimeInSeconds(), false));

            // A getDistance of 5000 shows as 5.00 with metric units and as 3.11 with imperial
            // units (5000 / 1609.344).
            remoteViews.setTextViewText(
                    R.id.distanceTextView,
                    String.format("%.2f", trip.getDistance() / metricsConversion));

            remoteViews.setTextViewText(R.id.paceTextView, paceText);

            // The update is partial, so button visibility and unit labels set by other calls stay
            // in place.
            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Applies units, pace label, icon and button state to a single RemoteViews. A full update then
     * carries every part of the widget that this provider controls.
     */
    private static void updateUI(Context context, RemoteViews remoteViews, Status status, ActivityType activityType, boolean metricUnits, boolean showSpeed) {
        updateUnits(context, remoteViews, metricUnits);
        updatePaceSpeed(context, remoteViews, metricUnits, showSpeed);
        updateActivityType(remoteViews, activityType);
        updateButtonState(context, remoteViews, status);
    }

    /**
     * Reads the activity type and unit preferences once, then applies the same values to every
     * widget.
     */
    private static void updateUI(Context context, Status status) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        // The activity type is stored in preferences by name and converted back to an ActivityType
        // here.
        ActivityType activityType = ActivityType.activityTypeFromName(preferenceManager.getActivityType());
        boolean metricUnits = preferenceManager.getMetricUnits();
        boolean showSpeed = preferenceManager.getShowSpeed();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TrackingWidget.class));

        for(int widgetId : widgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, widgetId);

            updateUI(context, remoteViews, status, activityType, metricUnits, showSpeed);

            // updateAppWidget replaces the whole widget's views, unlike the partial updates used
            // elsewhere. Readouts not set by updateUI keep the layout's own values.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    private static void updateUnits(Context context, RemoteViews remoteViews, boolean metricUnits) {
        if (metricUnits) {
            remoteViews.setTextViewText(R.id.distanceUnitsTextView, context.getString(R.string.global_kilometersAbbrev));
        }
        else {
            remoteViews.setTextViewText(R.id.distanceUnitsTextView, context.getString(R.string.global_milesAbbrev));
        }
    }

    /**
     * Handles the custom start action here, because that broadcast is addressed to this provider's
     * own class.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.ixmevel.callevel.widget.actionStartTrip".equals(intent.getAction())) {
            // Starts the live trip service with trip properties built from the stored preferences.
            // Widget states are then changed by the static setters, not here.
            LiveTripServiceStarter.newInstance().startLiveTripService(context, new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(context)).build());

            // Log the widget's start click
            EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent("Start","Widget");

        } else {
            // The superclass dispatches the standard widget broadcasts, such as update, to
            // onUpdate and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    /**
     * Ignores the ids it is given and refreshes every widget of this provider from the current
     * live trip service status.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateUI(context, LiveTripServiceController.getLiveTripServiceStatus());
    }
}
