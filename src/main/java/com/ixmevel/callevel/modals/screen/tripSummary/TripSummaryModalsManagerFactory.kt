/*
 * Builds the modal manager for the trip summary screen by wrapping four modal managers in a
 * GenericScreenModalsProvider and handing it to GenericScreenModalsManager with
 * ScreenModalsMode.SHOW_FIRST_ONLY. The public newInstance builds the provider first and passes
 * the same activity to both.
 */
package com.ixmevel.callevel.modals.screen.tripSummary

import com.ixmevel.callevel.marketing.messaging.InAppMessageContext
import com.ixmevel.callevel.modals.modal.ModalManager
import com.ixmevel.callevel.modals.modal.iterable.IterableInAppMessageManager
import com.ixmevel.callevel.modals.modal.nps.NPSModalManager
import com.ixmevel.callevel.modals.screen.GenericScreenModalsManager
import com.ixmevel.callevel.modals.screen.GenericScreenModalsProvider
import com.ixmevel.callevel.modals.screen.ScreenModalsMode
import com.ixmevel.callevel.shoes.presentation.discover.DiscoverShoeTrackerManager
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.promo.modal.base.RaceDiscoveryModalManager

class TripSummaryModalsManagerFactory {
    companion object {

        private fun modalsProviderForTripSummary(
            activity: BaseActivity,
            modalsEnabled: Boolean,
            npsSuppressed: Boolean,
            tripId: String?
        ): GenericScreenModalsProvider {
            // The list sets the managers' order: shoe tracker, race discovery, POST_RUN in-app
            // message, then NPS. Only the shoe tracker gets tripId, which may be null. NPS gets
            // modalsEnabled && !npsSuppressed, so modalsEnabled=true with npsSuppressed=true gives
            // false, while the other three follow modalsEnabled alone.
            return GenericScreenModalsProvider.newInstance(listOf<ModalManager>(
                DiscoverShoeTrackerManager.newInstance(activity, tripId, modalsEnabled),
                RaceDiscoveryModalManager.newInstance(activity, modalsEnabled),
                IterableInAppMessageManager.newInstance(activity, InAppMessageContext.POST_RUN, modalsEnabled),
                NPSModalManager.newInstance(activity, modalsEnabled && !npsSuppressed)
            ))
        }

        /**
         * JvmStatic lets Java callers write TripSummaryModalsManagerFactory.newInstance without
         * going through Companion.
         */
        @JvmStatic
        fun newInstance(
            activity: BaseActivity,
            modalsEnabled: Boolean,
            npsSuppressed: Boolean,
            tripId: String?
        ): GenericScreenModalsManager {
            return GenericScreenModalsManager.newInstance(
                activity, modalsProviderForTripSummary(activity, modalsEnabled, npsSuppressed, tripId), ScreenModalsMode.SHOW_FIRST_ONLY
            )
        }
    }
}
