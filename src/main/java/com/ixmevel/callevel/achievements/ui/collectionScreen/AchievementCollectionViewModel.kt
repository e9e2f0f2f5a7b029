/*
 * Builds the display list for one achievement collection and turns badge taps into click events.
 * The constructor picks the collection from the given type and logs a collection-viewed event
 * once, at creation. fetchAchievements asks the provider for that collection's achievements and
 * maps each one to a completed badge. It resolves resource-based titles and formats completion
 * dates along the way. Each badge's onClick goes through handleAchievementClick, which emits on
 * clicks. Challenge taps also log an analytics event carrying the challenge name.
 */
package com.ixmevel.callevel.achievements.ui.collectionScreen

import android.content.res.Resources
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.achievements.models.enums.asUIBadgeShape
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.AchievementsProvider
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.UUID

internal class AchievementCollectionViewModel(
    private val provider: AchievementsProvider,
    private val eventLogger: EventLogger,
    collectionType: AchievementCollection.Type
) {
    /**
     * The when expression covers both Type values, so a new Type value needs a branch here; the
     * chosen collection's uuid string is parsed later in fetchAchievements.
     */
    private val collection: AchievementCollection = when (collectionType) {
        AchievementCollection.Type.GETTING_STARTED -> AchievementCollection.GettingStarted()
        AchievementCollection.Type.CHALLENGE -> AchievementCollection.Challenge()
    }

    val clicks: Observable<AchievementCollectionViewModelClickEvents>
    /**
     * PublishSubject delivers each click only to observers subscribed at the time, so a new
     * subscriber does not receive earlier clicks.
     */
    private val clickSubject = PublishSubject.create<AchievementCollectionViewModelClickEvents>()

    init {
        // Exposing the subject as a plain Observable lets callers subscribe without being able to
        // emit.
        this.clicks = clickSubject

        // Log the collection view.
        logViewEvent()
    }

    private fun handleAchievementClick(achievements: Achievements) {
        when (achievements) {
            is Achievements.MyFirstStepsDetails -> handleMyFirstSteps()
            is Achievements.SetAGoalDetails -> handleSetAGoal()
            is Achievements.Challenge -> handleChallenge(achievements)
        }
    }

    private fun handleChallenge(achievements: Achievements.Challenge) {
        // Only a literal string title is used as the logged challenge name; a resource-id title
        // logs an empty name, because no Resources are available here.
        val challengeName = when (val title = achievements.title) {
            is TextSource.Str -> title.value
            else -> ""
        }
        logChallengeBadgePressed(challengeName)
        clickSubject.onNext(AchievementCollectionViewModelClickEvents.Challenge(achievements.challengeUUID))
    }

    private fun handleMyFirstSteps() {
        clickSubject.onNext(AchievementCollectionViewModelClickEvents.MyFirstSteps)
    }

    private fun handleSetAGoal() {
        clickSubject.onNext(AchievementCollectionViewModelClickEvents.SetAGoal)
    }

    private fun logChallengeBadgePressed(challengeName: String) {
        val action: EventNameAndProperties = ActionEventNameAndProperties.ChallengeBadgePressed(
            entryPoint = "Collection Screen",
            badgeName = challengeName
        )
        eventLogger.logEventExternal(action.name, action.properties)
    }

    private fun logViewEvent() {
        val view: EventNameAndProperties = ViewEventNameAndProperties.CollectionViewed()
        eventLogger.logEventExternal(view.name, view.properties)
    }

    fun fetchAchievements(resources: Resources): Single<List<UIAchievementData>> {
        // A new formatter is made on each fetch and uses the default locale and time zone, giving
        // zero-padded month/day/year text.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy")
        return provider
            .fetchAllAchievementsForCollection(UUID.fromString(collection.uuid))
            .subscribeOn(Schedulers.io())
            .map {
                it.map { achievement ->
                    val title = when (val source = achievement.title) {
                        is TextSource.ResourceId -> resources.getString(source.resId)
                        is TextSource.Str -> source.value
                    }
                    // Every badge is marked complete, and a null completionDate leaves the
                    // subtitle null. The onClick lambda captures this view model and the
                    // achievement, so a tap routes back through handleAchievementClick.
                    UIAchievementData.Simple(
                        badgeImage = achievement.icon,
                        badgeTitle = title,
                        isComplete = true,
                        badgeSubtitle = achievement.completionDate?.let { date ->
                            dateFormat.format(date)
                        },
                        badgeShape = achievement.badgeShape.asUIBadgeShape(),
                        onClick = { handleAchievementClick(achievement) }
                    )
                }
            }
    }
}
