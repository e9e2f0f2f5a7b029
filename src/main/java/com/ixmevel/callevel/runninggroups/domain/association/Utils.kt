/*
 * Gson JsonElement extensions that return Kotlin null for a JSON null and otherwise read the value
 * as a string, int or long.
 */
package com.ixmevel.callevel.runningGroups.domain.association

import com.google.gson.JsonElement

internal fun JsonElement.asNullableString(): String? = if (isJsonNull) null else asString

internal fun JsonElement.asNullableInt(): Int? = if (isJsonNull) null else asInt

internal fun JsonElement.asNullableLong(): Long? = if (isJsonNull) null else asLong
