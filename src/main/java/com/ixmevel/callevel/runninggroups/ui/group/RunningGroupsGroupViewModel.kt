/*
 * Turns one group's details and its associations into the list of components the group page shows,
 * and turns the page's view events into outgoing view-model events. Input arrives through init,
 * whose subscription hands each RunningGroupsGroupViewEvent to processViewEvent and on to a
 * handler; results leave as RunningGroupsGroupViewModelEvent values accepted by
 * viewModelEventRelay and read through viewModelEvents. Loading runs
 * fetchGroupDetailsAndAssociations, then a zip of details and associations, then createComponents,
 * which rebuilds the header and every card section and registers one tap action per card id in
 * associationsClickHandlers. The fields runningGroup and associations are shared state: fetches
 * and local updates write them, and most handlers read runningGroup, so those handlers expect a
 * group to have been loaded first. Each Rx subscription goes into disposables, which onCleared
 * disposes.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAboutInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupCreator
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.association.ChallengeStatus
import com.ixmevel.callevel.runningGroups.domain.association.RGGuidedWorkoutStatus
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupChallenge
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupChallenges
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorChallenges
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorFavorites
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCreatorTraining
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCustomWorkouts
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupGuidedWorkouts
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupInfoPage
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupUpcomingEvents
import com.ixmevel.callevel.runningGroups.domain.association.data.AssociationList
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider
import com.ixmevel.callevel.runningGroups.ui.components.InfoCardState
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupComponent
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RunningGroupsAnnouncementDataSource
import com.ixmevel.callevel.runningGroups.ui.group.leaderboard.LeaderboardInfo
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import com.ixmevel.callevel.core.image.ImageSource
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Takes the signed-in user's id and first name: userId is sent as text with join, leave and
 * unviewed-announcement requests, and userFirstName goes unchanged into JoinGroupSuccess.
 * challengeProvider and customWorkoutsRepository are internal rather than private, so other code
 * in the module can read them, including the click handler objects built here with this instance.
 */
@Suppress("TooManyFunctions", "MagicNumber", "ComplexMethod", "LongParameterList", "LargeClass")
class RunningGroupsGroupViewModel(
    private val groupsProvider: RunningGroupsProvider,
    private val groupsManager: RunningGroupsManager,
    private val announcementsDS: RunningGroupsAnnouncementDataSource,
    private val userId: Long,
    private val userFirstName: String?,
    internal val challengeProvider: ChallengesProvider,
    internal val customWorkoutsRepository: CustomWorkoutsRepository,
    private val eventLogger: EventLogger,
    private val resources: Resources
) : ViewModel() {

    /**
     * TAG is the class's simple name and is the tag passed to every LogUtil.e call in this class.
     */
    companion object {
        internal val TAG = RunningGroupsGroupViewModel::class.java.simpleName
    }

    /**
     * Set by each successful details fetch: the initial load, join, leave and updateJoinStatus.
     * Reading it before the first fetch succeeds throws UninitializedPropertyAccessException, and
     * every getGroup* helper, mapDeeplink and most handlers read it; one branch of initializeGroup
     * checks ::runningGroup.isInitialized before reusing it.
     */
    internal lateinit var runningGroup: RunningGroup
    /**
     * The association list the page was last built from. It is written in the doOnNext of the
     * initial zip and of reloadAssociations and replaced locally by updateEventStatus. Join,
     * leave, challenge and RSVP updates and one branch of initializeGroup rebuild from it without
     * fetching, and like runningGroup it throws if read before a load has set it.
     */
    private lateinit var associations: List<RunningGroupAssociation>
    /**
     * Drives initializeGroup with three states: null means no deeplink has been seen, a real
     * variant means one was stored and the page built with it, and None means it has been handled,
     * after which OnResume does nothing. createComponents maps the current value, treating null as
     * None, into each GroupDetailsLoaded event.
     */
    private var deeplinkType: RunningGroupsGroupActivity.DeeplinkNavigation? = null
    /**
     * A PublishRelay replays nothing, so events accepted while nothing subscribes to
     * viewModelEvents are lost. A relay never terminates, so failures reach the view only as
     * explicit failure events such as FetchedGroupViewStateError or JoinGroupFailure.
     */
    internal val viewModelEventRelay: PublishRelay<RunningGroupsGroupViewModelEvent> = PublishRelay.create()
    val viewModelEvents: Observable<RunningGroupsGroupViewModelEvent> = viewModelEventRelay
    /**
     * Challenge ids joined from the challenge details screen during this view model's life.
     * updateChallengeStatus adds to it and nothing in this class removes from it, so a challenge
     * can count as joined either by server status or by being here; adding an id twice changes
     * nothing.
     */
    private val joinedChallengeIds = hashSetOf<String>()
    /**
     * Card id to the action run when that card is tapped, read by handleInfoCardClick. Every
     * createComponents pass adds or overwrites entries and none are removed, so an id keeps its
     * last registered action even after its section disappears, and two cards with the same id in
     * different sections share the one built last.
     */
    private val associationsClickHandlers: MutableMap<String, () -> Unit> = mutableMapOf()

    /**
     * After onCleared disposes this container, any subscription added to it is disposed at once,
     * as CompositeDisposable does once disposed.
     */
    internal val disposables = CompositeDisposable()

    /**
     * Wraps the one workout uuid in a single-element AssociationList and saves it for the loaded
     * group. On success the group-level associations are fetched again through reloadAssociations,
     * which rebuilds the page; on failure the error is only logged and the page stays as it was.
     * No scheduler is set, so the callbacks run on whatever thread saveAssociation emits on.
     */
    private fun associateCustomWorkout(customWorkoutUuid: String) {
        val association = SaveAssociationBody(
            AssociationList(listOf(customWorkoutUuid))
        )

        // getGroupUuid reads the cached group here and again inside the success callback, so a
        // workout can only be associated once a group has loaded.
        val disposable = groupsManager.saveAssociation(getGroupUuid(), association)
            .subscribe(
                {
                    logD("association saved up successfully")
                    reloadAssociations(getGroupUuid())
                },
                { logE("failed to save the association", it) }
            )
        disposables.add(disposable)
    }

    private fun checkAccessLevel() {
        // Access levels are matched by their declaration order
        when (getAccessLevel().ordinal) {
            // Runs inside the details doOnSuccess, after runningGroup is stored. The first two
            // declared access levels get the member view with the current join status and group
            // uuid, the third and fourth get the admin view, and any later level sends nothing.
            0, 1 -> viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.UpdateUserView(
                runningGroup.joinStatus, getGroupUuid()))
            2, 3 -> viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.UpdateAdminView)
            else -> { }
        }
    }

    /**
     * Builds the group challenges section: leaderboard cards first, for challenges that pass
     * showLeaderboardForChallenge, then plain cards for every other challenge, so no challenge
     * shows twice. Example: challenges A, B, C where only B has an enabled leaderboard and is
     * joined, in a joined group, give cards [B as leaderboard, A, C], with A and C kept in list
     * order.
     */
    private fun createChallengeComponent(challenges: RunningGroupChallenges, joinStatus: RunningGroupJoinStatus): RunningGroupComponent.Info {
        val leaderboardInfoCards = getLeaderboardInfoCards(challenges, joinStatus)

        val challengeInfoCards = challenges.challenges
            .filter { it.challengeId !in leaderboardInfoCards.map { cards -> cards.id }.toSet() }
            .map { challenge ->
                InfoCardState.Challenge(
                    id = challenge.challengeId,
                    title = challenge.title,
                    subTitle = getDaysLeftInTheString(Date(challenge.startTime), Date(challenge.finishTime)),
                    heroImage = ImageSource.RemoteFile(challenge.image),
                    tagText = when {
                        // Expired wins over joined: once now is at or past finishTime the tag is
                        // expired, because !before also counts the exact finish millisecond.
                        // Otherwise the card reads joined only when the user is a group member and
                        // the challenge is joined on the server or in joinedChallengeIds; any
                        // other case has no tag.
                        !Date().before(Date(challenge.finishTime)) -> resources.getString(R.string.rg_expired_challenge)
                        joinStatus is RunningGroupJoinStatus.JOINED &&
                            (challenge.status == ChallengeStatus.JOINED || joinedChallengeIds.contains(challenge.challengeId)) ->
                                resources.getString(R.string.rg_joined_challenge)
                        else -> null
                    }
                )
            }
        // Only plain challenge cards register here; leaderboard cards got their actions inside
        // getLeaderboardInfoCards, and the filter above keeps the two id sets apart.
        challengeInfoCards.forEach { card -> associationsClickHandlers[card.id] = challengeClickHandler(card) }
        // Leaderboard cards are listed ahead of plain ones in the single section.
        return RunningGroupComponent.Info(
            title = resources.getString(R.string.rg_challenges_title),
            subTitle = challenges.subTitle,
            cards = (leaderboardInfoCards + challengeInfoCards)
        )
    }

    /**
     * ChallengeClickHandler is used as a () -> Unit and is given this view model and the one card
     * it acts for; each call makes a new handler.
     */
    private fun challengeClickHandler(card: InfoCardState.Challenge): () -> Unit = ChallengeClickHandler(this, card)

    /**
     * Rebuilds the whole page and emits it as one GroupDetailsLoaded event: the header first, then
     * one component per association in list order. Every load and every local change (join, leave,
     * RSVP, challenge joined) comes through here, so each of them also re-registers all card
     * actions. The deeplink is mapped on each call and only initializeGroup sets it to None, so
     * rebuilds before that carry the stored deeplink again.
     */
    private fun createComponents(
        runningGroup: RunningGroup,
        associations: List<RunningGroupAssociation>
    ) {
        val components = ArrayList<RunningGroupComponent>()
        components.add(
            RunningGroupComponent.Header(
                mapGroupViewState(runningGroup)
            )
        )

        // The when has no else branch and its result is added as a component, so it must stay
        // exhaustive over the association types; a new type needs its own branch here. Challenges
        // read the join status from the runningGroup field while the other branches use the
        // parameter; callers pass the field or a group just stored in it, so both are the same
        // object.
        components.addAll(
            associations
                .map { association ->
                    when (association) {
                        is RunningGroupCreatorFavorites -> createFavoritesComponent(association)
                        is RunningGroupCreatorTraining -> {
                            // first() throws NoSuchElementException when the group has no
                            // creators; when there are several, every training card opens the
                            // first one.
                            val creator = runningGroup.creators
                                .first()
                            createTrainingComponent(association, creator)
                        }
                        is RunningGroupCreatorChallenges -> createCreatorChallengeComponent(association)
                        is RunningGroupCustomWorkouts -> createCustomWorkoutComponent(association)
                        is RunningGroupChallenges -> createChallengeComponent(association, this.runningGroup.joinStatus)
                        is RunningGroupInfoPage -> createInfoPageComponent(association)
                        is RunningGroupUpcomingEvents -> createUpcomingEventsComponent(association, runningGroup.info.uuid.toString(), runningGroup.info.accessLevel)
                        is RunningGroupGuidedWorkouts -> createGuidedWorkoutComponent(association)
                    }
                }
                .filter { component ->
                    // Skip an empty events component when group-level associations are present
                    val associationContainsEvents = associations.filterIsInstance<RunningGroupAssociation.RunningGroup>().isNotEmpty()
                    // Example: when any association is a RunningGroupAssociation.RunningGroup, an
                    // Events component whose list is empty (every event already ended, say) is
                    // dropped; with no such association the same empty Events stays, and an Events
                    // component with items is never dropped.
                    !(associationContainsEvents && component is RunningGroupComponent.Events && component.eventState.isEmpty())
                }
        )

        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.GroupDetailsLoaded(
                components,
                mapDeeplink(deeplinkType ?: RunningGroupsGroupActivity.DeeplinkNavigation.None)
            )
        )
    }

    /**
     * Maps creator-picked challenges to cards one to one in list order and registers each tap as a
     * CreatorChallengeClickHandler; unlike the group challenges section there is no leaderboard
     * split and no tag.
     */
    private fun createCreatorChallengeComponent(
        creatorChallenge: RunningGroupCreatorChallenges
    ): RunningGroupComponent.Info {
        val cards = creatorChallenge.challenges
            .map { challenge ->
                InfoCardState.CreatorChallenge(
                    id = challenge.id,
                    title = challenge.title,
                    subTitle = challenge.subTitle,
                    heroImage = ImageSource.RemoteFile(challenge.heroImage)
                )
            }
        cards.forEach { card -> associationsClickHandlers[card.id] = creatorChallengeClickHandler(card) }

        return RunningGroupComponent.Info(
            title = creatorChallenge.title,
            subTitle = creatorChallenge.subTitle,
            cards = cards
        )
    }

    private fun creatorChallengeClickHandler(card: InfoCardState.CreatorChallenge): () -> Unit = CreatorChallengeClickHandler(this, card)

    /**
     * Each card's subtitle is the loaded group's name, read from the runningGroup field, and its
     * image is the bundled custom_workout_card drawable rather than a remote file; the id is the
     * workout's uuid.
     */
    private fun createCustomWorkoutComponent(customWorkoutsAssociation: RunningGroupCustomWorkouts) : RunningGroupComponent.Info {
        val cards = customWorkoutsAssociation.customWorkouts.map {
            InfoCardState.CustomWorkouts(
                id = it.uuid,
                title = it.title,
                subTitle = runningGroup.info.name,
                heroImage = ImageSource.LocalFile(R.drawable.custom_workout_card)
            )
        }
        cards.forEach { card -> associationsClickHandlers[card.id] = customWorkoutClickHandler(card) }

        return RunningGroupComponent.Info(
            title = customWorkoutsAssociation.title,
            subTitle = customWorkoutsAssociation.subTitle,
            cards = cards
        )
    }

    private fun customWorkoutClickHandler(card: InfoCardState.CustomWorkouts): () -> Unit = CustomWorkoutCardClickHandler(this, card)

    /**
     * Product cards are keyed by internalId; a tap logs an eCommerce card press with no card name
     * and sends the same InfoPageSelected event as info page cards, carrying that id.
     */
    private fun createFavoritesComponent(favorites: RunningGroupCreatorFavorites): RunningGroupComponent.Info {
        val cards = favorites.products
            .map { product ->
                InfoCardState.Favorites(
                    id = product.internalId,
                    title = product.title,
                    subTitle = product.subTitle,
                    heroImage = ImageSource.RemoteFile(product.heroImage)
                )
            }
        cards.forEach { card ->
            associationsClickHandlers[card.id] = {
                logRunningGroupCardPressed("eCommerce Card", null)
                viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.InfoPageSelected(card.id))
            }
        }

        return RunningGroupComponent.Info(
            title = favorites.title,
            subTitle = favorites.subTitle,
            cards = cards
        )
    }

    /**
     * Card id is the plan uuid as a string and a missing subtitle becomes an empty string. Tags:
     * JOINED shows the joined label, COMPLETED the race-completed label, any other status no tag.
     */
    private fun createGuidedWorkoutComponent(guidedWorkouts: RunningGroupGuidedWorkouts): RunningGroupComponent.Info {
        val cards = guidedWorkouts.guidedWorkouts.map { guidedWorkout ->
            InfoCardState.GuidedWorkouts(
                id = guidedWorkout.planUuid.toString(),
                title = guidedWorkout.title,
                subTitle = guidedWorkout.subtitle ?: "",
                heroImage = ImageSource.RemoteFile(guidedWorkout.image),
                tagText = when (guidedWorkout.status) {
                    RGGuidedWorkoutStatus.JOINED -> resources.getString(R.string.rg_joined_challenge)
                    RGGuidedWorkoutStatus.COMPLETED -> resources.getString(R.string.race_completed)
                    else -> null
                }
            )
        }

        // The press is logged before the membership check, so non-members are logged too and then
        // get the join prompt. For members the card id is matched back to its workout by plan uuid
        // string and its internalName is sent; with no match nothing is sent. The lambda captures
        // this build's list, not later ones.
        cards.forEach { card ->
            associationsClickHandlers[card.id] = {
                logRunningGroupCardPressed("Guided Workout Card")

                if (isRunningGroupMember()) {
                    guidedWorkouts.guidedWorkouts
                        .find { it.planUuid.toString() == card.id }
                        ?.let { workout ->
                            viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.GuidedWorkoutCardSelected(workout.internalName))
                        }
                } else {
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.ShowJoinGroupDialog)
                }
            }
        }

        return RunningGroupComponent.Info(
            title = guidedWorkouts.title,
            subTitle = guidedWorkouts.subTitle,
            cards = cards
        )
    }

    /**
     * The card id is the page's internal name, so InfoPageSelected carries that name, and pages
     * sharing an internal name share one action entry.
     */
    private fun createInfoPageComponent(infoPageAssociation: RunningGroupInfoPage): RunningGroupComponent.Info {
        val cards = infoPageAssociation.infoPages.map {
            InfoCardState.InfoPage(
                id = it.internalName,
                title = it.title,
                subTitle = it.subtitle ?: "",
                heroImage = ImageSource.RemoteFile(it.image)
            )
        }
        cards.forEach { card ->
            associationsClickHandlers[card.id] = {
                logRunningGroupCardPressed(
                    "Info Card"
                )
                viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.InfoPageSelected(card.id))
            }
        }

        return RunningGroupComponent.Info(
            title = infoPageAssociation.title,
            subTitle = infoPageAssociation.subTitle,
            cards = cards
        )
    }

    /**
     * Every training card opens the same target, the creator passed in, so a card's plan id serves
     * only as its key in associationsClickHandlers.
     */
    private fun createTrainingComponent(
        training: RunningGroupCreatorTraining,
        creator: RunningGroupCreator
    ): RunningGroupComponent.Info {
        val trainingCards =
            training.planMetadata.map {
                InfoCardState.Training(
                    id = it.planId.toString(),
                    title = it.title,
                    subTitle = it.subTitle,
                    heroImage = ImageSource.RemoteFile(it.heroImage)
                )
            }
        trainingCards.forEach { card ->
            associationsClickHandlers[card.id] = {
                logRunningGroupCardPressed(
                    "Training Card",
                    null
                )
                viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.TrainingCardSelected(creator.uuid.toString()))
            }
        }

        return RunningGroupComponent.Info(
            title = training.title,
            subTitle = training.subTitle,
            cards = trainingCards
        )
    }

    /**
     * The uuid and access level go into every event item so each item carries its group context.
     */
    private fun createUpcomingEventsComponent(
        upcomingEvents: RunningGroupUpcomingEvents,
        groupUuid: String,
        accessLevel: RunningGroupsAccessLevel
    ): RunningGroupComponent.Events {
        return RunningGroupComponent.Events(mapUpcomingEventsState(groupUuid, accessLevel, upcomingEvents.upcomingEvents))
    }

    /**
     * Finds the collection uuid of the cached group-level custom-workouts association and asks the
     * server to remove one entry from it, then refetches the group-level associations on success.
     * With no such association cached, the thrown exception leaves before any request is made and
     * propagates out of processViewEvent.
     */
    private fun deleteWorkoutAssociation(associationUuid: String) {
        val associationCollectionUuid = associations
            .filterIsInstance<RunningGroupAssociation.RunningGroup>()
            .find { it.type == RunningGroupAssociationType.CUSTOM_WORKOUTS }
            ?.associationCollectionUuid
            ?: throw Exception("Nah, we should really be able to fetch that uuid")
        val disposable = groupsManager.deleteRGAssociation(getGroupUuid(), associationCollectionUuid, associationUuid).subscribe(
            {
                logD("association deleted successfully")
                reloadAssociations(getGroupUuid())
            },
            { logE("failed to delete the association", it) }
        )
        disposables.add(disposable)
    }

    /**
     * Fetches details and associations together and builds the page once both have arrived. The
     * doOnSuccess steps run in order: store runningGroup, send FetchedGroup with the name and
     * whether any creator exists, check the access level, log the page view; the last two read the
     * stored field, so storing must come first. Every successful load therefore logs another page
     * view.
     */
    private fun fetchGroupDetailsAndAssociations(groupUuid: String): Completable {
        val groupDetailsObservable = groupsProvider.getGroupDetails(groupUuid)
            .doOnSuccess { group -> runningGroup = group }
            .doOnSuccess { group ->
                viewModelEventRelay.accept(
                    RunningGroupsGroupViewModelEvent.FetchedGroup(group.info.name, group.creators.isNotEmpty())
                )
            }
            .doOnSuccess { checkAccessLevel() }
            .doOnSuccess { logGroupPageViewed(getGroupName(), groupUuid) }
            .doOnError { LogUtil.e(TAG, "Error fetching group details", it) }
            .toObservable()

        // The initial load keeps every RunningGroupAssociation in server order; reloadAssociations
        // instead keeps only the group-level ones and merges them with those embedded in
        // runningGroup.
        val associationsObservable = groupsProvider.fetchRGAssociations(groupUuid)
            .map { associationsList -> associationsList.filterIsInstance<RunningGroupAssociation>() }
            .doOnError { logE("Error retrieving associations", it) }

        // zip pairs items by position and waits for both sources; an error from either ends the
        // pairing and goes to the error callback below.
        val disposable = Observable.zip(
            groupDetailsObservable,
            associationsObservable,
            BiFunction { group: RunningGroup, associationsList: List<RunningGroupAssociation> -> Pair(group, associationsList) }
        )
            .doOnNext { (_, associations) -> this.associations = associations }
            .subscribe(
                { (runningGroup, associations) ->
                    createComponents(runningGroup, associations)
                },
                { throwable ->
                    LogUtil.e(TAG, "Error creating group associations", throwable)
                    // A details failure has already been logged by its doOnError; the view gets a
                    // single error event either way.
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.FetchedGroupViewStateError)
                })
        disposables.add(disposable)
        return Completable.fromObservable(groupDetailsObservable)
    }

    /**
     * Formats only weekday, month and day of month with the device locale's best pattern for that
     * skeleton, so order and punctuation follow the locale and no year is shown.
     */
    private fun formatExpiredOnDate(endDate: Date): String {
        val locale = Locale.getDefault()
        val dateFormat: SimpleDateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "EEE MMM d"), locale)
        return dateFormat.format(endDate)
    }

    private fun getAccessLevel(): RunningGroupsAccessLevel {
        return runningGroup.info.accessLevel
    }

    /**
     * A null membersCanPost counts as false.
     */
    private fun getCanMembersPost(): Boolean {
        return runningGroup.info.membersCanPost ?: false
    }

    /**
     * Picks one of three texts by comparing now with the challenge window, passing the
     * DateTimeUtils day count plus one as both plural quantity and argument. Example: if
     * daysBetweenDates returns 4, the plural for 5 is chosen and 5 is shown. Both counts are
     * computed on every call, whichever branch is used, and narrowed from Long with toInt.
     */
    private fun getDaysLeftInTheString(startDate: Date, endDate: Date): String {
        val today = Date()

        val daysUntilEnd = DateTimeUtils.daysBetweenDates(today, endDate)

        val daysUntilStart = DateTimeUtils.daysBetweenDates(today, startDate)
        return when {
            // Date is Comparable, so this is an inclusive range check: now equal to the start or
            // end still counts as active. If startTime is after finishTime the range is empty and
            // the later branches decide.
            today in startDate..endDate -> {
                resources.getQuantityString(
                    R.plurals.challenge_days_left,
                    daysUntilEnd.toInt() + 1,
                    daysUntilEnd.toInt() + 1
                )
            }
            // Past the end: the expired text embeds the end date from formatExpiredOnDate.
            today.after(endDate) -> {
                resources.getString(R.string.rg_expired_on_challenge, formatExpiredOnDate(endDate))
            }
            else -> {
                // Reached when now is before the start, or with an empty range and now not after
                // the end; shows days until the start.
                resources.getQuantityString(
                    R.plurals.challenge_daysUntil,
                    daysUntilStart.toInt() + 1,
                    daysUntilStart.toInt() + 1
                )
            }
        }
    }

    /**
     * Nullable: groups without an icon pass null on to every event that carries a logo.
     */
    private fun getGroupLogo(): String? = runningGroup.info.iconImgUrl

    private fun getGroupName(): String = runningGroup.info.name

    /**
     * The uuid is turned into its string form on each call; every request and event here passes
     * the group id as that string.
     */
    private fun getGroupUuid(): String = runningGroup.info.uuid.toString()

    /**
     * Returns leaderboard cards for the challenges that pass showLeaderboardForChallenge, keeping
     * list order, and registers their tap actions as a side effect in also.
     */
    private fun getLeaderboardInfoCards(
        challengesAssociation: RunningGroupChallenges,
        joinStatus: RunningGroupJoinStatus
    ): List<InfoCardState.Leaderboard> {
        return challengesAssociation.challenges
            .filter { challenge ->
                showLeaderboardForChallenge(challenge)
            }
            .map { challenge ->
                InfoCardState.Leaderboard(
                    id = challenge.challengeId,
                    title = challenge.title,
                    subTitle = getDaysLeftInTheString(Date(challenge.startTime), Date(challenge.finishTime)),
                    heroImage = ImageSource.RemoteFile(challenge.image),
                    tagText = when {
                        // Tag rules: expired once now is at or past finishTime; joined only when
                        // the group is joined and the server status is JOINED; otherwise no tag.
                        !Date().before(Date(challenge.finishTime)) -> {
                            resources.getString(R.string.rg_expired_challenge)
                        }

                        joinStatus is RunningGroupJoinStatus.JOINED &&
                            challenge.status == ChallengeStatus.JOINED -> {
                            resources.getString(R.string.rg_joined_challenge)
                        }

                        else -> {
                            null
                        }
                    },
                    progress = challenge.progress,
                    numMembers = challenge.memberParticipantCount
                )
            }.also {
                // Each action rebuilds a LeaderboardInfo from the card and the association's
                // collection uuid, sends LeaderboardCardSelected, and then logs the press with the
                // card title as challenge name.
                it.forEach { card ->
                    associationsClickHandlers[card.id] = {
                        val leaderboardInfo = LeaderboardInfo(
                            groupUuid = getGroupUuid(),
                            associationCollectionUuid = challengesAssociation.associationCollectionUuid,
                            associationUuid = card.id,
                            title = card.title,
                            image = card.heroImage.url,
                            subtitle = card.subTitle,
                            participantCount = card.numMembers,
                            groupName = getGroupName()
                        )
                        viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.LeaderboardCardSelected(leaderboardInfo))
                        logRunningGroupCardPressed("Leaderboard Card", card.title)
                    }
                }
            }
    }

    private fun getMembersCount(): Int = runningGroup.info.numMembers

    /**
     * Asks for the number of announcements this user has not viewed and sends it as
     * AnnouncementsCountRetrieved; on error only a log line is written and no count event goes
     * out.
     */
    private fun getNumberUnviewedAnnouncements() {
        val disposable =
            announcementsDS.getNumberUnviewedAnnouncements(getGroupUuid(), userId)
                .subscribe(
                    {
                        viewModelEventRelay.accept(
                            RunningGroupsGroupViewModelEvent.AnnouncementsCountRetrieved(it.unviewed)
                        )
                    },
                    { LogUtil.e(TAG, "Error retrieving unviewed announcements", it) }
                )
        disposables.add(disposable)
    }

    /**
     * Logs the press, then opens the about screen with info built from the cached
     * runningGroup.info.
     */
    private fun handleAboutClick() {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupCellPressed(
            "About Section",
            null,
            getGroupName()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)

        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.NonCreatorInfoScreenOpened(
                RunningGroupAboutInfo.fromRunningGroupInfo(
                    runningGroup.info
                )
            )
        )
    }

    /**
     * Sends the same event as handleAnnouncementPageClicked, except the group uuid comes from the
     * view event instead of the loaded group.
     */
    private fun handleAnnouncementCellClick(groupUuid: String) {
        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.AnnouncementsInfoRetrieved(
                groupUuid = groupUuid,
                groupName = getGroupName(),
                groupLogo = getGroupLogo(),
                accessLevel = getAccessLevel(),
                canMembersPost = getCanMembersPost()
            )
        )
    }

    private fun handleAnnouncementPageClicked() {
        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.AnnouncementsInfoRetrieved(
                groupUuid = getGroupUuid(),
                groupName = getGroupName(),
                groupLogo = getGroupLogo(),
                accessLevel = getAccessLevel(),
                canMembersPost = getCanMembersPost()
            )
        )
    }

    /**
     * The navigation event goes out before the analytics call, both using the cached group name.
     */
    private fun handleCreatePost(groupUuid: String) {
        viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.OpenCreateAnnouncementPage(groupUuid, getGroupName()))
        logCreatePostClicked(groupUuid, getGroupName())
    }

    /**
     * Members get the event details screen; anyone else gets the join prompt. Membership comes
     * from the cached runningGroup, so it reflects the last fetch, join or leave result.
     */
    private fun handleEventCardClicked(eventUuid: String) {
        if (isRunningGroupMember()) {
            viewModelEventRelay.accept(
                RunningGroupsGroupViewModelEvent.OpenEventDetailsScreen(
                    getGroupUuid(),
                    eventUuid,
                    getAccessLevel(),
                    getGroupName(),
                    getGroupLogo()
                )
            )
        } else {
            viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.ShowJoinGroupDialog)
        }
    }

    private fun handleEventsListPageClicked() {
        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.OpenEventsListScreen(
                getAccessLevel(),
                getGroupName(),
                getGroupLogo()
            )
        )
    }

    /**
     * Logs the share press before sending ShareGroup; both use the cached group's name and uuid.
     */
    private fun handleGroupShared() {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            buttonType = "Share Group",
            groupName = getGroupName(),
            groupId = getGroupUuid()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)

        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.ShareGroup(
                groupUuid = getGroupUuid(),
                groupName = getGroupName()
            )
        )
    }

    /**
     * An id with no registered action does nothing, for example one tapped before any components
     * were built.
     */
    private fun handleInfoCardClick(cardId: String) {
        associationsClickHandlers[cardId]?.invoke()
    }

    /**
     * The members list opens only when the access level is something other than NONE and the group
     * has at least one member; the press is logged either way. Example: access NONE with 30
     * members logs but opens nothing.
     */
    private fun handleMembersCellClick() {
        when {
            (getAccessLevel() != RunningGroupsAccessLevel.NONE && getMembersCount() > 0) -> {
                viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.OpenMembersList(getGroupName()))
            }
        }
        logMembersCellClicked()
    }

    /**
     * Logs the button first, then routes each of the four button types to its handler.
     */
    private fun handleSectionButtonsClick(button: RGSectionButtonTypes) {
        logSectionButtonClicked(button)

        when (button) {
            RGSectionButtonTypes.ABOUT -> handleAboutClick()
            RGSectionButtonTypes.EVENTS -> handleEventsListPageClicked()
            RGSectionButtonTypes.POSTS -> handleAnnouncementPageClicked()
            RGSectionButtonTypes.INVITE -> handleGroupShared()
        }
    }

    private fun initializeGroup(groupUuid: String, deeplinkType: RunningGroupsGroupActivity.DeeplinkNavigation?) {
        when {
            // Bail when the deeplink has already been handled
            this.deeplinkType == RunningGroupsGroupActivity.DeeplinkNavigation.None -> Unit

            // A deeplink variant (excluding None) was passed in
            deeplinkType != null && deeplinkType != RunningGroupsGroupActivity.DeeplinkNavigation.None -> {
                // True when an earlier OnResume stored a deeplink variant that has not been
                // handled yet.
                val pendingDeeplink = this@RunningGroupsGroupViewModel.deeplinkType != null &&
                    this@RunningGroupsGroupViewModel.deeplinkType != RunningGroupsGroupActivity.DeeplinkNavigation.None
                // Example: the first OnResume with a leaderboard deeplink finds nothing pending,
                // stores it and fetches, so the loaded page carries its handler. The next OnResume
                // with that deeplink finds it pending and the group loaded, sets None and rebuilds
                // from the cache, whose event now maps to Ignore. From then on the first branch
                // makes every OnResume do nothing, with no refetch.
                val groupDetailsLoaded = pendingDeeplink && ::runningGroup.isInitialized
                if (groupDetailsLoaded) {
                    this@RunningGroupsGroupViewModel.deeplinkType = RunningGroupsGroupActivity.DeeplinkNavigation.None
                    createComponents(runningGroup, associations)
                } else if (pendingDeeplink) {
                    // Pending but no group loaded yet: the deeplink is dropped to None before
                    // fetching, so this load's event carries Ignore.
                    this@RunningGroupsGroupViewModel.deeplinkType = RunningGroupsGroupActivity.DeeplinkNavigation.None
                    fetchGroupDetailsAndAssociations(groupUuid)
                } else {
                    // First time this deeplink is seen: it is stored before the fetch so
                    // createComponents, once the data arrives, maps it into GroupDetailsLoaded.
                    this@RunningGroupsGroupViewModel.deeplinkType = deeplinkType
                    fetchGroupDetailsAndAssociations(groupUuid)
                }
            }

            // No deeplink to handle, just load the group
            else ->
                fetchGroupDetailsAndAssociations(groupUuid)
        }
    }

    /**
     * Only a JOINED join status counts; like the other readers of runningGroup this throws before
     * a group has loaded.
     */
    internal fun isRunningGroupMember(): Boolean = runningGroup.joinStatus is RunningGroupJoinStatus.JOINED

    private fun joinGroup(groupUuid: String, source: RGJoinSource) {
        // The join is logged only when the request completes. doFinally runs after the success or
        // error callback, so a successful join rebuilds with the group assigned in the success
        // callback, and a failed one rebuilds from the previous runningGroup. subscribeOn moves
        // the request off the calling thread, and observeOn brings the callbacks, relay accepts
        // and createComponents back to the main thread.
        val disposable = groupsManager.joinGroup(
            userId.toString(),
            groupUuid
        )
            .doOnComplete {
                // Logs with the cached group's name, since the refreshed details are fetched only
                // after this step.
                logGroupJoined(groupUuid = groupUuid, groupName = getGroupName(), source = source.source)
            }
            .andThen(groupsProvider.getGroupDetails(groupUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { createComponents(runningGroup, associations) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    runningGroup = it
                    viewModelEventRelay.accept(
                        RunningGroupsGroupViewModelEvent.JoinGroupSuccess(
                            groupLogo = it.info.iconImgUrl,
                            userFirstName = userFirstName
                        )
                    )
                    // UpdateMembers carries the group info from the details fetched after the
                    // join, not the cached copy.
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.UpdateMembers(it.info))
                },
                {
                    LogUtil.e(TAG, "Error in joining groups subscription", it)
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.JoinGroupFailure)
                }
            )
        disposables.add(disposable)
    }

    /**
     * Called only from mapDeeplink for leaderboard deeplinks. It looks in the first challenges
     * association for the challenge with this id and returns its info only if
     * showLeaderboardForChallenge passes; otherwise null, which becomes Ignore. The sequence stops
     * at the first match, and the subtitle is computed with the same day-count text as the cards.
     */
    private fun leaderBoardInfoForChallenge(challengeId: String): LeaderboardInfo? {
        val associationCollectionUuid = associations
            .filterIsInstance<RunningGroupChallenges>().firstOrNull()
            ?.associationCollectionUuid
        return associations
            .filterIsInstance<RunningGroupChallenges>()
            .firstOrNull()?.challenges
            ?.asSequence()
            ?.filter { challenge -> showLeaderboardForChallenge(challenge) }
            ?.filter { challenge -> challenge.challengeId == challengeId }
            ?.map { challenge ->
                LeaderboardInfo(
                    groupUuid = getGroupUuid(),
                    associationCollectionUuid = associationCollectionUuid!!,
                    associationUuid = challenge.challengeId,
                    title = challenge.title,
                    image = challenge.image,
                    subtitle = getDaysLeftInTheString(Date(challenge.startTime), Date(challenge.finishTime)),
                    participantCount = challenge.memberParticipantCount,
                    groupName = getGroupName()
                )
            }?.firstOrNull()
    }

    /**
     * Logs at click time, before any request, whereas joinGroup logs only after the join
     * completes. Threading and the doFinally rebuild work as in joinGroup, so a failed leave
     * rebuilds from the unchanged cached group.
     */
    private fun leaveGroup(groupUuid: String) {
        logLeaveGroupClicked(groupUuid, getGroupName())
        val disposable = groupsManager.leaveGroup(userId.toString(), groupUuid)
            .andThen(groupsProvider.getGroupDetails(groupUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { createComponents(runningGroup, associations) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    runningGroup = it
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.LeaveGroupSuccess)
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.UpdateMembers(it.info))
                },
                {
                    LogUtil.e(TAG, "Error in leaving groups subscription", it)
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.LeaveGroupFailure)
                }
            )
        disposables.add(disposable)
    }

    /**
     * Like logCreatePostClicked, logCreateWorkoutClicked and logLeaveGroupClicked, sends a
     * RunningGroupSeeMoreButtonPressed event and differs from them only in buttonType.
     */
    private fun logCreateEventClicked(groupUuid: String, groupName: String): Unit {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            buttonType = "Create Event",
            groupName = groupName,
            groupId = groupUuid
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logCreatePostClicked(groupUuid: String, groupName: String): Unit {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            buttonType = "Create Post",
            groupName = groupName,
            groupId = groupUuid
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logCreateWorkoutClicked(groupUuid: String, groupName: String): Unit {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            buttonType = "Create Workout",
            groupName = groupName,
            groupId = groupUuid
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Reads the cached group's name and uuid, so it expects a loaded group.
     */
    private fun logCustomWorkoutCreated(): Unit {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupCustomWorkoutCreated(
            groupName = getGroupName(),
            groupUuid = getGroupUuid()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logGroupJoined(groupUuid: String, groupName: String, source: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.GroupJoined(
            buttonType = source,
            groupId = groupUuid,
            groupName = groupName
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * The source is always the fixed sub-tab label, however the page was reached; it is called
     * after every successful details fetch in fetchGroupDetailsAndAssociations.
     */
    private fun logGroupPageViewed(groupName: String, groupUuid: String) {
        val eventNameAndProperties = ViewEventNameAndProperties.GroupPageViewed(
            source = "Groups Sub-Tab",
            groupName = groupName,
            groupUuid = groupUuid
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logLeaveGroupClicked(groupUuid: String, groupName: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            buttonType = "Leave Group",
            groupName = groupName,
            groupId = groupUuid
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logMembersCellClicked() {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupCellPressed(
            "Members",
            null,
            getGroupName()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * A null card name is sent as an empty string; internal, so it can also be called from outside
     * this class within the module.
     */
    internal fun logRunningGroupCardPressed(type: String, cardName: String? = null) {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupCardPressed(
            cardType = type,
            challengeName = cardName ?: "",
            groupName = getGroupName()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * button.type supplies the label sent as buttonType.
     */
    private fun logSectionButtonClicked(button: RGSectionButtonTypes) {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupSectionButtonPressed(
            buttonType = button.type,
            groupName = getGroupName(),
            groupUuid = getGroupUuid()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Called only from createComponents. Every group field is read from the cached runningGroup at
     * mapping time, so the handler carries a snapshot of the group as of that build; a leaderboard
     * deeplink whose challenge cannot be shown becomes Ignore.
     */
    private fun mapDeeplink(deeplink: RunningGroupsGroupActivity.DeeplinkNavigation): DeeplinkHandler {
        return when (deeplink) {
            RunningGroupsGroupActivity.DeeplinkNavigation.None -> DeeplinkHandler.Ignore
            is RunningGroupsGroupActivity.DeeplinkNavigation.Announcements -> {
                DeeplinkHandler.HandleAnnouncementsDeeplink(
                    groupUuid = getGroupUuid(),
                    groupName = getGroupName(),
                    groupLogo = getGroupLogo(),
                    accessLevel = getAccessLevel(),
                    isRunningGroupMember = isRunningGroupMember(),
                    canMembersPost = getCanMembersPost()
                )
            }
            is RunningGroupsGroupActivity.DeeplinkNavigation.Leaderboard -> {
                val leaderboardInfo = leaderBoardInfoForChallenge(deeplink.challengeId)
                if (leaderboardInfo != null) {
                    DeeplinkHandler.HandleLeaderboardDeeplink(leaderboardInfo)
                } else {
                    DeeplinkHandler.Ignore
                }
            }
            is RunningGroupsGroupActivity.DeeplinkNavigation.Event -> {
                DeeplinkHandler.HandleEventDetailsDeeplink(
                    groupUuid = getGroupUuid(),
                    eventUuid = deeplink.eventUuid,
                    isMember = isRunningGroupMember(),
                    groupName = getGroupName(),
                    groupLogo = getGroupLogo()
                )
            }
        }
    }

    /**
     * joined is true only for a JOINED join status; everything else in the header comes straight
     * from runningGroup.info.
     */
    private fun mapGroupViewState(runningGroup: RunningGroup): RunningGroupsContentViewState =
        RunningGroupsContentViewState(
            name = runningGroup.info.name,
            privacy = runningGroup.info.privacy,
            location = runningGroup.info.location,
            description = runningGroup.info.description,
            headerImage = runningGroup.info.headerImgUrl,
            logoImage = runningGroup.info.iconImgUrl,
            numGroupMembers = runningGroup.info.numMembers,
            recentMembersImgUrls = runningGroup.info.recentMembersImgUrls,
            joined = runningGroup.joinStatus is RunningGroupJoinStatus.JOINED
        )

    private fun mapRsvpStatusToUserFacing(status: RunningGroupEventRsvpStatus, attendances: Int, maxCapacity: Int): RunningGroupsEventAttendingState =
        when (status) {
            RunningGroupEventRsvpStatus.ATTENDING,
            RunningGroupEventRsvpStatus.CONFIRMED -> RunningGroupsEventAttendingState.ATTENDING
            else -> {
                // FULL only when a cap is set and attendance reaches it: 20 of 20 gives FULL, 19 of
                // 20 gives OPEN, and a maxCapacity of 0 never gives FULL. Attending or confirmed
                // users see ATTENDING even when the event is full.
                if (maxCapacity != 0 && attendances >= maxCapacity) RunningGroupsEventAttendingState.FULL else RunningGroupsEventAttendingState.OPEN
            }
        }

    /**
     * Drops events whose end time is at or before now, then orders the rest by start time,
     * earliest first. sortedBy is stable, so events starting at the same millisecond keep server
     * order. Example: one event that already ended and two starting in three days and in one day
     * give [the one-day event, the three-day event].
     */
    @SuppressLint("SimpleDateFormat")
    private fun mapUpcomingEventsState(groupUuid: String, accessLevel: RunningGroupsAccessLevel, events: List<RunningGroupEvent>): List<RunningGroupsEventItemState> {
        return events
            .filter { it.endDateLong > System.currentTimeMillis() }
            .sortedBy { it.startDateLong }
            .map { event ->
                RunningGroupsEventItemState(
                    uuid = event.uuid.toString(),
                    groupUuid = groupUuid,
                    name = event.name,
                    time = event.startDateLong,
                    headerImgUrl = event.headerImgUrl,
                    attendingStatus = mapRsvpStatusToUserFacing(event.rsvpStatus, event.attendeesNum, event.maxCapacity),
                    groupAccessLevel = accessLevel
                )
            }
    }

    /**
     * Logs the creation, then saves the workout as a group association; the page changes only
     * after the save and the following reload both succeed.
     */
    private fun onCustomWorkoutCreated(customWorkoutUuid: String) {
        logCustomWorkoutCreated()
        associateCustomWorkout(customWorkoutUuid)
    }

    /**
     * The flow is started before the click is logged; both use the cached group name.
     */
    private fun openCreateEventFlow(groupUuid: String) {
        viewModelEventRelay.accept(
            RunningGroupsGroupViewModelEvent.StartCreateEventFlow(groupUuid, getGroupName(), getGroupLogo())
        )
        logCreateEventClicked(groupUuid, getGroupName())
    }

    private fun openCreateWorkoutFlow(groupUuid: String) {
        viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.OpenCreateWorkoutPage)
        logCreateWorkoutClicked(groupUuid, getGroupName())
    }

    /**
     * Runs on whatever thread viewEvents emits on. Most branches read runningGroup, so those
     * events throw if they arrive before a group has loaded. The two join events differ only in
     * the uuid source and the RGJoinSource logged, and any view event with no case here is
     * ignored.
     */
    private fun processViewEvent(viewEvent: RunningGroupsGroupViewEvent) {
        when (viewEvent) {
            is RunningGroupsGroupViewEvent.AboutCellClicked -> handleAboutClick()
            is RunningGroupsGroupViewEvent.AnnouncementsClicked -> handleAnnouncementCellClick(viewEvent.groupUuid)
            is RunningGroupsGroupViewEvent.ChallengeJoinedByDetailsScreen -> updateChallengeStatus(challengeId = viewEvent.challengeId)
            is RunningGroupsGroupViewEvent.EventCardClicked -> handleEventCardClicked(eventUuid = viewEvent.eventUuid)
            is RunningGroupsGroupViewEvent.EventStatusUpdated -> updateEventStatus(eventUuid = viewEvent.eventUuid, isAttending = viewEvent.attending)
            is RunningGroupsGroupViewEvent.InfoCardClicked -> handleInfoCardClick(viewEvent.id)
            is RunningGroupsGroupViewEvent.JoinButtonClicked -> joinGroup(groupUuid = viewEvent.groupUuid, source = RGJoinSource.PRIMARY)
            is RunningGroupsGroupViewEvent.JoinButtonClickedFromModal -> joinGroup(groupUuid = getGroupUuid(), source = RGJoinSource.MODAL)
            is RunningGroupsGroupViewEvent.JoinStatusUpdated -> updateJoinStatus()
            is RunningGroupsGroupViewEvent.LeaveGroupClicked -> leaveGroup(viewEvent.groupUuid)
            is RunningGroupsGroupViewEvent.MembersCellClicked -> handleMembersCellClick()
            is RunningGroupsGroupViewEvent.CheckUnviewedAnnouncement -> getNumberUnviewedAnnouncements()
            is RunningGroupsGroupViewEvent.OnCreateEvent -> openCreateEventFlow(groupUuid = viewEvent.groupUuid)
            is RunningGroupsGroupViewEvent.OnCreateWorkout -> openCreateWorkoutFlow(groupUuid = viewEvent.groupUuid)
            is RunningGroupsGroupViewEvent.OnCustomWorkoutCreated -> onCustomWorkoutCreated(customWorkoutUuid = viewEvent.workoutUuid)
            is RunningGroupsGroupViewEvent.OnCustomWorkoutDeleted -> deleteWorkoutAssociation(associationUuid = viewEvent.workoutUuid)
            is RunningGroupsGroupViewEvent.OnCreatePost -> handleCreatePost(groupUuid = viewEvent.groupUuid)
            is RunningGroupsGroupViewEvent.OnResume -> initializeGroup(groupUuid = viewEvent.groupUuid, viewEvent.deeplinkType)
            is RunningGroupsGroupViewEvent.SectionButtonClicked -> handleSectionButtonsClick(viewEvent.button)
            else -> Unit
        }
    }

    /**
     * Refetches only the group-level associations and appends them after the associations embedded
     * in the cached runningGroup, then sorts by priority; the group itself is not refetched.
     * sortWith is stable, so equal priorities keep embedded-before-fetched order. Example:
     * embedded priorities [1, 5] plus fetched [3] give [1, 3, 5].
     */
    private fun reloadAssociations(groupUuid: String): Completable {
        val associationsObservable = groupsProvider.fetchRGAssociations(groupUuid)
            .map { associationsList -> associationsList.filterIsInstance<RunningGroupAssociation.RunningGroup>() }
            .doOnError { logE("Error retrieving associations", it) }
        val disposable = associationsObservable
            .map { associationsList ->
                val updatedAssociations = arrayListOf<RunningGroupAssociation>()
                updatedAssociations.addAll(this.runningGroup.associations)
                updatedAssociations.addAll(associationsList)
                // Lists of zero or one item are left as they are, which matches what sorting would
                // give.
                if (updatedAssociations.size > 1) {
                    updatedAssociations.sortWith(compareBy { it.priority })
                }
                Pair(this.runningGroup, updatedAssociations)
            }
            .doOnNext { (_, associations) -> this.associations = associations }
            .subscribe(
                { (runningGroup, associations) ->
                    createComponents(runningGroup, associations)
                },
                { throwable ->
                    LogUtil.e(TAG, "Error creating group associations", throwable)
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.FetchedGroupViewStateError)
                })
        disposables.add(disposable)
        return Completable.fromObservable(associationsObservable)
    }

    /**
     * All three must hold: the challenge's leaderboard is enabled, the join status's toString
     * equals "joined", and the challenge is joined on the server or in joinedChallengeIds.
     */
    private fun showLeaderboardForChallenge(challenge: RunningGroupChallenge): Boolean {
        return challenge.leaderboard.isEnabled &&
            runningGroup.joinStatus.toString() == "joined" &&
            (challenge.status == ChallengeStatus.JOINED || joinedChallengeIds.contains(challenge.challengeId))
    }

    /**
     * Local only: marks the challenge joined and rebuilds from the cached group and associations
     * without a request; the joined tag and any leaderboard card then come from
     * joinedChallengeIds.
     */
    private fun updateChallengeStatus(challengeId: String) {
        joinedChallengeIds.add(challengeId)
        createComponents(runningGroup, associations)
    }

    private fun updateEventStatus(eventUuid: String, isAttending: Boolean) {
        // Not attending becomes NONE, which mapRsvpStatusToUserFacing shows as FULL or OPEN
        // depending on capacity.
        val eventStatus = if (isAttending) RunningGroupEventRsvpStatus.ATTENDING else RunningGroupEventRsvpStatus.NONE

        // A local-only RSVP change: nothing is sent to the server, and the copy is built from
        // associations.
        val upcomingEventsAssociation = associations
            .filterIsInstance<RunningGroupUpcomingEvents>()
            .map {
                // Only the first upcoming-events association is used; UUID.fromString throws
                // IllegalArgumentException when eventUuid is not a UUID, and that exception leaves
                // through processViewEvent.
                it.copy(
                    upcomingEvents = it.upcomingEvents.map { event ->
                        if (event.uuid == UUID.fromString(eventUuid)) {
                            // copy keeps every other field; only the event with the matching uuid
                            // gets the new status.
                            event.copy(rsvpStatus = eventStatus)
                        } else {
                            event
                        }
                    }
                )
            }.firstOrNull() ?: return
        // Never -1 here: the return above leaves when no RunningGroupUpcomingEvents exists.
        val upcomingEventsAssociationIndex = associations.indexOfFirst { it is RunningGroupUpcomingEvents }

        // The index comes from associations and is written back into the same list.
        associations = associations.toMutableList().apply {
            set(upcomingEventsAssociationIndex, upcomingEventsAssociation)
        }

        createComponents(runningGroup, associations)
    }

    /**
     * Fetches the group again and sends the same JoinGroupSuccess and UpdateMembers events as
     * joinGroup, whatever the new join status is. Unlike joinGroup it neither logs a join nor
     * calls createComponents, so the cards keep their old state until the next rebuild; the logo
     * comes from the group just stored.
     */
    private fun updateJoinStatus() {
        val disposable = groupsProvider.getGroupDetails(getGroupUuid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    runningGroup = it
                    viewModelEventRelay.accept(
                        RunningGroupsGroupViewModelEvent.JoinGroupSuccess(
                            groupLogo = getGroupLogo(),
                            userFirstName = userFirstName
                        )
                    )
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.UpdateMembers(it.info))
                },
                {
                    LogUtil.e(TAG, "Error in joining groups subscription", it)
                    viewModelEventRelay.accept(RunningGroupsGroupViewModelEvent.JoinGroupFailure)
                }
            )
        disposables.add(disposable)
    }

    fun init(viewEvents: Observable<RunningGroupsGroupViewEvent>) {
        // An exception thrown while handling any view event reaches the error callback, which ends
        // this subscription; view events after that are not processed. Each call to init adds
        // another subscription. Subscribed at once, on the caller's thread: the page's first
        // OnResume comes from a lifecycle subject that replays nothing.
        disposables.add(
            viewEvents
                .subscribe(
                    { viewEvent ->
                        processViewEvent(viewEvent)
                    },
                    { LogUtil.e(TAG, "Error in view events subscription", it) }
                )
        )
    }

    /**
     * Disposing a join or leave still in flight runs its doFinally, as RxJava does on disposal, so
     * one more rebuild and GroupDetailsLoaded event can follow.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Result of mapDeeplink carried in GroupDetailsLoaded: Ignore when there is nothing to open,
     * otherwise the data the target screen needs, copied from the cached group when the page was
     * built.
     */
    sealed class DeeplinkHandler {
        object Ignore : DeeplinkHandler()

        data class HandleAnnouncementsDeeplink(
            val groupUuid: String,
            val groupName: String,
            val groupLogo: String?,
            val accessLevel: RunningGroupsAccessLevel,
            val isRunningGroupMember: Boolean,
            val canMembersPost: Boolean
        ) : DeeplinkHandler()

        data class HandleLeaderboardDeeplink(
            val leaderboardInfo: LeaderboardInfo
        ) : DeeplinkHandler()

        data class HandleEventDetailsDeeplink(
            val groupUuid: String,
            val eventUuid: String,
            val isMember: Boolean,
            val groupName: String,
            val groupLogo: String?
        ) : DeeplinkHandler()
    }

    /**
     * type is the label sent as buttonType in the section-button analytics event.
     */
    enum class RGSectionButtonTypes(val type: String) {
        ABOUT("About"),
        EVENTS("Events"),
        POSTS("Posts"),
        INVITE("Invite")
    }
}
