/*
 * Moves user settings between the app's default shared preferences and a JSON object.
 * getUserSettings gathers values from preferences and RKPreferenceManager into JSON;
 * saveUserSettings writes each known key of an incoming object back with the type chosen by its
 * key, then notifies registered listeners. The public entry points are static synchronized, so
 * they share one class-wide lock that also guards the listener list.
 */
package com.ixmevel.callevel.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.WeightManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.uom.Weight;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RKUserSettings {
	
	interface RKUserSettingsListener {
		 void userSettingsUpdated();
	}
	
	/**
	 * Created on the first addListener call and null until then, which saveUserSettings checks
	 * before notifying.
	 */
	private static ArrayList<RKUserSettingsListener>s_listeners;
	
	/**
	 * Adding the same listener twice has no effect, so each registered listener is notified once
	 * per save.
	 */
	public static synchronized void addListener(RKUserSettingsListener l) {
		if (s_listeners == null) { s_listeners = new ArrayList<RKUserSettingsListener>(); }
		
		if (!s_listeners.contains(l)) {
			s_listeners.add(l);
		}
	}
	
	public static synchronized void removeListener(RKUserSettingsListener l) {
		if (s_listeners != null) {
			s_listeners.remove(l);
		}
	}
	
	/**
	 * Builds a fresh JsonObject on each call; some properties are added only when a value exists,
	 * so callers must treat them as optional.
	 */
	public static synchronized JsonObject getUserSettings(Context c) {
		JsonObject ret = new JsonObject();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
		RKPreferenceManager mgr = RKPreferenceManager.getInstance(c);
		
		// Stored values may be integers; getConvertedSetting returns them as strings and defaults
		// to "1" and "2".
		ret.addProperty("autoShare", getConvertedSetting(prefs, "autoShare", "1"));
		ret.addProperty("autoShareMap", getConvertedSetting(prefs, "autoShareMap", "2"));

        ret.addProperty("rkHasSetupLiveTracking", mgr.hasSetupLiveTrackingBefore());
		// This flag is sent as 1 or 0, while rkHasSetupLiveTracking above is sent as a boolean.
		ret.addProperty("liveTracking", mgr.getRKLiveTracking() ? 1 : 0);
		ret.addProperty("name", prefs.getString("name", null));
		// Metric units are sent as "km", anything else as "mi"; saveUserSettings maps "km" back to
		// true.
		ret.addProperty("units", mgr.getMetricUnits() ? "km" : "mi");
        ret.addProperty("weightUnits", mgr.getWeightUnits().serialize());
		ret.addProperty("pushNotificationVersion", mgr.getNotificationVersion());
        ret.addProperty(mgr.LOCALE_KEY, mgr.getAppLocaleString());
		ret.addProperty("googleFitnessAuth", prefs.getBoolean("googleFitnessAuth", false));
		ret.addProperty("birthday", mgr.getBirthday());
		ret.addProperty("gender", mgr.getGender());
		ret.addProperty("subscribePromotions", mgr.isSubscribedToPromotions());
		ret.addProperty("subscribeHealthPromotions", mgr.subscribeHealthPromotions());
		ret.addProperty("subscribeLocationPromotions", mgr.subscribeLocationPromotions());
		ret.addProperty("canHidePromotionalOptIn", mgr.canHidePromotionalOptIn());
		ret.addProperty("eliteDisplayPromotions", mgr.getDisplayPromotions());
		boolean hasSeenGdprOptIn = mgr.getHasSeenGDPROptIn();
		ret.addProperty("hasSeenGDPROptIn", hasSeenGdprOptIn);

		// Facebook fields are omitted entirely when unset rather than sent as null.
		if (mgr.getFacebookAccessToken() != null) ret.addProperty("facebookAccessToken", mgr.getFacebookAccessToken());
		if (mgr.getFacebookUserId() != null) ret.addProperty("fbuid", mgr.getFacebookUserId());

        RateAppStatusType rateAppStatus = mgr.getRateAppStatus();
        // The status is sent as its integer code from getValue.
        if (rateAppStatus != null) ret.addProperty("rateAppStatus", rateAppStatus.getValue());

        String countryCode = mgr.getUserCountry();
        // An empty or missing country code leaves isoCountryCode out.
        if (!TextUtils.isEmpty(countryCode)) ret.addProperty("isoCountryCode", countryCode);

		// Both ad fields are added only once an ad id has been stored; tracking then defaults to
		// false if absent.
		if (prefs.contains("google_ad_id")) {
			String googleAdId = prefs. getString("google_ad_id", "");
			boolean googleAdTracking = prefs. getBoolean("google_tracking_enabled", false);
			ret.addProperty("google_ad_id", googleAdId);
			ret.addProperty("google_tracking_enabled", googleAdTracking);
		}

        //add in the deprecated running pack values
        addLegacyRunningPackSettings(ret, prefs);

		return ret;
	}

    /**
     * Defaults mark values that were never set: false for both flags and -1 for progress.
     */
    @Deprecated
    private static void addLegacyRunningPackSettings(final JsonObject obj, final SharedPreferences prefs) {
        obj.addProperty("inRunningPack", prefs.getBoolean("inRunningPack", false));
        obj.addProperty("runningPackProgress", prefs.getInt("runningPackProgress", -1));
        obj.addProperty("hasCompletedAllFirst5KWorkouts", prefs.getBoolean("hasCompletedAllFirst5KWorkouts", false));
    }

    /**
     * Passes -1 as the timestamp, which lets userWeight be written without checking for weights
     * saved locally.
     */
    public static synchronized void saveUserSettings(Context c, JsonObject obj){saveUserSettings(c, obj, -1);}
    /**
     * obj.get returns null for an absent key, so both GarminConnect and FitbitConnect must be
     * present or the call throws.
     */
    static synchronized void saveThirdPartyConnections(final Context context, final JsonObject obj) {
        RKPreferenceManager mgr = RKPreferenceManager.getInstance(context);

        mgr.setIsConnectedToGarmin(obj.get("GarminConnect").getAsBoolean());
        mgr.setIsConnectedToFitbit(obj.get("FitbitConnect").getAsBoolean());
    }

	@SuppressLint("ApplySharedPref")
	static synchronized void saveUserSettings(final Context context, final JsonObject obj, final long syncRequestTimestamp) {
		RKPreferenceManager mgr = RKPreferenceManager.getInstance(context);
	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		Editor edit = prefs.edit();

		// A null obj writes nothing but still applies the empty edit and notifies listeners.
		if (obj != null) {
		Set<Entry<String, JsonElement>> elements = obj.entrySet();
		for (Entry<String, JsonElement> pair : elements) {
			String key = pair.getKey();
			// hasElite is never copied into preferences.
			if ("hasElite".equals(key)) continue;
			
			// Each key has its own try, so a value of the wrong JSON type is skipped and the
			// remaining keys are still saved.
			try {
				// Keys below are stored as string, long, int, float or boolean by name;
				// eliteExpirationTime, lastEliteExpirationDate and suppressPromosUntil are
				// multiplied by 1000 before storing, so 1600000000 becomes 1600000000000.
				if ("autoShare".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("name".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("displayName".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("autoShareMap".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("facebookAccessToken".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("gender".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("profilePictureUrl".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("elitePaymentMethod".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("asicsId".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("fbuid".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("birthday".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("lastActive".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("minEventPeriodMs".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("maxEventsToSend".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("creationTime".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("lastEliteUpgradeBannerDate".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("spotifyAccessTokenExpirationDate".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("debugReportsEnabledDate".equals(key)) edit.putLong(key, obj.get(key).getAsLong());
				else if ("eliteExpirationTime".equals(key)) edit.putLong(key, (long)(obj.get(key).getAsLong() * 1000));
				else if ("lastEliteExpirationDate".equals(key)) edit.putLong(key, (long)(obj.get(key).getAsLong() * 1000));
				else if ("suppressPromosUntil".equals(key)) edit.putLong(key, obj.get(key).getAsLong() * 1000);
				else if ("elitePaymentMethod".equals(key)) edit.putString(key, obj.get(key).getAsString());
				else if ("maxFileUploadSize".equals(key)) edit.putInt(key, obj.get(key).getAsInt());
				else if ("liveTracking".equals(key)) edit.putInt(key, obj.get(key).getAsInt());
				else if ("runningPackProgress".equals(key)) edit.putInt(key, obj.get(key).getAsInt());
				else if ("PrefAnonymousUserBypassedOnboarding".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("googleFitnessAuth".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("shouldSendMinimumDistancePoints".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
                else if ("isInternal".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("hasSeenGDPROptIn".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("rkHasSetupLiveTracking".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("subscribePromotions".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("subscribeHealthPromotions".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("subscribeLocationPromotions".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("canHidePromotionalOptIn".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
                else if ("inRunningPack".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
                else if ("hasCompletedAllFirst5KWorkouts".equals(key)) edit.putBoolean(key, obj.get(key).getAsBoolean());
				else if ("percentTripsToSendMinimumDistancePoints".equals(key)) edit.putFloat(key, obj.get(key).getAsFloat());
				else if ("eliteDisplayPromotions".equals(key)) edit.putBoolean("eliteDisplayPromotions", obj.get(key).getAsBoolean());
                else if ("userWeight".equals(key)){
                    final Context applicationContext = context.getApplicationContext();
                    // Reading the float on this thread lets the catch above skip a non-numeric
                    // weight instead of failing inside the background task.
                    final float weight = obj.get(key).getAsFloat();

                    AsyncUtils.runAsyncIo(() -> {
                        WeightManager wm = WeightManager.getInstance(applicationContext);

                        // Writes the incoming weight only when no sync timestamp was given or
                        // nothing has been saved locally since it, so a newer local weight is
                        // kept.
                        if(syncRequestTimestamp <= -1 || !wm.hasSavedWeightSinceDate(syncRequestTimestamp)) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                            // commit blocks until written, but on the background thread rather
                            // than the caller's.
                            preferences.edit().putFloat(key, weight).commit();
                        }
                    });
                }
                else if ("weightUnits".equals(key)){
                    final Context applicationContext = context.getApplicationContext();
                    final String weightUnits = obj.get(key).getAsString();

                    AsyncUtils.runAsyncIo(() -> {
                        WeightManager wm = WeightManager.getInstance(applicationContext);

                        // Besides the weight check, units are changed only while getInSync reports
                        // false; blockingGet waits for that answer on the background thread.
                        if(
                                (syncRequestTimestamp <= -1 || !wm.hasSavedWeightSinceDate(syncRequestTimestamp))
                                        && !wm.getInSync().blockingGet()
                        ) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                            // "lbs" becomes POUNDS and any other string KILOGRAMS, stored as the
                            // enum name.
                            preferences.edit().putString(key, ("lbs".equals(weightUnits) ? Weight.WeightUnits.POUNDS : Weight.WeightUnits.KILOGRAMS).name()).commit();
                        }

                    });
                }
				else if ("email".equals(key)) edit.putString("email_preference", obj.get(key).getAsString());
				else if ("units".equals(key)) {
					// The previous value is read before the edit is applied, so it still holds the
					// old setting for the comparison; "km" maps to true and any other string to
					// false.
					boolean oldUnits = prefs.getBoolean(key, false);
					boolean newUnits = obj.get(key).getAsString().equals("km");
					edit.putBoolean("units", newUnits);
					// A change of units runs invalidateAllClasses on the database in the
					// background; an unchanged value skips that work.
					if(oldUnits != newUnits) {
						Context appContext = context.getApplicationContext();
						AsyncUtils.runAsyncIo(() -> DatabaseManager.openDatabase(appContext).invalidateAllClasses());
					}
				} else if (mgr.LOCALE_KEY.equals(key)) {
					// The locale is handed to RKPreferenceManager instead of the shared edit.
					mgr.setServerLocale(obj.get(key).getAsString());
				} else {
					if ("fbuid".equals(key)) {
						try {
							edit.putString(key, obj.get(key).getAsString());
						} catch (Exception ex) {
							edit.putString(key, Long.toString(obj.get(key).getAsLong()));
						}
					} else {
						// isoCountryCode is stored as a string.
						if ("isoCountryCode".equals(key)) {
							edit.putString(key, obj.get(key).getAsString());
						} else {
							// Any other key is stored as an int; a non-numeric value throws and
							// the catch skips it, so "foo":"bar" is dropped.
							edit.putInt(key, obj.get(key).getAsInt());
						}
					}
				}
			} catch (Exception ex) {
				//couldn't convert the value. that's ok
			}
		}
		}

		// apply queues the write without blocking, so values are visible in prefs at once but may
		// reach disk later.
		edit.apply();

		// Listeners run on the calling thread while the class lock is held, so addListener and
		// removeListener cannot change the list during this loop.
		if (s_listeners != null) {
			for (RKUserSettingsListener l: s_listeners) {
				l.userSettingsUpdated();
			}
		}
	}


	/**
	 * Retrieves the specified setting. If the setting is currently of type Int, this method will replace that
	 * value with respective String value and return that String value.
	 * @param prefs The SharedPreferences used to extract the setting value.
	 * @param settingKey The name of the setting.
	 * @param defaultValue The default value of the setting, to fall back on when the setting does not exist or is neither a String nor an Int.
	 * @return The existing or default value of the setting, as a String.
	 */
	private static String getConvertedSetting(final SharedPreferences prefs, final String settingKey, final String defaultValue) {
		// getAll gives the stored values with their original types, which is how an int value is
		// told apart from a string.
		final Map<String, ?> settings = prefs.getAll();
		String result = defaultValue;

		if (settings.containsKey(settingKey)) {
			final Object settingValueObj = settings.get(settingKey);

			// Other stored types, such as a boolean, fall through and the default is returned.
			if (settingValueObj instanceof String) {
				result = (String) settingValueObj;
			} else if (settingValueObj instanceof Integer) {
				final int settingValue = (int) settingValueObj;

				// An autoShare stored as int 2 yields "2" and is rewritten as the string "2", so
				// later reads take the String branch.
				result = Integer.toString(settingValue);

				// Replace the integer value with a corresponding String value:
				prefs.edit().putString(settingKey, result).apply();
			}
		}

		return result;
	}
}
