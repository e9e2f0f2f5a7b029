/*
 * Holds friends available for tagging, filters them by the latest search text and reports changes
 * through two observables. Subscribing to the data-set stream stores its emitter and fetches
 * friends, sending Start, then Item for each friend, then End; each search query also sends Item.
 * A click toggles a friend's tagged flag and sends an ItemUpdate for that position. Positions
 * index the filtered, name-sorted list, which is rebuilt on every call.
 */
package com.ixmevel.callevel.friends.tag

import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.tag.FriendTaggingModelEvent.DataSetUpdate
import com.ixmevel.callevel.friends.tag.FriendTaggingModelEvent.ItemUpdate
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.JsonArray
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue

class FriendTaggingModel(
    private val friends: Flowable<Friend>,
    searchQueryUpdates: Observable<String>,
    private val alreadyTaggedUsers: List<Friend>
) : FriendTaggingContract.Model {

    companion object {
        const val TAG = "FriendTaggingModel"
    }

    /**
     * Each is set only once its observable is subscribed; until then, events sent through ?. are
     * dropped.
     */
    private var dataSetUpdateEmitter: Emitter<DataSetUpdate>? = null
    private var itemUpdateEmitter: Emitter<ItemUpdate>? = null

    init {
        searchQueryUpdates
            .subscribe({
                appliedFilter = it
                dataSetUpdateEmitter?.onNext(DataSetUpdate.Item)
            }, {
                LogUtil.e(TAG, "Error in search query updates", it)
            })
    }

    private var fetchedFriends: Queue<TaggableFriend> = ConcurrentLinkedQueue<TaggableFriend>()
    private var appliedFilter = ""

    /**
     * Each subscription replaces the stored emitter and starts another fetch into the same queue.
     */
    private val dataSetUpdate = Observable.create<DataSetUpdate> {
        dataSetUpdateEmitter = it
        doInitialFetch()
    }
    private val itemUpdate = Observable.create<ItemUpdate> {
        itemUpdateEmitter = it
    }

    private fun doInitialFetch() {
        friends
                .map { TaggableFriend(it, alreadyTaggedUsers.contains(it)) }
                .doOnSubscribe {
                    dataSetUpdateEmitter?.onNext(DataSetUpdate.Start)

                }.doOnComplete {
                    dataSetUpdateEmitter?.onNext(DataSetUpdate.End)
                }
            .subscribe({
                fetchedFriends.add(it)
                dataSetUpdateEmitter?.onNext(DataSetUpdate.Item)
            }, {
                LogUtil.e(TAG, "Error in friends subscription", it)
            })
    }

    private fun getFilteredFriends(): List<TaggableFriend> {
        // Drops friends with null or empty names, keeps names containing the filter anywhere,
        // ignoring case, then sorts by name; e.g. filter "an" over Dana, Bob, Anne gives Anne,
        // Dana.
        return fetchedFriends.filter { it.friend.name?.isNotEmpty() == true && it.friend.name?.contains(appliedFilter, ignoreCase = true) == true }.sortedBy { it.friend.name }
    }


    override fun getDataSetUpdate(): Observable<DataSetUpdate> {
        return dataSetUpdate
    }

    override fun getItemUpdate(): Observable<ItemUpdate> {
        return itemUpdate
    }

    override fun getNumTaggableFriends(): Int {
        return getFilteredFriends().size
    }

    override fun getTaggableFriendAt(i: Int): TaggableFriend? {
        // A position outside the filtered list, such as 3 in a two-item list, gives null.
        return getFilteredFriends().getOrNull(i)
    }

    override fun getTaggedFriends(): List<Friend> {
        // Reads every fetched friend, not only those that pass the current filter.
        return fetchedFriends.filter { it.tagged }.map { it.friend }
    }

    override fun getTaggedFriendsJson(): JsonArray {
        val array = JsonArray()
        getTaggedFriends().forEach {
            array.add(it.serializeToJson())
        }
        return array
    }

    override fun handleItemClick(i: Int) {
        // i is a position in the filtered list, and the same i is reported in the ItemUpdate.
        val friend = getTaggableFriendAt(i)
        friend?.apply {
            this.tagged = !this.tagged
            itemUpdateEmitter?.onNext(ItemUpdate(i))
        }
    }
}
