/*
 * Sends the user's gender, age, app language and push-permission flag to third-party analytics as
 * user properties. logUserProperties picks every property, or, unless a refresh is forced, only
 * those the validator still asks for. Each chosen property is turned into a string from user
 * settings or the locale, passed to the analytics manager, then marked collected in the validator.
 * newInstance builds all four dependencies from a context and reads the app locale once, at that
 * moment.
 */
package com.ixmevel.callevel.preference.analytics

import android.content.Context
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager
import com.ixmevel.callevel.preference.extensions.GenderUtils
import com.ixmevel.callevel.preference.extensions.getKey
import com.ixmevel.callevel.preference.locale.AppLanguage
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.data.ThirdPartyUserProperty
import com.ixmevel.callevel.preference.settings.ThirdPartyUserPropertiesValidatorInterface
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.data.Gender
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ThirdPartyUserPropertiesLoggerWrapper(private val userSettings: UserSettings,
                                                private val thirdPartyUserPropertySettings: ThirdPartyUserPropertiesValidatorInterface,
                                                private val thirdPartyAnalyticsManager: ThirdPartyAnalyticsManager,
                                                private val locale: Locale
) : UserPropertiesLoggerWrapperInterface {
    companion object {
        @JvmStatic
        fun newInstance(context: Context): ThirdPartyUserPropertiesLoggerWrapper {
            return ThirdPartyUserPropertiesLoggerWrapper(
                UserSettingsFactory.getInstance(context),
                ThirdPartyUserPropertiesValidator.newInstance(context),
                EventLoggerFactory.thirdPartyAnalyticsManager(context),
                LocaleFactory.provider(context).appLocale
            )
        }
    }

    /**
     * @param forceRefresh when set to `false`, only log the properties that have not been collected yet
     */
    override fun logUserProperties(forceRefresh: Boolean) {
        // Starts from all four constants, so a forced refresh resends even properties already
        // marked collected.
        var propertiesPendingCollection = ThirdPartyUserProperty.values()

        if (!forceRefresh) {
            propertiesPendingCollection = propertiesPendingCollection
                .filter { it.shouldCollect(thirdPartyUserPropertySettings) }
                .toTypedArray()
        }

        propertiesPendingCollection.forEach { logUserProperty(it) }
    }


    private fun logUserProperty(thirdPartyUserProperty: ThirdPartyUserProperty) {
        val value = getValuesForProperty(thirdPartyUserProperty)
        // The value is built and sent before marking, so if either step throws, the property is
        // never marked collected.
        thirdPartyAnalyticsManager.set(thirdPartyUserProperty.getKey(), value)
        thirdPartyUserPropertySettings.markPropertyCollected(thirdPartyUserProperty)
    }

    private fun getValuesForProperty(thirdPartyUserProperty: ThirdPartyUserProperty): String {
        return when (thirdPartyUserProperty) {
            ThirdPartyUserProperty.GENDER -> {
                // The raw "gender" preference is mapped to a Gender and then to its analytics
                // string.
                val userGender = userSettings.getString("gender")
                GenderUtils.getStringForAnalytics(
                    Gender.getGenderFromPreference(
                        userGender
                    )
                )
            }

            ThirdPartyUserProperty.AGE -> {
                // Read as epoch milliseconds, since getCalendar wraps it in a Date; the age is
                // computed against the current time.
                val dob = userSettings.getLong("birthday")
                getAge(dob, System.currentTimeMillis()).toString()
            }

            ThirdPartyUserProperty.APP_LANGUAGE -> {
                // Locales are compared through their toString forms, so the language and country
                // must match exactly; first throws NoSuchElementException when no AppLanguage
                // matches.
                AppLanguage.values()
                    .first { it.locale.toString() == locale.toString() }
                    .descriptionForAnalytics()
            }

            ThirdPartyUserProperty.HAS_PUSH_PERMISSION -> {
                // Falls back to false when the preference is unset, and is sent as the text "true"
                // or "false".
                userSettings.getBoolean("PrefHasPushPermission", false).toString()
            }
        }
    }

    /**
     * @param dob date of birth to calculate age from
     * @param curr date of today, to calculate age on
     * @return the number of years.
     * E.g. if user's birthday, and current day is August 9th, 1990:
     *
     *  |dob   | curr  | age |
     *  |----- | ----- | --- |
     *  |1.1.89| 9.8.90|  1  |
     *  |9.8.89| 9.8.90|  1  |
     */
    private fun getAge(dob: Long, curr: Long): Int {
        val birthCalendar: Calendar = getCalendar(dob)
        val currentCalendar: Calendar = getCalendar(curr)
        var diff: Int = currentCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR)
        // Takes off a year when this year's birthday has not come yet, e.g. born 10 Aug 1989,
        // today 9 Aug 1990: 1990 - 1989 = 1, 9 Aug comes before 10 Aug, so the age is 0.
        if (currentCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH) ||
            (currentCalendar.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH) &&
                currentCalendar.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH))) {
            diff--
        }
        // A 29 Feb birthday in a non-leap year is not reached on 28 Feb (day 28 < 29) but is
        // counted from 1 Mar.
        return diff
    }

    private fun getCalendar(dateTime: Long): Calendar {
        // Calendar fields follow the device's default time zone, so the same instant can land on a
        // different day elsewhere.
        val cal: Calendar = Calendar.getInstance()
        cal.time = Date(dateTime)
        return cal
    }
}
