package com.ixmevel.callevel.trips;

import android.app.Application;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory;
import com.ixmevel.callevel.firebase.FirebaseFactory;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.preference.R;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;

/**
 * The part of the app's start (BaseCalleVelApplication.onCreate) that the trip jobs stand on, in
 * the same order: the logging module (with a quiet crash log, as Crashlytics has no FirebaseApp
 * under a plain Application), the core module with the location framework, the remote values, the UI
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
        // Stored events are sent in batches as the JSON text of the array, as the app sends them.
        ModuleFactory.initializeLoggingModule(app,
                events -> events.flatMap(array -> WebServiceFactory.getRKWebService(app)
                        .pushEvents(array.toString())
                        .map(response -> (Object) response)),
                quiet);
        ModuleFactory.initializeCoreModule(app, quiet);
        RemoteValueFactory.init(FirebaseFactory.getRemoteValueProvider());
        ModuleFactory.initializeUiModule(app);
        ModuleFactory.initializeTripsModule(app);
    }

    /**
     * The user's audio cues switched off (the master switch and the cues that are on by default).
     * The statistic cues read the app's own Application (CalleVelApplication) for their context,
     * which a plain Application test has not; the audio cues are a job of their own.
     */
    public static void audioCuesOff(Application app) {
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setAudioCueEnabled(false);
        // Through the preference manager's own store (its instance outlives a test's Application).
        preferences.getSharedPreferences().edit()
                .putBoolean(app.getString(R.string.audioCueTimeEnabledKey), false)
                .putBoolean(app.getString(R.string.audioCueDistanceEnabledKey), false)
                .putBoolean(app.getString(R.string.audioCueAveragePaceEnabledKey), false)
                .commit();
    }
}
