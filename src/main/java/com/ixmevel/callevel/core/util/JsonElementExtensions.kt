package com.ixmevel.callevel.core.util

import com.google.gson.JsonElement

/* Values of JSON elements where a JSON null (or a missing element) reads as null. */

fun JsonElement.asNullableString(): String? = if (isJsonNull) null else asString

fun JsonElement.asNullableLong(): Long? = if (isJsonNull) null else asLong

fun JsonElement.asNullableInt(): Int? = if (isJsonNull) null else asInt
