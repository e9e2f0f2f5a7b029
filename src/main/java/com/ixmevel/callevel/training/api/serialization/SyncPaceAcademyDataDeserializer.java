/*
 * Parses the pace-academy sync payload into a SyncPaceAcademyDataResponse, reading five optional
 * top-level keys one by one. An absent key leaves its value null. Parse errors in joinDate and
 * workoutList are logged and swallowed, while errors in the other keys propagate. A Gson instance
 * configured here is used only to decode the pace map.
 */
package com.ixmevel.callevel.training.api.serialization;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.training.api.responses.SyncPaceAcademyDataResponse;
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyWorkoutRecord;
import com.google.common.base.Optional;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SyncPaceAcademyDataDeserializer implements JsonDeserializer<SyncPaceAcademyDataResponse> {

    private static final String TAG = SyncPaceAcademyDataDeserializer.class.getSimpleName();

    @Override
    public SyncPaceAcademyDataResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // A Gson is created on every call from WebServiceUtil's builder, with field names left as
        // written and the Optional adapter registered.
        final GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Optional.class, new GsonOptionalDeserializer<>());
        final Gson gson = gsonBuilder.create();
        final JsonObject topLevelObject = json.getAsJsonObject();

        Date joinDate = null;
        if (topLevelObject.has("joinDate")) {
            try {
                // Expects UTC timestamps with milliseconds and a literal Z suffix; text in another
                // shape throws ParseException, which is caught below, leaving joinDate null.
                SimpleDateFormat sdfParse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdfParse.setTimeZone(TimeZone.getTimeZone("UTC"));
                joinDate = sdfParse.parse(topLevelObject.get("joinDate").getAsString());
            } catch (Exception e) {
                LogUtil.d(TAG, "Error deserializing join date list", e);
            }
        }

        Map<String, Double> paceMap = null;
        if (topLevelObject.has("paceMap")) {
            final Type type = new TypeToken<Map<String, Double>>() {}.getType();
            final JsonElement paceMapElement = topLevelObject.get("paceMap");
            // Decoded as string keys to Double values; a value that is not numeric makes Gson
            // throw, and that is not caught here.
            paceMap = gson.fromJson(paceMapElement, type);
        }

        Double baseline5kTimeInSeconds = null;
        if (topLevelObject.has("baseline5kTime")) {
            baseline5kTimeInSeconds = topLevelObject.get("baseline5kTime").getAsDouble();
        }

        Integer paceAcademyUserCount = null;
        if (topLevelObject.has("allUsersCount")) {
            // allUsersCount becomes the user count; as with baseline5kTime, a value of the wrong
            // type throws out of this method rather than being logged.
            paceAcademyUserCount = new Integer(topLevelObject.get("allUsersCount").getAsInt());
        }

        List<PaceAcademyWorkoutRecord> workoutList = null;
        if (topLevelObject.has("workoutList")) {
            try {
                // The list is created before the loop, so a failure partway keeps the records
                // already added: if the third element lacks tripId, the response holds the first
                // two.
                workoutList = new ArrayList<>();
                JsonArray workoutJsonArray = topLevelObject.get("workoutList").getAsJsonArray();
                for (JsonElement element : workoutJsonArray) {
                    JsonObject elementObj = element.getAsJsonObject();
                    // Each element needs string-readable timestamp, workoutId and tripId values; a
                    // missing one throws NullPointerException, which is caught below.
                    String timeStamp = elementObj.get("timestamp").getAsString();
                    String workoutId = elementObj.get("workoutId").getAsString();
                    String tripId = elementObj.get("tripId").getAsString();
                    workoutList.add(new PaceAcademyWorkoutRecord(timeStamp, workoutId, tripId));
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "Error deserializing workout list", e);
            }
        }

        final SyncPaceAcademyDataResponse syncPaceAcademyDataResponse = new SyncPaceAcademyDataResponse(
                              joinDate,
                              paceMap,
                              baseline5kTimeInSeconds,
                              workoutList,
                              paceAcademyUserCount);

        return syncPaceAcademyDataResponse;
    }

}
