/*
 * Turns the pace academy sync reply into a SyncPaceAcademyDataResponse by reading five optional
 * keys from the JSON object one at a time. Any key that is absent leaves its value null in the
 * response. The join date and workout list are read inside try blocks, so bad data there is logged
 * and does not stop the rest of the reply. The pace map and the two numbers are read without a
 * catch, so bad values there throw out of the method.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.training.api.serialization.GsonOptionalDeserializer;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutRecord;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.SyncPaceAcademyDataResponse;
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

public class SyncPaceAcademyDataDeserializer implements JsonDeserializer<SyncPaceAcademyDataResponse> {
    private static final String TAG = SyncPaceAcademyDataDeserializer.class.getSimpleName();

    @Override
    public SyncPaceAcademyDataResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A Gson is built on each call from the web client's builder, with identity field naming
        // and the Optional adapter added; only the paceMap step below uses it.
        GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Optional.class, new GsonOptionalDeserializer());
        Gson gson = gsonBuilder.create();

        JsonObject jsonObject = json.getAsJsonObject();
        Date dateOfPaceAcademyPurchase = null;
        Map<String, Double> chosenPaceMap = null;
        Double baseline5kTimeInSeconds = null;
        List<PaceAcademyWorkoutRecord> workoutList = null;
        Integer allUsersCount = null;

        if (jsonObject.has("joinDate")) {
            try {
                // The pattern needs exactly three millisecond digits and a literal Z, and it is
                // read as UTC; a string without the millisecond part fails to parse, and the date
                // stays null after the log line.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String joinDateString = jsonObject.get("joinDate").getAsString();
                dateOfPaceAcademyPurchase = format.parse(joinDateString);
            } catch (Exception e) {
                LogUtil.d(TAG, "Error deserializing join date list", e);
            }
        }

        if (jsonObject.has("paceMap")) {
            Type paceMapType = new TypeToken<Map<String, Double>>() {
            }.getType();
            // The TypeToken keeps the String-to-Double generic types so Gson builds a typed map
            // rather than a raw one.
            chosenPaceMap = gson.fromJson(jsonObject.get("paceMap"), paceMapType);
        }

        if (jsonObject.has("baseline5kTime")) {
            // Unlike the join date, a value here that cannot be read as a double throws out of the
            // method.
            baseline5kTimeInSeconds = jsonObject.get("baseline5kTime").getAsDouble();
        }

        if (jsonObject.has("allUsersCount")) {
            allUsersCount = new Integer(jsonObject.get("allUsersCount").getAsInt());
        }

        if (jsonObject.has("workoutList")) {
            try {
                // The list is created before the loop, so if a later element fails, the records
                // already added are kept and a partial list is returned.
                workoutList = new ArrayList<>();

                JsonArray jsonList = jsonObject.get("workoutList").getAsJsonArray();
                for (JsonElement jsonElement : jsonList) {
                    JsonObject workoutJsonObject = jsonElement.getAsJsonObject();

                    // Each element must be an object with timestamp, workoutId and tripId; a
                    // missing key gives null from get, and the call on it throws into the catch
                    // below.
                    String timestamp = workoutJsonObject.get("timestamp").getAsString();
                    String workoutId = workoutJsonObject.get("workoutId").getAsString();
                    String tripId = workoutJsonObject.get("tripId").getAsString();

                    workoutList.add(new PaceAcademyWorkoutRecord(timestamp, workoutId, tripId));
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "Error deserializing workout list", e);
            }
        }

        return new SyncPaceAcademyDataResponse(dateOfPaceAcademyPurchase, chosenPaceMap, baseline5kTimeInSeconds, workoutList, allUsersCount);
    }
}
