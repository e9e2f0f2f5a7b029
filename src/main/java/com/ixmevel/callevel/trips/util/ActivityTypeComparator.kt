package com.ixmevel.callevel.trips.util

import android.content.Context
import com.ixmevel.callevel.trips.extensions.japaneseSorting
import com.ixmevel.callevel.trips.model.ActivityType
import java.text.Collator
import java.util.Locale

/**
 * Orders activity type values by the types' names as the user reads them: alphabetically in the
 * locale, or in the fixed Japanese order for Japanese.
 */
class ActivityTypeComparator(private val locale: Locale, private val context: Context) : Comparator<Int> {

    private val collator = Collator.getInstance(locale)

    override fun compare(first: Int, second: Int): Int {
        val firstType = ActivityType.activityTypeFromValue(first)
        val secondType = ActivityType.activityTypeFromValue(second)
        return if (locale.language == Locale.JAPANESE.language) {
            val order = japaneseSorting
            order.indexOf(firstType).compareTo(order.indexOf(secondType))
        } else {
            collator.compare(firstType.getUiString(context), secondType.getUiString(context))
        }
    }
}
