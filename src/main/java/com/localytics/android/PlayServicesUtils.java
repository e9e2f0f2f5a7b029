package com.localytics.android;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;

/**
 * Wraps Google Play Services calls so the SDK still works when the GCM, FCM, location or
 * advertising libraries are left out of the app.
 */
class PlayServicesUtils
{

    private static final boolean GCM_IN_CLASSPATH;
    private static final boolean FCM_IN_CLASSPATH;
    private static final boolean LOCATION_IN_CLASSPATH;
    private static final boolean ADVERTISING_IN_CLASSPATH;

    /**
     * Each library is probed once, when the class loads. Catching Throwable means any load
     * failure, not just ClassNotFoundException, counts as absent. The flags never change
     * afterwards.
     */
    static
    {
        boolean inClasspath;

        // GCM
        inClasspath = false;
        try
        {
            Class.forName("com.google.android.gms.gcm.GcmNetworkManager");
            inClasspath = true;
        }
        catch (Throwable t)
        {
            inClasspath = false;
        }
        GCM_IN_CLASSPATH = inClasspath;

        // FCM
        inClasspath = false;
        try
        {
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            inClasspath = true;
        }
        catch (Throwable t)
        {
            inClasspath = false;
        }
        FCM_IN_CLASSPATH = inClasspath;

        // Location
        inClasspath = false;
        try
        {
            Class.forName("com.google.android.gms.location.LocationServices");
            inClasspath = true;
        }
        catch (Throwable t)
        {
            inClasspath = false;
        }
        LOCATION_IN_CLASSPATH = inClasspath;

        // Advertising
        inClasspath = false;
        try
        {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            inClasspath = true;
        }
        catch (Throwable t)
        {
            inClasspath = false;
        }
        ADVERTISING_IN_CLASSPATH = inClasspath;
    }

    /**
     * The library must be on the classpath and Play Services must report SUCCESS on the device.
     * Short-circuiting skips the device check when GCM is absent.
     */
    private static boolean canUseGCMNetworkManager(final Context context)
    {
        return GCM_IN_CLASSPATH && isPlayServicesAvailableOnDevice(context);
    }

    /**
     * A convenience function to help cancel a task, wrapping up some conditions, such as if play services is available.
     *
     * @param context used to get an instance of {@link GcmNetworkManager}
     * @param taskTag a valid task tag
     * @param clazz   the service associated with the task
     */
    static void cancelBackgroundTask(final Context context, final String taskTag, final Class<? extends GcmTaskService> clazz)
    {
        final boolean isBackgroundServiceEnabled = LocalyticsConfiguration.getInstance().isBackgroundServiceEnabled();
        // Cancelling does nothing when any of the three conditions fails. Unlike scheduling, no
        // error is logged.
        if (canUseGCMNetworkManager(context) && isServiceInManifest(context, clazz) && isBackgroundServiceEnabled)
        {
            GcmNetworkManager.getInstance(context).cancelTask(taskTag, clazz);
        }
    }

    static boolean isAdvertisingAvailable()
    {
        return ADVERTISING_IN_CLASSPATH;
    }

    static boolean isFCMAvailable()
    {
        return FCM_IN_CLASSPATH;
    }

    static boolean isGCMAvailable()
    {
        return GCM_IN_CLASSPATH;
    }

    static boolean isLocationAvailable()
    {
        return LOCATION_IN_CLASSPATH;
    }

    private static boolean isPlayServicesAvailableOnDevice(Context context)
    {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * A service counts as present if it is declared directly in the manifest or through a declared
     * subclass. Both checks use the canonical class name.
     */
    private static boolean isServiceInManifest(final Context context, final Class clazz)
    {
        final String className = clazz.getCanonicalName();
        return ManifestUtil.isServiceInManifest(context, className) || ManifestUtil.isServiceSubclassedInManifest(context, className);
    }

    /**
     * A convenience function to help schedule a task, wrapping up some conditions, such as if play services is available.
     *
     * @param context        used to get an instance of {@link GcmNetworkManager}
     * @param clazz          the service associated with the task
     * @param taskTag        a valid task tag
     * @param requiredNetwork the desired network requirements
     * @param extras  any extras to pass to the service
     */
    static void scheduleBackgroundTask(final Context context, final Class<? extends GcmTaskService> clazz, final String taskTag, final int requiredNetwork, final Bundle extras)
    {
        final boolean isGooglePlayServicesAvailable = canUseGCMNetworkManager(context);
        final boolean isBackgroundServiceEnabled = LocalyticsConfiguration.getInstance().isBackgroundServiceEnabled();
        if (isGooglePlayServicesAvailable && isServiceInManifest(context, clazz) && isBackgroundServiceEnabled)
        {
            // The task may run anywhere from 0 to 30 seconds after scheduling.
            // setUpdateCurrent(true) replaces a pending task with the same tag instead of queueing
            // a second one.
            final OneoffTask task = new OneoffTask.Builder()
                    .setService(clazz)
                    .setExecutionWindow(0L, 30L)
                    .setTag(taskTag)
                    .setUpdateCurrent(true)
                    .setRequiredNetwork(requiredNetwork)
                    .setRequiresCharging(false)
                    .setExtras(extras)
                    .build();

            GcmNetworkManager.getInstance(context).schedule(task);
        }
        else
        {
            // Only one reason is reported. Play Services failure takes priority, then a disabled
            // background service, then a missing manifest entry.
            final String failureDescription = isGooglePlayServicesAvailable
                    ? isBackgroundServiceEnabled
                    ? "Service not found in manifest"
                    : "BackgroundService not enabled in localytics.xml"
                    : "GCM not imported or unavailable on this device.";
            Localytics.Log.e((String.format("Unable to schedule task %s. Task failed due to %s", taskTag, failureDescription)));

        }
    }
}
