/*
 * Builds a GetUsersResponse from a users array and a resultCode. Each array element is turned into
 * a CalleVelFriend by calling CalleVelFriendDeserializer directly.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.GetUsersResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetUsersDeserializer implements JsonDeserializer<GetUsersResponse> {
    @Override
    public GetUsersResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        List<CalleVelFriend> users = new ArrayList<CalleVelFriend>();
        JsonObject rawData = element.getAsJsonObject();

        if(rawData.has("users")){
            JsonArray userData = rawData.getAsJsonArray("users");
            // One instance serves every element, which works because CalleVelFriendDeserializer
            // keeps no fields.
            CalleVelFriendDeserializer calleVelFriendDeserializer = new CalleVelFriendDeserializer();
            for(JsonElement e : userData){
                // Null type and context are passed, which works because
                // CalleVelFriendDeserializer reads neither.
                CalleVelFriend f = calleVelFriendDeserializer.deserialize(e, null, null);
                // Users are added in array order. A missing users key leaves the list empty.
                users.add(f);
            }

        }
        // resultCode is required: JsonObject.get returns null when it is absent, and getAsInt then
        // throws a NullPointerException.
        return new GetUsersResponse(users, rawData.get("resultCode").getAsInt());

    }
}
