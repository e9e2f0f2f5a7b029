/*
 * Defines the header's two-way events: View events travel from the fragment into the view model,
 * and ViewModel events carry the fetched totals back for display.
 */
package com.ixmevel.callevel.me.emoji

import java.util.Locale

sealed class EmojiProgressEvent {

    sealed class View : EmojiProgressEvent() {
        object FetchHeaderData: View()
    }

    sealed class ViewModel : EmojiProgressEvent() {
        data class DidFetchTotalDistance(val totalDistance: Int, val isMetric: Boolean): ViewModel()
        data class DidFetchTotalActivities(val totalActivities: Int): ViewModel()
        data class DidFetchTotalTime(val totalTime: EmojiProgressHeaderViewModel.TimeDisplay, val locale: Locale): ViewModel()
    }
}
