/*
 * Loads every shoe brand from the repository off the main thread, wraps each one as a
 * ShoeBrandWrapper keyed by its list position, and hands the list to the inherited search view
 * model to show through the event relay. The brand whose name equals initiallySelectedBrand is
 * then marked as the selected result. The four log overrides report selection, deselection, the
 * back button and the view opening as analytics events, each carrying fromLocation.
 */
package com.ixmevel.callevel.shoes.presentation.details.brand

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchEvent
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.model.ShoeBrand
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.jakewharton.rxrelay2.Relay
import io.reactivex.schedulers.Schedulers

class BrandSelectViewModel constructor(
    private val shoesRepository: ShoesRepository,
    private val initiallySelectedBrand: String,
    singleSelect: Boolean,
    private val eventLogger: EventLogger,
    private val fromLocation: ShoeTrackerConstants.ShoeDetailsLocation
) : AutoCompleteSearchViewModel(singleSelect) {

    companion object {
        private const val TAG = "BrandSelectViewModel"
    }

    /**
     * Ids come from list order, so brands [A, B] get ids 0 and 1, and with initiallySelectedBrand
     * equal to "B", wrapper 1 is selected. If two brands share that name, the later one wins. With
     * no match or an empty list, nothing is selected.
     */
    private fun relayBrands(brands: List<ShoeBrand>, relay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        var selectedWrapper: ShoeBrandWrapper? = null
        val shoeBrandWrappers = brands.mapIndexed { index, brand ->
            ShoeBrandWrapper(index.toLong(), brand).also {
                if (initiallySelectedBrand == brand.name) {
                    selectedWrapper = it
                }
            }
        }
        // searchResults is stored before showResults so the shown list and the stored results
        // match, and the initial selection is applied only after the list has been shown.
        this.searchResults = shoeBrandWrappers
        this.showResults(searchResults, relay)
        selectedWrapper?.let {
            this.setSelectedResult(it, relay, false)
        }
    }

    override fun loadData(eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        // The subscription is kept in disposables. No observeOn is applied, so relayBrands runs on
        // whatever thread the repository emits on. A failure is only logged, and no results are
        // relayed.
        disposables.add(shoesRepository.allBrands()
            .subscribeOn(Schedulers.io())
            .subscribe({ brands ->
                relayBrands(brands, eventRelay)
            }, { error ->
                LogUtil.e(TAG, error)
            }))
    }

    override fun logResultSelected() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ShoeSearchBrandListButtonPressed(
            state = ShoeTrackerConstants.ButtonState.SELECTED.state,
            buttonType = ShoeTrackerConstants.ButtonType.LIST_CELL.type,
            fromLocation.location,
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun logResultUnSelected() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ShoeSearchBrandListButtonPressed(
            state = ShoeTrackerConstants.ButtonState.UNSELECTED.state,
            buttonType = ShoeTrackerConstants.ButtonType.LIST_CELL.type,
            fromLocation.location,
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Cancel reuses the list-button event with state NA and button type BACK instead of LIST_CELL.
     */
    override fun logViewCancelled() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ShoeSearchBrandListButtonPressed(
            state = ShoeTrackerConstants.ButtonState.NA.state,
            buttonType = ShoeTrackerConstants.ButtonType.BACK.type,
            fromLocation.location,
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun logViewStarted() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.ShoeSearchBrandListViewed(fromLocation.location)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
