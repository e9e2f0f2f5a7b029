package com.ixmevel.callevel.notifications.network.response

import com.ixmevel.callevel.notifications.network.deserializer.NotificationUnviewedCountResponseDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Used for deserializing the unviewed notification count response
 * [Data.unviewed] represents the unviewed notification count
 */
@JsonAdapter(NotificationUnviewedCountResponseDeserializer::class)
data class UnviewedNotificationResponse(val data: Data, val resultCode: Int) {

    /**
     * Gson builds this response with the deserializer named on the outer class, not by matching
     * field names.
     */
    data class Data(val unviewed: Int)
}
