package com.ixmevel.callevel.loyalty.utils

/**
 * Which part of the app a loyalty link was opened from, as its utm_content value.
 */
enum class LoyaltyUtmContent(val value: String) {
    CtaButton("cta-button"),
    MemberCard("member-card"),
    InfoPage("info-page");

    companion object {
        /**
         * Fills in the utm_content value only when the url ends with an empty utm_content
         * parameter; any other url is returned unchanged.
         */
        fun addUtmContent(url: String, utmContent: LoyaltyUtmContent): String =
            if (url.endsWith("&utm_content=", ignoreCase = true)) url + utmContent.value else url
    }
}
