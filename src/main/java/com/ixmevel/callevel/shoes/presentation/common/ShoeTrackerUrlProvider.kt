/*
 * Builds shop and article links for the shoe tracker and decides whether to show them. The shoe
 * finder depends on the stored user country and the app language, while the learn-more option
 * depends on the language alone. The browse and learn-more URLs are fixed strings.
 */
package com.ixmevel.callevel.shoes.presentation.common

import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.RKPreferenceManager

class ShoeTrackerUrlProvider(
    private val preferences: RKPreferenceManager,
    private val localeProvider: LocaleProvider
) : ShoeTrackerUrlProviderType {

    /**
     * Returns null when the country has no entry, and showShoeFinder relies on that null.
     */
    override fun urlForShoeFinder(): String? {
        val deviceCountry = preferences.userCountry
        val language = localeProvider.getAppLocale().language
        val isEnglish = language == "en"
        val isFrench = language == "fr"

        // Example: country "BE" with language "fr" gives "be/fr-be", "en" gives "be/en-be", and
        // "de" falls through to "be/nl-be". An unlisted country such as "CH" gives null, so the
        // method returns early.
        val shoeFinderPath = when (deviceCountry) {
            "AT" -> if (isEnglish) "at/en-at" else "at/de-at"
            "BE" -> if (isFrench) "be/fr-be" else if (isEnglish) "be/en-be" else "be/nl-be"
            "DE" -> if (isEnglish) "de/en-de" else "de/de-de"
            "DK" -> "dk/en-dk"
            "ES" -> if (isEnglish) "es/en-es" else "es/es-es"
            "FI" -> "fi/en-fi"
            "FR" -> if (isEnglish) "fr/en-fr" else "fr/fr-fr"
            "GB" -> "gb/en-gb"
            "IE" -> "ie/en-ie"
            "IT" -> if (isEnglish) "it/en-it" else "it/it-it"
            "JP" -> "jp/ja-jp"
            "NL" -> if (isEnglish) "nl/en-nl" else "nl/nl-nl"
            "PL" -> "pl/pl-pl"
            "PT" -> "pt/pt-pt"
            "SE" -> "se/en-se"
            "US" -> "us/en-us"
            else -> null
        } ?: return null

        // The chosen path fills the single %s slot. The query parameters are the same for every
        // country.
        return String.format(
            "https://www.shoebrand.example/%s/shoe-finder/?utm_source=fitapp&utm_medium=referral&utm_campaign=2021-shoetracker", shoeFinderPath
        )
    }

    /**
     * True only when the country matched a path, because a matched path never yields an empty URL.
     */
    override fun showShoeFinder(): Boolean = urlForShoeFinder().isNullOrEmpty().not()

    override fun urlForBrowseShoes(): String = "https://shoebrand.example/geo/?utm_source=fitapp&utm_medium=referral&utm_campaign=2021-shoetracker-retired-profile&utm_content=browse-cta"

    /**
     * Compares the app locale's language code with exact lowercase matches, so region variants of
     * those languages still qualify.
     */
    override fun showLearnMoreAboutShoes(): Boolean {
        val deviceLocale = localeProvider.getAppLocale()
        val language: String? = deviceLocale.language

        return when (language) {
            "de", "en", "nl", "sv" -> true
            else -> false
        }
    }

    override fun urlForLearnMoreAboutShoes(): String = "https://fitapp.example/cms/start-running/anatomy-of-a-running-shoe-heres-what-all-those-technical-terms-actually-mean/?utm_source=in_app&utm_medium=app&utm_campaign=shoe_tracker&utm_content=shoe_tracker"
}
