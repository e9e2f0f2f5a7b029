package com.ixmevel.callevel.loyalty.presentation.membership

/**
 * Each constant carries its hyphenated string in value, e.g. InfoPage gives info-page.
 */
enum class LoyaltyMembershipUtmContent(val value: String) {
    CtaButton("cta-button"),
    MemberCard("member-card"),
    InfoPage("info-page")
}
