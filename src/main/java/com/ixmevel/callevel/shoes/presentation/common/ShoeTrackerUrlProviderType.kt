package com.ixmevel.callevel.shoes.presentation.common

/**
 * Lets callers query shoe tracker links and visibility flags without depending on locale logic.
 */
interface ShoeTrackerUrlProviderType {

    fun showShoeFinder(): Boolean

    fun urlForBrowseShoes(): String

    fun showLearnMoreAboutShoes(): Boolean

    fun urlForLearnMoreAboutShoes(): String

    fun urlForShoeFinder(): String?
}
