/*
 * Reads and writes challenge rows in the "challenges" table and attaches to each challenge its
 * workout, localized data, triggers, teams and events, which are kept by separate persisters that
 * share the same database object. Every read turns cursor rows into Challenge objects through
 * createChallengeFromCursor, which leaves the related data unset. The related data is then filled
 * in one of two ways: with per-challenge lookups, or with batched lookups keyed by challenge id.
 * Writes go through saveChallenge, which updates the row with a matching challenge_id or inserts
 * one if none exists. saveChallenges wraps the workouts, challenge rows, triggers, teams,
 * localized data and events in one outer transaction. Time filters compare start_time and
 * finish_time with Date().time using strict bounds, so a challenge whose start or finish equals
 * the current instant does not count as active.
 */
package com.ixmevel.callevel.challenges.data

import android.database.Cursor
import android.database.SQLException
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreatorType
import com.ixmevel.callevel.challenges.data.model.ChallengeDurationType
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeFrequencyType
import com.ixmevel.callevel.challenges.data.model.ChallengeLocalizedData
import com.ixmevel.callevel.challenges.data.model.ChallengeScheduleType
import com.ixmevel.callevel.challenges.data.model.ChallengeTargetType
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam
import com.ixmevel.callevel.challenges.data.model.ChallengeThirdPartyDetails
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.getApiName
import com.ixmevel.callevel.challenges.data.model.extensions.tripSatisfiesIncompleteTrigger
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import java.util.Date
import java.util.Objects
import java.util.UUID

/**
 * Holds no state besides the injected database and persisters. Every read builds new Challenge
 * objects from cursor rows, so results from different calls never share instances.
 */
class ChallengesPersisterImpl(
    private val db: SQLDatabase,
    private val workoutsPersistor: WorkoutsPersistor,
    private val challengeEventsPersister: ChallengeEventsPersister,
    private val challengeTriggersPersister: ChallengeTriggersPersister,
    private val challengeLocalizedDataPersister: ChallengeLocalizedDataPersister,
    private val challengeTeamPersister: ChallengeTeamPersister,
): ChallengesPersister {
    companion object {
        private val LOG_TAG = ChallengesPersisterImpl::class.java.simpleName

        /**
         * Builds every sub-persister on the same db taken from ChallengesModule. Their writes
         * therefore run on the database object that the transactions begun here and in
         * saveChallenges are opened on. The workout persister comes from TripsModule instead.
         */
        @JvmStatic
        fun newInstance(): ChallengesPersister {
            val db = ChallengesModule.dependenciesProvider.db
            return ChallengesPersisterImpl(
                db = db,
                workoutsPersistor = TripsModule.workoutsPersistor,
                challengeEventsPersister = ChallengeEventsPersisterImpl(db),
                challengeTriggersPersister = ChallengeTriggersPersisterImpl(db),
                challengeLocalizedDataPersister = ChallengeLocalizedDataPersisterImpl(db),
                challengeTeamPersister = ChallengeTeamPersisterImpl(db),
            )
        }
    }

    /**
     * Maps the cursor's current row to a Challenge without moving the cursor, so the caller must
     * position it first. Returns null on IllegalArgumentException, which getColumnIndexOrThrow
     * raises for a missing column and UUID.fromString raises for a malformed UUID string. Other
     * exception types propagate to the caller.
     */
    private fun createChallengeFromCursor(cursor: Cursor): Challenge? =
        try {
            val challengeId =  cursor.getString(cursor.getColumnIndexOrThrow("challenge_id"))
            val challengeShortUrl =  cursor.getString(cursor.getColumnIndexOrThrow("challenge_short_url"))
            val endPoint =  cursor.getString(cursor.getColumnIndexOrThrow("endpoint"))
            val feedItemImageUrl =  cursor.getString(cursor.getColumnIndexOrThrow("feed_item_image_url"))
            val name =  cursor.getString(cursor.getColumnIndexOrThrow("name"))
            val phoneImageUrl =  cursor.getString(cursor.getColumnIndexOrThrow("phone_image_url"))
            val phoneBannerViewUrl =  cursor.getString(cursor.getColumnIndexOrThrow("phone_banner_view_url"))
            val phoneListViewUrl =  cursor.getString(cursor.getColumnIndexOrThrow("phone_list_view_url"))
            val shortName =  cursor.getString(cursor.getColumnIndexOrThrow("short_name"))
            val sponsor =  cursor.getString(cursor.getColumnIndexOrThrow("sponsor"))
            val startTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"))
            val finishTime = cursor.getLong(cursor.getColumnIndexOrThrow("finish_time"))
            val autoPopNotes = cursor.getInt(cursor.getColumnIndexOrThrow("auto_populate_activity_notes"))
            val nativeVideoUrl =  cursor.getString(cursor.getColumnIndexOrThrow("native_video_url"))
            // The column is checked with isNull first, so a missing deadline stays null instead of
            // being read as a number.
            val optInDeadline = if (cursor.isNull(cursor.getColumnIndexOrThrow("opt_in_deadline"))) null else cursor.getLong(cursor.getColumnIndexOrThrow("opt_in_deadline"))
            // Always empty at this point. populateChallengesRelatedData or the per-challenge
            // lookups in the query methods replace teams afterwards.
            val teams: List<ChallengeTeam> = ArrayList()
            val duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
            val postActivityProgressUrl =  cursor.getString(cursor.getColumnIndexOrThrow("post_activity_progress_url"))
            val postActivityCompletionUrl =  cursor.getString(cursor.getColumnIndexOrThrow("post_activity_completion_url"))
            val userCount = cursor.getInt(cursor.getColumnIndexOrThrow("user_count"))
            val invitationCount = cursor.getInt(cursor.getColumnIndexOrThrow("invitation_count"))
            val ownerId =  cursor.getString(cursor.getColumnIndexOrThrow("owner_id"))

            // The creator type is stored as an int code and converted back to its API name string,
            // which is what Challenge holds.
            val creatorType = ChallengeCreatorType.fromValue(
                cursor.getInt(cursor.getColumnIndexOrThrow("creator_type"))
            ).apiName

            // The flag columns mix two tests: some use == 1 and others use > 0. A stored 2 reads
            // as true for auto_populate_activity_notes, show_start_screen_interstitial,
            // start_screen_interstitial_shown and feature_campaign, but as false for every column
            // tested with == 1.
            val disableChallengeNotif =
                cursor.getInt(
                    cursor.getColumnIndexOrThrow("disable_challenge_notif")
                ) == 1

            val showQuickStartFlow = cursor.getInt(
                cursor.getColumnIndexOrThrow(
                    "show_start_screen_interstitial"
                )
            ) > 0
            val quickStartFlowShown = cursor.getInt(
                cursor.getColumnIndexOrThrow(
                    "start_screen_interstitial_shown"
                )
            ) > 0
            val featureCampaign =
                cursor.getInt(cursor.getColumnIndexOrThrow("feature_campaign")) > 0

            val durationType = ChallengeDurationType.fromValue(
                cursor.getInt(
                    cursor.getColumnIndexOrThrow(
                        "duration_type"
                    )
                )
            ).apiName
            // A value of zero or below means no linked workout. Every reader in this class looks
            // up the workout only when the id is positive.
            val trainingWorkoutId =
                cursor.getInt(cursor.getColumnIndexOrThrow("training_workout_id")).toLong()
            val showGlobal5kOverlay =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_global_5k_overlay")) == 1
            val showReward = cursor.getInt(cursor.getColumnIndexOrThrow("show_reward")) == 1
            val showTermsAndConditions =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_terms_and_conditions")) == 1
            val showMoreDetails =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_more_details")) == 1
            val showPostActivityCompletion =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_post_activity_completion")) == 1
            val showPostActivityCustomCta =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_post_activity_custom_cta")) == 1
            val showPostActivityShareCta =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_post_activity_share_cta")) == 1
            val showNameOverlay =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_name_overlay")) == 1
            val showNameOverlayInDark =
                cursor.getInt(cursor.getColumnIndexOrThrow("show_name_overlay_in_dark")) == 1
            // ChallengeTargetType.from may return null, which leaves filterType null. The
            // frequency lookup below has no null path.
            val targetType = ChallengeTargetType.from(
                cursor.getInt(cursor.getColumnIndexOrThrow("target_type"))
            )?.getApiName()
            val frequencyType = ChallengeFrequencyType.from(
                cursor.getInt(cursor.getColumnIndexOrThrow("frequency_type"))
            ).apiName
            val isInternalOnly = cursor.getInt(cursor.getColumnIndexOrThrow("is_internal_only")) == 1

            // A SQL NULL gives a null string and leaves thirdParty null. A malformed string makes
            // UUID.fromString throw, and the catch below then drops the whole row.
            val uuidStr: String? =
                cursor.getString(cursor.getColumnIndexOrThrow("third_party_opt_in_uuid"))
            val thirdPartyDetails = uuidStr?.let {
                ChallengeThirdPartyDetails(uuid = Objects.requireNonNull(UUID.fromString(it)))
            }

            Challenge(
                challengeId = challengeId,
                challengeShortUrl = challengeShortUrl,
                endpoint = endPoint,
                feedItemImageUrl = feedItemImageUrl,
                name = name,
                phoneImageUrl = phoneImageUrl,
                phoneBannerViewUrl = phoneBannerViewUrl,
                phoneListViewUrl = phoneListViewUrl,
                shortName = shortName,
                sponsor = sponsor,
                _startTime = startTime,
                _finishTime = finishTime,
                autoPopulateActivityNotes = autoPopNotes > 0,
                nativeVideoUrl = nativeVideoUrl,
                _optInDeadline = optInDeadline,
                teams = teams.toMutableList(),
                duration = duration,
                postActivityProgressCTAUrl = postActivityProgressUrl,
                postActivityCompletionCTAUrl = postActivityCompletionUrl,
                userCount = userCount,
                invitationCount = invitationCount,
                ownerId = ownerId,
                challengeCreatorType = creatorType,
                disableChallengeNotifs = disableChallengeNotif,
                showStartScreenInterstitial = showQuickStartFlow,
                startScreenInterstitialShown = quickStartFlowShown,
                featureCampaign = featureCampaign,
                durationType = durationType,
                trainingWorkoutId = trainingWorkoutId,
                showGlobal5KOverlay = showGlobal5kOverlay,
                showReward = showReward,
                showTerms = showTermsAndConditions,
                showMoreDetails = showMoreDetails,
                showPostActivityCompletion = showPostActivityCompletion,
                showPostActivityCustomCTA = showPostActivityCustomCta,
                showPostActivityShareCTA = showPostActivityShareCta,
                showNameOverCreative = showNameOverlay,
                showNameInDarkText = showNameOverlayInDark,
                filterType = targetType,
                _challengeFrequencyType = frequencyType,
                isInternalOnly = isInternalOnly,
                thirdParty = thirdPartyDetails
            ).apply {
                // The schedule type is not a constructor parameter, so it is assigned on the built
                // object. A missing column here is also caught below.
                challengeScheduleType = ChallengeScheduleType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("challenge_schedule_type")))
            }
        } catch (e: IllegalArgumentException) {
            // Callers skip null results, so one unreadable row is logged and left out rather than
            // aborting a list query.
            LogUtil.w(LOG_TAG, "Unable to read challenge from database", e)
            null
        }

    private fun getChallengeStubs(challengeIds: List<String>): List<Challenge> {
        val challenges: MutableList<Challenge> = ArrayList()
        val s = StringBuilder()
        val size = challengeIds.size
        for (i in 0..size) {
            if (i > 0) {
                s.append(",")
            }
            s.append("?")
        }
        val selections = "challenge_id IN (" + s.toString() + ")"
        val challengeCursor = db.query(
            "challenges",
            null,
            selections,
            challengeIds.toTypedArray<String>(),
            null,
            null,
            null
        )
        challengeCursor.use { challengeCursor ->
            while (challengeCursor.moveToNext()) {
                val challenge = createChallengeFromCursor(challengeCursor)
                if (challenge != null) {
                    challenges.add(challenge)
                }
            }
        }
        return challenges
    }

    /**
     * Fills related data for many challenges with one batched call per persister, keyed by the
     * list of ids, instead of one query per challenge. Returns at once on an empty list, so no
     * batch call receives an empty id list.
     */
    private fun populateChallengesRelatedData(challenges: List<Challenge>) {
        if (challenges.isEmpty()) return

        val challengeIds = challenges.map { it.challengeId }

        // getWorkoutById runs once for each challenge with a positive id. If two challenges share
        // an id, the map keeps one Workout, and both challenges get that same object.
        val workoutsMap = challenges
            .filter { it.trainingWorkoutId > 0 }
            .associate { it.trainingWorkoutId to workoutsPersistor.getWorkoutById(it.trainingWorkoutId) }

        val localizedDataMap = challengeLocalizedDataPersister.getLocalizedDataForChallenges(challengeIds)
        val triggersMap = challengeTriggersPersister.getTriggersForChallenges(challengeIds)
        val teamsMap = challengeTeamPersister.getTeamsForChallenges(challengeIds)
        val eventsMap = challengeEventsPersister.getEventsForChallenges(challengeIds)

        challenges.forEach { challenge ->
            if (challenge.trainingWorkoutId > 0) {
                challenge.trainingWorkout = workoutsMap[challenge.trainingWorkoutId]
            }
            // An id missing from a map leaves localizedData null. Triggers, teams and events fall
            // back to empty lists, so callers never see null for those three. Events are copied
            // into a new mutable list.
            challenge.localizedData = localizedDataMap[challenge.challengeId]
            challenge.triggers = triggersMap[challenge.challengeId] ?: emptyList()
            challenge.teams = teamsMap[challenge.challengeId] ?: mutableListOf()
            challenge.events = eventsMap[challenge.challengeId]?.toMutableList() ?: mutableListOf()
        }
    }

    /**
     * The enrolled and invited queries load the other related data row by row, then call this to
     * fetch the events for the whole result in one batched call after their cursor is closed.
     */
    private fun retrieveChallengeEvents(challenges: List<Challenge>) {
        val challengeIds = challenges.map { it.challengeId }
        val eventsMap = challengeEventsPersister.getEventsForChallenges(challengeIds)
        challenges.forEach { challenge ->
            challenge.events = eventsMap[challenge.challengeId]?.toMutableList() ?: mutableListOf()
        }
    }

    /**
     * Opens its own begin and end around the per-challenge saves. Inside saveChallenges this runs
     * within the outer transaction. Each saveChallenge then sees db.inTransaction as true and
     * rethrows any SQLException, so this method skips setTransactionSuccessful and the exception
     * propagates.
     */
    private fun saveChallengesBatch(challenges: List<Challenge>) {
        if (challenges.isEmpty()) return

        db.beginTransaction()
        try {
            challenges.forEach { challenge ->
                saveChallenge(challenge = challenge)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes all existing challenges from the database
     */
    override fun deleteChallenges() {
        // Begins, marks and ends a transaction only when none is open already. Inside a caller's
        // transaction, the delete joins it and the caller's own success mark decides the outcome.
        val transaction = db.inTransaction
        if (!transaction) {
            db.beginTransaction()
        }
        try {
            // The null where clause removes every row of this table. Related tables are not
            // touched here.
            val rowsAffected = db.delete("challenges", null, null)
            LogUtil.d(LOG_TAG, "Deleted $rowsAffected challenges")
            if (!transaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (!transaction) {
                db.endTransaction()
            }
        }
    }

    /**
     * Returns a challenge from the "challenges" table with the given 'challengeId'
     */
    override fun getChallenge(challengeId: String?): Challenge? {
        // A null or empty id returns null without querying the database.
        if (challengeId.isNullOrEmpty()) {
            return null
        }
        val cursor =
            db.query("challenges", null, "challenge_id=?", arrayOf(challengeId), null, null, null)
        // Only the first matching row is read, and related data is loaded with per-challenge
        // calls. If that row cannot be parsed, null is returned.
        cursor.use { cursor ->
            if (cursor.moveToFirst()) {
                val challenge = createChallengeFromCursor(cursor)
                challenge?.let {
                    if (it.trainingWorkoutId > 0) {
                        it.trainingWorkout =
                            workoutsPersistor.getWorkoutById(it.trainingWorkoutId)
                    }
                    it.localizedData =
                        challengeLocalizedDataPersister.getLocalizedDataForChallenge(it)
                    it.events = challengeEventsPersister.getEventsForChallenge(it).toMutableList()
                    it.triggers = challengeTriggersPersister.getTriggers(it)
                    it.teams = challengeTeamPersister.getTeamsForChallenge(it)
                }
                return challenge
            }
        }
        return null
    }

    /**
     * Returns all the challenges from the "challenges" table
     */
    override fun getChallenges(): List<Challenge> {
        val challenges: MutableList<Challenge> = java.util.ArrayList()
        val cursor = db.query("challenges", null, null, null, null, null, "start_time DESC")
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val challenge = createChallengeFromCursor(cursor)
                if (challenge != null) {
                    challenges.add(challenge)
                }
            }
        }
        populateChallengesRelatedData(challenges)
        return challenges
    }

    /**
     * Selects challenges that are not user-created, have daily frequency and are active now. There
     * is no ORDER BY, so when several rows match, which one comes first is up to SQLite. Only that
     * first row is read, and a parse failure returns null without trying the next row.
     */
    override fun getDailyActiveChallenge(): Challenge? {
        val currentTime = Date().time
        val selections =
            ("creator_type != ${ChallengeCreatorType.USER.value} AND frequency_type = ${ChallengeFrequencyType.DAILY.frequencyTypeInternalId}" +
                    " AND finish_time > $currentTime AND start_time < $currentTime")
        val cursor = db.query("challenges", null, selections, null, null, null, null)
        cursor.use { cursor ->
            if (cursor.moveToFirst()) {
                val challenge = createChallengeFromCursor(cursor)
                challenge?.let {
                    if (it.trainingWorkoutId > 0) {
                        it.trainingWorkout =
                            workoutsPersistor.getWorkoutById(it.trainingWorkoutId)
                    }
                    it.localizedData =
                        challengeLocalizedDataPersister.getLocalizedDataForChallenge(it)
                    it.events = challengeEventsPersister.getEventsForChallenge(it).toMutableList()
                    it.triggers = challengeTriggersPersister.getTriggers(it)
                    it.teams = challengeTeamPersister.getTeamsForChallenge(it)
                }
                return challenge
            }
        }
        return null
    }

    /**
     * Returns all the expired challenges from the "challenges" table.
     */
    override fun getExpiredChallenges(isGroupChallenges: Boolean): List<Challenge> {
        // isGroupChallenges switches the creator_type test: true keeps creator_type = 1 and false
        // keeps every other value. For example, with now = 1000, a row with finish_time 999 and
        // creator_type 1 is returned only when the flag is true.
        val selection =
            "finish_time < ${Date().time} AND creator_type ${if (isGroupChallenges) "= 1" else "!= 1"}"
        val challenges = mutableListOf<Challenge>()
        val cursor = db.query("challenges", null, selection, null, null, null, "start_time DESC")
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val challenge = createChallengeFromCursor(cursor)
                if (challenge != null) {
                    challenges.add(challenge)
                }
            }
        }
        populateChallengesRelatedData(challenges)
        return challenges
    }

    /**
     * Returns count of expired challenges from the "challenges" table
     */
    override fun getExpiredChallengesCount(isGroupChallenges: Boolean): Int {
        // Uses the same filter as getExpiredChallenges but counts in SQL, so no rows are parsed.
        // Rows that getExpiredChallenges would drop as unreadable are still counted here.
        val selection =
            "finish_time < ${Date().time} AND creator_type ${if (isGroupChallenges) "= 1" else "!= 1"}"
        val cursor = db.query("challenges", arrayOf("COUNT(*) AS count"), selection, null, null, null, null)
        cursor.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("count"))
            }
        }
        return 0
    }

    /**
     * Get all expired challenges and completed challenges.
     * A challenge is considered completed if it has a COMPLETE event.
     *
     * @return List of challenges that are expired OR have been completed, regardless of expiration
     */
    override fun getExpiredOrCompletedChallenges(isGroupChallenges: Boolean): List<Challenge> {
        val currentTime = Date().time
        val groupCondition = if (isGroupChallenges) "= 1" else "!= 1"
        // The LEFT JOIN keeps every challenge and pairs it with its COMPLETE events, so a non-null
        // ce.challenge_id means at least one such event exists. GROUP BY collapses duplicates: a
        // challenge with two COMPLETE events would otherwise appear twice. Only c.* is selected,
        // so the cursor carries just the challenge columns, and results are ordered by finish time
        // rather than start time.
        val query = "SELECT c.* FROM challenges c " +
                "LEFT JOIN challenge_events ce ON c.challenge_id = ce.challenge_id " +
                "AND ce.event_type = ${ChallengeEventType.COMPLETE.value} " +
                "WHERE (c.finish_time < $currentTime OR ce.challenge_id IS NOT NULL) " +
                "AND c.creator_type $groupCondition " +
                "GROUP BY c.challenge_id " +
                "ORDER BY c.finish_time DESC"
        val challenges = mutableListOf<Challenge>()
        db.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                val challenge = createChallengeFromCursor(cursor)
                if (challenge != null) {
                    challenges.add(challenge)
                }
            }
        }
        populateChallengesRelatedData(challenges)
        return challenges
    }

    /**
     * Returns the latest challenge that should show an interstitial.
     * A challenge needs interstitials if it hasn't been shown these interstitials yet.
     */
    override fun getLatestChallengeInterstitial(): Challenge? {
        // Candidates need the interstitial enabled, not yet shown and the challenge active now.
        // Rows are read newest start first until one the user is not enrolled in is found.
        val currentTime = Date().time
        val selection =
            ("show_start_screen_interstitial = 1 AND start_screen_interstitial_shown = 0 " +
                    " AND finish_time > $currentTime AND start_time < $currentTime")
        val cursor = db.query("challenges", null, selection, null, null, null, "start_time DESC")
        var challenge: Challenge? = null
        cursor.use { cursor ->
            while (challenge == null && cursor.moveToNext()) {
                // The per-challenge lookups run for every row examined, including rows that are
                // rejected below.
                challenge = createChallengeFromCursor(cursor)
                challenge?.let {
                    if (it.trainingWorkoutId > 0) {
                        it.trainingWorkout =
                            workoutsPersistor.getWorkoutById(it.trainingWorkoutId)
                    }
                    it.localizedData =
                        challengeLocalizedDataPersister.getLocalizedDataForChallenge(it)
                    it.events = challengeEventsPersister.getEventsForChallenge(it).toMutableList()
                    it.triggers = challengeTriggersPersister.getTriggers(it)
                    it.teams = challengeTeamPersister.getTeamsForChallenge(it)
                }
                // Setting challenge back to null keeps the loop going to the next row. A row that
                // fails to parse also yields null, so it is skipped the same way.
                if (challenge?.isUserEnrolledInChallenge == true) challenge = null
            }
        }
        // Null when no candidate exists that the user is not enrolled in.
        if (challenge == null || challenge.isUserEnrolledInChallenge) {
            return null
        }
        return challenge
    }

    /**
     * Walks active auto-populate challenges, latest finish first. Returns the first one that
     * passes three checks: the user is enrolled, not all triggers are complete, and
     * tripSatisfiesIncompleteTrigger accepts the trip.
     */
    override fun getLatestOngoingChallengeWithAutoPopNote(trip: Trip): Challenge? {
        val currentDateTime = Date().time
        val challengeWhere =
            "auto_populate_activity_notes = 1 AND finish_time > $currentDateTime AND start_time < $currentDateTime"
        val cursor =
            db.query("challenges", null, challengeWhere, null, null, null, "finish_time DESC")
        cursor.use {
            while (it.moveToNext()) {
                val challenge = createChallengeFromCursor(it)
                if (challenge != null) {
                    if (challenge.trainingWorkoutId > 0) {
                        challenge.trainingWorkout =
                            workoutsPersistor.getWorkoutById(challenge.trainingWorkoutId)
                    }
                    // Events and triggers are attached before the checks below. Localized data and
                    // teams are loaded only for the challenge that is returned, so rejected rows
                    // skip those lookups.
                    challenge.events =
                        challengeEventsPersister.getEventsForChallenge(challenge).toMutableList()
                    challenge.triggers = challengeTriggersPersister.getTriggers(challenge)
                    if (challenge.isUserEnrolledInChallenge && !challenge.getAreAllTriggersComplete() &&
                        challenge.tripSatisfiesIncompleteTrigger(trip)
                    ) {
                        challenge.localizedData =
                            challengeLocalizedDataPersister.getLocalizedDataForChallenge(challenge)
                        challenge.teams = challengeTeamPersister.getTeamsForChallenge(challenge)
                        return challenge
                    }
                }
            }
        }
        return null
    }

    /**
     * Filters only on the end bound. Challenges that have not started yet but finish after now are
     * included, unlike the active queries, which also require start_time < now. User-created
     * challenges are excluded.
     */
    override fun getOngoingChallenges(): List<Challenge> {
        val currentDateTime = Date().time
        val challengeWhere =
            "finish_time > $currentDateTime AND creator_type != ${ChallengeCreatorType.USER.value}"
        val challenges = mutableListOf<Challenge>()
        val cursor =
            db.query("challenges", null, challengeWhere, null, null, null, "start_time DESC")
        cursor.use {
            while (it.moveToNext()) {
                val challenge = createChallengeFromCursor(it)
                if (challenge != null) {
                    challenges.add(challenge)
                }
            }
        }
        populateChallengesRelatedData(challenges)
        return challenges
    }

    override fun getUserEnrolledActiveChallenges(): List<Challenge> {
        val userEnrolledActiveChallengesCursor: MutableList<Challenge> = mutableListOf()
        val now = Date().time
        // A challenge counts when at least one JOIN event exists. QUIT events are not consulted
        // here, unlike the group variant below. There is no ORDER BY, so the result order is up to
        // SQLite.
        val query =
            "SELECT * FROM challenges c WHERE EXISTS " +
                    "(SELECT 1 FROM challenge_events ce WHERE c.challenge_id = ce.challenge_id " +
                    "AND ce.event_type = ${ChallengeEventType.JOIN.value}) " +
                    "AND c.finish_time > $now " +
                    "AND c.start_time < $now " +
                    "AND c.creator_type != ${ChallengeCreatorType.USER.value}"

        val cursor: Cursor = db.rawQuery(query, null)

        cursor.use {
            while (it.moveToNext()) {
                val challenge = createChallengeFromCursor(it)

                // Workout, localized data, triggers and teams are loaded per challenge. Events are
                // attached only after the loop, through retrieveChallengeEvents.
                challenge?.let {
                    if (it.trainingWorkoutId > 0) {
                        it.trainingWorkout =
                            workoutsPersistor.getWorkoutById(it.trainingWorkoutId)
                    }
                    it.localizedData =
                        challengeLocalizedDataPersister.getLocalizedDataForChallenge(it)
                    it.triggers = challengeTriggersPersister.getTriggers(it)
                    it.teams = challengeTeamPersister.getTeamsForChallenge(it)
                    userEnrolledActiveChallengesCursor.add(it)
                }
            }
        }
        retrieveChallengeEvents(userEnrolledActiveChallengesCursor)
        return userEnrolledActiveChallengesCursor
    }

    override fun getUserEnrolledActiveGroupChallenges(): List<Challenge> {
        val userEnrolledActiveGroupChallengesCursor: MutableList<Challenge> = mutableListOf()
        val now = Date().time
        // Keeps user-created challenges that are active now, have a JOIN event and have no QUIT
        // event, newest start first. For example, a challenge with both a JOIN and a QUIT event is
        // left out.
        val query =
            "SELECT * FROM challenges c WHERE " +
                    "EXISTS (SELECT 1 FROM challenge_events ce WHERE c.challenge_id = ce.challenge_id " +
                    "AND ce.event_type = ${ChallengeEventType.JOIN.value}) " +
                    "AND NOT EXISTS (SELECT 1 FROM challenge_events ce2 WHERE c.challenge_id = ce2.challenge_id " +
                    "AND ce2.event_type = ${ChallengeEventType.QUIT.value}) " +
                    "AND c.finish_time > $now " +
                    "AND c.start_time < $now " +
                    "AND c.creator_type = ${ChallengeCreatorType.USER.value} " +
                    "ORDER BY c.start_time DESC"

        val cursor: Cursor = db.rawQuery(query, null)

        cursor.use {
            while (it.moveToNext()) {
                val challenge = createChallengeFromCursor(it)

                challenge?.let {
                    if (it.trainingWorkoutId > 0) {
                        it.trainingWorkout =
                            workoutsPersistor.getWorkoutById(it.trainingWorkoutId)
                    }
                    it.localizedData =
                        challengeLocalizedDataPersister.getLocalizedDataForChallenge(it)
                    it.triggers = challengeTriggersPersister.getTriggers(it)
                    it.teams = challengeTeamPersister.getTeamsForChallenge(it)
                    userEnrolledActiveGroupChallengesCursor.add(it)
                }
            }
        }

        retrieveChallengeEvents(userEnrolledActiveGroupChallengesCursor)
        return userEnrolledActiveGroupChallengesCursor
    }

    override fun getUserInvitedActiveGroupChallenges(): List<Challenge> {
        val userInvitedActiveGroupChallengesCursor: MutableList<Challenge> = mutableListOf()
        val now = Date().time
        // Keeps active user-created challenges that have no JOIN event at all. Other event types,
        // including QUIT, do not affect the selection.
        val query =
            "SELECT * FROM challenges c WHERE " +
                    "c.finish_time > $now " +
                    "AND c.start_time < $now " +
                    "AND c.creator_type = ${ChallengeCreatorType.USER.value} " +
                    "AND NOT EXISTS (SELECT 1 FROM challenge_events ce WHERE c.challenge_id = ce.challenge_id " +
                    "AND ce.event_type = ${ChallengeEventType.JOIN.value}) " +
                    "ORDER BY c.start_time DESC"

        val cursor: Cursor = db.rawQuery(query, null)

        cursor.use {
            while (it.moveToNext()) {
                val challenge = createChallengeFromCursor(it)

                challenge?.let {
                    if (it.trainingWorkoutId > 0) {
                        it.trainingWorkout =
                            workoutsPersistor.getWorkoutById(it.trainingWorkoutId)
                    }
                    it.localizedData =
                        challengeLocalizedDataPersister.getLocalizedDataForChallenge(it)
                    it.triggers = challengeTriggersPersister.getTriggers(it)
                    it.teams = challengeTeamPersister.getTeamsForChallenge(it)
                    userInvitedActiveGroupChallengesCursor.add(it)
                }
            }
        }

        retrieveChallengeEvents(userInvitedActiveGroupChallengesCursor)
        return userInvitedActiveGroupChallengesCursor
    }

    /**
     * Persists the given challenge in the "challenges" table
     */
    override fun saveChallenge(challenge: Challenge) {
        // transaction records whether this call opened the transaction. Only in that case does it
        // mark success and end it.
        var transaction = false
        if (!db.inTransaction) {
            db.beginTransaction()
            transaction = true
        }

        /* First, attempt an update of the challenge based on its challenge id */
        try {
            // The update runs first. rowsUpdated is 0 when no row has this challenge_id, and only
            // then is the row inserted. contentValues is built again for the insert.
            val values = challenge.contentValues()
            val rowsUpdated = db.update(
                "challenges",
                values, "challenge_id = ?", arrayOf<String>(
                    challenge.challengeId
                )
            ).toLong()

            /* If no rows were updated, then we need to insert a new challenge */
            if (rowsUpdated == 0L) {
                db.insertOrThrow("challenges", null, challenge.contentValues())
            }
            if (transaction) db.setTransactionSuccessful()
        } catch (e: SQLException) {
            LogUtil.w(LOG_TAG, "Could not persist challenge", e)
            if (!transaction) throw e
        } finally {
            if (transaction) db.endTransaction()
        }
    }


    /**
     * Persists the given challenges and their related data
     */
    override fun saveChallenges(challenges: List<Challenge>) {
        // An empty list returns before any transaction is opened.
        if (challenges.isEmpty()) return

        val challengesWorkouts = mutableListOf<Workout>()
        // A workout with an id of zero or below is replaced by a new one from
        // createNewWorkout(true), with the old values copied in. The challenge then points at the
        // new object. Every attached workout, new or existing, is collected for saveWorkouts.
        challenges.forEach {
            it.trainingWorkout?.let { existing ->
                if (existing.id <= 0L) {
                    val workout = workoutsPersistor.createNewWorkout(true)!!
                    workout.copyValues(existing)
                    it.trainingWorkout = workout
                }
                it.trainingWorkout?.let { workout ->
                    challengesWorkouts.add(workout)
                }
            }
        }

        // Teams and events are flattened across all challenges. Triggers and localized data are
        // keyed by challengeId, so if two challenges share an id, only the last one's entries are
        // kept.
        val challengeTeams = mutableListOf<ChallengeTeam>()
        challenges.forEach {
            challengeTeams.addAll(it.teams)
        }

        val challengeLocalization: Map<String, ChallengeLocalizedData?> =
            challenges.associate { it.challengeId to it.localizedData }
        val challengeTriggers: Map<String, List<ChallengeTrigger>> = challenges.associate { it.challengeId to it.triggers }

        val challengeEvents: MutableList<ChallengeEvent> = mutableListOf()
        challenges.forEach {
            challengeEvents.addAll(it.events ?: mutableListOf())
        }
        // All writes run inside one outer transaction, and workouts are saved before the challenge
        // rows. An exception from any step skips setTransactionSuccessful, so the finally block
        // ends the transaction without the success mark and the exception propagates.
        try {
            db.beginTransaction()
            if (challengesWorkouts.isNotEmpty()) {
                workoutsPersistor.saveWorkouts(challengesWorkouts)
            }
            saveChallengesBatch(challenges)
            challengeTriggersPersister.saveTriggersBatch(challengeTriggers)
            challengeTeamPersister.saveChallengeTeams(challengeTeams)
            challengeLocalizedDataPersister.saveLocalizedDataBatch(challengeLocalization)

            // Events are written 2500 per call. For example, 6000 events give chunks of 2500, 2500
            // and 1000, and each chunk is logged before it is saved.
            challengeEvents.chunked(2500).forEach {
                logD("saving challenge events - 2500 chunk...")
                challengeEventsPersister.saveChallengeEventsPreparedStatement(it)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

    }
}
