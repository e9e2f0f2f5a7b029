/*
 * Runs the shoe tracker home screen: the view hands its events to bindToViewEvents and gets back a
 * relay, and each event becomes analytics logging, a data load, a shared holder update or a
 * navigation event pushed on that relay. On Started it loads available shoes with their trip
 * stats, sorts and ranks them, pairs them with whether any retired shoes exist, and emits one
 * ShoesState. Started also asks the tooltip manager whether to show the settings tooltip.
 * Subscriptions for view events, tooltip checks and loads are added to one CompositeDisposable
 * that is disposed in onCleared; the shoe sync started on Back is not.
 */
package com.ixmevel.callevel.shoetracker.presentation.home

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoes.presentation.tooltip.home.ShoeTrackerHomeSettingsTooltipManagerType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

public class ShoeTrackerHomeViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger,
    private val settingsBtnTooltipManager: ShoeTrackerHomeSettingsTooltipManagerType
) : ViewModel() {

    companion object {
        private const val TAG_LOG = "ShoeTrackerHomeViewModel"
    }

    /**
     * Collects the view-event, tooltip and data-load subscriptions so that onCleared can dispose
     * them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * buttonType is the string sent as the button property of the home-page button-pressed
     * analytics event.
     */
    public enum class CTA(val buttonType: String) {
        BACK("Back"),
        SETTINGS("Settings"),
        SHOE_PROFILE("Shoe Profile"),
        ADD_SHOES("Add Shoes"),
        RETIRED_SHOES("Retired Shoes")
    }

    public fun bindToViewEvents(
        viewEvents: Observable<ShoeTrackerHomeEvent.View>
    ): Observable<ShoeTrackerHomeEvent.ViewModel> {
        // Each call makes a new PublishRelay, which does not replay, so events emitted before the
        // caller subscribes are lost.
        val eventRelay = PublishRelay.create<ShoeTrackerHomeEvent.ViewModel>()
        // An error from viewEvents ends this subscription after logging, and later view events are
        // then ignored.
        disposables.add(
            viewEvents.subscribe(
                { event -> processViewEvent(event, eventRelay) },
                { throwable -> LogUtil.e(TAG_LOG, "Error in view event subscription", throwable) }
            )
        )
        return eventRelay
    }

    private fun processViewEvent(
        event: ShoeTrackerHomeEvent.View,
        eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>
    ) {
        when (event) {
            is ShoeTrackerHomeEvent.View.Created -> logViewEvent()
            is ShoeTrackerHomeEvent.View.Started -> {
                // Every Started event runs a fresh load and tooltip check, and their subscriptions
                // are added next to earlier ones.
                loadData(eventRelay)
                handleShouldShowSettingsBtnTooltip(eventRelay)
            }
            is ShoeTrackerHomeEvent.View.SelectShoe -> didSelectShoe(event.shoe, eventRelay)
            is ShoeTrackerHomeEvent.View.AddShoes -> didSelectAddShoes(eventRelay)
            is ShoeTrackerHomeEvent.View.RetiredShoes -> didSelectRetiredShoes(eventRelay)
            is ShoeTrackerHomeEvent.View.Back -> didSelectBack(eventRelay)
            is ShoeTrackerHomeEvent.View.Settings -> didSelectSettings(eventRelay)
            is ShoeTrackerHomeEvent.View.SettingsBtnTooltip.Pressed -> settingsBtnTooltipManager.tooltipPressed()
        }
    }

    private fun handleShouldShowSettingsBtnTooltip(
        eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>
    ) {
        disposables.add(
            settingsBtnTooltipManager.shouldShow()
                .subscribe(
                    { shouldShow ->
                        if (shouldShow) {
                            eventRelay.accept(ShoeTrackerHomeEvent.ViewModel.ShowSettingsBtnTooltip)
                        }
                    },
                    { e -> LogUtil.e(TAG_LOG, e) }
                )
        )
    }

    private fun loadData(
        eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>
    ) {
        // A shoe with a null shoeId makes the !! throw, which fails the whole load and is only
        // logged.
        val shoesSingle = shoesRepository.availableShoes()
        // flatMapSingle merges the per-shoe stats lookups as they complete, so the collected order
        // may differ from the repository order; the sort below sets it.
        val statsSingle = shoesSingle.flatMap { shoes ->
            Observable.fromIterable(shoes)
                .flatMapSingle { shoe ->
                    shoesRepository.statsForShoeId(shoe.shoeId!!)
                        .map { shoeTripStats ->
                            ShoeTrackerHomeEvent.ViewModel.ShoeMetaData(
                                shoe, shoeTripStats
                            )
                        }
                }.toList()
        }

        // Newest-created shoes come first; toMutableList allows the reordering below.
        val sortedSingle = statsSingle.map { list ->
            list.sortedWith(ShoeMetaDataCreationDateComparator()).toMutableList()
        }

        // Final order: the running-preferred shoe, then the walking-preferred shoe, then the
        // highest-distance shoe, then the rest by creation date. Example: sorted A(newest, 10 km),
        // B(20 km, walking), C(5 km, running). B is the primary, giving B,A,C. Walking promotion
        // keeps B,A,C, and running promotion gives C,B,A.
        val rankedSingle = sortedSingle.map { list ->
            var primaryModel: ShoeTrackerHomeEvent.ViewModel.ShoeMetaData? = null
            if (list.isNotEmpty()) {
                // get the data object for the shoe with the highest distance for our primary entry
                primaryModel = list[0]
                var maxDistance = list[0].shoeTripStats.totalDistanceInMetersFromAllActivities
                list.drop(1).forEach {
                    val distance = it.shoeTripStats.totalDistanceInMetersFromAllActivities
                    // The strict comparison keeps the earlier, newer shoe on a distance tie.
                    if (maxDistance.compareTo(distance) < 0) {
                        primaryModel = it
                        maxDistance = distance
                    }
                }
            }
            // primaryModel is null only when the list is empty.
            primaryModel?.run {
                // The primary entry stays on top
                list.remove(this)
                list.add(0, this)
            }

            // Promote preferred for walking & running
            list.firstOrNull { it.shoe.isPreferredForWalking }?.also { walkingModel ->
                list.remove(walkingModel)
                list.add(0, walkingModel)
            }
            // Running is promoted last, so it ends up above the walking shoe. A shoe preferred for
            // both is moved twice and stays first.
            list.firstOrNull { it.shoe.isPreferredForRunning }?.also { runningModel ->
                list.remove(runningModel)
                list.add(0, runningModel)
            }


            // return the new contract
            list as List<ShoeTrackerHomeEvent.ViewModel.ShoeMetaData>
        }

        val retiredSingle = shoesRepository.retiredShoes()

        // zipWith emits only after both sources succeed. An error in either drops the whole state
        // and is only logged.
        val combinedSingle = rankedSingle.zipWith(retiredSingle) { ranked, retired ->
            ShoeTrackerHomeEvent.ViewModel.ShoesState(
                ranked, retired.isNotEmpty()
            )
        }

        disposables.add(
            combinedSingle.subscribe(
                { eventRelay.accept(it) },
                { e -> LogUtil.e(TAG_LOG, "Error loading shoes", e) }
            )
        )
    }

    private fun didSelectShoe(shoe: Shoe, eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(CTA.SHOE_PROFILE)
        // The selection is stored in the shared holder before the navigation event goes out.
        shoeTrackerDataHolder.shoeId = shoe.shoeId
        eventRelay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.ShoeProfile)
    }

    private fun didSelectAddShoes(eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(CTA.ADD_SHOES)
        shoeTrackerDataHolder.shoeId = null
        // Clears any selected shoe so the add flow starts from CreateShoeModel.defaultShoe()
        // instead of an earlier shoe.
        shoeTrackerDataHolder.shoeModel = CreateShoeModel.defaultShoe()
        eventRelay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.AddShoes)
    }

    private fun didSelectRetiredShoes(
        eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>
    ) {
        logCTAEvent(CTA.RETIRED_SHOES)
        shoeTrackerDataHolder.shoeId = null
        eventRelay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.RetiredShoes)
    }

    private fun didSelectBack(eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(CTA.BACK)
        // The sync is started but not awaited before Exit is emitted. It is not in disposables, so
        // clearing the ViewModel does not cancel it.
        syncShoes()
        // Exit carries the holder's startedFrom value.
        eventRelay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.Exit(shoeTrackerDataHolder.startedFrom))
    }

    private fun didSelectSettings(eventRelay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(CTA.SETTINGS)
        eventRelay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.Settings)
    }

    private fun syncShoes() {
        // subscribeOn and observeOn both use the io scheduler, so the sync and its log callbacks
        // run off the caller's thread.
        shoesRepository.syncShoes()
            .doOnComplete { LogUtil.d(TAG_LOG, "ShoesSync completed") }
            .doOnError { e -> LogUtil.e(TAG_LOG, "Error in ShoesSync", e) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Unable to sync shoes"))
    }

    override fun onCleared() {
        // Disposing before super stops pending loads and tooltip checks from pushing into relays
        // after clearing.
        disposables.dispose()
        super.onCleared()
    }

    private fun logCTAEvent(cta: CTA) {
        // Builds the analytics event and passes its name and properties to the external logger.
        ActionEventNameAndProperties.ShoeTrackerHomePageButtonPressed(cta.buttonType).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.ShoeTrackerHomePageViewed().also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }
}
