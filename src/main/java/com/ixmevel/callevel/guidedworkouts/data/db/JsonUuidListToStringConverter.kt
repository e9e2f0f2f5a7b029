package com.ixmevel.callevel.guidedWorkouts.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of uuids in one column as a JSON array string, e.g. ["a","b"].
 */
class JsonUuidListToStringConverter {

    @TypeConverter
    fun fromUuidList(uuids: List<String>): String = Gson().toJson(uuids)

    @TypeConverter
    fun toUuidList(json: String): List<String> =
        Gson().fromJson(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
}
