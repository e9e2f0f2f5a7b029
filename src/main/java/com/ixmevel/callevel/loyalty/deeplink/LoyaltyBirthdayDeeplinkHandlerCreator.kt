package com.ixmevel.callevel.loyalty.deeplink

import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.loyalty.presentation.birthdayCard.BirthdayCardIntentSource
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * The birthday card link opens the Me tab with OPEN_BIRTHDAY_CARD_WITH_SOURCE, which opens the
 * card (through the membership screen when loyalty is supported, see
 * LoyaltyModule.getBirthdayCardIntent).
 */
class LoyaltyBirthdayDeeplinkHandlerCreator(
    private val isLoyaltySupported: Boolean
) : DeepLinkHandlerCreator {
    override val viewTypes = listOf(BIRTHDAY_CARD)

    override fun createHandler(): DeepLinkHandler = object : DeepLinkHandler {
        override fun getResult(flag: Boolean, link: String, params: Map<String, String>): DeepLinkResult =
            if (isLoyaltySupported) {
                DeepLinkResult.NavItemRedirect(
                    MeNavItem.internalName,
                    mapOf(LoyaltyModule.OPEN_BIRTHDAY_CARD_WITH_SOURCE to BirthdayCardIntentSource.Deeplink.name)
                )
            } else {
                DeepLinkResult.IntentRedirect(object : IntentWrapper {
                    override fun buildIntent(context: android.content.Context) =
                        LoyaltyModule.getBirthdayCardIntent(context, BirthdayCardIntentSource.Deeplink.name)
                })
            }
    }

    companion object {
        // The link's view type; the first commit names none for the birthday card.
        const val BIRTHDAY_CARD = "oneASICSBirthdayCard"
    }
}
