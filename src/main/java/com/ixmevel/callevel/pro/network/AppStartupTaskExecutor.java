/*
 * Starts the network work that runs at app launch, which here is only the settings pull.
 */
package com.ixmevel.callevel.pro.network;

import android.util.Log;

import com.ixmevel.callevel.pro.network.networkTasks.PullSettingsNetworkTaskFactory;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class AppStartupTaskExecutor {

    private static final String TAG = AppStartupTaskExecutor.class.getSimpleName();

    public static void executeStartupTasks()
    {
        executePullSettingsTask();
    }

    private static void executePullSettingsTask() {
        // subscribeOn moves the work to the io scheduler, so the caller returns at once; results
        // are ignored and failures are only logged.
        PullSettingsNetworkTaskFactory.create()
                .execute()
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), throwable -> Log.w(TAG, "Failed to execute pull settings task " + throwable.toString()));

    }
}
