package com.ixmevel.callevel.trips.completetrip.modals

import android.os.Bundle

/**
 * A sealed class representing the possible outcomes from a PostTripModal. The default result will be that we "continue
 * processing". We only care about any result outside of that. Currently that can be:
 *
 * * A modal intent that launches some sort of modal activity (ie: The Personal Summary Activity modal).
 * * A NavItem intent - that can be part of a modal interaction.
 */
sealed class PostTripModalResult {

    /**
     * A PostTripModalResult that signals we should continue processing as usual - we know that a modal result has been
     * processed, we just want to proceed with any additional post trip processing.
     */
    object ContinueProcessing : PostTripModalResult()

    /**
     * A ModalIntercept is one in which some sort of activity is launched (ie: a trip
     * summary modal or something similar) and its result is awaited before continuing on with
     * processing.
     */

    class ModalIntercept(val modalIntentInfo: ModalIntentInfo) : PostTripModalResult() {
        /**
         * Equality depends only on modalIntentInfo and its own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ModalIntercept) return false

            if (modalIntentInfo != other.modalIntentInfo) return false

            return true
        }

        /**
         * This matches equals: intercepts with equal modalIntentInfo hash the same.
         */
        override fun hashCode(): Int {
            return modalIntentInfo.hashCode()
        }

        override fun toString(): String {
            return "ModalIntercept(modalIntentInfo=$modalIntentInfo)"
        }
    }

    /**
     * A NavItemIntercept is a result that would cause the user to exit the currently displayed activity and show a
     * completely new screen/fragment to the user.
     *
     * @param navItem The NavItem that should be loaded.
     */
    class NavItemIntercept(val navItem: String, val extras: Bundle? = null) : PostTripModalResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavItemIntercept) return false

            if (navItem != other.navItem) return false
            // Bundle does not override equals, so extras are compared by reference. Two intercepts
            // with separate but identical bundles are not equal.
            if (extras != other.extras) return false

            return true
        }

        override fun hashCode(): Int {
            var result = navItem.hashCode()
            // This uses the usual 31-multiplier combine. Null extras add 0, so an intercept with
            // no extras hashes to 31 * navItem.hashCode().
            result = 31 * result + (extras?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "NavItemIntercept(navItem=$navItem, extras=$extras)"
        }
    }

}
