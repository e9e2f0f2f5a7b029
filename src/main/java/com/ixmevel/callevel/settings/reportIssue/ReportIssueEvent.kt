/*
 * Three event kinds form a sealed hierarchy, so a when over them can be exhaustive.
 */
package com.ixmevel.callevel.settings.reportIssue

import java.io.File

sealed interface ReportIssueEvent {
    /**
     * Omitting userSettingsFile leaves it null.
     */
    data class LaunchEmail(val dbFile: File, val userSettingsFile: File? = null) : ReportIssueEvent
    data object ReportSentSuccessfully : ReportIssueEvent
    data object Error : ReportIssueEvent
}
