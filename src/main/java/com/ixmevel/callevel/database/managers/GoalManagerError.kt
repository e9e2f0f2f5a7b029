/*
 * A closed set of goal management errors, each a singleton object.
 */
package com.ixmevel.callevel.database.managers

sealed class GoalManagerError : Exception() {
    object MandatoryEndDate : GoalManagerError()
    object FrequencyTooShort : GoalManagerError()
    object InvalidTotalDistance : GoalManagerError()
}
