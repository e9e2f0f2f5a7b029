/*
 * Events the tagging model sends: the position of a changed item, or data-set progress as Start,
 * Item, End.
 */
package com.ixmevel.callevel.friends.tag

sealed class FriendTaggingModelEvent {
    data class ItemUpdate(val position: Int) : FriendTaggingModelEvent()
    sealed class DataSetUpdate : FriendTaggingModelEvent() {
        object Start : DataSetUpdate()
        object Item : DataSetUpdate()
        object End : DataSetUpdate()
    }
}
