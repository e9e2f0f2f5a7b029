/*
 * Saves a changed preference value locally and uploads the whole user settings object to the web
 * service. When a preference reports a change, the listener writes the new value into the default
 * SharedPreferences under the preference key. It also adds the value to the JSON settings loaded
 * from RKUserSettings, then subscribes to the upload and hands that subscription to the
 * AutoDisposable. A successful response may overwrite the local profile name, then emits on
 * settingsSyncEvents and logs user properties.
 */
package com.ixmevel.callevel.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.analytics.ThirdPartyUserPropertiesLoggerWrapper;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.settings.responses.SetUserSettingsResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import kotlin.Unit;

public class SyncSettingsOnChangeListener implements Preference.OnPreferenceChangeListener {
    private static final String TAG = "SyncSettingsOnChangeListener";

    /**
     * A PublishSubject only delivers to observers subscribed at the time of emission, so an
     * observer that subscribes late misses earlier syncs.
     */
    private final Subject<Unit> settingsSyncSubject = PublishSubject.create();
    /**
     * Exposes the same subject typed as Observable, so callers can listen without the emit
     * methods.
     */
    public Observable<Unit> settingsSyncEvents = settingsSyncSubject;
    private final Context context;
    private final AutoDisposable autoDisposable;
    private final ThirdPartyUserPropertiesLoggerWrapper thirdPartyUserPropertiesLoggerWrapper;

    public SyncSettingsOnChangeListener(final Context context, AutoDisposable autoDisposable) {
        this.context = context;
        this.autoDisposable = autoDisposable;
        this.thirdPartyUserPropertiesLoggerWrapper = ThirdPartyUserPropertiesLoggerWrapper.newInstance(context);
    }

    // Stores the profile name returned by the server in the local preferences.
    private void updateLocalProfilePreferences(SharedPreferences preferences, SetUserSettingsResponse.ProfileSettings profileSettings) {
        preferences.edit().putString("name", profileSettings.getName()).apply();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Stays false only if a NumberFormatException is thrown, which makes the preference reject
        // the new value.
        boolean success = false;
        try {
            JsonObject jsonObject = RKUserSettings.getUserSettings(context);
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

            // Values of any other type, such as a string set, are neither stored nor added, but
            // the unchanged JSON is still uploaded.
            if (newValue instanceof Boolean) {
                //Booleans are stored as ints that map to binary values, true to 1
                //and false to 0.
                Integer newValueInt = new Integer(((boolean)newValue) ? 1 : 0);
                sharedPref.edit().putInt(preference.getKey(), newValueInt).apply();
                jsonObject.addProperty(preference.getKey(), newValueInt);
            } else if(newValue instanceof Float) {
                sharedPref.edit().putFloat(preference.getKey(), (float) newValue).apply();
                jsonObject.addProperty(preference.getKey(), (Float) newValue);
            } else if(newValue instanceof Integer) {
                sharedPref.edit().putInt(preference.getKey(), (int) newValue).apply();
                jsonObject.addProperty(preference.getKey(), (Integer) newValue);
            } else if(newValue instanceof Long) {
                sharedPref.edit().putLong(preference.getKey(), (long) newValue).apply();
                jsonObject.addProperty(preference.getKey(), (Long) newValue);
            } else if(newValue instanceof String) {
                sharedPref.edit().putString(preference.getKey(), (String) newValue).apply();
                jsonObject.addProperty(preference.getKey(), (String) newValue);
            }

            // Registering the subscription with autoDisposable ties the request's lifetime to its
            // owner, so the callbacks below do not run after disposal.
            autoDisposable.add(WebServiceFactory.INSTANCE
                    .getRKWebService(context)
                    .setUserSettingsRx(jsonObject)
                    .subscribe(setUserSettingsResponse -> {
                    // The response may carry no profile settings, in which case the local name is
                    // left as it is.
                    if (setUserSettingsResponse.getProfileSettings() != null) {
                        updateLocalProfilePreferences(sharedPref, setUserSettingsResponse.getProfileSettings());
                    }
                    settingsSyncSubject.onNext(Unit.INSTANCE);
                    thirdPartyUserPropertiesLoggerWrapper.logUserProperties(true);
                }, throwable -> LogUtil.d(TAG, "Error setting user settings")));
            // True is returned once the upload has started, not when it finishes, so the
            // preference accepts the value before the server answers.
            success = true;
        } catch (NumberFormatException nfe) {
            LogUtil.e(TAG, "Error saving setting", nfe);
        }
        return success;
    }
}
