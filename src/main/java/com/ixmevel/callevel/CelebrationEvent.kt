/*
 * Closed set of celebration screen events, each carrying a record type and rank, which the view
 * model dispatches on exhaustively.
 */
package com.ixmevel.callevel

/**
 * View events related to the Celebration experience.
 */
sealed class CelebrationEvent {
    sealed class View : CelebrationEvent() {
        data class Created(val recordType: String, val rank: String) : View()
        data class Share(val recordType: String, val rank: String) : View()
        data class Close(val recordType: String, val rank: String) : View()
    }
}
