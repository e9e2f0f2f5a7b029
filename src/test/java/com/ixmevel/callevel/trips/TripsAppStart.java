package com.ixmevel.callevel.trips;

import android.app.Application;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory;
import com.ixmevel.callevel.firebase.FirebaseFactory;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * The part of the app's start (BaseCalleVelApplication.onCreate) that the trip jobs stand on, in
 * the same order: the crash log (here a quiet one, as Crashlytics has no FirebaseApp under a
 * plain Application), the core module with the location framework, the remote values, the UI
 * module and the trips module.
 */
public final class TripsAppStart {

    private TripsAppStart() {
    }

    public static void start(Application app) {
        CrashLogger quiet = new CrashLogger() {
            @Override
            public void setString(String key, String value) {
            }

            @Override
            public void setUserIdentifier(String identifier) {
            }

            @Override
            public void logException(Throwable t) {
            }

            @Override
            public void log(String message) {
            }

            @Override
            public void log(int priority, String tag, String message) {
            }
        };
        LogUtil.initializeWithThirdPartyLogger(quiet);
        ModuleFactory.initializeCoreModule(app, quiet);
        RemoteValueFactory.init(FirebaseFactory.getRemoteValueProvider());
        ModuleFactory.initializeUiModule(app);
        ModuleFactory.initializeTripsModule(app);
    }
}
