/*
 * Contract for granting access: it takes the settings to update and emits whether the grant
 * succeeded.
 */
package com.ixmevel.callevel.util

import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Single

interface GiveGoAccessUtilType {
    fun giveGoAccess(userSettings: UserSettings)
        : Single<Boolean>
}
