/*
 * Presents the user's email preferences. It checks connectivity, fetches the settings away from
 * the main flow, and hands the result or an error to the view as switch states. Saving is handed
 * back to the caller as a Completable and is not subscribed here. Toggling the shoe-tracker
 * notification only sends an analytics event tagged with the email channel.
 */
package com.ixmevel.callevel.settings

import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.ixmevel.callevel.marketing.messaging.mail.EmailManagerInterface
import io.reactivex.Completable
import io.reactivex.Scheduler

/**
 * This class serves as the manage email presenter.
 */
open class ManageEmailPresenter(
    private val emailManager: EmailManagerInterface,
    private val emailFragment: ManageEmailView,
    private val connectivityManager: ConnectivityChecker,
    private val processScheduler: Scheduler,
    private val androidScheduler: Scheduler,
    private val eventLogger: EventLogger
) {
    fun getEmailSettings() {
        // With no connection no request is made, and the view gets handleNoInternet instead of an
        // error message.
        if (connectivityManager.hasInternet) {
            // Work is subscribed on processScheduler and results are delivered on
            // androidScheduler, so the view callbacks below run on androidScheduler.
            val emailObservable = emailManager.getEmailSettings().subscribeOn(processScheduler).observeOn(androidScheduler)
            emailObservable.subscribe({
                emailResp ->
                updateUIOnEmailResponse(emailResp)
            }, {
                // Any failure of the fetch lands here. The error itself is neither passed to the
                // view nor logged.
                emailFragment.showErrorMessage()
            })
        } else {
            emailFragment.handleNoInternet()
        }
    }

    fun onShoeTrackerNotificationToggled() {
        logShoeTrackerNotificationToggled()
    }

    private fun logShoeTrackerNotificationToggled() {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.ShoeTrackerNotificationsToggled(
                "Email",
                "Main Settings Menu"
            )
        // Sends the event with channel "Email" and source "Main Settings Menu". The toggle changes
        // nothing else here.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    fun setEmailSettings(
        awardsMilestonesCommentsLikesReposts: Boolean,
        callevelNewsSpecialOffers: Boolean,
        promotionalCommunications: Boolean,
        marketingMessages: Boolean,
        paceNewsSpecialOffers: Boolean,
        emailMessageFromCoachsAndFollowers: Boolean,
        mobileAppPromotions: Boolean,
        consumerProductPromotions: Boolean,
        promotionalPartnersProducts: Boolean
    ): Completable {
        // Nothing is sent until the caller subscribes to the returned Completable. Arguments are
        // forwarded by position, so their order must match the manager's parameter order.
        return emailManager.setEmailSettings(awardsMilestonesCommentsLikesReposts, callevelNewsSpecialOffers, promotionalCommunications,
                marketingMessages, paceNewsSpecialOffers, emailMessageFromCoachsAndFollowers, mobileAppPromotions, consumerProductPromotions, promotionalPartnersProducts)
    }

    /**
     * This method is called in the getEmailSettings subscribe() call.
     *
     * If a response is found on a get call, all of the fragment objects are loaded.
     *
     * @param emailResp the get call receives response body
     */
    fun updateUIOnEmailResponse(emailResp: EmailSettingsDTO) {
        emailFragment.setSwitchesFromUserEmailPrefs(emailResp)
    }
}
