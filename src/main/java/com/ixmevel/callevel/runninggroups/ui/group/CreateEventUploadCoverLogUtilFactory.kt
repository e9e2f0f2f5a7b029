/*
 * Builds a new CreateEventUploadCoverLogUtil on each invocation, using the logger that
 * EventLoggerFactory returns.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Because it implements a function type, this object can be passed wherever a no-argument supplier
 * is expected.
 */
internal object CreateEventUploadCoverLogUtilFactory : () -> CreateEventUploadCoverLogUtil {
    override fun invoke() = CreateEventUploadCoverLogUtil(EventLoggerFactory.getEventLogger())
}
