package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.core.intent.CalleVelIntentFilter

/**
 * Interface to create a CalleVelIntentFilter from a list of actions
 */
interface IntentFilterCreator {

    /**
     * Returns one filter that matches every action in the list.
     */
    fun createIntentFilter(actions: List<String>): CalleVelIntentFilter

}
