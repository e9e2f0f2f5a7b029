package com.ixmevel.callevel.util.extensions

import com.google.gson.Gson

/**
 * The map as a JSON object string, e.g. for the unstructured properties of an analytics event.
 */
fun Map<String, Any?>.convertToJsonString(): String = Gson().toJson(this)
