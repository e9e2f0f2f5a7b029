/*
 * Implements IntentFilterCreator by building a CalleVelIntentFilter that holds every action in the
 * given list.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.core.intent.CalleVelIntentFilter

/**
 * Wrapper for creation of [CalleVelIntentFilter]s
 */
class CalleVelIntentFilterWrapper : IntentFilterCreator {
    override fun createIntentFilter(actions: List<String>): CalleVelIntentFilter {
        // The first action goes to the constructor and the rest are added in order, so
        // ["a","b","c"] gives a filter built with "a" plus "b" and "c"; an empty list gives a
        // filter with no action.
        return if (actions.isNotEmpty()) CalleVelIntentFilter(actions[0]).apply {
            actions.subList(1, actions.size).forEach { addAction(it) }
        } else {
            CalleVelIntentFilter()
        }
    }
}
