/*
 * Drives the group details screen: view events arrive through init, one group and its associations
 * are loaded, and the result is turned into an ordered list of a header followed by card and event
 * sections. Results, navigation requests and dialogs go back to the screen through
 * viewModelEvents. A successful group fetch fills the runningGroup and associations fields, which
 * almost every later handler reads, so events that need group data only work after the first load
 * completes. Card clicks are looked up in a map from card id to closure, and createComponents
 * refills that map on every rebuild. Join, leave, RSVP, challenge-join and workout changes all end
 * by calling createComponents again, and a pending deeplink is turned into a DeeplinkHandler that
 * travels with the loaded components.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails

import android.content.res.Resources
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.features.announcements.repository.AnnouncementsRepository
import com.ixmevel.callevel.runninggroups.features.associations.domain.Association
import com.ixmevel.callevel.runningGroups.domain.association.data.AssociationList
import com.ixmevel.callevel.runninggroups.features.associations.domain.AssociationType
import com.ixmevel.callevel.runninggroups.features.associations.domain.Challenge
import com.ixmevel.callevel.runninggroups.features.associations.domain.ChallengeStatus
import com.ixmevel.callevel.runninggroups.features.associations.domain.Challenges
import com.ixmevel.callevel.runninggroups.features.associations.domain.CreatorChallenges
import com.ixmevel.callevel.runninggroups.features.associations.domain.CreatorFavorites
import com.ixmevel.callevel.runninggroups.features.associations.domain.CreatorTraining
import com.ixmevel.callevel.runninggroups.features.associations.domain.CustomWorkouts
import com.ixmevel.callevel.runninggroups.features.associations.domain.GuidedWorkoutStatus
import com.ixmevel.callevel.runninggroups.features.associations.domain.GuidedWorkouts
import com.ixmevel.callevel.runninggroups.features.associations.domain.InfoPage
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardInfo
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runninggroups.features.associations.domain.UpcomingEvents
import com.ixmevel.callevel.runninggroups.features.events.domain.Event
import com.ixmevel.callevel.runninggroups.features.events.domain.EventAttendingState
import com.ixmevel.callevel.runninggroups.features.events.domain.EventItemState
import com.ixmevel.callevel.runninggroups.features.events.domain.EventRsvpStatus
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAboutInfo
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGJoinSource
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGJoinStatus
import com.ixmevel.callevel.runninggroups.features.groups.domain.RunningGroup
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGManager
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGProvider
import com.ixmevel.callevel.runninggroups.features.groups.ui.components.RGComponent
import com.ixmevel.callevel.runninggroups.features.groups.ui.components.RGContentViewState
import com.ixmevel.callevel.runninggroups.features.groups.ui.components.RGInfoCardState
import com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails.RunningGroupActivity.DeeplinkNavigation
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.UUID

/**
 * Keeps screen state between view events. The user id is sent as a string to the join and leave
 * calls and unchanged to the announcement count, and the first name is passed along only in join
 * success events.
 */
@Suppress("TooManyFunctions")
class RunningGroupViewModel(
    private val groupsProvider: RGProvider,
    private val groupsManager: RGManager,
    private val announcementsRepository: AnnouncementsRepository,
    private val userId: Long,
    private val userFirstName: String?,
    private val challengeProvider: ChallengesProvider,
    private val customWorkoutsRepository: CustomWorkoutsRepository,
    private val eventLogger: EventLogger,
    private val resources: Resources
) : ViewModel() {
    /**
     * Merged, position-sorted association list last shown on screen. It is assigned by the group
     * fetch, reloadAssociations and updateEventStatus, and it is read by click handlers, deeplinks
     * and the join and leave rebuilds. Reading it before the first load completes throws.
     */
    private lateinit var associations: List<Association>
    /**
     * Deeplink state across resumes. null means none has been seen yet. Any value other than None
     * is still waiting to be attached to loaded components. None means a deeplink was handled, and
     * after that initializeGroup ignores every resume.
     */
    private var deeplinkType: DeeplinkNavigation? = null
    /**
     * Last fetched group. The private getters below read it, so they throw until the first
     * getGroupDetails call succeeds.
     */
    private lateinit var runningGroup: RunningGroup

    /**
     * PublishRelay replays nothing, so events accepted before the screen subscribes to
     * viewModelEvents are lost.
     */
    private val viewModelEventRelay: PublishRelay<RunningGroupActions.ViewModel> = PublishRelay.create()
    val viewModelEvents: Observable<RunningGroupActions.ViewModel> = viewModelEventRelay

    /**
     * These getters are evaluated on each read from the current runningGroup, so after a join,
     * leave or refresh replaces the group they return the new values.
     */
    private val accessLevel get() = runningGroup.info.accessLevel
    private val membersCount get() = runningGroup.info.numMembers
    private val groupName get() = runningGroup.info.name
    private val groupUuid get() = runningGroup.info.uuid.toString()
    private val groupLogo get() = runningGroup.info.iconImgUrl
    /**
     * A missing membersCanPost flag is treated as false everywhere it is forwarded.
     */
    private val canMembersPost get() = runningGroup.info.membersCanPost ?: false

    // contains all `joined` challenge ids done within this screen
    val joinedChallengeIds = HashSet<String>()

    /**
     * Maps each card id to its click action and is filled by the create...Component methods on
     * every rebuild. Entries are overwritten but never removed. If two sections share a card id,
     * the one built later in position order wins, and ids that are no longer shown keep their last
     * action.
     */
    private val associationsClickHandlers = mutableMapOf<String, () -> Unit>()

    /**
     * Holds every subscription made here, including those started by card clicks; onCleared
     * disposes all of them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Processes the incoming view events
     * @param viewEvents the view events to process
     */
    fun init(viewEvents: Observable<RunningGroupActions.View>) {
        // One subscription handles every view event. If processing an event throws (for example
        // error() in deleteWorkoutAssociation or UUID.fromString on a bad id), the exception goes
        // to the error callback, the subscription ends, and later view events are no longer
        // processed.
        viewEvents
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    processViewEvent(it)
                },
                { logE(this, "Error in view event subscription", it) }
            )
            .also { disposables.add(it) }
    }

    /**
     * Process the view event
     */
    private fun processViewEvent(viewEvent: RunningGroupActions.View) {
        // Each view event maps to exactly one handler. JoinButtonClickedFromModal uses the uuid of
        // the loaded group rather than one carried by the event, and the two join paths differ
        // only in the analytics source they log.
        when (viewEvent) {
            is RunningGroupActions.View.OnResume -> initializeGroup(
                viewEvent.groupUuid,
                viewEvent.deeplinkType
            )

            is RunningGroupActions.View.CheckUnviewedAnnouncement -> getNumberUnviewedAnnouncements()
            is RunningGroupActions.View.AnnouncementsClicked -> handleAnnouncementCellClick(
                viewEvent.groupUuid
            )

            is RunningGroupActions.View.InfoCardClicked -> handleInfoCardClick(viewEvent.id)
            is RunningGroupActions.View.AboutCellClicked -> handleAboutClick()
            is RunningGroupActions.View.ChallengeJoinedByDetailsScreen -> updateChallengeStatus(
                viewEvent.challengeId
            )

            is RunningGroupActions.View.EventStatusUpdated -> updateEventStatus(
                viewEvent.eventUuid,
                viewEvent.attending
            )
            is RunningGroupActions.View.OnCreateEvent -> openCreateEventFlow(viewEvent.groupUuid)
            is RunningGroupActions.View.OnCreateWorkout -> openCreateWorkoutFlow(viewEvent.groupUuid)
            is RunningGroupActions.View.OnCustomWorkoutCreated -> onCustomWorkoutCreated(viewEvent.workoutUuid)
            is RunningGroupActions.View.OnCustomWorkoutDeleted -> deleteWorkoutAssociation(viewEvent.workoutUuid)
            is RunningGroupActions.View.JoinButtonClicked -> joinGroup(
                viewEvent.groupUuid,
                RGJoinSource.PRIMARY
            )

            is RunningGroupActions.View.LeaveGroupClicked -> leaveGroup(viewEvent.groupUuid)
            is RunningGroupActions.View.MembersCellClicked -> handleMembersCellClick()
            is RunningGroupActions.View.ShareGroupClicked -> handleGroupShared()
            is RunningGroupActions.View.SectionButtonClicked -> handleSectionButtonsClick(
                viewEvent.button
            )

            is RunningGroupActions.View.OnCreatePost -> handleCreatePost(viewEvent.groupUuid)
            is RunningGroupActions.View.EventCardClicked -> handleEventCardClicked(viewEvent.eventUuid)
            is RunningGroupActions.View.JoinButtonClickedFromModal -> joinGroup(
                groupUuid,
                RGJoinSource.MODAL
            )

            is RunningGroupActions.View.JoinStatusUpdated -> updateJoinStatus()
        }
    }

    /**
     * Initialize the group with the provided deeplink type
     * @param groupUuid the group uuid to initialize
     * @param deeplinkType the deeplink type to process
     */
    private fun initializeGroup(groupUuid: String, deeplinkType: DeeplinkNavigation?) {
        // If we have already handled a deeplink, we don't want to handle it again
        if (this.deeplinkType == DeeplinkNavigation.None) return

        // With no deeplink the group is simply fetched and this.deeplinkType is left unchanged, so
        // a deeplink stored earlier stays pending and is attached again by the next load.
        if (deeplinkType == null || deeplinkType == DeeplinkNavigation.None) {
            fetchGroupDetailsAndAssociations(groupUuid)
        } else {
            // If there is a deeplink that we want to handle
            val currentDeeplinkType = this.deeplinkType
            // Reached on a later resume that carries a deeplink while one is already stored.
            // Trace: the first resume with Event(x) stores Event(x) and fetches, and its load
            // attaches the event handler. The next resume with Event(x) lands here, sets None and
            // rebuilds with an Ignore handler. Every resume after that returns at the guard above.
            if (currentDeeplinkType != null && currentDeeplinkType != DeeplinkNavigation.None) {
                // Set before rebuilding so that mapDeeplink, called from createComponents, already
                // sees the deeplink as handled.
                this.deeplinkType = DeeplinkNavigation.None
                // If this is not the first load we can handle the deeplink right away
                if (this::runningGroup.isInitialized) {
                    // Rebuilding from the cached group and associations avoids a network call, and
                    // mapDeeplink now attaches Ignore.
                    createComponents(runningGroup, associations)
                } else {
                    // The first fetch has not finished, so the group is fetched again; because
                    // deeplinkType is already None, this load also attaches Ignore.
                    fetchGroupDetailsAndAssociations(groupUuid)
                }
            } else {
                // On the first load keep the deeplink, it is handled once the group is fetched
                this.deeplinkType = deeplinkType
                // Stored before fetching because createComponents reads this field through
                // mapDeeplink once the fetch completes, which is how the deeplink reaches the
                // screen.
                fetchGroupDetailsAndAssociations(groupUuid)
            }
        }
    }

    /**
     * Fetch the group details and the associated resources
     * @param groupUuid the group uuid
     * @return the completable
     */
    private fun fetchGroupDetailsAndAssociations(
        groupUuid: String
    ): Completable {
        // The success steps run in this order because checkAccessLevel and logGroupPageViewed read
        // the runningGroup field through the getters, so it must already hold the new group.
        // Errors are only logged here, and they also fail the zip below.
        val groupObservable = groupsProvider
            .getGroupDetails(groupUuid)
            .doOnSuccess { runningGroup = it }
            .doOnSuccess { viewModelEventRelay.accept(RunningGroupActions.ViewModel.FetchedGroup(it.info.name)) }
            .doOnSuccess { checkAccessLevel() }
            .doOnSuccess { logGroupPageViewed(groupName, groupUuid) }
            .doOnError { logE(this, "Error in fetching group details subscription", it) }
            .toObservable()

        // Only RunningGroup-typed associations are taken from this separate call. Every other
        // association type comes from the group details response.
        val associationsObservable = groupsProvider
            .getAssociations(groupUuid)
            .map { it.filterIsInstance<Association.RunningGroup>() }
            .doOnError { logE(this, "Error retrieving associations", it) }

        // Zip waits for both sources and pairs their first emissions. The group source emits once,
        // so at most one pair is built. An error in either source goes to the error callback
        // below, and no components are built.
        Observable
            .zip(groupObservable, associationsObservable) { group, runningGroupsAssociations ->

                val associations = mutableListOf<Association>()

                // Group associations are added first and the fetched ones after them, and the
                // combined list is then ordered by position.
                group.associations.let { associations.addAll(it) }

                if (runningGroupsAssociations.isNotEmpty()) {
                    associations.addAll(runningGroupsAssociations)
                }

                // sortBy is stable, so entries with the same position keep the group-first order
                // from above.
                if (associations.size > 1) {
                    // Always have sort the associations in case they come out of order
                    associations.sortBy { it.position }
                }

                // doOnNext stores the list before createComponents runs, because mapDeeplink and
                // the card click handlers read the associations field rather than the pair.
                Pair(group, associations)
            }.doOnNext { associations = it.second }
            .subscribe(
                { createComponents(it.first, it.second) },
                {
                    // Any failure in either fetch or in the merge surfaces as the same generic
                    // state error on screen.
                    logE(this, "Error creating group associations", it)
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.FetchedGroupViewStateError)
                }
            ).also { disposables.add(it) }

        // The returned Completable wraps only the group source and is discarded by
        // initializeGroup; the work above has already been subscribed.
        return Completable.fromObservable(groupObservable)
    }

    /**
     * Create association components
     * @param group the group from the server
     * @param allAssociations the associations array from the server
     */
    private fun createComponents(group: RunningGroup, allAssociations: List<Association>) {
        // Output is the header followed by one component per association in list order, and the
        // whole list is sent again on every call. Challenges read the join status from the
        // runningGroup field, not from the group argument.
        val components = mutableListOf<RGComponent>()

        // Insert the header data
        val mappedGroupViewState = mapGroupViewState(group)
        components.add(RGComponent.Header(mappedGroupViewState))

        // Add in the associations data
        allAssociations.forEach { association ->
            val component = when (association) {
                is CreatorTraining -> createTrainingComponent(association)
                is UpcomingEvents -> createUpcomingEventsComponent(
                    association,
                    group.info.uuid.toString(),
                    group.info.accessLevel
                )

                is CreatorChallenges -> createCreatorChallengeComponent(association)
                is CreatorFavorites -> createFavoritesComponent(association)
                is GuidedWorkouts -> createGuidedWorkoutComponent(association)
                is CustomWorkouts -> createCustomWorkoutComponent(association)
                is Challenges -> createChallengeComponent(association, runningGroup.joinStatus)
                is InfoPage -> createInfoPageComponent(association)
            }
            // For RunningGroups, display the component only if it is not empty
            val runningGroupAssociations: List<Association.RunningGroup> =
                allAssociations.filterIsInstance<Association.RunningGroup>()
            // Computed from the whole list, so it has the same value on every iteration: whether
            // any RunningGroup-typed association exists at all.
            val hasNonEmptyRGAssociations: Boolean = runningGroupAssociations.isNotEmpty()
            val isEmptyEventsComponent =
                component is RGComponent.Events && component.eventState.isEmpty()
            // A component is dropped only when both conditions hold: the list has a
            // RunningGroup-typed association, and the component is an Events section with no
            // events. For example, an empty Events section next to one RunningGroup-typed entry is
            // hidden, but the same empty section in a list with no such entry is shown.
            if (!hasNonEmptyRGAssociations || !isEmptyEventsComponent) {
                // if the component does not contain Runnng Group's, then we add even if it is Events component.
                // if the component is not an Events component, then we add.
                components.add(component)
            }
        }

        // The deeplink handler is recomputed on every rebuild from the current deeplinkType. Join,
        // leave or challenge rebuilds that happen while a deeplink is still stored therefore send
        // the same handler again.
        viewModelEventRelay.accept(
            RunningGroupActions.ViewModel.GroupDetailsLoaded(
                component = components,
                deeplinkHandler = mapDeeplink()
            )
        )
    }

    /**
     * Turns the stored deeplink into the data the screen needs to navigate. The group fields come
     * from the current runningGroup, so this must only run after a load.
     */
    private fun mapDeeplink(): DeeplinkHandler {
        // Both null and None produce Ignore.
        val deeplink = deeplinkType ?: DeeplinkNavigation.None
        return when (deeplink) {
            is DeeplinkNavigation.Announcements -> DeeplinkHandler.HandleAnnouncementsDeeplink(
                groupUuid,
                groupName,
                groupLogo,
                accessLevel,
                isRunningGroupMember(),
                canMembersPost
            )

            is DeeplinkNavigation.Event -> DeeplinkHandler.HandleEventDetailsDeeplink(
                groupUuid,
                deeplink.eventUuid,
                isRunningGroupMember(),
                groupName,
                groupLogo
            )

            is DeeplinkNavigation.Leaderboard -> {
                // Resolves only when the first Challenges association contains this challenge with
                // its leaderboard enabled; joining is not required on this path. If nothing
                // resolves, the deeplink is ignored instead of opening an empty leaderboard.
                leaderBoardInfoForChallenge(deeplink.challengeId)?.let {
                    DeeplinkHandler.HandleLeaderboardDeeplink(it)
                } ?: DeeplinkHandler.Ignore
            }

            is DeeplinkNavigation.None -> DeeplinkHandler.Ignore
        }
    }

    /**
     * Membership is decided by the type of joinStatus, whereas showLeaderboardForChallenge
     * compares its string form.
     */
    private fun isRunningGroupMember(): Boolean {
        return runningGroup.joinStatus is RGJoinStatus.JOINED
    }

    /**
     * Map the [RunningGroup] to a user facing state object
     * @param runningGroup the group to map
     * @return the user facing state
     */
    private fun mapGroupViewState(runningGroup: RunningGroup): RGContentViewState {
        // membershipStatus is true only for JOINED; every other join status is shown as not a
        // member.
        return RGContentViewState(
            groupName = runningGroup.info.name,
            privacy = runningGroup.info.privacy,
            location = runningGroup.info.location,
            description = runningGroup.info.description,
            headerImageUrl = runningGroup.info.headerImgUrl,
            iconImageUrl = runningGroup.info.iconImgUrl,
            numMembers = runningGroup.info.numMembers,
            recentMemberIconImageUrls = runningGroup.info.recentMembersImgUrls,
            membershipStatus = runningGroup.joinStatus is RGJoinStatus.JOINED
        )
    }

    /**
     * Map the [Training] data to a user facing state object
     * @param trainingReference the training reference to map
     * @return the user facing state
     */
    private fun createTrainingComponent(trainingReference: CreatorTraining): RGComponent {
        // Each plan becomes a Training card whose id is the plan id as a string, and that id keys
        // its click handler.
        val planMetaDataUI = trainingReference.planMetadata.map { planMetadata ->
            RGInfoCardState.Training(
                id = Objects.requireNonNull(planMetadata.planId.toString()),
                title = planMetadata.title,
                subTitle = planMetadata.subTitle,
                heroImage = ImageSource.RemoteFile(planMetadata.heroImage)
            )
        }

        // Training card clicks only log analytics; no navigation event is emitted for them.
        planMetaDataUI.forEach { planMetaData ->
            associationsClickHandlers[planMetaData.id] = {
                // Log the analytics event
                logRunningGroupCardPressed("Training Card", null)
            }
        }

        return RGComponent.Info(
            title = trainingReference.title,
            subTitle = trainingReference.subTitle,
            cards = planMetaDataUI
        )
    }

    /**
     * Map the [Challenges] data to a user facing state object
     * @param challenges the challenges reference to map
     * @param groupJoinStatus whether the user has joined the group
     * @return the user facing state
     */
    @Suppress("ComplexMethod")
    private fun createChallengeComponent(
        challenges: Challenges,
        groupJoinStatus: RGJoinStatus
    ): RGComponent {
        /*
        * the leaderboard information cards are created based on the challenge's leaderboard
        * response. So, we need to create the leaderboard information cards first and then
        * create the challenges information cards for the any remaining challenges that are not the same
        * as the leaderboard challenges that were created above thereby avoiding duplicate cards.
        * */
        val leaderBoardInfo = getLeaderboardInfoCards(challenges, groupJoinStatus)

        // Ids of challenges already shown as leaderboard cards, so that the same challenge does
        // not get a second, plain card.
        val leaderboardInfoChallengeIds = leaderBoardInfo.map { it.id }.toSet()

        // Keeps the server order of the challenges that were not promoted to leaderboard cards.
        val remainingChallenges =
            challenges.challenges.filterNot { leaderboardInfoChallengeIds.contains(it.challengeId) }

        // A challenge counts as expired once the current time reaches its finishTime in
        // milliseconds, including the exact finish instant.
        val remainingChallengeInfoCards = remainingChallenges.map { challenge ->

            val challengeExpired = !Date().before(Date(challenge.finishTime))
            // Expiry takes precedence over joined. The joined label needs both a joined group and
            // a joined challenge. A challenge in joinedChallengeIds, meaning it was joined on this
            // screen, counts even before the server status changes.
            val friendlyText = when {
                (challengeExpired) -> resources.getString(R.string.rg_expired_challenge)
                (groupJoinStatus is RGJoinStatus.JOINED && (challenge.status == ChallengeStatus.JOINED || joinedChallengeIds.contains(challenge.challengeId))) -> resources.getString(
                    R.string.rg_joined_challenge
                )

                else -> null
            }
            // The subtitle is the days-left, days-until or expired-on text produced by
            // getDaysLeftInTheString.
            RGInfoCardState.Challenge(
                id = challenge.challengeId,
                title = challenge.title,
                subTitle = getDaysLeftInTheString(Date(challenge.startTime), Date(challenge.finishTime)),
                heroImage = ImageSource.RemoteFile(challenge.image),
                status = friendlyText
            )
        }

        // update click handlers
        remainingChallengeInfoCards.forEach { challengeCard ->
            associationsClickHandlers[challengeCard.id] = {
                challengeProvider.fetchChallenge(challengeCard.id, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess {
                        // Every click starts a new fetch of the challenge on io, with results
                        // handled on the main thread. The analytics event is logged before
                        // membership is checked.
                        logRunningGroupCardPressed("Challenge Card", it.name)
                        // Members get the challenge plus its leaderboard info, which is null when
                        // none resolves; non-members get the join dialog instead.
                        if (isRunningGroupMember()) {
                            viewModelEventRelay.accept(
                                RunningGroupActions.ViewModel.ChallengeCardSelected(
                                    it,
                                    leaderBoardInfoForChallenge(it.challengeId)
                                )
                            )
                        } else {
                            viewModelEventRelay.accept(RunningGroupActions.ViewModel.ShowJoinGroupDialog)
                        }
                    }.subscribe(
                        { logD(this, "User navigated to challenges screen") },
                        { logE(this, message = "Error retrieving challenge", it) }
                    ).also { disposables.add(it) }
            }
        }

        // Leaderboard cards come first in the section, followed by the remaining challenge cards.
        val challengeInfoCards = leaderBoardInfo + remainingChallengeInfoCards

        // The section title is a fixed string resource, while the subtitle comes from the
        // association.
        return RGComponent.Info(
            title = Objects.requireNonNull(resources.getString(R.string.rg_challenges_title)),
            subTitle = challenges.subTitle,
            cards = challengeInfoCards
        )
    }

    /**
     * Get the leaderboard information cards from the challenges
     * @param challenges the challenges to get the leaderboard information cards from
     * @param groupJoinStatus whether the user has joined the group
     * @return the leaderboard information cards
     */
    private fun getLeaderboardInfoCards(
        challenges: Challenges,
        groupJoinStatus: RGJoinStatus
    ): List<RGInfoCardState.Leaderboard> {
        // With ignoreJoined false, a leaderboard card is made only for a challenge that has its
        // leaderboard enabled, belongs to a group whose join status reads joined, and was joined
        // by the user either on the server or on this screen.
        return challenges.challenges.filter {
            showLeaderboardForChallenge(it, false)
        }.map { challenge ->

            val challengeExpired = !Date().before(Date(challenge.finishTime))
            // Unlike plain challenge cards, the joined label here looks only at the server status,
            // not at joinedChallengeIds.
            val friendlyText = when {
                (challengeExpired) -> resources.getString(R.string.rg_expired_challenge)
                (groupJoinStatus is RGJoinStatus.JOINED && challenge.status == ChallengeStatus.JOINED) ->
                    resources.getString(R.string.rg_joined_challenge)

                else -> null
            }
            // rank is filled from challenge.progress and numMembers from the participant count.
            // Clicking one of these cards builds a LeaderboardInfo from the card and the
            // collection uuid and emits it directly, with no fetch and no membership check.
            RGInfoCardState.Leaderboard(
                id = challenge.challengeId,
                title = challenge.title,
                subTitle = getDaysLeftInTheString(Date(challenge.startTime), Date(challenge.finishTime)),
                heroImage = ImageSource.RemoteFile(challenge.image),
                status = friendlyText,
                rank = challenge.progress,
                numMembers = challenge.memberParticipantCount
            )
        }.also { leaderboardCards ->
            leaderboardCards.forEach { leaderboardCard ->
                associationsClickHandlers[leaderboardCard.id] = {
                    val leaderboardInfo = LeaderboardInfo(
                        groupUuid = groupUuid,
                        associationCollectionUuid = challenges.associationCollectionUuid,
                        associationUuid = leaderboardCard.id,
                        title = leaderboardCard.title,
                        image = leaderboardCard.heroImage.url,
                        subtitle = leaderboardCard.subTitle,
                        participantCount = leaderboardCard.numMembers,
                        groupName = groupName
                    )
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.LeaderboardCardSelected(leaderboardInfo))
                    logRunningGroupCardPressed("Leaderboard Card", leaderboardCard.title)
                }
            }
        }
    }

    /**
     * Decides whether a challenge is shown with a leaderboard. With ignoreJoined true, only the
     * enabled flag matters.
     */
    private fun showLeaderboardForChallenge(challenge: Challenge, ignoreJoined: Boolean): Boolean {
        if (!challenge.leaderboard.isEnabled) {
            return false
        }
        // Returns false when the join status's string form is not "joined", or when the challenge
        // is joined neither on the server nor in joinedChallengeIds. Example: leaderboard enabled,
        // group joined, server status not joined, but the id was added by updateChallengeStatus
        // gives true.
        if (!ignoreJoined && (runningGroup.joinStatus.toString() != "joined" || (
                challenge.status != ChallengeStatus.JOINED &&
                    !joinedChallengeIds.contains(
                        challenge.challengeId
                    )
                ))
        ) {
            return false
        }
        return true
    }

    /**
     * Looks only at the first Challenges association. It returns null when there is none, when the
     * id is not in it, or when that challenge's leaderboard is disabled.
     */
    private fun leaderBoardInfoForChallenge(challengeId: String): LeaderboardInfo? {
        val associationCollectionUuid = associations
            .filterIsInstance<Challenges>()
            .firstOrNull()
            ?.associationCollectionUuid

        // The sequence is lazy, so requireNonNull on the collection uuid only runs, and can only
        // throw, once a matching challenge is found.
        val leaderboardInfoList = associations
            .filterIsInstance<Challenges>()
            .firstOrNull()
            ?.challenges
            ?.asSequence()
            ?.filter { showLeaderboardForChallenge(it, true) }
            ?.filter { it.challengeId == challengeId }
            ?.map { challenge ->
                LeaderboardInfo(
                    groupUuid = groupUuid,
                    associationCollectionUuid = Objects.requireNonNull(associationCollectionUuid),
                    associationUuid = challenge.challengeId,
                    title = challenge.title,
                    image = challenge.image,
                    subtitle = getDaysLeftInTheString(Date(challenge.startTime), Date(challenge.finishTime)),
                    participantCount = challenge.memberParticipantCount,
                    groupName = groupName
                )
            }

        // If several challenges share the id, the first match is used.
        return leaderboardInfoList?.firstOrNull()
    }

    /**
     * Both counts are computed up front, but only the one for the current phase is shown. Each
     * count is the daysBetweenDates result plus one, so a result of 2 is shown as 3 days.
     */
    private fun getDaysLeftInTheString(startTime: Date, finishTime: Date): String {
        val now = Date()
        val termDayLeft = DateTimeUtils.daysBetweenDates(now, finishTime) + 1
        val daysUntilDay = DateTimeUtils.daysBetweenDates(now, startTime) + 1

        // Three phases: between start and finish inclusive shows days left, after finish shows the
        // localized expiry date, and before start shows days until start.
        return when {
            (now >= startTime && now <= finishTime) -> {
                // The count is used both to pick the plural form and as the format argument.
                resources.getQuantityString(
                    R.plurals.challenge_days_left,
                    termDayLeft,
                    termDayLeft
                )
            }

            (now > finishTime) -> {
                // Expired challenges show a date instead of a count, formatted by
                // formatExpiredOnDate.
                val dateString = formatExpiredOnDate(finishTime)
                resources.getString(R.string.rg_expired_on_challenge, dateString)
            }

            else -> {
                // Only reached when now is before startTime, so this shows the wait until the
                // challenge begins.
                resources.getQuantityString(
                    R.plurals.challenge_daysUntil,
                    daysUntilDay,
                    daysUntilDay
                )
            }
        }
    }

    /**
     * getBestDateTimePattern arranges and punctuates the weekday, month and day fields for the
     * default locale, and the result is then used as a SimpleDateFormat pattern.
     */
    private fun formatExpiredOnDate(date: Date): String {
        val dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE MMM d")
        return SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    }

    /**
     * Map the [CreatorChallenges] data to a user facing state object
     * @param challengeReference the challenge reference to map
     * @return the user facing state
     */
    private fun createCreatorChallengeComponent(
        challengeReference: CreatorChallenges
    ): RGComponent {
        // Creator challenge cards use the metadata id both as the card id and as the challenge id
        // that is fetched on click.
        val challengeUI = challengeReference.challenges.map { challengeMetadata ->
            RGInfoCardState.CreatorChallenge(
                id = challengeMetadata.id,
                title = challengeMetadata.title,
                subTitle = challengeMetadata.subTitle,
                heroImage = ImageSource.RemoteFile(challengeMetadata.heroImage)
            )
        }

        challengeUI.forEach { challenge ->
            associationsClickHandlers[challenge.id] = {
                challengeProvider.fetchChallenge(challenge.id, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess {
                        // Unlike plain challenge cards, these open the challenge for members and
                        // non-members alike, with no join dialog.
                        viewModelEventRelay.accept(
                            RunningGroupActions.ViewModel.ChallengeCardSelected(
                                it,
                                leaderBoardInfoForChallenge(it.challengeId)
                            )
                        )
                        logRunningGroupCardPressed("Challenge Card", it.name)
                    }.subscribe(
                        { logD(this, "User navigated to challenges screen") },
                        { logE(this, message = "Error retrieving challenge", it) }
                    ).also { disposables.add(it) }
            }
        }

        return RGComponent.Info(
            title = challengeReference.title,
            subTitle = challengeReference.subTitle,
            cards = challengeUI
        )
    }

    /**
     * Map the [GuidedWorkouts] data to a user facing state object
     * @param guidedWorkoutAssociation the guided workout reference to map
     * @return the data state
     */
    private fun createGuidedWorkoutComponent(
        guidedWorkoutAssociation: GuidedWorkouts
    ): RGComponent {
        // Each plan maps to a card keyed by its planUuid string, and a missing subtitle becomes an
        // empty string. Only the JOINED and COMPLETED statuses get a label.
        val guidedWorkoutsUI = guidedWorkoutAssociation.guidedWorkouts.map { guidedWorkout ->

            val friendlyText = when (guidedWorkout.status) {
                GuidedWorkoutStatus.JOINED -> resources.getString(R.string.rg_joined_challenge)
                GuidedWorkoutStatus.COMPLETED -> resources.getString(R.string.race_completed)
                else -> null
            }

            RGInfoCardState.GuidedWorkouts (
                id = guidedWorkout.planUuid.toString(),
                title = guidedWorkout.title,
                subTitle = guidedWorkout.subtitle ?: "",
                heroImage = ImageSource.RemoteFile(guidedWorkout.image),
                status = friendlyText
            )
        }

        // Every click is logged. Members get the plan's internalName, found by matching the
        // planUuid string back to the source list, and non-members get the join dialog.
        guidedWorkoutsUI.forEach { guided ->
            associationsClickHandlers[guided.id] = {
                logRunningGroupCardPressed("Guided Workout Card")
                if (isRunningGroupMember()) {
                    // If no plan matches the card id, nothing is emitted.
                    val thisGuidedWorkout = guidedWorkoutAssociation.guidedWorkouts.firstOrNull { it.planUuid.toString() == guided.id }
                    thisGuidedWorkout?.let {
                        viewModelEventRelay.accept(RunningGroupActions.ViewModel.GuidedWorkoutCardSelected(
                            it.internalName
                        ))
                    }
                } else {
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.ShowJoinGroupDialog)
                }
            }
        }

        return RGComponent.Info(
            title = guidedWorkoutAssociation.title,
            subTitle = guidedWorkoutAssociation.subTitle,
            cards = guidedWorkoutsUI
        )
    }

    /**
     * Map the [CreatorFavorites] data to a user facing state object
     * @param favoritesReference the favorite reference to map
     * @return the user facing state
     */
    private fun createFavoritesComponent(
        favoritesReference: CreatorFavorites
    ): RGComponent {
        // Product cards are keyed by internalId.
        val favoritesUI = favoritesReference.products.map { productMetadata ->
            RGInfoCardState.Favorites(
                id = productMetadata.internalId,
                title = productMetadata.title,
                subTitle = productMetadata.subTitle,
                heroImage = ImageSource.RemoteFile(productMetadata.heroImage)
            )
        }

        // Product clicks emit the same InfoPageSelected event that info page cards emit, carrying
        // the product internalId.
        favoritesUI.forEach { favorite ->
            associationsClickHandlers[favorite.id] = {
                logRunningGroupCardPressed("eCommerce Card", null)
                viewModelEventRelay.accept(RunningGroupActions.ViewModel.InfoPageSelected(favorite.id))
            }
        }

        return RGComponent.Info(
            title = favoritesReference.title,
            subTitle = favoritesReference.subTitle,
            cards = favoritesUI
        )
    }

    /**
     * Map the [CustomWorkouts] data to a user facing state object
     * @param customWorkouts the custom workout association to map
     * @return data state
     */
    private fun createCustomWorkoutComponent(
        customWorkouts: CustomWorkouts
    ): RGComponent {
        // Custom workout cards show the group name as their subtitle and a bundled image, and they
        // are keyed by the workout uuid string.
        val customWorkoutsUI = customWorkouts.customWorkouts.map { customWorkout ->
            RGInfoCardState.CustomWorkouts(
                id = customWorkout.uuid,
                title = customWorkout.title,
                subTitle = runningGroup.info.name,
                heroImage = ImageSource.LocalFile(R.drawable.custom_workout_card)
            )
        }

        customWorkoutsUI.forEach { customWorkout ->
            associationsClickHandlers[customWorkout.id] = {
                logRunningGroupCardPressed("Custom Workout Card")
                if (isRunningGroupMember()) {
                    // UUID.fromString throws for an id that is not in UUID form. No scheduler is
                    // applied to this call, so it runs on the thread that handles the click.
                    val disposable = customWorkoutsRepository.getCustomWorkout(
                        UUID.fromString(customWorkout.id)
                    ).subscribe(
                        { workout ->
                            val isCoachAccess = runningGroup.info.accessLevel == RGAccessLevel.ADMIN
                                || runningGroup.info.accessLevel == RGAccessLevel.MANAGER
                            // Admins and managers open the workout with coach access; members and
                            // anyone else do not.
                            viewModelEventRelay.accept(RunningGroupActions.ViewModel.CustomWorkoutCardSelected(
                                Objects.requireNonNull(workout),
                                customWorkout.id,
                                isCoachAccess
                        ))
                        },
                        { logE(this, "Error retrieving custom workout ${it.localizedMessage}") }
                    )
                    disposables.add(disposable)
                } else {
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.ShowJoinGroupDialog)
                }
            }
        }

        return RGComponent.Info(
            title = customWorkouts.title,
            subTitle = customWorkouts.subTitle,
            cards = customWorkoutsUI
        )
    }

    /**
     * Map the [InfoPage] data to a user facing state object
     * @param infoPageAssociation the general information to map
     * @return data state
     */
    private fun createInfoPageComponent(
        infoPageAssociation: InfoPage
    ): RGComponent {
        // Info pages are keyed by internalName, and that same value is emitted when the card is
        // clicked.
        val infoPageUI = infoPageAssociation.infoPages.map { infoPage ->
            RGInfoCardState.InfoPage(
                id = infoPage.internalName,
                title = infoPage.title,
                subTitle = infoPage.subtitle ?: "",
                heroImage = ImageSource.RemoteFile(infoPage.image)
            )
        }

        infoPageUI.forEach { infoPage ->
            associationsClickHandlers[infoPage.id] = {
                logRunningGroupCardPressed("Info Card")
                viewModelEventRelay.accept(RunningGroupActions.ViewModel.InfoPageSelected(infoPage.id))
            }
        }

        return RGComponent.Info(
            title = infoPageAssociation.title,
            subTitle = infoPageAssociation.subTitle,
            cards = infoPageUI
        )
    }

    /**
     * Map the [UpcomingEvents] data to a user facing state object
     * @param upcomingEventsReference the upcoming event reference to map
     * @return the data state
     */
    private fun createUpcomingEventsComponent(
        upcomingEventsReference: UpcomingEvents,
        groupUuid: String,
        groupsAccessLevel: RGAccessLevel
    ): RGComponent {
        // Events sections carry event item states instead of info cards, so they register no click
        // handlers.
        return RGComponent.Events(
            mapUpcomingEventsState(groupUuid, groupsAccessLevel, upcomingEventsReference.upcomingEvents)
        )
    }

    /**
     * Events whose end time is not after now (in milliseconds) are dropped, and the rest are
     * ordered by start time with the earliest first. Example: events ending an hour ago, starting
     * in two days and starting in one day become a list of the one-day event followed by the
     * two-day event.
     */
    private fun mapUpcomingEventsState(
        groupUuid: String,
        groupsAccessLevel: RGAccessLevel,
        upcomingEvents: List<Event>
    ) =
        upcomingEvents
            // filter out events that occurred in the past
            .filter { it.endDateLong > System.currentTimeMillis() }
            // sort the list for UX
            .sortedBy { it.startDateLong }
            .map { ev ->
                EventItemState(
                    eventUuid = Objects.requireNonNull(ev.uuid.toString()),
                    groupUuid = groupUuid,
                    eventName = ev.name,
                    eventDateTime = ev.startDateLong,
                    eventLogoUrl = ev.headerImgUrl,
                    rsvpState = mapRsvpStatusToUserFacing(
                        ev.rsvpStatus,
                        ev.attendeesNum,
                        ev.maxCapacity
                    ),
                    accessLevel = groupsAccessLevel
                )
            }

    /**
     * ATTENDING and CONFIRMED both show as attending, whatever the capacity.
     */
    private fun mapRsvpStatusToUserFacing(rsvpServerStatus: EventRsvpStatus, attendeesCount: Int, maxCapacity: Int) =
            when (rsvpServerStatus) {
                EventRsvpStatus.ATTENDING -> EventAttendingState.ATTENDING
                EventRsvpStatus.CONFIRMED -> EventAttendingState.ATTENDING
                else -> {
                    when {
                        // With maxCapacity 0 an event is never FULL. Examples: 20 of 20 gives
                        // FULL, 19 of 20 gives OPEN, and 500 attendees with capacity 0 gives OPEN.
                        maxCapacity != 0 && attendeesCount >= maxCapacity -> EventAttendingState.FULL
                        else -> EventAttendingState.OPEN
                    }
                }
        }

    /**
     * Remove Workout Association from running groups
     @param workoutUuid the workoutUid to be removed
     */
    private fun deleteWorkoutAssociation(
        workoutUuid: String
    ) {
        // Takes the first RunningGroup-typed association of type CUSTOM_WORKOUTS; its collection
        // uuid identifies where the workout is linked.
        val runningGroups = associations
            .filterIsInstance<Association.RunningGroup>()
            .firstOrNull { it.type == AssociationType.CUSTOM_WORKOUTS }

        // error() throws IllegalStateException synchronously when no such association exists,
        // which ends the view-event subscription set up in init.
        val associationCollectionUuid = runningGroups?.associationCollectionUuid
            ?: error("Nah, we should really be able to fetch that uuid")

        // No schedulers are applied here, so the request runs on the thread handling the view
        // event.
        groupsManager.deleteRGAssociation(
            groupUuid,
            associationCollectionUuid,
            workoutUuid
        ).subscribe(
            {
                logD(this, "association deleted successfully")
                // On success only the RunningGroup-typed associations are fetched again and the
                // screen is rebuilt; the group header is not refetched.
                reloadAssociations(groupUuid)
            },
            {
                logE(this, "failed to delete the association", it)
            }
        ).also { disposables.add(it) }
    }

    /**
     * Updates the join status to the UI
     */
    @Suppress("NullableToStringCall")
    private fun updateJoinStatus() {
        // Refreshes the group after its join status changed, without calling joinGroup. Components
        // are not rebuilt here; only the success and member events are sent.
        groupsProvider.getGroupDetails(groupUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Assigned before the events are sent so that the groupLogo getter reads the
                    // refreshed group.
                    runningGroup = it
                    // The same success event as joinGroup, but the logo is read through the getter
                    // instead of directly from the response.
                    viewModelEventRelay.accept(
                        RunningGroupActions.ViewModel.JoinGroupSuccess(
                            logoUrl = groupLogo,
                            userName = userFirstName
                        )
                    )
                    // both, membersString and membersUrls are updated to ViewModel
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.UpdateMembers(it.info))
                },
                {
                    logE(this, "Error in joining groups subscription", it)
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.JoinGroupFailure)
                }
            ).also { disposables.add(it) }
    }

    /**
     * The chain runs in this order: join request, analytics on completion, refetch of group
     * details, then update and notify. doFinally rebuilds the components on the main thread after
     * both success and failure.
     */
    @Suppress("NullableToStringCall")
    private fun joinGroup(groupUuid: String, joinSource: RGJoinSource) {
        // The user id is sent as a string. The later getGroupDetails call only runs after this
        // Completable completes.
        groupsManager.joinGroup(userId.toString(), groupUuid)
            .doOnComplete {
                // groupName here is read from the group as loaded before the join.
                logGroupJoined(groupUuid, groupName, joinSource.source)
            }
            .andThen(groupsProvider.getGroupDetails(groupUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs after the subscribe callbacks. On success the rebuild therefore
                // uses the freshly assigned group and the header shows the new membership; on
                // failure it redraws the previous state. The associations must already be loaded.
                createComponents(runningGroup, associations)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Replacing the field changes what isRunningGroupMember and the card handlers
                    // see from now on.
                    runningGroup = it
                    viewModelEventRelay.accept(
                        RunningGroupActions.ViewModel.JoinGroupSuccess(
                            logoUrl = it.info.iconImgUrl,
                            userName = userFirstName
                        )
                    )
                    // both, membersString and membersUrls are updated to ViewModel
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.UpdateMembers(it.info))
                },
                {
                    logE(this, "Error in joining groups subscription", it)
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.JoinGroupFailure)
                }
            ).also { disposables.add(it) }
    }

    /**
     * Uses the same chain as joinGroup but without the completion log; the leave click is logged
     * before the request is sent.
     */
    @Suppress("NullableToStringCall")
    private fun leaveGroup(groupUuid: String) {
        // Logged with the group name from before leaving.
        logLeaveGroupClicked(groupUuid, groupName)
        // The group is fetched again only after the leave Completable completes.
        groupsManager.leaveGroup(userId.toString(), groupUuid)
            .andThen(groupsProvider.getGroupDetails(groupUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after both success and failure, so the membership-dependent labels and
                // leaderboard cards are recomputed.
                createComponents(runningGroup, associations)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    runningGroup = it
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.LeaveGroupSuccess)
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.UpdateMembers(it.info))
                },
                {
                    logE(this, "Error in leaving groups subscription", it)
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.LeaveGroupFailure)
                }
            ).also { disposables.add(it) }
    }

    /**
     * Open the add workout flow
     * @param groupUuid the associated group uuid
     */
    private fun openCreateWorkoutFlow(groupUuid: String) {
        // Only asks the screen to open the flow; a created workout comes back later as
        // OnCustomWorkoutCreated.
        viewModelEventRelay.accept(RunningGroupActions.ViewModel.OpenCreateWorkoutPage)
        logCreateWorkoutClicked(groupUuid, groupName)
    }

    /**
     * On Custom workout Created
     * @param workoutUuid the created workout uuid
     */
    private fun onCustomWorkoutCreated(workoutUuid: String) {
        // Logs the creation first, then links the new workout to this group, which in turn reloads
        // the associations.
        logCustomWorkoutCreated()
        associateCustomWorkout(workoutUuid)
    }

    /**
     * Open the add event flow
     * @param groupUuid the associated group uuid
     */
    private fun openCreateEventFlow(groupUuid: String) {
        // Carries the group name and logo so the create flow can show them.
        viewModelEventRelay.accept(
            RunningGroupActions.ViewModel.StartCreateEventFlow(
                groupUuid,
                groupName,
                groupLogo
            )
        )
        logCreateEventClicked(groupUuid, groupName)
    }

    /**
     * Event card clicked
     */
    private fun handleEventCardClicked(eventUuid: String) {
        // Only members open event details; others get the join dialog.
        if (isRunningGroupMember()) {
            viewModelEventRelay.accept(
                RunningGroupActions.ViewModel.OpenEventDetailsScreen(
                    groupUuid,
                    eventUuid,
                    accessLevel,
                    groupName,
                    groupLogo
                )
            )
        } else {
            viewModelEventRelay.accept(RunningGroupActions.ViewModel.ShowJoinGroupDialog)
        }
    }

    /**
     * Post creation is not gated on membership or access level here.
     */
    private fun handleCreatePost(groupUuid: String) {
        viewModelEventRelay.accept(
            RunningGroupActions.ViewModel.OpenCreateAnnouncementPage(
                groupUuid, groupName
            )
        )
        logCreatePostClicked(groupUuid, groupName)
    }

    /**
     * Check the access level and update the view
     * @private
     */
    private fun checkAccessLevel() {
        // Admins and managers get the admin view. Members and users with no access get the user
        // view along with the join status. All four access levels are handled.
        when (accessLevel) {
            RGAccessLevel.ADMIN, RGAccessLevel.MANAGER ->
                viewModelEventRelay.accept(RunningGroupActions.ViewModel.UpdateAdminView)

            RGAccessLevel.MEMBER,
            RGAccessLevel.NONE -> {
                viewModelEventRelay.accept(
                    RunningGroupActions.ViewModel.UpdateUserView(
                        runningGroup.joinStatus, groupUuid
                    )
                )
            }
        }
    }

    private fun handleMembersCellClick() {
        // The members list opens only for users with some access level in a group with at least
        // one member.
        if (accessLevel != RGAccessLevel.NONE && membersCount > 0) {
            viewModelEventRelay.accept(
                RunningGroupActions.ViewModel.OpenMembersList(
                    groupName
                )
            )
        }
        // The analytics event is logged whether or not the list opened.
        logMembersCellClicked()
    }

    /**
     * Logs the share as a See More button press, then asks the screen to share.
     */
    private fun handleGroupShared() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            "Share Group", groupName, groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
        viewModelEventRelay.accept(RunningGroupActions.ViewModel.ShareGroup(groupUuid, groupName))
    }

    /**
     * Emits the same AnnouncementsInfoRetrieved data as the Posts section button. The uuid comes
     * from the view event, while the name, logo, access level and posting flag come from the
     * loaded group.
     */
    private fun handleAnnouncementCellClick(groupUuid: String) {
        val announcementsInfo = RunningGroupActions.ViewModel.AnnouncementsInfoRetrieved(
            groupUuid,
            groupName,
            groupLogo,
            accessLevel,
            canMembersPost
        )
        viewModelEventRelay.accept(announcementsInfo)
    }

    /**
     * The section press is logged with its type string before the action runs, so ABOUT and INVITE
     * then log their own events as well.
     */
    private fun handleSectionButtonsClick(button: RGSectionButtonTypes) {
        logSectionButtonClicked(button)
        when (button) {
            RGSectionButtonTypes.ABOUT -> {handleAboutClick()}
            RGSectionButtonTypes.POSTS -> {handleAnnouncementPageClicked()}
            RGSectionButtonTypes.INVITE -> {handleGroupShared()}
            RGSectionButtonTypes.EVENTS -> {handleEventsListPageClicked()
            }
        }
    }

    private fun handleAnnouncementPageClicked() {
        val announcementsInfo = RunningGroupActions.ViewModel.AnnouncementsInfoRetrieved(
            groupUuid, groupName, groupLogo, accessLevel, canMembersPost
        )
        viewModelEventRelay.accept(announcementsInfo)
    }

    private fun handleEventsListPageClicked() {
        viewModelEventRelay.accept(RunningGroupActions.ViewModel.OpenEventsListScreen(accessLevel, groupName, groupLogo))
    }

    private fun handleInfoCardClick(id: String) {
        // Ids with no registered handler are ignored.
        associationsClickHandlers[id]?.invoke()
    }

    /**
     * Logs with a literal cell type, then sends about data built from the current group info.
     */
    private fun handleAboutClick() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupCellPressed(
            "About Section", null, groupName
        )
        eventLogger.logEventExternal(event.name, event.properties)
        val aboutInfo = RGAboutInfo.fromRGInfo(runningGroup.info)
        viewModelEventRelay.accept(RunningGroupActions.ViewModel.NonCreatorInfoScreenOpened(aboutInfo))
    }

    /**
     * Marks a challenge as joined locally. The rebuild can then show the joined label and, if the
     * group is joined and the challenge's leaderboard is enabled, move it to a leaderboard card
     * before the server reports the change. The set is never cleared here.
     */
    private fun updateChallengeStatus(challengeId: String) {
        joinedChallengeIds.add(challengeId)
        createComponents(runningGroup, associations)
    }

    /**
     * Each event item will have the rsvp status built in. Here we update it when there is a change
     * @param eventUuid the uuid of the associated event we need to update
     * @param attending if the event was marked as attending or not
     */
    private fun updateEventStatus(eventUuid: String, attending: Boolean) {
        // Only two statuses are set locally: true becomes ATTENDING and false becomes NONE. The
        // update starts from runningGroup.associations, the list as last fetched, not from the
        // associations field. A local RSVP change made earlier to another event is therefore
        // replaced by that event's fetched status.
        val newStatus = when (attending) {
            true -> EventRsvpStatus.ATTENDING
            false -> EventRsvpStatus.NONE
        }
        // Create a new event upcoming event collection
        val newUpcomingEventsList = runningGroup.associations
            .filterIsInstance<UpcomingEvents>()
            .map { currentUpcomingEvents ->
                currentUpcomingEvents.copy(
                    upcomingEvents = currentUpcomingEvents.upcomingEvents.map { currentEvent ->
                        if (currentEvent.uuid == UUID.fromString(eventUuid)) {
                            // Only the matching event is copied with the new status.
                            // UUID.fromString runs once per event and throws if eventUuid is not a
                            // UUID.
                            currentEvent.copy(rsvpStatus = newStatus)
                        } else {
                            currentEvent
                        }
                    }
                )
            }

        // There should only ever be one upcoming events collection
        val newUpcomingEvent = newUpcomingEventsList.first()
        // Find the position of the old UpcomingEvents so we can swap out the new list for the old one
        val position = associations.indexOfFirst { it is UpcomingEvents }

        // Make a new list and update the old upcoming event with the new one, do store
        val newComponentsList: MutableList<Association> = associations.toMutableList().also {
            // Requires an UpcomingEvents entry in the field list as well. first() above and this
            // index lookup both throw when it is missing.
            it[position] = newUpcomingEvent
        }
        // Stored so that later rebuilds, deeplinks and click handlers see the new status.
        associations = newComponentsList

        // Update the component list to the user facing components
        createComponents(runningGroup, newComponentsList)
    }

    /**
     * Associate a custom workout through an association
     * @param workoutUuid the workout uuid
     * @private
     */
    private fun associateCustomWorkout(workoutUuid: String) {
        // Links the workout uuid to the group as a single asset. No collection is named here,
        // unlike the delete call.
        groupsManager.saveAssociation(
            groupUuid,
            SaveAssociationBody(
                associations = AssociationList(
                    assets = listOf(workoutUuid)
                )
            )
        ).subscribe(
            {
                logD(this, "association saved up successfully")
                reloadAssociations(groupUuid)
            },
            {
                logE(this, "failed to save the association", it)
            }
        ).also { disposables.add(it) }
    }

    /**
     * Reload the latest service data and generate the user facing components
     * @param groupUuid the group uuid associated with the components
     * @private
     */
    private fun reloadAssociations(groupUuid: String): Completable {
        // Repeats the merge from the first load, but keeps the cached runningGroup and its
        // associations and fetches only the RunningGroup-typed ones again.
        val associationsObservable = groupsProvider
            .getAssociations(groupUuid)
            .map { it.filterIsInstance<Association.RunningGroup>() }
            .doOnError { logE(this, "Error retrieving associations", it) }

        // No schedulers are applied, so the fetch runs on the thread of the calling save or delete
        // callback.
        associationsObservable
            .map {
                val associations = mutableListOf<Association>()
                // Reads the cached group, so this only works after a successful first load.
                this.runningGroup.associations.let { associations.addAll(it) }
                if (it.isNotEmpty()) {
                    associations.addAll(it)
                }

                if (associations.size > 1) {
                    // Always have sort the associations in case they come out of order
                    associations.sortBy { it.position }
                }

                // Pairs the merge with the cached group, so the header stays as it was last
                // fetched.
                Pair(this.runningGroup, associations)
            }.doOnNext { associations = it.second }
            .subscribe(
                { createComponents(it.first, it.second) },
                {
                    logE(this, "Error creating group associations", it)
                    viewModelEventRelay.accept(RunningGroupActions.ViewModel.FetchedGroupViewStateError)
                }
            ).also { disposables.add(it) }

        // As with fetchGroupDetailsAndAssociations, callers ignore the returned Completable.
        return Completable.fromObservable(associationsObservable)
    }

    /**
     * Get the unviewed announcement counts
     */
    private fun getNumberUnviewedAnnouncements() {
        // Requires a loaded group, because groupUuid reads runningGroup. Only the unviewed field
        // of the result is forwarded to the screen.
        announcementsRepository.getUnviewedAnnouncementsCount(UUID.fromString(groupUuid), userId)
            .subscribe(
                { viewModelEventRelay.accept(RunningGroupActions.ViewModel.AnnouncementsCountRetrieved(it.unviewed)) },
                { logE(this, it) }
            ).also { disposables.add(it) }
    }

    override fun onCleared() {
        // Disposing stops all pending fetches, including requests started by card clicks.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Logs with CELL_TYPE_MEMBERS as the cell type and no extra value.
     */
    private fun logMembersCellClicked() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupCellPressed(
            CELL_TYPE_MEMBERS, null, groupName
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The groupUuid and groupName parameters shadow the getters of the same names, so callers
     * decide which values are logged.
     */
    private fun logGroupJoined(
        groupUuid: String,
        groupName: String,
        source: String
    ) {
        val event = ActionEventNameAndProperties.GroupJoined(groupUuid, source, groupName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Leaving is reported as a See More button press labelled "Leave Group".
     */
    private fun logLeaveGroupClicked(groupUuid: String, groupName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            "Leave Group", groupName, groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logCreateEventClicked(groupUuid: String, groupName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            "Create Event", groupName, groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logCreateWorkoutClicked(groupUuid: String, groupName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            "Create Workout", groupName, groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logCreatePostClicked(groupUuid: String, groupName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupSeeMoreButtonPressed(
            "Create Post",
            groupName,
            groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Sends the button's type string together with the current group name and uuid.
     */
    private fun logSectionButtonClicked(button: RGSectionButtonTypes) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupSectionButtonPressed(
            button.type,
            groupName,
            groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * A null challenge name is logged as an empty string in the oneTimeWorkout property.
     */
    private fun logRunningGroupCardPressed(cardName: String, challenge: String? = null) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupCardPressed(
            cardType = cardName,
            oneTimeWorkout = challenge ?: "",
            groupName = groupName
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Logged after each successful group fetch, with LOG_LOCATION as the location.
     */
    private fun logGroupPageViewed(groupName: String, groupUuid: String) {
        val event = ViewEventNameAndProperties.GroupPageViewed(
            location = LOG_LOCATION,
            name = groupName,
            groupUuid = groupUuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Reads the name and uuid through the getters, so it must run after the group is loaded.
     */
    private fun logCustomWorkoutCreated() {
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.RunningGroupCustomWorkoutCreated(groupName, groupUuid)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    companion object {
        /**
         * Location value sent with every group page view event.
         */
        private const val LOG_LOCATION = "Groups Sub-Tab"
        const val CELL_TYPE_ABOUT = "About Section"
        /**
         * The cell type sent when the members cell is pressed.
         */
        const val CELL_TYPE_MEMBERS = "Members"
    }

    /**
     * The type strings are what logSectionButtonClicked sends as the pressed button.
     */
    enum class RGSectionButtonTypes(val type: String) {
        ABOUT("About"),
        EVENTS("Events"),
        POSTS("Posts"),
        INVITE("Invite"),
    }

    /**
     * Result of mapDeeplink, sent inside GroupDetailsLoaded so the screen can navigate once the
     * components are shown.
     */
    sealed class DeeplinkHandler {
        /**
         * Carries everything needed to open announcements without another fetch, including whether
         * members may post.
         */
        data class HandleAnnouncementsDeeplink(
            val groupUuid: String,
            val groupName: String,
            val groupLogo: String?,
            val accessLevel: RGAccessLevel,
            val isRunningGroupMember: Boolean,
            val canMembersPost: Boolean
        ) : DeeplinkHandler()

        /**
         * isMember reflects the join status at the time the components were built.
         */
        data class HandleEventDetailsDeeplink(
            val groupUuid: String,
            val eventUuid: String,
            val isMember: Boolean,
            val groupName: String,
            val groupLogo: String?
        ) : DeeplinkHandler()

        /**
         * Built only when a LeaderboardInfo resolves for the deeplinked challenge.
         */
        data class HandleLeaderboardDeeplink(val leaderboardInfo: LeaderboardInfo) : DeeplinkHandler()

        /**
         * Used when there is no deeplink, when it has already been handled, or when a leaderboard
         * could not be resolved.
         */
        object Ignore : DeeplinkHandler()
    }
}
