/*
 * Sealed set of events a comment layout can report; the only one carries no data.
 */
package com.ixmevel.callevel.runningGroups.ui.components

sealed class CommentLayoutViewEvent {
    object SeeMoreIconClicked : CommentLayoutViewEvent()
}
