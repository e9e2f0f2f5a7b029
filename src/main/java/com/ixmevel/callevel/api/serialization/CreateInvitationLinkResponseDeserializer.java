/*
 * Builds a CreateInvitationLinkResponse. inviteUrl is read directly and passed to the constructor,
 * and the rest of the object is handed to the response's finishDeserialization.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.CreateInvitationLinkResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.api.serialization.UserChatEntryDeserializer;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CreateInvitationLinkResponseDeserializer implements JsonDeserializer<CreateInvitationLinkResponse> {
    @Override
     public CreateInvitationLinkResponse deserialize(final JsonElement json, final Type typeOfT,
                                              final JsonDeserializationContext context) throws JsonParseException {
        final Gson gson = WebServiceUtil.gsonBuilder()
                .registerTypeAdapter(UserChatEntry.class, new UserChatEntryDeserializer())
                .create();

        JsonObject jsonObject = json.getAsJsonObject();

        // inviteUrl is required. When it is absent, getAsJsonPrimitive returns null and
        // getAsString throws a NullPointerException; a non-primitive value throws
        // ClassCastException.
        String inviteUrl = jsonObject.getAsJsonPrimitive("inviteUrl").getAsString();
        CreateInvitationLinkResponse response = new CreateInvitationLinkResponse(inviteUrl);
        // The whole object is passed, so finishDeserialization also sees inviteUrl.
        response.finishDeserialization(jsonObject);
        return response;
    }
}
