package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.web.retrofit.GetUsersResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Parses "users" into CalleVelFriend objects. A missing users key gives an empty list, but
 * resultCode is always required.
 */
public class GetUsersDeserializer implements JsonDeserializer<GetUsersResponse> {
    @Override
    public GetUsersResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<CalleVelFriend> users = new ArrayList<CalleVelFriend>();
        JsonObject jsonResponse = json.getAsJsonObject();

        if (jsonResponse.has("users")) {
            JsonArray jsonUsers = jsonResponse.getAsJsonArray("users");
            // The friend adapter is registered only for CalleVelFriend and only in this local
            // Gson, which is built on each call.
            Gson gson = new GsonBuilder().registerTypeAdapter(CalleVelFriend.class, new AbstractFriendDeserializer()).create();

            for (JsonElement e : jsonUsers) {
                CalleVelFriend myFriend = gson.fromJson(e, CalleVelFriend.class);
                users.add(myFriend);
            }

        }


        return new GetUsersResponse(
                users,
                jsonResponse.get("resultCode").getAsInt()
        );
    }

}
