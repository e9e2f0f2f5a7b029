/*
 * Gson deserializers that turn web service JSON into profile, goal, personal record and
 * activity-id objects. ProfileDeserializer builds its own Gson from the shared builder and
 * registers GoalDeserializer, PersonalRecordStatDeserailizer and adapters for ActivityType and
 * HistoricalTrip. It then decodes each section of the "profile" object in its own try block, so a
 * syntax error in one section leaves the others intact. ActivityIdsDeserializer works alone and
 * turns two id arrays into TripSummary lists. Each deserializer is a non-static inner class, so
 * creating one needs an enclosing Deserializer instance.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.api.TripSummary;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.api.serialization.HistoricalTripDeserializer;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.goals.WeeklyFrequencyGoal;
import com.ixmevel.callevel.goals.FinishRaceGoal;
import com.ixmevel.callevel.goals.LongestDistanceGoal;
import com.ixmevel.callevel.goals.LoseWeightGoal;
import com.ixmevel.callevel.goals.TotalDistanceGoal;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wrapper class that contains all of the deserializer classes
 *
 */
public class Deserializer {

    /**
     * Deserializes the Profile request result
     */
    public class ProfileDeserializer implements JsonDeserializer<ProfileResponse> {
        /**
         * Each section starts at an empty or null default and is replaced only if its key is
         * present and parses. The response is therefore built even when some or all sections fail.
         */
        @Override
        public ProfileResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Gson gson = null;
            CalleVelFriend friendProfileUser = null;
            List<Goal> goals = new ArrayList<>();
            List<HistoricalTrip> trips = new ArrayList<>();
            List<PersonalRecordStat> personalRecords = new ArrayList<>();
            ConcurrentHashMap<String, Map<String, PersonalTotalStat>> totals = new ConcurrentHashMap<>();

            // A new Gson is built on every call, so the adapters registered here apply only to
            // this profile parse.
            GsonBuilder builder = WebServiceUtil.gsonBuilder();
            // Activity types arrive as names and are mapped through
            // ActivityType.activityTypeFromName instead of Gson's default enum handling.
            builder.registerTypeAdapter(ActivityType.class, (JsonDeserializer<ActivityType>) (json1, typeOfT1, context1) -> ActivityType.activityTypeFromName(json1.getAsString()));

            builder.registerTypeAdapter(HistoricalTrip.class, new HistoricalTripDeserializer(CalleVelApplication.getCallevelApplication(), false, TripsModule.getTripsPersister(), TripsModule.getWorkoutsPersistor()));

            builder.registerTypeAdapter(Goal.class, new GoalDeserializer());
            builder.registerTypeAdapter(PersonalRecordStat.class, new PersonalRecordStatDeserailizer());
            gson = builder.create();

            try {
                JsonObject root = json.getAsJsonObject();
                // If "profile" is missing, get returns null and the NullPointerException skips to
                // the outer catch, leaving every section at its default.
                JsonObject profile = root.get("profile").getAsJsonObject();
                try {
                    if (profile.has("user")) {
                        // The cast relies on the Friend adapter producing a CalleVelFriend. When
                        // "user" is present, "privacyLevel" and "totalDistance" must be present
                        // too. Otherwise the exception skips to the outer catch, and all later
                        // sections stay at their defaults.
                        friendProfileUser = (CalleVelFriend) gson.fromJson(profile.get("user").getAsJsonObject(), Friend.class);

                        friendProfileUser.setAccountPrivacyLevel(AccountPrivacyLevel.fromServerValue(profile.get("privacyLevel").getAsString()));
                        friendProfileUser.setTotalDistance(profile.get("totalDistance").getAsInt());
                    }
                }
                catch (JsonSyntaxException e) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile user info", e);
                }

                try {
                    if (profile.has("goals")) {
                        // A TypeToken keeps the ArrayList<Goal> element type at runtime, so Gson
                        // sends each element through GoalDeserializer.
                        Type goalType = new TypeToken<ArrayList<Goal>>() {}.getType();
                        // An element whose goal type matches none of GoalDeserializer's five cases
                        // adds a null entry to the list.
                        goals = gson.fromJson(profile.get("goals").getAsJsonArray(), goalType);
                    }
                }
                catch (JsonSyntaxException e) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile goals info", e);
                }

                try {
                    if (profile.has("trips")) {
                        Type arrayListTripType = new TypeToken<ArrayList<HistoricalTrip>>() {}.getType();
                        trips = gson.fromJson(profile.get("trips").getAsJsonArray(), arrayListTripType);
                    }
                }
                catch (JsonSyntaxException e) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile trip info", e);
                }

                // The totals section is a nested map keyed first by an outer string and then by an
                // inner string, ending in a PersonalTotalStat.
                try {
                    if (profile.has("PERSONAL_TOTALS")) {
                        Type totalsType = new TypeToken<HashMap<String, HashMap<String, PersonalTotalStat>>>() {}.getType();
                        JsonObject pts = profile.get("PERSONAL_TOTALS").getAsJsonObject();
                        // Only the outer map is copied into a ConcurrentHashMap. The inner maps
                        // stay as the HashMaps Gson built, and the cast from the generic result is
                        // unchecked.
                        totals = new ConcurrentHashMap<>((Map<String, Map<String, PersonalTotalStat>>)gson.fromJson(pts, totalsType));
                    } else {
                        totals = new ConcurrentHashMap<>();
                    }
                } catch (JsonSyntaxException e) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile personal totals info", e);
                }

                try {
                    if (profile.has("personalRecords")) {
                        // The records object nests three levels of keys (record type, then
                        // activity type, then stat type) above each stat.
                        Type recordsType = new TypeToken<Map<String, Map<String, Map<String, PersonalRecordStat>>>>(){}.getType();
                        Map<String, Map<String, Map<String, PersonalRecordStat>>> initial = gson.fromJson(profile.get("personalRecords").getAsJsonObject(), recordsType);
                        // The three-level map is flattened into one list.
                        // PersonalRecordStatDeserailizer leaves the three type fields unset, so
                        // this loop fills them in from the keys. For example,
                        // {"best":{"RUN":{"fastest":{...}}}} yields one stat with recordType
                        // "best", activityType "RUN" and statType "fastest".
                        for (String recordType : initial.keySet()) {
                            Map<String, Map<String, PersonalRecordStat>> first = initial.get(recordType);
                            for (String activityType : first.keySet()) {
                                Map<String, PersonalRecordStat> second = first.get(activityType);
                                for (String statType : second.keySet()) {
                                    PersonalRecordStat stat = second.get(statType);
                                    stat.setActivityType(activityType);
                                    stat.setRecordType(recordType);
                                    stat.setStatType(statType);
                                    personalRecords.add(stat);
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile personal records info", e);
                }
                } catch (Exception e) {
                // Everything decoded before the failure is kept, and the sections after it stay at
                // their defaults.
                LogUtil.e("ProfileDeserializer", "Exception", e);
            }

            ProfileResponse toReturn = new ProfileResponse(friendProfileUser, goals, trips, totals, personalRecords);
            // This call sits outside the try, so an exception from finishDeserialization, or from
            // a non-object root, propagates to the Gson caller.
            toReturn.finishDeserialization(json.getAsJsonObject());
            return toReturn;
    }
}
    /**
     * Deserializes the goal list from the profile request
     */
    private class GoalDeserializer implements JsonDeserializer<Goal> {
        /**
         * The type is first read as a server string, and as an integer code only if that lookup
         * returns null. "completionPercent" is required. Each date field has a preferred key and a
         * fallback: startTime before startDate, targetDateMilli before targetDate. The date values
         * are taken as epoch milliseconds.
         */
        @Override
        public Goal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject goalObj = json.getAsJsonObject();

            GoalType goalType = GoalType.fromServerString(goalObj.get("type").getAsString());
            if(goalType == null) {
                goalType = GoalType.fromValue(goalObj.get("type").getAsInt());
            }
            Goal goal = null;
            switch (goalType) {
                case RACE_DISTANCE:
                    goal = new LongestDistanceGoal();
                    break;
                case ACTIVITY_FREQUENCY:
                    goal = new WeeklyFrequencyGoal();
                    break;
                case FINISH_RACE:
                    goal = new FinishRaceGoal();
                    break;
                case TOTAL_DISTANCE:
                    goal = new TotalDistanceGoal();
                    break;
                case WEIGHT_LOSS:
                    goal = new LoseWeightGoal();
                    break;
            }

            // When no case matched, no further fields are read and null is returned.
            if(goal != null) {
                goal.setCompletionPercent(goalObj.get("completionPercent").getAsInt());

                if(goalObj.has("startTime")) {
                    goal.setStartDate(new Date(goalObj.get("startTime").getAsLong()));
                }else if(goalObj.has("startDate")) {
                    goal.setStartDate(new Date(goalObj.get("startDate").getAsLong()));
                }

                // The "data" key wins over "jsonData" when both are present, and each must be a
                // JSON object.
                if(goalObj.has("data")) {
                    goal.setJsonData(goalObj.get("data").getAsJsonObject());
                }else if(goalObj.has("jsonData")) {
                    goal.setJsonData(goalObj.get("jsonData").getAsJsonObject());
                }

                if(goalObj.has("targetDateMilli")) {
                    goal.setTargetDate(new Date(goalObj.get("targetDateMilli").getAsLong()));
                } else if (goalObj.has("targetDate")) {
                    goal.setTargetDate(new Date(goalObj.get("targetDate").getAsLong()));
                }

                if(goalObj.has("endDate")) {
                    goal.setEndDate(new Date((goalObj.get("endDate").getAsLong())));
                }
            }
            return goal;
        }
    }

    /**
     * Deserialize the getActivityIds request
     */
    public class ActivityIdsDeserializer implements JsonDeserializer<ActivityIdsResponse> {
        /**
         * Each element must have "syncTimestampWeb" and "uuid". "startTime" is optional and gives
         * a null start date when absent. The values are read as strings and parsed as longs, so
         * both 1500 and "1500" give Date(1500 ms).
         */
        private List<TripSummary> deserializeIdArray(JsonArray array) throws ParseException {
            List<TripSummary> idArray = new ArrayList<>();

            for(int i = 0; i < array.size(); i++) {
                 JsonObject tripJson = array.get(i).getAsJsonObject();

                String startTimestampMilis = null;
                Date startTimestamp = null;
                if (tripJson.has("startTime")) {
                    startTimestampMilis = tripJson.get("startTime").getAsString();
                    startTimestamp = new Date(Long.parseLong(startTimestampMilis));
                }

                String timestampWebMilis = tripJson.get("syncTimestampWeb").getAsString();
                Date timestampWeb = new Date(Long.parseLong(timestampWebMilis));

                // A value that is not a valid UUID string makes UUID.fromString throw, which
                // aborts the whole parse.
                UUID tripUuid = UUID.fromString(tripJson.get("uuid").getAsString());
                idArray.add(new TripSummary(tripUuid, timestampWeb, startTimestamp));
            }

            return idArray;
        }

        /**
         * A full response is built only when resultCode equals the Success code. Any other code
         * yields null, so callers must check for null.
         */
        @Override
        public ActivityIdsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            int resultCode = object.get("resultCode").getAsInt();
            List<TripSummary> addedModified = null;
            List<TripSummary> deleted = null;
            if (resultCode == WebServiceResult.Success.getResultCode()) {
                JsonObject cardioActivities = object.get("cardioActivities").getAsJsonObject();
                int maxWithoutPoints = cardioActivities.get("maxTripBatchSizeWithoutPoints").getAsInt();
                // Note the argument order in the constructor below: maxTripBatchSize comes first,
                // then maxTripBatchSizeWithoutPoints.
                int maxWithPoints = cardioActivities.get("maxTripBatchSize").getAsInt();
                JsonArray addedModifiedArray = cardioActivities.get("addedOrModifiedActivityIds").getAsJsonArray();
                JsonArray deletedArray = cardioActivities.get("deletedActivityIds").getAsJsonArray();

                try {
                    addedModified = deserializeIdArray(addedModifiedArray);
                    deleted = deserializeIdArray(deletedArray);
                } catch (ParseException e) {
                    LogUtil.e("ActivityIdsDeserializer", "Date parsing exception");
                }
                // If an exception is caught, any list not yet assigned is passed on as null.
                return new ActivityIdsResponse(maxWithPoints, maxWithoutPoints, addedModified, deleted);
            }
            return null;
        }
    }

    /**
     * Deserializes a single personal record stat; the date is given in seconds
     */
    private class PersonalRecordStatDeserailizer implements JsonDeserializer<PersonalRecordStat> {
        /**
         * The server sends "date" in seconds, so it is multiplied by 1000 to get milliseconds;
         * 1500 becomes 1,500,000. A missing date is stored as 0. "statValue" and "statDescription"
         * are required.
         */
        @Override
        public PersonalRecordStat deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject root = json.getAsJsonObject();
            PersonalRecordStat stat = new PersonalRecordStat();
            if (root.has("date")) {
                stat.setRecordDate(root.get("date").getAsLong() * 1000L);
            } else {
                stat.setRecordDate(0L);
            }
            stat.setStatValue(root.get("statValue").getAsDouble());
            stat.setStatDescription(root.get("statDescription").getAsString());
            return stat;
        }
    }
}
