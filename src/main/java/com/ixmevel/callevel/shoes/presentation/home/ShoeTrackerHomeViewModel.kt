/*
 * Turns a stream of screen events into a stream of screen-state and navigation events for the shoe
 * tracker home page. bindToViewEvents subscribes to the view's events and sends each one through
 * processViewEvent to a handler. A handler may log an analytics event, update the shared
 * ShoeTrackerDataHolder and push an event onto the returned relay. A Started event loads the
 * available shoes with their stats, the retired shoe count and the settings tooltip flag. Every
 * subscription except the shoe sync is held in one CompositeDisposable, which onCleared disposes.
 */
package com.ixmevel.callevel.shoes.presentation.home

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.common.ShoeTrackerUrlProviderType
import com.ixmevel.callevel.shoes.presentation.home.ShoeTrackerHomeEvent.View
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoes.presentation.tooltip.home.ShoeTrackerHomeSettingsTooltipManagerType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShoeTrackerHomeViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeTrackerUrlProvider: ShoeTrackerUrlProviderType,
    private val eventLogger: EventLogger,
    private val settingsBtnTooltipManager: ShoeTrackerHomeSettingsTooltipManagerType
) : ViewModel() {

    /**
     * Holds the view-event subscription and every load made on Started, so that onCleared can stop
     * them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * buttonType is the property sent with the button-pressed analytics event, so renaming a label
     * changes the logged value.
     */
    enum class CTA(val buttonType: String) {
        BACK("Back"),
        SETTINGS("Settings"),
        SHOE_PROFILE("Shoe Profile"),
        ADD_SHOES("Add Shoes"),
        RETIRED_SHOES("Retired Shoes"),
        SHOE_FINDER("Shoe Finder")
    }

    private fun didSelectAddShoes(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(cta = CTA.ADD_SHOES)

        // The add flow starts from a default shoe with no id, not from whichever shoe was last
        // selected.
        shoeTrackerDataHolder.shoeId = null
        shoeTrackerDataHolder.shoe = CreateShoeModel.defaultShoe()

        relay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.AddShoes)
    }

    private fun didSelectBack(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(cta = CTA.BACK)

        // The sync runs on the io scheduler and is not awaited, so Exit is emitted right away
        // while the sync continues.
        syncShoes()
        relay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.Exit)
    }

    private fun didSelectRetiredShoes(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(cta = CTA.RETIRED_SHOES)

        // Clearing shoeId keeps the retired shoes screen from picking up the last selected shoe.
        shoeTrackerDataHolder.shoeId = null

        relay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.RetiredShoes)
    }

    private fun didSelectSettings(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(cta = CTA.SETTINGS)

        relay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.Settings)
    }

    private fun didSelectShoe(shoe: Shoe, relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        logCTAEvent(cta = CTA.SHOE_PROFILE)

        // The profile screen reads the selection from the shared holder, so the id must be set
        // before ShoeProfile is emitted.
        shoeTrackerDataHolder.shoeId = shoe.shoeId

        relay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.ShoeProfile)
    }

    private fun didSelectShoeFinder(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        // A null URL means nothing is logged or emitted, so the tap has no effect.
        shoeTrackerUrlProvider.urlForShoeFinder()?.let { url ->
            logCTAEvent(cta = CTA.SHOE_FINDER)

            relay.accept(ShoeTrackerHomeEvent.ViewModel.Navigation.ExternalBrowser(url))
        }
    }

    private fun handleShouldShowSettingsBtnTooltip(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        disposables.add(
            settingsBtnTooltipManager.shouldShow().subscribe({ show ->
                if (show) {
                    // Only a true result emits an event; false emits nothing, and errors are only
                    // logged.
                    relay.accept(ShoeTrackerHomeEvent.ViewModel.ShowSettingsBtnTooltip)
                }
            }) { error ->
                LogUtil.e(TAG, error)
            }
        )
    }

    private fun loadData(relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        // Each list emitted by availableShoes triggers one stats lookup per shoe. The shoe and
        // stats pairs are collected by toList in the order the lookups finish, because
        // flatMapSingle merges them.
        disposables.add(
            shoesRepository.availableShoes().flatMap { shoes ->
                Observable.fromIterable(shoes).flatMapSingle { shoe ->
                    shoesRepository.statsForShoeId(shoe.shoeId).map { stats -> Pair(shoe, stats) }
                }.toList()
            }.map { shoes ->
                // Move the preferred walking shoe, then the preferred running shoe, to the front
                shoes.firstOrNull { it.first.isPreferredForWalking }?.let {
                    shoes.remove(it)
                    // Example: [A, B(walking), C(running)] becomes [B, A, C] after this step and
                    // [C, B, A] after the next, so the running shoe ends up first and the walking
                    // shoe second.
                    shoes.add(0, it)
                }
                shoes.firstOrNull { it.first.isPreferredForRunning }?.let {
                    shoes.remove(it)
                    shoes.add(0, it)
                }
                shoes
            }.map { ShoeTrackerHomeEvent.ViewModel.Shoes(it) }.subscribe({ relay.accept(it) }) { error ->
                LogUtil.e(TAG, error)
            }
        )
        // Only the size of the retired list is sent, as the count shown on the home page.
        disposables.add(
            shoesRepository.retiredShoes().map { ShoeTrackerHomeEvent.ViewModel.RetiredShoes(it.size) }.subscribe({ relay.accept(it) }) { error ->
                LogUtil.e(TAG, error)
            }
        )
        // This is emitted synchronously, so it reaches current subscribers before the asynchronous
        // loads above deliver anything.
        relay.accept(ShoeTrackerHomeEvent.ViewModel.EnableShoeFinder(shoeTrackerUrlProvider.showShoeFinder()))
    }

    private fun logCTAEvent(cta: CTA) {
        val eventNameAndProperties = ActionEventNameAndProperties.ShoeTrackerHomePageButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.ShoeTrackerHomePageViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)

    }

    /**
     * Created only logs the page view, and unlisted events fall through to the empty else branch.
     */
    private fun processViewEvent(view: View, relay: Relay<ShoeTrackerHomeEvent.ViewModel>) {
        when (view) {
            is View.Created -> logViewEvent()
            is View.Started -> {
                // Each Started event adds new subscriptions alongside any earlier ones, because
                // they all go into the same composite.
                loadData(relay)
                handleShouldShowSettingsBtnTooltip(relay)
            }
            is View.SelectShoe -> didSelectShoe(view.shoe, relay)
            is View.AddShoes -> didSelectAddShoes(relay)
            is View.RetiredShoes -> didSelectRetiredShoes(relay)
            is View.ShoeFinder -> didSelectShoeFinder(relay)
            is View.Back -> didSelectBack(relay)
            is View.Settings -> didSelectSettings(relay)
            is View.SettingsBtnTooltip.Pressed -> {
                // The press is passed only to the tooltip manager; nothing is emitted to the view.
                settingsBtnTooltipManager.tooltipPressed()
            }
            else -> {}
        }
    }

    /**
     * Completion and errors are logged on the io thread, and the observer logs its own failure
     * message as well.
     */
    private fun syncShoes() {
        shoesRepository.syncShoes().doOnComplete {
            LogUtil.d(TAG, "ShoesSync completed")
        }.doOnError { error ->
            LogUtil.e(TAG, "Error in ShoesSync", error)
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Unable to sync shoes"))
    }

    fun bindToViewEvents(viewEvents: Observable<View>): Observable<ShoeTrackerHomeEvent.ViewModel> {
        // A PublishRelay does not replay, so events emitted before the caller subscribes to the
        // returned observable are lost.
        val viewModels = PublishRelay.create<ShoeTrackerHomeEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe({ view ->
                processViewEvent(view, viewModels)
            }) { error ->
                LogUtil.e(TAG, "Error in view event subscription", error)
            }
        )
        return viewModels
    }

    override fun onCleared() {
        // This stops the view-event subscription and any pending loads; anything added to a
        // disposed composite is disposed immediately.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ShoeTrackerHomeViewModel"
    }
}
