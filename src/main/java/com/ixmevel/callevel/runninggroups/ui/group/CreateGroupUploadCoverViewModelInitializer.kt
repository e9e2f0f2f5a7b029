/*
 * Builds a new CreateGroupUploadCoverViewModel on each invoke, giving it a log utility over
 * EventLoggerFactory's event logger.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

internal object CreateGroupUploadCoverViewModelInitializer : () -> CreateGroupUploadCoverViewModel {
    override fun invoke(): CreateGroupUploadCoverViewModel {
        // Passing it to the constructor below reads the lazy value at once.
        val logUtil by lazy {
            CreateGroupUploadCoverLogUtil(EventLoggerFactory.getEventLogger())
        }
        return CreateGroupUploadCoverViewModel(logUtil)
    }
}
