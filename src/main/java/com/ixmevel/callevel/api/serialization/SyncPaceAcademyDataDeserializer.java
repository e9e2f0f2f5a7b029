/*
 * Parses the Pace Academy sync JSON field by field into a SyncPaceAcademyDataResponse, leaving
 * each field null when its key is absent. A Gson instance with identity field naming and an
 * Optional adapter is built on every call, but it is used only for the pace map. Failures in the
 * join date and the workout list are caught and logged, so a bad value there degrades to null or
 * to a partial list instead of failing the whole response. Errors in the other fields still
 * propagate.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.training.api.serialization.GsonOptionalDeserializer;
import com.ixmevel.callevel.api.responses.SyncPaceAcademyDataResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutRecord;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The Pace Academy data get deserializer.
 */
public class SyncPaceAcademyDataDeserializer implements JsonDeserializer<SyncPaceAcademyDataResponse> {

    private static final String TAG = SyncPaceAcademyDataDeserializer.class.getSimpleName();

    @Override
    public SyncPaceAcademyDataResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        // setFieldNamingPolicy replaces whatever naming policy the shared builder had with
        // IDENTITY, so field names are matched exactly as written.
        GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Optional.class, new GsonOptionalDeserializer<>());
        Gson gson = gsonBuilder.create();

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        final SyncPaceAcademyDataResponse response;

        Date joinDate = null;

        if (jsonObject.has("joinDate")) {
            try {
                String dateStr = jsonObject.get("joinDate").getAsString();
                // 'Z' is matched as a literal, so the formatter is set to UTC to read the time in
                // UTC. Any parse failure is logged and leaves joinDate null.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                joinDate = formatter.parse(dateStr);
            } catch (Exception e) {
                LogUtil.d(TAG, "Error deserializing join date list", e);
            }
        }

        Map<String, Double> paceMap = null;
        if (jsonObject.has("paceMap")) {
            Type mapType = new TypeToken<Map<String, Double>>() {}.getType();
            // Values are read as Double, so a pace map of {"a": 300} yields 300.0 under key a.
            paceMap = gson.fromJson(jsonObject.get("paceMap"), mapType);
        }

        Double baseline5KTime = null;
        if (jsonObject.has("baseline5kTime")) {
            // The JSON key baseline5kTime feeds the field named baseline5kTimeInSeconds, and
            // getAsDouble throws if the value is not numeric.
            baseline5KTime = jsonObject.get("baseline5kTime").getAsDouble();
        }

        Integer userCount = null;
        if (jsonObject.has("allUsersCount")) {
            userCount = new Integer(jsonObject.get("allUsersCount").getAsInt());
        }

        List<PaceAcademyWorkoutRecord> workoutRecordList = null;
        if (jsonObject.has("workoutList")) {
            try {
                // The list is assigned before the loop, so an exception part-way through leaves
                // the records parsed so far rather than null; an empty array yields an empty list.
                workoutRecordList = new ArrayList<>();
                JsonArray workoutListJson = jsonObject.get("workoutList").getAsJsonArray();
                for (JsonElement workoutListJsonElement : workoutListJson) {
                    JsonObject workoutListJsonObject = workoutListJsonElement.getAsJsonObject();
                    // timestamp, workoutId and tripId are each required in every element and are
                    // kept as strings.
                    String workoutTimestamp = workoutListJsonObject.get("timestamp").getAsString();
                    String workoutId = workoutListJsonObject.get("workoutId").getAsString();
                    String tripId = workoutListJsonObject.get("tripId").getAsString();
                    workoutRecordList.add(new PaceAcademyWorkoutRecord(workoutTimestamp, workoutId, tripId));
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "Error deserializing workout list", e);
            }
        }

        response = new SyncPaceAcademyDataResponse(joinDate, paceMap, baseline5KTime, workoutRecordList, userCount);
        return response;
    }
}
