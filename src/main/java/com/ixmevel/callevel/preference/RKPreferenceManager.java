package com.ixmevel.callevel.preference;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.core.type.PaymentMethod;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum;
import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.core.util.VersionUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.R;
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.preference.settings.AudioSetting;
import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting;
import com.ixmevel.callevel.preference.settings.PrivacySetting;
import com.ixmevel.callevel.preference.stats.StatsSettings;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.google.common.base.Optional;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * A Wrapper class for SharedPreferences that represents all the user preferences associated with the CalleVel application
 */

public class RKPreferenceManager implements CurrentTrackingSettings, StatsSettings, LiveTrackingSettings {
    public static final String TAG = "RKPreferenceManager";
    private final SharedPreferences preferences;
    private static RKPreferenceManager instance;
    private final Context context;
    private final LocaleProvider localeProvider;

    private static final String WORKOUT_ID = "workoutID";
    // Written by GuidedWorkoutsNavItemSettingsWrapper when the guided workouts item is first clicked.
    private static final String GUIDED_WORKOUTS_CLICKED = "guidedWorkoutsClicked";
    private static final String PEBBLE_DEVICE_ID = "pebbleDeviceId";
    public static final String LAST_ACTIVE_TIME = "lastActive";
    public static final String USER_ID = "userId";
    public static final String USER_COUNTRY = "isoCountryCode";
    public static final String CREATION_TIME = "creationTime";
    private static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String GENDER_FEMALE = "F";
    public static final String GENDER_MALE = "M";
    public static final String FB_USER_ID = "fbuid";
    public static final String FIRST_NAME = "firstName";
    private static final String DISPLAY_NAME = "displayName";
    public static final String GoogleFitnessAuth = "googleFitnessAuth";
    private static final String FIRST_WORKOUT_ID = "firstWorkoutId";
    public static final String GOOGLE_AD_ID = "google_ad_id";
    public static final String GOOGLE_AD_TRACKING_ENABLED = "google_tracking_enabled";
    private static final String EMAIL = "email";
    public static final String WEIGHT_UNITS = "weightUnits";
    public static final String USER_WEIGHT = "userWeight";
    private static final String CURRENT_TRIP_UUID = "currentTripUUID";
    public static final String FB_ACCESS_TOKEN = "facebookAccessToken";
    private static final String FB_ACCESS_TOKEN_LAST_REFRESH = "facebookAccessTokenLastRefresh";
    private static final String FB_ACCESS_TOKEN_EXPIRATION = "facebookAccessTokenExpiration";
    private static final String FB_ACCESS_TOKEN_PERMISSIONS = "facebookAccessTokenPermissions";
    private static final String FIRST_RUN_CELEBRATION_SEEN = "firstRunCelebrationSeen";
    private static final String CONNECT_FACEBOOK_INTERSTITIAL_SEEN = "connectFacebookInterstitialSeen";
    private static final String INTERSTITIAL_SEEN = "interstitialSeen";
    private static final String ADAPTIVE_PLAN_END_DATE = "_adaptive-plan-end-date_";
    private static final String ADAPTIVE_PLAN_END_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    private static final String ADAPTIVE_PLAN_RUNS_PER_WEEK = "_adaptive-plan-runs-per-week_";
    private static final String ADAPTIVE_PLAN_SYNC_TIME = "_adaptive-plan-last-sync-time_";
    public static final String ADAPTIVE_PLAN_NEEDS_PUSH = "_adaptive-plan-push-needed_";
    public static final String ADAPTIVE_PLAN_END_NEED_PUSH = "_adaptive-plan-end-needs-push_";
    private static final String ADAPTIVE_TRAINING_PROGRESS_CHECK = "adaptiveTrainingProgressCheck";
    private static final String LAST_PROMOTION_CALL_TIME = "last_promotion_call_time";
    private static final String PROMOTION_WORKOUT_ID = "promotionWorkoutId";
    public static final String NOTIFICATION_VERSION = "pushNotificationVersion";
    private static final String SHOW_TRIP_SUMMARY_UPSELLS = "showTripSummaryUpsells";
    private static final String USER_NOT_OLD_ENOUGH_TO_USE_RK = "userNotOldEnoughToUseRK";
    private static final String WAS_NEW_USER = "wasNewUser";
    private static final String AUDIO_LOCATION_KEY = "cuesStoredInExternalStorage";
    private static final String GOOGLE_MESSAGING_REG_ID = "PrefC2DMRegId";
    private static final String LAST_APP_UPGRADE_VERSION = "lastAppUpgradeVersion";
    private static final String SUCCESSFULLY_COMPLETED_TRIP = "successfullyCompletedTrip";
    private static final String SHOULD_SHOW_SHOES_INTERSTITIAL = "shouldShowShoesInterstitial";
    private static final String MONTH_ACTIVITY_COUNT = "monthActivityCount";
    private static final String SHOULD_UPDATE_CLIENT_VERSION = "shouldUpdateClientVersion";
    public static final String RATE_APP_STATUS = "rateAppStatus";
    private static final String LANDSCAPE_MODE = "landscapeMode";
    public static final String PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS = "percentTripsToSendMinimumDistancePoints";
    public static final String SEND_MINIMUM_DISTANCE_FILTERED_POINTS = "shouldSendMinimumDistancePoints";
    private static final String IS_NEW_USER = "isNewUser";
    private static final String LAST_FEED_PULL = "lastFeedPull";
    private static final String LAST_LOG_EVENT_PUSH_TIME = "lastLogEventPushTime";
    private static final String LAST_STATS_PUSH_TIME = "lastStatsPushTime";
    private static final String LAST_NOTIFICATION_SYNC_TIME = "lastNotificationSyncTime";
    private static final String SCHEDULED_NOTIFICATIONS_LAST_SYNC_TIME = "scheduledNotifLastSyncTime";
    public static final String LAST_GOAL_SYNC_TIME = "lastGoalSyncTime";
    private static final String LAST_WEIGHT_SYNC_TIME = "lastWeightSyncTime";
    public static final String ACTIVITY_SYNC_REQUIRED = "activitySyncRequired";
    public static final String LAST_SHOES_SYNC_DATE = "lastShoesSyncDate";
    public static final String LAST_USED_SHOE_ID = "lastUsedShoeId";
    public static final String ASICS_ID = "asicsId";
    public static final String RX_WORKOUT_SELECTED_WORKOUT_ID = "rxWorkoutSelectedWorkoutId";
    private static final String STATS_COMPARISON_TIME_PERIOD_TYPE = "statsComparisonTimePeriodType";
    private static final String STATS_COMPARISON_ACTIVITY_NAME = "statsComparisonActivityType";
    private static final String STATS_COMPARISON_PAGE_INDEX = "statsComparisonPageIndex";
    public static final String IS_ACHIEVEMENTS_CALLOUT_ENABLED = "isAchievementsCalloutEnabled";
    public static final String CAN_HIDE_PROMOTIONAL_OPT_IN = "canHidePromotionalOptIn";

    public static final String SUBSCRIBE_PROMOTIONS = "subscribePromotions";
    public static final String SUBSCRIBE_HEALTH_PROMOTIONS = "subscribeHealthPromotions";
    public static final String SUBSCRIBE_LOCATION_PROMOTIONS = "subscribeLocationPromotions";

    private static final String LAST_CONNECTED_HR_MONITOR = "lastConnectedHrMonitor";
    public static final String DEBUG_REPORTS_ENABLED_DATE = "debugReportsEnabledDate";

    public static final String MAX_EVENTS_TO_SEND = "maxEventsToSend";
    private static final String MAX_STATS_TO_SEND = "maxStatsToSend";
    public static final String MIN_EVENT_PERIOD_MS = "minEventPeriodMs";
    private static final String MIN_STAT_PERIOD_MS = "minStatPeriodMs";
    private static final String LAST_SYNC_TIME = "lastSyncTime";
    public static final String RK_LIVE_TRACKING = "liveTracking";
    public static final String RK_LIVE_TRACKING_HAS_SETUP = "rkHasSetupLiveTracking";
    private static final String RK_LIVE_TRACKING_CONFIRMATION = "rkLiveTrackingConfirmation";
    public static final String RK_LIVE_TRACKING_URL = "rkLiveTrackingUrl";
    public static final String RK_LIVE_TRACKING_TIMESTAMP = "rkLiveTrackingTimestamp";
    public static final String RK_LIVE_TRACKING_TRIP_ID = "rkLiveTrackingTripId";
    public static final String RK_LIVE_TRACKING_TRIP_UUID = "rkLiveTrackingTripUuid";
    private static final String FACEBOOK_LIVE_TRACKING = "shareFacebookLiveTracking";
    private static final String METRIC_UNITS = "units";
    public static final String START_SCREEN_LAST_WORKOUT_AUTOFILL_DATE = "startScreenLastWorkoutAutofillDate";
    private static final String SIGNUP_METHOD = "signupMethod";
    public static final String ACTIVITY_TYPE = "activityType";
    private static final String CREATE_GOAL_REMINDER_ENABLED = "createGoalReminderEnabled";
    private static final String SERVER_LOCALE = "server_locale";

    private static final String HAS_CONNECTED_HR_HEADPHONES = "hasConnectedHRHeadphones";
    private static final String TARGET_PACE_WORKOUT = "targetPaceWorkout";
    private static final int DEFAULT_MAX_EVENTS_TO_SEND = 100;
    private static final int DEFAULT_MAX_STATS_TO_SEND = 15000;

    private static final int DEFAULT_MIN_EVENT_PERIOD_MS = 300000;
    private static final int DEFAULT_MIN_STAT_PERIOD_MS = 15000;
    private static final int VIRTUAL_RACE_COUNTDOWN_TIME = 3;

    private static final int EXTERNAL_USER_ID_MULTIPLIER = 46;
    private static final int EXTERNAL_USER_ID_OFFSET = 11;
    private static final int EXTERNAL_USER_ID_SHIFT = 8926789;

    public static final String NO_COUNTRY_CODE = "NO_COUNTRY_CODE";

    public static final String NOTIFICATIONS_REFACTORED_FLOW = "notificationsRefactoredFlow";

    public static final long PROMOTIONS_CALL_INTERVAL = 150000;
    private static final String HAS_SEEN_TRACKING_NOTIFICATION_BLOCKED_DIALOG = "hasSeenTrackingNotificationBlockedDialog";
    public static final String INDOOR_TOOLTIP_VIEWED = "INDOOR_TOOLTIP_VIEWED";
    public static final String OUTDOOR_TOOLTIP_VIEWED = "OUTDOOR_TOOLTIP_VIEWED";
    public static final String INDOOR_ACTIVITY_TRACKED = "INDOOR_ACTIVITY_TRACKED";
    public static final String OUTDOOR_ACTIVITY_TRACKED = "OUTDOOR_ACTIVITY_TRACKED";

    public static final String SELECTED_VIRTUAL_RACE_UUID = "selectedVirtualRaceUUID";
    public static final String HAS_SEEN_VIRTUAL_RACE_WELCOME = "hasSeenVirtualRaceWelcome";
    public static final String VIRTUAL_RACE_BADGE_COUNT = "virtualRaceBadgeCount";

    private static final String HAS_SEEN_GROUP_CHALLENGE_FTE = "hasSeenGroupChallengeFTE";
    public static final String HAS_SEEN_GDPR_OPT_IN = "hasSeenGDPROptIn";
    private static final String HAS_SEEN_TOOLTIP_WORKOUT = "hasSeenTooltipWorkout";
    private static final String HAS_TRIPPED_BEFORE = "hasTrippedBefore";
    private static final String AUTO_PAUSE = "autoPauseKey";
    public static final String INSTALLATION_ID = "installationId";
    private static final String INSIGHTS_ACTIVITY_TYPE_FILTER = "insightsActivityTypeFilterValue";
    private static final String INSIGHTS_TIME_FRAME_FILTER = "insightsTimeFrameFilter";
    private static final String HAS_SAVED_COMMUNICATION_PREFERENCES = "saved_communication_preferences";
    private static final String HAS_SEEN_COMMUNICATION_PREFERENCES = "seen_communication_preferences";
    private static final String WHATS_NEW_PENDING = "whatsNewPending";
    private static final String LAST_FIT_NUTIRITION_CHECK_TIME = "lastFitNutritionCheckTime";
    private static final String PACE_ACADEMY_BASELINE_TIME = "paceAcademyBaselineTime";
    private static final String PACE_ACADEMY_JOIN_DATE = "paceAcademyJoinDate";
    private static final String PACE_ACADEMY_PACE_MAP = "paceAcademyPaceMap";
    private static final String PACE_ACADEMY_USER_COUNT = "paceAcademyUserCount";

    private static final Weight.WeightUnits DEFAULT_WEIGHT_UNITS = Weight.WeightUnits.KILOGRAMS;

    public static long neverSynced = 0;

    /**
     * Both privacy defaults are the followers setting, used when nothing is stored.
     */
    private final String DEFAULT_MAP_VALUE = PrivacySetting.FOLLOWERS.toString();
    private final String DEFAULT_ACTIVITY_VALUE = PrivacySetting.FOLLOWERS.toString();

    public final String LOCALE_KEY;

    /**
     * Constructor
     *
     * @param context Context
     */
    RKPreferenceManager(final Context context) {
        this(context, LocaleFactory.provider(context));
    }

    public RKPreferenceManager(final Context context, final LocaleProvider localeProvider) {
        // The application context is held so the long-lived instance does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The key is resolved from the context passed in. All other resources go through the
        // application context.
        this.LOCALE_KEY = context.getString(R.string.localePreferenceKey);
        this.localeProvider = localeProvider;
    }

    /**
     * Retrieves the instance of the manager
     *
     * @param context Context
     * @return A RKPreferenceManager
     */
    public static synchronized RKPreferenceManager getInstance(final Context context) {
        // The first caller's context creates the instance; contexts passed later are ignored. Only
        // the application context is kept.
        if (instance == null) {
            instance = new RKPreferenceManager(context);
        }
        return instance;
    }

    /**
     * A convenience method to retrieve a Long preference value
     * If the stored value is not a long, the preference is removed.
     *
     * @param key The preference key for which the Long value is requested
     * @return The value of the supplied key or null if the key does not have an associated preference
     */
    @SuppressWarnings("ConstantConditions")
    private Long getLong(final String key) {
        // -1 is the "absent" sentinel, so any negative stored value is also reported as null. A
        // value stored under another type is removed, so later calls stop throwing.
        Long value = -1L;
        try {
            value = preferences.getLong(key, -1);
        } catch (final ClassCastException cce) {
            preferences.edit().remove(key).apply();
        }
        return value > -1 ? value : null;
    }

    /**
     * Retrieve a String resource from the appplication context
     *
     * @param resourceId The resource ID of the String requested
     * @return The String resource value
     */
    @NonNull
    private String getStringResource(int resourceId) {
        return context.getString(resourceId);
    }

    public boolean canHidePromotionalOptIn() {
        return preferences.getBoolean(CAN_HIDE_PROMOTIONAL_OPT_IN, false);
    }

    public void disableAchievementsCallout(){
        preferences.edit().putBoolean(IS_ACHIEVEMENTS_CALLOUT_ENABLED, false).apply();
    }

    public Optional<String> getLastAppUpgradeVersion() {
        return Optional.fromNullable(preferences.getString(LAST_APP_UPGRADE_VERSION, null));
    }

    /**
     * Stores the current app version name as the last upgrade version
     */
    public void setLastAppUpgradeVersion() {
        Optional<String> versionName = VersionUtils.getVersionName(context);
        // Putting a null string removes the key, so getLastAppUpgradeVersion then reports absent.
        preferences.edit().putString(LAST_APP_UPGRADE_VERSION, versionName.isPresent() ? versionName.get() : null).apply();
    }

    public void setShouldShowShoesInterstital(int shouldShow) {
        preferences.edit().putInt(SHOULD_SHOW_SHOES_INTERSTITIAL, shouldShow).apply();
    }

    public boolean getSendMinimumDistanceFilteredPoints() {
        return preferences.getBoolean(SEND_MINIMUM_DISTANCE_FILTERED_POINTS, false);
    }

    /**
     * Clears all the shared preference values
     */
    void clearAllPreferences() {
        // The first workout id, the upgrade version and the client-update flag are read before the
        // wipe, because clear() removes them too. An absent first workout id is written back as
        // -1, which getFirstWorkoutId reads as null again.
        Long firstWorkoutId = getFirstWorkoutId();
        if (firstWorkoutId == null) {
            firstWorkoutId = -1L;
        }

        final Optional<String> lastAppUpgradeVersion = getLastAppUpgradeVersion();
        boolean shouldUpdateClientVersion = getShouldUpdateClientVersion();

        // The clear is applied before the restoring writes, so the values written after it
        // survive. The in-memory map is updated at once, so the getters that follow read the new
        // state.
        preferences.edit().clear().apply();
        setHasLoggedIntoAppBefore(true);
        setFirstWorkoutId(firstWorkoutId);

        // This stores the current app version name, not the value read before the clear.
        if (lastAppUpgradeVersion.isPresent()) {
            setLastAppUpgradeVersion();
        }

        setShouldUpdateClientVersion(shouldUpdateClientVersion);
    }

    /**
     * @return True if the "Are Cues downloaded to external storage?" preference has been set.
     */
    public boolean containsAudioCueLocation() {
        return preferences.contains(AUDIO_LOCATION_KEY);
    }

    /**
     * @return The value of the "Are Cues downloaded to external storage?" preference. False if the preference hasn't been set.
     */
    public boolean getAudioCueLocation() {
        return preferences.getBoolean(AUDIO_LOCATION_KEY, false);
    }

    /**
     * @param audioCueLocation the preference is stored under {@link #AUDIO_LOCATION_KEY}
     */
    public void setAudioCueLocation(boolean audioCueLocation) {
        preferences.edit()
                .putBoolean(AUDIO_LOCATION_KEY, audioCueLocation)
                .apply();
    }

    public String getAudioCueSet() {
        return preferences.getString(getStringResource(R.string.audioCueSetPreferenceKey), "");
    }

    public void setAudioCueSet(String audioCueSet) {
        preferences.edit()
                .putString(getStringResource(R.string.audioCueSetPreferenceKey), audioCueSet)
                .apply();
    }

    /**
     * @return True if no audio cue set is stored or the stored one is the default set
     */
    public boolean audioCueSetIsDefault() {
        final String audioCueSet = getAudioCueSet();
        // Both an empty stored set and the default set's resource value count as the default.
        return audioCueSet == null || audioCueSet.isEmpty()
                || audioCueSet.equals(context.getString(R.string.audioCueSetPreferenceDefault));
    }

    /**
     * A value indicating whether the user wants to receive audio cues.
     *
     * @return user value or true by default
     */
    public boolean isAudioCueEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueEnabledKey), true);
    }

    /**
     * Stores user input for audio cue enable setting.
     *
     * @param enabled whether audio cues should be enabled
     */
    public void setAudioCueEnabled(boolean enabled) {
        preferences.edit()
                .putBoolean(getStringResource(R.string.audioCueEnabledKey), enabled)
                .apply();
    }

    /**
     * A value indicating whether the user wants to receive activity summary audio cues.
     *
     * @return user value or true by default
     */
    public boolean isAudioCueActivitySummaryEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueActivitySummaryEnabledKey), true);
    }

    /**
     * A value indicating whether the user wants to receive average heart rate audio cues.
     *
     * @return user value or false by default
     */
    public boolean isAudioCueAverageHeartRateEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueAverageHeartRateEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive average heart rate zone audio cues.
     *
     * @return user value or false by default
     */
    public boolean isAudioCueAverageHeartRateZoneEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueAverageHeartrateZoneEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for average speed.
     *
     * @return user value or false by default
     */
    public boolean isAudioCueAverageSpeedEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueAverageSpeedEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for current HR.
     *
     * @return user value, or false by default
     */
    public boolean isAudioCueCurrentHeartRateEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueCurrentHeartrateEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for current HR zone.
     *
     * @return user value, or false by default
     */
    public boolean isAudioCueCurrentHeartRateZoneEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueCurrentHeartrateZoneEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for current pace.
     *
     * @return user value, or false by default
     */
    public boolean isAudioCueCurrentPaceEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueCurrentPaceEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for current speed.
     *
     * @return user value, or false by default
     */
    public boolean isAudioCueCurrentSpeedEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueCurrentSpeedEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for current split pace.
     *
     * @return user value, or false by default
     */
    public boolean isAudioCueCurrentSplitPaceEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueCurrentSplitPaceEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive audio cues for current split speed.
     *
     * @return user value, or false by default
     */
    public boolean isAudioCueCurrentSplitSpeedEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueCurrentSplitSpeedEnabledKey), false);
    }

    /**
     * A value indicating whether the user wants to receive distance audio cues.
     *
     * @return user value or default of true
     */
    public boolean isAudioCueDistanceEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueDistanceEnabledKey), true);
    }

    /**
     * A value indicating whether the user wants to receive time audio cues.
     *
     * @return user value or default of true
     */
    public boolean isAudioCueTimeEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueTimeEnabledKey), true);
    }

    /**
     * Whether the user wants audio Cue messages to include the average pace.
     *
     * @return user value or default of true
     */
    public boolean isAudioCueAveragePaceEnabled() {
        return preferences.getBoolean(getStringResource(R.string.audioCueAveragePaceEnabledKey), true);
    }

    /**
     * When nothing is stored, the default follows the system locale's country, not the server-side
     * user country.
     */
    public boolean getMetricUnits() {
        if (preferences != null) {
            return preferences.getBoolean(METRIC_UNITS, unitsDefaultMetric());
        } else {
            return unitsDefaultMetric();
        }
    }

    public void setMetricUnits(boolean metric) {
        preferences.edit().putBoolean(METRIC_UNITS, metric).apply();
    }

    /**
     * Like getMetricUnits, a missing units preference follows the system locale's country.
     */
    public Distance.DistanceUnits getDistanceUnits() {
        return getMetricUnits() ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
    }

    /**
     * Only these country codes default to imperial units. Any other code, including an empty one,
     * defaults to metric.
     */
    private boolean unitsDefaultMetric() {
        switch (localeProvider.getSystemLocale().getCountry()) {
            case "US":  // United States
            case "MM":  // Myanmar
            case "LR":  // Liberia
                return false;
            default:
                return true;
        }
    }

    /**
     * Get user's name
     *
     * @return User's full name
     */
    public String getFullName() {
        // The full name is stored under the literal key "name".
        return preferences.getString("name", "");
    }

    /**
     * Set the user's name, under the key that getFullName reads.
     */
    public void setFullName(String fullName) {
        preferences.edit().putString("name", fullName).apply();
    }

    /**
     * Store the promotions the server said the new account is eligible for, as their JSON text.
     */
    public void setPromotions(String eligiblePromotions) {
        preferences.edit().putString("promotions", eligiblePromotions).apply();
    }

    public String getLastName() {
        return preferences.getString("lastName", "");
    }

    /**
     * The user's profile picture, from the "profilePictureUrl" user setting synced from the
     * server; null while the user has none.
     */
    public Uri getProfilePictureUrl() {
        String url = preferences.getString("profilePictureUrl", null);
        return url == null || url.isEmpty() ? null : Uri.parse(url);
    }

    public String getFirstName() {
        return preferences.getString(FIRST_NAME, "");
    }

    public String getDisplayName() {
        // null rather than "" when absent, unlike the other name getters.
        return preferences.getString(DISPLAY_NAME, null);
    }

    /**
     * Get the callevel user account id.
     *
     * @return the userId of the current callevel user, or -1 if none found
     */
    public long getUserId() {
        // -1 means no user id. A value stored as a string is migrated: it is parsed and rewritten
        // as a long. An empty or unparseable string is removed, and -1 is returned.
        Long id = -1L;
        try {
            id = preferences.getLong(USER_ID, -1);
        } catch (ClassCastException cce) {
            final String stringId = preferences.getString(USER_ID, null);
            if (stringId == null || TextUtils.isEmpty(stringId)) {
                preferences.edit().remove(USER_ID).apply();
            } else {
                try {
                    id = Long.valueOf(stringId);
                    // Rewriting as a long lets later reads succeed on the first getLong. setUserId
                    // also refreshes the log filter strings.
                    setUserId(id);
                } catch (NumberFormatException nfe) {
                    preferences.edit().remove(USER_ID).apply();
                }
            }
        } catch (NullPointerException e) {
            throw e;
        }
        return id;
    }

    /**
     * Set the userId in preferences storage
     *
     * @param id the userId to set
     */
    public void setUserId(long id) {
        preferences.edit().putLong(USER_ID, id).apply();
        setStringsToFilterInLog();
    }

    /**
     * @return the external (ThirdParty) ID for the current user
     */
    public long getExternalUserId() {
        final long offset = 8926789L;

        // Example: a user id of 1000 gives 1000 * 46 + (8926789 + 11) = 8972800. With no stored
        // user, getUserId returns -1, giving -46 + 8926800 = 8926754.
        return ((getUserId() * EXTERNAL_USER_ID_MULTIPLIER) + (offset + EXTERNAL_USER_ID_OFFSET));
    }

    public boolean getIsInternal() {
        try {
            // Some stored values are ints rather than booleans. Any non-zero int counts as true.
            return preferences.getBoolean("isInternal", false);
        } catch (ClassCastException cce) {
            return preferences.getInt("isInternal", 0) != 0;
        }
    }

    /**
     * Get the creation time of the account.
     *
     * @return The creation time, or null if none is stored
     */
    public Date getCreationTime() {
        // The creation time is stored in seconds and converted to milliseconds. Example:
        // 1500000000 becomes 1500000000000 ms.
        Long creationTime = getLong(CREATION_TIME);
        if (creationTime != null) {
            return new Date(creationTime * 1000L);
        } else {
            return null;
        }
    }

    /**
     * Get the CalleVel auth token
     *
     * @return The authentication access token
     */
    public String getRKAccessToken() {
        return preferences.getString("PrefRkAuthToken", null);
    }

    /**
     * Set the CalleVel auth token
     *
     * @param authToken the auth token to set
     */
    @SuppressLint("ApplySharedPref")
    public void setRKAccessToken(String authToken) {
        // A null token is stored as "". isLoggedOut only tests for null, so storing null here does
        // not make the user count as logged out; only a missing key does. commit() writes
        // synchronously, so the token is on disk before this returns.
        String authTokenMod = authToken;
        if (authTokenMod == null) {
            authTokenMod = "";
        }
        preferences.edit().putString("PrefRkAuthToken", authTokenMod).commit();
    }

    /** Logging out removes the stored token (isLoggedOut tests for its absence). */
    public void setIsLoggedOut(boolean loggedOut) {
        if (loggedOut) {
            preferences.edit().remove("PrefRkAuthToken").commit();
        }
    }

    public boolean isLoggedOut() {
        // Only a missing token counts as logged out.
        return getRKAccessToken() == null;
    }

    /**
     * Get installation id for device
     *
     * @return The device id
     */
    public String getInstallationId() {
        // null until an installation id has been stored.
        return preferences.getString(INSTALLATION_ID, null);
    }

    public void setInstallationId(final String installationId) {
        preferences.edit().putString(INSTALLATION_ID, installationId).apply();
    }

    /**
     * Get the messaging service registration ID for this device
     *
     * @return The registration id for push notifications, or null if there was no registration
     */
    public String getMessagingServiceRegId() {
        // null until a registration id has been stored.
        return preferences.getString(GOOGLE_MESSAGING_REG_ID, null);
    }

    /**
     * Set the messaging service registration ID for this device
     *
     * @param regId the registration id for push notifications
     */
    public void setMessagingServiceRegId(@NonNull String regId) {
        preferences.edit().putString(GOOGLE_MESSAGING_REG_ID, regId).apply();
    }

    /**
     * Get the last promotion call time. CalleVel only
     * calls promotions periodically.
     *
     * @return The last time the app called promotions,
     *         or 0 if no time
     */
    public long getLastPromotionCallTime() {
        // 0 means promotions have never been called.
        return preferences.getLong(LAST_PROMOTION_CALL_TIME, 0);
    }

    /**
     * Set the last time the app called promotions
     *
     * @param lastCallTime The new last call time
     */
    public void setLastPromotionCallTime(long lastCallTime) {
        preferences.edit().putLong(LAST_PROMOTION_CALL_TIME, lastCallTime).apply();
    }

    /**
     * Get the workout ID for the training plan
     *
     * @return The promotion workout id
     */
    public long getPromotionWorkoutId() {
        // -1 means no promotion workout is stored.
        return preferences.getLong(PROMOTION_WORKOUT_ID, -1);
    }

    /**
     * Set the workout ID for the training plan
     *
     * @param workoutId The promotion workout id
     */
    public void setPromotionWorkoutId(long workoutId) {
        preferences.edit().putLong(PROMOTION_WORKOUT_ID, workoutId).apply();
    }

    /**
     * Set the user's email address
     *
     * @param email the user's email address
     */
    public void setEmail(String email) {
        // The email is written before the log filter strings are rebuilt.
        preferences.edit().putString(EMAIL, email).apply();
        // The log filter strings are refreshed after storing the email.
        setStringsToFilterInLog();
    }

    /**
     * Get the user's email address
     *
     * @return The email address for the current user
     */
    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    /** The password saved at sign-in (null for token sign-ins), sent with the email as Basic auth. */
    public String getPassword() {
        return preferences.getString("password_preference", null);
    }

    /**
     * Set the user's gender
     *
     * @param gender The user's gender
     */
    public void setGender(String gender) {
        preferences.edit().putString(GENDER, gender).apply();
    }

    public String getGender() {
        // "U" is returned when no gender is stored.
        return preferences.getString(GENDER, "U");
    }

    /**
     * Get the timestamp of the user's birthday
     *
     * @return The timestamp in milliseconds of the user's birthday
     */
    public Long getBirthday() {

        Long timestamp = null;

        // A stored 0 is treated the same as no birthday.
        if (preferences.contains(BIRTHDAY)) {
            timestamp = preferences.getLong(BIRTHDAY, 0);

            if (timestamp == 0) timestamp = null;
        }

        return timestamp;
    }

    /**
     * Store timestamp for user's birthday
     *
     * @param birthday A UNIX timestamp in milliseconds to store as the user's birthday
     */
    public void storeBirthday(long birthday) {
        preferences.edit().putLong(BIRTHDAY, birthday).apply();
    }


    public boolean getShowSpeed() {
        // Speed is shown only when the display setting is Speed; otherwise pace is shown.
        return getDisplayPreferenceSetting() == DisplayPreferenceSetting.Speed;
    }

    /**
     * Retrieve what weightUnits the user wishes data to be displayed with.
     *
     * @return The weightUnits of weight, default is kilograms
     */
    public Weight.WeightUnits getWeightUnits() {
        // Kilograms are used when nothing is stored or the stored name is not a known unit.
        Weight.WeightUnits weightUnits = DEFAULT_WEIGHT_UNITS;
        final String weightUnitsString = preferences.getString(WEIGHT_UNITS, null);
        if (weightUnitsString != null) {
            try {
                weightUnits = Weight.WeightUnits.valueOf(weightUnitsString);
            } catch (final IllegalArgumentException iae) {
                LogUtil.w(TAG, "Could not retrieve weightUnits", iae);
            }
        }
        return weightUnits;
    }

    /**
     * Set the weight units for the user
     *
     * @param weightUnits The desired user weight units
     */
    public void setWeightUnits(Weight.WeightUnits weightUnits) {
        // The enum name is stored, and getWeightUnits parses it back with valueOf.
        preferences.edit().putString(WEIGHT_UNITS, weightUnits.name()).apply();
    }

    /**
     * Get the user's weight.
     *
     * @return The users stored weight
     */
    public Weight getUserWeight() {
        Weight userWeight = null;
        try {
            // Weight is always stored in kilograms. Float.MIN_VALUE is the smallest positive
            // float, so a stored zero or negative value also gives null. A value stored under
            // another type is removed.
            final float userWeightAsFloat = preferences.getFloat("userWeight", Float.MIN_VALUE);
            if (userWeightAsFloat > Float.MIN_VALUE) {
                userWeight = new Weight(userWeightAsFloat, DEFAULT_WEIGHT_UNITS);
            }
        } catch (ClassCastException e) {
            LogUtil.w(TAG, "Could not retrieve userWeight", e);
            preferences.edit().remove("userWeight").apply();
        } catch (IllegalArgumentException iae) {
            LogUtil.w(TAG, "Could not retrieve userWeight", iae);
        }
        return userWeight;
    }

    /**
     * Set the user's weight
     *
     * @param userWeight The desired user weight
     */
    public void setUserWeight(Weight userWeight) {
        // The weight is converted to kilograms before storing. For example, a weight given in
        // pounds is kept as its kilogram magnitude.
        preferences.edit().putFloat("userWeight", (float) userWeight.getWeightMagnitude(DEFAULT_WEIGHT_UNITS)).apply();
    }

    public String getUserCountry() {
        // An empty string means no country is stored.
        return preferences.getString(USER_COUNTRY, "");
    }

    public void setUserCountry(String userCountry) {
        preferences.edit().putString(USER_COUNTRY, userCountry).apply();
    }

    /**
     * Legacy method for getting activity type
     *
     * @return The activity type as a string
     */
    public String getActivityType() {
        // "Running" is used when no activity type is stored.
        return preferences.getString(ACTIVITY_TYPE, "Running");
    }

    /**
     * Set the activity type for the user
     *
     * @param activityType The desired activity type
     */
    public void setActivityType(String activityType) {
        preferences.edit().putString(ACTIVITY_TYPE, activityType).apply();
    }

    /**
     * Get the user's default activity privacy preference
     *
     * @return The privicy value as a string
     */
    public String getActivityPrivacy() {
        // The followers setting is used when nothing is stored.
        return preferences.getString("autoShare", DEFAULT_ACTIVITY_VALUE);
    }

    /**
     * Get the user's default map privacy preference
     *
     * @return The privacy value as a string
     */
    public String getMapPrivacy() {
        // The followers setting is used when nothing is stored.
        return preferences.getString("autoShareMap", DEFAULT_MAP_VALUE);
    }
    public boolean isMapsPublic() {
        // The map is public only when the stored privacy value is exactly "1".
        return getMapPrivacy().equals("1");
    }

    public int getCountdownTime() {
        try {
            // A selected virtual race forces a 3-second countdown when the countdown preference is
            // off. Otherwise the stored delay is used. The delay is kept as a string and parsed
            // here, and any failure gives 0.
            if (!preferences.getBoolean(getStringResource(R.string.countdownPreferenceKey), false) && getSelectedVirtualRaceUuid() != null) {
                return VIRTUAL_RACE_COUNTDOWN_TIME;
            }
            return Integer.parseInt(preferences.getString(getStringResource(R.string.countdownDelayPreferenceKey), "0"));
        } catch (Throwable e) {
            LogUtil.e(TAG, "Invalid Countdown time -- Not an integer", e);
            return 0;
        }
    }

    public boolean isCountdownEnabled() {
        // A selected virtual race turns the countdown on even when the user preference is off.
        // This matches getCountdownTime.
        return preferences.getBoolean(getStringResource(R.string.countdownPreferenceKey), false) || getSelectedVirtualRaceUuid() != null;
    }

    /**
     * Get the time trigger for the audio cues
     *
     * @return The audio time trigger
     */
    public Integer getAudioTimeTrigger() {
        // The trigger is stored as a string. A non-numeric value throws NumberFormatException to
        // the caller.
        return new Integer(preferences.getString(getStringResource(R.string.timeTriggerTypeKey), "1"));
    }

    /**
     * Get the audio distance trigger
     *
     * @return The distance of with which audio cues are triggered
     */
    public Double getAudioDistanceTrigger() {
        // The trigger is stored as a string. A non-numeric value throws NumberFormatException; it
        // is not caught here.
        return new Double(preferences.getString(getStringResource(R.string.distanceTriggerTypeKey), "0.0"));
    }

    /**
     * Finds out which AudioSetting (Time, Distance, Time & Distance, or On Demand) the user has selected.
     *
     * @return AudioSetting - see enum below for options.
     */
    public AudioSetting getAudioSetting() {
        // A trigger counts only when its value is positive. Example: time "5" and distance "0.0"
        // give TIME; "0" and "0.0" give ON_DEMAND.
        boolean hasTimeTrigger, hasDistanceTrigger;

        hasTimeTrigger = getAudioTimeTrigger() > 0;
        hasDistanceTrigger = getAudioDistanceTrigger() > 0.0;

        if (hasTimeTrigger && hasDistanceTrigger) {
            return AudioSetting.TIME_AND_DISTANCE;
        }

        if (hasTimeTrigger) {
            return AudioSetting.TIME;
        }

        if (hasDistanceTrigger) {
            return AudioSetting.DISTANCE;
        }

        return AudioSetting.ON_DEMAND;
    }

    public String getFacebookAccessToken() {
        return preferences.getString(FB_ACCESS_TOKEN, null);
    }

    public void setFacebookAccessToken(String token) {
        preferences.edit().putString(FB_ACCESS_TOKEN, token).apply();
    }

    public Date getFacebookAccessTokenLastRefresh() {
        // When nothing is stored, the current time is returned, so a missing refresh time reads as
        // "just now".
        return new Date(preferences.getLong(FB_ACCESS_TOKEN_LAST_REFRESH, new Date().getTime()));
    }

    public void setFacebookAccessTokenLastRefresh(Date lastRefresh) {
        preferences.edit().putLong(FB_ACCESS_TOKEN_LAST_REFRESH, lastRefresh.getTime()).apply();
    }

    public Date getFacebookAccessTokenExpiration() {
        // When nothing is stored, the current time is returned, so a missing expiration reads as
        // expiring now.
        return new Date(preferences.getLong(FB_ACCESS_TOKEN_EXPIRATION, new Date().getTime()));
    }

    public void setFacebookAccessTokenExpiration(Date expiration) {
        preferences.edit().putLong(FB_ACCESS_TOKEN_EXPIRATION, expiration.getTime()).apply();
    }

    public List<String> getFacebookAccessTokenPermissions() {
        // An empty or missing value splits to a list holding one empty string, not an empty list.
        // The returned list has a fixed size.
        return Arrays.asList(preferences.getString(FB_ACCESS_TOKEN_PERMISSIONS, "").split(","));
    }

    /**
     * Get the Facebook user id. A value stored as a long is converted to a string and stored again.
     *
     * @return The Facebook user id
     */
    public String getFacebookUserId() {
        // Older data may hold the id as a long, which makes getString throw. The long is converted
        // and stored back as a string, so later reads take the first branch. A missing key returns
        // null without throwing.
        try {
            return preferences.getString(FB_USER_ID, null);
        } catch (Exception e) {
            final String facebookUserId = Long.toString(preferences.getLong(FB_USER_ID, 0));
            setFacebookUserId(facebookUserId);
            return facebookUserId;
        }
    }

    public void setFacebookUserId(String facebookUserId) {
        preferences.edit().putString(FB_USER_ID, facebookUserId).apply();
    }

    public boolean isPendingLiveTrackedTripCreation() {
        final String liveTrackedTripUuid = getLiveTrackingTripUuid();
        // Both null and an empty uuid mean no live-tracked trip is pending.
        return liveTrackedTripUuid != null && !liveTrackedTripUuid.isEmpty();
    }

    /**
     * The permissions are joined with commas, which getFacebookAccessTokenPermissions splits on.
     */
    public void setFacebookAccessTokenPermissions(List<String> permissions) {
        final String permissionsString = TextUtils.join(",", permissions);

        preferences.edit().putString(FB_ACCESS_TOKEN_PERMISSIONS, permissionsString).apply();
    }

    /**
     * @return True if the first run celebration screen has been seen.
     */
    public boolean isFirstRunCelebrationSeen() {
        return preferences.getBoolean(FIRST_RUN_CELEBRATION_SEEN, false);
    }

    /**
     * Sets user's first run celebration seen, so that user doesn't see the screen again.
     *
     * @param seen Boolean for greater readability in calling class.
     */
    public void setFirstRunCelebrationSeen(boolean seen) {
        preferences.edit().putBoolean(FIRST_RUN_CELEBRATION_SEEN, seen).apply();
    }

    /**
     * Asks the main screen to show onboarding again; the same flag that the sign-up prompts write.
     */
    public void setRevistOnboarding(boolean revisit) {
        preferences.edit().putBoolean("REVISIT_ONBOARDING_KEY", revisit).apply();
    }

    /**
     * Sets the users current trip's UUID
     *
     * @param currentTripUUID String
     */
    public void setCurrentTripUUID(String currentTripUUID) {
        preferences.edit().putString(CURRENT_TRIP_UUID, currentTripUUID).apply();
    }

    /**
     * @return user's current trip's UUID
     */
    /**
     * Records whether the last tracked trip was completed (or reconciled after an unfinished run).
     */
    public void setSuccesfullyCompletedTrip(boolean completed) {
        preferences.edit().putBoolean(SUCCESSFULLY_COMPLETED_TRIP, completed).apply();
    }

    public String getCurrentTripUUID() {
        // An empty string means no current trip.
        return preferences.getString(CURRENT_TRIP_UUID, "");
    }

    /**
     * Sets the boolean value indicating if the connect facebook interstitial has been seen.
     *
     * @param seen Boolean for greater readability in calling class.
     */
    public void setConnectFacebookInterstitialSeen(boolean seen) {
        preferences.edit().putBoolean(CONNECT_FACEBOOK_INTERSTITIAL_SEEN, seen).apply();
    }

    /**
     * @return Boolean indicating whether the connect facebook interstitial has been seen.
     */
    public boolean isConnectFacebookInterstitialSeen() {
        return preferences.getBoolean(CONNECT_FACEBOOK_INTERSTITIAL_SEEN, false);
    }

    public void setHasSeenPermissionInterstitial(String permissionString, boolean seen) {
        // The key is the permission string with the "interstitialSeen" prefix, kept apart from the
        // plain key used by hasSeenPermission.
        preferences.edit().putBoolean(INTERSTITIAL_SEEN + permissionString, seen).apply();
    }

    /**
     * false until set with the same permission string.
     */
    public boolean hasSeenPermissionInterstitial(String permissionString) {
        return preferences.getBoolean(INTERSTITIAL_SEEN + permissionString, false);
    }

    /** Stored once the onboarding trip tour was seen to its end or left from its first page. */
    public void setHasSeenTripTour(boolean seen) {
        preferences.edit().putBoolean("hasSeenTripTour", seen).apply();
    }

    public void setHasSeenPermission(String permissionString, boolean seen) {
        // The raw permission string is used as the key, with no prefix.
        preferences.edit().putBoolean(permissionString, seen).apply();
    }

    /**
     * @param permission The Permission to check
     * @return True if the given permission has been seen (shown to the user)
     */
    public boolean hasSeenPermission(PermissionsFacilitatorRx.Permission permission)
    {
        // This delegates to the string-keyed overload with the permission's string.
        return hasSeenPermission(permission.getPermissionString());
    }

    public boolean hasSeenPermission(String permissionString) {
        // false until set with the same permission string.
        return preferences.getBoolean(permissionString, false);
    }

    /**
     * @param permission The Permission to set as having been seen (shown to the user)
     */
    public void setHasSeenPermission(PermissionsFacilitatorRx.Permission permission)
    {
        // This always records true, using the permission's string as the key.
        setHasSeenPermission(permission.getPermissionString(), true);
    }

    /**
     * Get the live tracking URL of the user's live-tracked trip
     *
     * @return The live tracking URL
     */
    public String getLiveTrackingUrl() {
        // An empty string means no live tracking URL is stored.
        return preferences.getString(RK_LIVE_TRACKING_URL, "");
    }

    /**
     * Set the live tracking URL of the user's live-tracked trip
     *
     * @param liveTrackingUrl The live tracking URL
     */
    public void setLiveTrackingUrl(String liveTrackingUrl) {
        preferences.edit().putString(RK_LIVE_TRACKING_URL, liveTrackingUrl).apply();
    }

    /**
     * Get the user's timestamp of the last posted RK live point for tracked trip
     *
     * @return The  timestamp of the last location sent
     */
    public Long getLiveTrackingTimestamp() {
        // -1 means no live point has been posted.
        return preferences.getLong(RK_LIVE_TRACKING_TIMESTAMP, -1);
    }

    /**
     * Set the user's timestamp of the last posted RK live point for tracked trip
     *
     * @param liveTrackingTimestamp The timestamp of the location been sent
     */
    public void setLiveTrackingTimestamp(long liveTrackingTimestamp) {
        preferences.edit().putLong(RK_LIVE_TRACKING_TIMESTAMP, liveTrackingTimestamp).apply();
    }

    public long getLiveTrackingTripId() {
        // -1 means no live-tracked trip id is stored.
        return preferences.getLong(RK_LIVE_TRACKING_TRIP_ID, -1);
    }

    public void setLiveTrackingTripId(long tripId) {
        preferences.edit().putLong(RK_LIVE_TRACKING_TRIP_ID, tripId).apply();
    }

    public String getLiveTrackingTripUuid() {
        // null means no live-tracked trip creation is pending.
        return preferences.getString(RK_LIVE_TRACKING_TRIP_UUID, null);
    }

    public void setLiveTrackingTripUuid(String tripUuid) {
        preferences.edit().putString(RK_LIVE_TRACKING_TRIP_UUID, tripUuid).apply();
    }

    public boolean getRKLiveTracking() {
        // The value is stored as an int (1 or 0), not a boolean. It only reports true while the
        // tracking mode is outdoor.
        return getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE && preferences.getInt(RK_LIVE_TRACKING, 0) != 0;
    }

    public void setRKLiveTracking(boolean on) {
        // true is stored as 1 and false as 0.
        preferences.edit().putInt(RK_LIVE_TRACKING, on ? 1 : 0).apply();
    }

    public boolean isFacebookLiveTracking() {
        return preferences.getBoolean(FACEBOOK_LIVE_TRACKING, false);
    }

    public boolean hasSetupLiveTrackingBefore() {
        return preferences.getBoolean(RK_LIVE_TRACKING_HAS_SETUP, false);
    }

    public void setHasSetupLiveTrackingBefore(boolean hasSetUp) {
        preferences.edit().putBoolean(RK_LIVE_TRACKING_HAS_SETUP, hasSetUp).apply();
    }

    public boolean hasConfirmedLiveTracking() {
        return preferences.getBoolean(RK_LIVE_TRACKING_CONFIRMATION, false);
    }

    public void setConfirmedLiveTracking(boolean hasConfirmed) {
        preferences.edit().putBoolean(RK_LIVE_TRACKING_CONFIRMATION, hasConfirmed).apply();
    }

    public TrackingMode getTrackingMode() {
        // A missing value is read as mode 0, whichever mode that maps to.
        return TrackingMode.fromValue(preferences.getInt("trackingMode", 0));
    }

    public void setTrackingMode(TrackingMode trackingMode) {
        // The mode's int value is stored, not its name.
        preferences.edit().putInt("trackingMode", trackingMode.getValue()).apply();
    }

    public String getGoogleAdId() {
        // An empty string means no ad id is stored.
        return preferences.getString(GOOGLE_AD_ID, "");
    }

    public void setGoogleAdIdAndTracking(String idValue, boolean enabled) {
        // The id and the tracking flag are written in one edit, so they are stored together.
        preferences.edit().putString(GOOGLE_AD_ID, idValue).putBoolean(GOOGLE_AD_TRACKING_ENABLED, enabled).apply();
    }

    /**
     * Whether the user has Go (elite): the subscription state that the Go access settings keep.
     */
    public boolean hasElite() {
        return PreferencesModule.goAccessSettings(context).getHasGoSubscription();
    }

    /**
     * Sets the flag that hasElite() reads. Called only by the app's verified paths (a purchase after
     * its signature check, the server's comp/access answers).
     */
    public void setHasElite(boolean value) {
        PreferencesModule.goAccessSettings(context).setHasGoSubscription(value);
    }

    /**
     * The last time the Go upgrade banner was shown or dismissed: the "lastEliteUpgradeBannerDate"
     * setting that RKUserSettings exchanges with the server, in seconds like "creationTime".
     * Date(0) when it never was.
     */
    public Date getLastGoBannerShown() {
        return new Date(preferences.getLong("lastEliteUpgradeBannerDate", 0L) * 1000L);
    }

    public void setLastGoBannerShown(Date date) {
        preferences.edit().putLong("lastEliteUpgradeBannerDate", date.getTime() / 1000L).apply();
    }

    /**
     * When the magical marker fact shown last stops being current; null when none was shown.
     */
    public Date getMagicMarkerExpireTime() {
        return preferences.contains("magicMarkerExpireTime") ? new Date(preferences.getLong("magicMarkerExpireTime", 0L)) : null;
    }

    public void setMagicMarkerExpireTime(Date expireTime) {
        preferences.edit().putLong("magicMarkerExpireTime", expireTime.getTime()).apply();
    }

    /**
     * The index of the magical marker fact shown last (0 when none was).
     */
    public int getMagicMarkerLastVersion() {
        return preferences.getInt("magicMarkerLastVersion", 0);
    }

    public void setMagicMarkerLastVersion(int version) {
        preferences.edit().putInt("magicMarkerLastVersion", version).apply();
    }

    /**
     * Whether the user's account is in China (the stored user country is CN).
     */
    public boolean isChina() {
        return "CN".equalsIgnoreCase(getUserCountry());
    }

    /**
     * Set while an in-app Go purchase waits for the store to complete it.
     */
    public boolean isElitePurchasePending() {
        return preferences.getBoolean("elitePurchasePending", false);
    }

    public void setElitePurchasePending(boolean pending) {
        preferences.edit().putBoolean("elitePurchasePending", pending).apply();
    }

    /**
     * How a Go subscription renews, for ad targeting; COMP for a complementary one.
     */
    public enum EliteSubscriptionType {
        MONTHLY, YEARLY, COMP, UNKNOWN
    }

    /**
     * COMP when the Go access was comped; otherwise the "eliteSubscriptionType" setting (MONTHLY or
     * YEARLY), UNKNOWN when none is stored.
     */
    public EliteSubscriptionType getEliteSubscriptionType() {
        if (PreferencesModule.goAccessSettings(context).getPaymentMethod() == PaymentMethod.COMP) {
            return EliteSubscriptionType.COMP;
        }
        try {
            return EliteSubscriptionType.valueOf(preferences.getString("eliteSubscriptionType", "UNKNOWN"));
        } catch (IllegalArgumentException e) {
            return EliteSubscriptionType.UNKNOWN;
        }
    }

    /** The current Go subscription's expiry, or null when none is stored. */
    public Date getEliteSubscriptionExpiration() {
        return PreferencesModule.goAccessSettings(context).getExpiryDate();
    }

    /** The expiry of the Go subscription before the current one, or null. */
    public Date getLastEliteExpirationDate() {
        return PreferencesModule.goAccessSettings(context).getLastExpirationDate();
    }

    public boolean isRecurringElite() {
        return PreferencesModule.goAccessSettings(context).isRecurringPlan();
    }

    /** Whether the user may buy Go: not while they have it. */
    public boolean isEligibleForElite() {
        return !hasElite();
    }

    public boolean isEligibleForFreeTrial() {
        return PreferencesModule.goAccessSettings(context).isTrialEligible();
    }

    public void increaseGoPaywallViewCount() {
        preferences.edit().putInt("goPaywallViewCount", preferences.getInt("goPaywallViewCount", 0) + 1).apply();
    }

    public int getGoUpgradeAbandonmentDiscountViewCount() {
        return preferences.getInt("goUpgradeAbandonmentDiscountViewCount", 0);
    }

    public void increaseGoUpgradeAbandonmentDiscountViewCount() {
        preferences.edit().putInt("goUpgradeAbandonmentDiscountViewCount", getGoUpgradeAbandonmentDiscountViewCount() + 1).apply();
    }

    /** True until the "suppressPromosUntil" time (ms) that the user settings sync stores. */
    public boolean shouldSuppressPromos() {
        return System.currentTimeMillis() < preferences.getLong("suppressPromosUntil", 0L);
    }

    /** The user's age in whole years from the stored birthday; absent with no birthday. */
    public Optional<Integer> getAge() {
        Long birthday = getBirthday();
        if (birthday == null) {
            return Optional.absent();
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Optional.of(age);
    }

    /**
     * How the Go subscription was paid: the "elitePaymentMethod" setting (its persistence value),
     * or null when none is stored.
     */
    public PaymentMethod getElitePaymentMethod() {
        return PaymentMethod.Companion.fromPersistenceValue(preferences.getInt("elitePaymentMethod", -1));
    }

    public void setElitePaymentMethod(PaymentMethod paymentMethod) {
        preferences.edit().putInt("elitePaymentMethod", paymentMethod.getPersistenceValue()).apply();
    }

    /**
     * How many times the optimize-settings dialog has been shown.
     */
    public int getOptimizeSettingsDialogTimesCounter() {
        return preferences.getInt("optimizeSettingsDialogTimesCounter", 0);
    }

    public void setOptimizeSettingsDialogTimesCounter(int count) {
        preferences.edit().putInt("optimizeSettingsDialogTimesCounter", count).apply();
    }

    public void incrementOptimizeSettingsDialogTimesCounter() {
        setOptimizeSettingsDialogTimesCounter(getOptimizeSettingsDialogTimesCounter() + 1);
    }

    /**
     * The "eliteDisplayPromotions" setting that RKUserSettings exchanges with the server.
     */
    public boolean getDisplayPromotions() {
        return preferences.getBoolean("eliteDisplayPromotions", true);
    }

    public void setDisplayPromotions(boolean displayPromotions) {
        preferences.edit().putBoolean("eliteDisplayPromotions", displayPromotions).apply();
    }

    /** Whether the user signed up to hear when this (unreleased) store product comes out. */
    public boolean isAddedToEmailList(String productId) {
        return preferences.getStringSet("storeProductEmailList", new java.util.HashSet<String>()).contains(productId);
    }

    public void addToEmailList(String productId) {
        java.util.Set<String> products = new java.util.HashSet<>(
                preferences.getStringSet("storeProductEmailList", new java.util.HashSet<String>()));
        products.add(productId);
        preferences.edit().putStringSet("storeProductEmailList", products).apply();
    }

    /**
     * A user with no stored account email has not signed up or logged in.
     */
    public boolean isAnonymous() {
        return TextUtils.isEmpty(getEmail());
    }

    public boolean showInviteFriendsBanner() {
        return preferences.getBoolean("showInviteFriendsBanner", true);
    }

    public void setShowInviteFriendsBanner(boolean show) {
        preferences.edit().putBoolean("showInviteFriendsBanner", show).apply();
    }

    public boolean hasSavedGoogleAdInfo() {
        // Only the presence of the ad id key is checked, not its value.
        return preferences.contains(GOOGLE_AD_ID);
    }

    public boolean getGoogleAdTrackingEnabled() {
        return preferences.getBoolean(GOOGLE_AD_TRACKING_ENABLED, false);
    }

    /**
     * A value stored under another type is removed, and the default of 100 is returned.
     */
    public Long getMaxEventsToSend() {
        long numEvents = DEFAULT_MAX_EVENTS_TO_SEND;
        try {
            numEvents = preferences.getLong(MAX_EVENTS_TO_SEND, DEFAULT_MAX_EVENTS_TO_SEND);
        } catch (ClassCastException cce) {
            preferences.edit().remove(MAX_EVENTS_TO_SEND).apply();
        }
        return numEvents;
    }

    /**
     * A value stored under another type is removed, and the default of 15000 is returned.
     */
    public Long getMaxStatsToSend() {
        long numStats = DEFAULT_MAX_STATS_TO_SEND;
        try {
            numStats = preferences.getLong(MAX_STATS_TO_SEND, DEFAULT_MAX_STATS_TO_SEND);
        } catch (ClassCastException cce) {
            preferences.edit().remove(MAX_STATS_TO_SEND).apply();
        }
        return numStats;
    }

    /**
     * The default is 10 * 1024 * 1024 bytes (10 MiB).
     */
    public int getMaxFileUploadSize() {
        return preferences.getInt("maxFileUploadSize", 10485760);
    }

    /**
     * Minimum period in ms between logEvent posts.
     *
     * @return period in milliseconds, or null if not positive
     */
    public Long getMinEventPeriodMs() {
        // The default of 300000 ms is 5 minutes. A stored value of zero or below gives null. A
        // value stored under another type is removed.
        long numStats = DEFAULT_MIN_EVENT_PERIOD_MS;
        try {
            numStats = preferences.getLong(MIN_EVENT_PERIOD_MS, DEFAULT_MIN_EVENT_PERIOD_MS);
        } catch (ClassCastException cce) {
            preferences.edit().remove(MIN_EVENT_PERIOD_MS).apply();
        }
        return (numStats > 0) ? numStats : null;
    }

    /**
     * Minimum period in ms between statistics posts.
     *
     * @return period in milliseconds, or null if not positive
     */
    public Long getMinStatPeriodMs() {
        // The default of 15000 ms is 15 seconds. A stored value of zero or below gives null. A
        // value stored under another type is removed.
        long numStats = DEFAULT_MIN_STAT_PERIOD_MS;
        try {
            numStats = preferences.getLong(MIN_STAT_PERIOD_MS, DEFAULT_MIN_STAT_PERIOD_MS);
        } catch (ClassCastException cce) {
            preferences.edit().remove(MIN_STAT_PERIOD_MS).apply();
        }
        return (numStats > 0) ? numStats : null;
    }

    /**
     * @param lstSyncTime - local timestamp of last successful configuration sync
     */
    public void setLastSyncTime(Long lstSyncTime) {
        // A null argument throws when unboxed.
        preferences.edit().putLong(LAST_SYNC_TIME, lstSyncTime).apply();
    }

    /**
     * @return local timestamp of last successful configuration sync
     */
    public Long getLastSyncTime() {
        // 0 by default, meaning no configuration sync has been recorded.
        return preferences.getLong(LAST_SYNC_TIME, neverSynced);
    }

    public void setHasTrippedBefore(boolean valueToSet) {
        preferences.edit().putBoolean(HAS_TRIPPED_BEFORE, valueToSet).apply();
    }

    /**
     * Store the last time we were able to successfully sync data to RK
     *
     * @param time The timestamp from the last time the client synced.
     */
    public void setLastFeedPull(Date time) {
        // A null date is stored as 0, which getLastFeedPull returns as the epoch.
        if (time == null) {
            // A null date is written as 0.
            preferences.edit().putLong(LAST_FEED_PULL, 0).apply();
        } else {
            preferences.edit().putLong(LAST_FEED_PULL, time.getTime()).apply();
        }
    }

    /**
     * The last time since we synced the feed. If we haven't ever synced the feed this will return epoch.
     *
     * @return A Date object, the timestamp from the last time the client synced.
     */
    public Date getLastFeedPull() {
        // The epoch is returned when nothing is stored.
        return new Date(preferences.getLong(LAST_FEED_PULL, 0));
    }

    public void setLastLogEventPushTime(Long lastStatsPushTime) {
        // No time is stored as no value, which getLastLogEventPushTime reads as null.
        if (lastStatsPushTime == null) {
            preferences.edit().remove(LAST_LOG_EVENT_PUSH_TIME).apply();
        } else {
            preferences.edit().putLong(LAST_LOG_EVENT_PUSH_TIME, lastStatsPushTime).apply();
        }
    }

    /**
     * The user's ASICS id, or null when none is stored.
     */
    public String getAsicsId() {
        return preferences.getString(ASICS_ID, null);
    }

    public Long getLastLogEventPushTime() {
        // Both a missing value and 0 give null.
        long numStats = preferences.getLong(LAST_LOG_EVENT_PUSH_TIME, -1);
        return (numStats > 0) ? numStats : null;
    }

    public void setLastStatsPushTime(long lastStatsPushTime) {
        preferences.edit().putLong(LAST_STATS_PUSH_TIME, lastStatsPushTime).apply();
    }

    public Long getLastStatsPushTime() {
        // Both a missing value and 0 give null.
        long numStats = preferences.getLong(LAST_STATS_PUSH_TIME, -1);
        return (numStats > 0) ? numStats : null;
    }

    /**
     * Store the last time we were able to successfully sync notifications to RK
     *
     * @param time The timestamp we want to store
     */
    public void setLastNotificationSyncTime(Date time) {
        if (time == null) {
            // A null date is written as 0, so the getter returns the epoch.
            preferences.edit().putLong(LAST_NOTIFICATION_SYNC_TIME, 0).apply();
        } else {
            preferences.edit().putLong(LAST_NOTIFICATION_SYNC_TIME, time.getTime()).apply();
        }
    }

    /**
     * Get the last time we were able to successfully sync notifications to RK
     *
     * @return The timestamp snynced
     */
    public Date getLastNotificationSyncTime() {
        // The epoch is returned when nothing is stored.
        return new Date(preferences.getLong(LAST_NOTIFICATION_SYNC_TIME, 0));
    }

    public void setScheduledNotificationsLastSyncTime(Date time) {
        // The time must not be null; there is no null branch here.
        preferences.edit().putLong(SCHEDULED_NOTIFICATIONS_LAST_SYNC_TIME, time.getTime()).apply();
    }

    public Date getScheduledNofiticationsLastSyncTime() {
        // The epoch is returned when nothing is stored.
        return new Date(preferences.getLong(SCHEDULED_NOTIFICATIONS_LAST_SYNC_TIME, 0));
    }

    /**
     * Store the last time we were able to successfully sync goals to RK
     *
     * @param time The timestamp we want to store
     */
    public void setLastGoalSyncTime(Date time) {
        // The time must not be null; there is no null branch here.
        preferences.edit().putLong(LAST_GOAL_SYNC_TIME, time.getTime()).apply();
    }

    /**
     * Get the last time we were able to successfully sync goals to RK
     *
     * @return The timestamp snynced
     */
    public Date getLastGoalSyncTime() {
        // The epoch is returned when nothing is stored.
        return new Date(preferences.getLong(LAST_GOAL_SYNC_TIME, 0));
    }

    /**
     * Store the last time we were able to successfully sync weight data to RK
     *
     * @param time The timestamp we want to store
     */
    public void setLastWeightSyncTime(Date time) {
        // A null date is stored as 0, so the getter returns the epoch.
        if (time == null) {
            // A null date is written as 0.
            preferences.edit().putLong(LAST_WEIGHT_SYNC_TIME, 0).apply();
        } else {
            preferences.edit().putLong(LAST_WEIGHT_SYNC_TIME, time.getTime()).apply();
        }
    }

    /**
     * @return The timestamp synced
     */
    public Date getLastWeightSyncTime() {
        // The epoch is returned when nothing is stored.
        return new Date(preferences.getLong(LAST_WEIGHT_SYNC_TIME, 0));
    }

    public boolean isActivitySyncRequired() {
        return preferences.getBoolean(ACTIVITY_SYNC_REQUIRED, false);
    }

    public void setActivitySyncRequired(boolean isActivitySyncRequired) {
        preferences.edit().putBoolean(ACTIVITY_SYNC_REQUIRED, isActivitySyncRequired).apply();
    }

    /**
     * Set last used shoe id
     *
     * @param lastUsedShoeId The id of last used shoe
     */
    public void setLastUsedShoeId(final String lastUsedShoeId) {
        preferences.edit().putString(LAST_USED_SHOE_ID, lastUsedShoeId).apply();
    }

    /**
     * Get last used shoe id
     *
     * @return last used shoe id
     */
    public String getLastUsedShoeId() {
        // An empty string means no shoe has been used.
        return preferences.getString(LAST_USED_SHOE_ID, "");
    }

    /**
     * Store the last time we were able to successfully sync shoe data to RK
     *
     * @param time The timestamp we want to store
     */
    public void setLastShoesSyncDate(final Date time) {
        // The time must not be null; there is no null branch here.
        preferences.edit().putLong(LAST_SHOES_SYNC_DATE, time.getTime()).apply();
    }

    /**
     * @return The timestamp synced
     */
    public Date getLastShoesSyncDate() {
        // The epoch is returned when nothing is stored.
        return new Date(preferences.getLong(LAST_SHOES_SYNC_DATE, 0));
    }

    /**
     * Check if automatic pausing should be enabled for activities
     *
     * @return True if we should automatically pause live activities
     */
    public boolean getAutoPause() {
        return preferences.getBoolean(AUTO_PAUSE, false);
    }

    /**
     * @return True if landscape mode is enabled
     */
    public boolean isLandscapeMode() {
        return preferences.getBoolean(LANDSCAPE_MODE, false);
    }

    public void setLandscapeMode(boolean mode) {
        preferences.edit().putBoolean(LANDSCAPE_MODE, mode).apply();
    }

    public boolean getSatelliteMap() {
        return preferences.getBoolean("satelliteMap", false);
    }

    public void setSatelliteMap(boolean satelliteMap) {
        preferences.edit().putBoolean("satelliteMap", satelliteMap).apply();
    }

    /**
     * Whether other audio is lowered while a cue plays (the trip options' menu toggle); on until
     * turned off.
     */
    public boolean getAudioDucking() {
        return preferences.getBoolean("audioDucking", true);
    }

    public void setAudioDucking(boolean audioDucking) {
        preferences.edit().putBoolean("audioDucking", audioDucking).apply();
    }

    public boolean isNightMode() {
        return preferences.getBoolean("nightMode", false);
    }

    public void setNightMode(boolean nightMode) {
        preferences.edit().putBoolean("nightMode", nightMode).apply();
    }

    public int getMonthActivityCount() {
        // 0 is returned when no count is stored.
        return preferences.getInt(MONTH_ACTIVITY_COUNT, 0);
    }

    public boolean needsAdaptivePlanPush() {
        return preferences.getBoolean(ADAPTIVE_PLAN_NEEDS_PUSH, false);
    }

    public void setAdaptivePlanNeedsPush(boolean needsPush) {
        preferences.edit().putBoolean(ADAPTIVE_PLAN_NEEDS_PUSH, needsPush).apply();
    }

    /**
     * The class name of the activity that started the adaptive plan survey; "" when none is
     * stored. The key is the one AdaptiveWorkoutSettingsWrapper reads.
     */
    public String getAdaptiveWorkoutSurveyInitiatingActivity() {
        return preferences.getString("_adaptive-initiating-activity_", "");
    }

    /**
     * A null name clears the stored one.
     */
    public void setAdaptiveWorkoutSurveyInitiatingActivity(String activityName) {
        if (activityName == null) {
            preferences.edit().remove("_adaptive-initiating-activity_").apply();
        } else {
            preferences.edit().putString("_adaptive-initiating-activity_", activityName).apply();
        }
    }

    /**
     * Whether the adaptive plan's first-time flow was finished: the "hasSeenAdaptiveFTE" user
     * setting that AdaptiveWorkoutSettingsWrapper reads.
     */
    public boolean hasCompletedAdaptiveFteFlow() {
        return preferences.getBoolean("hasSeenAdaptiveFTE", false);
    }

    public void setHasCompletedAdaptiveFteFlow(boolean completed) {
        preferences.edit().putBoolean("hasSeenAdaptiveFTE", completed).apply();
    }

    public boolean doesAdaptivePlanNeedEndPlanPush() {
        return preferences.getBoolean(ADAPTIVE_PLAN_END_NEED_PUSH, false);
    }

    public void setAdaptivePlanNeedEndPlanPush(boolean needsPush) {
        preferences.edit().putBoolean(ADAPTIVE_PLAN_END_NEED_PUSH, needsPush).apply();
    }

    /**
     * returns Optional.absent if a training plan doesn't exist
     */
    public Optional<Date> getAdaptivePlanEndDate() {
        // The format has no time zone, so the string is formatted and parsed in the device's
        // default zone. A new SimpleDateFormat is built on each call because the class is not
        // thread-safe. An empty or unparseable string gives absent.
        try {
            DateFormat dateFormat = new SimpleDateFormat(ADAPTIVE_PLAN_END_DATE_FORMAT);
            String endDateString = preferences.getString(ADAPTIVE_PLAN_END_DATE, "");
            if (!endDateString.isEmpty()) {
                return Optional.of(dateFormat.parse(endDateString));
            } else {
                return Optional.absent();
            }
        } catch (ParseException e) {
            return Optional.absent();
        }
    }

    /**
     * A present end date is stored one day later than given. getAdaptivePlanEndDate therefore
     * returns the day after the date passed here. An absent date is stored as "", which the getter
     * reads as no plan.
     */
    public void setAdaptivePlanEndDate(Optional<Date> endDate) {
        // Passing absent clears the stored date.
        String endDateString = "";
        // With no end date, "" is stored.
        if (endDate.isPresent()) {
            Date endDateAdjusted = DateTimeUtils.dayByAddingDays(endDate.get(), 1);
            endDateString = new SimpleDateFormat(ADAPTIVE_PLAN_END_DATE_FORMAT).format(endDateAdjusted);
        }
        preferences.edit().putString(ADAPTIVE_PLAN_END_DATE, endDateString).apply();
    }

    public Integer getAdaptivePlanRunsPerWeek() {
        // 0 is returned when no count is stored.
        return preferences.getInt(ADAPTIVE_PLAN_RUNS_PER_WEEK, 0);
    }

    public void setAdaptivePlanRunsPerWeek(Optional<Integer> runsPerWeek) {
        SharedPreferences.Editor editor = preferences.edit();

        // An absent count removes the key, and getAdaptivePlanRunsPerWeek then returns 0.
        if (!runsPerWeek.isPresent()) {
            // Passing absent clears the stored count.
            editor.remove(ADAPTIVE_PLAN_RUNS_PER_WEEK);
        } else {
            editor.putInt(ADAPTIVE_PLAN_RUNS_PER_WEEK, runsPerWeek.get());
        }

        editor.apply();
    }

    public long getAdaptivePlanLastSyncTime() {
        // 0 means the adaptive plan has never synced.
        return preferences.getLong(ADAPTIVE_PLAN_SYNC_TIME, 0);
    }

    public void setAdaptivePlanLastSyncTime(long syncTime) {
        preferences.edit().putLong(ADAPTIVE_PLAN_SYNC_TIME, syncTime).apply();
    }

    public int getNotificationVersion() {
        // This is the default version when none is stored.
        return preferences.getInt(NOTIFICATION_VERSION, 6);
    }

    public void setNotificationVersion(int version) {
        preferences.edit().putInt(NOTIFICATION_VERSION, version).apply();
    }

    public boolean getShouldUpdateClientVersion() {
        return preferences.getBoolean(SHOULD_UPDATE_CLIENT_VERSION, false);
    }

    public void setShouldUpdateClientVersion(boolean shouldUpdate) {
        preferences.edit().putBoolean(SHOULD_UPDATE_CLIENT_VERSION, shouldUpdate).apply();
    }

    public void setDisplayPreferenceSetting(DisplayPreferenceSetting setting) {
        // The setting's preference string is stored under the literal key.
        preferences.edit().putString("primary_display_preference", setting.getPreferencesValue()).apply();
    }

    public RateAppStatusType getRateAppStatus() {
        int rateAppStatus = -1;
        try {
            // A value stored under another type is overwritten with -1, and null is returned. Any
            // negative value means no status.
            rateAppStatus = preferences.getInt(RATE_APP_STATUS, -1);
        } catch (ClassCastException cce) {
            preferences.edit().putInt(RATE_APP_STATUS, -1).apply();
        }
        return rateAppStatus > -1 ? RateAppStatusType.get(rateAppStatus) : null;
    }

    public void setRateAppStatus(RateAppStatusType status) {
        // The status's int value is stored, and the getter reads it back.
        preferences.edit().putInt(RATE_APP_STATUS, status.getValue()).apply();
    }

    public void setHasLoggedIntoAppBefore(boolean hasLoggedIn) {
        preferences.edit().putBoolean("hasLoggedIntoAppBefore", hasLoggedIn).apply();
    }

    /**
     * Determines wether the user has logged into this client instance prior to this session
     *
     * @return true if they have logged in before.
     */
    public boolean getHasLoggedIntoAppBefore() {
        return preferences.getBoolean("hasLoggedIntoAppBefore", false);
    }

    public boolean hasWhatsNewPending() {
        return preferences.getBoolean(WHATS_NEW_PENDING, false);
    }

    public void setHasWhatsNewPending(boolean pending) {
        preferences.edit().putBoolean(WHATS_NEW_PENDING, pending).apply();
    }

    /**
     * Clear the workout id so that we no longer use an interval workout.
     */
    public void noIntervalWorkout() {
        // Both the rx selection and the workout id are cleared, so neither path still refers to an
        // interval workout.
        setRxWorkoutSelectedWorkoutId(null);
        removeWorkoutId();
    }

    public boolean isGuidedWorkoutsAlreadyClicked() {
        return preferences.getBoolean(GUIDED_WORKOUTS_CLICKED, false);
    }

    /**
     * The address of the connected Pebble watch; removed when it disconnects.
     */
    public void setPebbleDeviceId(String pebbleDeviceId) {
        preferences.edit().putString(PEBBLE_DEVICE_ID, pebbleDeviceId).apply();
    }

    public void removePebbleDeviceId() {
        preferences.edit().remove(PEBBLE_DEVICE_ID).apply();
    }

    public void removeWorkoutId() {
        preferences.edit().remove(WORKOUT_ID).apply();
    }

    public void setWorkoutId(long id) {
        preferences.edit().putLong(WORKOUT_ID, id).apply();
    }

    public Long getWorkoutId() {
        // -1 is the absent sentinel; it comes back as null.
        long id = preferences.getLong(WORKOUT_ID, -1);
        return (id > -1) ? id : null;
    }

    /**
     * Get the workout id for firstWorkoutId
     *
     * @return The first workoutId id
     */
    private Long getFirstWorkoutId() {
        long id = preferences.getLong(FIRST_WORKOUT_ID, -1);
        return (id > -1) ? id : null;
    }

    /**
     * Set the workout id for first workoutId
     *
     * @param id The first workout id
     */
    private void setFirstWorkoutId(long id) {
        preferences.edit().putLong(FIRST_WORKOUT_ID, id).apply();
    }

    /**
     * A method to set the String array of strings to filter out of logging
     * output. Should include things like userId, email and name in apps
     * where these strings are security sensitive.
     */
    public void setStringsToFilterInLog() {
        // This reads the stored values, so callers must write the new email or user id before
        // calling it. setEmail and setUserId do that. With no user id, the filtered id string is
        // "-1".
        LogUtil.setStringsToFilter(
                new String[]{
                        getEmail(),
                        getFullName(),
                        Long.toString(getUserId())
                }

        );
    }

    /**
     * Set by the Rx Workouts survey (RxWorkoutSettings.setRxWorkoutJustCompletedSurvey) in the
     * same default preferences; false until the survey has been completed.
     */
    public boolean getRxWorkoutJustCompletedSurvey() {
        return preferences.getBoolean("rxWorkoutJustCompletedSurvey", false);
    }

    @Deprecated
    public UUID getRxWorkoutSelectedWorkoutId() {
        String id = preferences.getString(RX_WORKOUT_SELECTED_WORKOUT_ID, null);
        return id != null ? UUID.fromString(id) : null;
    }

    @Deprecated
    public void setRxWorkoutSelectedWorkoutId(UUID id) {
        // A null id removes the key instead of storing "null".
        if (id != null)
            preferences.edit().putString(RX_WORKOUT_SELECTED_WORKOUT_ID, id.toString()).apply();
        else
            preferences.edit().remove(RX_WORKOUT_SELECTED_WORKOUT_ID).apply();
    }

    /**
     * The Rx workout that the last trip completed, or null; it is cleared once the trip summary
     * has used it.
     */
    public String getRxWorkoutCompletedWorkoutId() {
        return preferences.getString("rxWorkoutCompletedWorkoutId", null);
    }

    public void setRxWorkoutCompletedWorkoutId(String id) {
        // A null id removes the key instead of storing "null".
        if (id != null)
            preferences.edit().putString("rxWorkoutCompletedWorkoutId", id).apply();
        else
            preferences.edit().remove("rxWorkoutCompletedWorkoutId").apply();
    }

    public void setRxWorkoutCompletedWorkoutId(UUID id) {
        setRxWorkoutCompletedWorkoutId(id != null ? id.toString() : null);
    }

    /**
     * @return True if subscribed to promotions
     */
    public boolean isSubscribedToPromotions() {
        return preferences.getBoolean(SUBSCRIBE_PROMOTIONS, false);
    }

    /**
     * @return True if subscribed to health-based promotions
     */
    @SuppressWarnings("unused")
    public boolean subscribeHealthPromotions() {
        return preferences.getBoolean(SUBSCRIBE_HEALTH_PROMOTIONS, false);
    }

    /**
     * @return True if subscribed to location-based promotions
     */
    @SuppressWarnings("unused")
    public boolean subscribeLocationPromotions() {
        return preferences.getBoolean(SUBSCRIBE_LOCATION_PROMOTIONS, false);
    }

    public long getStartScreenLastWorkoutAutofillDate() {
        // 0 means no autofill date is stored.
        return preferences.getLong(START_SCREEN_LAST_WORKOUT_AUTOFILL_DATE, 0);
    }

    /**
     * Saves the UTC time in milliseconds of the last autofill date on workout start screen
     */
    public void setStartScreenLastWorkoutAutofillDate(long lastAutofillDate) {
        preferences.edit().putLong(START_SCREEN_LAST_WORKOUT_AUTOFILL_DATE, lastAutofillDate).apply();
    }

    public TimePeriodType getStatsComparisonTimePeriodType() {
        // A missing value is read as type 0.
        return TimePeriodType.fromValue(preferences.getInt(STATS_COMPARISON_TIME_PERIOD_TYPE, 0));
    }

    public void setStatsComparisonTimePeriodType(TimePeriodType type) {
        // The type's int value is stored, not its name.
        preferences.edit().putInt(STATS_COMPARISON_TIME_PERIOD_TYPE, type.getValue()).apply();
    }

    /**
     * Whether calories are being shown.
     */
    public boolean getShowingCalories() {
        return preferences.getBoolean("isShowingCalories", false);
    }

    public Optional<String> getStatsComparisonActivityName() {
        String activityName = preferences.getString(STATS_COMPARISON_ACTIVITY_NAME, null);
        if (activityName != null) {
            return Optional.of(activityName);
        }

        return Optional.absent();
    }

    public void setStatsComparisonActivityName(final String activityName) {
        // A null name removes the key, and the getter then returns absent.
        if (activityName != null) {
            preferences.edit().putString(STATS_COMPARISON_ACTIVITY_NAME, activityName).apply();
        } else {
            preferences.edit().remove(STATS_COMPARISON_ACTIVITY_NAME).apply();
        }
    }

    public int getStatsComparisonPageIndex() {
        // The first page is used by default.
        return preferences.getInt(STATS_COMPARISON_PAGE_INDEX, 0);
    }

    public void setIsShowingCalories(final boolean isShowingCalories) {
        preferences.edit().putBoolean("isShowingCalories", isShowingCalories).apply();
    }

    public boolean getHasSeenGroupChallengeFTE() {
        return preferences.getBoolean(HAS_SEEN_GROUP_CHALLENGE_FTE, false);
    }

    public void setHasSeenGroupChallengeFTE(boolean seen) {
        preferences.edit().putBoolean(HAS_SEEN_GROUP_CHALLENGE_FTE, seen).apply();
    }

    public boolean isConnectedToFitbit() {
        return preferences.getBoolean("fitbitAuth", false);
    }

    public void setIsConnectedToFitbit(boolean isConnected) {
        preferences.edit().putBoolean("fitbitAuth", isConnected).apply();
    }

    public boolean isConnectedToGarmin() {
        return preferences.getBoolean("garminAuth", false);
    }

    public void setIsConnectedToGarmin(boolean isconnected) {
        preferences.edit().putBoolean("garminAuth", isconnected).apply();
    }

    public boolean isGoogleFitnessAuthorized() {
        return preferences.getBoolean(GoogleFitnessAuth, false);
    }

    public void setGoogleFitnessAuthorized(boolean authorized) {
        preferences.edit().putBoolean(GoogleFitnessAuth, authorized).apply();
    }

    public void setShowTripSummaryUpsells(boolean showUpsells) {
        preferences.edit().putBoolean(SHOW_TRIP_SUMMARY_UPSELLS, showUpsells).apply();
    }

    public boolean shouldShowTripSummaryUpsells() {
        return preferences.getBoolean(SHOW_TRIP_SUMMARY_UPSELLS, false);
    }

    public void setIsNewUser(boolean isNewUser) {
        preferences.edit().putBoolean(IS_NEW_USER, isNewUser).apply();
    }

    public boolean isNewUser() {
        return preferences.getBoolean(IS_NEW_USER, false);
    }

    public void setUserNotOldEnoughToUseRK(boolean userIsTooYoung) {
        preferences.edit().putBoolean(USER_NOT_OLD_ENOUGH_TO_USE_RK, userIsTooYoung).apply();
    }

    public boolean getUserNotOldEnoughToUseRK() {
        return preferences.getBoolean(USER_NOT_OLD_ENOUGH_TO_USE_RK, false);
    }

    public void setWasNewUser(boolean wasNewUser) {
        preferences.edit().putBoolean(WAS_NEW_USER, wasNewUser).apply();
    }

    public boolean wasNewUser() {
        return preferences.getBoolean(WAS_NEW_USER, false);
    }

    public int getInsightsTimeFrameFilter() {
        // The default is the lifetime filter.
        return preferences.getInt(INSIGHTS_TIME_FRAME_FILTER, TimeFrameFilterEnum.LIFETIME.getValue());
    }

    public void setInsightsTimeFrameFilter(int timeFrameFilter) {
        preferences.edit().putInt(INSIGHTS_TIME_FRAME_FILTER, timeFrameFilter).apply();
    }

    public int getInsightsActivityTypeFilter() {
        // This is the default filter value when none is stored.
        return preferences.getInt(INSIGHTS_ACTIVITY_TYPE_FILTER, -2);
    }

    public void setInsightsActivityTypeFilter(int activityTypeFilterValue) {
        preferences.edit().putInt(INSIGHTS_ACTIVITY_TYPE_FILTER, activityTypeFilterValue).apply();
    }

    /**
     * Index into workout_reminder_picker_dates; 0 (the first entry) means no default reminder.
     */
    public int getWorkoutReminderPickerDateChoice() {
        return preferences.getInt("workoutReminderPickerDateChoice", 0);
    }

    public void setWorkoutReminderPickerDateChoice(int dateChoice) {
        preferences.edit().putInt("workoutReminderPickerDateChoice", dateChoice).apply();
    }

    /**
     * Index into workout_reminder_picker_times and WorkoutReminder.REMINDER_HOURS; 1 is 9 AM.
     */
    public int getWorkoutReminderPickerTimeChoice() {
        return preferences.getInt("workoutReminderPickerTimeChoice", 1);
    }

    public void setWorkoutReminderPickerTimeChoice(int timeChoice) {
        preferences.edit().putInt("workoutReminderPickerTimeChoice", timeChoice).apply();
    }

    /**
     * This boxes the stored boolean.
     */
    public Boolean getIsAchievementsCalloutEnabled() {
        // The callout is enabled until disableAchievementsCallout stores false.
        return preferences.getBoolean(IS_ACHIEVEMENTS_CALLOUT_ENABLED, true);
    }

    /**
     * This boxes the stored boolean and defaults to false.
     */
    public Boolean getDisplayAnalyticsHUD() {
        return preferences.getBoolean("debugDisplayAnalyticsHUD", false);
    }

    public void updateDisplayAnalyticsHUD(Boolean enabled) {
        // A null argument throws when unboxed.
        preferences.edit().putBoolean("debugDisplayAnalyticsHUD", enabled).apply();
    }

    public boolean isCreateGoalReminderEnabled() {
        return preferences.getBoolean(CREATE_GOAL_REMINDER_ENABLED, true);
    }

    public void setCreateGoalReminderEnabled(final boolean enabled) {
        LogUtil.d(TAG, "Setting createGoalReminderEnabled = " + enabled);
        preferences.edit().putBoolean(CREATE_GOAL_REMINDER_ENABLED, enabled).apply();
    }

    /** The app's locale as a string (e.g. "en_US"), as the user settings exchange it. */
    public String getAppLocaleString() {
        return localeProvider.getAppLocale().toString();
    }

    public String getServerLocale() {
        // An empty string means the server has chosen no locale.
        return preferences.getString(SERVER_LOCALE, "");
    }

    public void setServerLocale(String serverSelectedLocale) {
        preferences.edit().putString(SERVER_LOCALE, serverSelectedLocale).apply();
    }

    public Time getTargetPace() {
        // -1 is the absent sentinel.
        long targetPaceSeconds = preferences.getLong(TARGET_PACE_WORKOUT, -1);
        if (targetPaceSeconds == -1) {
            return null;
        }

        return new Time(targetPaceSeconds, Time.TimeUnits.SECONDS);
    }

    public void setTargetPace(Time toWrite) {
        if (toWrite == null) {
            // A null pace removes the key instead of storing a sentinel.
            preferences.edit().remove(TARGET_PACE_WORKOUT).apply();
            return;
        }

        // The pace is stored as whole seconds, and fractions are truncated. Example: 330.9 s is
        // stored as 330. A stored -1 reads back as null.
        long seconds = Double.valueOf(toWrite.getTimeMagnitude(Time.TimeUnits.SECONDS)).longValue();
        preferences.edit().putLong(TARGET_PACE_WORKOUT, seconds).apply();
    }

    public boolean getHasSeenVirtualRaceWelcome() {
        return preferences.getBoolean(HAS_SEEN_VIRTUAL_RACE_WELCOME, false);
    }

    public void setHasSeenVirtualRaceWelcome(boolean hasSeenWelcome) {
        preferences.edit().putBoolean(HAS_SEEN_VIRTUAL_RACE_WELCOME, hasSeenWelcome).apply();
    }

    public void setSelectedVirtualRaceUuid(String uuid) {
        preferences.edit().putString(SELECTED_VIRTUAL_RACE_UUID, uuid).apply();
    }

    public String getSelectedVirtualRaceUuid() {
        // null means no virtual race is selected. It also affects the countdown methods.
        return preferences.getString(SELECTED_VIRTUAL_RACE_UUID, null);
    }

    public float getPercentTripsToSendMdFilteredPoints() {
        try {
            // A value stored under another type falls through to 0 and is left in place.
            return preferences.getFloat(PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS, 0);

        } catch (ClassCastException cce) {
            // Fall back to 0 if the stored value is not a float
        }

        return 0;
    }

    public boolean getHasSeenWorkoutCellHint() {
        return preferences.getBoolean(HAS_SEEN_TOOLTIP_WORKOUT, false);
    }

    public void setHasSeenWorkoutCellHint(boolean seen) {
        preferences.edit().putBoolean(HAS_SEEN_TOOLTIP_WORKOUT, seen).apply();
    }

    /** Ghost running is free to use; FakeEliteLanderActivity sets it. */
    public void setGhostRunningAllowed(boolean allowed) {
        preferences.edit().putBoolean("ghostRunningAllowed", allowed).apply();
    }

    /** The product id of the training class the user follows, a Localytics dimension; null when none is stored. */
    public String getScheduledClassProductId() {
        return preferences.getString("scheduledClassProductId", null);
    }

    /** The plan blank slate's content test was answered (its personalized plan chosen). */
    public void setHasCompletedPlanBlankSlateContentTest(boolean completed) {
        preferences.edit().putBoolean("hasCompletedPlanBlankSlateContentTest", completed).apply();
    }

    /** Stores the product id of the training class the user follows (TrainingPlanPullSync). */
    public void setScheduledClassProductId(String productId) {
        preferences.edit().putString("scheduledClassProductId", productId).apply();
    }

    /** The music heat test was answered (opt in or opt out). */
    public void setHasCompletedMusicHeatTest(boolean completed) {
        preferences.edit().putBoolean("hasCompletedMusicHeatTest", completed).apply();
    }

    /** SundayRundayActivity's opt-in screen was shown (set as it opens). */
    public void setHasSeenSundayRundayDialog(boolean hasSeen) {
        preferences.edit().putBoolean("hasSeenSundayRundayDialog", hasSeen).apply();
    }

    /** The user's answer on SundayRundayActivity: in (true) or out (false). */
    public void setIsInSundayRunday(boolean isIn) {
        preferences.edit().putBoolean("isInSundayRunday", isIn).apply();
    }

    /** The scheduled training class the user follows; SundayRundayActivity clears it with -1. */
    public void setScheduledClassId(long scheduledClassId) {
        preferences.edit().putLong("scheduledClassId", scheduledClassId).apply();
    }

    /** The id of the workout that SundayRundayActivity made for the user who opted in. */
    public void setSundayRundayWorkoutId(long workoutId) {
        preferences.edit().putLong("sundayRundayWorkoutId", workoutId).apply();
    }

    /** Whether the nav drawer tutorial is still to be shown; NavDrawerTutorialActivity clears it. */
    public void setShouldSeeNavDrawerTutorial(boolean shouldSee) {
        preferences.edit().putBoolean("shouldSeeNavDrawerTutorial", shouldSee).apply();
    }

    public Boolean getHasConnectedHRHeadphones() {
        return preferences.getBoolean(HAS_CONNECTED_HR_HEADPHONES, false);
    }

    public void setHasTrackedIndoorActivity(Boolean bool) {
        // A null argument throws when unboxed.
        preferences.edit().putBoolean(INDOOR_ACTIVITY_TRACKED, bool).apply();
    }

    public void setHasTrackedOutdoorActivity(Boolean bool) {
        // A null argument throws when unboxed.
        preferences.edit().putBoolean(OUTDOOR_ACTIVITY_TRACKED, bool).apply();
    }

    public boolean getHasSeenOutdoorActivityBanner() {
        return preferences.getBoolean(OUTDOOR_TOOLTIP_VIEWED, false);
    }

    public boolean getHasSeenIndoorActivityBanner() {
        return preferences.getBoolean(INDOOR_TOOLTIP_VIEWED, false);
    }

    public void setHasSeenTrackingNotificationBlockedDialog(boolean seen) {
        preferences.edit().putBoolean(HAS_SEEN_TRACKING_NOTIFICATION_BLOCKED_DIALOG, seen).apply();
    }

    public boolean getHasSeenTrackingNotificationBlockedDialog() {
        return preferences.getBoolean(HAS_SEEN_TRACKING_NOTIFICATION_BLOCKED_DIALOG, false);
    }

    /**
     * The birthday's month and day are read in UTC, but the reference time's month and day are
     * read in the device's default time zone. The year is ignored, so any year with a matching
     * month and day counts as the birthday. A missing or zero birthday always returns false.
     */
    public boolean isBirthdayToday(long epochMillis) {
        Long birthday = getBirthday();

        if (birthday == null) return false;

        long birthdayMillis = getBirthday();

        Calendar userBirthday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        userBirthday.setTimeInMillis(birthdayMillis);
        int userBirthdayMonth = userBirthday.get(Calendar.MONTH);
        int userBirthdayDate = userBirthday.get(Calendar.DAY_OF_MONTH);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(epochMillis);

        int todayMonth = today.get(Calendar.MONTH);
        int todayDate = today.get(Calendar.DAY_OF_MONTH);

        return (userBirthdayMonth == todayMonth && userBirthdayDate == todayDate);
    }

    public void setHasSeenCommunicationPreferences() {
        preferences.edit().putBoolean(HAS_SEEN_COMMUNICATION_PREFERENCES, true).apply();
    }

    public boolean requiresRedirectToCommunicationPreferences() {
        // The redirect is needed only after the screen was seen but never saved.
        return preferences.getBoolean(HAS_SEEN_COMMUNICATION_PREFERENCES, false)
                && !preferences.getBoolean(HAS_SAVED_COMMUNICATION_PREFERENCES, false);
    }

    public void setHasSavedCommunicationPreferences() {
        preferences.edit().putBoolean(HAS_SAVED_COMMUNICATION_PREFERENCES, true).apply();
    }

    @NonNull
    public SignupMethod getSignupMethod() {
        // UNKNOWN is returned when no signup method is stored.
        return SignupMethod.fromValue(preferences.getInt(SIGNUP_METHOD, SignupMethod.UNKNOWN.getValue()));
    }

    public void setSignupMethod(@NonNull SignupMethod signupMethod) {
        // The method's int value is stored.
        preferences.edit().putInt(SIGNUP_METHOD, signupMethod.getValue()).apply();
    }

    public int getLastAdaptiveTrainingProgressCheck() {
        // -1 means no progress check has been recorded.
        return preferences.getInt(ADAPTIVE_TRAINING_PROGRESS_CHECK, -1);
    }

    public void setLastAdaptiveTrainingProgressCheck(int calendarDay) {
        preferences.edit().putInt(ADAPTIVE_TRAINING_PROGRESS_CHECK, calendarDay).apply();
    }

    /**
     * Grab the shared preferences for this app,
     * to track set preferences by listener callback.
     *
     * @return SharedPrefs for this app.
     */
    public SharedPreferences getSharedPreferences() {
        // Listeners registered on this instance see every write made through this manager.
        return preferences;
    }

    /**
     * Get the last connected HR Monitor.
     *
     * @return the value set with setLastConnectedHrMonitor.
     */
    public String getLastConnectedHrMonitor() {
        // null until a monitor has been stored.
        return preferences.getString(LAST_CONNECTED_HR_MONITOR, null);
    }

    /**
     * Set the last connected HR Monitor.
     */
    public void setLastConnectedHrMonitor(String address) {
        preferences.edit().putString(LAST_CONNECTED_HR_MONITOR, address).apply();
    }

    /**
     * Determine if debug reports are enabled
     *
     * @return always false
     */
    public boolean getIsDebugReportsEnabled() {
        // This returns false whatever date is stored.
        if (preferences.getLong(DEBUG_REPORTS_ENABLED_DATE, 0) > 0) {
        }
        return false;
    }

    public boolean getHasSeenGDPROptIn() {
        return preferences.getBoolean(HAS_SEEN_GDPR_OPT_IN, false);
    }

    public void setHasSeenGDPROptIn(boolean hasSeen) {
        preferences.edit().putBoolean(HAS_SEEN_GDPR_OPT_IN, hasSeen).apply();
    }

    public long getLastFitNutritionCheckTime() {
        // 0 means no check has been recorded.
        return preferences.getLong(LAST_FIT_NUTIRITION_CHECK_TIME, 0);
    }

    public void setLastFitNutiritionCheckTime(long time) {
        preferences.edit().putLong(LAST_FIT_NUTIRITION_CHECK_TIME, time).apply();
    }

    public Optional<Double> getPaceAcademyBaselineTime() {
        // The time is stored as a string. Zero or negative reads as absent, and a non-numeric
        // value throws NumberFormatException.
        Double timeInDouble = new Double(preferences.getString(PACE_ACADEMY_BASELINE_TIME, "0.0"));
        return Optional.fromNullable(timeInDouble > 0 ? timeInDouble : null);
    }

    public void setPaceAcademyBaselineTime(Optional<Double> time) {
        // Absent is stored as "0.0", which the getter reads back as absent.
        String value = time.isPresent() ? time.get().toString() : "0.0";
        preferences.edit().putString(PACE_ACADEMY_BASELINE_TIME, value).apply();
    }

    public Optional<Integer> getPaceAcademyUserCount() {
        // The count is stored as a string. Zero or negative reads as absent, and a non-numeric
        // value throws NumberFormatException.
        Integer usersInInteger = new Integer(preferences.getString(PACE_ACADEMY_USER_COUNT, "0"));
        return Optional.fromNullable(usersInInteger > 0 ? usersInInteger : null);
    }

    public void setPaceAcademyUserCount(Optional<Integer> userCount) {
        // Absent is stored as "0", which the getter reads back as absent.
        String value = userCount.isPresent() ? userCount.get().toString() : "0";
        preferences.edit().putString(PACE_ACADEMY_USER_COUNT, value).apply();
    }

    public Optional<Date> getPaceAcademyJoinDate() {
        // A stored 0 means no join date, and an absent date is written as 0.
        long timeJoined = preferences.getLong(PACE_ACADEMY_JOIN_DATE, 0);
        if (timeJoined == 0) {
            return Optional.absent();
        } else {
            return Optional.of(new Date(timeJoined));
        }
    }

    public void setPaceAcademyJoinDate(Optional<Date> date) {
        // An absent date is written as 0.
        long time = date.isPresent() ? date.get().getTime() : 0;
        preferences.edit().putLong(PACE_ACADEMY_JOIN_DATE, time).apply();
    }

    public Map<String, Double> getPaceMap() {
        String mapString = preferences.getString(PACE_ACADEMY_PACE_MAP, "");
        Type mapType = new TypeToken<Map<String, Double>>() {
        }.getType();
        // A missing key gives "", which Gson turns into null, so callers get null rather than an
        // empty map.
        return new Gson().fromJson(mapString, mapType);
    }

    public void setPaceMap(Map<String, Double> map) {
        // The map is serialized to JSON and stored as a string.
        String mapString = new Gson().toJson(map);
        preferences.edit().putString(PACE_ACADEMY_PACE_MAP, mapString).apply();
    }

    private DisplayPreferenceSetting getDisplayPreferenceSetting() {
        // Pace is used when no preferences are available or none is stored.
        if (preferences == null) {
            return DisplayPreferenceSetting.Pace;
        }

        // The stored string is mapped back through the companion's fromString.
        String preference = preferences.getString("primary_display_preference", DisplayPreferenceSetting.Pace.getPreferencesValue());
        return DisplayPreferenceSetting.Companion.fromString(preference);
    }

    // CurrentTrackingSettings, StatsSettings and LiveTrackingSettings: the same stored values under
    // the names the newer callers use.

    @Override
    public boolean isOutdoorTracking() {
        return getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE;
    }

    @Override
    public Long getCurrentWorkoutId() {
        return getWorkoutId();
    }

    @Override
    public void setCurrentWorkoutId(Long workoutId) {
        if (workoutId == null) {
            removeWorkoutId();
        } else {
            setWorkoutId(workoutId);
        }
    }

    @Override
    public void clearWorkoutId() {
        removeWorkoutId();
    }

    @Override
    public Time getTargetPaceWorkout() {
        return getTargetPace();
    }

    @Override
    public void setTargetPaceWorkout(Time targetPace) {
        setTargetPace(targetPace);
    }

    @Override
    public void clearTargetPaceWorkout() {
        setTargetPace(null);
    }

    @Override
    public boolean getPrefersSpeedDisplay() {
        return getShowSpeed();
    }

    @Override
    public boolean getPrefersMetricUnits() {
        return getMetricUnits();
    }

    @Override
    public boolean isMetric() {
        return getMetricUnits();
    }

    @Override
    public Locale getSystemLocale() {
        return localeProvider.getSystemLocale();
    }

    /**
     * The language the app shows, as the locale provider keeps it.
     */
    public Locale getLocale() {
        return localeProvider.getAppLocale();
    }

    @Override
    public boolean isCountdownTimerOn() {
        return isCountdownEnabled();
    }

    @Override
    public boolean isAutoPauseOn() {
        return getAutoPause();
    }

    @Override
    public boolean isSatelliteMapOn() {
        return getSatelliteMap();
    }

    @Override
    public void setSatelliteMapOn(boolean satelliteMapOn) {
        setSatelliteMap(satelliteMapOn);
    }

    @Override
    public boolean isNightModeOn() {
        return isNightMode();
    }

    @Override
    public void setNightModeOn(boolean nightModeOn) {
        setNightMode(nightModeOn);
    }

    @Override
    public boolean isShowingCalories() {
        return getShowingCalories();
    }

    @Override
    public void setShowingCalories(boolean showingCalories) {
        setIsShowingCalories(showingCalories);
    }

    @Override
    public boolean isLiveTracking() {
        return getRKLiveTracking();
    }

    @Override
    public boolean getHasSetupLiveTrackingBefore() {
        return hasSetupLiveTrackingBefore();
    }

    /**
     * The Echo display the user connected last, a Bluetooth LE sensor kept by name, address and
     * sensor type so that the start screen can connect it again. Other sensors are not kept.
     */
    public void saveEchoConnection(ConnectionParams connectionParams) {
        if (connectionParams instanceof BTLEConnectionParams) {
            BTLEConnectionParams params = (BTLEConnectionParams) connectionParams;
            preferences.edit()
                    .putString("echoConnectionName", params.getName())
                    .putString("echoConnectionAddress", params.getBluetoothDevice().getAddress())
                    .putString("echoConnectionSensorType", params.getSensorType().name())
                    .apply();
        }
    }

    public void removeEchoConnection() {
        preferences.edit()
                .remove("echoConnectionName")
                .remove("echoConnectionAddress")
                .remove("echoConnectionSensorType")
                .apply();
    }

    public boolean hasEchoConnection() {
        return preferences.contains("echoConnectionAddress");
    }

    /**
     * @return the saved Echo connection, or null when there is none or the device has no Bluetooth
     */
    public ConnectionParams getEchoConnection() {
        String address = preferences.getString("echoConnectionAddress", null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (address == null || adapter == null) {
            return null;
        }
        return new BTLEConnectionParams(preferences.getString("echoConnectionName", ""), adapter.getRemoteDevice(address),
                HardwareConnectorTypes.SensorType.valueOf(preferences.getString("echoConnectionSensorType", "DISPLAY")));
    }

    /**
     * The id of the adaptive training plan the user follows (kept in the user settings), or null
     * when there is none.
     */
    public String getAdaptivePlanId() {
        String planId = preferences.getString("_adaptive-plan-id_", null);
        return TextUtils.isEmpty(planId) ? null : planId;
    }

    /** Set when the app has been upgraded in place (the package was replaced). */
    public void setUpgraded(boolean upgraded) {
        preferences.edit().putBoolean("upgraded", upgraded).apply();
    }
}
