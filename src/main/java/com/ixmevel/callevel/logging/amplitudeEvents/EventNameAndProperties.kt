/*
 * Base for analytics events that turns a name, a category and key/value pairs into one property
 * map ready for logging, with the category stored under "Event Category".
 */
package com.ixmevel.callevel.logging.amplitudeEvents

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

abstract class EventNameAndProperties(
    val name: String,
    private val category: EventCategory,
    vararg pairs: Pair<String?, Any?>
) {

    /**
     * Pairs with a null key are dropped, and a repeated key keeps its last value.
     */
    val properties: HashMap<String, Any> = pairs.formatProperties()

    /**
     * Runs after the properties initializer, so the category overwrites any pair that used the key
     * "Event Category".
     */
    init {
        this.properties["Event Category"] = category.value
    }

    private fun Array<out Pair<String?,Any?>>.formatProperties(): HashMap<String, Any> = HashMap<String, Any>().apply {
        for (property in this@formatProperties) {
            property.first?.let { this[it] = property.second.transform() }
        }
    }

    /**
     * Null becomes empty text, a Date becomes yyyy-MM-dd text in the default time zone, a UUID
     * becomes its string, and true becomes "True"; other values pass through unchanged.
     */
    private fun Any?.transform(): Any =
            when (this) {
                null -> ""
                is Date -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this)
                is UUID -> this.toString()
                is Boolean -> if (this) "True" else "False"
                else -> this
            }
}
