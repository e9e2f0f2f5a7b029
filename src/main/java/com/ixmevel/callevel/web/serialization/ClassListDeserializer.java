/*
 * Converts a class list JSON object into a ClassListResponse of RunningClass objects. deserialize
 * stores its Gson in a field that deserializeAudioCueList then uses, so deserialize must run
 * first. Gson maps each class entry. Its duration then changes from milliseconds to seconds, its
 * level string becomes a Difficulty, and its flat instructor fields become an Instructor. Its cues
 * are parsed and rescaled.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.training.api.serialization.GsonOptionalDeserializer;
import com.ixmevel.callevel.classes.ClassAudioCue;
import com.ixmevel.callevel.classes.Instructor;
import com.ixmevel.callevel.classes.RunningClass;
import com.ixmevel.callevel.web.retrofit.ClassListResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClassListDeserializer implements JsonDeserializer<ClassListResponse> {

    /**
     * Shared between the two methods and reassigned on every deserialize call.
     */
    private Gson gson;

    private List<ClassAudioCue> deserializeAudioCueList(final JsonElement element) {
        // The anonymous TypeToken subclass captures the generic ArrayList<ClassAudioCue> type,
        // which a plain class literal cannot express.
        final Type type = new TypeToken<ArrayList<ClassAudioCue>>() { }.getType();
        final List<ClassAudioCue> cues = gson.fromJson(element, type);

        // since we report class duration and timestamp in seconds rather than milliseconds internally
        // lets round the times here so if it's a time like 0.154 seconds it get transformed to 0 seconds.
        for (ClassAudioCue cue : cues) {
            // Scaling by 0.001f and then Math.round gives whole seconds: 1600 ms becomes 1.6 and
            // then 2, while 1400 ms becomes 1.
            cue.setTimestamp(Math.round(cue.getTimestamp() * 0.001f));
        }

        return cues;
    }

    @Override
    public ClassListResponse deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        final GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
        // keep the JSON field names as they are
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Optional.class, new GsonOptionalDeserializer<>());
        gson = gsonBuilder.create();

        final JsonObject classObject = jsonElement.getAsJsonObject();
        if (!classObject.has("classes")) {

            throw new JsonParseException("Missing required classes object in response.");
        }

        // parse class info
        final List<RunningClass> classes = new ArrayList<>();
        for (JsonElement classJson : classObject.getAsJsonArray("classes")) {

            // server returns duration in milliseconds, we need seconds
            final RunningClass rc = gson.fromJson(classJson, RunningClass.class);
            final JsonObject trainingClassJson = classJson.getAsJsonObject();

            // Same conversion as for cues: a duration of 95400 ms becomes 95.4 and is stored as 95
            // seconds.
            rc.setDuration(Math.round(rc.getDuration() * 0.001f));
            // The raw level string from the JSON object, not a Gson-mapped field, decides the
            // difficulty through parseDifficulty.
            rc.setDifficulty(RunningClass.Difficulty.parseDifficulty(trainingClassJson.get("level").getAsString()));

            // Instructor data arrives as three flat string fields on the class object, so the
            // Instructor is assembled by hand here.
            Instructor i = new Instructor();
            i.setName(trainingClassJson.get("instructorName").getAsString());
            i.setBio(trainingClassJson.get("instructorBio").getAsString());
            i.setPhotoUrl(trainingClassJson.get("instructorPic").getAsString());

            rc.setInstructor(i);
            rc.setAudioCueList(deserializeAudioCueList(trainingClassJson.get("cues")));
            classes.add(rc);
        }
        return new ClassListResponse(classes);
    }

}
