package com.ixmevel.callevel.component.autoCompleteSearch

/**
 * View events flow from the activity to the view model; ViewModel events flow back and drive the
 * UI.
 */
sealed class AutoCompleteSearchEvent {
    sealed class View : AutoCompleteSearchEvent() {
        /** Load results based on the given filter, e.g. based on user typing */
        data class FilterResults(val filter: CharSequence?) : View()
        /** Select a specific result due to user input */
        data class ResultClicked(val result: AutoCompleteWrapper) : View()
        /** Go back/Exit */
        object BackPressed : View()
        /** Screen started */
        object Started : View()
    }

    sealed class ViewModel : AutoCompleteSearchEvent() {
        data class ShowResults(val results: List<AutoCompleteWrapper>) : ViewModel()
        data class SetSelectedResult(val result: AutoCompleteWrapper) : ViewModel()
        object UnSelectResult : ViewModel()
        object Close : ViewModel()
    }
}
