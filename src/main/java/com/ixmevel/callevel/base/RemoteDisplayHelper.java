/*
 * Routes in-process navigation event broadcasts to the activity or delegate that registered for
 * them. onCreate builds one receiver per handler together with a running flag that starts false,
 * and stores both in static maps keyed by the handler. onResume and onPause set that flag, and the
 * receiver reads it to choose between handleNavigationEvent and handleNavigationEventWhileStopped.
 * onDestroy unregisters the receiver and drops both map entries.
 */
package com.ixmevel.callevel.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelIntentFilter;
import com.ixmevel.callevel.wear.NavigationEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class that forwards remote navigation event broadcasts to registered handlers
 */
public class RemoteDisplayHelper {

    /**
     * Lets onDestroy find the receiver to unregister, given only the handler.
     */
    private static final Map<RemoteDisplayEventHandler,RemoteDisplayEventReceiver> broadCastReceiverMap = new HashMap<RemoteDisplayEventHandler, RemoteDisplayEventReceiver>();
    /**
     * Holds the same AtomicBoolean instance the receiver was built with, so onPause and onResume
     * change what the receiver reads without registering it again.
     */
    private static final Map<RemoteDisplayEventHandler, AtomicBoolean> isRunningActivityMap = new HashMap<RemoteDisplayEventHandler, AtomicBoolean>();

    static public void onCreate(final Context context, final RemoteDisplayEventHandler remoteDisplayEventHandler){
        // Starts false, so a broadcast received between onCreate and the first onResume goes to
        // handleNavigationEventWhileStopped.
        final AtomicBoolean isRunning = new AtomicBoolean(false);
        RemoteDisplayEventReceiver broadCastReceiver = new RemoteDisplayEventReceiver(remoteDisplayEventHandler, isRunning);
        //create/register to listen for navigation event broadcasts
        IntentFilter filter = new CalleVelIntentFilter();
        // This action must match the string onReceive checks, or events are filtered out.
        filter.addAction("callevel.intent.action.navigationEvent");

        isRunningActivityMap.put(remoteDisplayEventHandler, isRunning);

        broadCastReceiverMap.put(remoteDisplayEventHandler, broadCastReceiver);
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadCastReceiver, filter);
    }

    static public void onDestroy(final Context context, final RemoteDisplayEventHandler remoteDisplayEventHandler){
        BroadcastReceiver broadCastReceiver = broadCastReceiverMap.get(remoteDisplayEventHandler);
        // The null check makes onDestroy a no-op for a handler that was never registered or was
        // already destroyed.
        if(broadCastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadCastReceiver);
            broadCastReceiverMap.remove(remoteDisplayEventHandler);
        }

        isRunningActivityMap.remove(remoteDisplayEventHandler);

    }

    static public void onPause(final RemoteDisplayEventHandler remoteDisplayEventHandler){
        AtomicBoolean isRunningActivity = isRunningActivityMap.get(remoteDisplayEventHandler);
        // A handler without an entry from onCreate is ignored rather than failing.
        if(isRunningActivity != null){
            isRunningActivity.set(false);
        }
    }

    static public void onResume(final RemoteDisplayEventHandler remoteDisplayEventHandler){
        AtomicBoolean isRunningActivity = isRunningActivityMap.get(remoteDisplayEventHandler);
        if(isRunningActivity != null){
            isRunningActivity.set(true);
        }

    }

    /**
     * Dispatches received navigation event intents to the handler.
     */
    private static class RemoteDisplayEventReceiver extends BroadcastReceiver {

        private final AtomicBoolean isRunningState;
        private final RemoteDisplayEventHandler remoteDisplayEventHandler;
        public RemoteDisplayEventReceiver(final RemoteDisplayEventHandler remoteDisplayEventHandler, final AtomicBoolean isRunningState) {
            this.remoteDisplayEventHandler = remoteDisplayEventHandler;
            this.isRunningState = isRunningState;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, after onCreate and onResume a broadcast with this action calls
            // handleNavigationEvent; after onPause the same broadcast calls
            // handleNavigationEventWhileStopped.
            if("callevel.intent.action.navigationEvent".equals(intent.getAction())) {
                final NavigationEvent navigationEvent = NavigationEvent.fromName(intent.getStringExtra("callevel.intent.extra.navigationEvent"));
                // The action source is passed through unchanged and is null when the extra is
                // absent.
                final String actionSource = intent.getStringExtra("callevel.intent.extra.actionSource");

                //dispatch depending on whether the handler is currently resumed
                if (isRunningState.get()) {
                    this.remoteDisplayEventHandler.handleNavigationEvent(navigationEvent, actionSource);
                } else {
                    this.remoteDisplayEventHandler.handleNavigationEventWhileStopped(navigationEvent, actionSource);
                }
            }
        }
    }

}
