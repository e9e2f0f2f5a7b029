/*
 * Maps a stored effort-type string to one of three singleton values. Matching is exact and
 * case-sensitive, and any string that matches neither "pace" nor "effort" yields Description.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class LevelOfEffortType(val stringValue: String) {
    companion object {
        fun getLevelOfEffortType(stringValue: String) : LevelOfEffortType {
            return when (stringValue) {
                Pace.stringValue -> Pace
                Effort.stringValue -> Effort
                else -> Description
            }
        }
    }

    object Pace : LevelOfEffortType("pace")
    object Effort : LevelOfEffortType("effort")
    object Description : LevelOfEffortType("description")
}
