/*
 * Keeps an in-memory chat list for one group challenge, loaded from the local persister and from
 * 28-day web windows through the syncer, and returns it to callers as Rx streams. Each fetch turns
 * ChatEntry objects into GroupChallengeChatItem rows. It then sorts them oldest first by post time
 * and merges them into the current list, matching entries by chatUUID. Finally it inserts a
 * date-header item before each new calendar day. All the public fetch and post methods rewrite the
 * shared chatItems field inside their map or flatMap steps and then emit that field, so the
 * emitted list always includes the date headers.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.chat

import com.ixmevel.callevel.challenges.groupChallenges.chat.GroupChallengeChatItem
import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.ChallengeChatPersister
import com.ixmevel.callevel.challenges.data.ChallengeChatSyncer
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatItemType
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class GroupChallengeChatController @JvmOverloads constructor(
    private val challengeId: String,
    private val challengeStartTime: Long,
    context: Context,
    private val challengeChatPersister: ChallengeChatPersister,
    private val challengeChatSyncer: ChallengeChatSyncer,
    private val preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context.applicationContext)

) {

    /**
     * Used only when a date header is created, so changing it affects headers built after the
     * change and leaves existing ones as they are.
     */
    @SuppressLint("SimpleDateFormat")
    @JvmField
    var dateFormatString = "EEEE, MMM dd"
    private val context: Context = context.applicationContext
    /**
     * Kept in ascending post-time order, with date-only items (null entry, non-null dateString)
     * mixed in; every fetch and post replaces this reference with a new list.
     */
    private var chatItems: List<GroupChallengeChatItem> = ArrayList()

    companion object {
        // Used both as the page size sent to fetchChatEntries and as the cap on entries kept from
        // one pull.
        private const val chatItemLimit = 100

        // Length in days of every fetch window, both the newest window and each older window.
        private const val daysToPull = 28
    }


    /*
     * Merges the sorted new items into our current chatItems list, deduping already existing ones
     */
    private fun addAndDedupeChatItems(sortedNewItems: List<GroupChallengeChatItem>): List<GroupChallengeChatItem>{
        // Two-pointer merge that expects both lists to be ascending by post time; date-only items
        // are stepped over and never copied, so the result holds chat items only.
        val chatItems = ArrayList<GroupChallengeChatItem>()
        var oldIndex = 0
        var newIndex = 0
        val oldItemCount = this.chatItems.size
        val newItemCount = sortedNewItems.size
        while (oldIndex < oldItemCount || newIndex < newItemCount) {
            var oldItem: GroupChallengeChatItem? = if (oldIndex < oldItemCount) this.chatItems[oldIndex] else null
            var newItem: GroupChallengeChatItem? = if (newIndex < newItemCount) sortedNewItems[newIndex] else null

            //Skip past any date only items
            if (newItem != null && newItem.entry == null) {
                // Only one date item is skipped per pass, which works because addDateItems never
                // puts two headers next to each other.
                newItem  = if (++newIndex < newItemCount) sortedNewItems[newIndex] else null
            }
            if (oldItem != null && oldItem.entry == null) {
                oldItem = if (++oldIndex < oldItemCount) this.chatItems[oldIndex] else null
            }

            if (newItem != null) {
                if (oldItem == null) {
                    //Old list ran out. Add any remaining new items.
                    chatItems.add(newItem)
                    newIndex++
                    continue
                }
                // When the UUIDs match, the new copy wins only if its text or likes changed;
                // otherwise the existing object is kept.
                if (oldItem.entry?.chatUUID == newItem.entry?.chatUUID) {
                    //The same item so we only add the new item if there were changes
                    if (oldItem.entry?.chatText != newItem.entry?.chatText
                        || oldItem.entry?.likes != newItem.entry?.likes
                    ) {
                        chatItems.add(newItem)
                    } else {
                        chatItems.add(oldItem)
                    }
                    oldIndex++
                    newIndex++
                } else if (compareChatEntryPostTimes(oldItem, newItem)) {
                    // The older item goes first; the strict less-than test makes equal post times
                    // fail in both directions, so they reach the keep-both branch.
                    chatItems.add(oldItem)
                    oldIndex++
                } else if (compareChatEntryPostTimes(newItem, oldItem)) {
                    chatItems.add(newItem)
                    newIndex++
                } else {
                    // Same post time, keep both
                    chatItems.add(oldItem)
                    chatItems.add(newItem)
                    oldIndex++
                    newIndex++
                    continue
                }
            } else if (oldItem != null) {
                //Add the old item
                chatItems.add(oldItem)
                oldIndex++
            }
        }

        return chatItems
    }
    /**
     * The merged result is then merged with the current list a second time inside setChatItems,
     * which also adds the date headers.
     */
    private fun addChatItems(chatItems: List<GroupChallengeChatItem>) {
        val sortedChatItems: List<GroupChallengeChatItem> = sortChatItems(chatItems)
        val dedupedChatItems: List<GroupChallengeChatItem> = addAndDedupeChatItems(sortedChatItems)
        setChatItems(dedupedChatItems)
    }


    /*
     * Looks through our list of data and adds dates to the list
     */
    private fun addDateItems(items: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> {
        // Old headers are dropped so that headers are always rebuilt from the current items.
        val dataItemsWithoutDates = items.filter { it.dateString == null }

        val chatItemsWithDates = ArrayList<GroupChallengeChatItem>()
        var lastDateShown: Long = Long.MIN_VALUE
        for (item in dataItemsWithoutDates) {
            val daysBetween = DateTimeUtils.positiveCalendarDaysBetweenDates(Date(lastDateShown), item.entry?.postTimeInMillis?.let { Date(it) })
            // A header is added before the first item and before any later item that DateTimeUtils
            // puts at least one calendar day after the last header's item; for example, posts on
            // Mon 09:00, Mon 18:00 and Tue 08:00 give [Mon header, item, item, Tue header, item].
            if (lastDateShown == Long.MIN_VALUE || daysBetween >= 1) {
                item.entry?.let {
                    lastDateShown = it.postTimeInMillis
                    chatItemsWithDates.add(getDateItem(it.postTimeInMillis))
                }
            }
            chatItemsWithDates.add(item)
        }

        return chatItemsWithDates
    }

    /*
     * Iterates through a list of chatEntries and creates a custom list of stored chat items
     */
    private fun buildChallengeAdapterChatItems(chatEntryList: List<ChatEntry>): List<GroupChallengeChatItem> {
        val chatItems = ArrayList<GroupChallengeChatItem>()
        for (chatEntry in chatEntryList) {
            // Only comment-type user entries are given the current user's id; all other entry
            // types use the single-argument factory.
            if (chatEntry.chatItemType == ChatItemType.COMMENT && chatEntry is UserChatEntry) {
                chatItems.add(GroupChallengeChatItem.fromChatEntry(chatEntry, preferenceManager.userId))
            } else {
                chatItems.add(GroupChallengeChatItem.fromChatEntry(chatEntry))
            }
        }
        return chatItems
    }

    /*
     * Counts the number of chatItems we've loaded and returns the number, which allows us to get a chat from an index
     */
    private fun calculateChatItemOffset(): Int {
        // Only comment entries are counted, so date headers and other entry types do not move the
        // offset sent to the web fetch.
        var count = 0
        for (item in chatItems) {
            if (item.entry != null && item.entry?.chatItemType == ChatItemType.COMMENT) {
                ++count
            }
        }
        return count
    }

    /*
     * Compare post times of entries given
     */
    private fun compareChatEntryPostTimes(firstChatEntry: GroupChallengeChatItem, secondChatEntry: GroupChallengeChatItem): Boolean {
        // A missing entry on either side returns false, just as equal times do.
        val firstPostTime: Long = firstChatEntry.entry?.postTimeInMillis ?: return false
        val secondPostTime: Long = secondChatEntry.entry?.postTimeInMillis ?: return false
        return firstPostTime < secondPostTime
    }

    /*
     * Returns a comparator that evaluates which entry is later by postTimeInMillis
     */
    private fun getComparator(): Comparator<ChatEntry> {
        // Ascending by post time; callers swap the arguments to get newest first.
        return Comparator { chatEntry, oChatEntry -> Date(chatEntry.postTimeInMillis).compareTo(Date(oChatEntry.postTimeInMillis)) }
    }

    /*
     * Returns a date represented as GroupChallengeChatItem
     */
    private fun getDateItem(timeStamp: Long): GroupChallengeChatItem {
        // A new formatter is built for each header, using the default locale and time zone; with
        // the default pattern a header reads like "Monday, Jan 06".
        val formatter = SimpleDateFormat(dateFormatString)
        return GroupChallengeChatItem.fromDateString(formatter.format(Date(timeStamp)))
    }

    /*
     * Returns the first non null chatEntry
     */
    private fun getFirstChatEntry(): ChatEntry? {
        // Because chatItems is ascending, the first real entry is the oldest one loaded.
        for (item in chatItems) {
            item.entry?.let {
                return@getFirstChatEntry it
            }
        }
        return null
    }

    /*
     * Returns an observable that pulls data from the database
     */
    private fun getInitialDatabasePullObservable(): Single<List<GroupChallengeChatItem>> {
        // Gathers every stored entry for the challenge into one list; errors from the persister
        // are not caught here.
        return challengeChatPersister.getChatEntries(challengeId)
            .toList()
            .map{ chatEntryList -> buildChallengeAdapterChatItems(chatEntryList) }
    }

    /*
     * Returns an observable that pulls data from a web call
     */
    private fun getInitialWebPullObservable(): Single<List<GroupChallengeChatItem>> {
        val currentDate = DateTimeUtils.today()
        val daysToPullDate: Long = DateTimeUtils.timestampAfterAddingDays(-daysToPull)

        // The offset is computed when fetchChatItems assembles its chain, so it counts the
        // comments already held before the database results are stored.
        return getPullChatItemsObservable(daysToPullDate, currentDate, false, calculateChatItemOffset())
            .toList()
    }

    private fun getLastChatEntryPostTimeOrToday(): Long {
        val currentDate = DateTimeUtils.today()
        val firstChatEntry = getFirstChatEntry()
        return if (firstChatEntry != null) {
            // Subtracting 1 ms makes the older-history window end just before the oldest loaded
            // entry.
            firstChatEntry.postTimeInMillis - 1L
        } else {
            currentDate
        }
    }

    /*
     * Returns an observable that pulls data for a specific range
     */
    private fun getPullChatEntriesObservable(eventTimeRangeStart: Long, eventTimeRangeEnd: Long, overrideRateLimit: Boolean, chatItemOffset: Int): Observable<ChatEntry> {
        // Any fetch error becomes an empty result, and the entries are then sorted newest first
        // and cut to the 100 most recent.
        return getRecursivePullChatEntriesObservable(eventTimeRangeStart, eventTimeRangeEnd, overrideRateLimit, chatItemOffset)
            .onErrorResumeNext { _: Throwable ->
                Observable.empty()
            }
            .toSortedList { chatEntry, oChatEntry -> getComparator().compare(oChatEntry, chatEntry) }
            .flatMapObservable { chatEntryList -> Observable.fromIterable(chatEntryList) }
            .take(chatItemLimit.toLong())
    }

    /*
     * Returns an observable that builds a custom chat item list from our chatEntry list pulled from a range
     */
    private fun getPullChatItemsObservable(eventTimeRangeStart: Long, eventTimeRangeEnd: Long, overrideRateLimit: Boolean, chatItemOffset: Int): Observable<GroupChallengeChatItem> {
        // Collects the entries into one list so that items are built in a single pass, and emits
        // them one at a time.
        return getPullChatEntriesObservable(eventTimeRangeStart, eventTimeRangeEnd, overrideRateLimit, chatItemOffset)
            .onErrorResumeNext { _: Throwable ->
                Observable.empty()
            }
            .toList()
            .toObservable()
            .concatMap { chatEntryList -> Observable.fromIterable(buildChallengeAdapterChatItems(chatEntryList)) }
    }

    private fun getRecursivePullChatEntriesObservable(eventTimeRangeStart: Long, eventTimeRangeEnd: Long, overrideRateLimit: Boolean, chatItemOffset: Int): Observable<ChatEntry> {
        // The whole chain of earlier windows is built now, at assembly time, by recursion; an
        // earlier window is subscribed only if every later one emitted nothing.
        var getNextBatchObservable: Observable<ChatEntry> = Observable.empty()
        // Recursion stops after the first window whose start is at or before challengeStartTime; a
        // start 60 days after the challenge start gives windows starting at +60, +32, +4 and -24
        // days.
        if (eventTimeRangeStart > challengeStartTime) {
            val dayStart = Date(eventTimeRangeStart)
            val daysFetchDate = DateTimeUtils.dayByAddingDays(dayStart, -daysToPull)

            getNextBatchObservable = getRecursivePullChatEntriesObservable(daysFetchDate.time, eventTimeRangeStart, overrideRateLimit, chatItemOffset)
        }

        val challengeId = challengeId

        // Entries posted before the window start are filtered out, so only an empty result after
        // filtering moves the fetch to the earlier window.
        return challengeChatSyncer.fetchChatEntries(challengeId, eventTimeRangeStart, eventTimeRangeEnd, chatItemLimit, chatItemOffset, overrideRateLimit)
            .filter { chatEntry -> chatEntry.postTimeInMillis >= eventTimeRangeStart }
            .switchIfEmpty(getNextBatchObservable)
    }

    /*
     * Removes any dateChat Items
     */
    private fun purgeChatItems(chatItems: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> = chatItems.filter { it.dateString == null }

    /*
     * Sets our class chat items based on receiving data
     */
    private fun setChatItems(chatItems: List<GroupChallengeChatItem>) {
        // Date items must be removed before sorting, because sortChatItems dereferences each entry
        // with !!.
        val purgedChatItems = purgeChatItems(chatItems)
        val sortedChatItems: List<GroupChallengeChatItem> = sortChatItems(purgedChatItems)
        val dedupedChatItems: List<GroupChallengeChatItem> = addAndDedupeChatItems(sortedChatItems)
        val chatItemsWithDates: List<GroupChallengeChatItem> = addDateItems(dedupedChatItems)

        this.chatItems = chatItemsWithDates
    }

    private fun sortChatItems(chatItems: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> {
        // The input must not contain date-only items, because a null entry throws here.
        return chatItems.sortedWith { lhs, rhs ->
            getComparator().compare(lhs.entry!!, rhs.entry!!)
        }
    }

    /*
     * Returns an observable that stores chat items, and returns the data
     */
    fun fetchChatItems(): Flowable<List<GroupChallengeChatItem>> {
        // The database list is emitted first and the web list second, so subscribers get up to two
        // updates.
        val flowable = getInitialDatabasePullObservable()
            .concatWith(getInitialWebPullObservable())
        return flowable
            .map { chatItemList ->
                if (chatItemList.isNotEmpty()) {
                    // An empty pull leaves the stored list unchanged, but the current list is
                    // still emitted.
                    setChatItems(chatItemList)
                }
                return@map chatItems
            }
    }

    /*
     * Returns an observable that fetches new chats by pulling data
     */
    fun fetchNewChatItems(): Single<List<GroupChallengeChatItem>> {
        val currentDate = DateTimeUtils.today()
        val daysToPullDate = DateTimeUtils.timestampAfterAddingDays(-daysToPull)
        // A fresh 28-day window ending today, fetched from offset 0 with the rate limit
        // overridden, unlike the initial web pull.
        return getPullChatItemsObservable(daysToPullDate, currentDate, true, 0)
            .toList()
            .map { chatItemList ->
                addChatItems(chatItemList)
                return@map chatItems
            }
    }

    /*
     * Returns an observable that pulls for older data based on a range, and stores it if possible
     */
    fun fetchOlderChatItems(): Single<List<GroupChallengeChatItem>> {
        // With nothing loaded this falls back to today, so the older fetch then covers the same
        // window as a new fetch.
        val currentDate = getLastChatEntryPostTimeOrToday()
        val twoWeeksStart = DateTimeUtils.dayByAddingDays(Date(currentDate), -daysToPull)
        // Errors were already turned into empty results, so a failed pull still re-runs
        // addChatItems and emits the current list.
        return getPullChatItemsObservable(twoWeeksStart.time, currentDate, true, 0)
            .toList()
            .map { chatItemList ->
                addChatItems(chatItemList)
                return@map chatItems
            }
    }

    /*
     * Posts a user message
     */
    fun postMessage(message: String): Single<List<GroupChallengeChatItem>> {
        // The profile picture URL comes from the external work provider, looked up with the
        // application context.
        val profilePicPath = ChallengesModule.externalWorkProvider.getDisplayProfilePicUrl(context)

        // An empty profile pic url is treated as no profile pic
        val determinedProfilePicPath = if (profilePicPath == null || profilePicPath.isEmpty()) {
            null
        } else {
            profilePicPath
        }

        // The new entry has a random UUID and the current time, so it matches no stored item and
        // sorts after them.
        val userLike = UserChatEntry(
            UUID.randomUUID().toString(),
            preferenceManager.userId,
            Date().time,
            message,
            emptyList(),
            preferenceManager.displayName!!,
            determinedProfilePicPath
        )

        val challengeDefinitionId = challengeId
        return challengeChatSyncer.pushChatEntries(listOf(userLike), listOf(), challengeDefinitionId).flatMap {
            val chatItem = GroupChallengeChatItem.fromChatEntry(userLike, preferenceManager.userId)
            // The list is updated only after the push succeeds; the merge and new headers skip the
            // full sort, which relies on the new post being the latest.
            chatItems = addDateItems(addAndDedupeChatItems(listOf(chatItem)))
            Single.just(chatItems)
        }
    }
}
