/*
 * Keeps the app's challenge records in the local SQL database and moves them between that store,
 * the web service and the UI through RxJava streams. Reads rebuild each challenge from its row
 * plus rows of the event, trigger, team and localized-data tables. Writes go through
 * DatabaseManager or direct inserts, and joining or quitting saves new events before starting a
 * ChallengePushEvents task. Group challenge chat is pulled, turned into chat entries (grouped
 * invitations, event lines, then user comments) and cached through ChatManager behind a 15 second
 * gate per challenge. Creation stubs are stored locally, sent to the server in one batch and
 * deleted once the server returns their challenges. getInstance must run before any instance
 * method, because it opens the database and keeps the application context.
 */
package com.ixmevel.callevel.database.managers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.api.ChallengeProgressResult;
import com.ixmevel.callevel.api.responses.ChallengeChatItemsResponse;
import com.ixmevel.callevel.api.responses.CreateUserChallengeResponse;
import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.api.serialization.RKChallengeCreationStubSerializer;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.ChallengesFactory;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent;
import com.ixmevel.callevel.challenges.RKBaseChallengeEvent;
import com.ixmevel.callevel.challenges.RKBaseChallengeTrigger;
import com.ixmevel.callevel.challenges.RKChallengeCreationStub;
import com.ixmevel.callevel.challenges.RKChallengeLocalizedData;
import com.ixmevel.callevel.challenges.RKChallengeTeam;
import com.ixmevel.callevel.challenges.groupChallenges.ChallengeCommunicationSettingEvent;
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatEntry;
import com.ixmevel.callevel.challenges.groupChallenges.chat.ChatItemType;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.RKFormatNumberUtils;
import com.ixmevel.callevel.core.util.TextListBuilder;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.io.sync.ChallengePushEvents;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.Trip;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class ChallengesManager {
    private static final String TAG = "ChallengesManager";
    /**
     * Serialized once into the JSON array string "[0,1,2,3,4]", which
     * getSupportedChallengeVersions hands out unchanged.
     */
    private static final String SUPPORTED_CHALLENGE_VERSIONS = new JSONArray(Arrays.asList(0, 1, 2, 3, 4)).toString();

    /**
     * Set together with database and context by the first initialize call. It stays null until
     * then, and initialize uses that null to tell whether setup has already happened.
     */
    private DatabaseManager databaseManager;
    private SQLDatabase database;
    private Context context;

    /**
     * Holds the time in milliseconds of the last completed chat pull for each challenge id.
     * getChallengeChatItems reads it and rememberChatRateLimit writes it. No entry is ever
     * removed, so each gate lasts for the life of the singleton.
     */
    private final Map<String, Long> chatRateLimitMap = new HashMap<>();

    /**
     * Package-private: code outside this package gets the shared instance through getInstance.
     */
    ChallengesManager() {
    }

    /**
     * The holder class is loaded, and INSTANCE built, only when getInstance first touches it. Java
     * class initialization guarantees the instance is created just once, even if several threads
     * call getInstance together.
     */
    private static class ChallengesManagerInstanceHolder {
        private final static ChallengesManager INSTANCE = new ChallengesManager();
    }

    /**
     * Every call passes through initialize, but only the first call's context opens the database.
     * Contexts passed on later calls are ignored.
     */
    public static ChallengesManager getInstance(Context context) {
        return ChallengesManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * A start screen interstitial is allowed once the last promotion shown is older than the
     * promotions call interval.
     */
    public static boolean allowStartScreenInterstitial(Context context) {
        // Milliseconds elapsed since the stored last promotion call. The comparison is strict: an
        // elapsed time exactly equal to the interval still gives false, and one more millisecond
        // gives true.
        long sinceLastPromotion = System.currentTimeMillis() - RKPreferenceManager.getInstance(context).getLastPromotionCallTime();
        return sinceLastPromotion > RKPreferenceManager.PROMOTIONS_CALL_INTERVAL;
    }

    /**
     * Opens the database only on the first call. It keeps the application context rather than the
     * passed one, so an activity given here is not held by the singleton.
     */
    private ChallengesManager initialize(Context context) {
        if (databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();

            this.context = context.getApplicationContext();
        }
        return this;
    }

    @SuppressLint("CheckResult")
    public void updateNotifSetting(final RKBaseChallenge challenge, boolean isChecked) {
        // Sends the notification setting as the inverse of isChecked, so a checked box is sent as
        // false. The request runs on the io scheduler. The outcome is handled on the main thread,
        // where the toast can be shown.
        WebServiceFactory.INSTANCE.getRKWebService(context)
                .setCommunicationSetting(challenge.getChallengeId(), (int) RKPreferenceManager.getInstance(context).getUserId(),
                RKBaseChallenge.RKCommunicationSettings.NOTIF.getValue(), !isChecked)
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success the stored flag is flipped from its current value rather than set
                    // from isChecked. The whole challenge row is then saved.
                    challenge.setDisableChallengeNotifs(!challenge.getDisableChallengeNotifs());
                    databaseManager.save(challenge);
                }, error -> {
                    LogUtil.e(TAG, "Error updating notif setting", error);
                    Toast.makeText(context, R.string.groupChallenge_notifications_error, Toast.LENGTH_LONG).show();
                    // Posted only after a failure. The challenge object and its stored row are
                    // left unchanged.
                    EventBus.getInstance().post(new ChallengeCommunicationSettingEvent());
                });
    }

    /**
     * Reads the challenge_localized_data rows for the challenge. When there are several rows, each
     * overwrites the fields set by the one before, so the last row read wins. With no rows the
     * method returns an empty object with unset fields, not null. A missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException, and the method then logs and returns
     * null.
     */
    private RKChallengeLocalizedData getLocalizedDataForChallenge(RKBaseChallenge challenge) {
        Cursor cursor = database.query(
                "challenge_localized_data",
                null,
                "challenge_id = ?",
                new String[] {challenge.getChallengeId()},
                null,
                null,
                null
        );

        RKChallengeLocalizedData data = new RKChallengeLocalizedData();

        try {
            while (cursor.moveToNext()) {
                data.setChallengeId(cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")));
                data.setAgreementContent(cursor.getString(cursor.getColumnIndexOrThrow("agreement_content")));
                data.setBigCarrotContent(cursor.getString(cursor.getColumnIndexOrThrow("big_carrot_content")));
                data.setBigCarrotTitle(cursor.getString(cursor.getColumnIndexOrThrow("big_carrot_title")));
                data.setChallengeDesc(cursor.getString(cursor.getColumnIndexOrThrow("challenge_desc")));
                data.setLongerDescriptionContent(cursor.getString(cursor.getColumnIndexOrThrow("longer_desc_content")));
                data.setLongerDescriptionTitle(cursor.getString(cursor.getColumnIndexOrThrow("longer_desc_title")));
                data.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                data.setRewards(cursor.getString(cursor.getColumnIndexOrThrow("rewards")));
                data.setSmallPrint(cursor.getString(cursor.getColumnIndexOrThrow("small_print")));
                data.setSocialShareComponent(cursor.getString(cursor.getColumnIndexOrThrow("social_share_component")));
                data.setSsTitle(cursor.getString(cursor.getColumnIndexOrThrow("ss_title")));
                data.setSsDescription(cursor.getString(cursor.getColumnIndexOrThrow("ss_description")));
                data.setSsJoinText(cursor.getString(cursor.getColumnIndexOrThrow("ss_join_text")));
                data.setSsLearnMoreText(cursor.getString(cursor.getColumnIndexOrThrow("ss_learn_more_text")));
                data.setSsDismissText(cursor.getString(cursor.getColumnIndexOrThrow("ss_dismiss_text")));
            }
        } catch (IllegalArgumentException e) {
            data = null;
            LogUtil.w(TAG, "Unable to read challenge localized data from database", e);
        } finally {
            // Closes the cursor on every path, including the caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Pulls one page of chat for the challenge, formats it, refreshes the local chat cache and
     * emits the formatted entries. If the last completed pull for the same id was at most 15
     * seconds ago and overrideRateLimit is false, nothing is requested and the stream completes
     * empty. The request starts only when the returned Observable is subscribed.
     */
    public Observable<ChatEntry> getChallengeChatItems(final String challengeId, final long eventTimeRangeStart, final long eventTimeRangeStop, final int chatItemLimit, final int chatItemOffset, boolean overrideRateLimit) {
        Long rateLimitTimeStamp = chatRateLimitMap.get(challengeId);

        // Captured before the request, so the time remembered on completion is when the pull was
        // asked for, not when it finished.
        final long currentTimeStamp = new Date().getTime();

        // Example: a pull for this id completed with a stamp of 100000 ms, and a call now at
        // 110000 ms gives a difference of 10000, which is not above 15000. Without the override
        // the empty branch is taken. At 116000 ms the request is made.
        if (rateLimitTimeStamp == null || (currentTimeStamp - rateLimitTimeStamp) > DateUtils.SECOND_IN_MILLIS * 15 || overrideRateLimit) {
            return WebServiceFactory.INSTANCE.getRKWebService(context)
                    .pullChallengeChatItems(challengeId, eventTimeRangeStart, eventTimeRangeStop, chatItemLimit, chatItemOffset)
                    .map(chatItemsResponse -> {
                        return formatChatEntries(chatItemsResponse);
                    })
                    .flatMapObservable(challengeTypeChatEntries -> {
                        return refreshGroupChallengeChatItemCache(challengeId, eventTimeRangeStart, eventTimeRangeStop, chatItemLimit, chatItemOffset, challengeTypeChatEntries);
                    })
                    .doOnComplete(() -> {
                        // Recorded only when the whole stream completes. An error leaves the
                        // previous time in place, so a failed pull does not start a new 15 second
                        // window.
                        rememberChatRateLimit(challengeId, currentTimeStamp);
                    });
        } else {
            return Observable.empty();
        }
    }

    /**
     * Stores the raw JSON of the progress response under the challenge id. On a conflicting row,
     * CONFLICT_REPLACE swaps in the new one. An SQLException is logged and swallowed, so callers
     * cannot tell that a write failed.
     */
    private void saveChallengeProgress(String challengeId, ChallengeProgressResult progressResult) {
        try {
            ContentValues values = new ContentValues();
            values.put("challenge_id", challengeId);
            values.put("progress_response", progressResult.getRawJSON());

            database.insertWithOnConflict("challenge_progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            LogUtil.w(TAG, "Could not persist challenge progress", e);
        }
    }

    /**
     * Runs the query when subscribed. It yields the stored progress parsed back from JSON, or
     * completes empty when the id has no row.
     */
    public Maybe<ChallengeProgressResult> queryChallengeProgress(final String challengeId) {
        return Single.fromCallable(() -> database.query("challenge_progress", new String[] {"progress_response"},
                "challenge_id = ?", new String[] {challengeId}, null, null, null))
                .flatMapMaybe(this::challengeProgressAtCursor);
    }

    /**
     * Reads only the first row. If the stored JSON cannot be parsed, the exception thrown inside
     * the callback becomes the stream's error after finally closes the cursor. The onComplete that
     * follows a success is ignored by the Maybe emitter, so a found row ends the stream as a
     * success.
     */
    private Maybe<ChallengeProgressResult> challengeProgressAtCursor(final Cursor cursor) {
        return Maybe.create(emitter -> {
            try {
            if (cursor != null && cursor.moveToFirst()) {
                String progressResponse = cursor.getString(cursor.getColumnIndexOrThrow("progress_response"));
                emitter.onSuccess(WebServiceUtil.gsonBuilder().create().fromJson(progressResponse, ChallengeProgressResult.class));
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            emitter.onComplete();
        });
    }

    public Single<ChallengeProgressResult> getGroupChallengeProgress(final String challengeId, final List<String> triggerIds) {
        // The trigger ids go to the service as a JSON array string, for example ["a","b"] for two
        // ids. The result is saved locally before it is passed on. Errors are logged here and
        // still reach the subscriber.
        Gson gson = new Gson();
        return WebServiceFactory.INSTANCE.getRKWebService(context)
                .getChallengeProgress(challengeId, gson.toJson(triggerIds))
                .flatMap(progressResult -> saveChallengeProgressSingle(challengeId, progressResult))
                .doOnError(ChallengesManager::logGroupChallengeProgressError);
    }

    private static void logGroupChallengeProgressError(Throwable throwable) {
        LogUtil.e(TAG, "Get Group Challenge Progress error", throwable);
    }

    /**
     * Wraps the synchronous save, so it runs on the subscribing thread and then emits the same
     * result object. A failed database write is only logged, so the Single still succeeds.
     */
    public Single<ChallengeProgressResult> saveChallengeProgressSingle(final String challengeId, final ChallengeProgressResult progressResult) {
        return Single.fromCallable(() -> {
            saveChallengeProgress(challengeId, progressResult);
            return progressResult;
        });
    }

    /**
     * Sends the user's comments and likes for the challenge in one request, both encoded as JSON
     * with the web service's Gson settings. The response must report exactly as many saved
     * comments and likes as were sent. Any difference becomes an error carrying both counts. The
     * local chat store is written only after that check passes.
     */
    public Single<PushChallengeChatItemsResponse> pushChatEntries(final List<UserChatEntry> userChatEntries, final List<Object> likeEntries, final String challengeId) {
        Gson gson = WebServiceUtil.gsonBuilder().create();
        String encodedChatEntries = gson.toJson(userChatEntries);
        String encodedChatlikes = gson.toJson(likeEntries);
        return WebServiceFactory.INSTANCE.getRKWebService(context)
                .pushChallengeChatItems(challengeId, encodedChatlikes, encodedChatEntries)
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .flatMap(pushChallengeChatItemsResponse -> {
                    // Example: with 3 comments and 2 likes sent, a reply of 3 comments and 1 like
                    // saved fails the stream, and no entry is saved locally.
                    if (pushChallengeChatItemsResponse.commentsSaved != userChatEntries.size()
                            || pushChallengeChatItemsResponse.likesSaved != likeEntries.size()) {
                        return Single.error(new Exception("Group Chat Likes and Comments mismatch: " +
                                "chatItems sent: " + userChatEntries.size() +
                                " chatItems saved: " + pushChallengeChatItemsResponse.commentsSaved +
                                " likes sent: " + likeEntries.size() +
                                " likes saved: " + pushChallengeChatItemsResponse.likesSaved));
                    } else {
                        return Single.just(pushChallengeChatItemsResponse);
                    }
                })
                .flatMap(pushChallengeChatItemsResponse -> {
                    return savePushedChatEntries(pushChallengeChatItemsResponse, userChatEntries, challengeId);
                });
    }

    public Single<PushChallengeChatItemsResponse> savePushedChatEntries(final PushChallengeChatItemsResponse pushChallengeChatItemsResponse,
                                                                        final List<UserChatEntry> userChatEntries, final String challengeId) {
        // toList waits until ChatManager has saved every entry. The server response is then
        // emitted in place of the saved entries.
        return ChatManager.getInstance().saveChatEntries(userChatEntries, challengeId).toList()
                .map(chatEntries -> {
                    return pushChallengeChatItemsResponse;
                });
    }

    /**
     * Defers the query until subscription, so each subscriber reads the table at that moment
     * rather than when this method was called.
     */
    public Observable<RKChallengeCreationStub> deferQueryAllChallengeStubs() {
        return Observable.defer(this::queryAllChallengeStubs);
    }

    private Observable<RKChallengeCreationStub> queryAllChallengeStubs() {
        // The cursor is opened in fromCallable, then consumed and closed by challengeStubAtCursor.
        // Stubs come out ordered by challenge_name.
        return Observable.fromCallable(this::queryChallengeStubsCursor)
                .flatMap(this::challengeStubsFromCursor);
    }

    private Observable<RKChallengeCreationStub> challengeStubsFromCursor(Cursor cursor) {
        return challengeStubAtCursor(cursor);
    }

    private Cursor queryChallengeStubsCursor() {
        return database.query("challenge_stub", null, null, null, null, null, "challenge_name ASC");
    }

    /**
     * Uploads every locally stored creation stub in one createGroupChallenge call, keyed by
     * challenge id, with RKChallengeCreationStubSerializer producing each stub's JSON. The
     * challenges in the response are persisted, and the stubs whose ids came back are deleted. A
     * stub the server did not return stays for a later sync. The Single emits true at the end, and
     * any failure along the way, the request included, ends it with an error.
     */
    public Single<Boolean> syncChallengeCreationStubsObservable() {
        GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        gsonBuilder.registerTypeAdapter(RKChallengeCreationStub.class, new RKChallengeCreationStubSerializer());
        Gson gson = gsonBuilder.create();
        return queryAllChallengeStubs()
                .toList()
                .flatMap(new Function<List<RKChallengeCreationStub>, SingleSource<Map<String, String>>>() {
                    @Override
                    public SingleSource<Map<String, String>> apply(List<RKChallengeCreationStub> challengeCreationStubs) throws Exception {
                        // With no stored stubs this map is empty and is still sent. Stubs sharing
                        // a challenge id would collapse to the last one, because the map holds one
                        // value per key.
                        Map<String, String> stubJson = new HashMap<>();
                        for (RKChallengeCreationStub stub: challengeCreationStubs) {
                            stubJson.put(stub.getChallengeId(), gson.toJson(stub));
                        }
                        return Single.just(stubJson);
                    }
                })
                .flatMap(new Function<Map<String, String>, SingleSource<CreateUserChallengeResponse>>() {
                    @Override
                    public SingleSource<CreateUserChallengeResponse> apply(Map<String, String> stubJson) throws Exception {
                        return WebServiceFactory.INSTANCE.getRKWebService(context).createGroupChallenge(stubJson);
                    }
                })
                .flatMap(new Function<CreateUserChallengeResponse, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(CreateUserChallengeResponse createGroupChallengeResponse) throws Exception {
                        ArrayList<String> uuids = new ArrayList<>();

                        // The created challenges come in the challenges data model: its persister
                        // saves them with their events and triggers.
                        ChallengesFactory.challengesPersister().saveChallenges(createGroupChallengeResponse.challengeList);
                        // Collects only ids present in the response, so the deletion below is
                        // limited to stubs that came back as challenges.
                        for (Challenge challenge : createGroupChallengeResponse.challengeList) {
                            uuids.add(challenge.getChallengeId());
                        }

                        deleteChallengeStubsWithIDs(uuids);
                        return Single.just(Boolean.TRUE);
                    }
                });
    }

    /**
     * The insert runs when the Single is subscribed, on the subscriber's thread. It emits the row
     * id, or -1 when the insert threw an SQLException.
     */
    public Single<Long> save(final RKChallengeCreationStub challengeCreationStub) {
        return Single.fromCallable(() -> {
            return performSave(challengeCreationStub);
        });
    }

    /**
     * Joins a caller's open transaction instead of starting a nested one, so when a transaction is
     * already running, its owner commits or rolls back this insert. An SQLException is logged and
     * -1 is returned, and a transaction started here then ends without being marked successful.
     */
    private long performSave(RKChallengeCreationStub challengeCreationStub) {
        long id = -1;
        boolean startedTransaction = false;
        if (!database.inTransaction()) {
            database.beginTransaction();
            startedTransaction = true;
        }

        try {
            ContentValues values = new ContentValues();

            // Flattens the invite lists to comma-separated text: ids [12, 34] become "12,34" and
            // an empty list becomes "". challengeStubAtCursor turns them back into lists.
            String idArray = TextUtils.join(",", challengeCreationStub.getRkUserInvites());
            String emailArray = TextUtils.join(",", challengeCreationStub.getEmailInvites());

            values.put("challenge_id", challengeCreationStub.getChallengeId());
            values.put("challenge_name", challengeCreationStub.getChallengeName());
            // Precondition: start date, period and type must be set, because their getters are
            // dereferenced here before the insert. The start date is stored as epoch milliseconds.
            values.put("start_date", challengeCreationStub.getStartDate().getTime());
            values.put("utc_offset", challengeCreationStub.getUtcOffset());
            values.put("period", challengeCreationStub.getPeriod().getValue());
            values.put("duration", challengeCreationStub.getDuration());
            values.put("type", challengeCreationStub.getType().getValue());
            values.put("target", challengeCreationStub.getTarget());

            values.put("idInvitees", idArray);
            values.put("emailInvitees", emailArray);

            // On a conflicting row, CONFLICT_REPLACE replaces it with this stub rather than
            // failing.
            id = database.insertWithOnConflict("challenge_stub", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            if (startedTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            LogUtil.w(TAG, "Could not persist challenge team", e);
        } finally {
            if (startedTransaction) {
                database.endTransaction();
            }
        }

        return id;
    }

    public void deleteAllChallengeStubs() {
        databaseManager.flushTable("challenge_stub", "challenge stubs");
    }

    public void deleteAllChallengeProgress() {
        databaseManager.flushTable("challenge_progress", "challenge progress");
    }

    /**
     * Deletes, in one statement, the stub rows whose challenge_id is in the list. An empty list
     * returns before touching the database. Like performSave, it opens and commits a transaction
     * only when none is already running. An SQLException is logged and swallowed.
     */
    public void deleteChallengeStubsWithIDs(ArrayList<String> challengeIDsToDelete) {
        if (challengeIDsToDelete.size() == 0)
            return;
        LogUtil.d(TAG, "Deleting challenge stubs..");
        boolean startedTransaction = false;
        if (!database.inTransaction()) {
            database.beginTransaction();
            startedTransaction = true;
        }
        try {
            // One placeholder per id so every id is matched on its own
            String placeholders = TextUtils.join(",", Collections.nCopies(challengeIDsToDelete.size(), "?"));

            // Example: ids ["a","b","c"] give the clause challenge_id in (?,?,?) with the three
            // ids bound as arguments, so no id text is put into the SQL.
            int rowsAffected = database.delete("challenge_stub", "challenge_id in (" + placeholders + ")",
                    challengeIDsToDelete.toArray(new String[0]));

            // Finding no matching row is not an error; it is only logged.
            if (rowsAffected == 0) {
                LogUtil.d(TAG, "No challenge stubs matched the given ids");
            }

            if (startedTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            LogUtil.w(TAG, "Could not delete challenge stub", e);
        } finally {
            if (startedTransaction) {
                database.endTransaction();
            }
        }

    }

    /**
     * Emits one stub per row, from the first row to the last, then completes. A null cursor
     * completes with no items. finally closes the cursor even when parsing throws, and the
     * exception then becomes the stream's error.
     */
    private Observable<RKChallengeCreationStub> challengeStubAtCursor(final Cursor cursor) {
        return Observable.create(new ObservableOnSubscribe<RKChallengeCreationStub>() {
            @Override
            public void subscribe(ObservableEmitter<RKChallengeCreationStub> e) throws Exception {
                if (cursor != null) {
                    try {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        RKChallengeCreationStub challengeCreationStub = new RKChallengeCreationStub();
                        challengeCreationStub.setChallengeId(cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")));
                        challengeCreationStub.setChallengeName(cursor.getString(cursor.getColumnIndexOrThrow("challenge_name")));
                        challengeCreationStub.setStartDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("start_date"))));
                        challengeCreationStub.setUtcOffset(cursor.getInt(cursor.getColumnIndexOrThrow("utc_offset")));
                        challengeCreationStub.setPeriod(RKBaseChallenge.RKGroupChallengeCreationPeriod.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("period"))));
                        challengeCreationStub.setTarget(cursor.getDouble(cursor.getColumnIndexOrThrow("target")));
                        challengeCreationStub.setType(RKBaseChallenge.RKGroupChallengeCreationType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("type"))));
                        challengeCreationStub.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));

                        String idInvitees = cursor.getString(cursor.getColumnIndexOrThrow("idInvitees"));
                        // Reads ids from comma-separated text: "12,34" becomes [12, 34], and the
                        // empty string stored for an empty invite list becomes an empty list. A
                        // part that is not a whole number makes Long.parseLong throw.
                        if (!idInvitees.isEmpty()) {
                            String[] idArray = idInvitees.split(",");
                            List<Long> idList = new ArrayList<>(idArray.length);
                            for (String id : idArray) {
                                idList.add(Long.parseLong(id));
                            }

                            challengeCreationStub.setRkUserInvites(idList);
                        } else {
                            challengeCreationStub.setRkUserInvites(new ArrayList<>());
                        }

                        String emailInvitees = cursor.getString(cursor.getColumnIndexOrThrow("emailInvitees"));
                        if (!emailInvitees.isEmpty()) {
                            // Arrays.asList gives a fixed-size list backed by the split array,
                            // while the empty branch gives a growable ArrayList.
                            challengeCreationStub.setEmailInvites(Arrays.asList(emailInvitees.split(",")));
                        } else {
                            challengeCreationStub.setEmailInvites(new ArrayList<>());
                        }

                        e.onNext(challengeCreationStub);
                        cursor.moveToNext();
                    }
                    } finally {
                        cursor.close();
                    }
                }

                e.onComplete();
            }
        });

    }

    /**
     * Defers so getChallenges runs at subscription time. The whole list is loaded first, then
     * emitted one item at a time.
     */
    public Observable<RKBaseChallenge> getChallengesObservable() {
        return Observable.defer(
                () -> Observable.fromIterable(getChallenges())
        );
    }

    /**
     * Loads every challenge, newest start_time first, with its workout, events, localized data,
     * triggers and teams. All events are read once and grouped by challenge id instead of one
     * event query per challenge. Localized data, triggers and teams are still queried once per
     * challenge. Each challenge's events keep the event_uuid DESC order of the events query, and
     * rows that fail to parse are left out.
     */
    public List<RKBaseChallenge> getChallenges() {
        Cursor challengesCursor = database.query(
                "challenges",
                null,
                null,
                null,
                null,
                null,
                "start_time DESC"
        );

        Cursor eventsCursor = database.query(
                "challenge_events",
                null,
                null,
                null,
                null,
                null,
                "event_uuid DESC"
        );

        List<RKBaseChallenge> challenges = new ArrayList<>();

        try {
            Map<String, List<RKBaseChallengeEvent>> eventsMap = getEventsMap(eventsCursor);

            while (challengesCursor.moveToNext()) {
                RKBaseChallenge challenge = createChallengeFromCursor(challengesCursor);

                if (challenge != null) {
                    // Add workout if the challenge references one
                    if (challenge.getTrainingWorkoutId() > 0) {
                        // Only positive workout ids are looked up; 0 and negative values leave the
                        // workout unset.
                        challenge.setTrainingWorkout(databaseManager.getWorkoutById(challenge.getTrainingWorkoutId()));
                    }

                    List<RKBaseChallengeEvent> challengeEvents = new ArrayList<>();
                    // A challenge with no events gets an empty list rather than null.
                    if (eventsMap.containsKey(challenge.getChallengeId())) {
                        challengeEvents.addAll(eventsMap.get(challenge.getChallengeId()));
                    }

                    RKChallengeLocalizedData localizedData = getLocalizedDataForChallenge(challenge);
                    List<RKBaseChallengeTrigger> triggers = getTriggersForChallenge(challenge);
                    List<RKChallengeTeam> teams = getTeamsForChallenge(challenge);

                    challenge.setEvents(challengeEvents);
                    challenge.setLocalizedData(localizedData);
                    challenge.setTriggers(triggers);
                    challenge.setTeams(teams);

                    challenges.add(challenge);
                }
            }
        } finally {
            // Both cursors are closed here even when reading throws.
            challengesCursor.close();
            eventsCursor.close();
        }

        return challenges;
    }

    /**
     * Finds the challenge whose note should be filled in for the trip. It checks challenges that
     * have auto_populate_activity_notes set and are running now, latest finish first. It returns
     * the first one the user is enrolled in, whose triggers are not all complete, and that has an
     * incomplete trigger the trip satisfies. Localized data and teams are loaded only for that
     * returned challenge. It returns null when none qualifies.
     */
    public RKBaseChallenge getLatestOngoingChallengeWithAutoPopNote(Trip trip) {
        long currentTimeInMillis = new Date().getTime();

        // The current time is concatenated into the SQL text, so no arguments are bound. At time T
        // ms the clause keeps rows with start_time < T and finish_time > T, so a challenge
        // starting or finishing exactly at T is excluded.
        String whereClause = "auto_populate_activity_notes = 1"
                + " AND finish_time > " + currentTimeInMillis
                + " AND start_time < " + currentTimeInMillis;

        Cursor challengesCursor = database.query(
                "challenges",
                null,
                whereClause,
                null,
                null,
                null,
                "finish_time DESC");

        try {
            while (challengesCursor.moveToNext()) {
                RKBaseChallenge challenge = createChallengeFromCursor(challengesCursor);

                if (challenge != null) {
                    // Add workout if the challenge references one
                    if (challenge.getTrainingWorkoutId() > 0) {
                        challenge.setTrainingWorkout(databaseManager.getWorkoutById(challenge.getTrainingWorkoutId()));
                    }
                    List<RKBaseChallengeEvent> challengeEvents = getEventsForChallenge(challenge);
                    challenge.setEvents(challengeEvents);
                    List<RKBaseChallengeTrigger> triggers = getTriggersForChallenge(challenge);
                    challenge.setTriggers(triggers);

                    // Events and triggers were loaded above because these three checks need them.
                    // The remaining related data is fetched only once a match is found.
                    if (challenge.isUserEnrolledInChallenge() && !challenge.areAllTriggersComplete() && tripSatisfiesIncompleteTrigger(challenge, trip)) {
                        RKChallengeLocalizedData localizedData = getLocalizedDataForChallenge(challenge);
                        List<RKChallengeTeam> teams = getTeamsForChallenge(challenge);
                        challenge.setLocalizedData(localizedData);
                        challenge.setTeams(teams);
                        return challenge;
                    }
                }
            }
        } finally {
            challengesCursor.close();
        }

        return null;
    }

    /**
     * Defers the lookup to subscription time, so the current time used in the query is taken when
     * subscribed, not when this method is called.
     */
    public Observable<RKBaseChallenge> getLatestOngoingChallengeWithAutoPopNoteObservable(final Trip trip) {
        return Observable.defer(
                () -> Observable.just(getLatestOngoingChallengeWithAutoPopNote(trip))
        );
    }

    public BaseLongRunningIOTask joinChallenge(RKBaseChallenge challenge, String source) {
        // Joins with no team and, through the next overload, the current time.
        return joinChallenge(challenge, null, source);
    }

    public BaseLongRunningIOTask joinChallenge(RKBaseChallenge challenge, RKChallengeTeam team, String source) {
        return joinChallenge(challenge, team, new Date(), source);
    }

    /**
     * Enrolls the user locally and schedules the upload. It returns null without changes when the
     * user is already enrolled.
     */
    public BaseLongRunningIOTask joinChallenge(RKBaseChallenge challenge, RKChallengeTeam team, Date joinTime, String source) {
        if (challenge.isUserEnrolledInChallenge()){
            return null;
        }
        // Generates a join event, an overall progress event at 0 and a progress event at 0 for
        // each trigger, all at joinTime. The save below stores them together.
        challenge.generateJoinEvent(team, joinTime, source);
        challenge.generateProgressEvent(0, joinTime, source);

        for (RKBaseChallengeTrigger trigger : challenge.getTriggers()) {
            challenge.generateTriggerProgressEvent(trigger, 0, joinTime, source);
        }

        // Runs before the save, so the stored row holds the times adjusted for the join.
        challenge.updateJoinDependentTimes(context);
        databaseManager.save(challenge);
        databaseManager.saveChallengeEvents(challenge.getEvents());

        // Starts a ChallengePushEvents task set with overrideRateLimit and returns it to the
        // caller.
        return new ChallengePushEvents().overrideRateLimit().start(context);
    }

    /**
     * Unlike joinChallenge, this has no enrollment check: a quit event is always generated and
     * saved. Events are then pushed the same way, but the push task is not returned.
     */
    public void quitChallenge(RKBaseChallenge challenge, RKChallengeTeam team, String source) {
        challenge.generateQuitEvent(team, new Date(), source);

        databaseManager.save(challenge);
        databaseManager.saveChallengeEvents(challenge.getEvents());

        new ChallengePushEvents().overrideRateLimit().start(context);
    }

    /**
     * Deletion runs on the io scheduler when subscribed, and nothing is deleted before then.
     */
    public Completable deleteChallenges() {
        return Completable.fromAction(this::deleteChallengesFromDatabase)
                .subscribeOn(Schedulers.io());
    }

    private void deleteChallengesFromDatabase() {
        databaseManager.deleteChallenges();
    }

    /**
     * A promoted workout id of -1 means none is set. Example: promoted 7 with training 7 resets
     * the promotion to -1 and also calls noIntervalWorkout. Promoted 7 with training 9 resets only
     * the promotion. Promoted -1 changes nothing.
     */
    public void clearFeaturedWorkout() {
        RKPreferenceManager prefs = RKPreferenceManager.getInstance(context);

        long promotedWorkoutId = prefs.getPromotionWorkoutId();
        // Boxed Long so a missing training workout can be null. The comparison below unboxes it
        // only after the null check.
        Long trainingWorkoutId = prefs.getWorkoutId();

        if (promotedWorkoutId > -1) {
            // if we've got a promoted workout, clear it
            prefs.setPromotionWorkoutId(-1L);

            // Also clear the training workout if it's the promoted workout we had loaded
            if (trainingWorkoutId != null && promotedWorkoutId == trainingWorkoutId) {
                prefs.noIntervalWorkout();
            }
        }
    }

    /**
     * Fetches one challenge from the server, persists it through the challenges data model's
     * persister, and emits it read back from the local table as an RKBaseChallenge. It uses the
     * application-wide context rather than the field.
     */
    public Single<RKBaseChallenge> pullChallengeWithId(String challengeId) {
        Context context = CalleVelApplication.getCallevelApplication();
        return WebServiceFactory.INSTANCE.getRKWebService(context)
                .pullChallengeDetails(challengeId)
                .map(pullChallengeDetailsResponse -> {
                    // A response without a challenge becomes the stream's error, so nothing is
                    // saved or read back.
                    if (pullChallengeDetailsResponse.getChallenge() == null) {
                        throw new RuntimeException("Failed to pull challenge");
                    }
                    return pullChallengeDetailsResponse.getChallenge();
                })
                .doOnEvent((pulledChallenge, throwable) -> {
                    // doOnEvent also runs on error, with a null value, so this check limits saving
                    // to successful pulls.
                    if (pulledChallenge != null) {
                        ChallengesFactory.challengesPersister().saveChallenges(Collections.singletonList(pulledChallenge));
                    }
                })
                // The pulled challenge is in the challenges data model; the saved row gives it in
                // this manager's model.
                .map(pulledChallenge -> getChallengeForId(pulledChallenge.getChallengeId()));
    }

    /**
     * Picks the first challenge, in getChallenges' newest-start order, that is active, has
     * started, is not joined, is flagged for the start screen interstitial and has not been shown
     * yet. It runs when subscribed, on the subscriber's thread.
     */
    public Single<RKBaseChallenge> getLatestStartScreenInterstitialChallenge() {

        return Single.fromCallable(() -> {
            List<RKBaseChallenge> challenges = getChallenges();
            for (RKBaseChallenge item: challenges) {
                if (item.isActiveChallenge() && item.hasStarted() && !item.isUserEnrolledInChallenge() && item.getShowStartScreenInterstitial() && !item.getStartScreenInterstitialShown()) {
                    return item;
                }
            }

            // With no candidate, the Single fails with this exception rather than completing
            // empty, so callers must treat the error as "nothing to show".
            throw new Exception("No challenge available");
        });

    }

    /**
     * Returns true if the trip satisfies a trigger of the challenge that has no
     * trigger event recorded yet.
     */
    private static boolean tripSatisfiesIncompleteTrigger(RKBaseChallenge challenge, Trip trip) {

        // Null challenge or trip gives false. Example: the trip satisfies triggers A and B, but
        // only A has a TRIGGER event, so the method returns true because of B. With TRIGGER events
        // for both, it returns false.
        if (challenge != null && trip != null) {

            for (RKBaseChallengeTrigger trigger : challenge.getTriggers()) {
                if (trigger.satisfiedByTrip(trip)) {
                    boolean completed = false;

                    for (RKBaseChallengeEvent event : challenge.getEvents()) {
                        // A trigger counts as done when any TRIGGER event's id equals the trigger
                        // id; the event's value is not checked.
                        if (event.getEventType() == RKBaseChallengeEvent.RKChallengeEventType.TRIGGER &&
                                event.getEventId().equals(trigger.getTriggerId())) {
                            completed = true;
                            break;
                        }
                    }

                    if (!completed) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public List<String> getAllChallengeIds() {
        List<String> challengeIds = new ArrayList<>();

        // Builds all challenges with their related rows only to collect ids, so this costs as much
        // as getChallenges. Ids come out in newest-start order.
        List<RKBaseChallenge> challenges = getChallenges();

        for (RKBaseChallenge challenge : challenges) {
            challengeIds.add(challenge.getChallengeId());
        }

        return challengeIds;
    }

    /**
     * A null id returns null without a query. Only the first matching row is used, and it gets the
     * same related data as in getChallenges. Its events, however, are queried for this challenge
     * alone, newest event_timestamp first. With no row the result is null.
     */
    public RKBaseChallenge getChallengeForId(String challengeId) {
        if (challengeId == null) {
            return null;
        }

        Cursor cursor = database.query(
                "challenges",
                null,
                "challenge_id=?",
                new String[] {challengeId},
                null,
                null,
                null
        );

        RKBaseChallenge challenge = null;

        try {
            if (cursor.moveToFirst()) {
                challenge = createChallengeFromCursor(cursor);

                // Add workout if the challenge references one
                if (challenge.getTrainingWorkoutId() > 0) {
                    challenge.setTrainingWorkout(databaseManager.getWorkoutById(challenge.getTrainingWorkoutId()));
                }

                List<RKBaseChallengeEvent> events = getEventsForChallenge(challenge);
                List<RKBaseChallengeTrigger> triggers = getTriggersForChallenge(challenge);
                RKChallengeLocalizedData localizedData = getLocalizedDataForChallenge(challenge);
                List<RKChallengeTeam> teams = getTeamsForChallenge(challenge);

                challenge.setLocalizedData(localizedData);
                challenge.setEvents(events);
                challenge.setTriggers(triggers);
                challenge.setTeams(teams);
            }
        } finally {
            cursor.close();
        }

        return challenge;

    }

    /**
     * Runs the lookup when subscribed. A found challenge ends the stream with onSuccess, and the
     * onComplete after it is ignored. A missing one completes empty.
     */
    public Maybe<RKBaseChallenge> getChallengeObservableForId(final String challengeId) {
        return Maybe.create(new MaybeOnSubscribe<RKBaseChallenge>() {
            @Override
            public void subscribe(MaybeEmitter<RKBaseChallenge> e) throws Exception {
                RKBaseChallenge challenge = getChallengeForId(challengeId);
                if (challenge != null) {
                    e.onSuccess(challenge);
                }

                e.onComplete();
            }
        });
    }


    /**
     * Returns one challenge's events, newest event_timestamp first; rows that fail to parse are
     * dropped.
     */
    private  List<RKBaseChallengeEvent> getEventsForChallenge(RKBaseChallenge challenge) {
        Cursor cursor = database.query(
                "challenge_events",
                null,
                "challenge_id = ?",
                new String[] {challenge.getChallengeId()},
                null,
                null,
                "event_timestamp DESC"
        );

        List<RKBaseChallengeEvent> events = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                RKBaseChallengeEvent event = createEventFromCursor(cursor);
                if (event != null) {
                    events.add(event);
                }
            }
        } finally {
            cursor.close();
        }

        return events;
    }

    /**
     * Reads only the newest row by event_timestamp, using a limit of 1. It returns null when the
     * table is empty or the row cannot be read.
     */
    public Date getTimestampOfLatestChallengeEvent() {
        Cursor cursor = database.query(
                "challenge_events",
                null,
                null,
                null,
                null,
                null,
                "event_timestamp DESC",
                "1"
        );

        Date latestTimestamp = null;

        try {
            if (cursor.moveToFirst()) {
                RKBaseChallengeEvent event = createEventFromCursor(cursor);
                if (event != null) {
                    latestTimestamp = event.getEventTimestamp();
                }
            }
        } finally {
            cursor.close();
        }

        return latestTimestamp;
    }

    /**
     * Selects rows that have no event_uuid yet. The event_type condition is text from
     * RKChallengeEventType.getServerStringValue() appended straight after the column name, so that
     * string must form valid SQL in that position. No arguments are bound.
     */
    public List<RKBaseChallengeEvent> getUnSyncedChallengeEvents() {
        List<RKBaseChallengeEvent> events = new ArrayList<>();
        String query = "SELECT * FROM challenge_events WHERE event_uuid IS NULL AND event_type"
                + RKBaseChallengeEvent.RKChallengeEventType.getServerStringValue();
        Cursor cursor = database.rawQuery(query, new String[0]);

        try {
            while (cursor.moveToNext()) {
                RKBaseChallengeEvent event = createEventFromCursor(cursor);
                if (event != null) {
                    events.add(event);
                }
            }
        } finally {
            cursor.close();
        }

        return events;
    }

    /**
     * Fire-and-forget: looks the challenge up on the io scheduler and joins it there. A missing id
     * completes empty, so nothing happens. Errors are only logged, and the returned push task is
     * discarded.
     */
    @SuppressLint("CheckResult")
    public void joinChallengeWithId(final String challengeId, final String source) {

        getChallengeObservableForId(challengeId)
                .subscribeOn(Schedulers.io())
                .subscribe(challenge -> {
                    joinChallenge(challenge, source);
                }, throwable -> {
                    LogUtil.e(TAG, "error joining challenge", throwable);
                });

    }

    /**
     * Follows the same pattern as joinChallengeWithId: it sets the shown flag and saves the row on
     * the io scheduler. A missing id does nothing.
     */
    @SuppressLint("CheckResult")
    public void markChallengeStartScreenInterstitialShown(final String challengeId) {

        getChallengeObservableForId(challengeId)
                .subscribeOn(Schedulers.io())
                .subscribe(challenge -> {
                    challenge.setStartScreenInterstitialShown(true);
                    databaseManager.save(challenge);

                }, throwable -> {
                    LogUtil.e(TAG, "error marking challenge start screen interstitial as seen", throwable);
                });

    }

    /**
     * The title of a challenge's progress update in the alerts: its name, or that it is completed.
     */
    public String getProgressUpdateTitle(RKBaseChallenge challenge, double progress) {
        // Example: progress of 100.0 or more uses the completed title with the name filled in,
        // while 99.9 gives the bare name.
        return progress >= 100.0 ? context.getString(R.string.challenge_progressUpdate_completedTitle, challenge.getName())
                : challenge.getName();
    }

    /**
     * The description of a challenge's progress update in the alerts: how much of it is done.
     */
    public String getProgressUpdateDescription(RKBaseChallenge challenge, double progress) {
        // Progress is capped at 100, then truncated to an int: 130.5 becomes 100 and 42.9 becomes
        // 42.
        return context.getString(R.string.challenge_progressUpdate_description, (int) Math.min(progress, 100.0));
    }

    /**
     * The user took the reward of a completed challenge: it is not offered again.
     */
    public void onChallengeRewardAccepted(RKBaseChallenge challenge) {
        // Only this flag changes in memory before the full challenge row is rewritten.
        challenge.setShouldShowReward(false);
        databaseManager.save(challenge);
    }

    public Intent getChallengeActivityIntent(Context context, RKBaseChallenge challengeForShare) {
        // Delegates to the Kotlin extension with this manager; the context passed in is forwarded,
        // not the stored one.
        return ChallengesManagerExtensionKt.buildChallengeActivityIntent(this, context, challengeForShare);
    }

    /**
     * Maps the current row to a challenge without moving the cursor. A missing column makes
     * getColumnIndexOrThrow throw, and the method then logs and returns null, which callers skip
     * or must handle.
     */
    private RKBaseChallenge createChallengeFromCursor(Cursor cursor) {
        RKBaseChallenge challenge = null;

        try {
            if (cursor != null) {
                challenge = new RKBaseChallenge();
                challenge.setChallengeId(cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")));
                challenge.setChallengeShortUrl(cursor.getString(cursor.getColumnIndexOrThrow("challenge_short_url")));
                challenge.setEndpoint(cursor.getString(cursor.getColumnIndexOrThrow("endpoint")));
                challenge.setFeedItemImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("feed_item_image_url")));
                challenge.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                // A NULL opt_in_deadline stays null instead of becoming a Date.
                challenge.setOptInDeadline(cursor.isNull(cursor.getColumnIndexOrThrow("opt_in_deadline")) ? null : new Date(cursor.getLong(cursor.getColumnIndexOrThrow("opt_in_deadline"))));
                challenge.setPhoneImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("phone_image_url")));
                challenge.setPhoneBannerViewUrl(cursor.getString(cursor.getColumnIndexOrThrow("phone_banner_view_url")));
                challenge.setPhoneListViewUrl(cursor.getString(cursor.getColumnIndexOrThrow("phone_list_view_url")));
                challenge.setShortName(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                challenge.setSponsor(cursor.getString(cursor.getColumnIndexOrThrow("sponsor")));
                challenge.setStartTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("start_time"))));
                challenge.setFinishTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("finish_time"))));
                // Booleans are stored as integers. Some are read with > 0 and others with == 1, so
                // a stored 2 reads as true for the first kind and false for the second.
                challenge.setAutoPopulateActivityNotes(cursor.getInt(cursor.getColumnIndexOrThrow("auto_populate_activity_notes")) > 0);
                challenge.setNativeVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("native_video_url")));
                challenge.setChallengeType(RKBaseChallenge.RKChallengeType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("challenge_type"))));
                challenge.setChallengeScheduleType(RKBaseChallenge.RKChallengeScheduleType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("challenge_schedule_type"))));
                challenge.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                challenge.setUserCount(cursor.getInt(cursor.getColumnIndexOrThrow("user_count")));
                challenge.setInvitationCount(cursor.getInt(cursor.getColumnIndexOrThrow("invitation_count")));
                challenge.setOwnerId(cursor.getString(cursor.getColumnIndexOrThrow("owner_id")));
                challenge.setCreatorType(RKBaseChallenge.RKChallengeCreatorType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("creator_type"))));
                challenge.setDisableChallengeNotifs(cursor.getInt(cursor.getColumnIndexOrThrow("disable_challenge_notif")) == 1);
                challenge.setPostActivityProgressCTAUrl(cursor.getString(cursor.getColumnIndexOrThrow("post_activity_progress_url")));
                challenge.setPostActivityCompletionCTAUrl(cursor.getString(cursor.getColumnIndexOrThrow("post_activity_completion_url")));
                challenge.setShowStartScreenInterstitial(cursor.getInt(cursor.getColumnIndexOrThrow("show_start_screen_interstitial")) > 0);
                challenge.setStartScreenInterstitialShown(cursor.getInt(cursor.getColumnIndexOrThrow("start_screen_interstitial_shown")) > 0);
                challenge.setFeatureCampaign(cursor.getInt(cursor.getColumnIndexOrThrow("feature_campaign")) > 0);
                challenge.setChallengeDurationType(RKBaseChallenge.RKChallengeDurationType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("duration_type"))));
                challenge.setTrainingWorkoutId(cursor.getInt(cursor.getColumnIndexOrThrow("training_workout_id")));
                challenge.setShowGlobal5KOverlay(cursor.getInt(cursor.getColumnIndexOrThrow("show_global_5k_overlay")) == 1);
                challenge.setShouldShowReward(cursor.getInt(cursor.getColumnIndexOrThrow("show_reward")) == 1);
                challenge.setShouldShowTerms(cursor.getInt(cursor.getColumnIndexOrThrow("show_terms_and_conditions")) == 1);
                challenge.setShouldShowMoreDetails(cursor.getInt(cursor.getColumnIndexOrThrow("show_more_details")) == 1);

            }
        } catch (IllegalArgumentException e) {
            challenge = null;
            LogUtil.w(TAG, "Unable to read challenge from database", e);
        }

        return challenge;
    }

    /**
     * Maps the current row to an event without moving the cursor. The value column is read as a
     * double and the team column as the team id. A missing column makes the result null after
     * logging.
     */
    private RKBaseChallengeEvent createEventFromCursor(Cursor cursor) {
        RKBaseChallengeEvent event = null;

        try {
            if (cursor != null) {
                event = new RKBaseChallengeEvent();
                event.setEventId(cursor.getString(cursor.getColumnIndexOrThrow("event_id")));
                event.setEventTimestamp(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("event_timestamp"))));
                event.setEventType(RKBaseChallengeEvent.RKChallengeEventType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("event_type"))));
                event.setEventUuid(cursor.getString(cursor.getColumnIndexOrThrow("event_uuid")));
                event.setUserEmail(cursor.getString(cursor.getColumnIndexOrThrow("user_email")));
                event.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                event.setChallengeId(cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")));
                event.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                event.setEventValue(cursor.getDouble(cursor.getColumnIndexOrThrow("value")));
                event.setTeamId(cursor.getString(cursor.getColumnIndexOrThrow("team")));
            }
        } catch (IllegalArgumentException e) {
            event = null;
            LogUtil.w(TAG, "Unable to read challenge event from database", e);
        }

        return event;
    }

    /**
     * Maps the current row to a trigger. Each optional column is read only when it is not NULL, so
     * a NULL leaves the trigger's own default for that field instead of 0 or false. A missing
     * column makes the result null after logging.
     */
    private RKBaseChallengeTrigger createTriggerFromCursor(Cursor cursor) {
        RKBaseChallengeTrigger trigger = null;

        try {
            if (cursor != null) {
                trigger = new RKBaseChallengeTrigger();
                trigger.setChallengeId(cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")));
                trigger.setTriggerId(cursor.getString(cursor.getColumnIndexOrThrow("trigger_id")));

                int startDateIndex = cursor.getColumnIndexOrThrow("start_date");
                if (!cursor.isNull(startDateIndex)) {
                    trigger.setStartDate(new Date(cursor.getLong(startDateIndex)));
                }

                int endDateIndex = cursor.getColumnIndexOrThrow("end_date");
                if (!cursor.isNull(endDateIndex)) {
                    trigger.setEndDate(new Date(cursor.getLong(endDateIndex)));
                }

                int minDistanceIndex = cursor.getColumnIndexOrThrow("min_distance");
                if (!cursor.isNull(minDistanceIndex)) {
                    trigger.setMinDistance(cursor.getDouble(minDistanceIndex));
                }

                int maxDistanceIndex = cursor.getColumnIndexOrThrow("max_distance");
                if (!cursor.isNull(maxDistanceIndex)) {
                    trigger.setMaxDistance(cursor.getDouble(maxDistanceIndex));
                }

                int minDurationIndex = cursor.getColumnIndexOrThrow("min_duration");
                if (!cursor.isNull(minDurationIndex)) {
                    trigger.setMinDuration(cursor.getLong(minDurationIndex));
                }

                int maxDurationIndex = cursor.getColumnIndexOrThrow("max_duration");
                if (!cursor.isNull(maxDurationIndex)) {
                    trigger.setMaxDuration(cursor.getLong(maxDurationIndex));
                }

                int gpsAllowedIndex = cursor.getColumnIndexOrThrow("gps_allowed");
                if (!cursor.isNull(gpsAllowedIndex)) {
                    trigger.setGpsAllowed(cursor.getInt(gpsAllowedIndex) > 0);
                }

                int manualAllowedIndex = cursor.getColumnIndexOrThrow("manual_allowed");
                if (!cursor.isNull(manualAllowedIndex)) {
                    trigger.setManualAllowed(cursor.getInt(manualAllowedIndex) > 0);
                }

                int stopwatchAllowedIndex = cursor.getColumnIndexOrThrow("stopwatch_allowed");
                if (!cursor.isNull(stopwatchAllowedIndex)) {
                    trigger.setStopwatchAllowed(cursor.getInt(stopwatchAllowedIndex) > 0);
                }

                int allowedActivitiesIndex = cursor.getColumnIndexOrThrow("allowed_activities");
                if (!cursor.isNull(allowedActivitiesIndex)) {
                    // Splits comma-separated activities, so "run,walk" becomes ["run","walk"]; the
                    // result is a fixed-size list.
                    trigger.setAllowedActivities(Arrays.asList(cursor.getString(allowedActivitiesIndex).split(",")));
                }

                int activityCountIndex = cursor.getColumnIndexOrThrow("activityCount");
                if (!cursor.isNull(activityCountIndex)) {
                    trigger.setActivityCount(cursor.getInt(activityCountIndex));
                }

                int cumulativeDistanceIndex = cursor.getColumnIndexOrThrow("cumulativeDistance");
                if (!cursor.isNull(cumulativeDistanceIndex)) {
                    trigger.setCumulativeDistance(cursor.getDouble(cumulativeDistanceIndex));
                }

                int cumulativeTimeIndex = cursor.getColumnIndexOrThrow("cumulativeTime");
                if (!cursor.isNull(cumulativeTimeIndex)) {
                    trigger.setCumulativeTime(cursor.getLong(cumulativeTimeIndex));
                }

                int isRequiredIndex = cursor.getColumnIndexOrThrow("isRequired");
                if (!cursor.isNull(isRequiredIndex)) {
                    trigger.setRequired((cursor.getInt(isRequiredIndex) == 1));
                }

                int triggerTypeIndex = cursor.getColumnIndexOrThrow("triggerType");
                if (!cursor.isNull(triggerTypeIndex)) {
                    trigger.setTriggerType(RKBaseChallengeTrigger.RKTriggerType.fromValue(cursor.getInt(triggerTypeIndex)));
                }
            }
        } catch (IllegalArgumentException e) {
            trigger = null;
            LogUtil.w(TAG, "Unable to read challenge trigger from database", e);
        }

        return trigger;
    }

    /**
     * Maps the current row to a team. A missing column gives null after logging.
     */
    private RKChallengeTeam createTeamFromCursor(Cursor cursor) {
        RKChallengeTeam team = null;

        try {
            if (cursor != null) {
                team = new RKChallengeTeam();
                team.setChallengeId(cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")));
                team.setTeamId(cursor.getString(cursor.getColumnIndexOrThrow("team_id")));
                team.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                team.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                team.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                team.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
            }
        } catch (IllegalArgumentException e) {
            team = null;
            LogUtil.w(TAG, "Unable to read challenge team from database", e);
        }

        return team;
    }

    /**
     * Without an ORDER BY, trigger order is whatever the query returns. Rows that fail to parse
     * are dropped.
     */
    private  List<RKBaseChallengeTrigger> getTriggersForChallenge(RKBaseChallenge challenge) {
        Cursor cursor = database.query(
                "challenge_triggers",
                null,
                "challenge_id = ?",
                new String[] {challenge.getChallengeId()},
                null,
                null,
                null
        );

        List<RKBaseChallengeTrigger> triggers = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                RKBaseChallengeTrigger trigger = createTriggerFromCursor(cursor);
                if (trigger != null) {
                    triggers.add(trigger);
                }
            }
        } finally {
            cursor.close();
        }

        return triggers;
    }

    /**
     * Returns teams with the highest progress first. Rows that fail to parse are dropped.
     */
    private List<RKChallengeTeam> getTeamsForChallenge(RKBaseChallenge challenge) {
        Cursor cursor = database.query(
                "challenge_teams",
                null,
                "challenge_id = ?",
                new String[] {challenge.getChallengeId()},
                null,
                null,
                "progress DESC"
        );

        List<RKChallengeTeam> teams = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                RKChallengeTeam team = createTeamFromCursor(cursor);
                if (team != null) {
                    teams.add(team);
                }
            }
        } finally {
            cursor.close();
        }

        return teams;
    }

    /**
     * Groups every event in the cursor by challenge id, keeping cursor order within each list, and
     * closes the cursor. Example: rows for challenges X, Y, X give {X: [first, third], Y:
     * [second]}.
     */
    private Map<String, List<RKBaseChallengeEvent>> getEventsMap(Cursor cursor) {
        Map<String, List<RKBaseChallengeEvent>> eventsByChallengeId;

        try {
            eventsByChallengeId = new HashMap<>();

            while (cursor.moveToNext()) {
                RKBaseChallengeEvent event = createEventFromCursor(cursor);
                String challengeId = event.getChallengeId();

                if (eventsByChallengeId.containsKey(challengeId)) {
                    List<RKBaseChallengeEvent> events = eventsByChallengeId.get(challengeId);
                    events.add(event);
                } else {
                    List<RKBaseChallengeEvent> events = new ArrayList<>();
                    events.add(event);
                    eventsByChallengeId.put(challengeId, events);
                }
            }
        } finally {
            cursor.close();
        }

        return eventsByChallengeId;
    }

    /**
     * Turns join, quit, completion and trip events into chat lines. Events whose user is missing
     * from the friend map or has no name are skipped. Each entry keeps the event uuid, user id and
     * timestamp, with an empty likes list and no second id.
     */
    private List<ChatEntry> getNonInvitationChatEntries(List<RKBaseChallengeEvent> events, Map<String, CalleVelFriend> friendMap) {
        List<ChatEntry> entries = new ArrayList<>();

        for (RKBaseChallengeEvent event : events) {
            String eventId = event.getEventUuid();
            String userId = event.getUserId();
            Date eventTime = event.getEventTimestamp();

            Friend user = friendMap.get(event.getUserId());

            if (user == null || user.getName() == null || user.getName().isEmpty()) {
                continue;
            }

            String message;
            ChatItemType type;
            boolean showAvatar;

            switch (event.getEventType()) {
                case JOIN:
                    message = context.getString(R.string.groupChallenge_chatEntryForJoinEvent, user.getName());
                    type = ChatItemType.JOIN;
                    showAvatar = true;
                    break;
                case QUIT:
                    message = context.getString(R.string.groupChallenge_chatEntryForQuitEvent, user.getName());
                    type = ChatItemType.QUIT;
                    showAvatar = false;
                    break;
                case COMPLETE:
                    message = context.getString(R.string.groupChallenge_chatEntryForCompletionEvent, user.getName());
                    type = ChatItemType.COMPLETION;
                    showAvatar = true;
                    break;
                case TRIP:

                    // Treats the trip value as meters and rounds it half-up to two decimals.
                    // Example: 5234 m in metric is 5.234 km, and floor(523.4 + 0.5) / 100 = 5.23.
                    // In imperial it is about 3.2522 mi, rounded to 3.25.
                    Distance tripDistance = new Distance(event.getEventValue(), Distance.DistanceUnits.METERS);
                    int decimalPlaces = 2;
                    double divisor = Math.pow(10, decimalPlaces);
                    if (RKPreferenceManager.getInstance(context).getMetricUnits()) {
                        double distanceKm = tripDistance.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
                        double value = Math.floor(distanceKm * divisor + .5) / divisor;

                        message = context.getResources().getString(R.string.groupChallenge_chatEntryTrip, user.getName(),
                                value, context.getString(R.string.global_kilometersAbbrev));
                    } else {
                        double distanceMi = tripDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES);
                        double value = Math.floor(distanceMi * divisor + .5) / divisor;

                        // The plural form is chosen by the truncated distance, (int) 3.25 = 3,
                        // while the rounded double is shown.
                        message = context.getResources().getQuantityString(R.plurals.groupChallenge_chatEntryTripMi, (int) value, user.getName(), value);
                    }

                    type = ChatItemType.TRIP;
                    showAvatar = true;
                    break;
                case INVITATION:
                    // Handled via getChatEntriesFromInvitationMap
                default:
                    // INVITATION falls through to default, and both skip the event here.
                    continue;
            }

            ChatEntry entry = new ChatEntry(eventId, null, userId,
                    eventTime.getTime(), message, showAvatar,
                    new ArrayList<>(), type);

            entries.add(entry);
        }

        return entries;
    }

    /**
     * Builds one invite line for each inviter and time group. The group key gives the timestamp,
     * the first event in the group gives the uuid, and invitee names are looked up by each event's
     * eventId. Those lookups rely on groupInvitationsWithFilteredSortedList having kept only
     * invitations whose inviter and invitee are named in the friend map. A group with no names
     * only logs.
     */
    private List<ChatEntry> getChatEntriesFromInvitationMap(Map<String, Map<Long, List<RKBaseChallengeEvent>>> groupedInvitiations, Map<String, CalleVelFriend> friendMap) {
        List<ChatEntry> eventChatEntries = new ArrayList<>();
        for (String inviterId : groupedInvitiations.keySet()) {
            Map<Long, List<RKBaseChallengeEvent>> inviteTypeGroup = groupedInvitiations.get(inviterId);
            Set<Long> inviteTimes = inviteTypeGroup.keySet();
            for (Long time : inviteTimes) {
                String eventUuid = null;
                long timeStamp = time;
                Friend user = friendMap.get(inviterId);

                List<RKBaseChallengeEvent> invitedEvents = inviteTypeGroup.get(time);
                List<String> inviteeNames = new ArrayList<>();

                for (RKBaseChallengeEvent event : invitedEvents) {
                    if (eventUuid == null) {
                        eventUuid = event.getEventUuid();
                    }

                    CalleVelFriend friend = friendMap.get(event.getEventId());
                    inviteeNames.add(friend.getName());
                }

                int inviteeAmount = inviteeNames.size();
                if (inviteeAmount > 0) {
                    String separator = context.getString(R.string.groupChallenge_chatEntryInvitationListSeperator);
                    // TextListBuilder joins the names with the localized separator. The count
                    // selects the plural form and is also passed as a format argument.
                    String inviteesString = TextListBuilder.build(inviteeNames, separator).toString();

                    String invitationString = context.getResources().
                            getQuantityString(R.plurals.groupChallenge_chatEntryInvitationEvent,
                                    inviteeAmount, user.getName(), inviteeAmount, inviteesString);

                    ChatEntry chatEntry = new ChatEntry(eventUuid, null, inviterId, timeStamp,
                            invitationString, false,
                            new ArrayList<>(), ChatItemType.INVITE);

                    eventChatEntries.add(chatEntry);
                } else {
                    LogUtil.d(TAG, "No invitee names to create. Not showing a chat entry.");
                }
            }
        }

        return eventChatEntries;
    }

    /**
     * Returns a new list holding only the INVITATION events and leaves the input unchanged.
     */
    private List<RKBaseChallengeEvent> filterNonInvitations(List<RKBaseChallengeEvent> events) {
        List<RKBaseChallengeEvent> filteredEvents = new ArrayList<>();

        for (RKBaseChallengeEvent event : events) {
            if (event.getEventType().equals(RKBaseChallengeEvent.RKChallengeEventType.INVITATION)) {
                filteredEvents.add(event);
            }
        }

        return filteredEvents;
    }

    /**
     * Friends sharing a uuid keep the last one.
     */
    private Map<String, CalleVelFriend> buildUuidToFriendMap(List<CalleVelFriend> friends) {
        Map<String, CalleVelFriend> friendMap = new HashMap<>();

        for (CalleVelFriend friend : friends) {
            friendMap.put(friend.getUuid(), friend);
        }

        return friendMap;
    }


    /**
     * Sorts invitations oldest first before grouping, so each time group's key is the time of its
     * earliest invite.
     */
    private Map<String, Map<Long, List<RKBaseChallengeEvent>>> groupInvitations(List<RKBaseChallengeEvent> events, Map<String, CalleVelFriend> friends) {
        List<RKBaseChallengeEvent> filteredSortedEvents = filterNonInvitations(events);

        Collections.sort(filteredSortedEvents, new Comparator<RKBaseChallengeEvent>() {
            @Override
            public int compare(RKBaseChallengeEvent event1, RKBaseChallengeEvent event2) {
                return event1.getEventTimestamp().compareTo(event2.getEventTimestamp());
            }
        });

        return groupInvitationsWithFilteredSortedList(filteredSortedEvents, friends);
    }

    /**
     * Groups invitations by inviter (the event's userId), then into time groups keyed by the first
     * invite's time. The event's eventId is the invitee.
     */
    private Map<String, Map<Long, List<RKBaseChallengeEvent>>> groupInvitationsWithFilteredSortedList(List<RKBaseChallengeEvent> filteredSortedEvents, Map<String, CalleVelFriend> friends) {
        Map<String, Map<Long, List<RKBaseChallengeEvent>>> invitationGroups = new HashMap<>();

        for (RKBaseChallengeEvent event : filteredSortedEvents) {
            String invitedBy = event.getUserId();
            String invitedUser = event.getEventId();

            // A user inviting themselves is dropped, with ids compared ignoring case.
            if (invitedUser.equalsIgnoreCase(invitedBy)) {
                continue;
            }

            Friend inviterFriend = friends.get(invitedBy);
            Friend inviteeFriend = friends.get(invitedUser);

            // Drops an invite when the inviter or invitee is not in the friend map or has a null
            // or empty name.
            if(inviteeFriend == null || inviterFriend == null || inviterFriend.getName() == null || inviteeFriend.getName() == null
                    || inviterFriend.getName().isEmpty() || inviteeFriend.getName().isEmpty()) {
                continue;
            }

            if (!invitationGroups.containsKey(invitedBy)) {
                Map<Long, List<RKBaseChallengeEvent>> inviteTiming = new HashMap<>();
                invitationGroups.put(invitedBy, inviteTiming);
            }

            Map<Long, List<RKBaseChallengeEvent>> inviteTiming = invitationGroups.get(invitedBy);

            Date inviteTime = event.getEventTimestamp();
            boolean included = false;

            // Invitations sent within a minute of an existing group join that group
            for (Long presetTime : inviteTiming.keySet()) {
                Date presetDate = new Date(presetTime);
                // An invite joins the first existing group whose key is within 60 seconds by
                // getTimeDiff, with keys visited in HashMap order. Distance is measured from the
                // key, not from the group's latest invite. Example, if getTimeDiff returns the
                // gap: invites at 0, 45 and 90 s give a group keyed at 0 holding the first two.
                // The 90 s invite is 90 seconds from that key, so it starts a new group.
                long timeDiff = DateTimeUtils.getTimeDiff(inviteTime, presetDate, TimeUnit.SECONDS);

                if (timeDiff <= 60) {
                    List<RKBaseChallengeEvent> mappedTimeGroup = inviteTiming.get(presetTime);
                    mappedTimeGroup.add(event);
                    included = true;
                    break;
                }
            }

            if (!included) {
                List<RKBaseChallengeEvent> newInviteList = new ArrayList<>();
                newInviteList.add(event);
                inviteTiming.put(inviteTime.getTime(), newInviteList);
            }
        }

        return invitationGroups;
    }

    /**
     * Builds the chat list for one pulled page. Friends are mapped by uuid, events are converted
     * to this manager's model, and invitation groups, event lines and the server's user comments
     * are appended in that order. No time sort is done here.
     */
    private List<ChatEntry> formatChatEntries(ChallengeChatItemsResponse chatItemsResponse) {
        Map<String, CalleVelFriend> friendMap = buildUuidToFriendMap(chatItemsResponse.friends);
        final List<RKBaseChallengeEvent> events = toChallengeEvents(chatItemsResponse.events);
        Map<String, Map<Long, List<RKBaseChallengeEvent>>> groupedInvitations = groupInvitations(events, friendMap);

        List<ChatEntry> formattedChatEntries = new ArrayList<>();

        // INVITATION GROUPS
        formattedChatEntries.addAll(getChatEntriesFromInvitationMap(groupedInvitations, friendMap));

        // USER EVENTS
        formattedChatEntries.addAll(getNonInvitationChatEntries(events, friendMap));

        // USER COMMENTS
        formattedChatEntries.addAll(chatItemsResponse.userChatEntries);

        return formattedChatEntries;
    }

    /** The chat response's events (the challenges data model) in this manager's event model. */
    private static List<RKBaseChallengeEvent> toChallengeEvents(List<ChallengeEvent> events) {
        final List<RKBaseChallengeEvent> converted = new ArrayList<>();
        for (ChallengeEvent event : events) {
            final RKBaseChallengeEvent rkEvent = new RKBaseChallengeEvent();
            rkEvent.setEventId(event.getEventId());
            rkEvent.setEventTimestamp(event.getEventTimestamp());
            // Converts the event type through its numeric value; a null type stays null.
            rkEvent.setEventType(event.getEventType() != null ? RKBaseChallengeEvent.RKChallengeEventType.fromValue(event.getEventType().getValue()) : null);
            rkEvent.setEventUuid(event.getEventUuid());
            rkEvent.setUserEmail(event.getUserEmail());
            rkEvent.setUserId(event.getUserId());
            rkEvent.setChallengeId(event.getChallengeId());
            rkEvent.setSource(event.getSource());
            rkEvent.setEventValue(event.getEventValue());
            rkEvent.setTeamId(event.getTeamId());
            converted.add(rkEvent);
        }
        return converted;
    }

    /**
     * Clears the cached entries for the same thread id, time range, limit and offset, then saves
     * the newly formatted ones. It waits for every save and then emits the formatted entries
     * themselves rather than what the saves returned. If the clear step emits no value, no save
     * runs, but toList still yields one list and the formatted entries are still emitted.
     */
    private Observable<ChatEntry> refreshGroupChallengeChatItemCache(final String challengeId, final long eventTimeRangeStart, final long eventTimeRangeStop, final int chatItemLimit, final int chatItemOffset, final List<ChatEntry> challengeTypeChatEntries) {
        ChatManager chatManager = ChatManager.getInstance();

        return chatManager.clearChatEntriesForThreadId(
                challengeId,
                eventTimeRangeStart,
                eventTimeRangeStop,
                chatItemLimit,
                chatItemOffset)
                .flatMap(clearedCount -> {
                    return chatManager.saveChatEntries(challengeTypeChatEntries, challengeId);
                }).toList().toObservable().flatMap(chatEntries -> {
                    return Observable.fromIterable(challengeTypeChatEntries);
                });
    }

    public static String getSupportedChallengeVersions() { return SUPPORTED_CHALLENGE_VERSIONS; }

    private void rememberChatRateLimit(String challengeId, long timeStampInMilliseconds) {
        chatRateLimitMap.put(challengeId, timeStampInMilliseconds);
    }

    /**
     * Builds the target text for a user-created challenge. FREQUENCY uses the whole-number target
     * per week or month and leaves null for any other period. DISTANCE treats the target as meters
     * and picks km or mile plurals by the unit setting, using the week form only for WEEKLY and
     * the month form otherwise. Any other type gives "".
     */
    public static String getUserChallengeDescriptionString(RKBaseChallenge.RKGroupChallengeCreationType type, RKBaseChallenge.RKGroupChallengeCreationPeriod creationPeriod, double target, Context context) {
        String descriptionForTarget = null;
        Resources resources = context.getResources();

        if (type == RKBaseChallenge.RKGroupChallengeCreationType.FREQUENCY) {
            if (creationPeriod == RKBaseChallenge.RKGroupChallengeCreationPeriod.WEEKLY) {
                // Example: a target of 3.7 is truncated to 3, which is both the plural quantity
                // and the number shown.
                int times = (int) (target);
                descriptionForTarget = resources.getQuantityString(R.plurals.challenge_description_times_per_week, times, times);
            } else if (creationPeriod == RKBaseChallenge.RKGroupChallengeCreationPeriod.MONTHLY) {
                int times = (int) (target);
                descriptionForTarget = resources.getQuantityString(R.plurals.challenge_description_times_per_month, times, times);
            }

        } else if (type == RKBaseChallenge.RKGroupChallengeCreationType.DISTANCE) {
            boolean week = creationPeriod == RKBaseChallenge.RKGroupChallengeCreationPeriod.WEEKLY;

            boolean metric = RKPreferenceManager.getInstance(context.getApplicationContext()).getMetricUnits();

            int pluralResource;

            if (metric) {
                pluralResource = week ? R.plurals.challenge_description_km_per_week : R.plurals.challenge_description_km_per_month;
            } else {
                pluralResource = week ? R.plurals.challenge_description_miles_per_week : R.plurals.challenge_description_miles_per_month;
            }

            // Target is stored in meters
            double defaultDistanceValue = target / (metric ? 1000.0 : 1609.344);

            // Rounds to two decimals: 5000 m in metric gives 5.0, and 2500 m in imperial gives
            // 1.5534, rounded to 1.55.
            double distanceValue = Math.round(defaultDistanceValue * 100) / 100.0;

            int checkForMorePlurals;
            // Chooses the plural quantity: exactly 1 uses 1, values strictly between 0 and 1 or
            // between 1 and 2 use 47, and others use the integer part. Examples: 1.0 gives 1, 1.55
            // gives 47, 5.0 gives 5 and 0 gives 0.
            if (distanceValue == 1) {
                checkForMorePlurals = 1;
            } else if (((distanceValue > 1.0) && (distanceValue < 2.0)) || ((distanceValue > 0.0) && (distanceValue < 1.0))) {
                checkForMorePlurals = 47;
            } else {
                checkForMorePlurals = (int) distanceValue;
            }

            // The shown number comes from RKFormatNumberUtils with two decimals, separately from
            // the plural quantity above.
            String distance = RKFormatNumberUtils.formattedNumber(distanceValue, 2);
            descriptionForTarget = context.getResources().getQuantityString(pluralResource, checkForMorePlurals, distance);
        } else {
            descriptionForTarget = "";
        }

        return descriptionForTarget;
    }

    public static String getUserChallengeDescriptionString(RKChallengeCreationStub challengeStub, Context context) {

        RKBaseChallenge.RKGroupChallengeCreationType groupChallengeCreationType = challengeStub.getType();
        RKBaseChallenge.RKGroupChallengeCreationPeriod groupChallengeCreationPeriod = challengeStub.getPeriod();
        double groupChallengeTarget = challengeStub.getTarget();

        return getUserChallengeDescriptionString(groupChallengeCreationType, groupChallengeCreationPeriod, groupChallengeTarget, context);
    }

    /**
     * Only a group challenge with at least one trigger gets a description; every other challenge
     * returns "".
     */
    public static String getUserChallengeDescriptionString(RKBaseChallenge challengeStub, Context context) {
        String descriptionForTarget = "";

        if (challengeStub.isGroupChallenge() && challengeStub.getTriggers().size() > 0) {
            RKBaseChallenge.RKGroupChallengeCreationType groupChallengeCreationType = challengeStub.getGroupChallengeCreationType();
            RKBaseChallenge.RKGroupChallengeCreationPeriod groupChallengeCreationPeriod = challengeStub.getGroupChallengeCreationPeriod();
            double groupChallengeTarget = challengeStub.getGroupChallengeTarget();

            descriptionForTarget = getUserChallengeDescriptionString(groupChallengeCreationType, groupChallengeCreationPeriod, groupChallengeTarget, context);
        }

        return descriptionForTarget;
    }


    /**
     * Legacy description helpers based on RKBaseChallenge.
     */
    @Deprecated
    public static String getChallengeDescriptionStringWithTimeRemaining(RKBaseChallenge challenge) {
        return getChallengeDescriptionStringWithTimeRemaining(challenge.getGroupChallengeCreationPeriod(), challenge.getGroupChallengeTarget(), challenge.getGroupChallengeType(), challenge.getTotalPeriodCount());
    }

    @Deprecated
    public static String getChallengeDescriptionStringWithTimeRemaining(RKBaseChallenge.RKGroupChallengeCreationPeriod creationPeriod, double target, RKBaseChallenge.RKGroupChallengeCreationType type, int totalPeriodCount) {
        // Uses the application-wide context for resources and the unit setting, then fills the
        // description and the remaining-time text into one string.
        Context context = CalleVelApplication.getCallevelApplication();
        String baseChallengeDescription = getUserChallengeDescriptionString(type, creationPeriod, target, context);
        String timeLeftString = RKBaseChallenge.timeLeftString(context, totalPeriodCount, creationPeriod);
        return context.getString(R.string.groupChallenge_distanceForTheNext_length, baseChallengeDescription, timeLeftString);
    }

    @Deprecated
    public static String getInvitedString(RKBaseChallenge challenge) {
        return getInvitedString(challenge.getName(), challenge.getGroupChallengeCreationPeriod(), challenge.getGroupChallengeTarget(), challenge.getGroupChallengeCreationType(), challenge.getTotalPeriodCount(), Optional.absent());
    }

    @Deprecated
    public static String getInvitedString(String name, RKBaseChallenge.RKGroupChallengeCreationPeriod creationPeriod, double target, RKBaseChallenge.RKGroupChallengeCreationType type, int totalPeriodCount, Optional<String> inviterName) {
        Context context = CalleVelApplication.getCallevelApplication();
        // With an inviter name, the named invitation is used; otherwise the generic one is used.
        // The result is the invitation and the description joined by a space, with a final period.
        String stringReplacement = inviterName.isPresent() ? context.getString(R.string.groupChallenge_nameInvitedYou, inviterName.get(), name) : context.getString(R.string.groupChallenge_youreInvited, name);
        String generatedChallengeDescription = getChallengeDescriptionStringWithTimeRemaining(creationPeriod, target, type, totalPeriodCount);
        return String.format("%s %s.", stringReplacement, generatedChallengeDescription);
    }

    /**
     * @return the public share URL for challenge
     */
    public static String getShareURL(RKBaseChallenge challenge) {
        return "http://challenges.example/" + challenge.getChallengeShortUrl();
    }

    /**
     * Builds the density-specific variant of a challenge image URL.
     */
    public static String convertUrl(String url, int density) {
        return com.ixmevel.callevel.ui.util.ImageUrlDensitySuffixAppender.convertUrl(url, density);
    }
}
