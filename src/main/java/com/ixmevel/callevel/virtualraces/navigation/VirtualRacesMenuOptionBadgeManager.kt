package com.ixmevel.callevel.virtualraces.navigation

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

class VirtualRacesMenuOptionBadgeManager(private val userSettings: UserSettings) : VirtualRacesMenuOptionBadge {

    /**
     * Sets the value of the badge count.
     */
    private fun setBadgeCount(count: Int) {
        userSettings.setInt(VIRTUAL_RACE_BADGE, count)
    }

    fun getBadgeCount(): Int {
        return userSettings.getInt(VIRTUAL_RACE_BADGE)
    }

    override fun resetBadgeCount() {
        setBadgeCount(0)
    }

    override fun shouldShowBadgeCount(): Boolean {
        return getBadgeCount() > 0
    }

    /**
     * This function recalculates the badge count number based on the old and new registrations compared.
     */
    override fun updateBadgeCount(
        existingEventRegistrations: List<AvailableEventRegistration>,
        newEventRegistrations: List<AvailableEventRegistration>
    ) {
        val existingEventRegistrationUuids = existingEventRegistrations.map { it.uuid }
        // Despite its name, this keeps only the old uuids still present in the new list. Example:
        // existing [a,b,c] and new [b,d] keep [b], so 2 registrations were removed.
        val existingEventRegistrationThatAreNotIn = existingEventRegistrationUuids.filter { existingEventRegistrationUuid ->
            val eventRegistrationsUuids = newEventRegistrations.map { it.uuid }
            eventRegistrationsUuids.contains(existingEventRegistrationUuid)
        }

        // Formula is the number of old registrations minus that are still active in the new list.
        val numberAdjustedOldRegistersAreRead = existingEventRegistrationUuids.count() - existingEventRegistrationThatAreNotIn.count()

        // Recalculate the badge number.
        if(numberAdjustedOldRegistersAreRead > 0) {

            // If it is higher or equals than the badge value reset value. Otherwise adjust the value.
            val oldBadgeCount = getBadgeCount()
            // The badge is lowered by the removed count but never goes below zero. Example: a
            // badge of 3 with 2 removed becomes 1.
            if(numberAdjustedOldRegistersAreRead >= oldBadgeCount){
                setBadgeCount(0)
            } else {
                setBadgeCount(oldBadgeCount - numberAdjustedOldRegistersAreRead)
            }
        }

        // Find the event registrations that were added compared to the existing ones
        val adjustRegistersAreNew = newEventRegistrations.map { it.uuid }.filter { newEventUuid -> !existingEventRegistrationUuids.contains(newEventUuid) }

        // If there are new event registrations then the badge count needs to be updated.
        if(adjustRegistersAreNew.isNotEmpty()) {
            // When new uuids exist, the badge is set to their count, not added to. Example: [d] is
            // new, so the badge becomes 1.
            userSettings.setInt(VIRTUAL_RACE_BADGE, adjustRegistersAreNew.count())
        }
    }

    companion object {
        private const val VIRTUAL_RACE_BADGE = "virtualRaceBadgeCount"

        /**
         * Created lazily on first use; every later call returns this instance.
         */
        private var instance: VirtualRacesMenuOptionBadgeManager? = null

        fun getInstance(context: Context): VirtualRacesMenuOptionBadge {
            if(instance == null) {
                instance = VirtualRacesMenuOptionBadgeManager(UserSettingsFactory.getInstance(context))
            }

            return instance as VirtualRacesMenuOptionBadge
        }
    }
}
