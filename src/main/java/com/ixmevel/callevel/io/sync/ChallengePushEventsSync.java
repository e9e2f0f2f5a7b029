/*
 * Runs a two-phase challenge sync in the background. First, locally recorded challenge events that
 * have not been synced are pushed to the server. If that push completes, challenges are pulled and
 * merged into the local database. The push turns the events into a JSON array, copies the
 * server-returned ids onto the events by position, and saves each event. The pull sends the local
 * challenge ids, the country code and the last sync time. It keeps new challenges whole and keeps
 * known challenges only when they gained unseen events, then saves them and stamps the sync time.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.RKBaseChallengeEvent;
import com.ixmevel.callevel.challenges.RKBaseChallengeTrigger;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.I18NUtils;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.PullChallengesResponse;
import com.ixmevel.callevel.api.responses.PushChallengeEventsResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.api.serialization.PullChallengesDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengePushEventsSync extends BaseLongRunningIOTask {
  @Override
  protected CompletedStatus doInBackground(Context context) {

    // STARTED is replaced at once by the push result. The pull runs only when the push returns
    // COMPLETED, so a FAILED or STOPPED push skips the pull and is returned as it is.
    CompletedStatus status = CompletedStatus.STARTED;
    status = pushEvents(context);

    if (status == CompletedStatus.COMPLETED) {
      status = pullChallenges(context);
    }

    return status;
  }

  public CompletedStatus pullChallenges(Context context) {
    CompletedStatus status;
    final String userCountry = I18NUtils.getIsoCountryCode(context);

    // The local ids are used twice: they are sent in the request, and they are later passed to the
    // parser to decide whether each returned challenge is merged into a stored one or built as
    // new.
    final List<String> localChallengeIds = ChallengesManager.getInstance(context).getAllChallengeIds();

    JSONArray challengeJson = new JSONArray();

    for (String id : localChallengeIds) {
      challengeJson.put(id);
    }

    final Date lastSyncDate = RKPreferenceManager.getInstance(context).getLastChallengesSyncTime();
    final RKWebClient webClient = new RKWebClient(context);

    // This registers PullChallengesDeserializer for PullChallengesResponse on this client, so that
    // deserializer parses the pull response body. The last sync time is sent as epoch
    // milliseconds.
    webClient.addTypeAdapter(new RetrofitTypeAdapter(PullChallengesResponse.class, new PullChallengesDeserializer()));
    final PullChallengesResponse response = webClient.buildRequest()
            .pullChallenges(userCountry, challengeJson, lastSyncDate.getTime());

    if (response.getWebServiceResult() != WebServiceResult.Success) {
      status = CompletedStatus.FAILED;
    }
    else if (Thread.currentThread().isInterrupted()) {
      status = CompletedStatus.STOPPED;
    }
    else {
      final DatabaseManager db = DatabaseManager.openDatabase(context);

      final List<RKBaseChallenge> changedChallenges = parseChallengesFromResponse(response, localChallengeIds,
              context);
      db.saveChallenges(changedChallenges);

      // The device time is taken after the save and becomes lastSyncDate for the next pull.
      RKPreferenceManager.getInstance(context).setLastChallengesSyncTime(new Date());

      status = CompletedStatus.COMPLETED;
    }

    return status;
  }

  protected CompletedStatus pushEvents(Context context) {
    final List<RKBaseChallengeEvent> challengeEvents = ChallengesManager.getInstance(context).getUnSyncedChallengeEvents();

    try {
      final JSONArray eventsJson = makeJsonFromEvents(challengeEvents);
      final RKWebClient webClient = new RKWebClient(context);
      final PushChallengeEventsResponse response = webClient.buildRequest()
              .pushChallengeEvents(eventsJson);

      if (response.getWebServiceResult() != WebServiceResult.Success) {
        return CompletedStatus.FAILED;
      }
      else if (Thread.currentThread().isInterrupted()) {
        return CompletedStatus.STOPPED;
      }
      else {

        // Server ids are matched to events by position: the first returned id goes to the first
        // unsynced event, and so on. This relies on the response order following the order of the
        // events list used to build eventsJson.
        int index = 0;

        for (String eventUuid : response.getEventIds()) {
          RKBaseChallengeEvent event = challengeEvents.get(index);
          event.setEventUuid(eventUuid);

          index++;
        }

        // Each event is saved back with the uuid it now holds, and the database is opened once per
        // event.
        for (RKBaseChallengeEvent event : challengeEvents) {
          DatabaseManager.openDatabase(context).save(event);
        }
      }
    }
    catch (JSONException e) {
      // The JSONException comes from building the request JSON. It is reported as FAILED, and the
      // pull does not run.
      e.printStackTrace();
      return CompletedStatus.FAILED;
    }

    // Reports completion only when the push succeeded, so the pull runs afterwards.
    return CompletedStatus.COMPLETED;
  }

  /**
   * Example: the response is {"c1": {events: [{_id: "e1"}, {_id: "e2"}]}}, c1 is stored locally,
   * and e1 has already occurred. Only e2 is added, and c1 is returned. A stored challenge whose
   * entry has no events array is left out entirely.
   */
  private List<RKBaseChallenge> parseChallengesFromResponse(PullChallengesResponse response,
                                                            List<String> localChallengeIds, Context context) {
    List<RKBaseChallenge> challenges = new ArrayList<RKBaseChallenge>();
    final JsonObject jsonChallenges = response.getChallenges();

    final GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
    for (Map.Entry<String, JsonElement> entry : jsonChallenges.entrySet()) {

      RKBaseChallenge result;
      if (localChallengeIds.contains(entry.getKey())) {
        result = ChallengesManager.getInstance(context).getChallengeForId(entry.getKey());

        final JsonObject jsonchallenge = entry.getValue().getAsJsonObject();

        if (jsonchallenge.has("events")) {
          boolean challengeChanged = false;

          final JsonArray events = jsonchallenge.get("events").getAsJsonArray();

          for (JsonElement e : events) {
            JsonObject el = e.getAsJsonObject();
            String eventId = el.get("_id").getAsString();

            if (!result.eventHasOccurred(eventId)) {
              final Gson gson = gsonBuilder.create();

              // Each unseen event object is mapped to RKBaseChallengeEvent with a Gson built from
              // the shared builder, then attached to the stored challenge.
              final RKBaseChallengeEvent event = GsonInstrumentation.fromJson(gson, el, RKBaseChallengeEvent.class);

              result.addEventToChallenge(event);
              challengeChanged = true;
            }
          }

          if (challengeChanged) {
            challenges.add(result);
          }
        }
      }
      else {
        // An unknown key becomes a new challenge. The map key is used as its id, and that id is
        // copied onto every trigger so each trigger refers to its parent challenge.
        final Gson gson = gsonBuilder.create();

        result = GsonInstrumentation.fromJson(gson, entry.getValue(), RKBaseChallenge.class);
        result.setChallengeId(entry.getKey());
        for (RKBaseChallengeTrigger trigger : result.getTriggers()) {
          trigger.setChallengeId(result.getChallengeId());
        }
        challenges.add(result);
      }
    }

    return challenges;
  }

  /**
   * Each event becomes one object with challengeId, eventType as its enum value, timestamp in
   * epoch milliseconds, and source. The array keeps the list order, which the positional id
   * assignment in pushEvents depends on. An empty list gives an empty array.
   */
  private JSONArray makeJsonFromEvents(List<RKBaseChallengeEvent> events) throws JSONException {

    JSONArray result = new JSONArray();

    for (RKBaseChallengeEvent event : events) {
      JSONObject eventJson = new JSONObject();
      eventJson.put("challengeId", event.getChallengeId());
      eventJson.put("eventType", event.getEventType().getValue());
      eventJson.put("timestamp", event.getEventTimestamp().getTime());
      eventJson.put("source", event.getSource());

      result.put(eventJson);
    }

    return result;
  }
}
