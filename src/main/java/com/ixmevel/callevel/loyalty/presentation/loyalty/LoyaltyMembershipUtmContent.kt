/*
 * Gives each of three entry points a fixed hyphenated string value.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

enum class LoyaltyMembershipUtmContent(val value: String) {
    CtaButton("cta-button"),
    MemberCard("member-card"),
    InfoPage("info-page")
}
