/*
 * Keeps a static reference to the running Application and, in onCreate, installs a process-wide
 * crash handler. That handler asks RKWearErrorCollectionService to log the throwable, then hands
 * it to the previously installed handler so normal crash handling still runs.
 */
package com.ixmevel.callevel.pro;

import android.app.Application;
import android.content.Intent;

import com.ixmevel.callevel.pro.services.RKWearErrorCollectionService;

public class CalleVelWearApplication extends Application 
{
    private static CalleVelWearApplication application;

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public static CalleVelWearApplication getApplication()
    {
        // Null until onCreate has run.
        return application;
    }

    public void onCreate()
    {
        super.onCreate();
        application = this;

        // Captured before replacing it, because the new handler forwards every crash here.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(wearExceptionHandler);
    }

    private Thread.UncaughtExceptionHandler wearExceptionHandler =
            new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) 
                {
                    Intent intent = new Intent(CalleVelWearApplication.this, RKWearErrorCollectionService.class);
                    intent.setAction("callevel.wear.intent.action.logWearError");
                    // Throwable is Serializable, so the exception travels as a Serializable extra.
                    intent.putExtra("callevel.wear.intent.extra.exception", ex);
                    startService(intent);
                    defaultExceptionHandler.uncaughtException(thread, ex);
                }
            };

}
