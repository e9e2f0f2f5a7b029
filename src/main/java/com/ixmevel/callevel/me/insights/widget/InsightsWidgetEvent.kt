/*
 * Events for the insights widget. View events flow from the UI into the view model. ViewModel
 * events flow back to render a distance or empty state, show a loading dialog, or navigate.
 */
package com.ixmevel.callevel.me.insights.widget

sealed class InsightsWidgetEvent {
    sealed class View : InsightsWidgetEvent() {
        data object Created : View()
        data object InsightsPressed : View()
    }
    sealed class ViewModel : InsightsWidgetEvent() {
        data class DisplayEmptyStateView(val isGoUser: Boolean) : ViewModel()
        data object ShowLoadingDialog : ViewModel()
        data class DidFetchDistance(val distance: Double, val isGoUser: Boolean) : ViewModel()

        sealed class Navigation : ViewModel() {
            data object Paywall : Navigation()
            data object Insights : Navigation()
        }
    }
}
