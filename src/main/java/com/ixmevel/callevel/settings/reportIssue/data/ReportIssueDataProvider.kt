package com.ixmevel.callevel.settings.reportIssue.data

import java.io.File

/**
 * Gives the report issue screen the files that it sends: the database and the user's settings.
 */
interface ReportIssueDataProvider {
    fun extractDatabaseFile(forEmail: Boolean): File?

    fun extractUserSettingsToFile(): File?

    fun getUserLocalSettings(): Map<String, *>

    fun clear()
}
