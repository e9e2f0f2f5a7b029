/*
 * Implements the user info provider on top of the shared preference manager. Each getter reads the
 * manager again on every access, so values reflect later preference changes, and the id is
 * converted with toInt().
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

internal class VirtualRaceParticipantUserInfoProviderPreferenceManagerWrapper(context: Context) :
    VirtualRaceParticipantUserInfoProvider {
    private val rkPreferenceManager = RKPreferenceManager.getInstance(context)

    override val fullName: String
        get() = rkPreferenceManager.fullName

    override val userId: Int
        get() = rkPreferenceManager.userId.toInt()
}
