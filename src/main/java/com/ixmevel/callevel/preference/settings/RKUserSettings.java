/*
 * Moves user settings between the default shared preferences and the server's JSON.
 * getUserSettings gathers stored values and several settings helpers into one JsonObject for
 * upload, rewriting integer-stored privacy values as strings as it reads them. The
 * saveUserSettings overloads walk each server entry, choose the stored type from the key, and
 * write everything in one batch; weight and weight units are instead written later, only after
 * their Single checks emit the right values. Every public method is static and synchronized on the
 * class, so calls run one at a time, but those deferred weight writes run after the lock is
 * released.
 */
package com.ixmevel.callevel.preference.settings;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting;
import com.ixmevel.callevel.preference.settings.PrivacySetting;
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.preference.stats.StatsSettings;
import com.ixmevel.callevel.preference.utils.StartEndDateUtil;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 *  Converts user settings between the server's JSON form and the local preferences.
 */
public class RKUserSettings {

    /**
     * Log tag for failures in the asynchronous weight and weight-unit writes.
     */
    private static final String TAG = "RKUserSettings";

    /**
     * Privacy list value for "autoShare", with the same migration and fallback rules as
     * getPrivacySetting.
     */
    private static int getAutoSharePreferenceListValue(SharedPreferences sharedPreferences) {
        return getPrivacySetting(sharedPreferences, "autoShare");
    }

    private static int getAutoShareMapPreferenceListValue(SharedPreferences sharedPreferences) {
        return getPrivacySetting(sharedPreferences, "autoShareMap");
    }

    /**
     * Returns the String stored at key. An Integer stored there is rewritten as its decimal
     * string, so later reads find a String; example: Integer 2 is stored back and returned as "2".
     * A missing key or any other stored type returns defaultValue and writes nothing.
     */
    private static String getConvertedSetting(SharedPreferences sharedPreferences, String key, String defaultValue) {
        // getAll is used to inspect the stored type, because getString on a key holding an Integer
        // throws ClassCastException.
        Map<String, ?> prefs = sharedPreferences.getAll();
        if (prefs.containsKey(key)) {
            Object value = prefs.get(key);
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer) {
                String val = Integer.toString((Integer) value);
                sharedPreferences.edit().putString(key, val).apply();
                return val;
            }
        }
        return defaultValue;
    }

    /**
     * Gets the privacy preference setting using the settings type param as the key value.
     *
     * @param sharedPreferences the shared prefs
     * @param settingType the setting type
     * @return a preference list value of the given setting type key
     */
    private static int getPrivacySetting(SharedPreferences sharedPreferences, String settingType) {
        // Get the app default value
        PrivacySetting defaultPrivacySetting = PrivacySetting.DEFAULT_VALUE;
        // Returned when the key is missing, holds neither a String nor an Integer, or holds a
        // value that maps to no setting.
        int defaultPreferenceListValue = defaultPrivacySetting.getPreferenceListValue();

        // Get the saved setting if a value exists
        Map<String, ?> prefs = sharedPreferences.getAll();
        // The map lets the code branch on the stored type; getString or getInt on the wrong type
        // would throw.
        if (prefs.containsKey(settingType)) {
            Object value = prefs.get(settingType);
            if (value instanceof String) {
                // A string that maps to no setting is left stored as it is and the default is
                // returned.
                PrivacySetting privacySetting = PrivacySetting.fromPreferenceString((String) value);
                if (privacySetting != null) {
                    return privacySetting.getPreferenceListValue();
                }
            } else if (value instanceof Integer) {
                // Integer form: a known value is rewritten as the setting's string so the next
                // read takes the String branch; an unknown value is replaced by the default's
                // string.
                PrivacySetting privacySetting = PrivacySetting.fromPreferenceListValue((Integer) value);
                if (privacySetting != null) {
                    sharedPreferences.edit().putString(settingType, privacySetting.toString()).apply();
                    return privacySetting.getPreferenceListValue();
                } else {
                    sharedPreferences.edit().putString(settingType, defaultPrivacySetting.toString()).apply();
                }
            }
        }
        return defaultPreferenceListValue;
    }

    /**
     * Builds a json object of the stored preferences that we can send to server.
     *
     * @param context the context
     * @return the user settings as json
     */
    public static synchronized JsonObject getUserSettings (Context context){
        JsonObject userSettings = new JsonObject();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        LocaleProvider localeProvider = LocaleFactory.provider(context);

        UserSettings ourLoginUserSettings = UserSettingsFactory.getInstance(context);
        LiveTrackingSettings liveTrackingSettings = PreferencesModule.liveTrackingSettings(context);
        StatsSettings statsSettings = PreferencesModule.statsSettings(context);

        StartEndDateUtil util = StartEndDateUtilImpl.newInstance(context);

        String locale = localeProvider.getAppLocale().toString();

        // Profile privacy goes out as a string with ONLY_ME as fallback, while the two auto-share
        // settings below go out as integer list values.
        String profilePreferenceValue = getConvertedSetting(sharedPreferences, "profilePrivacy", PrivacySetting.ONLY_ME.toString());
        userSettings.addProperty("profilePrivacy", profilePreferenceValue);

        int autoShareSetting = getAutoSharePreferenceListValue(sharedPreferences);
        userSettings.addProperty("autoShare", autoShareSetting);
        int autoShareMapSetting = getAutoShareMapPreferenceListValue(sharedPreferences);
        userSettings.addProperty("autoShareMap", autoShareMapSetting);

        userSettings.addProperty("rkHasSetupLiveTracking", liveTrackingSettings.getHasSetupLiveTrackingBefore());
        // Live tracking is sent as 1 or 0 rather than a boolean.
        int isLiveTrackingSetting = liveTrackingSettings.isLiveTracking() ? 1 : 0;
        userSettings.addProperty("liveTracking", isLiveTrackingSetting);

        // A missing name is read as null, and Gson's addProperty turns a null string into a JSON
        // null.
        userSettings.addProperty("name", sharedPreferences.getString("name", null));
        userSettings.addProperty("firstName", sharedPreferences.getString("firstName", null));
        userSettings.addProperty("lastName", sharedPreferences.getString("lastName", null));

        // Metric users send "km", all others "mi"; saving maps "km" back to true under the "units"
        // key.
        userSettings.addProperty("units", (preferenceManager.getMetricUnits()) ? "km" : "mi");
        userSettings.addProperty("speedDisplay", statsSettings.getShowSpeed());
        userSettings.addProperty("weightUnits", preferenceManager.getWeightUnits().serialize());
        userSettings.addProperty("pushNotificationVersion", 6);

        // The locale saved in the login settings wins; the app's current locale is only the
        // fallback.
        userSettings.addProperty(preferenceManager.LOCALE_KEY, ourLoginUserSettings.getString(preferenceManager.LOCALE_KEY, locale));
        userSettings.addProperty("googleFitnessAuth", sharedPreferences.getBoolean("googleFitnessAuth", false));

        userSettings.addProperty("birthday", preferenceManager.getBirthday());
        userSettings.addProperty("gender", preferenceManager.getGender());
        userSettings.addProperty("subscribePromotions", preferenceManager.isSubscribedToPromotions());
        userSettings.addProperty("subscribeHealthPromotions", preferenceManager.subscribeHealthPromotions());
        userSettings.addProperty("subscribeLocationPromotions", preferenceManager.subscribeLocationPromotions());
        userSettings.addProperty("canHidePromotionalOptIn", preferenceManager.canHidePromotionalOptIn());
        userSettings.addProperty("firstDayOfWeek", util.getFirstDayOfWeek());
        userSettings.addProperty("hasSeenGDPROptIn", preferenceManager.getHasSeenGDPROptIn());

        userSettings.addProperty("acceptedLocationEventsChallenges", sharedPreferences.getBoolean("acceptedLocationEventsChallenges", false));

        // Rate status, country and the ad id pair are optional: each is added only when set,
        // non-empty, or stored respectively.
        RateAppStatusType rateAppStatus = preferenceManager.getRateAppStatus();
        if (rateAppStatus != null) {
            userSettings.addProperty("rateAppStatus", rateAppStatus.getValue());
        }

        String userCountry = preferenceManager.getUserCountry();
        if (!TextUtils.isEmpty(userCountry)) {
            userSettings.addProperty("isoCountryCode", userCountry);
        }

        // Once an ad id exists, the tracking flag defaults to false if it was never stored.
        if (sharedPreferences.contains("google_ad_id")) {
            String googleId = sharedPreferences.getString("google_ad_id", "");
            boolean googleTrackingStatus = sharedPreferences.getBoolean("google_tracking_enabled", false);
            userSettings.addProperty("google_ad_id", googleId);
            userSettings.addProperty("google_tracking_enabled", googleTrackingStatus);
        }

        return userSettings;
    }

    /**
     * Saves the server settings without the weight checks.
     *
     * @param context the context
     * @param data the settings from the server
     */
    @Deprecated
    public static synchronized void saveUserSettings(Context context, JsonObject data) {
        // With both checks null, the userWeight and weightUnits entries are skipped and nothing is
        // stored for them.
        saveUserSettings(context, data, null, null);
    }

    /**
     * Saves the server settings to the local preferences, then, when they changed the distance
     * units, hands the application context to onUnitsChanged on an io thread (the database drops
     * its cached classes, whose texts carry units).
     *
     * @param context the context
     * @param data the settings from the server
     * @param onUnitsChanged called only when "units" changed
     */
    public static synchronized void saveUserSettings(Context context, JsonObject data, io.reactivex.functions.Consumer<Context> onUnitsChanged) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Read before saving, because the save overwrites "units"; true means kilometres and a
        // missing key counts as false.
        boolean oldUnits = prefs.getBoolean("units", false);
        // Delegates through the two-argument form, so weight and weight-unit entries are skipped
        // here as well.
        saveUserSettings(context, data);
        // Example: stored false and server "km" gives false != true, so the callback runs; "mi"
        // would match and skip it. No "units" entry, or null data, never triggers it.
        if (data != null && data.has("units") && oldUnits != data.get("units").getAsString().equals("km")) {
            // The callback runs on an io thread after this method returns; its errors are logged
            // and never reach the caller.
            io.reactivex.Completable.fromAction(() -> onUnitsChanged.accept(appContext))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> { }, e -> LogUtil.e("RKUserSettings", "Error after a units change", e));
        }
    }

    /**
     * Saves the server settings to the local preferences.
     *
     * @param context the context
     * @param data the settings from the server
     * @param isWeightPrototypeUser whether the weight may be saved
     * @param anyWeight combined with isWeightPrototypeUser to decide whether the weight units are saved
     */
    public static synchronized void saveUserSettings(Context context, JsonObject data, Single<Boolean> isWeightPrototypeUser, Single<Boolean> anyWeight) {
        // A null payload leaves every stored setting unchanged.
        if (data == null) {
            return;
        }

        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        // All synchronous writes collect in this one editor and become visible together at the
        // apply after the loop.
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();

        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            String key = entry.getKey();
            JsonElement e = entry.getValue();

            // A JSON null, array or object makes Gson's getAs calls throw, so such an entry is
            // skipped and its old stored value stays.
            try {
                if ("name".equals(key)) {
                    sp.putString(key, data.get(key).getAsString());
                    // Runs before the batch is applied at the end of the loop.
                    preferenceManager.setStringsToFilterInLog();

                } else if ("displayName".equals(key) ||
                        "gender".equals(key) ||
                        "profilePictureUrl".equals(key) ||
                        "asicsId".equals(key) ||
                        "autoShare".equals(key) ||
                        "autoShareMap".equals(key) ||
                        "profilePrivacy".equals(key) ||
                        "firstName".equals(key) ||
                        "lastName".equals(key) ||
                        "goStatus".equals(key)) {

                    // Privacy keys land here as Strings, so getPrivacySetting and
                    // getConvertedSetting later take their String branches.
                    sp.putString(key, data.get(key).getAsString());

                } else if ("birthday".equals(key) ||
                        "lastActive".equals(key) ||
                        "minEventPeriodMs".equals(key) ||
                        "maxEventsToSend".equals(key) ||
                        "creationTime".equals(key) ||
                        "lastEliteUpgradeBannerDate".equals(key) ||
                        "spotifyAccessTokenExpirationDate".equals(key) ||
                        "debugReportsEnabledDate".equals(key)) {

                    // Stored exactly as sent, with no unit conversion, unlike the two expiry keys
                    // below.
                    sp.putLong(key, data.get(key).getAsLong());

                } else if ("eliteExpirationTime".equals(key) ||
                        "recentGoExpiry".equals(key)) {
                    // Sent in seconds, stored in milliseconds
                    sp.putLong(key, data.get(key).getAsLong() * 1000);

                } else if ("elitePaymentMethod".equals(key) ||
                        "maxFileUploadSize".equals(key) ||
                        "liveTracking".equals(key) ||
                        "firstDayOfWeek".equals(key) ||
                        "eligibleForFreeTrial".equals(key)) {

                    // liveTracking returns as an int here, matching the 1 or 0 form
                    // getUserSettings sends.
                    sp.putInt(key, data.get(key).getAsInt());

                } else if ("googleFitnessAuth".equals(key) ||
                        "shouldSendMinimumDistancePoints".equals(key) ||
                        "isInternal".equals(key) ||
                        "hasSeenGDPROptIn".equals(key) ||
                        "rkHasSetupLiveTracking".equals(key) ||
                        "subscribePromotions".equals(key) ||
                        "subscribeHealthPromotions".equals(key) ||
                        "subscribeLocationPromotions".equals(key) ||
                        "canHidePromotionalOptIn".equals(key) ||
                        "acceptedLocationEventsChallenges".equals(key) ||
                        "showAsicsMemberBadge".equals(key)) {

                    sp.putBoolean(key, data.get(key).getAsBoolean());

                } else if ("hasPurchasedElite".equals(key)) {
                    // Example: 1 stores hasElite 1 and hasPurchasedElite true; any other integer
                    // stores false with that integer. e is the same element as data.get(key).
                    int hasElite = e.getAsInt();
                    sp.putInt("hasElite", hasElite);
                    sp.putBoolean(key, hasElite == 1);
                } else if ("hasRecurringElitePlan".equals(key)) {
                    // Integer flag from the server; only 1 counts as true.
                    sp.putBoolean(key, e.getAsInt() == 1);
                } else if ("percentTripsToSendMinimumDistancePoints".equals(key)) {
                    sp.putFloat(key, data.get(key).getAsFloat());

                } else if ("speedDisplay".equals(key)) {
                    // Stored under another key: true selects the speed display value, false the
                    // pace value.
                    sp.putString("primary_display_preference",
                            (data.get(key).getAsBoolean()) ? DisplayPreferenceSetting.Speed.getPreferencesValue() : DisplayPreferenceSetting.Pace.getPreferencesValue());

                } else if ("userWeight".equals(key)) {
                    // Application context, because the write happens later on the main thread once
                    // the Single emits.
                    Context finalContext = context.getApplicationContext();
                    float weight = data.get(key).getAsFloat();
                    // Without a check the weight is dropped; with one, it is written only if the
                    // check emits true, through a separate editor and after this method has
                    // returned.
                    if (isWeightPrototypeUser != null) {
                        isWeightPrototypeUser.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(flag -> {
                                    if (flag) {
                                        PreferenceManager.getDefaultSharedPreferences(finalContext)
                                                .edit()
                                                .putFloat(key, weight)
                                                .apply();
                                    }
                                }, throwable -> LogUtil.e(TAG, throwable));
                    }
                } else if ("weightUnits".equals(key)) {
                    Context finalContext = context.getApplicationContext();
                    String weightUnit = data.get(key).getAsString();
                    if (isWeightPrototypeUser != null  && anyWeight != null) {
                        // Units are written only when isWeightPrototypeUser emits true and
                        // anyWeight emits false; both Singles must be supplied.
                        isWeightPrototypeUser.zipWith(anyWeight, (isPrototypeUser, isAnyWeight) -> isPrototypeUser && !isAnyWeight)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(prototypeWeight -> {
                                    // "lbs" stores POUNDS; any other unit string stores KILOGRAMS.
                                    if (prototypeWeight) {
                                        PreferenceManager.getDefaultSharedPreferences(finalContext)
                                                .edit()
                                                .putString(key, ("lbs".equals(weightUnit)) ? Weight.WeightUnits.POUNDS.name() : Weight.WeightUnits.KILOGRAMS.name())
                                                .apply();
                                    }
                                }, throwable -> LogUtil.e(TAG, throwable));
                    }
                } else {
                    if ("email".equals(key)) {
                        sp.putString("email", data.get(key).getAsString());
                    } else if ("units".equals(key)) {
                        // Only the exact string "km" stores true; any other string stores false.
                        sp.putBoolean("units", data.get(key).getAsString().equals("km"));
                    }
                    else if (preferenceManager.LOCALE_KEY.equals(key)) {
                        // The locale goes through the preference manager, not this editor, so it
                        // is not part of this batch.
                        preferenceManager.setServerLocale(data.get(key).getAsString());
                    } else if ("isoCountryCode".equals(key)) {
                        sp.putString(key, data.get(key).getAsString());
                    } else {
                        // Any unlisted key is stored as an int; a non-numeric value throws and the
                        // entry is skipped.
                        sp.putInt(key, data.get(key).getAsInt());
                    }
                }

            } catch (Exception ex) {
                // Values that cannot be converted are ignored
            }
        }
        // One asynchronous apply covers all writes queued in the loop; the deferred weight writes
        // use their own editors.
        sp.apply();
    }

    /**
     * GarminConnect and FitbitConnect are read without a has check, so data must be non-null and
     * contain both; the other services are written only when present, keeping their stored values
     * otherwise.
     */
    public static synchronized void saveThirdPartyConnections(Context context, JsonObject data)
    {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        preferenceManager.setIsConnectedToGarmin(data.get("GarminConnect").getAsBoolean());
        preferenceManager.setIsConnectedToFitbit(data.get("FitbitConnect").getAsBoolean());

        UserSettings userSettings = UserSettingsFactory.getInstance(context);
        // Server service names map to different local keys, such as SuuntoConnect to suuntoAuth.
        if (data.has("SuuntoConnect"))
            userSettings.setBoolean("suuntoAuth", data.get("SuuntoConnect").getAsBoolean());
        if (data.has("CorosConnect"))
            userSettings.setBoolean("corosAuth", data.get("CorosConnect").getAsBoolean());
        if (data.has("GarminTrainingAPI"))
            userSettings.setBoolean("garminTraining", data.get("GarminTrainingAPI").getAsBoolean());
        if (data.has("PolarConnect"))
            userSettings.setBoolean("polarAuth", data.get("PolarConnect").getAsBoolean());
        if (data.has("AmazfitConnect"))
            userSettings.setBoolean("amazfitAuth", data.get("AmazfitConnect").getAsBoolean());
    }
}
