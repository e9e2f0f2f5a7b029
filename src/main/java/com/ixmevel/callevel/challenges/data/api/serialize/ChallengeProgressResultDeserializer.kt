/*
 * Turns the trigger progress JSON into one ChallengeProgressResult, which also keeps the whole
 * response text in rawJSON. It runs in two passes. The first pass maps each entry under "users" to
 * a CalleVelFriend, keyed by its JSON key. The second pass maps each entry under "triggers" to a
 * ChallengeTriggerProgressResponse, with its progress numbers and its invited and quit id lists.
 * Any failure inside the parse comes out as a single JsonParseException.
 */
package com.ixmevel.callevel.challenges.data.api.serialize

import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
import com.ixmevel.callevel.challenges.data.api.response.ChallengeTriggerProgressResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Deserializes JSON from the trigger progress web service into users and per-trigger progress
 */
class ChallengeProgressResultDeserializer : JsonDeserializer<ChallengeProgressResult> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChallengeProgressResult {

        val rawJsonResult = ChallengeProgressResult()
        val jsonObject = json.asJsonObject
        try {
            // The text is copied before any field is read, so rawJSON holds the exact input even
            // when later keys are odd.
            rawJsonResult.rawJSON = json.toString()
            // first parse users key into CallevelFriend class and save in the class map
            val userValues = jsonObject.get("users").asJsonObject
            for (entry in userValues.entrySet()) {
                val key = entry.key
                val value = entry.value
                // Each user is parsed by a Gson made from WebServiceUtil's builder, not by
                // context, so CalleVelFriend follows those settings.
                val calleVelFriend = WebServiceUtil.gsonBuilder().create().fromJson(value, CalleVelFriend::class.java)
                rawJsonResult.userLookup[key] = calleVelFriend
            }
            // then parse data underneath triggers

            val triggerList = jsonObject.get("triggers").asJsonObject
            for (entry in triggerList.entrySet()) {
                val key = entry.key
                val value = entry.value
                val triggerProgress = ChallengeTriggerProgressResponse(triggerId = key)
                val triggerInnerData = value.asJsonObject

                // "progress" may be missing, and then progressValues stays as the response built
                // it.
                if (triggerInnerData.has("progress")) {
                    val progressValues = triggerInnerData.getAsJsonObject("progress")
                    for (progressEntry in progressValues.entrySet()) {
                        val progressKey = progressEntry.key
                        val progressValue = progressEntry.value
                        // asDouble reads numbers and numeric strings alike. For example, "steps":
                        // 1200 becomes 1200.0, while "abc" throws and fails the whole result.
                        triggerProgress.progressValues[progressKey] = progressValue.asDouble
                    }
                }
                // get invited
                val invited = triggerInnerData.getAsJsonArray("invited")
                for (invtedObj in invited) {
                    triggerProgress.invitedIds.add(invtedObj.asString)
                }
                // quit key
                val quit = triggerInnerData.getAsJsonArray("quit")
                for (quitObj in quit) {
                    triggerProgress.quitIds.add(quitObj.asString)
                }

                // A trigger is stored only after all three of its sections are read, so a failure
                // never leaves a half-filled entry.
                rawJsonResult.triggerValues[key] = triggerProgress
            }

            return rawJsonResult
        } catch (e: Exception) {
            // Wrapping the error keeps the cause and gives callers Gson's own parse exception
            // type.
            throw JsonParseException("Unable to parse response", e)
        }
    }
}
