package com.ixmevel.callevel.runningpacks.intro

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.runningpacks.MyFirst5KImmutableRunningPack
import io.reactivex.Single

/**
 * One presenter and one navigator are built per fragment; the navigator decides where each outcome
 * leads.
 */
interface RunningPackIntroContract {
    /**
     * This presenter should be considered the entry point of the feature.
     */
    interface Presenter {
        /**
         * Fetch the information of the running pack being displayed.
         */
        fun fetchRunningPackInfo()

        /**
         * Called when a user's enrollment into the running pack has been accepted.
         */
        fun packEnrollmentAccepted()

        /**
         * Called when a user's enrollment into the running pack has been rejected.
         */
        fun packEnrollmentRejected()

        /**
         * Perform event logging
         */

         fun logNavigationEvent(prop16Value: String, name: String, description: String, elementInteraction: String)
    }

    interface View {
        /**
         * Set the visibility state of the loading spinner.
         * @param visibility One of [android.view.View.VISIBLE] [android.view.View.GONE]
         */
        fun setLoadingSpinnerVisibility(visibility: Int)

        /**
         * Set the text description of the pack.
         */
        fun setPackDescription(packDescription: String)

        /**
         * Set the image of the pack.
         */
        fun setPackTitleImage(@DrawableRes imageResId: Int)

        /**
         * Set the background image
         */
        fun setBackgroundImage(@DrawableRes imageResId: Int)
    }

    /**
     * Model represents the data and business logic associated with the running pack
     * intro screen.
     */
    interface Model {
        /**
         * The fetched pack is cached so a later enrollment update can reuse it.
         */
        fun fetchRunningPackInfo(): Single<MyFirst5KImmutableRunningPack>
        /**
         * Works before any fetch has completed by fetching the pack itself.
         */
        fun updatePackEnrollmentPreference(isEnrolled: Boolean)
    }

    /**
     * Implementor is responsible for navigating the user to the correct target
     * associated with the method triggering this abstraction (e.g., Onboarding, Deep Link, Left Nav).
     */
    interface Navigator {
        /**
         * Called from the fragment's onCreateView, before the pack info is fetched.
         */
        fun initialize()
        fun onPackEnrollmentAccepted()
        fun onPackEnrollmentRejected()
        /**
         * Each pack screen ends in exactly one of accepted, rejected or fetch error.
         */
        fun onPackFetchError()
        /**
         * Informational only; the fragment picks the navigator from the "From" argument, not from
         * this value.
         */
        val name: String
    }

    /**
     * Implementor is responsible for holding the fragment and implementing the actions that can take place during navigation.
     */
    interface NavigatorHolder {
        fun navigateToStartScreen(selectedNavItem: String)
        fun navigateToRunningPackStart()
        fun dismissView()
    }
}
