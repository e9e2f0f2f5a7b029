/*
 * Syncs challenge data with the server in both directions. pushEvents loads unsynced challenge
 * events and waits for creation stubs to sync. It then posts the events as JSON and writes the
 * returned IDs back onto them in list order before saving them again. pullChallenges sends the
 * stored challenge IDs, a country code, the last sync time and the supported version list;
 * parseChallengesFromResponse then merges the reply into the stored challenges or builds new ones,
 * and updateCountValues applies user and invitation counts. The merged list is saved and the sync
 * time advanced, while doInBackground runs only the push step.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.PullChallengesResponse;
import com.ixmevel.callevel.api.responses.PushChallengeEventsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.challenges.ChallengesFactory;
import com.ixmevel.callevel.challenges.data.ChallengeEventsPersister;
import com.ixmevel.callevel.challenges.data.ChallengesPersister;
import com.ixmevel.callevel.challenges.data.api.ChallengesApiFactory;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.challenges.data.model.ChallengeCommunicationSettings;
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent;
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam;
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each sync step returns FAILED on an IOException, a null body or a non-success result, and
 * STOPPED when the thread was interrupted after a successful reply, so a caller can run the pull
 * only when the push returns COMPLETED.
 */
public class ChallengePushEvents extends BaseLongRunningIOTask {

    private static final String TAG = ChallengePushEvents.class.getSimpleName();

    // Challenge versions supported by this client, sent along when pulling challenges
    private final String supportedChallengeVersions = new JSONArray(Arrays.asList(0, 1, 2, 3, 4)).toString();

    /**
     * Builds one JSON object per event in the same order as the input list; pushEvents depends on
     * that order to match the server's returned IDs back to events.
     */
    private JSONArray makeJsonFromEvents(final List<ChallengeEvent> events) throws JSONException {
        final JSONArray result = new JSONArray();

        for (final ChallengeEvent event : events) {
            final JSONObject eventJson = new JSONObject();
            eventJson.put("challengeId", event.getChallengeId());
            eventJson.put("eventType", event.getEventType().getValue());
            // Sent as epoch milliseconds, not a formatted date.
            eventJson.put("timestamp", event.getEventTimestamp().getTime());
            eventJson.put("source", event.getSource());
            // The teamId key is left out entirely when the event has no team.
            if (event.getTeamId() != null) {
                eventJson.put("teamId", event.getTeamId());
            }

            result.put(eventJson);
        }

        return result;
    }

    /*
       !!!Does not check if current challenges in challengeMap have old userCount - must be checked in updateCountValues!!!
     */
    private List<Challenge> parseChallengesFromResponse(PullChallengesResponse challengeResponse, HashMap<String, Challenge> challengeMap, Context context) {
        // Returns only challenges that are new or whose fields changed. Stored challenges from
        // challengeMap are modified in place, so the caller's objects see the same changes whether
        // or not they end up in the returned list.
        JsonObject challengeJSON = challengeResponse.getChallenges();
        JsonObject userCountJSON = challengeResponse.getUserCounts();
        JsonObject invitationCountJSON = challengeResponse.getInvitationCounts();
        JsonObject communicationSettingJSON = challengeResponse.getChallengeSettings();

        // Keyed by challenge ID so a challenge touched by several sections below still appears
        // once in the result.
        HashMap<String, Challenge> updateMap = new HashMap<>();
        // IDs of challenges seen for the first time; their local creation stubs are deleted once
        // the loop ends.
        List<String> stubsToDeleteIds = new ArrayList<>();

        // One builder is shared, and a new Gson is created from it for each parsed event or new
        // challenge.
        GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        for (Map.Entry<String, JsonElement> entry : challengeJSON.entrySet()) {
            Challenge updatedChallenge;
            // For a challenge already stored, only keys the server includes are applied; absent
            // keys leave the stored values untouched.
            if (challengeMap.containsKey(entry.getKey())) {
                /*
                    Update current Challenge in challengeMap
                 */
                updatedChallenge = challengeMap.get(entry.getKey());

                // Join-dependent times are recomputed from the stored creation time on every pull;
                // this step does not set the changes flag.
                final long currentTime = RKPreferenceManager.getInstance(context).getCreationTime().getTime();
                updatedChallenge.updateJoinDependentTimes(currentTime);

                boolean changes = false;
                JsonObject json = entry.getValue().getAsJsonObject();

                // update events
                if (json.has("events")) {
                    JsonArray eventsJson = json.get("events").getAsJsonArray();
                    for (JsonElement eventElement : eventsJson) {
                        JsonObject eventJson = eventElement.getAsJsonObject();
                        // Events are deduplicated by the server's "_id", so an event already on
                        // the challenge is not added twice; every event object must carry an
                        // "_id".
                        if (!updatedChallenge.eventHasOccurred(eventJson.get("_id").getAsString())) {
                            updatedChallenge.addEventToChallenge(gsonBuilder.create().fromJson(eventJson, ChallengeEvent.class));
                            changes = true;
                        }
                    }

                    if (changes) {
                        updateMap.put(updatedChallenge.getChallengeId(), updatedChallenge);
                    }
                }

                // update team progress if needed
                if ((updatedChallenge.getTeams() != null) && !updatedChallenge.getTeams().isEmpty()) {
                    for (ChallengeTeam t : updatedChallenge.getTeams()) {
                        // Team progress comes from a top-level key named after the team ID, e.g.
                        // {"teamA": 40} sets teamA's progress to 40. A present key marks a change
                        // even when the value is the same.
                        if (json.has(t.getTeamId())) {
                            t.setProgress(json.get(t.getTeamId()).getAsInt());
                            changes = true;
                        }
                    }

                    if (changes && !updateMap.containsKey(updatedChallenge.getChallengeId())) {
                        updateMap.put(updatedChallenge.getChallengeId(), updatedChallenge);
                    }
                }

                // Each boolean flag marks a change only when the server value differs from the
                // stored one.
                if (entry.getValue().getAsJsonObject().has("showReward")) {
                    boolean showReward = entry.getValue().getAsJsonObject().get("showReward").getAsBoolean();
                    if (showReward != updatedChallenge.getShowReward()) {
                        changes = true;
                        updatedChallenge.setShowReward(showReward);
                    }
                }

                // update show terms of service from server if the value is changed
                if (entry.getValue().getAsJsonObject().has("showTermsOfService")) {
                    boolean showTermsOfService = entry.getValue().getAsJsonObject().get("showTermsOfService").getAsBoolean();
                    if (showTermsOfService != updatedChallenge.getShowTerms()) {
                        changes = true;
                        updatedChallenge.setShowTerms(showTermsOfService);
                    }
                }

                // update show more details from server if the value is changed
                if (entry.getValue().getAsJsonObject().has("showChallengeDetails")) {
                    boolean showChallengeDetails = entry.getValue().getAsJsonObject().get("showChallengeDetails").getAsBoolean();
                    if(showChallengeDetails != updatedChallenge.getShowMoreDetails()) {
                        changes = true;
                        updatedChallenge.setShowMoreDetails(showChallengeDetails);
                    }
                }

                // update show start screen interstitial from server if the value is changed
                if (entry.getValue().getAsJsonObject().has("showStartScreenInterstitial")) {
                    boolean showStartInterstitial = entry.getValue().getAsJsonObject().get("showStartScreenInterstitial").getAsBoolean();
                    if(showStartInterstitial != updatedChallenge.getShowStartScreenInterstitial()) {
                        changes = true;
                        updatedChallenge.setShowStartScreenInterstitial(showStartInterstitial);
                    }
                }

                // if updates have been made to this challenge, mark it as needing to be saved
                if (changes && !updateMap.containsKey(updatedChallenge.getChallengeId())) {
                    updateMap.put(updatedChallenge.getChallengeId(), updatedChallenge);
                }
            } else {
                /*
                            Create new Challenge
                         */
                Gson gson = gsonBuilder.create();
                // Gson fills the fields from the body, but the ID is taken from the map key that
                // holds the object.
                Challenge newChallenge = gson.fromJson(entry.getValue(), Challenge.class);
                newChallenge.setChallengeId(entry.getKey());

                // Handle trainingWorkout object
                if (entry.getValue().getAsJsonObject().has("trainingWorkout")) {
                    // When trainingWorkout is present, its name, options, repetitions and
                    // intervals must all be present too, or the getAs calls fail.
                    JsonObject trainingWorkoutObject = entry.getValue().getAsJsonObject().get("trainingWorkout").getAsJsonObject();

                    String name = trainingWorkoutObject.get("name").getAsString();
                    String options = trainingWorkoutObject.get("options").getAsString();
                    int repetitions = trainingWorkoutObject.get("repetitions").getAsInt();
                    String intervals = trainingWorkoutObject.get("intervals").getAsString();

                    // Only name, options, intervals and repetitions come from the server; the
                    // other constructor arguments are fixed values.
                    newChallenge.setTrainingWorkout(new Workout(0L, name, "", options, intervals, new WorkoutRepetition(repetitions), -1L, -1L));
                }

                // attach the triggers to their challenges
                if (newChallenge.getTriggers() != null) {
                    // Triggers are given the challenge ID so they can be linked to it once stored.
                    for (ChallengeTrigger t : newChallenge.getTriggers()) {
                        t.setChallengeId(newChallenge.getChallengeId());
                    }
                }

                final JsonObject json = entry.getValue().getAsJsonObject();
                // attach challengeId to all the teams in case they are needed later
                // also look for initial progress numbers and set them if needed
                if (newChallenge.getTeams() != null) {
                    for (ChallengeTeam t : newChallenge.getTeams()) {
                        t.setChallengeId(newChallenge.getChallengeId());
                        // Initial progress uses the same team-ID key convention as for stored
                        // challenges.
                        if (json.has(t.getTeamId())) {
                            t.setProgress(json.get(t.getTeamId()).getAsInt());
                        }
                    }
                }

                final long currentTime = RKPreferenceManager.getInstance(context).getCreationTime().getTime();
                newChallenge.updateJoinDependentTimes(currentTime);

                // New challenges are always saved, and their IDs are queued so the matching local
                // creation stubs are removed.
                updateMap.put(newChallenge.getChallengeId(), newChallenge);
                stubsToDeleteIds.add(newChallenge.getChallengeId());
                updatedChallenge = newChallenge;
            }

            // update the disable challenge notifications setting
            if (communicationSettingJSON.has(entry.getKey())) {
                String id = String.valueOf(ChallengeCommunicationSettings.NOTIF.getValue());
                boolean status = communicationSettingJSON.get(entry.getKey()).getAsJsonObject().get(id).getAsBoolean();
                if (status != updatedChallenge.getDisableChallengeNotifs()) {
                    updatedChallenge.setDisableChallengeNotifs(status);
                    if (!updateMap.containsKey(updatedChallenge.getChallengeId())) {
                        updateMap.put(updatedChallenge.getChallengeId(), updatedChallenge);
                    }
                }
            }
        }

        // Delete all challenge creation stubs corresponding to newly retrieved challenges
        ChallengesFactory.challengeCreationStubPersister(context).deleteChallengeStubsWithIDs(new ArrayList<>(stubsToDeleteIds));

        // Counts run after the whole loop so challenges created above can receive them too; user
        // counts go first, then invitation counts.
        updateCountValues(userCountJSON, true, updateMap, challengeMap);
        updateCountValues(invitationCountJSON, false, updateMap, challengeMap);

        // The list follows HashMap iteration order, not the server's order.
        return new ArrayList<>(updateMap.values());
    }

    /**
     * Looks each counted ID up in updateMap first, so an already modified object is the one
     * updated, and then in challengeMap. IDs found in neither are logged and skipped. A count is
     * applied only when it differs: stored 5 and server 7 sets 7 and adds the challenge to
     * updateMap, while server 5 leaves it alone.
     */
    private void updateCountValues(final JsonObject countJSON, boolean isForUserCount, final HashMap<String, Challenge> updateMap, final HashMap<String, Challenge> challengeMap) {
        for (Map.Entry<String, JsonElement> entry : countJSON.entrySet()) {
            final String challengeId = entry.getKey();
            final int countValue = entry.getValue().getAsInt();
            final Challenge currentChallenge;

            // Check if current challenge in updateMap
            if (updateMap.containsKey(challengeId)) {
                currentChallenge = updateMap.get(challengeId);
            } else if (challengeMap.containsKey(challengeId)) {
                currentChallenge = challengeMap.get(challengeId);
            } else {
                String errorMessage;
                if (isForUserCount) {
                    errorMessage = "Could not update user count for challenge " + challengeId;
                } else {
                    errorMessage = "Could not update invitation count for challenge " + challengeId;
                }
                LogUtil.i(TAG, errorMessage);
                continue;
            }

            // One path serves both counts; the flag picks which getter and setter are used.
            final int challengeCountValue = isForUserCount ? currentChallenge.getUserCount() : currentChallenge.getInvitationCount();
            if (challengeCountValue != countValue) {
                if (isForUserCount) {
                    currentChallenge.setUserCount(countValue);
                } else {
                    currentChallenge.setInvitationCount(countValue);
                }
                updateMap.put(challengeId, currentChallenge);
            }
        }
    }

    @Override
    protected CompletedStatus doInBackground(Context context) {
        // Runs only the push; ChallengesPushSync overrides this to push first and then pull.
        return pushEvents(context);
    }

    /**
     * Pulls all the users' Challenges from the server. Converts them to Challenge models,
     * and saves them via the persistence class.
     */
    public CompletedStatus pullChallenges(Context context) {
        // Retrieve all existing challenges
        List<String> currentChallengeIds = new ArrayList<>();
        List<Challenge> allChallenges;
        HashMap<String, Challenge> challengeMap = new HashMap<>();

        // The country code goes with the pull request alongside the stored challenge IDs.
        String countryCode = UserSettingsFactory.getLocationSettings(context).getIsoCountryCode();
        final ChallengesPersister challengesPersister = ChallengesFactory.challengesPersister(context);
        allChallenges = challengesPersister.getChallenges();

        for (Challenge c : allChallenges) {
            currentChallengeIds.add(c.getChallengeId());
            challengeMap.put(c.getChallengeId(), c);
        }

        JSONArray currentChallenges = new JSONArray();
        for (String challengeId : currentChallengeIds) {
            currentChallenges.put(challengeId);
        }

        // Defaults to 0 when no sync time has been stored yet.
        final long lastChallengeSyncTimeMs = UserSettingsFactory.getInstance(context).getLong("lastChallengeSyncTime", 0L);
        final Date lastChallengeSyncTime = new Date(lastChallengeSyncTimeMs);

        Response<PullChallengesResponse> response;
        Call<PullChallengesResponse> call;
        try {
            // execute() is a blocking Retrofit call, so this must run off the main thread.
            call = ChallengesApiFactory.getChallengesWebService(context).pullChallenges(countryCode, currentChallenges, lastChallengeSyncTime.getTime(), supportedChallengeVersions);
            response = call.execute();
        } catch (IOException e) {
            return CompletedStatus.FAILED;
        }

        PullChallengesResponse body = response.body();
        if (body == null) {
            return CompletedStatus.FAILED;
        }

        // The interrupt check comes only after a successful reply, so an interrupted task still
        // reports FAILED when the request itself failed.
        if (body.getWebServiceResult() != WebServiceResult.Success) {
            return CompletedStatus.FAILED;
        } else if (Thread.currentThread().isInterrupted()) {
            return CompletedStatus.STOPPED;
        }

        ChallengeEventsPersister challengeEventsPersister = ChallengesFactory.challengeEventsPersister(context);
        // parseChallengesFromResponse() returns a list of challenges that need to be updated or added to persistence
        List<Challenge> parsedChallenges = parseChallengesFromResponse(body, challengeMap, context);
        // The merged challenges are saved before unsynced progress events are deleted.
        challengesPersister.saveChallenges(parsedChallenges);
        challengeEventsPersister.deleteUnsyncedChallengeProgressEvents();

        // The next pull sends this latest event timestamp as its last sync time.
        final Date timestampOfLatestChallengeEvent = challengeEventsPersister.getTimestampOfLatestChallengeEvent();
        UserSettingsFactory.getInstance(context).setLong("lastChallengeSyncTime", timestampOfLatestChallengeEvent.getTime());

        return CompletedStatus.COMPLETED;
    }

    /**
     * Pulls unsynced ChallengeEvents from the ChallengeEventsPersister and pushes them
     * to the server via the web-service.
     */
    protected CompletedStatus pushEvents(Context context) {
        // The events are read before the stub sync, and this same list is what gets posted and
        // updated below.
        final List<ChallengeEvent> unSyncedChallengeProgressEvents = ChallengesFactory.challengeEventsPersister(context).getUnSyncedChallengeEvents();

        // push CreatedChallengeStubs to the server
        try {
            // blockingGet waits for the stub sync to finish; any exception fails the push before
            // any event is sent.
            ChallengesFactory.challengeCreationStubDataSyncer(context).syncChallengeCreationStubsObservable().blockingGet();
        } catch (Exception e) {
            return CompletedStatus.FAILED;
        }

        // Push events
        JSONArray jsonArray;
        try {
            // An empty event list still sends an empty JSON array.
            jsonArray = makeJsonFromEvents(unSyncedChallengeProgressEvents);
            Response<PushChallengeEventsResponse> response;
            Call<PushChallengeEventsResponse> call;

            try {
                call = ChallengesApiFactory.getChallengesWebService(context).pushChallengeEvents(jsonArray);
                response = call.execute();
            } catch (IOException e) {
                return CompletedStatus.FAILED;
            }

            PushChallengeEventsResponse body = response.body();

            if (body == null) {
                return CompletedStatus.FAILED;
            }

            if (body.getWebServiceResult() != WebServiceResult.Success) {
                return CompletedStatus.FAILED;
            } else if (Thread.currentThread().isInterrupted()) {
                return CompletedStatus.STOPPED;
            }

            int eventsCount = 0;
            // Returned IDs are matched to events by position: with events [A, B] and IDs ["x",
            // "y"], A gets "x" and B gets "y".
            for (String eventUuid : body.getEventIds()) {
                unSyncedChallengeProgressEvents.get(eventsCount).setEventUuid(eventUuid);
                eventsCount++;
            }

            // After the events are synced, save them in db by overwriting unsynced event
            for (ChallengeEvent challengeEvent : unSyncedChallengeProgressEvents) {
                // Saving each event with its new UUID replaces its unsynced record.
                ChallengesFactory.challengeEventsPersister(context).saveChallengeEvent(challengeEvent);
            }
        } catch (JSONException e) {
            // Reached if building the event JSON throws; the push is reported as FAILED.
            e.printStackTrace();
            return CompletedStatus.FAILED;
        }

        return CompletedStatus.COMPLETED;
    }
}
