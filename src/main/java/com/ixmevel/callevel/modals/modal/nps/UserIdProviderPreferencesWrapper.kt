/*
 * Supplies UserIdProvider.userId from an RKPreferenceManager and reads the preference on each
 * access instead of caching it.
 */
package com.ixmevel.callevel.modals.modal.nps

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

class UserIdProviderPreferencesWrapper(
    private val preferences: RKPreferenceManager
) : UserIdProvider {

    companion object {
        /**
         * Wraps the RKPreferenceManager instance that getInstance returns for the given context.
         */
        fun newInstance(applicationContext: Context): UserIdProviderPreferencesWrapper {
            return UserIdProviderPreferencesWrapper(
                RKPreferenceManager.getInstance(applicationContext)
            )
        }
    }

    override val userId: Long
        get() = preferences.userId
}
