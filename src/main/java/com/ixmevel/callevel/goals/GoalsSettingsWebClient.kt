/*
 * Declares one call that takes a map of updated settings; its Completable carries only completion
 * or an error.
 */
package com.ixmevel.callevel.goals

import io.reactivex.Completable

interface GoalsSettingsWebClient {
    fun setUserSettings(updatedSettings: Map<String, *>): Completable
}
