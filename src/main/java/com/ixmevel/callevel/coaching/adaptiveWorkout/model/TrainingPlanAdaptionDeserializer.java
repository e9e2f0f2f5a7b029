/*
 * Turns a JSON object into a TrainingPlanAdaptationWebResponse holding an adaptation status and
 * two optional race dates. The status arrives as an integer and is looked up through the enum's
 * companion, and DO_NOTHING stands in when the lookup gives null. A null element, or an object
 * without "adaptationStatus", also yields DO_NOTHING with both dates null. Dates are parsed as
 * yyyy-MM-dd, and a ParseException escapes unchecked through sneakyThrow.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrainingPlanAdaptionDeserializer implements JsonDeserializer<TrainingPlanAdaptationWebResponse> {

    @Override
    public TrainingPlanAdaptationWebResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            JsonObject jsonObject = json != null ? json.getAsJsonObject() : null;

            if (jsonObject != null && jsonObject.get("adaptationStatus") != null) {
                int adaptationStatusValue = jsonObject.get("adaptationStatus").getAsInt();
                TrainingPlanAdaptationEnum adaptationStatus = TrainingPlanAdaptationEnum.Companion.getByValue(adaptationStatusValue);

                if (adaptationStatus == null) {
                    adaptationStatus = TrainingPlanAdaptationEnum.DO_NOTHING;
                }

                // A new formatter on each call means no formatter state is shared between calls.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                JsonElement minRaceDateJsonElement = jsonObject.get("minRaceDate");
                // An absent key and an explicit JSON null both leave the date null, so either
                // bound can be open.
                Date minRaceDate = minRaceDateJsonElement != null && !minRaceDateJsonElement.isJsonNull()
                        ? dateFormat.parse(minRaceDateJsonElement.getAsString()) : null;

                JsonElement maxRaceDateJsonElement = jsonObject.get("maxRaceDate");
                Date maxRaceDate = maxRaceDateJsonElement != null && !maxRaceDateJsonElement.isJsonNull()
                        ? dateFormat.parse(maxRaceDateJsonElement.getAsString()) : null;

                return new TrainingPlanAdaptationWebResponse(adaptationStatus, minRaceDate, maxRaceDate);
            } else {
                // No recognizable adaptation data: assume there's no adaptation to do.
                return new TrainingPlanAdaptationWebResponse(TrainingPlanAdaptationEnum.DO_NOTHING, null, null);
            }
        } catch (ParseException parseException) {
            // The call throws by itself; the throw keyword lets the compiler see that this branch
            // returns no value.
            throw sneakyThrow(parseException);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
