package com.ixmevel.callevel.feedcontent.service

import com.ixmevel.callevel.feedcontent.data.domain.FlexCard
import com.ixmevel.callevel.preference.settings.UserSettings

/**
 * Keeps the hidden cards' internal names in the user settings, so a hidden card stays hidden
 * after the app restarts.
 */
class HiddenMediaCardFilterImpl(private val userSettings: UserSettings) : HiddenMediaCardFilter {

    override fun hide(internalName: String) {
        userSettings.setStringSet(HIDDEN_CARDS_KEY, userSettings.getStringSet(HIDDEN_CARDS_KEY) + internalName)
    }

    override fun filter(cards: List<FlexCard>): List<FlexCard> {
        val hidden = userSettings.getStringSet(HIDDEN_CARDS_KEY)
        return cards.filterNot { it.internalName in hidden }
    }

    private companion object {
        const val HIDDEN_CARDS_KEY = "hiddenFeedMediaCards"
    }
}
