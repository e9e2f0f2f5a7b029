/*
 * Drives a debug screen for choosing a loyalty tier and a Go membership override, both stored in
 * user settings. The view's events come in through bindToViewEvents, are routed to a handler, and
 * each handler replies by emitting a ViewModel event on one shared relay. A Created event must
 * come first, since tier changes reuse the tiers cached by that load. Load results are emitted
 * from a coroutine on the provider's IO dispatcher, while the other replies are emitted on the
 * thread that delivers the view event.
 */
package com.ixmevel.callevel.loyalty.presentation.debug

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.preference.settings.UserSettings
import com.google.gson.Gson
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class LoyaltyDebugInfoViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val loyaltyRepository: LoyaltyRepository,
    private val userSettings: UserSettings
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A publish relay keeps no past values, so events emitted before the view subscribes to the
     * returned observable are lost.
     */
    private val eventRelay: PublishRelay<LoyaltyDebugInfoEvents.ViewModel> = PublishRelay.create()
    private val gson = Gson()
    /**
     * Set by the load and read by changeSelectedTier; while it is null, a tier change sends an
     * empty tier list.
     */
    private var loyaltyInfo: LoyaltyInfo? = null
    private var loyaltyGoMembership: LoyaltyGoMembership? = null

    /**
     * Each call adds another subscription to disposables, and these are released only in
     * onCleared.
     */
    fun bindToViewEvents(viewEvents: Observable<LoyaltyDebugInfoEvents.View>): Observable<LoyaltyDebugInfoEvents.ViewModel> {
        subscribeToViewEvents(viewEvents)
        return eventRelay
    }

    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyDebugInfoEvents.View>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { logE("Error in view event subscription", it) }
            )
        )
    }

    private fun processViewEvent(event: LoyaltyDebugInfoEvents.View) {
        when (event) {
            is LoyaltyDebugInfoEvents.View.Created -> loadLoyaltyDebugInfo()
            is LoyaltyDebugInfoEvents.View.TierSelected -> changeSelectedTier(event.tierUuid)
            is LoyaltyDebugInfoEvents.View.LoyaltyGoMembershipChanged -> onLoyaltyGoMembershipChanged(event.loyaltyGoMembership)
        }
    }

    private fun loadLoyaltyDebugInfo() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // The result is cached even when it is null, so a later tier change falls back to an
            // empty list.
            loyaltyInfo = loyaltyRepository.getLoyaltyInfo()
            val info = loyaltyInfo
                ?: run {
                    // Invalid loyalty info, return an error state
                    eventRelay.accept(LoyaltyDebugInfoEvents.ViewModel.Error)
                    return@launch
                }

            // A null info, a null current tier or a null or empty tier list each emit Error and
            // return before settings are touched.
            val tiers = info.tiers ?: emptyList()
            val initialTierUuid = info.currentTierUuid
                ?: run {
                    // Invalid loyalty info, return an error state
                    eventRelay.accept(LoyaltyDebugInfoEvents.ViewModel.Error)
                    return@launch
                }

            if (tiers.isEmpty()) {
                // Invalid loyalty info, return an error state
                eventRelay.accept(LoyaltyDebugInfoEvents.ViewModel.Error)
                return@launch
            }

            // Keep the stored tier if it is still known, otherwise store the current one
            val selectedTierUuid = userSettings.getString(SELECTED_TIER).takeIf { it.isNotEmpty() && tiers.map { it.uuid }.contains(it) }
                ?: initialTierUuid.also {
                    userSettings.setString(SELECTED_TIER, it)
                }

            val membershipJson = userSettings.getString(SELECTED_GO_MEMBERSHIP)
            // A stored JSON override wins over the repository, and an empty string means no
            // override is stored.
            loyaltyGoMembership = if (membershipJson.isNotEmpty()) {
                gson.fromJson(membershipJson, LoyaltyGoMembership::class.java)
            } else {
                loyaltyRepository.getLoyaltyGoMembership()
            }

            eventRelay.accept(
                LoyaltyDebugInfoEvents.ViewModel.UpdateScreen(tiers, selectedTierUuid, loyaltyGoMembership)
            )
        }
    }

    private fun changeSelectedTier(selectedTierUuid: String) {
        // The uuid is saved without checking that it is one of the loaded tiers.
        userSettings.setString(SELECTED_TIER, selectedTierUuid)
        val tiers = loyaltyInfo?.tiers ?: emptyList()

        eventRelay.accept(
            LoyaltyDebugInfoEvents.ViewModel.UpdateScreen(tiers, selectedTierUuid, loyaltyGoMembership)
        )
    }

    private fun onLoyaltyGoMembershipChanged(loyaltyGoMembership: LoyaltyGoMembership?) {
        this.loyaltyGoMembership = loyaltyGoMembership
        // Null removes the key, so the next load falls back to the repository value; in both cases
        // the screen is closed rather than refreshed.
        if (loyaltyGoMembership != null) {
            val membershipJson = gson.toJson(loyaltyGoMembership)
            userSettings.setString(SELECTED_GO_MEMBERSHIP, membershipJson)
        } else {
            userSettings.removeKey(SELECTED_GO_MEMBERSHIP)
        }

        eventRelay.accept(LoyaltyDebugInfoEvents.ViewModel.CloseScreen)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        const val SELECTED_TIER = "SELECTED_TIER"
        const val SELECTED_GO_MEMBERSHIP = "SELECTED_GO_MEMBERSHIP"
    }

}
