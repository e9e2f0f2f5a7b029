/*
 * Builds the collection view model with an in-memory achievements store and the event logger that
 * setUp configures, then fetches the challenge collection's badges and clicks each one. The store
 * answers fetchAllAchievementsForCollection from a map keyed by collection uuid; each of its other
 * fetches either never emits or completes empty. setUp makes crash and event logging inert, which
 * the view model needs because it is handed EventLoggerFactory.getEventLogger(). The click stream
 * is subscribed before the badges are fetched, so every click event is recorded in order.
 */
package com.ixmevel.callevel.achievements.ui.collectionScreen

import android.app.Application
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.ixmevel.callevel.achievements.AchievementsProvider
import com.ixmevel.callevel.achievements.ProgressAchievementsEvent
import com.ixmevel.callevel.achievements.models.ui.AchievementSummary
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import java.util.function.Function

/**
 * The achievement collection screen's view model, built as AchievementCollectionActivity builds it
 * (the achievements store, the app's event logger, the collection type): what a tapped badge opens.
 * The screen's list from the server is AchievementCollectionActivityTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AchievementCollectionViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /** The achievements store: one list per collection uuid. */
    private class Store(private val byCollection: Map<UUID, List<Achievements>>) : AchievementsProvider {
        // Every collection uuid requested, in call order, with duplicates kept.
        val asked = mutableListOf<UUID>()
        // never() emits nothing and never ends, while empty() completes with no value, so nothing
        // subscribed to these fetches receives data.
        override val updates: Observable<ProgressAchievementsEvent> = Observable.never()
        override fun fetchAchievementsSummary(): Single<List<AchievementSummary>> = Single.never()
        override fun fetchMyFirstStepsAchievementDetails(): Maybe<Achievements.MyFirstStepsDetails> = Maybe.empty()
        override fun fetchChallengeCollection(): Maybe<List<Achievements.Challenge>> = Maybe.empty()
        override fun fetchAllChallengeAchievementsByTrip(tripUUID: UUID): Single<List<Achievements.Challenge>> = Single.never()
        override fun fetchSetAGoalAchievementDetails(): Maybe<Achievements.SetAGoalDetails> = Maybe.empty()
        override fun fetchAllAchievementsForCollection(collectionUUID: UUID): Single<List<Achievements>> {
            asked.add(collectionUUID)
            // A collection uuid missing from the map yields an empty list, not an error.
            return Single.just(byCollection[collectionUUID] ?: emptyList())
        }
    }

    @Before
    fun setUp() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // Each hook returns a fixed value: user id "7", a last push time of now, no minimum
        // period, at most 100 events per send, US locales, no last location and no live tracking.
        // The upload function answers every batch with a Single of a plain object without sending
        // anything.
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId() = "7"
            },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = System.currentTimeMillis()
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 100
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            Function<Single<JsonArray>, Single<Any>> { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation(): Optional<Location> = Optional.absent()
                override fun isLiveTripTracking() = false
            }
        )
    }

    /**
     * A fixed uuid, so the expected click event built from it compares equal to the one the view
     * model emits.
     */
    private val challengeUuid = UUID.fromString("6f1c2a40-0000-4000-8000-000000000001")
    private val completed = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 7, 12, 0) }.time

    /**
     * A finished challenge with one of one milestone done and a remote icon; its own uuid is
     * random and differs from challengeUUID.
     */
    private val challenge = Achievements.Challenge(
        uuid = UUID.randomUUID(),
        title = TextSource.Str("March Madness 50K"),
        icon = ImageSource.RemoteFile("https://badges/march.png"),
        completionDate = completed,
        milestoneCount = 1,
        completedMilestoneCount = 1,
        challengeUUID = challengeUuid
    )

    /**
     * A set-a-goal achievement with a resource title, a local icon and no completion date, stored
     * in the same list as the challenge.
     */
    private val setAGoal = Achievements.SetAGoalDetails(
        uuid = UUID.randomUUID(),
        title = TextSource.ResourceId(android.R.string.ok),
        icon = ImageSource.LocalFile(android.R.drawable.star_on),
        completionDate = null
    )

    private fun viewModel(type: AchievementCollection.Type, store: Store) =
        AchievementCollectionViewModel(store, EventLoggerFactory.getEventLogger(), type)

    @Test
    fun tappingABadgeOpensWhatItStandsFor() {
        // The challenge collection's uuid string, parsed into the key under which the store holds
        // both badges.
        val challengeCollection = UUID.fromString(AchievementCollection.Challenge().uuid)
        val viewModel = viewModel(AchievementCollection.Type.CHALLENGE, Store(mapOf(challengeCollection to listOf(challenge, setAGoal))))
        val clicks = viewModel.clicks.test()
        // Blocks until the view model's list arrives; the indexes below rely on the list keeping
        // the store's order.
        val badges = viewModel.fetchAchievements(context.resources).blockingGet()

        // The !! throws if a badge has no click handler, so both badges must be clickable.
        badges[0].onClick!!.invoke()
        badges[1].onClick!!.invoke()

        // The challenge click carries challengeUUID, not the achievement's own uuid; the
        // set-a-goal click carries no data.
        clicks.assertValues(
            AchievementCollectionViewModelClickEvents.Challenge(challengeUuid),
            AchievementCollectionViewModelClickEvents.SetAGoal
        )
    }
}
