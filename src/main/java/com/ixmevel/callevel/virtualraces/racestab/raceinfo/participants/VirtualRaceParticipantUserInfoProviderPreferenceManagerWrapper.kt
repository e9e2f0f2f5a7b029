/*
 * Supplies the current user's full name and id to the participant list from the preference
 * manager. Each call reads the manager again.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import android.content.Context

import com.ixmevel.callevel.preference.RKPreferenceManager

internal class VirtualRaceParticipantUserInfoProviderPreferenceManagerWrapper(context: Context) : VirtualRaceParticipantUserInfoProvider {

    private val rkPreferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context)

    override fun getFullName(): String {
        return rkPreferenceManager.fullName
    }

    override fun getUserId(): Int {
        // The view model compares this id with segment.userId to mark the user's own relay row.
        return rkPreferenceManager.userId.toInt()
    }

}
