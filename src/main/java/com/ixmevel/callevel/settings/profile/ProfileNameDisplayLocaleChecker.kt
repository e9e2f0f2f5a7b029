package com.ixmevel.callevel.settings.profile

/**
 * provides functionality to check which profile name display format to use for the current locale.
 */
interface ProfileNameDisplayLocaleChecker {
    /**
     * @return true if the current locale requires the order of first name and last name to be flipped.
     */
    fun getDoesLocaleRequireFirstLastNameFlip(): Boolean
}
