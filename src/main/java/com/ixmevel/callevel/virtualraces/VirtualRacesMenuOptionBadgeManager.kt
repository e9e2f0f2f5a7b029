/*
 * Keeps the virtual races badge count in user settings under one key, through a lazily created
 * shared instance. updateBadgeCount compares event uuids between the previous and current lists.
 * It lowers the count for removed events and then overwrites it with the number of added ones.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class VirtualRacesMenuOptionBadgeManager(private val userSettings: UserSettings) : VirtualRacesMenuOptionBadge {

    companion object {
        private var instance: VirtualRacesMenuOptionBadgeManager? = null
        private const val VIRTUAL_RACES_BADGE_COUNT_KEY = "virtualRaceBadgeCount"

        /**
         * Only the first call's context is used to build the settings; later contexts are ignored.
         */
        fun getInstance(context: Context): VirtualRacesMenuOptionBadgeManager {
            return instance ?: VirtualRacesMenuOptionBadgeManager(
                UserSettingsFactory.getInstance(context)
            ).also { instance = it }
        }
    }

    override fun shouldShowBadgeCount(): Boolean {
        return getBadgeCount() > 0
    }

    fun getBadgeCount(): Int {
        return userSettings.getInt(VIRTUAL_RACES_BADGE_COUNT_KEY)
    }

    override fun updateBadgeCount(existingEvents: List<AvailableVirtualEvent>, newEvents: List<AvailableVirtualEvent>){
        val existingUUIDList = existingEvents.map { it.uuid }
        val newUUIDList = newEvents.map { it.uuid }

        //track if any events are removed, if so - they should be subtracted from the count
        val removed = existingUUIDList.minus(
            existingUUIDList.intersect(newUUIDList)
        )
        val numRemoved = removed.size
        if(numRemoved > 0){
            val currentCount = getBadgeCount()
            // Clamps so the stored count never goes below zero.
            if(numRemoved >= currentCount){
                setBadgeCount(0)
            }else{
                setBadgeCount(currentCount - numRemoved)
            }
        }
        //if there are any new events in the db, the count is set to the number of new events
        val added = newUUIDList.minus(existingUUIDList)
        if(added.isNotEmpty()){
            userSettings.setInt(VIRTUAL_RACES_BADGE_COUNT_KEY, added.size)
        }
    }

    override fun resetBadgeCount(){
        setBadgeCount(0)
    }

    private fun setBadgeCount(count: Int){
        userSettings.setInt(VIRTUAL_RACES_BADGE_COUNT_KEY, count)
    }
}
