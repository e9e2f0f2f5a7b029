/*
 * Wraps the application's default SharedPreferences behind a lazily created shared instance and
 * turns stored primitives into typed values such as Date, Weight, unit enums, Guava Optional and a
 * Gson-decoded map. Each getter supplies its own default when a key is missing. Several getters
 * repair an entry of the wrong type on ClassCastException, either by removing the key or by
 * overwriting it. Every setter writes with apply except setRKAccessToken, which uses commit.
 * Setting the email or user id refreshes the strings handed to LogUtil for filtering, and the
 * default distance units follow the system locale of the LocaleProvider given at construction.
 */
package com.ixmevel.callevel.preference.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum;
import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.R;
import com.ixmevel.callevel.preference.settings.PrivacySetting;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.google.common.base.Optional;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class is meant to centralize all access to SharedPreferences.
 */
public class RKPreferenceManager {
    public static final String NO_COUNTRY_CODE = "NO_COUNTRY_CODE";
    public static final String USER_COUNTRY = "isoCountryCode";
    public static final long PROMOTIONS_CALL_INTERVAL = 150000;
    public static final String TAG = "RKPreferenceManager";
    private static final String DISPLAY_NAME = "displayName";
    private static final String WHATS_NEW_PENDING = "whatsNewPending";
    public static final String LAST_SHOES_SYNC_DATE = "lastShoesSyncDate";
    public static final String LAST_USED_SHOE_ID = "lastUsedShoeId";
    public static final String USER_WEIGHT = "userWeight";
    public static final String WEIGHT_UNITS = "weightUnits";
    private static final String BIRTHDAY = "birthday";
    private static final String LAST_NOTIFICATION_SYNC_TIME = "lastNotificationSyncTime";
    private static final String LAST_WEIGHT_SYNC_TIME = "lastWeightSyncTime";
    public static final String LAST_ACTIVE_TIME = "lastActive";
    private static final String CURRENT_TRIP_UUID = "currentTripUUID";
    private static final String IS_NEW_USER = "isNewUser";
    private static final String LAST_PROMOTION_CALL_TIME = "last_promotion_call_time";
    private static final String INSIGHTS_ACTIVITY_TYPE_FILTER = "insightsActivityTypeFilterValue";
    private static final String INSIGHTS_TIME_FRAME_FILTER = "insightsTimeFrameFilter";
    private static final String FIRST_RUN_CELEBRATION_SEEN = "firstRunCelebrationSeen";
    private static final String WAS_NEW_USER = "wasNewUser";
    private static final String EMAIL = "email";
    private static final String METRIC_UNITS = "units";
    private static final String CREATE_GOAL_REMINDER_ENABLED = "createGoalReminderEnabled";
    private static final String LAST_SYNC_TIME = "lastSyncTime";
    private static final String HAS_TRIPPED_BEFORE = "hasTrippedBefore";
    private static final String LANDSCAPE_MODE = "landscapeMode";
    private static final String LAST_LOG_EVENT_PUSH_TIME = "lastLogEventPushTime";
    private static final String LAST_STATS_PUSH_TIME = "lastStatsPushTime";
    private static final String INTERSTITIAL_SEEN = "interstitialSeen";
    public static final String MAX_EVENTS_TO_SEND = "maxEventsToSend";
    private static final String MAX_STATS_TO_SEND = "maxStatsToSend";
    public static final String MIN_EVENT_PERIOD_MS = "minEventPeriodMs";
    private static final String MIN_STAT_PERIOD_MS = "minStatPeriodMs";
    public static final String SEND_MINIMUM_DISTANCE_FILTERED_POINTS = "shouldSendMinimumDistancePoints";
    public static final String PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS = "percentTripsToSendMinimumDistancePoints";
    private static final String STATS_COMPARISON_ACTIVITY_NAME = "statsComparisonActivityType";
    private static final String STATS_COMPARISON_TIME_PERIOD_TYPE = "statsComparisonTimePeriodType";
    private static final String STATS_COMPARISON_PAGE_INDEX = "statsComparisonPageIndex";
    /**
     * Defaults for the send-limit and period getters below, used when no value is stored or when a
     * wrong-typed entry has just been removed.
     */
    private static final int DEFAULT_MAX_EVENTS_TO_SEND = 100;
    private static final int DEFAULT_MAX_STATS_TO_SEND = 15000;
    private static final int DEFAULT_MIN_EVENT_PERIOD_MS = 300000;
    private static final int DEFAULT_MIN_STAT_PERIOD_MS = 15000;
    public static final String HAS_SEEN_GDPR_OPT_IN = "hasSeenGDPROptIn";
    private static final String PACE_ACADEMY_BASELINE_TIME = "paceAcademyBaselineTime";
    private static final String PACE_ACADEMY_JOIN_DATE = "paceAcademyJoinDate";
    private static final String PACE_ACADEMY_USER_COUNT = "paceAcademyUserCount";
    private static final String PACE_ACADEMY_PACE_MAP = "paceAcademyPaceMap";
    public static final String SUBSCRIBE_PROMOTIONS = "subscribePromotions";
    public static final String SUBSCRIBE_HEALTH_PROMOTIONS = "subscribeHealthPromotions";
    public static final String SUBSCRIBE_LOCATION_PROMOTIONS = "subscribeLocationPromotions";
    public static final String FIRST_NAME = "firstName";
    public static final String GENDER = "gender";
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";
    public static final String INDOOR_TOOLTIP_VIEWED = "INDOOR_TOOLTIP_VIEWED";
    public static final String OUTDOOR_TOOLTIP_VIEWED = "OUTDOOR_TOOLTIP_VIEWED";
    public static final String INDOOR_ACTIVITY_TRACKED = "INDOOR_ACTIVITY_TRACKED";
    public static final String OUTDOOR_ACTIVITY_TRACKED = "OUTDOOR_ACTIVITY_TRACKED";
    private static final String HAS_SEEN_GROUP_CHALLENGE_FTE = "hasSeenGroupChallengeFTE";
    private static final String HAS_SEEN_TRACKING_NOTIFICATION_BLOCKED_DIALOG = "hasSeenTrackingNotificationBlockedDialog";
    private static final String HAS_SEEN_TOOLTIP_WORKOUT = "hasSeenTooltipWorkout";
    public static final String USER_ID = "userId";

    /**
     * Created on the first getInstance call and then kept for the life of the process, so every
     * caller shares the same preferences and locale provider.
     */
    private static RKPreferenceManager instance;

    /**
     * The application's default SharedPreferences; every key constant above names an entry here,
     * and getSharedPreferences hands out this same object.
     */
    private final SharedPreferences preferences;
    private final Context context;
    public final String LOCALE_KEY;
    private final LocaleProvider localeProvider;

    public static final String START_SCREEN_LAST_WORKOUT_AUTOFILL_DATE = "startScreenLastWorkoutAutofillDate";

    /**
     * Combined in getExternalUserId as userId * 46 + 8926789 + 11.
     */
    private static final int EXTERNAL_USER_ID_MULTIPLIER = 46;
    private static final int EXTERNAL_USER_ID_SHIFT = 8926789;
    private static final int EXTERNAL_USER_ID_OFFSET = 11;

    public static final String GoogleFitnessAuth = "googleFitnessAuth";
    private static final String SCHEDULED_NOTIFICATIONS_LAST_SYNC_TIME = "scheduledNotifLastSyncTime";
    public static final String INSTALLATION_ID = "installationId";
    public static final String NOTIFICATIONS_REFACTORED_FLOW = "notificationsRefactoredFlow";
    public static final String NOTIFICATION_VERSION = "pushNotificationVersion";
    private static final String LAST_FIT_NUTIRITION_CHECK_TIME = "lastFitNutritionCheckTime";
    public static final String RATE_APP_STATUS = "rateAppStatus";
    /**
     * Unit in which weights are stored and read back, and the fallback returned by getWeightUnits.
     */
    private static final Weight.WeightUnits DEFAULT_WEIGHT_UNITS = Weight.WeightUnits.KILOGRAMS;
    private static final String USER_NOT_OLD_ENOUGH_TO_USE_RK = "userNotOldEnoughToUseRK";
    /**
     * Default for getLastSyncTime when no sync time is stored; it is not final and is read on each
     * call, so changing it changes what an unsynced install reports.
     */
    public static long neverSynced = 0;
    public static final String CREATION_TIME = "creationTime";
    public static final String CAN_HIDE_PROMOTIONAL_OPT_IN = "canHidePromotionalOptIn";
    public static final String ACTIVITY_SYNC_REQUIRED = "activitySyncRequired";
    private static final String LAST_FEED_PULL = "lastFeedPull";
    public static final String GOOGLE_AD_ID = "google_ad_id";
    public static final String GOOGLE_AD_TRACKING_ENABLED = "google_tracking_enabled";

    private static final String HAS_CONNECTED_HR_HEADPHONES = "hasConnectedHRHeadphones";
    public static final String VIRTUAL_RACE_BADGE_COUNT = "virtualRaceBadgeCount";
    private static final String LAST_CONNECTED_HR_MONITOR = "lastConnectedHrMonitor";
    public static final String DEBUG_REPORTS_ENABLED_DATE = "debugReportsEnabledDate";
    // Achievements feature
    public static final String IS_ACHIEVEMENTS_CALLOUT_ENABLED = "isAchievementsCalloutEnabled";

    private static final String HAS_SEEN_COMMUNICATION_PREFERENCES = "seen_communication_preferences";
    private static final String HAS_SAVED_COMMUNICATION_PREFERENCES = "saved_communication_preferences";
    private static final String PROMOTION_WORKOUT_ID = "promotionWorkoutId";
    private static final String MONTH_ACTIVITY_COUNT = "monthActivityCount";
    private static final String SERVER_LOCALE = "server_locale";
    public static final String HAS_SEEN_VIRTUAL_RACE_WELCOME = "hasSeenVirtualRaceWelcome";
    private static final String SHOW_TRIP_SUMMARY_UPSELLS = "showTripSummaryUpsells";

    ///////////////////////////////////////////////////
    ///
    ///         constructors and setup
    ///
    //////////////////////////////////////////////////

    RKPreferenceManager(Context context) {
        // Builds the locale provider from the context through LocaleFactory, so metric defaults
        // follow whatever system locale that provider reports.
        this(context, LocaleFactory.provider(context));
    }

    public RKPreferenceManager(Context context, LocaleProvider localeProvider) {
        // Keeps the application context instead of the one passed in, so the long-lived singleton
        // does not hold on to an Activity or other short-lived context.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The key is resolved once, here, from the caller's context, and is not looked up again
        // later.
        LOCALE_KEY = context.getString(R.string.localePreferenceKey);
        this.localeProvider = localeProvider;
    }

    /**
     * Synchronized so threads racing on first use cannot create two instances; only the first
     * caller's context is used, and contexts passed later are ignored.
     */
    public static synchronized RKPreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new RKPreferenceManager(context);
        }
        return instance;
    }

    ///////////////////////////////////////////////////
    ///
    ///         public methods
    ///
    //////////////////////////////////////////////////

    /**
     * Returns the time the user account was created in Epoch time.  If the time is not available in
     * local storage, this will return null, not throw NPE
     * @return The creation time of the user
     */
    public Date getCreationTime() {
        // The stored creation time is in seconds and is multiplied by 1000 for Date, so a stored
        // 1000 becomes new Date(1000000). getLong returns null for a missing key, for a value of
        // -1 or below, and for a non-long entry, which it also deletes; in each of those cases
        // this method returns null.
        Date time = null;
        final Long date = getLong(CREATION_TIME);
        if (date != null) {
            time = new Date(date * 1000L);
        }
        return time;
    }

    public String getCurrentTripUUID() {
        return preferences.getString(CURRENT_TRIP_UUID, "");
    }

    public String getDisplayName() {
        // Unlike the other name getters, which default to an empty string, this one returns null
        // when nothing is stored.
        return preferences.getString(DISPLAY_NAME, null);
    }

    public String getFullName() {
        return preferences.getString("name", "");
    }

    public String getFirstName() {
        return preferences.getString(FIRST_NAME, "");
    }

    public String getLastName() {
        return preferences.getString("lastName", "");
    }

    public String getLastUsedShoeId() {
        return preferences.getString(LAST_USED_SHOE_ID, "");
    }

    /**
     * Weight is stored and returned in kilograms only; the unit returned by getWeightUnits is not
     * applied here.
     */
    public Weight getUserWeight() {
        Weight value = null;

        try {
            // values at or below Float.MIN_VALUE are treated as no stored weight
            float result = preferences.getFloat(USER_WEIGHT, Float.MIN_VALUE);
            if ( result > Float.MIN_VALUE ) {
                value = new Weight(result, DEFAULT_WEIGHT_UNITS);
            }
        } catch (ClassCastException e) {
            LogUtil.w(TAG, "Could not retrieve userWeight", e);
            // A non-float entry would throw on every read, so it is deleted; the next call then
            // returns null, as for an unset weight.
            preferences.edit().remove(USER_WEIGHT).apply();
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException raised while building the Weight is logged and null is
            // returned, but the stored float is left in place.
            LogUtil.w(TAG, "Could not retrieve userWeight", e);
        }
        return value;
    }

    public Weight.WeightUnits getWeightUnits() {
        // Falls back to kilograms both when nothing is stored and when the stored name no longer
        // matches a WeightUnits constant; an unmatched string is left in storage.
        Weight.WeightUnits value = DEFAULT_WEIGHT_UNITS;

        String unitsString = preferences.getString(WEIGHT_UNITS, null);
        if (unitsString != null) {
            try {
                value = Weight.WeightUnits.valueOf(unitsString);
            } catch (IllegalArgumentException e) {
                LogUtil.w(TAG, "Could not retrieve weightUnits", e);
            }
        }

        return value;
    }

    public void setWeightUnits(Weight.WeightUnits units) {
        // Stores the enum constant's name so that valueOf in getWeightUnits can read it back;
        // renaming a constant makes old stored values fall back to kilograms.
        preferences.edit().putString(WEIGHT_UNITS, units.name()).apply();
    }

    public Long getBirthday() {
        // A stored 0 reads back as null, the same as an absent key; contains is checked first so a
        // missing key never reaches the 0 default.
        if (preferences.contains(BIRTHDAY)) {
            long rawBirthday = preferences.getLong(BIRTHDAY,  0);
            return rawBirthday == 0 ? null : rawBirthday;
        }
        return null;
    }

    /**
     * Compares the stored birthday (read in UTC) with the given time (read in the local time zone)
     * by month and day of month.
     */
    public boolean isBirthdayToday(long currentTime) {
        // Returns false when no birthday is stored or when it was stored as 0.
        if (getBirthday() == null) {
            return false;
        }
        long birthday = getBirthday();
        // Decoding in UTC keeps a birthday stored as UTC midnight on its own calendar day whatever
        // the device zone; decoding it in a zone west of UTC would move it to the previous day.
        // The year is ignored, so a leap-day birthday matches only in years that have that day.
        Calendar birthdayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        birthdayCalendar.setTimeInMillis(birthday);
        int birthdayMonth = birthdayCalendar.get(Calendar.MONTH);
        int birthdayDay = birthdayCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        return birthdayMonth == currentMonth && birthdayDay == currentDay;
    }

    public Date getLastNotificationSyncTime() {
        // Never returns null: an unset key gives Date(0), and setLastNotificationSyncTime(null)
        // also writes 0, so an unsynced state shows up as the epoch.
        return new Date(preferences.getLong(LAST_NOTIFICATION_SYNC_TIME, 0));
    }

    public Date getLastWeightSyncTime() {
        // The epoch when unset or after setLastWeightSyncTime was called with null.
        return new Date(preferences.getLong(LAST_WEIGHT_SYNC_TIME, 0));
    }

    public Date getLastShoesSyncDate() {
        // The epoch when no shoes sync date has been stored.
        return new Date(preferences.getLong(LAST_SHOES_SYNC_DATE, 0));
    }

    public boolean hasWhatsNewPending() {
        return preferences.getBoolean(WHATS_NEW_PENDING, false);
    }

    public void setHasWhatsNewPending(boolean hasPending) {
        preferences.edit().putBoolean(WHATS_NEW_PENDING, hasPending).apply();
    }

    public void setLastWeightSyncTime(Date syncTime) {
        // A null date is written as 0, which getLastWeightSyncTime reads back as the epoch rather
        // than as null.
        if (syncTime != null) {
            preferences.edit().putLong(LAST_WEIGHT_SYNC_TIME, syncTime.getTime()).apply();
        } else {
            preferences.edit().putLong(LAST_WEIGHT_SYNC_TIME, 0).apply();
        }
    }

    public void setLastUsedShoeId(String shoeId) {
        preferences.edit().putString(LAST_USED_SHOE_ID, shoeId).apply();
    }

    public void setLastShoesSyncDate(Date newDate) {
        // There is no null branch: newDate is dereferenced, so a null argument throws
        // NullPointerException.
        preferences.edit().putLong(LAST_SHOES_SYNC_DATE, newDate.getTime()).apply();
    }

    public void setScheduledNotificationsLastSyncTime(Date syncTime) {
        // The same precondition applies: syncTime must be non-null.
        // getScheduledNofiticationsLastSyncTime reads this key back and returns the epoch when it
        // is unset.
        preferences.edit().putLong(SCHEDULED_NOTIFICATIONS_LAST_SYNC_TIME, syncTime.getTime()).apply();
    }

    public void setLastNotificationSyncTime(Date syncTime) {
        if (syncTime != null) {
            preferences.edit().putLong(LAST_NOTIFICATION_SYNC_TIME, syncTime.getTime()).apply();
        } else {
            preferences.edit().putLong(LAST_NOTIFICATION_SYNC_TIME, 0).apply();
        }
    }

    public Date getScheduledNofiticationsLastSyncTime() {
        return new Date(preferences.getLong(SCHEDULED_NOTIFICATIONS_LAST_SYNC_TIME, 0));
    }

    public void setFirstRunCelebrationSeen(boolean isFirstRunCelebrationSeen) {
        preferences.edit().putBoolean(FIRST_RUN_CELEBRATION_SEEN, isFirstRunCelebrationSeen).apply();
    }

    public boolean isFirstRunCelebrationSeen() {
        return preferences.getBoolean(FIRST_RUN_CELEBRATION_SEEN, false);
    }

    public void setIsNewUser(boolean isNewUser){
        preferences.edit().putBoolean(IS_NEW_USER, isNewUser).apply();
    }

    public boolean isNewUser() {
        // Defaults to false; WAS_NEW_USER is a separate key and setIsNewUser leaves it unchanged.
        return preferences.getBoolean(IS_NEW_USER, false);
    }

    public long getLastPromotionCallTime() {
        // Returns 0 when no promotion call has been recorded; the setter stores the caller's value
        // unchanged.
        return preferences.getLong(LAST_PROMOTION_CALL_TIME, 0);
    }

    public void setLastPromotionCallTime(long timeNow) {
        preferences.edit().putLong(LAST_PROMOTION_CALL_TIME, timeNow).apply();
    }

    public int getInsightsActivityTypeFilter() {
        // Returns -2 when no filter has been chosen; the setter stores whatever int it is given,
        // with no range check.
        return preferences.getInt(INSIGHTS_ACTIVITY_TYPE_FILTER, -2);
    }

    public void setInsightsActivityTypeFilter(int selectedFilter) {
        preferences.edit().putInt(INSIGHTS_ACTIVITY_TYPE_FILTER, selectedFilter).apply();
    }

    public int getInsightsTimeFrameFilter() {
        // Defaults to the int value of TimeFrameFilterEnum.LIFETIME. The setter takes a raw index,
        // so stored values must use the same numbering as getValue.
        return preferences.getInt(INSIGHTS_TIME_FRAME_FILTER, TimeFrameFilterEnum.LIFETIME.getValue());
    }

    public void setInsightsTimeFrameFilter(int selectedIndex) {
        preferences.edit().putInt(INSIGHTS_TIME_FRAME_FILTER, selectedIndex).apply();
    }

    public boolean wasNewUser() {
        return preferences.getBoolean(WAS_NEW_USER, false);
    }

    public void setWasNewUser(boolean wasNewUser) {
        preferences.edit().putBoolean(WAS_NEW_USER, wasNewUser).apply();
    }

    /**
     * Derives the external user id from the stored user id.
     * @return the external user id
     */
    public long getExternalUserId() {
        // Computed in long arithmetic because getUserId returns long, so the int constants are
        // widened before the multiply. A user id of 1000 gives 1000 * 46 + 8926789 + 11 = 8972800.
        // With no stored id, -1 gives 8926754, which is not a sentinel value.
        return (getUserId() * EXTERNAL_USER_ID_MULTIPLIER) + EXTERNAL_USER_ID_SHIFT + EXTERNAL_USER_ID_OFFSET;
    }


    public boolean getIsDebugReportsEnabled() {
        // Only the stored enabling time matters: any positive value turns debug reports on, while
        // 0 or no entry leaves them off. No expiry is checked here.
        return preferences.getLong( DEBUG_REPORTS_ENABLED_DATE, 0L ) > 0;
    }

    public Boolean getDisplayAnalyticsHUD() {
        return preferences.getBoolean("debugDisplayAnalyticsHUD", false);
    }

    public Boolean getIsAchievementsCalloutEnabled() {
        // Defaults to true, so the callout counts as enabled until disableAchievementsCallout
        // writes false.
        return preferences.getBoolean(IS_ACHIEVEMENTS_CALLOUT_ENABLED, true);
    }

    /**
     * Reads the internal flag, which may have been stored as a boolean or as an int.
     */
    public boolean getIsInternal() {
        try {
            // getBoolean throws ClassCastException when the entry was written as an int. The
            // fallback then maps 0 to false and any other int to true, and leaves the stored value
            // as it is.
            return preferences.getBoolean("isInternal", false);
        } catch (ClassCastException e) {
            return preferences.getInt("isInternal", 0) != 0;
        }
    }

    public void disableAchievementsCallout() {
        preferences.edit().putBoolean(IS_ACHIEVEMENTS_CALLOUT_ENABLED, false).apply();
    }

    public boolean isLoggedOut() {
        // Only a missing token counts as logged out. setRKAccessToken(null) stores an empty
        // string, so the key exists afterwards and this returns false.
        return getRKAccessToken() == null;
    }

    public void updateDisplayAnalyticsHUD(final Boolean showMessage){
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
        preferences.edit().putBoolean("debugDisplayAnalyticsHUD", showMessage).apply();
    }

    public Distance.DistanceUnits getDistanceUnits() {
        // With no stored value this falls back to the system locale, the same as getMetricUnits.
        boolean metricUnits = preferences.getBoolean(METRIC_UNITS, unitsDefaultMetric());
        return metricUnits ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
    }

    public boolean getMetricUnits() {
        if(preferences != null){
            // With no stored value, the answer comes from unitsDefaultMetric and is not written
            // back, so it can change when the system locale changes.
            return preferences.getBoolean(METRIC_UNITS, unitsDefaultMetric());
        }
        return unitsDefaultMetric();
    }

    public void setCurrentTripUUID(String tripUUID) {
        preferences.edit().putString(CURRENT_TRIP_UUID, tripUUID).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    /**
     * Set user details in local storage.
     */
    public void setEmail(String email) {
        // Writes the email first and then rebuilds the log filter list. apply updates the
        // in-memory map at once, so setStringsToFilterInLog already reads the new email.
        preferences.edit().putString(EMAIL, email).apply();
        setStringsToFilterInLog();
    }

    public void setUserCountry(String country) {
        preferences.edit().putString(USER_COUNTRY, country).apply();
    }

    public String getUserCountry() {
        // Returns an empty string, not null or NO_COUNTRY_CODE, when no country is stored.
        return preferences.getString(USER_COUNTRY, "");
    }

    public long getUserId() {
        // -1 is returned when no id is stored or when a stored string cannot be parsed.
        long userId = -1;
        // Cast the value to long and persist it.
        try {
            // getLong throws ClassCastException when the id was saved as a string, and the catch
            // below migrates it.
            userId = preferences.getLong(USER_ID, -1);
        } catch (ClassCastException cce) {
            String uid = preferences.getString(USER_ID, null);
            // A null or empty string entry is removed and -1 is returned.
            if (uid != null && !TextUtils.isEmpty(uid)) {
                try {
                    userId = Long.valueOf(uid);
                    // Rewrites the id as a long so later reads skip this path: a stored "1234"
                    // returns 1234 and becomes the long 1234. setUserId then refreshes the log
                    // filters, which calls getUserId again; that call now reads the long directly.
                    setUserId(userId);
                } catch (NumberFormatException e) {
                    // A non-numeric string such as "abc" is deleted and -1 is returned.
                    preferences.edit().remove(USER_ID).apply();
                }
            } else {
                preferences.edit().remove(USER_ID).apply();
            }
        } catch (NullPointerException npe) {
            throw npe;
        }
        return userId;
    }

    public void setGender(String gender) {
        preferences.edit().putString(GENDER, gender).apply();
    }

    public void setUserId(long userId) {
        // The new id also goes to LogUtil, as a string, through setStringsToFilterInLog.
        preferences.edit().putLong(USER_ID, userId).apply();
        setStringsToFilterInLog();
    }

    /**
     * This saves the Google Ad Id in local storage.
     */
    public void setGoogleAdIdAndTracking(String adId, boolean isAdTrackingEnabled) {
        // Both values go through one editor and are applied together; hasSavedGoogleAdInfo checks
        // only the id key.
        preferences.edit().putString(GOOGLE_AD_ID, adId).putBoolean(GOOGLE_AD_TRACKING_ENABLED, isAdTrackingEnabled).apply();
    }

    public String getGoogleAdId() {
        return preferences.getString(GOOGLE_AD_ID, "");
    }

    public boolean getGoogleAdTrackingEnabled() {
        return preferences.getBoolean(GOOGLE_AD_TRACKING_ENABLED, false);
    }

    public String getGender() {
        // Returns "U" when unset, which differs from GENDER_MALE and GENDER_FEMALE; setGender
        // stores any string without checking it against those two.
        return preferences.getString(GENDER, "U");
    }

    public void setCreateGoalReminderEnabled(boolean isEnabled) {
        LogUtil.d(TAG, "Setting createGoalReminderEnabled = " + isEnabled);
        preferences.edit().putBoolean(CREATE_GOAL_REMINDER_ENABLED, isEnabled).apply();
    }

    public boolean isCreateGoalReminderEnabled() {
        // Defaults to true, so the reminder counts as enabled until it is turned off explicitly.
        return preferences.getBoolean(CREATE_GOAL_REMINDER_ENABLED, true);
    }

    public void setPromotionWorkoutId(long workoutId) {
        preferences.edit().putLong(PROMOTION_WORKOUT_ID, workoutId).apply();
    }

    public long getPromotionWorkoutId() {
        // Returns -1 when no promotion workout id is stored.
        return preferences.getLong(PROMOTION_WORKOUT_ID, -1);
    }

    /**
     * Returns the lastSyncTime in local storage.  This will return neverSynced value, not null or
     * throw NPE
     *
     * @return The lastSyncTime in local storage.
     */
    public Long getLastSyncTime() {
        // The default is read from the static neverSynced at each call, not fixed when the class
        // loads.
        return preferences.getLong(LAST_SYNC_TIME, neverSynced);
    }

    public void setLastSyncTime(Long lastSyncTime) {
        // lastSyncTime is unboxed for putLong, so a null argument throws NullPointerException.
        preferences.edit().putLong(LAST_SYNC_TIME, lastSyncTime).apply();
    }

    public void setActivitySyncRequired(boolean activitySyncRequired){
        preferences.edit().putBoolean(ACTIVITY_SYNC_REQUIRED, activitySyncRequired).apply();
    }

    public boolean isActivitySyncRequired(){
        return preferences.getBoolean(ACTIVITY_SYNC_REQUIRED,false);
    }

    public String getActivityPrivacy() {
        // Stored as a string under "autoShare"; when unset, the string form of
        // PrivacySetting.DEFAULT_VALUE is returned.
        return preferences.getString("autoShare", PrivacySetting.DEFAULT_VALUE.toString());
    }

    public String getMapPrivacy() {
        return preferences.getString("autoShareMap", PrivacySetting.DEFAULT_VALUE.toString());
    }

    public void setInstallationId(String installationId) {
        preferences.edit().putString(INSTALLATION_ID, installationId).apply();
    }

    public String getInstallationId() {
        return preferences.getString(INSTALLATION_ID, null);
    }

    public void setHasTrippedBefore(boolean hasTripped) {
        preferences.edit().putBoolean(HAS_TRIPPED_BEFORE, hasTripped).apply();
    }

    public boolean isLandscapeMode() {
        return preferences.getBoolean(LANDSCAPE_MODE, false);
    }

    public void setLandscapeMode(boolean isLandscape) {
        preferences.edit().putBoolean(LANDSCAPE_MODE, isLandscape).apply();
    }

    public Long getLastLogEventPushTime() {
        long value = preferences.getLong(LAST_LOG_EVENT_PUSH_TIME, -1);
        // A missing key (read as -1) and a stored 0 or negative value all come back as null.
        return value > 0 ? value : null;
    }

    public void setLastLogEventPushTime(long lastLogEventPushTime) {
        preferences.edit().putLong(LAST_LOG_EVENT_PUSH_TIME, lastLogEventPushTime).apply();
    }

    public Long getLastStatsPushTime() {
        long value = preferences.getLong(LAST_STATS_PUSH_TIME, -1);
        return value > 0 ? value : null;
    }

    public void setLastStatsPushTime(long lastStatsPushTime) {
        preferences.edit().putLong(LAST_STATS_PUSH_TIME, lastStatsPushTime).apply();
    }

    public boolean hasSeenPermissionInterstitial(String key) {
         // The key is the fixed prefix joined to the caller's name, so "location" becomes
         // "interstitialSeenlocation"; the setter must receive exactly the same string.
         return preferences.getBoolean(INTERSTITIAL_SEEN + key, false);
    }

    public void setHasSeenPermissionInterstitial(String interstitialName, boolean hasSeen) {
        preferences.edit().putBoolean(INTERSTITIAL_SEEN +interstitialName, hasSeen).apply();
    }

    public Long getMaxEventsToSend() {
        // Starts at the default so that a wrong-typed entry, once removed, still yields 100; an
        // absent key also yields 100 through getLong's default.
        long value = DEFAULT_MAX_EVENTS_TO_SEND;
        try {
            value = preferences.getLong(MAX_EVENTS_TO_SEND, DEFAULT_MAX_EVENTS_TO_SEND);
        } catch (ClassCastException e) {
            preferences.edit().remove(MAX_EVENTS_TO_SEND).apply();
        }
        return value;
    }

    public Long getMaxStatsToSend() {
        // Same repair as getMaxEventsToSend, with a default of 15000.
        long value = DEFAULT_MAX_STATS_TO_SEND;
        try {
            value = preferences.getLong(MAX_STATS_TO_SEND, DEFAULT_MAX_STATS_TO_SEND);
        } catch (ClassCastException e) {
            preferences.edit().remove(MAX_STATS_TO_SEND).apply();
        }
        return value;
    }

    public Long getMinEventPeriodMs() {
        long value = DEFAULT_MIN_EVENT_PERIOD_MS;
        try {
            // The default is 300000 ms, and a non-long entry is removed before that default is
            // used.
            value = preferences.getLong(MIN_EVENT_PERIOD_MS, DEFAULT_MIN_EVENT_PERIOD_MS);
        } catch (ClassCastException e) {
            preferences.edit().remove(MIN_EVENT_PERIOD_MS).apply();
        }
        // return null if the value is not positive
        return value > 0 ? value : null;
    }

    public Long getMinStatPeriodMs() {
        long value = DEFAULT_MIN_STAT_PERIOD_MS;
        try {
            // The default is 15000 ms, and non-long entries are removed as in getMinEventPeriodMs.
            value = preferences.getLong(MIN_STAT_PERIOD_MS, DEFAULT_MIN_STAT_PERIOD_MS);
        } catch (ClassCastException e) {
            preferences.edit().remove(MIN_STAT_PERIOD_MS).apply();
        }
        // return null if the value is not positive
        return value > 0 ? value : null;
    }

    public boolean getSendMinimumDistanceFilteredPoints() {
        return preferences.getBoolean(SEND_MINIMUM_DISTANCE_FILTERED_POINTS, false);
    }

    public float getPercentTripsToSendMdFilteredPoints() {
        // A non-float entry yields 0 but, unlike the long getters above, is not removed, so it
        // throws and is caught on every read.
        float value = 0;
        try {
            value = preferences.getFloat(PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS, 0);
        } catch (ClassCastException e) {
            // ignore
        }
        return value;
    }

    public Date getLastFeedPull() {
        // The epoch when unset, or after setLastFeedPull was called with null.
        return new Date(preferences.getLong(LAST_FEED_PULL, 0));
    }

    public void setLastFeedPull(Date date) {
        if(date == null)
            preferences.edit().putLong(LAST_FEED_PULL, 0).apply();
        else
            preferences.edit().putLong(LAST_FEED_PULL, date.getTime()).apply();
    }

    public boolean shouldShowTripSummaryUpsells() {
        return preferences.getBoolean(SHOW_TRIP_SUMMARY_UPSELLS, false);
    }

    public void setShowTripSummaryUpsells(boolean showUpsells) {
        preferences.edit().putBoolean(SHOW_TRIP_SUMMARY_UPSELLS, showUpsells).apply();
    }

    public boolean getHasSeenTrackingNotificationBlockedDialog() {
        return preferences.getBoolean(HAS_SEEN_TRACKING_NOTIFICATION_BLOCKED_DIALOG, false);
    }

    public void setHasSeenTrackingNotificationBlockedDialog(boolean hasSeen) {
        preferences.edit().putBoolean(HAS_SEEN_TRACKING_NOTIFICATION_BLOCKED_DIALOG, hasSeen).apply();
    }

    public boolean getHasSeenGroupChallengeFTE() {
        return preferences.getBoolean(HAS_SEEN_GROUP_CHALLENGE_FTE, false);
    }

    public void setHasSeenGroupChallengeFTE(boolean hasSeen) {
        preferences.edit().putBoolean(HAS_SEEN_GROUP_CHALLENGE_FTE, hasSeen).apply();
    }

    public boolean getHasSeenVirtualRaceWelcome() {
        return preferences.getBoolean(HAS_SEEN_VIRTUAL_RACE_WELCOME, false);
    }

    public void setHasSeenVirtualRaceWelcome(boolean hasSeen) {
        preferences.edit().putBoolean(HAS_SEEN_VIRTUAL_RACE_WELCOME, hasSeen).apply();
    }

    public void setHasSeenGDPROptIn(boolean hasSeenGDPROptIn) {
        preferences.edit().putBoolean(HAS_SEEN_GDPR_OPT_IN, hasSeenGDPROptIn).apply();
    }

    public boolean getHasSeenGDPROptIn() {
        return preferences.getBoolean(HAS_SEEN_GDPR_OPT_IN, false);
    }

    public boolean getHasSeenOutdoorActivityBanner() {
        return preferences.getBoolean(OUTDOOR_TOOLTIP_VIEWED, false);
    }

    public boolean getHasSeenIndoorActivityBanner() {
        return preferences.getBoolean(INDOOR_TOOLTIP_VIEWED, false);
    }

    public void setHasTrackedIndoorActivity(Boolean hasTrackedIndoor) {
        preferences.edit().putBoolean(INDOOR_ACTIVITY_TRACKED, hasTrackedIndoor).apply();
    }

    public void setHasTrackedOutdoorActivity(Boolean hasTrackedOutdoor) {
        preferences.edit().putBoolean(OUTDOOR_ACTIVITY_TRACKED, hasTrackedOutdoor).apply();
    }

    public long getLastFitNutritionCheckTime() {
        return preferences.getLong(LAST_FIT_NUTIRITION_CHECK_TIME, 0);
    }

    public void setLastFitNutiritionCheckTime(long timestamp) {
        preferences.edit().putLong(LAST_FIT_NUTIRITION_CHECK_TIME, timestamp).apply();
    }

    public RateAppStatusType getRateAppStatus() {
        // -1 stands for no status. It is the read default, and a non-int entry is overwritten with
        // -1 rather than removed, so later reads take the normal path.
        int value;
        try{
            value = preferences.getInt(RATE_APP_STATUS, -1);
        }catch (ClassCastException e){
            value = -1;
            preferences.edit().putInt(RATE_APP_STATUS, value).apply();
        }
        // Only values of 0 and above are passed to RateAppStatusType.get; -1 or anything lower
        // returns null.
        return value > -1 ? RateAppStatusType.get(value) : null;
    }

    public void setRateAppStatus(RateAppStatusType status) {
        preferences.edit().putInt(RATE_APP_STATUS, status.getValue()).apply();
    }

    public boolean isMapsPublic() {
        // Public only when the stored map-privacy string is exactly "1"; any other string gives
        // false.
        return getMapPrivacy().equals("1");
    }

    public boolean getUserNotOldEnoughToUseRK() {return preferences.getBoolean(USER_NOT_OLD_ENOUGH_TO_USE_RK, false);
    }
    public void setUserNotOldEnoughToUseRK(boolean userNotOldEnoughToUseRK) {
        preferences.edit().putBoolean(USER_NOT_OLD_ENOUGH_TO_USE_RK, userNotOldEnoughToUseRK).apply();
    }

    public int getMonthActivityCount() {
        return preferences.getInt(MONTH_ACTIVITY_COUNT, 0);
    }

    public long getStartScreenLastWorkoutAutofillDate() {
        return preferences.getLong(START_SCREEN_LAST_WORKOUT_AUTOFILL_DATE, 0L);
    }

    public void setStartScreenLastWorkoutAutofillDate(long lastDate) {
        preferences.edit().putLong(START_SCREEN_LAST_WORKOUT_AUTOFILL_DATE, lastDate).apply();
    }

    public int getMaxFileUploadSize(){
        // Defaults to 10 * 1024 * 1024 = 10485760 when the key has never been written.
        return preferences.getInt("maxFileUploadSize", 10 * 1024 * 1024);
    }

    private boolean unitsDefaultMetric() {
        // The country comes from the provider's system locale, not from the stored USER_COUNTRY.
        // An empty or unlisted country code reaches the default branch and picks metric.
        switch (localeProvider.getSystemLocale().getCountry()) {
            case "LR": // Liberia
            case "MM": // Myanmar
            case "US": // US
                return false;
            default:
                return true;
        }
    }

    public void storeBirthday(long srvBirthday) {
        // Stored as given; a value of 0 reads back as null from getBirthday.
        preferences.edit().putLong(BIRTHDAY, srvBirthday).apply();
    }

    public void setUserWeight(Weight weight) {
        // Converts to kilograms before storing, to match getUserWeight, and narrows to float
        // because SharedPreferences has no double type. weight is dereferenced, so null throws.
        preferences.edit().putFloat(USER_WEIGHT, (float)(weight.getWeightMagnitude(DEFAULT_WEIGHT_UNITS))).apply();
    }

    /**
     * Set user details in local storage.
     */
    public void setServerLocale(String locale) {
        preferences.edit().putString(SERVER_LOCALE, locale).apply();
    }

    public boolean canHidePromotionalOptIn() {
        return preferences.getBoolean(CAN_HIDE_PROMOTIONAL_OPT_IN, false);
    }

    public boolean isSubscribedToPromotions() {
        return preferences.getBoolean(SUBSCRIBE_PROMOTIONS, false);
    }

    public boolean subscribeHealthPromotions() {
        return preferences.getBoolean(SUBSCRIBE_HEALTH_PROMOTIONS, false);
    }

    public boolean subscribeLocationPromotions() {
        return preferences.getBoolean(SUBSCRIBE_LOCATION_PROMOTIONS, false);
    }

    public SharedPreferences getSharedPreferences() {
        // Hands out the same instance this class writes to, so changes made through it are visible
        // to every getter here.
        return preferences;
    }

    public boolean hasSavedGoogleAdInfo() {
        // Checks only that the ad id key exists, not its value and not the tracking flag.
        return preferences.contains(GOOGLE_AD_ID);
    }

    public void setRKAccessToken(String accessToken) {
        // Null is replaced by an empty string before storing, so the key always exists after this
        // call.
        if (accessToken == null) {
            accessToken = "";
        }
        // commit writes to disk synchronously before returning, unlike the apply used everywhere
        // else here. The token is therefore persisted even if the process ends right afterwards,
        // but the calling thread blocks during the write.
        preferences.edit().putString("PrefRkAuthToken", accessToken).commit();
    }

    @Nullable
    public String getRKAccessToken() {
        return preferences.getString("PrefRkAuthToken", null);
    }

    public void setIsConnectedToFitbit(boolean isConnectedToFitbit) {
        preferences.edit().putBoolean("fitbitAuth", isConnectedToFitbit).apply();
    }

    public boolean isConnectedToFitbit() {
        return preferences.getBoolean("fitbitAuth", false);
    }

    public void setIsConnectedToGarmin(boolean isConnectedToGarmin) {
        preferences.edit().putBoolean("garminAuth", isConnectedToGarmin).apply();
    }

    public boolean isConnectedToGarmin() {
        return preferences.getBoolean("garminAuth", false);
    }

    public Boolean getHasConnectedHRHeadphones(){
        return preferences.getBoolean(HAS_CONNECTED_HR_HEADPHONES, false);
    }

    public String getLastConnectedHrMonitor() {
        return preferences.getString( LAST_CONNECTED_HR_MONITOR, null);
    }

    public void setLastConnectedHrMonitor(String hrMonitorMacAddress) {
        preferences.edit().putString(LAST_CONNECTED_HR_MONITOR, hrMonitorMacAddress).apply();
    }

    public boolean hasSeenPermission(PermissionsFacilitatorRx.Permission permission) {
        // The permission's string is the key itself, with no prefix, so it shares an entry with
        // hasSeenPermission(String) given the same string.
        return preferences.getBoolean(permission.getPermissionString(), false);
    }

    public boolean hasSeenPermission(String permission) {
        return preferences.getBoolean(permission, false);
    }

    public void setHasSeenPermission(String permission, boolean hasSeen) {
        preferences.edit().putBoolean(permission, hasSeen).apply();
    }
    public void setHasSeenPermission(PermissionsFacilitatorRx.Permission permission) {
        // This overload only marks a permission as seen; clearing one takes the String overload
        // with false.
        preferences.edit().putBoolean(permission.getPermissionString(), true).apply();
    }

    public void setPaceMap(Map<String, Double> paceMap) {
        // Gson turns the map into a JSON object string, because SharedPreferences cannot hold a
        // map directly.
        Gson gson = new Gson();
        String json = gson.toJson(paceMap);
        preferences.edit().putString(PACE_ACADEMY_PACE_MAP, json).apply();
    }

    public Map<String, Double> getPaceMap() {
        String json = preferences.getString(PACE_ACADEMY_PACE_MAP,"");
        // The anonymous TypeToken subclass captures the generic Map<String, Double> type so Gson
        // builds a map with Double values. When nothing is stored, the empty string is parsed and
        // Gson returns null.
        Type type = new TypeToken<Map<String, Double>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public void setPaceAcademyBaselineTime(Optional<Double> baselineTime) {
        // Stored as a string because SharedPreferences has no double type; an absent value is
        // written as "0.0".
        String baselineTimeString = baselineTime.isPresent() ? baselineTime.get().toString() : "0.0";
        preferences.edit().putString(PACE_ACADEMY_BASELINE_TIME, baselineTimeString).apply();
    }

    public Optional<Double> getPaceAcademyBaselineTime(){
        // Any parsed value of 0.0 or below is reported as absent, so storing Optional.of(0.0)
        // reads back as absent. A stored string that is not a number makes the Double constructor
        // throw NumberFormatException.
        Double result = new Double(preferences.getString(PACE_ACADEMY_BASELINE_TIME, "0.0"));
        return Optional.fromNullable(result > 0.0 ? result : null);
    }

    public void setPaceAcademyJoinDate(Optional<Date> joinDate) {
        // Absent is stored as 0 and the getter maps 0 back to absent, so a join date exactly at
        // the epoch also reads back as absent.
        long time = joinDate.isPresent() ? joinDate.get().getTime() : 0L;
        preferences.edit().putLong(PACE_ACADEMY_JOIN_DATE, time).apply();
    }

    public Optional<Date> getPaceAcademyJoinDate() {
        long date = preferences.getLong(PACE_ACADEMY_JOIN_DATE, 0L);
        return date == 0L ? Optional.<Date>absent() : Optional.of(new Date(date));
    }

    public void setPaceAcademyUserCount(Optional<Integer> userCount) {
        // Uses the same string scheme as the baseline time: absent becomes "0".
        String userCountString = userCount.isPresent() ? userCount.get().toString() : "0";
        preferences.edit().putString(PACE_ACADEMY_USER_COUNT, userCountString).apply();
    }

    public Optional<Integer> getPaceAcademyUserCount() {
        // Counts of 0 or below read back as absent; a string that is not an integer makes the
        // Integer constructor throw NumberFormatException.
        Integer result = new Integer(preferences.getString(PACE_ACADEMY_USER_COUNT, "0"));
        return Optional.fromNullable(result > 0 ? result : null);
    }

    public boolean requiresRedirectToCommunicationPreferences() {
        // True only after the screen was seen and before the preferences were saved; this class
        // only ever sets these two flags to true.
        return preferences.getBoolean(HAS_SEEN_COMMUNICATION_PREFERENCES, false) && !preferences.getBoolean(HAS_SAVED_COMMUNICATION_PREFERENCES, false);
    }

    public void setHasSeenCommunicationPreferences() {
        preferences.edit().putBoolean(HAS_SEEN_COMMUNICATION_PREFERENCES, true).apply();
    }

    public void setHasSavedCommunicationPreferences() {
        preferences.edit().putBoolean(HAS_SAVED_COMMUNICATION_PREFERENCES, true).apply();
    }

    public void setHasSeenWorkoutCellHint(boolean hasSeenHint) {
        preferences.edit().putBoolean(HAS_SEEN_TOOLTIP_WORKOUT, hasSeenHint).apply();
    }

    public boolean getHasSeenWorkoutCellHint() {
        return preferences.getBoolean(HAS_SEEN_TOOLTIP_WORKOUT, false);
    }

    public Optional<String> getStatsComparisonActivityName() {
        String name = preferences.getString(STATS_COMPARISON_ACTIVITY_NAME, null);
        // The setter removes the key for null, so absent means no activity name has been stored.
        return name != null ? Optional.of(name) : Optional.<String>absent();
    }

    public void setStatsComparisonActivityName(@Nullable String activityName) {
        if (activityName != null) {
            preferences.edit().putString(STATS_COMPARISON_ACTIVITY_NAME, activityName).apply();
        } else {
            preferences.edit().remove(STATS_COMPARISON_ACTIVITY_NAME).apply();
        }
    };

    public void setStatsComparisonTimePeriodType(TimePeriodType periodType) {
        // Stored with TimePeriodType.getValue and read back through fromValue, which gets 0 when
        // nothing is stored.
        preferences.edit().putInt(STATS_COMPARISON_TIME_PERIOD_TYPE, periodType.getValue()).apply();
    }

    public TimePeriodType getStatsComparisonTimePeriodType() {
        return TimePeriodType.fromValue(preferences.getInt(STATS_COMPARISON_TIME_PERIOD_TYPE, 0));
    }

    public int getStatsComparisonPageIndex() {
        return preferences.getInt(STATS_COMPARISON_PAGE_INDEX, 0);
    }

    public String getServerLocale() {
        return preferences.getString(SERVER_LOCALE, "");
    }

    /////////////////////////////////////////
    ///helper methods
    ///////////////////////////////////////
    public void setStringsToFilterInLog() {
        // Gathers the email, the full name and the user id as a string for LogUtil. With nothing
        // stored the array holds null, an empty string and "-1". getUserId may migrate a string id
        // and re-enter this method through setUserId.
        LogUtil.setStringsToFilter( new String[] { getEmail(), getFullName(), Long.toString(getUserId()) } );
    }

    @Nullable
    private Long getLong(final String key) {
        // Starts at -1 so that a removed wrong-typed entry maps to null, like a missing key.
        Long result = -1L;
        try {
            result = preferences.getLong(key, -1);
        } catch (ClassCastException e) {
            preferences.edit().remove(key).apply();
        }
        // Any value of -1 or below, including the -1 default for a missing key, is returned as
        // null.
        return Long.valueOf(result) <= -1 ? null : result;
    }

    private String getStringResource(final int resId) {
        // Resolves the string through the stored application context.
        return context.getString(resId);
    }

}
