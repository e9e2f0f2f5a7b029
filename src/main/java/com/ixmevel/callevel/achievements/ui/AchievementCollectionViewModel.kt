/*
 * Builds the badge list for one achievement collection and turns badge taps into click events and
 * analytics. The constructor picks the collection from the type and logs a view event.
 * fetchAchievements loads that collection's achievements on the io scheduler and maps each one to
 * a UI badge. Each badge's tap callback routes by achievement subtype into a BehaviorSubject
 * exposed as clicks, so a late subscriber still gets the latest tap.
 */
package com.ixmevel.callevel.achievements.ui

import android.annotation.SuppressLint
import android.content.res.Resources
import com.ixmevel.callevel.achievements.AchievementsProvider
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.achievements.models.enums.asUIBadgeShape
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.UUID

class AchievementCollectionViewModel(
    private val provider: AchievementsProvider,
    private val eventLogger: EventLogger,
    collectionType: AchievementCollection.Type
) {

    /**
     * Chosen once in init, and its uuid selects which achievements fetchAchievements loads.
     */
    private val collection: AchievementCollection

    init {
         // The when covers both collection types, so a new type needs a branch here.
         collection = when (collectionType) {
            AchievementCollection.Type.GETTING_STARTED -> AchievementCollection.GettingStarted()
            AchievementCollection.Type.CHALLENGE -> AchievementCollection.Challenge()
        }
        // Runs once per instance, so each construction logs one collection view.
        logViewEvent()
    }

    /**
     * Holds the latest click only, and a new subscriber to clicks gets it replayed at once.
     */
    private val clickSubject = BehaviorSubject.create<AchievementCollectionViewModelClickEvents>()
    val clicks = clickSubject as Observable<AchievementCollectionViewModelClickEvents>

    @SuppressLint("SimpleDateFormat")
    fun fetchAchievements(resources: Resources): Single<List<UIAchievementData>> {
        // Pattern is two-digit month, two-digit day and four-digit year. A fresh formatter per
        // call keeps this non-thread-safe class unshared between fetches.
        val format = SimpleDateFormat("MM/dd/yyyy")
        // If collection.uuid is not a valid UUID string, fromString throws before the Single is
        // built.
        return provider.fetchAllAchievementsForCollection(
            UUID.fromString(collection.uuid)
        )
            .subscribeOn(Schedulers.io())
            .map {
                // Resource titles are resolved here, so badges hold plain strings. Every badge is
                // marked complete, and a missing completion date leaves the subtitle null.
                it.map { achievement ->
                    val title = when (val textSource = achievement.title) {
                        is TextSource.ResourceId -> resources.getString(textSource.resId)
                        is TextSource.Str -> textSource.value
                    }
                    UIAchievementData.Simple(
                        badgeImage = achievement.icon,
                        badgeTitle = title,
                        isComplete = true,
                        badgeSubtitle = achievement.completionDate?.let { date ->
                            format.format(date)
                        },
                        badgeShape = achievement.badgeShape.asUIBadgeShape()
                    ) {
                        // The lambda captures this achievement so the tap can be routed by its
                        // subtype.
                        handleAchievementClick(achievement)
                    }
                }
            }
    }

    private fun handleAchievementClick(achievements: Achievements) {
        // Only Challenge taps log an analytics event before emitting.
        when (achievements) {
            is Achievements.Challenge -> handleChallenge(achievements)
            is Achievements.SetAGoalDetails -> handleSetAGoal()
            is Achievements.MyFirstStepsDetails -> handleMyFirstSteps()
        }
    }

    private fun handleMyFirstSteps() {
        clickSubject.onNext(AchievementCollectionViewModelClickEvents.MyFirstSteps)
    }

    private fun handleSetAGoal() {
        clickSubject.onNext(AchievementCollectionViewModelClickEvents.SetAGoal)
    }

    private fun handleChallenge(achievements: Achievements.Challenge) {
        // A title given as a resource id yields an empty challenge name in the event.
        val challengeName = (achievements.title as? TextSource.Str)?.value ?: ""
        logChallengeBadgePressed(challengeName)
        clickSubject.onNext(AchievementCollectionViewModelClickEvents.Challenge(achievements.challengeUUID))
    }


    private fun logChallengeBadgePressed(challengeName: String) {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengeBadgePressed("Collection Screen", challengeName)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logViewEvent() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.CollectionViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
