/*
 * Reads the required inviteUrl string and builds a CreateInvitationLinkResponse from it. The
 * response then reads its remaining fields from the same JSON object.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.ixmevel.callevel.web.retrofit.CreateInvitationLinkResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes to a {@link CreateInvitationLinkResponse}.
 *
 */
public class CreateInvitationLinkResponseDeserializer implements JsonDeserializer<CreateInvitationLinkResponse> {

    @Override
    public CreateInvitationLinkResponse deserialize(final JsonElement jsonElement, final Type type,
                                                    final JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        RKWebClient.gsonBuilder()
                .registerTypeAdapter(UserChatEntry.class, new UserChatEntryDeserializer())
                .create();
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // getAsJsonPrimitive returns null when inviteUrl is missing, so getAsString then throws;
        // the key is required.
        String inviteUrl = jsonObject.getAsJsonPrimitive("inviteUrl").getAsString();
        CreateInvitationLinkResponse response = new CreateInvitationLinkResponse(inviteUrl);
        // This runs after construction and is given the whole object, so any field it reads may
        // sit beside inviteUrl.
        response.finishDeserialization(jsonObject);

        return response;
    }

}
