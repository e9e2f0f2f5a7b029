/*
 * Lets the user pick one shoe model from the models of a single brand, building on the shared
 * auto-complete search screen logic. loadData looks up the brand by name in the repository and
 * passes its model list to relayModels. relayModels wraps each model, sends the list to the view
 * through the event relay, and then preselects the model whose name matches the one given at
 * construction. The log methods report analytics events, each tagged with the screen location the
 * picker was opened from.
 */
package com.ixmevel.callevel.shoes.presentation.details.model

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchEvent
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.model.ShoeModel
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.jakewharton.rxrelay2.Relay
import io.reactivex.schedulers.Schedulers

class ModelSelectViewModel(
    private val shoesRepository: ShoesRepository,
    private val forBrand: String,
    private val initiallySelectedModel: String,
    isSelectable: Boolean,
    private val eventLogger: EventLogger,
    private val fromLocation : ShoeTrackerConstants.ShoeDetailsLocation
) : AutoCompleteSearchViewModel(isSelectable) {

    companion object {
        private const val TAG = "ModelSelectViewModel"
    }

    /**
     * Ids are given in list order starting at 0, so models [A, B, C] with initiallySelectedModel
     * "B" become ids 0, 1, 2 and B is selected. If several models share that name, the last match
     * wins because toSelect is overwritten. The results are shown before the selection is set.
     */
    private fun relayModels(list: List<ShoeModel>, relay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        var index: Long = 0
        var toSelect: ShoeModelWrapper? = null
        searchResults = list.map {
            val model = ShoeModelWrapper(index++, it)
            if (initiallySelectedModel == it.name) {
                toSelect = model
            }

            model
        }
        showResults(searchResults, relay)
        // When no model name matches, nothing is preselected.
        toSelect?.let { setSelectedResult(it, relay, false) }
    }

    /**
     * The lookup runs on the IO scheduler and there is no observeOn here, so relayModels runs on
     * the emitting thread. An error is only logged, and in that case no results are sent.
     */
    override fun loadData(eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        disposables.add(
            shoesRepository.brandByName(forBrand)
                .map { brand -> brand.models }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    relayModels(it, eventRelay)
                }, {
                    LogUtil.e(TAG, it)
                })
        )
    }

    /**
     * This and the next two methods send the same button event and differ only in the button state
     * and button type they pass.
     */
    override fun logResultSelected() {
        ActionEventNameAndProperties.ShoeSearchModelListButtonPressed(
            ShoeTrackerConstants.ButtonState.SELECTED.state,
            ShoeTrackerConstants.ButtonType.LIST_CELL.type,
            fromLocation.location
        ).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    override fun logResultUnSelected() {
        ActionEventNameAndProperties.ShoeSearchModelListButtonPressed(
            ShoeTrackerConstants.ButtonState.UNSELECTED.state,
            ShoeTrackerConstants.ButtonType.LIST_CELL.type,
            fromLocation.location
        ).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    override fun logViewCancelled() {
        ActionEventNameAndProperties.ShoeSearchModelListButtonPressed(
            ShoeTrackerConstants.ButtonState.NA.state,
            ShoeTrackerConstants.ButtonType.BACK.type,
            fromLocation.location
        ).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Sends the screen-viewed event, which carries only the screen location.
     */
    override fun logViewStarted() {
        ViewEventNameAndProperties.ShoeSearchModelListViewed(
            fromLocation.location
        ).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }
}
