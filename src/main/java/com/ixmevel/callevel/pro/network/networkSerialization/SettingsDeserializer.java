package com.ixmevel.callevel.pro.network.networkSerialization;

import com.ixmevel.callevel.pro.beans.Settings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SettingsDeserializer implements JsonDeserializer<Settings> {
    /**
     * Example JSON
     *
     *
     {
         "userSettings": {
             "hrzones": [],
                 "activityZones": [],
                 "gpsSmoothingStrength": 0,
                 "shouldShowCoachSettings": true,
                 "defaultPlanId": "",
                 "dontSyncWithFitnessPlatform": false,
                 "favorites": ["running", "cycling", "other_activity", "parkwalk"],
                 "favoritesOrder": ["treadmill", "cycling", "cycle_spin", "parkwalk", "other_activity", "mtnbiking", "trailrunning", "sled", "running", "indoor_cycling", "elliptical", "stairmaster", "swimming", "rowing", "reverse_cycle", "handcycling"],
                 "shouldDeleteLeadPointsAfterManualTrips": false,
                 "shouldShowWalk": true,
                 "shouldShowRun": true,
                 "shouldShowBike": false,
                 "shouldShowFoodTrackingTab": false,
                 "shouldShowDashboardAnnouncements": true,
                 "preferredPulseSensor": "",
                 "sendStatusUpdatesToTwitter": true,
                 "sendReminderEmails": false,
                 "resetGoalNotifications": false,
                 "isShowEmailIsUnverifiedWarning": true,
                 "isShowCompetitionPendingAlert": true,
                 "hiddenActivityTypes": ["walking", "trail_running", "cycling_transportation", "road_biking", "mountain_biking", "indoor_cycling", "cycle_spin", "reverse_cycle", "handcycling", "eliptical", "stairmaster", "skating", "wheelchair", "kickbike"],
                 "runZones": [],
                 "activityZoneDefinitions": [],
                 "shouldSaveWebTripPoints": false,
                 "shouldShowLiveMap": false,
                 "useStandardSmoothing": true,
                 "shouldShowTrainingAds": "",
                 "shouldShowAdaptiveCoachingFeature": "",
                 "shouldUseGPS": true,
                 "shouldShowSleepTrackerAnnouncement": false,
                 "shouldShowTrainingKitBeta": false,
                 "percentTripsToSendMinimumDistancePoints": 15,
                 "shouldShowAnnualMembershipBanner": false,
                 "shouldShowRSKCommunityFeature": false,
                 "walkZones": [],
                 "isInitialMember": false,
                 "vo2maxData": {},
                 "shouldShowTrainingKit": false,
                 "shouldShowAliveCommunityBoard": true,
                 "shouldShowDashboardMarketingBanner": true,
                 "shouldSneakyPeak": false,
                 "shouldShowTreadmillInputDialog": false,
                 "units": "mi",
                 "firstDayOfWeek": "sunday",
                 "minimumDistanceFilterEpsilon": 1,
                 "shouldForward3rdPartyPoints": true,
                 "shouldSendMinimumDistancePoints": false,
                 "preferredContact": "FACEBOOK",
                 "percentHrZonePointsSaved": 5,
                 "hrZonesDefinitions": []
                }
         }
     */

    @Override
    public Settings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Settings must arrive wrapped in "userSettings". Only the three fields below are read,
        // and everything else in the example is ignored. If a key is missing, get() returns null,
        // so the chained call throws and the whole parse fails.
        JsonObject userSettings = json.getAsJsonObject().get("userSettings").getAsJsonObject();

        Settings settings = new Settings();
        // Only the exact string "km" selects metric. "mi", any other value, or a different case
        // all mean imperial.
        settings.setMetricUnits(userSettings.get("units").getAsString().equals("km"));
        // The value is kept as sent, with no scaling. For example, 15 in the sample becomes 15.0f,
        // not 0.15.
        settings.setPercentTripsToSendMdFilteredPoints(userSettings.get("percentTripsToSendMinimumDistancePoints").getAsFloat());
        settings.setSendMinimumDistanceFilteredPoints(userSettings.get("shouldSendMinimumDistancePoints").getAsBoolean());

        return settings;
    }
}
