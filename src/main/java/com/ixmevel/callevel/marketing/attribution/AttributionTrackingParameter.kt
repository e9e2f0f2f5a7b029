package com.ixmevel.callevel.marketing.attribution

/**
 * Keys of the values sent with attribution events.
 */
enum class AttributionTrackingParameter(private val value: String) {
    CONTENT_ID("af_content_id"),
    QUANTITY("af_quantity");

    fun analyticsValue(): String = value
}
