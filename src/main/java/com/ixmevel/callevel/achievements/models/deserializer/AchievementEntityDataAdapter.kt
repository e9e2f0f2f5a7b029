package com.ixmevel.callevel.achievements.models.deserializer

import com.ixmevel.callevel.achievements.models.dto.AchievementEntityData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes an AchievementEntityData with its own fields and reads it back by them, for the cached
 * achievement files: a challengeUUID makes a Challenge, a goalUUID a Goal, a shoeUUID a Shoe, a
 * lone tripUUID a Trip.
 */
class AchievementEntityDataAdapter : JsonSerializer<AchievementEntityData>, JsonDeserializer<AchievementEntityData> {

    override fun serialize(src: AchievementEntityData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AchievementEntityData {
        val jsonObject = json.asJsonObject
        val type = when {
            jsonObject.has("challengeUUID") -> AchievementEntityData.Challenge::class.java
            jsonObject.has("goalUUID") -> AchievementEntityData.Goal::class.java
            jsonObject.has("shoeUUID") -> AchievementEntityData.Shoe::class.java
            jsonObject.has("tripUUID") -> AchievementEntityData.Trip::class.java
            else -> throw JsonParseException("Unknown achievement entity $jsonObject")
        }
        return context.deserialize(jsonObject, type)
    }
}
