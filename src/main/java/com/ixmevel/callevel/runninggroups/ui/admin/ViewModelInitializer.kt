/*
 * Builds a new create-group view model on each call, passing in the event logger obtained from
 * EventLoggerFactory.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

internal object ViewModelInitializer : () -> RunningGroupsCreateGroupViewModel {
    override fun invoke(): RunningGroupsCreateGroupViewModel {
        return RunningGroupsCreateGroupViewModel(EventLoggerFactory.getEventLogger())
    }
}
