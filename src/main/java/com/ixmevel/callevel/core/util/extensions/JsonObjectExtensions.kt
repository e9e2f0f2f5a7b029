package com.ixmevel.callevel.core.util.extensions

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The member named key, or null when it is missing or JSON null. */
fun JsonObject.getOrNull(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }
