/*
 * Backs the loyalty "earn points" screen by turning view events into view-model events.
 * bindToViewEvents subscribes to the view's stream and routes each event through processViewEvent.
 * Created starts a background load from the repository. The load picks the member's current tier,
 * groups that tier's actions by points and sends the result as LoyaltyPointsInfoLoaded, or sends
 * Error. Clicks and resumes log analytics events, and the more-information click waits for the
 * loaded info and resolves an SSO URL. Everything goes out over one PublishRelay, which keeps
 * nothing for late subscribers.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.api.sso.SsoAuthUrlProvider
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningAction
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.text.NumberFormat

import kotlinx.coroutines.launch

internal class LoyaltyPointEarningActionsViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val loyaltyRepository: LoyaltyRepository,
    private val ssoAuthUrlProvider: SsoAuthUrlProvider,
    private val numberFormat: NumberFormat,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Null until the load finishes, so more-information clicks do nothing before then.
     */
    private var loyaltyInfo: LoyaltyInfo? = null

    /**
     * Holds only the view-event subscription, which is released in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Shared output stream; loads and URL lookups accept into it from the IO dispatcher.
     */
    private val eventRelay = PublishRelay.create<LoyaltyPointEarningActionsEvents.ViewModel>()

    /**
     * Sorts by position and maps to name and icon, then drops equal entries, so two actions with
     * the same title and image show once. A null list yields an empty list.
     */
    private fun earnRewardsList(pointsList: List<LoyaltyPointEarningAction>?) =
        pointsList
            ?.sortedBy { it.position }
            ?.map { loyaltyPointAction ->

                LoyaltyMembershipRewards(
                    icon = loyaltyPointAction.imageUrl,
                    name = loyaltyPointAction.title
                )
            }
            ?.distinct()
            .orElse { emptyList() }

    /**
     * Takes the first tier whose uuid matches; it is null when tiers is null or nothing matches.
     */
    private fun getCurrentTier(
        loyaltyInfo: LoyaltyInfo
    ) = loyaltyInfo.tiers?.find { it.uuid == loyaltyInfo.currentTierUuid }

    /**
     * Sorting first makes groupBy's keys come out in ascending order. Null points sort before any
     * number, so for points 50, null and 10 the keys are 0, 10 and 50; an explicit 0 merges with
     * the nulls.
     */
    private fun getLoyaltyPointEarningActions(
        pointsActionList: List<LoyaltyPointEarningAction>
    ): Map<Int, List<LoyaltyPointEarningAction>> {

        // Actions without points are grouped under 0
        return pointsActionList
            .sortedBy { it.points }
            .groupBy { loyaltyPointEarningAction ->
                loyaltyPointEarningAction.points ?: 0
            }
    }

    private fun loadLoyaltyInfo() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Assigned on the IO dispatcher; from here on the more-information click has a URL to
            // use.
            loyaltyInfo = loyaltyRepository.getLoyaltyInfo()

            // The inner let yields null when no tier matches, so both a missing info and a missing
            // tier reach the fallback below.
            loyaltyInfo?.let { info ->
                getCurrentTier(info)?.let { tier ->

                    val pointEarningActions = getLoyaltyPointEarningActions(tier.pointsEarningActions)

                    eventRelay.accept(
                        LoyaltyPointEarningActionsEvents.ViewModel.LoyaltyPointsInfoLoaded(
                            description = info.earnRewardsSectionDescription.orEmpty(),
                            loyaltyMembershipRewards = loadPointEarningActionsList(pointEarningActions)
                        )
                    )
                }
            }.orElse {
                // No loyalty info or no current tier found
                eventRelay.accept(LoyaltyPointEarningActionsEvents.ViewModel.Error)
            }
        }
    }

    /**
     * Keeps the map's ascending key order. The injected NumberFormat decides the display text,
     * e.g. 1500 becomes "1,500" under a US-locale instance.
     */
    private fun loadPointEarningActionsList(
        points: Map<Int, List<LoyaltyPointEarningAction>>
    ) = points.keys.map { point ->
        LoyaltyPointEarningActionsStates(
            points = point,
            formattedPoints = numberFormat.format(point),
            pointEarningActions = earnRewardsList(points[point])
        )
    }

    private fun logButtonClickEvent(
        buttonType: LoyaltyPointEarningActionsButtonType
    ) {
        ActionEventNameAndProperties
            .OneasicsEarnPointsScreenButtonPressed(
                buttonType = buttonType.buttonType
            ).let {
                eventLogger.logEventExternal(it.name, it.properties)
            }
    }

    /**
     * Back always finishes the activity, whether or not the info has loaded.
     */
    private fun onBackClicked() {
        eventRelay.accept(LoyaltyPointEarningActionsEvents.ViewModel.FinishActivity)
    }

    /**
     * The click is logged even when nothing happens afterwards. Each click launches its own
     * lookup, so repeated clicks can emit several redirects.
     */
    private fun onMoreInformationClicked() {
        logButtonClickEvent(LoyaltyPointEarningActionsButtonType.MoreInformation)
        loyaltyInfo?.programInfoUrl?.let { programInfoUrl ->
            viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                val infoUrl = ssoAuthUrlProvider.getSsoAuthUrlSuspend(programInfoUrl)
                eventRelay.accept(LoyaltyPointEarningActionsEvents.ViewModel.RedirectToWeb(infoUrl))
            }
        }
    }

    /**
     * Runs on every Resumed, so each return to the screen logs another view.
     */
    private fun onScreenViewed() {
        ViewEventNameAndProperties
            .OneasicsEarnPointsScreenViewed()
            .let {
                eventLogger.logEventExternal(it.name, it.properties)
            }
    }

    private fun processViewEvent(event: LoyaltyPointEarningActionsEvents.View) {
        when (event) {
            is LoyaltyPointEarningActionsEvents.View.Created -> loadLoyaltyInfo()
            is LoyaltyPointEarningActionsEvents.View.Resumed -> onScreenViewed()
            is LoyaltyPointEarningActionsEvents.View.OnBackClicked -> onBackClicked()
            is LoyaltyPointEarningActionsEvents.View.OnMoreInformationClicked -> onMoreInformationClicked()
        }
    }

    /**
     * Per the RxJava contract, an error ends this subscription, so later view events go
     * unprocessed.
     */
    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyPointEarningActionsEvents.View>) {
        disposables.add(
            viewEvents.subscribe({ processViewEvent(it) }, { logE("Error in view event subscription", it) })
        )
    }

    /**
     * Returns the relay itself, which the caller subscribes to for the screen's events.
     */
    fun bindToViewEvents(viewEvents: Observable<LoyaltyPointEarningActionsEvents.View>): Observable<LoyaltyPointEarningActionsEvents.ViewModel> {
        subscribeToViewEvents(viewEvents)
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()

        // Coroutines need no handling here because viewModelScope is cancelled when the ViewModel
        // is cleared.
        disposables.clear()
    }
}
