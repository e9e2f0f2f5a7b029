/*
 * Turns a stream of view events into a stream of view-model events for the loyalty membership
 * screen. bindToViewEvents subscribes to the view's events, routes each through processViewEvent,
 * and returns the relay that carries results back. A Created event loads loyalty info on the IO
 * dispatcher, stores it in loyaltyInfo and emits either a built screen state or Error. Click
 * events are logged first; the card, dashboard and info clicks then read the stored loyaltyInfo,
 * add utm_content to a URL, pass it through the SSO provider and emit RedirectToWeb. Before
 * loading finishes, clicks are only logged.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.api.sso.SsoAuthUrlProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.coroutines.DispatchProvider
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.preference.settings.UserSettings
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class LoyaltyMembershipViewModel(
    private val dispatchProvider: DispatchProvider,
    private val ssoAuthUrlProvider: SsoAuthUrlProvider,
    private val loyaltyRepository: LoyaltyRepository,
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Written only by loadLoyaltyInfo and read by the redirect handlers, which do nothing beyond
     * logging while it is null.
     */
    private var loyaltyInfo: LoyaltyInfo? = null
    /**
     * Holds the view-event subscription so onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no replay, so anything emitted before the view subscribes is lost. It
     * also never terminates, so failures reach the view as the Error event.
     */
    private val eventRelay = PublishRelay.create<LoyaltyMembershipEvent.ViewModel>()

    /**
     * A null tier or a null benefits list yields an empty list. Otherwise items are ordered by
     * ascending position before mapping, e.g. positions 3, 1, 2 come out as 1, 2, 3.
     */
    private fun abstractBenefitsList(loyaltyTier: LoyaltyTier?): List<LoyaltyMembershipBenefits> {
        return loyaltyTier?.benefits
            ?.sortedBy { it.position }
            ?.map { benefitsItem ->
                LoyaltyMembershipBenefits(
                    icon = benefitsItem.imageUrl,
                    name = benefitsItem.title,
                    note = benefitsItem.description
                )
            }
            ?: emptyList()
    }

    /**
     * Same ordering and null handling as the benefits list, but each reward keeps only its icon
     * and title.
     */
    private fun abstractEarnRewardsList(loyaltyTier: LoyaltyTier?): List<LoyaltyMembershipRewards> {
        return loyaltyTier?.pointsEarningActions
            ?.sortedBy { it.position }
            ?.map { rewardItem ->
                LoyaltyMembershipRewards(
                    icon = rewardItem.imageUrl,
                    name = rewardItem.title
                )
            }
            ?: emptyList()
    }

    /**
     * `== true` turns a null flag into false. The tiers are sorted by ascending pointsLow
     * independently of the current tier, and fullName falls back to an empty string when the
     * "name" setting is absent.
     */
    private fun abstractLoyaltyMembershipState(loyaltyInfo: LoyaltyInfo): LoyaltyMembershipState {
        val loyaltyTier = abstractLoyaltyTier(loyaltyInfo)

        return LoyaltyMembershipState(
            showTier = loyaltyInfo.showTier == true,
            showPoints = loyaltyInfo.showPoints == true,
            earnRewardsSectionDescription = loyaltyInfo.earnRewardsSectionDescription.orEmpty(),
            currentTier = loyaltyTier,
            fullName = userSettings.getString("name", ""),
            tiers = loyaltyInfo.tiers.orEmpty().sortedBy { it.pointsLow },
            pointEarningActions = abstractEarnRewardsList(loyaltyTier),
            benefits = abstractBenefitsList(loyaltyTier)
        )
    }

    /**
     * Returns the first tier whose uuid equals currentTierUuid, or null if tiers is null or
     * nothing matches.
     */
    private fun abstractLoyaltyTier(loyaltyInfo: LoyaltyInfo): LoyaltyTier? {
        return loyaltyInfo.tiers?.find { loyaltyTierItem ->
            loyaltyTierItem.uuid == loyaltyInfo.currentTierUuid
        }
    }

    // Fills in the utm_content value only when the url ends with an empty utm_content parameter
    private fun addUtmContent(url: String, utmContent: LoyaltyMembershipUtmContent) =
        if (url.endsWith("&utm_content=", ignoreCase = true)) {
            // The match ignores case, so a URL ending in "&UTM_CONTENT=" is also completed. Any
            // other URL, including one with utm_content already set, is returned unchanged.
            url + utmContent.value
        } else {
            url
        }

    private fun loadLoyaltyInfo() {
        // The relay emits on this background thread, so subscribers receive the result there
        // unless they switch threads themselves.
        viewModelScope.launch(dispatchProvider.ioDispatcher) {
            // A null repository result is stored as null and mapped to the Error event below.
            loyaltyInfo = loyaltyRepository.getLoyaltyInfo()
            val state = loyaltyInfo
                ?.let { loyaltyMembershipInfo ->
                    LoyaltyMembershipEvent.ViewModel.LoyaltyInfoLoaded(
                        membershipState = abstractLoyaltyMembershipState(
                            loyaltyInfo = loyaltyMembershipInfo
                        )
                    )
                }
                ?: LoyaltyMembershipEvent.ViewModel.Error

            eventRelay.accept(state)
        }
    }

    private fun logButtonClickEvent(buttonType: LoyaltyMembershipButtonType) {
        // The button type's string is the only property attached to the pressed-button event.
        val event: EventNameAndProperties = ActionEventNameAndProperties.OneAsicsMembershipScreenButtonPressed(
            buttonType.buttonType
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun onBenefitInfoClicked() {
        logButtonClickEvent(LoyaltyMembershipButtonType.BenefitsInfoButton)

        // Logging happens before this check, so a click with no loaded info or no URL is still
        // recorded.
        loyaltyInfo?.programInfoUrl?.let { programInfoUrl ->
            viewModelScope.launch(dispatchProvider.ioDispatcher) {
                val urlWithUtmContent = addUtmContent(programInfoUrl, LoyaltyMembershipUtmContent.InfoPage)
                // Suspends until the SSO-wrapped URL is available, then emits it for the view to
                // open.
                val redirectUrl = ssoAuthUrlProvider.getSsoAuthUrlSuspend(urlWithUtmContent)
                eventRelay.accept(LoyaltyMembershipEvent.ViewModel.RedirectToWeb(redirectUrl))
            }
        }
    }

    /**
     * Benefit and reward item clicks are only logged; they trigger no navigation.
     */
    private fun onBenefitItemClicked() {
        logButtonClickEvent(LoyaltyMembershipButtonType.Benefit)
    }

    private fun onMembershipCardClicked() {
        logButtonClickEvent(LoyaltyMembershipButtonType.OneASICSCard)

        // The card and the floating button both open dashboardUrl. They differ only in the logged
        // button type and the utm_content value.
        loyaltyInfo?.dashboardUrl?.let { dashboardUrl ->
            viewModelScope.launch(dispatchProvider.ioDispatcher) {
                val urlWithUtmContent = addUtmContent(dashboardUrl, LoyaltyMembershipUtmContent.MemberCard)
                val redirectUrl = ssoAuthUrlProvider.getSsoAuthUrlSuspend(urlWithUtmContent)
                eventRelay.accept(LoyaltyMembershipEvent.ViewModel.RedirectToWeb(redirectUrl))
            }
        }
    }

    private fun onMyOneAsicsDashboardBtnClicked() {
        logButtonClickEvent(LoyaltyMembershipButtonType.FloatingCTAButton)

        loyaltyInfo?.dashboardUrl?.let { dashboardUrl ->
            viewModelScope.launch(dispatchProvider.ioDispatcher) {
                val urlWithUtmContent = addUtmContent(dashboardUrl, LoyaltyMembershipUtmContent.CtaButton)
                val redirectUrl = ssoAuthUrlProvider.getSsoAuthUrlSuspend(urlWithUtmContent)
                eventRelay.accept(LoyaltyMembershipEvent.ViewModel.RedirectToWeb(redirectUrl))
            }
        }
    }

    private fun onRewardItemClicked() {
        logButtonClickEvent(LoyaltyMembershipButtonType.Reward)
    }

    private fun onScreenViewed() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.OneAsicsMembershipScreenViewed()

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(event: LoyaltyMembershipEvent.View) {
        // Created starts the load and Resumed logs a screen view, so each resume logs again.
        when (event) {
            LoyaltyMembershipEvent.View.Created -> loadLoyaltyInfo()
            LoyaltyMembershipEvent.View.Resumed -> onScreenViewed()
            LoyaltyMembershipEvent.View.OnBenefitInfoClicked -> onBenefitInfoClicked()
            LoyaltyMembershipEvent.View.OnMembershipCardClicked -> onMembershipCardClicked()
            LoyaltyMembershipEvent.View.OnMyDashboardButtonClicked -> onMyOneAsicsDashboardBtnClicked()
            LoyaltyMembershipEvent.View.OnLoyaltyMembershipBenefitItemClicked -> onBenefitItemClicked()
            LoyaltyMembershipEvent.View.OnLoyaltyMembershipRewardItemClicked -> onRewardItemClicked()
            else -> {
                // Other view events are ignored
            }
        }
    }

    /**
     * An error from the view stream is logged, and under Rx rules it ends this subscription, so
     * later view events are no longer processed.
     */
    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyMembershipEvent.View>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { logE("Error in view event subscription", it) }
            )
        )
    }

    /**
     * Each call adds another subscription, so binding twice would handle every view event twice.
     * The view-event subscription starts before the caller subscribes to the returned relay.
     */
    fun bindToViewEvents(viewEvents: Observable<LoyaltyMembershipEvent.View>): Observable<LoyaltyMembershipEvent.ViewModel> {
        subscribeToViewEvents(viewEvents)

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the view-event subscription. Coroutines in viewModelScope are cancelled by the
        // ViewModel base class.
        disposables.clear()
    }
}
