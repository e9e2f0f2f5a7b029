/*
 * Loads, pages and merges a group challenge's chat into one list of chat items, with date header
 * items placed between days. Entries come from the local ChatManager store and from
 * ChallengesManager. Remote requests cover 28-day windows and step back toward the challenge start
 * while a window is empty. Each batch is sorted newest-first, cut to 100 entries and turned into
 * items. Merging strips headers, sorts oldest-first, dedupes against the current list by chatUUID
 * and rebuilds the headers. chatItems is replaced as a whole, under the controller's own lock, and
 * every public method returns it through an Rx type.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.content.Context
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.database.managers.ChatManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.profile.ProfilePictureUrlProviderImpl
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date

/**
 * The managers default to shared instances built from the application context. Passing others
 * replaces every data source the controller reads or writes.
 */
class RKGroupChallengeChatController(
    private val challengeId: String,
    private val challengeStartTime: Long,
    context: Context,
    private val chatManager: ChatManager = ChatManager.getInstance(),
    private val challengesManager: ChallengesManager = ChallengesManager.getInstance(context.applicationContext),
    private val preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context.applicationContext)
) {

    /**
     * The merge steps keep this in ascending post-time order, with a header item before each new
     * day. The class only ever replaces the list and never edits it in place.
     */
    private var chatItems: List<GroupChallengeChatItem> = ArrayList()
    /**
     * The application context is kept instead of the passed one, so the controller holds no
     * Activity.
     */
    private val context = context.applicationContext

    /*
     * Date String Format. Override this if you'd like your own date display.
     */
    var dateFormatString = "EEEE, MMM dd"

    companion object

    /*
     * Main api - call this to fetch chat
     */
    fun fetchChatItems(): Flowable<List<GroupChallengeChatItem>> {
        // Both pulls are built at this call, so calculateChatItemOffset counts the comments
        // already loaded now, not those from the database pull. The Flowable emits twice: first
        // the database result, then the web result.
        return getInitialDatabasePullObservable()
                .concatWith(getInitialWebPullObservable())
                .map { list: List<GroupChallengeChatItem> ->
                    if (list.isNotEmpty()) {
                        setChatItems(list)
                    }
                    chatItems
                }
    }

    fun fetchNewChatItems(): Single<List<GroupChallengeChatItem>> {
        // Pulls the newest 28-day window with offset 0, stepping back to earlier windows if it is
        // empty.
        return getPullChatItemsObservable(DateTimeUtils.timestampAfterAddingDays(-28), DateTimeUtils.today(), true, 0)
                .toList()
                .map { groupChallengeChatItems ->
                    addChatItems(groupChallengeChatItems)
                    chatItems
                }
    }

    fun fetchOlderChatItems(): Single<List<GroupChallengeChatItem>> {
        // The window ends just before the oldest loaded entry and starts 28 days earlier. If the
        // oldest entry is at T, the request covers T-1ms-28d to T-1ms.
        val lastTimeStamp = getLastChatEntryPostTimeOrToday()
        return getPullChatItemsObservable(DateTimeUtils.dayByAddingDays(java.util.Date(lastTimeStamp), -28).time, lastTimeStamp, true, 0)
                .toList()
                .map { groupChallengeChatItems ->
                    addChatItems(groupChallengeChatItems)
                    chatItems
                }
    }

    /*
     * Posts a message and adds it to chat items once the push succeeds
     */
    fun postMessage(message: String): Single<List<GroupChallengeChatItem>> {
        val userId = preferenceManager.userId
        val userName = preferenceManager.displayName
        val userProfileImageUrl = context.let {
            ProfilePictureUrlProviderImpl(it)
        }.getDisplayProfilePicUrl()
        // An empty URL is treated the same as a missing one.
        val finalImageUrl = if (userProfileImageUrl != null && userProfileImageUrl.isNotEmpty()) {
            userProfileImageUrl
        } else {
            null
        }
        val newChatEntry = UserChatEntry.generateInstance(userId, userName, finalImageUrl ?: null, message, ArrayList())
        // The new entry is merged locally only after the push succeeds. If the push fails, the
        // error reaches the caller and chatItems stays as it was.
        return challengesManager.pushChatEntries(listOf(newChatEntry), emptyList(), challengeId).flatMap {
            // The pulls merge into chatItems on other io threads: one merge at a time, or one is lost.
            synchronized(this) { chatItems = addDateItems(addAndDedupeChatItems(listOf(GroupChallengeChatItem.fromChatEntry(newChatEntry, context)))) }
            Single.just(chatItems)
        }
    }

    private fun getInitialDatabasePullObservable(): Single<List<GroupChallengeChatItem>> {
        // Stored entries come back in store order, and setChatItems sorts them.
        return chatManager.loadChatEntriesForThread(challengeId)
                .toList()
                .map { buildChallengeAdapterChatItems(it) }
    }

    private fun getInitialWebPullObservable(): Single<List<GroupChallengeChatItem>> {
        return getPullChatItemsObservable(DateTimeUtils.timestampAfterAddingDays(-28), DateTimeUtils.today(), false, calculateChatItemOffset())
                .toList()
    }

    /*
     * When a 28-day window yields no entries, falls back to the window before it
     * until the challenge start time is reached.
     */
    private fun getRecursivePullChatEntriesObservable(lookaheadTimestamp: Long, fetchNewestTimestamp: Long, isOlderItem: Boolean, offset: Int): Observable<ChatEntry> {
        // Recursion stops once a window's start reaches or passes the challenge start. The whole
        // chain is built eagerly, one level per 28 days. With the start 60 days back, the windows
        // begin 28, 56 and 84 days back, and only the last has no fallback.
        val subObservable = if (lookaheadTimestamp <= challengeStartTime) {
            Observable.empty()
        } else {
            getRecursivePullChatEntriesObservable(DateTimeUtils.dayByAddingDays(java.util.Date(lookaheadTimestamp), -28).time, lookaheadTimestamp, isOlderItem, offset)
        }
        // Each request asks for at most 100 entries. The filter drops entries older than the
        // window start, and only when none remain does the earlier window take over.
        return challengesManager.getChallengeChatItems(challengeId, lookaheadTimestamp, fetchNewestTimestamp, 100, offset, isOlderItem)
                .filter {
                    it.postTimeInMillis >= lookaheadTimestamp
                }.switchIfEmpty(subObservable)
    }

    private fun getPullChatEntriesObservable(lookaheadTimestamp: Long, fetchNewestTimestamp: Long, isOlderItem: Boolean, offset: Int): Observable<ChatEntry> {
        // An error from any window becomes an empty result instead of failing the stream.
        return getRecursivePullChatEntriesObservable(lookaheadTimestamp, fetchNewestTimestamp, isOlderItem, offset)
                .onErrorResumeNext { t: Throwable ->
                    Observable.empty()
                }.toSortedList { t: ChatEntry, t1: ChatEntry ->
                    getComparator().compare(t1, t)
                }.flatMapObservable {
                    Observable.fromIterable(it)
                }.take(100)
    }

    private fun getPullChatItemsObservable(lookaheadTimestamp: Long, fetchNewestTimestamp: Long, isOlderItem: Boolean, offset: Int): Observable<GroupChallengeChatItem> {
        return getPullChatEntriesObservable(lookaheadTimestamp, fetchNewestTimestamp, isOlderItem, offset)
                .onErrorResumeNext { t: Throwable ->
                    Observable.empty()
                }.toList().toObservable()
                .concatMap {
                    // The batch is collected first and then converted in one pass.
                    Observable.fromIterable(buildChallengeAdapterChatItems(it))
                }
    }

    private fun getComparator(): Comparator<ChatEntry> {
        // Sorts ascending by post time; the pull path uses it reversed.
        return Comparator { chatEntry, t1 ->
            Date(chatEntry.postTimeInMillis).compareTo(Date(t1.postTimeInMillis))
        }
    }

    private fun getDateItem(timeInMillis: Long): GroupChallengeChatItem {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // pulls finish on io threads.
        val format = SimpleDateFormat(dateFormatString)
        val dateString = format.format(java.util.Date(timeInMillis))
        return GroupChallengeChatItem.fromDateString(dateString)
    }

    private fun addChatItems(list: List<GroupChallengeChatItem>) {
        // The sorted batch is merged here and merged again in setChatItems. The second merge
        // matches the same chatUUIDs, so it adds no duplicates.
        setChatItems(addAndDedupeChatItems(sortChatItems(list)))
    }

    private fun addDateItems(list: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> {
        val filteredList = mutableListOf<GroupChallengeChatItem>()
        // Existing headers are dropped, so headers are always rebuilt from the entries.
        list.filter {
            it.dateString == null
        }.forEach {
            filteredList.add(it)
        }
        val finalList = mutableListOf<GroupChallengeChatItem>()
        var mostRecentTime = Long.MIN_VALUE
        for (i in 0 until filteredList.size) {
            val chatEntry = filteredList[i].entry
            // On the first pass mostRecentTime is Long.MIN_VALUE. The check below ignores that day
            // count, and an item without an entry gets no header.
            val days = DateTimeUtils.positiveCalendarDaysBetweenDates(java.util.Date(mostRecentTime), chatEntry?.let { java.util.Date(it.postTimeInMillis) })
            // Entries on Mon 23:00 and Tue 08:00 give Mon header, Mon item, Tue header, Tue item,
            // if DateTimeUtils counts one day between them. Two entries on the same day share one
            // header.
            if (mostRecentTime == Long.MIN_VALUE || days >= 1) {
                chatEntry?.let {
                    mostRecentTime = chatEntry.postTimeInMillis
                    finalList.add(getDateItem(chatEntry.postTimeInMillis))
                }
            }
            finalList.add(filteredList[i])
        }
        return finalList
    }

    /*
     * Merges the sorted new items into the current chat items, keeping the existing
     * copy of an entry when its text and likes are unchanged.
     */
    private fun addAndDedupeChatItems(list: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> {
        // This is a two-pointer merge of chatItems with list, and it expects both to be
        // oldest-first. With existing [A@10, B@20] and new [C@15, B'@20], where B' has the same
        // chatUUID as B but other likes, A goes first, then C, then B' in place of B.
        val finalList = mutableListOf<GroupChallengeChatItem>()
        var iExisting = 0
        var iNew = 0
        val existingItemsCount = chatItems.size
        val sortedNewItemsCount = list.size
        while (iExisting < existingItemsCount || iNew < sortedNewItemsCount) {
            var existingItem = if (iExisting < existingItemsCount) {
                chatItems[iExisting]
            } else {
                null
            }
            var newItem = if (iNew < sortedNewItemsCount) {
                list[iNew]
            } else {
                null
            }
            // A header is skipped on each side and is never copied into the result. Skipping one
            // per pass is enough because addDateItems always follows a header with an entry item.
            if (newItem != null && newItem.entry == null) {
                newItem = if (++iNew < sortedNewItemsCount) {
                    list[iNew]
                } else {
                    null
                }
            }
            if (existingItem != null && existingItem.entry == null) {
                existingItem = if (++iExisting < existingItemsCount) {
                    chatItems[iExisting]
                } else {
                    null
                }
            }
            if (newItem != null && existingItem != null) {
                // On a matching chatUUID, the existing item is kept only if its text and likes are
                // unchanged; otherwise the new item replaces it. Both indices advance.
                if (existingItem.entry?.chatUUID == newItem.entry?.chatUUID) {
                    if (existingItem.entry?.chatText == newItem.entry?.chatText) {
                        if (existingItem.entry?.likes == newItem.entry?.likes) {
                            finalList.add(existingItem)
                        } else {
                            finalList.add(newItem)
                        }
                    } else {
                        finalList.add(newItem)
                    }
                    iExisting++
                    iNew++
                    continue
                } else if (compareChatEntryPostTimes(existingItem, newItem)) {
                    finalList.add(existingItem)
                    iExisting++
                    continue
                } else if (compareChatEntryPostTimes(newItem, existingItem)) {
                    finalList.add(newItem)
                    iNew++
                    continue
                } else {
                    // Equal post times, or a missing time, add both items with the existing one
                    // first.
                    finalList.add(existingItem)
                    iExisting++
                    finalList.add(newItem)
                    iNew++
                    continue
                }
            } else {
                // When one side is exhausted, the other side's item is added. Advancing both
                // indices is harmless because the exhausted index only moves further past its
                // count.
                existingItem?.let {
                    finalList.add(existingItem)
                }
                newItem?.let {
                    finalList.add(newItem)
                }
                iExisting++
                iNew++
            }
        }
        return finalList
    }

    private fun buildChallengeAdapterChatItems(list: List<ChatEntry>): List<GroupChallengeChatItem> {
        val chatItems = mutableListOf<GroupChallengeChatItem>()
        for (chatEntry in list) {
            // Only user comment entries are converted with the context; every other entry uses the
            // context-free conversion.
            if (chatEntry.chatItemType == ChatItemType.COMMENT && chatEntry is UserChatEntry) {
                chatItems.add(GroupChallengeChatItem.fromChatEntry(chatEntry, context))
            } else {
                chatItems.add(GroupChallengeChatItem.fromChatEntry(chatEntry))
            }
        }
        return chatItems
    }

    private fun calculateChatItemOffset(): Int {
        // Counts loaded comment entries only; headers and other entry types are skipped. The
        // result is used as the web request offset.
        var offset = 0
        for (item in chatItems) {
            if (item.entry != null && item.entry?.chatItemType == ChatItemType.COMMENT) {
                offset++
            }
        }
        return offset
    }

    private fun compareChatEntryPostTimes(chat1: GroupChallengeChatItem, chat2: GroupChallengeChatItem): Boolean {
        val postTime1 = chat1.entry?.postTimeInMillis
        val postTime2 = chat2.entry?.postTimeInMillis
        return postTime1 != null && postTime2 != null && postTime1 < postTime2
    }

    private fun getFirstChatEntry(): ChatEntry? {
        // Because chatItems is oldest-first, the first non-header item is the oldest loaded entry.
        // The result is null when nothing is loaded.
        for (chatItem in chatItems) {
            chatItem.entry?.let {
                return chatItem.entry
            }
        }
        return null
    }

    private fun getLastChatEntryPostTimeOrToday(): Long {
        val today = DateTimeUtils.today()
        val myFirstChatEntry = getFirstChatEntry()
        // Subtracting 1 ms makes the older page end just before the oldest entry already shown.
        // With no entries loaded, the page ends today.
        return myFirstChatEntry?.postTimeInMillis?.minus(1) ?: today
    }

    private fun purgeChatItems(list: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> {
        val finalList = mutableListOf<GroupChallengeChatItem> ()
        // Keeps only items whose dateString is null, which removes all headers.
        list.filter {
            it.dateString == null
        }.forEach {
            finalList.add(it)
        }
        return finalList
    }

    /**
     * This locks on the controller instance, the same monitor as synchronized(this) in
     * postMessage.
     */
    @Synchronized
    private fun setChatItems(list: List<GroupChallengeChatItem>) {
        // The order is to strip headers, sort, merge with the current list, then rebuild headers.
        // The merge needs sorted input without headers.
        chatItems = addDateItems(addAndDedupeChatItems(sortChatItems(purgeChatItems(list))))
    }

    private fun sortChatItems(list: List<GroupChallengeChatItem>): List<GroupChallengeChatItem> {
        // Callers pass lists without header items, because the comparator reads each entry's post
        // time.
        return list.sortedWith(Comparator { chat1, chat2 ->
            getComparator().compare(chat1.entry, chat2.entry)
        })
    }
}
