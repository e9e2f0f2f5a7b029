/*
 * Builds a ClassLeaderboardResponse from a JSON object holding a fullLeaderboard array and a
 * title. A Gson made on each call, with identity naming and Optional support, parses each array
 * entry into a ClassParticipant, keeping array order. The title string and the participant list
 * are then passed to the response constructor.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.training.api.serialization.GsonOptionalDeserializer;
import com.ixmevel.callevel.classes.ClassParticipant;
import com.ixmevel.callevel.web.retrofit.ClassLeaderboardResponse;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClassLeaderboardDeserializer implements JsonDeserializer<ClassLeaderboardResponse> {

    public ClassLeaderboardDeserializer() {
    }

    @Override
    public ClassLeaderboardResponse deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        final GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
        // keep the JSON field names as they are
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Optional.class, new GsonOptionalDeserializer<>());
        final Gson gson = gsonBuilder.create();

        final JsonObject classObject = jsonElement.getAsJsonObject();
        // Only the presence of fullLeaderboard is checked here; getAsJsonArray below also needs
        // the value to be an array, otherwise Gson throws a ClassCastException.
        if (!classObject.has("fullLeaderboard")) {
            throw new JsonParseException("Missing required 'fullLeaderboard' object in response.");
        }

        // parse participant info
        final List<ClassParticipant> classParticipants = new ArrayList<>();
        for (JsonElement participantJson : classObject.getAsJsonArray("fullLeaderboard")) {
            try {
                final ClassParticipant participant = gson.fromJson(participantJson, ClassParticipant.class);
                classParticipants.add(participant);
            } catch (Exception e) {
                throw new JsonParseException("Error parsing class participant JSON:" + e.toString());
            }
        }

        // The title is read only after all participants have parsed, and it must be a JSON
        // primitive.
        final String leaderBoardTitle = classObject.getAsJsonPrimitive("title").getAsString();
        final ClassLeaderboardResponse leaderboardResponse = new ClassLeaderboardResponse(leaderBoardTitle, classParticipants);

        return leaderboardResponse;
    }
}
