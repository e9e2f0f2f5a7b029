/*
 * Applies a key-to-value map of user settings to the local UserSettings store. Each entry is
 * routed by its key, and for two keys also by its runtime type, to a typed setter. Several values
 * are converted or renamed on the way: seconds become milliseconds, numeric flags become booleans,
 * and unit names become stored codes. Numeric values must arrive as Double, or their cast throws.
 * A changed distance unit calls the caller's invalidateAllClasses consumer, and the log filter is
 * refreshed once the map has been processed.
 */
package com.ixmevel.callevel.preference.settings

import com.ixmevel.callevel.preference.RKPreferenceManager
import android.content.Context

import androidx.preference.PreferenceManager

import com.ixmevel.callevel.core.type.PaymentMethod
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE

import io.reactivex.functions.Consumer

object NewUserSettings {
    /**
     * Branch order decides the handling when a key passes more than one test; keys matched by no
     * branch are ignored.
     */
    fun saveUserSettings(context: Context, data: Map<String, Any?>, invalidateAllClasses: Consumer<Context>) {
        val userSettings = UserSettingsFactory.getInstance(context.applicationContext)

        try {
            data.forEach {
                val key = it.key
                val value = it.value
                // A null value is never written, except that debugReportsEnabledDate is reset to
                // 0; the log line runs for that key too.
                if (value == null) {
                    handleDebugReportsEnabledNullValue(key, value, userSettings)

                    logD("Value is null, move along")
                } else if (("autoShare" == key || "autoShareMap" == key) && value is Int) {
                    // This branch must come before isStrValue, which also lists autoShare and
                    // autoShareMap. An Int such as 2 becomes FOLLOWERS and is stored as "private",
                    // while a String value falls through and is stored unchanged.
                    convertShareIntToPrivacySetting(key, value.toInt(), userSettings)
                } else if (isStrValue(key)) {
                    userSettings.setString(key, value as String)
                } else if (isLongValue(key)) {
                    userSettings.setLong(key, (value as Double).toLong())
                } else if (isLongValueInSeconds(key)) {
                    // Truncates before converting seconds to milliseconds, so 12.9 becomes 12 and
                    // then 12000.
                    userSettings.setLong(key, (value as Double).toLong() * 1000)
                } else if (isIntValue(key)) {
                    userSettings.setInt(key, (value as Double).toInt())
                } else if (isBooleanValue(key)) {
                    userSettings.setBoolean(key, value as Boolean)
                } else if ("hasPurchasedElite" == key) {
                    setHasEliteValue((value as Double).toInt(), userSettings)
                } else if ("hasRecurringElitePlan" == key) {
                    // Only a value of 1 counts as a recurring plan
                    val hasRecurringElitePlan = (value as Double).toInt() == 1
                    userSettings.setBoolean(key, hasRecurringElitePlan)
                } else if ("percentTripsToSendMinimumDistancePoints" == key) {
                    userSettings.setFloat(key, (value as Double).toFloat())
                } else if (("speedDisplay" == key)) {
                    // speedDisplay and appLanguage are written under other keys
                    // (primary_display_preference and server_locale), not under their own names.
                    setSpeedValue(value as Boolean, userSettings)
                } else if (("userWeight" == key)) {
                    setUserWeightValue(userSettings, (value as Double).toFloat())
                } else if (("weightUnits" == key)) {
                    setUserWeightUnitsValue(userSettings, value as String)
                } else if (("units" == key)) {
                    setMetricUnits(value as String, userSettings, invalidateAllClasses, context)
                } else if ("appLanguage" == key) {
                    userSettings.setString("server_locale", value as String)
                } else if ("fbuid" == key) {
                    setFacebookIdValue(value, userSettings)
                } else if ("elitePaymentMethod" == key && value is String) {
                    convertAndSavePaymentMethod(value, userSettings)
                }
            }
        } catch (e: Exception) {
            // Catching here ends the whole loop, not just the failing entry: earlier entries stay
            // written and later ones are never applied.
            logE(e)
        }

        // Runs whether or not the loop finished, and uses the context as passed rather than its
        // application context.
        RKPreferenceManager.getInstance(context).setStringsToFilterInLog()
    }

    private fun convertAndSavePaymentMethod(
        value: String,
        userSettings: UserSettings
    ) {
        // PaymentMethod.valueOf needs the exact constant name; any other string throws
        // IllegalArgumentException, which saveUserSettings' outer handler catches.
        userSettings.setInt(
            "elitePaymentMethod",
            PaymentMethod.valueOf(value).persistenceValue
        )
    }

    private fun convertShareIntToPrivacySetting(
        key: String,
        value: Int,
        userSettings: UserSettings
    ) {
        // An int with no matching PrivacySetting gives null, so nothing is written and the earlier
        // value stays; 0, 1 and 2 store "unlisted", "public" and "private".
        PrivacySetting.fromPreferenceListValue(value)?.also {
            userSettings.setString(key, it.toString())
        }
    }

    private fun handleDebugReportsEnabledNullValue(
        key: String,
        value: Any?,
        userSettings: UserSettings
    ) {
        if (key == "debugReportsEnabledDate" && value == null) {
            userSettings.setLong(key, 0L)
        }
    }

    private fun isBooleanValue(key: String) =
        (("googleFitnessAuth" == key) || ("shouldSendMinimumDistancePoints" == key)
                || ("isInternal" == key) || ("hasSeenGDPROptIn" == key) || ("rkHasSetupLiveTracking" == key) ||
                ("subscribePromotions" == key) || ("subscribeHealthPromotions" == key) || ("subscribeLocationPromotions" == key) ||
                ("canHidePromotionalOptIn" == key) || ("acceptedLocationEventsChallenges" == key) || ("showAsicsMemberBadge" == key))

    private fun isIntValue(key: String) =
        (("maxFileUploadSize" == key) || ("liveTracking" == key)
                || ("firstDayOfWeek" == key) || ("monthActivityCount" == key)
                || ("rateAppStatus" == key) || ("lifetimeTotalDistance" == key)
                || ("signupMethod" == key) || ("eligibleForFreeTrial" == key))

    private fun isLongValue(key: String) =
        (("birthday" == key) || ("lastActive" == key)
                || ("minEventPeriodMs" == key) || ("maxEventsToSend" == key)
                || ("creationTime" == key) || ("lastEliteUpgradeBannerDate" == key)
                || ("spotifyAccessTokenExpirationDate" == key) || ("debugReportsEnabledDate" == key))

    private fun isLongValueInSeconds(key: String) = "eliteExpirationTime" == key || "recentGoExpiry" == key

    private fun isStrValue(key: String) =
        (("name" == key) || ("displayName" == key)
                || ("facebookAccessToken" == key) || ("gender" == key)
                || ("profilePictureUrl" == key) || ("asicsId" == key)
                || ("autoShare" == key) || ("autoShareMap" == key)
                || ("profilePrivacy" == key) || ("firstName" == key)
                || ("lastName" == key) || ("email" == key)
                || ("isoCountryCode" == key) || ("goStatus" == key))

    /**
     * fbuid may arrive as text or as a number. A String is stored as is; otherwise the failed cast
     * falls back to a Double written without decimals, so 1.0E10 becomes "10000000000". A value
     * that is neither throws from the catch into the caller's handler.
     */
    private fun setFacebookIdValue(value: Any?, userSettings: UserSettings) {
        try {
            userSettings.setString("fbuid", value as String)
        } catch (e: Exception) {
            userSettings.setString("fbuid", (value as Double).toLong().toString())
        }

    }

    /**
     * Keeps the raw int under hasElite, and under the incoming key hasPurchasedElite a boolean
     * that is true only for 1; an input of 2 gives hasElite 2 and hasPurchasedElite false.
     */
    private fun setHasEliteValue(hasElite: Int, userSettings: UserSettings) {
        userSettings.setInt("hasElite", hasElite)
        userSettings.setBoolean("hasPurchasedElite", hasElite == 1)
    }

    private fun setMetricUnits(value: String, userSettings: UserSettings, invalidateAllClasses: Consumer<Context>,
                               context: Context) {
        // Reads the previous units flag from the default SharedPreferences before it is
        // overwritten; an unset flag counts as false.
        val disableKmToMiConversions: Boolean = PreferenceManager.getDefaultSharedPreferences(context.applicationContext).getBoolean("units", false)
        // Only the exact string "km" selects kilometres; any other text stores false.
        val useKmUnits: Boolean = "km" == value
        userSettings.setBoolean("units", useKmUnits)
        // The consumer runs only when the flag changes: a stored false followed by "km" calls
        // invalidateAllClasses, while false followed by "mi" does not.
        if (disableKmToMiConversions != useKmUnits) {
            invalidateAllClasses.accept(context)
        }
    }

    private fun setSpeedValue(value: Boolean, userSettings: UserSettings) {
        val displayDotsAreSpeeds = if (value) DisplayPreferenceSetting.Speed else DisplayPreferenceSetting.Pace
        userSettings.setString("primary_display_preference", displayDotsAreSpeeds.preferencesValue)
    }

    /**
     * This method and setUserWeightValue catch their own exceptions, so a failing write is logged
     * without ending the caller's loop. A wrong-typed value still throws earlier, in the caller's
     * cast.
     */
    private fun setUserWeightUnitsValue(userSettings: UserSettings, value: String) {
        try {
            userSettings.setString("weightUnits", if ("lbs" == value) "POUNDS" else "KILOGRAMS")
        } catch (e: Exception) {
            logE(e)
        }
    }

    private fun setUserWeightValue(userSettings: UserSettings, userWeight: Float) {
        try {
            userSettings.setFloat("userWeight", userWeight)
        } catch (e: Exception) {
            logE(e)
        }
    }
}
