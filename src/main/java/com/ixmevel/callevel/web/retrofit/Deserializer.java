/*
 * Gson deserializers that turn server JSON into app model objects and response types.
 * GoalDeserializer and PersonalRecordStatDeserailizer are private helpers that ProfileDeserializer
 * registers on its own Gson builder, so goals and record stats inside a profile payload pass
 * through them. ProfileDeserializer reads the PROFILE object section by section, logs any section
 * whose JSON is malformed, and hands whatever it collected to ProfileResponse.
 * ActivityIdsDeserializer reads the sync listing of added, modified and deleted activity ids, and
 * returns null unless the result code means success. All four are inner, non-static classes, so
 * each is created through a Deserializer instance.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.api.responses.ActivityIdsResponse;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.goals.FinishRaceGoal;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.goals.LongestDistanceGoal;
import com.ixmevel.callevel.goals.LoseWeightGoal;
import com.ixmevel.callevel.goals.TotalDistanceGoal;
import com.ixmevel.callevel.goals.WeeklyFrequencyGoal;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.api.TripSummary;
import com.ixmevel.callevel.web.serialization.HistoricalTripDeserializer;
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

public class Deserializer {

    /**
     * Picks the Goal subclass that matches the JSON "type" field, then copies the shared fields
     * onto it. An unknown type makes it return null, so the caller gets null for that element.
     */
    private class GoalDeserializer implements JsonDeserializer<Goal> {
        @Override
        public Goal deserialize(JsonElement goalElem, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            JsonObject goalObj = goalElem.getAsJsonObject();

            Goal goal;
            // The type is first looked up as a server name string. If that yields null, the same
            // value is read again as a number and looked up with GoalType.fromValue, so a string
            // such as "3" can still resolve.
            GoalType goalType = GoalType.fromServerString(goalObj.get("type").getAsString());
            if (goalType == null) {
                // A non-numeric string makes getAsInt throw NumberFormatException, which leaves
                // goalType null.
                try {
                    goalType = GoalType.fromValue(goalObj.get("type").getAsInt());
                } catch (NumberFormatException ex) {
                    goalType = null;
                }
            }
            // Neither lookup matched, so no Goal is built.
            if (goalType == null)
                return null;

            switch (goalType) {
                case FINISH_RACE:
                    goal = new FinishRaceGoal();
                    break;
                case RACE_DISTANCE:
                    goal = new LongestDistanceGoal();
                    break;
                case TOTAL_DISTANCE:
                    goal = new TotalDistanceGoal();
                    break;
                case WEIGHT_LOSS:
                    goal = new LoseWeightGoal();
                    break;
                case ACTIVITY_FREQUENCY:
                    goal = new WeeklyFrequencyGoal();
                    break;
                // Any enum constant without a case above also produces a null goal.
                default:
                    goal = null;
                    break;
            }

            if (goal != null) {
                // completionPercent is required. When the key is missing, get returns null and the
                // chained call throws NullPointerException.
                goal.setCompletionPercent(goalObj.get("completionPercent").getAsInt());

                // Each date accepts two key spellings, and the first one present wins. Values are
                // epoch milliseconds passed straight to Date.
                if (goalObj.has("startTime")) {
                    goal.setStartDate(new Date(goalObj.get("startTime").getAsLong()));
                } else if (goalObj.has("startDate")) {
                    goal.setStartDate(new Date(goalObj.get("startDate").getAsLong()));
                }

                // data takes priority over jsonData. Whichever is used must be a JSON object, or
                // getAsJsonObject throws IllegalStateException.
                if (goalObj.has("data")) {
                    goal.setJsonData(goalObj.get("data").getAsJsonObject());
                } else if (goalObj.has("jsonData")) {
                    goal.setJsonData(goalObj.get("jsonData").getAsJsonObject());
                }

                if (goalObj.has("targetDateMilli")) {
                    goal.setTargetDate(new Date(goalObj.get("targetDateMilli").getAsLong()));
                } else if (goalObj.has("targetDate")) {
                    goal.setTargetDate(new Date(goalObj.get("targetDate").getAsLong()));
                }

                // The end date has only one key and stays unset when that key is absent.
                if (goalObj.has("endDate")) {
                    goal.setEndDate(new Date(goalObj.get("endDate").getAsLong()));
                }
            }

            return goal;
        }
    }

    /**
     * Builds a PersonalRecordStat from the date, statValue and statDescription fields only. Its
     * activity, record and stat types are filled in afterwards by ProfileDeserializer from the
     * surrounding map keys.
     */
    private class PersonalRecordStatDeserailizer implements JsonDeserializer<PersonalRecordStat> {
        @Override
        public PersonalRecordStat deserialize(JsonElement prElem, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            JsonObject prObj = prElem.getAsJsonObject();

            PersonalRecordStat pr = new PersonalRecordStat();

            // Date gets sent in seconds from server.
            if (prObj.has("date")) {
                // For example, 1500000000 seconds becomes 1500000000000 milliseconds.
                pr.setRecordDate(prObj.get("date").getAsLong() * 1000L);
            } else {
                // A missing date is stored as 0 rather than left unset.
                pr.setRecordDate(0L);
            }

            // Both fields are required, and a missing key throws NullPointerException.
            pr.setStatValue(prObj.get("statValue").getAsDouble());
            pr.setStatDescription(prObj.get("statDescription").getAsString());

            return pr;
        }
    }

    /**
     * Parses a profile payload with its own Gson instance, so the custom adapters apply only
     * inside this call. Each optional section is parsed in its own try block, so a
     * JsonSyntaxException leaves only that field null. Any other exception, including a missing
     * PROFILE object, jumps to the outer catch and skips the sections not yet read.
     */
    public class ProfileDeserializer implements JsonDeserializer<ProfileResponse> {
        @Override
        public ProfileResponse deserialize(JsonElement jsonObj, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            // Adapters are registered on the builder returned by RKWebClient.gsonBuilder() each
            // time a profile is parsed.
            GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
            // Activity types arrive as names and are mapped through activityTypeFromName.
            gsonBuilder.registerTypeAdapter(ActivityType.class, (JsonDeserializer<ActivityType>) (typeObj, type1, typeContext) -> ActivityType.activityTypeFromName(typeObj.getAsString()));
            gsonBuilder.registerTypeAdapter(HistoricalTrip.class, new HistoricalTripDeserializer(CalleVelApplication.getCallevelApplication(), false));
            gsonBuilder.registerTypeAdapter(Goal.class, new GoalDeserializer());
            gsonBuilder.registerTypeAdapter(PersonalRecordStat.class, new PersonalRecordStatDeserailizer());
            Gson gson = gsonBuilder.create();

            // Every section starts null, and null is what ProfileResponse receives for any absent
            // or failed section.
            JsonObject profileObj = null;
            CalleVelFriend friendProfile = null;
            List<Goal> profileGoals = null;
            List<HistoricalTrip> trips = null;
            Map<String, Map<String, PersonalTotalStat>> personalTotalStats = null;
            List<PersonalRecordStat> personalRecordStats = null;

            try {
                // A missing PROFILE key makes get return null and throws NullPointerException
                // here. The outer handler catches it and every section stays null.
                profileObj = jsonObj.getAsJsonObject().get("PROFILE").getAsJsonObject();

                try {
                    // The cast expects the Friend built by Gson to be a CalleVelFriend. Anything
                    // else throws ClassCastException into the outer catch.
                    friendProfile = profileObj.has("USER") ? (CalleVelFriend) gson.fromJson(profileObj.get("USER").getAsJsonObject(), Friend.class) : null;
                } catch (JsonSyntaxException ex) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile user info", ex);
                }

                try {
                    // The TypeToken keeps the generic element type, so each array element goes
                    // through GoalDeserializer.
                    profileGoals = profileObj.has("GOALS") ? gson.fromJson(profileObj.get("GOALS").getAsJsonArray(), new TypeToken<ArrayList<Goal>>() {}.getType()) : null;
                } catch (JsonSyntaxException ex) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile goals info", ex);
                }

                try {
                    // Each trip element goes through the HistoricalTripDeserializer registered
                    // above.
                    trips = profileObj.has("TRIPS") ? gson.fromJson(profileObj.get("TRIPS").getAsJsonArray(), new TypeToken<ArrayList<HistoricalTrip>>() {}.getType()) : null;
                } catch (JsonSyntaxException ex) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile trip info", ex);
                }

                try {
                    // Gson builds nested HashMaps from the token, and the outer map is then copied
                    // into a ConcurrentHashMap. The inner maps stay the ones Gson built.
                    personalTotalStats = profileObj.has("PERSONAL_TOTALS") ? new ConcurrentHashMap<>(gson.<Map<String, ConcurrentHashMap<String, PersonalTotalStat>>>fromJson(profileObj.get("PERSONAL_TOTALS").getAsJsonObject(), new TypeToken<HashMap<String, HashMap<String, PersonalTotalStat>>>() {}.getType())) : null;
                } catch (JsonSyntaxException ex) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile personal totals info", ex);
                }

                try {
                    // Records arrive nested as recordType, then activity name, then statType, then
                    // the stat itself, and are flattened into one list with each key written back
                    // onto its stat. For example, {"R":{"A":{"S":{...}}}} yields one stat with
                    // record type R, activity from name A and stat type S.
                    if (profileObj.has("PERSONAL_RECORDS")) {
                        personalRecordStats = new ArrayList<>();
                        Map<String, Map<String, Map<String, PersonalRecordStat>>> prsObject = gson.fromJson(profileObj.get("PERSONAL_RECORDS").getAsJsonObject(), new TypeToken<Map<String, Map<String, Map<String, PersonalRecordStat>>>>() {}.getType());
                        for (String recordType : prsObject.keySet()) {
                            Map<String, Map<String, PersonalRecordStat>> recordsPerActivityType = prsObject.get(recordType);

                            for (String activityType : recordsPerActivityType.keySet()) {
                                Map<String, PersonalRecordStat> activityTypeRecords = recordsPerActivityType.get(activityType);

                                for (String statType : activityTypeRecords.keySet()) {
                                    PersonalRecordStat prs = activityTypeRecords.get(statType);
                                    // These three keys are the only source of these fields,
                                    // because PersonalRecordStatDeserailizer does not read them.
                                    prs.setActivityType(ActivityType.activityTypeFromName(activityType));
                                    prs.setRecordType(recordType);
                                    prs.setStatType(statType);
                                    personalRecordStats.add(prs);
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException ex) {
                    LogUtil.e("ProfileDeserializer", "JSON syntax exception deserializing friend profile personal records info", ex);
                }
            } catch (Exception ex) {
                LogUtil.e("ProfileDeserializer", "Exception", ex);
            }

            // The response gets the sections parsed above, and finishDeserialization is handed the
            // whole top-level object rather than just PROFILE.
            final ProfileResponse profileResponse = new ProfileResponse(friendProfile, profileGoals, trips, personalTotalStats, personalRecordStats);
            profileResponse.finishDeserialization(jsonObj.getAsJsonObject());
            return profileResponse;
        }
    }

    /**
     * Parses the activity sync listing, which holds two batch sizes plus two arrays of id entries:
     * one for added or modified activities and one for deleted ones.
     */
    public class ActivityIdsDeserializer implements JsonDeserializer<ActivityIdsResponse> {

        /**
         * Each entry needs syncTimestampWeb and uuid, while startTime is optional and stays null
         * when absent. Timestamps are epoch milliseconds sent as text, so "1000" becomes new
         * Date(1000L). Long.parseLong throws NumberFormatException for non-numeric text.
         */
        private List<TripSummary> deserializeIdArray(JsonArray idArray) throws ParseException {
            final List<TripSummary> htList = new ArrayList<>();
            for(int i = 0; i < idArray.size(); i++){
                final JsonObject jsonObj = idArray.get(i).getAsJsonObject();
                Date startTimestamp = null;
                if(jsonObj.has("startTime")) {
                    final String utcStartTimestamp = jsonObj.get("startTime").getAsString();
                    startTimestamp = new Date(Long.parseLong(utcStartTimestamp));
                }
                final String utcSyncTimestamp = jsonObj.get("syncTimestampWeb").getAsString();
                final Date syncTimestamp = new Date(Long.parseLong(utcSyncTimestamp));
                // UUID.fromString throws IllegalArgumentException for a malformed id.
                final UUID uuidForActivity = UUID.fromString(jsonObj.get("uuid").getAsString());

                final TripSummary ht = new TripSummary(uuidForActivity, syncTimestamp, startTimestamp);

                htList.add(ht);
            }

            return htList;
        }

        @Override
        public ActivityIdsResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonResponse = jsonElement.getAsJsonObject();
            // Only a success code leads to parsing, and any other code returns null instead of a
            // response object.
            final int resultCode = jsonResponse.get("resultCode").getAsInt();
            if(resultCode == WebServiceResult.Success.getResultCode()) {
                final JsonObject idsJsonObj = jsonResponse.get("cardioActivities").getAsJsonObject();
                // All four keys under cardioActivities are required. A missing one makes get
                // return null and the chained call throw NullPointerException.
                final int batchSizeWithoutPoints = idsJsonObj.get("maxTripBatchSizeWithoutPoints").getAsInt();

                final int activityCount = idsJsonObj.get("maxTripBatchSize").getAsInt();
                final JsonArray activityIdArray = idsJsonObj.get("addedOrModifiedActivityIds").getAsJsonArray();
                final JsonArray deletedIdsArray = idsJsonObj.get("deletedActivityIds").getAsJsonArray();
                List<TripSummary> activitiesForUuids = null;
                List<TripSummary> deletedActivitiesForUuids = null;

                // On ParseException, any list not yet assigned stays null and the response is
                // still built. For example, if the first array fails, both lists reach
                // ActivityIdsResponse as null.
                try {
                    activitiesForUuids = deserializeIdArray(activityIdArray);
                    deletedActivitiesForUuids = deserializeIdArray(deletedIdsArray);
                }
                catch (ParseException ex){
                    LogUtil.e("ActivityIdsDeserializer","Date parsing exception");
                }

                return new ActivityIdsResponse(activityCount, batchSizeWithoutPoints, activitiesForUuids, deletedActivitiesForUuids);
            }
            else {
                return null;
            }
        }
    }
}
