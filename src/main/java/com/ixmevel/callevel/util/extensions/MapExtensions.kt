package com.ixmevel.callevel.util.extensions

import com.google.gson.Gson

/** The map as a JSON object string, for analytics properties that take unstructured JSON. */
fun Map<String, Any?>.convertToJsonString(): String = Gson().toJson(this)
