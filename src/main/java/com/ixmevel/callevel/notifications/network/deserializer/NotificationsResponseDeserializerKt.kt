/*
 * Turns a JSON array of user objects into an ArrayList of Bundles, one per user, for storage
 * inside notification section Bundles.
 */
@file:JvmName("NotificationsResponseDeserializerKt")

package com.ixmevel.callevel.notifications.network.deserializer

import android.os.Bundle
import android.os.Parcelable
import com.ixmevel.callevel.core.util.asNullableString
import com.google.gson.JsonElement
import java.util.ArrayList

internal fun parseUserBundles(usersElement: JsonElement?): ArrayList<Parcelable>? {
    // A null element gives null rather than an empty list; a missing userId becomes 0L, and a
    // missing name or imageUri stays null.
    return usersElement?.asJsonArray?.map {
        val userObject = it.asJsonObject
        val userName = userObject["name"]?.asNullableString()
        val userId = userObject["userId"]?.asLong ?: 0L
        val imageUri = userObject["imageUri"]?.asNullableString()
        Bundle().apply {
            putString("name", userName)
            putLong("userId", userId)
            putString("imageUri", imageUri)
        }
    }?.let { ArrayList<Parcelable>(it) }
}
