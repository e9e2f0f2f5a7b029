/*
 * Caches the activity feed in the local "feed" SQLite table and fetches it from the web service.
 * One shared instance opens the database on its first getInstance call and keeps the application
 * context. Reads query the table and turn each row into a typed FeedItem through feedItemAtCursor,
 * which picks the subclass from the stored type and fills it from the JSON columns.
 * getNewFeedItems replaces the whole table with the server response, while getMoreFeedItems
 * appends an older page. Both record the pull time in preferences, which the ten-minute rate check
 * in allowFeedPull reads.
 */
package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;

import com.ixmevel.callevel.database.tables.FeedTable;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.model.feed.ActionableFeedItem;
import com.ixmevel.callevel.model.feed.ActivityFeedItem;
import com.ixmevel.callevel.model.feed.AdvertisementFeedItem;
import com.ixmevel.callevel.model.feed.ChallengeCreatedFeedItem;
import com.ixmevel.callevel.model.feed.Comment;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.model.feed.FeedItemType;
import com.ixmevel.callevel.model.feed.FriendAcceptFeedItem;
import com.ixmevel.callevel.model.feed.FriendJoinedChallengeFeedItem;
import com.ixmevel.callevel.model.feed.Like;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.exceptions.RKRXException;
import com.ixmevel.callevel.util.performance.PerfTimer;
import com.ixmevel.callevel.util.performance.PerfTraceUtils;
import com.ixmevel.callevel.api.responses.FeedResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.api.serialization.FeedDeserializer;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class FeedManager {
    private static final String TAG = FeedManager.class.getSimpleName();

    /**
     * The holder creates INSTANCE when it is first accessed, which is the first getInstance call,
     * and JVM class initialisation makes that creation happen once even across threads.
     */
    private static class FeedManagerInstanceHolder {
        private static FeedManager INSTANCE = new FeedManager();
    }

    /**
     * Returns an initialized instance of the FeedManager. The returned instance is the only instance of the
     * FeedManager that can be returned, and thus it is a Singleton.
     *
     * This method should always be used to create a FeedManager object.
     *
     * @param context the context we're running in
     * @return an initialized instance of the FeedManager
     */
    public static FeedManager getInstance(final Context context) {
        // Every call goes through initialize, but only the first call opens the database.
        return FeedManagerInstanceHolder.INSTANCE.initialize(context);
    }

    private SQLDatabase database;
    private Context context;

    private DatabaseManager databaseManager;

    private FeedManager() {
    }

    /**
     * The null check means a context passed on later calls is ignored. The application context is
     * stored so the long-lived singleton does not keep the caller's context, which could be an
     * activity.
     */
    private FeedManager initialize(final Context context) {
        if (databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();
            this.context = context.getApplicationContext();
        }
        return this;
    }

    /**
     * An empty cursor is already after the last row once moved to first, so it yields an empty
     * list. Rows whose type feedItemAtCursor does not handle come back null and are dropped, so
     * the list can be shorter than the cursor.
     */
    private List<FeedItem> feedItemsAtCursor(final Cursor cursor) {
        List<FeedItem> result = new ArrayList<>();

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FeedItem item = feedItemAtCursor(cursor);

                if (item != null) {
                    result.add(item);
                }

                cursor.moveToNext();
            }
        }

        return result;
    }

    /**
     * The type column picks the subclass, json_data fills the type-specific fields, and then id,
     * post time, type and owner are set from their own columns. Any type outside the five cases
     * below returns null without reading further.
     */
    private FeedItem feedItemAtCursor(final Cursor cursor) {
        FeedItem result;

        FeedItemType type = FeedItemType.valueOf(cursor.getInt(cursor.getColumnIndex("type")));

        switch (type) {
            case ACTIVITY_COMPLETED:
                result = new ActivityFeedItem();
                break;
            case FRIEND_CONFIRMED:
                result = new FriendAcceptFeedItem();
                break;
            case FRIEND_CHALLENGE:
                result = new FriendJoinedChallengeFeedItem();
                break;
            case CHALLENGE_AVAILABLE:
                result = new ChallengeCreatedFeedItem();
                break;
            case ADVERTISEMENT:
                result = new AdvertisementFeedItem();
                break;
            default:
                return null;
        }

        JsonParser parser = new JsonParser();
        // json_data must hold a JSON object; a parse or cast failure propagates out of this
        // method.
        JsonObject jsonData = parser.parse(cursor.getString(cursor.getColumnIndex("json_data"))).getAsJsonObject();

        result.populateFromJSONData(jsonData);

        result.setFeedItemId(UUID.fromString(cursor.getString(cursor.getColumnIndex("feed_item_id"))));
        // post_time is read as epoch milliseconds.
        result.setPostTime(new Date(cursor.getLong(cursor.getColumnIndex("post_time"))));
        result.setType(type);

        String ownerJson = cursor.getString(cursor.getColumnIndex("owner"));
        JsonObject ownerJsonObject = parser.parse(ownerJson).getAsJsonObject();
        // Owner JSON that has a userId is a full friend record and is read with the web client's
        // Gson setup. Otherwise only name and avatarUrl are read, and both keys must be present.
        if (ownerJsonObject.has("userId")) {
            Gson gson =  RKWebClient.gsonBuilder().create();
            result.setOwner((CalleVelFriend) gson.fromJson(ownerJson, Friend.class));
        } else {
            CalleVelFriend owner = new CalleVelFriend();
            owner.setName(ownerJsonObject.get("name").getAsString());
            owner.setAvatarURI(ownerJsonObject.get("avatarUrl").getAsString());

            result.setOwner(owner);
        }

        // Only actionable items carry likes and comments. A null column leaves the item's existing
        // value untouched.
        if (result instanceof ActionableFeedItem) {
            ActionableFeedItem actionableFeedItem = (ActionableFeedItem) result;

            String likesString = cursor.getString(cursor.getColumnIndex("likes"));

            if (likesString != null) {
                actionableFeedItem.setLikes(Like.likeListFromJsonArray(parser.parse(likesString).getAsJsonArray()));
            }

            String commentsString = cursor.getString(cursor.getColumnIndex("comments"));

            if (commentsString != null) {
                actionableFeedItem.setComments(Comment.commentListFromJsonArray(parser.parse(commentsString).getAsJsonArray()));
            }
        }

        return result;
    }

    /**
     * Clear the FeedTable of all feed items.
     */
    public void clearFeedItems() {

        Optional<PerfTimer> timer = PerfTraceUtils.getMethodTimerForAnyThread(this.getClass().getSimpleName(), "clearFeedItems", context);

        // A null where clause deletes every row.
        database.delete("feed", null, null);

        PerfTraceUtils.logDelete(timer);
        PerfTraceUtils.dumpTimerResultsToLog(timer);
    }

    /**
     * The query is deferred and runs on the subscribing thread at each subscription, emitting one
     * list and then completing; nothing is emitted to a subscriber that has already unsubscribed.
     */
    public Observable<List<FeedItem>> getCachedFeedItems() {
        return Observable.create(new Observable.OnSubscribe<List<FeedItem>>() {
            @Override
            public void call(final Subscriber<? super List<FeedItem>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(getFeedItemsFromDatabase());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Gets and returns the FeedItem for the ID.
     *
     * @param id The ID of the item to get.
     * @return The FeedItem matching that ID, or null if the query returned no cursor or no row.
     */
    public FeedItem getFeedItemForId(UUID id) {

        Optional<PerfTimer> timer = PerfTraceUtils.getMethodTimerForAnyThread(this.getClass().getSimpleName(), "getFeedItemForId", context);
        // The UUID string is bound as a selection argument rather than placed in the SQL text.
        Cursor cursor = database.query("feed", FeedTable.ALL_COLUMNS, "feed_item_id = ?", new String[]{id.toString()}, null, null, null);
        PerfTraceUtils.logSelect(timer);

        if (cursor != null) {
            try {
                // With no matching row the method returns null, and the finally block still closes
                // the cursor and logs the timer.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                FeedItem result = feedItemAtCursor(cursor);
                PerfTraceUtils.logObjectFromCursor(timer);
                return result;
            } finally {
                cursor.close();
                PerfTraceUtils.logCursorClosed(timer);
                PerfTraceUtils.dumpTimerResultsToLog(timer);
            }
        }

        return null;
    }

    public List<FeedItem> getFeedItemsFromDatabase() {

        Optional<PerfTimer> timer = PerfTraceUtils.getMethodTimerForAnyThread(this.getClass().getSimpleName(), "getFeedItemsFromDatabase", context);
        String orderBy = "post_time DESC";
        // Newest first by post_time, so index 0 is the latest item.
        Cursor cursor = database.query("feed", FeedTable.ALL_COLUMNS, null, null, null, null, orderBy);
        PerfTraceUtils.logSelect(timer);

        if (cursor != null) {
            try {
                List<FeedItem> result = feedItemsAtCursor(cursor);
                PerfTraceUtils.logObjectFromCursor(timer);
                return result;
            } finally {
                cursor.close();
                PerfTraceUtils.logCursorClosed(timer);
                PerfTraceUtils.dumpTimerResultsToLog(timer);
            }
        }
        else {
            return Collections.emptyList();
        }

    }

    /**
     * Fetches the page older than lastFeedItemDate and appends it to the cache without clearing
     * it. The date must be non-null because its millisecond time is sent as the paging parameter.
     */
    public Observable<FeedResponse> getMoreFeedItems(final Date lastFeedItemDate) {
        final RKWebClient webClient = new RKWebClient(context);
        webClient.addTypeAdapter(new RetrofitTypeAdapter(FeedResponse.class, new FeedDeserializer()));

        final FeedManager self = this;

        return RKLocationManager.getIsoCountryCodeObs(context)
                .map(new Func1<Optional<String>, String>() {

                    @Override
                    public String call(Optional<String> isoOutput) {
                        // A missing country code is sent as an empty string.
                        return isoOutput.isPresent() ? isoOutput.get() : "";
                    }
                })
                .flatMap(currentCountryCode -> webClient.buildRequest().getFeedItems(currentCountryCode, lastFeedItemDate.getTime(), getSupportedFeedItemTypes().toString()))
                .flatMap(RKWebClient.webResultValidation())
                .cast(FeedResponse.class)
                .flatMap(new Func1<FeedResponse, Observable<? extends FeedResponse>>() {
                    @Override
                    public Observable<? extends FeedResponse> call(FeedResponse feedResponse) {
                        // Saves the page and then stamps the pull time, which also restarts the
                        // ten-minute window checked by allowFeedPull.
                        self.saveFeedItems(feedResponse.getFeedItems());
                        RKPreferenceManager.getInstance(context).setLastFeedPull(new Date());
                        return Observable.just(feedResponse);
                    }
                });
    }

    /**
     * Get new items for the feed.
     *
     * @return An observable that will fire with the new FeedItems.  If there was an error, the observable will fire with an exception.
     */
    public Observable<FeedResponse> getNewFeedItems(boolean ignoreLimit) {

        final FeedManager self = this;
        LogUtil.d(TAG, "getting NewFeedItems forcePull=" + ignoreLimit);
        // ignoreLimit skips the rate check; with the last pull five minutes ago, the request goes
        // out only when it is forced.
        if (allowFeedPull() || ignoreLimit) {
            LogUtil.d(TAG, "Kicking off sync with last feedItem date null");
            return RKLocationManager.getIsoCountryCodeObs(context)
                    .flatMap(isoOutput -> {
                        RKWebClient webClient = new RKWebClient(context);
                        webClient.addTypeAdapter(new RetrofitTypeAdapter(FeedResponse.class, new FeedDeserializer()));
                        String currentCountryCode = isoOutput.isPresent() ? isoOutput.get() : "";
                        // A null date, unlike in getMoreFeedItems, requests the newest page.
                        return webClient.buildRequest().getFeedItems(currentCountryCode, null, getSupportedFeedItemTypes().toString());
                    })
                    .flatMap(RKWebClient.webResultValidation())
                    .cast(FeedResponse.class)
                    .flatMap(new Func1<FeedResponse, Observable<? extends FeedResponse>>() {
                        @Override
                        public Observable<? extends FeedResponse> call(FeedResponse feedResponse) {
                            // Clearing before saving leaves the cache holding only this fresh
                            // response.
                            self.clearFeedItems();
                            self.saveFeedItems(feedResponse.getFeedItems());
                            RKPreferenceManager.getInstance(context).setLastFeedPull(new Date());
                            return Observable.just(feedResponse);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(TAG, "GetNewFeed error", throwable);
                        }
                    });
        }
        else {
            LogUtil.d(TAG, "Didn't pull feed Items");
            // A rate-limited call arrives as an error of warning level rather than an empty
            // result, so subscribers must handle onError.
            return Observable.error(new RKRXException("Feed was rate limited", RKRXException.RKRXExceptionEnum.RKRXExceptionWarn));
        }
    }


    /**
     * Sent as the JSON text of this array. It lists the same five types that feedItemAtCursor can
     * rebuild from a row.
     */
    private JsonArray getSupportedFeedItemTypes() {
        JsonArray supportedTypes = new JsonArray();
        supportedTypes.add(new JsonPrimitive(FeedItemType.ACTIVITY_COMPLETED.getPersistenceValue()));
        supportedTypes.add(new JsonPrimitive(FeedItemType.FRIEND_CONFIRMED.getPersistenceValue()));
        supportedTypes.add(new JsonPrimitive(FeedItemType.ADVERTISEMENT.getPersistenceValue()));
        supportedTypes.add(new JsonPrimitive(FeedItemType.FRIEND_CHALLENGE.getPersistenceValue()));
        supportedTypes.add(new JsonPrimitive(FeedItemType.CHALLENGE_AVAILABLE.getPersistenceValue()));
        return supportedTypes;
    }


    public void insertFeedItem(FeedItem feedItem) {

        Optional<PerfTimer> timer = PerfTraceUtils.getMethodTimerForAnyThread(this.getClass().getSimpleName(), "insertFeedItem", context);
        // The row content comes from the item's own getContentValues, which must match the feed
        // columns read back in feedItemAtCursor.
        database.insert("feed", null, feedItem.getContentValues());
        PerfTraceUtils.logInsert(timer);
        PerfTraceUtils.dumpTimerResultsToLog(timer);

    }

    /**
     * Save the given Feed Items to cache.
     */
    public void saveFeedItems(List<FeedItem> feedItems) {
        Optional<PerfTimer> timer = PerfTraceUtils.getMethodTimerForAnyThread(this.getClass().getSimpleName(), "saveFeedItems", context);

        // One transaction wraps all inserts so they commit together instead of once per row.
        database.beginTransaction();
        PerfTraceUtils.logTransactionStart(timer);

        for (FeedItem feedItem : feedItems) {
            insertFeedItem(feedItem);
            PerfTraceUtils.logCustomSplit(timer, "saved feed item");
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        PerfTraceUtils.logTransactionEnd(timer);
        PerfTraceUtils.dumpTimerResultsToLog(timer);

    }

    public void updateFeedItem(FeedItem feedItem) {

        Optional<PerfTimer> timer = PerfTraceUtils.getMethodTimerForAnyThread(this.getClass().getSimpleName(), "updateFeedItem", context);
        String[] whereArgs = {feedItem.getFeedItemId().toString()};
        // Matches on feed_item_id; if no row has that id, nothing is updated and nothing is
        // inserted.
        database.update("feed", feedItem.getContentValues(), "feed_item_id =?", whereArgs);
        PerfTraceUtils.logUpdate(timer);
        PerfTraceUtils.dumpTimerResultsToLog(timer);
    }

    /**
     * Allows a pull only when the last pull is more than ten minutes old. At 12:00 the limit is
     * 11:50, so a last pull at 11:45 allows a new one and a last pull at 11:55 does not.
     */
    private boolean allowFeedPull() {
        Date lastFeedPull = RKPreferenceManager.getInstance(context).getLastFeedPull();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MINUTE, -10);
        return limit.getTime().after(lastFeedPull);
    }

}
