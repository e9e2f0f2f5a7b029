/*
 * Loads every shoe color from the repository off the main thread, wraps each one with its list
 * position as id and a display label, and hands the list to the inherited search view model to
 * show through the event relay. The color whose id equals initiallySelectedColor is then marked as
 * selected, so matching uses the id and not the shown label. Labels come from
 * shoeTrackerCommonUtils. The log overrides send analytics events for selection, deselection, back
 * and view start, each tagged with fromLocation.
 */
package com.ixmevel.callevel.shoes.presentation.details.color

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchEvent
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeColor
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.jakewharton.rxrelay2.Relay
import io.reactivex.schedulers.Schedulers

class ColorSelectViewModel constructor(
    private val shoesRepository: ShoesRepository,
    private val initiallySelectedColor: String,
    private val shoeTrackerCommonUtils: ShoeTrackerUtils.Common,
    singleSelect: Boolean,
    private val eventLogger: EventLogger,
    private val fromLocation: ShoeTrackerConstants.ShoeDetailsLocation
) : AutoCompleteSearchViewModel(singleSelect) {

    companion object {
        private const val TAG = "ColorSelectViewModel"
    }

    /**
     * Colors [c0, c1] get ids 0 and 1, and with initiallySelectedColor equal to c1.id, wrapper 1
     * is selected. On duplicate ids the later match wins. An empty list or no match selects
     * nothing.
     */
    private fun relayColors(shoeColors: List<ShoeColor>, relay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        var selectedWrapper: ShoeColorWrapper? = null
        val shoeColorsWrapper = shoeColors.mapIndexed { index, color ->
            ShoeColorWrapper(index.toLong(), color, colorNameOrGenericName(color)).also {
                if (initiallySelectedColor == color.id) {
                    selectedWrapper = it
                }
            }
        }
        // Results are stored before being shown, and the initial selection is applied only once
        // the list has been relayed.
        this.searchResults = shoeColorsWrapper

        this.showResults(searchResults, relay)
        selectedWrapper?.let {
            this.setSelectedResult(it, relay, false)
        }
    }

    /**
     * When no localized string exists for the id, the raw id becomes the label, so a color with id
     * "x" and no localization is shown as "x".
     */
    private fun colorNameOrGenericName(shoeColor: ShoeColor): String =
        shoeTrackerCommonUtils.localizedStringFromColorId(shoeColor.id)
            ?: shoeColor.id

    override fun loadData(eventRelay: Relay<AutoCompleteSearchEvent.ViewModel>) {
        // No observeOn is applied, so relayColors runs on the thread the repository emits on.
        // Errors are only logged, and no results are relayed.
        disposables.add(shoesRepository.allColors()
            .subscribeOn(Schedulers.io())
            .subscribe({ colors ->
                relayColors(colors, eventRelay)
            }, { error ->
                LogUtil.e(TAG, error)
            }))
    }

    override fun logResultSelected() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ShoeSearchColorListButtonPressed(
            state = ShoeTrackerConstants.ButtonState.SELECTED.state,
            buttonType = ShoeTrackerConstants.ButtonType.LIST_CELL.type,
            fromLocation.location,
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun logResultUnSelected() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ShoeSearchColorListButtonPressed(
            state = ShoeTrackerConstants.ButtonState.UNSELECTED.state,
            buttonType = ShoeTrackerConstants.ButtonType.LIST_CELL.type,
            fromLocation.location,
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Cancel is logged as the list-button event with state NA and button type BACK instead of
     * LIST_CELL.
     */
    override fun logViewCancelled() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ShoeSearchColorListButtonPressed(
            state = ShoeTrackerConstants.ButtonState.NA.state,
            buttonType = ShoeTrackerConstants.ButtonType.BACK.type,
            fromLocation.location,
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun logViewStarted() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.ShoeSearchColorListViewed(fromLocation.location)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
