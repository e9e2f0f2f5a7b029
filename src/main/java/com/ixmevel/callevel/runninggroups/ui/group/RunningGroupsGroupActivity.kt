/*
 * Shows a running group's detail screen: the group UUID and optional deeplink flags come from the
 * launch intent, and user actions reach a view model through one shared PublishSubject. Each
 * ON_RESUME lifecycle event is merged into that same stream as OnResume. The activity handles the
 * view model's event stream on the main thread, either by updating the toolbar, join
 * call-to-action, options menu and component list, or by starting another screen. Results from
 * screens opened for a result are turned back into view events on the subject. The companion
 * builds launch intents, encoding a DeeplinkNavigation choice as boolean flags plus IDs that
 * getDeeplinkNavigation decodes when the activity starts.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.RKTransitionIntentUtils
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.ui.infoPage.page.InformationPageContainerActivity
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsGroupBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAboutInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.admin.CreateEventActivity
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupComponent
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupComponentsAdapter
import com.ixmevel.callevel.runningGroups.ui.event.RunningGroupsEventActivity
import com.ixmevel.callevel.runningGroups.ui.event.RunningGroupsEventListActivity
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent.*
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewModelEvent.*
import com.ixmevel.callevel.runningGroups.ui.group.about.RunningGroupsGroupNonCreatorAboutActivity
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RunningGroupsAnnouncementsActivity
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RunningGroupsCreateAnnouncementActivity
import com.ixmevel.callevel.runningGroups.ui.group.leaderboard.LeaderboardInfo
import com.ixmevel.callevel.runningGroups.ui.group.leaderboard.RunningGroupsLeaderboardActivity
import com.ixmevel.callevel.training.EditWorkoutActivity
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkoutActivity
import com.ixmevel.callevel.training.customWorkout.data.CustomWorkoutsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import androidx.lifecycle.Lifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * eventSubject is the single channel from the component list, the join button, the join modal, the
 * details bottom sheet and activity results into the view model, and every subscription made here
 * is added to autoDisposable.
 */
class RunningGroupsGroupActivity : BaseActivity() {

    /**
     * Assigned first in onCreate, before any other view work, because setContentView needs its
     * root.
     */
    private lateinit var binding: ActivityRunningGroupsGroupBinding
    /**
     * Created at the end of onCreate; setUpComponents relies on it, so it must exist before a
     * GroupDetailsLoaded event is handled.
     */
    private lateinit var componentsAdapter: RunningGroupComponentsAdapter

    /**
     * Built once in onCreate with the group UUID and the shared subject, then reused:
     * openBottomSheet swaps its arguments before each show.
     */
    private lateinit var bottomSheet: RGDetailsBottomSheetFragment
    /**
     * Created in setupJoinGroupModal; only its join click is forwarded to the view model.
     */
    private lateinit var joinGroupModal: RGJoinGroupModalBottomSheetFragment
    /**
     * Replaced by a new instance on every successful join.
     */
    private lateinit var welcomeModal: RGWelcomeModal

    /**
     * Set only in onCreateOptionsMenu; updateAdminView, updateUserView and joinOrLeaveUpdateUI
     * read it, so they rely on the options menu having been created first.
     */
    private lateinit var menu: Menu

    /**
     * A PublishSubject does not replay, so only subscribers attached when an event is emitted
     * receive it.
     */
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent> = PublishSubject.create()

    /**
     * The view model is created on first access and kept in the activity's viewModelStore, so the
     * factory below runs only when the store holds no instance yet, and the same instance is
     * returned after a configuration change.
     */
    private val viewModel: RunningGroupsGroupViewModel by ViewModelLazy(
        RunningGroupsGroupViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds the running groups view model; the
            // user id and first name are read from user settings at creation time and are not
            // refreshed later.
            object : ViewModelProvider.Factory {
                /**
                 * The cast from the concrete view model to the generic T cannot be checked by the
                 * compiler.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return RunningGroupsGroupViewModel(
                        RunningGroupsFactory.getGroupsProvider(applicationContext),
                        RunningGroupsFactory.getGroupsManager(applicationContext),
                        RunningGroupsFactory.getRGAnnouncementDataSource(applicationContext),
                        UserSettingsFactory.getInstance(applicationContext).getLong("userId"),
                        UserSettingsFactory.getInstance(applicationContext).getString("firstName"),
                        ChallengesModule.challengesProvider(applicationContext),
                        CustomWorkoutsFactory.getCustomWorkoutsRepository(applicationContext),
                        EventLoggerFactory.getEventLogger(),
                        resources
                    ) as T
                }
            }
        }
    )

    /**
     * The order matters: the bottom sheet needs the group UUID, the deeplink is decoded once
     * before the stream is built, and the view model is initialised before its events are
     * subscribed to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The double-bang operator throws a NullPointerException when the launch intent has no
        // group UUID, so the activity cannot start without one.
        val groupUuid = intent.getStringExtra(EXTRA_GROUP_UUID_KEY)!!
        bottomSheet = RGDetailsBottomSheetFragment(groupUuid, eventSubject)
        setupJoinGroupModal()
        // Read once here, so every OnResume below carries the same deeplink choice.
        val deeplinkNavigation = getDeeplinkNavigation()

        // Stays visible until setUpComponents, showErrorDialog or joinOrLeaveUpdateUI hides it.
        binding.loadingAnimation.visibility = View.VISIBLE

        // Inside apply, this is the group UUID string, which is why OnResume receives it.
        intent.getStringExtra(EXTRA_GROUP_UUID_KEY)?.apply {
            // Every ON_RESUME item from lifecycle() becomes an OnResume event, so the view model
            // sees resumes on the same stream as user actions.
            val groupViewEventSubjectLifecycleWrapper = eventSubject
                .mergeWith(
                    lifecycle()
                        .filter { it == Lifecycle.Event.ON_RESUME }
                        .map { OnResume(this, deeplinkNavigation) }
                )
            viewModel.init(groupViewEventSubjectLifecycleWrapper)
        } ?: throw Exception("Group UUID not existed")

        // Events are moved to the main thread before they touch views; an error is only logged,
        // and under Rx rules it ends this subscription.
        autoDisposable.add(
            viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )

        // The adapter gets the same subject and the view model event stream, so components send
        // user actions into the shared stream and can react to view model events themselves.
        componentsAdapter = RunningGroupComponentsAdapter(eventSubject, autoDisposable, viewModel.viewModelEvents)
    }

    /**
     * Turns each view model event into one UI step. FetchedGroupViewStateError ends the screen,
     * while JoinGroupFailure and LeaveGroupFailure only show a dismissible dialog.
     */
    private fun processViewModelEvent(viewModelEvent: RunningGroupsGroupViewModelEvent) {
        when (viewModelEvent) {
            is FetchedGroup -> initDisplay(
                groupName = viewModelEvent.groupName,
                isCreatorBased = viewModelEvent.isCreatorBased
            )
            is GroupDetailsLoaded -> initializeGroupDetails(
                components = viewModelEvent.components,
                deeplinkHandler = viewModelEvent.deeplinkHandler
            )
            is AnnouncementsInfoRetrieved -> openAnnouncements(
                groupUuid = viewModelEvent.groupUuid,
                groupName = viewModelEvent.groupName,
                groupLogoUrl = viewModelEvent.groupLogo,
                accessLevel = viewModelEvent.accessLevel,
                canMembersPost = viewModelEvent.canMembersPost
            )
            is FetchedGroupViewStateError -> showErrorDialogAndFinish()
            is StartCreateEventFlow -> launchCreateEventActivity(
                groupUuid = viewModelEvent.groupUuid,
                groupName = viewModelEvent.groupName,
                groupLogoUrl = viewModelEvent.groupLogo
            )
            is OpenCreateWorkoutPage -> launchCreateWorkoutActivity()
            is GuidedWorkoutCardSelected -> openGuidedWorkoutsScreen(viewModelEvent.internalName)
            is CustomWorkoutCardSelected -> openCustomWorkoutDetailsScreen(
                workout = viewModelEvent.workout,
                workoutUuid = viewModelEvent.workoutUuid,
                canDeleteWorkout = viewModelEvent.canDeleteWorkout
            )
            is InfoPageSelected -> openCreatorInfoScreen(viewModelEvent.infoId)
            is OpenMembersList -> openMembersList(viewModelEvent.groupName)
            is ChallengeCardSelected -> openChallengeScreen(viewModelEvent.challenge)
            is TrainingCardSelected -> openTrainingScreen(viewModelEvent.creatorUuid)
            is UpdateAdminView -> updateAdminView()
            is UpdateUserView -> updateUserView(viewModelEvent.joinStatus, viewModelEvent.uuid)
            is JoinGroupSuccess -> handleGroupJoined(viewModelEvent.groupLogo, viewModelEvent.userFirstName)
            is JoinGroupFailure -> showErrorDialog()
            is LeaveGroupFailure -> showErrorDialog()
            is LeaveGroupSuccess -> joinOrLeaveUpdateUI(isUserInGroup = false)
            is ShareGroup -> shareGroupDetails(viewModelEvent.groupUuid, viewModelEvent.groupName)
            is LeaderboardCardSelected -> openLeaderboardScreen(viewModelEvent.leaderboard)
            is OpenEventsListScreen -> openEventsScreen(
                accessLevel = viewModelEvent.accessLevel,
                groupName = viewModelEvent.groupName,
                groupLogoUrl = viewModelEvent.groupLogo
            )
            is NonCreatorInfoScreenOpened -> openNonCreatorInfoScreen(viewModelEvent.runningGroupAboutInfo)
            is OpenCreateAnnouncementPage -> openCreateAnnouncementPage(
                groupUuid = viewModelEvent.groupUuid,
                groupName = viewModelEvent.groupName
            )
            is ShowJoinGroupDialog -> showJoinGroupDialog()
            is OpenEventDetailsScreen -> openEventDetailsScreen(
                groupUuid = viewModelEvent.groupUuid,
                eventUuid = viewModelEvent.eventUuid,
                accessLevel = viewModelEvent.accessLevel,
                groupName = viewModelEvent.groupName,
                groupLogoUrl = viewModelEvent.groupLogo
            )
            // The header component shows these (it subscribes to the same events).
            is RunningGroupsGroupViewModelEvent.AnnouncementsCountRetrieved,
            is RunningGroupsGroupViewModelEvent.UpdateMembers -> Unit
        }
    }

    /**
     * Sets the toolbar title, switches the background colour for creator-based groups and tags the
     * title view for accessibility tools.
     */
    private fun initDisplay(groupName: String, isCreatorBased: Boolean) {
        title = groupName
        if (isCreatorBased) binding.root.setBackgroundColor(
            ContextCompat.getColor(this, R.color.secondaryBackgroundColor)
        )

        // The last child of the toolbar is the title view
        binding.toolbar.toolbar.run {
            // The get(index) extension throws IndexOutOfBoundsException if the toolbar has no
            // children.
            this[childCount - 1].setAccessibilityId("Running Group Details Page Title")
        }
    }

    /**
     * Decides whether to fill the component list or jump straight to a deeplinked screen; only the
     * Ignore branch and the non-member event branch fill the list here.
     */
    private fun initializeGroupDetails(
        components: List<RunningGroupComponent>,
        deeplinkHandler: RunningGroupsGroupViewModel.DeeplinkHandler
    ) {
        when (deeplinkHandler) {
            is RunningGroupsGroupViewModel.DeeplinkHandler.Ignore -> {
                setUpComponents(components)
            }
            is RunningGroupsGroupViewModel.DeeplinkHandler.HandleAnnouncementsDeeplink -> {
                openAnnouncements(
                    groupUuid = deeplinkHandler.groupUuid,
                    groupName = deeplinkHandler.groupName,
                    groupLogoUrl = deeplinkHandler.groupLogo,
                    accessLevel = deeplinkHandler.accessLevel,
                    canMembersPost = deeplinkHandler.canMembersPost
                )
            }
            is RunningGroupsGroupViewModel.DeeplinkHandler.HandleLeaderboardDeeplink -> {
                openLeaderboardScreen(deeplinkHandler.leaderboardInfo)
            }
            is RunningGroupsGroupViewModel.DeeplinkHandler.HandleEventDetailsDeeplink -> {
                // A member goes straight to the event screen, started without a result and with a
                // null access level. A non-member instead sees the group list with the join modal
                // on top.
                if (deeplinkHandler.isMember) {
                    with(deeplinkHandler){
                        val intent = RunningGroupsEventActivity.newIntent(
                            this@RunningGroupsGroupActivity,
                            groupUuid,
                            eventUuid,
                            null,
                            groupName,
                            groupLogo
                        )
                        RKTransitionIntentUtils.setUsesSlideTransitionFlags(intent)
                        startActivity(intent)
                    }
                } else {
                    setUpComponents(components)
                    showJoinGroupDialog()
                }
            }
        }
    }

    /**
     * The same fragment instance is shown each time; the new arguments decide which variant it
     * presents.
     */
    private fun openBottomSheet(arguments: Bundle) {
        bottomSheet.arguments = arguments
        bottomSheet.show(supportFragmentManager, BOTTOM_SHEET_TAG)
    }

    private fun launchCreateEventActivity(
        groupUuid: String,
        groupName: String,
        groupLogoUrl: String?
    ) {
        startActivity(CreateEventActivity.newIntent(this, groupUuid, groupName, groupLogoUrl))
    }

    private fun openGuidedWorkoutsScreen(internalName: String) {
        startActivity(GuidedWorkoutsModule.getGuidedWorkoutPlanIntent(this, internalName))
    }

    private fun openCreatorInfoScreen(infoId: String) {
        startActivity(
            InformationPageContainerActivity.newInstance(
                infoId,
                this
            )
        )
    }

    /**
     * Hides the loading animation and leaves the user on this screen; OK only cancels the dialog.
     */
    private fun showErrorDialog() {
        binding.loadingAnimation.visibility = View.GONE
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
     */
    private fun showErrorDialogAndFinish() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setCancelable(false)
            .setPositiveButton(R.string.global_ok) { _, _ -> finish() }
            .show()
    }

    /**
     * The first call attaches the adapter; later calls refresh the whole list because
     * updateComponents replaces every component.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setUpComponents(components: List<RunningGroupComponent>) {
        componentsAdapter.updateComponents(components)
        binding.loadingAnimation.visibility = View.GONE
        if (binding.rgGroupComponentsList.adapter != null) {
            binding.rgGroupComponentsList.adapter?.notifyDataSetChanged()
        } else {
            binding.rgGroupComponentsList.adapter = componentsAdapter
        }
    }

    /**
     * The create action constant tells the edit screen to open in create mode; on RESULT_OK,
     * onActivityResult reads the new workout UUID and emits OnCustomWorkoutCreated.
     */
    private fun launchCreateWorkoutActivity() {
        val openCreateWorkoutIntent = Intent(this, EditWorkoutActivity::class.java)
        openCreateWorkoutIntent.action = EDIT_WORKOUT_CREATE_ACTION
        startActivityForResult(openCreateWorkoutIntent, EDIT_WORKOUT_REQUEST_CODE)
    }

    /**
     * Opened for a result: on RESULT_OK, onActivityResult reads the workout UUID and emits
     * OnCustomWorkoutDeleted.
     */
    private fun openCustomWorkoutDetailsScreen(
        workout: IntervalWorkout,
        workoutUuid: String,
        canDeleteWorkout: Boolean
    ) {
        startActivityForResult(
            IntervalWorkoutActivity.startActivityIntent(applicationContext, workout, workoutUuid, canDeleteWorkout),
            CUSTOM_WORKOUT_DETAILS_REQUEST_CODE
        )
    }

    private fun openNonCreatorInfoScreen(infoPageInfo: RunningGroupAboutInfo) {
        startActivity(
            RunningGroupsGroupNonCreatorAboutActivity.newInstance(
                infoPageInfo,
                applicationContext
            )
        )
    }

    private fun openTrainingScreen(creatorUuid: String) {
        startActivity(TrainingModule.getCreatorTrainingActivityIntent(this, creatorUuid))
    }

    /**
     * A null challenge opens nothing. Otherwise, the challenge's ID in a RESULT_OK result becomes
     * ChallengeJoinedByDetailsScreen.
     */
    private fun openChallengeScreen(challenge: Challenge?) {
        challenge?.apply {
            val intentWrapper = this.intentWrapperForChallenge()
            startActivityForResult(intentWrapper.buildIntent(applicationContext), CHALLENGE_REQUEST_CODE)
        }
    }

    private fun openLeaderboardScreen(leaderboardInfo: LeaderboardInfo) {
        startActivity(RunningGroupsLeaderboardActivity.newIntent(this, leaderboardInfo))
    }

    /**
     * The group UUID comes from the launch intent, not the event; if it is missing, no screen
     * opens. A RESULT_OK from the list emits JoinStatusUpdated.
     */
    private fun openEventsScreen(
        accessLevel: RunningGroupsAccessLevel?,
        groupName: String,
        groupLogoUrl: String?
    ) {
        val groupUuid = intent.getStringExtra(EXTRA_GROUP_UUID_KEY)
        if(groupUuid != null) {
            startActivityForResult(
                RunningGroupsEventListActivity.newIntent(
                    this,
                    groupUuid,
                    groupName,
                    groupLogoUrl,
                    accessLevel
                ), EVENT_LIST_REQUEST_CODE
            )
        }
    }

    /**
     * Admins never see the join call-to-action; the plus item opens the admin bottom sheet, and
     * the gear item is hidden.
     */
    private fun updateAdminView() {
        binding.joinCtaLayout.visibility = View.GONE
        menu.findItem(R.id.plus_icon)?.isVisible = true
        menu.findItem(R.id.gear_icon)?.isVisible = false
    }

    /**
     * The join call-to-action is shown for every status except JOINED. Each click shows the
     * loading animation and then emits JoinButtonClicked with the given user UUID.
     */
    private fun updateUserView(status: RunningGroupJoinStatus, userUuid: String) {
        binding.joinCtaLayout.visibility =
            if (status is RunningGroupJoinStatus.JOINED) View.GONE else View.VISIBLE

        with(RxView.clicks(binding.joinGroupCta).map(AnyToUnit)) {
            autoDisposable.add(
                this.doOnNext { binding.loadingAnimation.visibility = View.VISIBLE }
                    .subscribe(
                        { eventSubject.onNext(JoinButtonClicked(userUuid)) },
                        {
                            // On a click-stream error, the loading animation is hidden again so
                            // the spinner does not stay up.
                            binding.loadingAnimation.visibility = View.GONE
                            LogUtil.e(TAG, "Error in join click event subscription", it)
                        }
                    )
            )
        }

        menu.findItem(R.id.plus_icon)?.isVisible = false
        // Only joined members get the gear item, which opens the non-admin bottom sheet.
        menu.findItem(R.id.gear_icon)?.isVisible = status is RunningGroupJoinStatus.JOINED
    }

    /**
     * After a join, the UI switches to member mode, a guided workouts content sync is scheduled,
     * and a welcome modal greets the user.
     */
    private fun handleGroupJoined(groupLogoUrl: String?, userFirstName: String?) {
        joinOrLeaveUpdateUI(isUserInGroup = true)
        syncGuidedWorkouts()
        showWelcomeModal(groupLogoUrl, userFirstName)
    }

    /**
     * Shared by join and leave. For example, a leave passes false: the spinner is hidden, the join
     * call-to-action returns and the gear item disappears.
     */
    private fun joinOrLeaveUpdateUI(isUserInGroup: Boolean) {
        binding.loadingAnimation.visibility = View.GONE
        binding.joinCtaLayout.visibility = if (isUserInGroup) View.GONE else View.VISIBLE
        menu.findItem(R.id.gear_icon)?.isVisible = isUserInGroup
    }

    private fun syncGuidedWorkouts() {
        GuidedWorkoutsModule.scheduleContentSync(applicationContext)
    }

    private fun showWelcomeModal(groupLogoUrl: String?, userFirstName: String?) {
        welcomeModal = RGWelcomeModal(groupLogoUrl, userFirstName)
        welcomeModal.show(supportFragmentManager, "rg_welcome_bottom_sheet_fragment")
    }

    /**
     * Does nothing if the launch intent has no group UUID.
     */
    private fun openMembersList(groupName: String) {
        val groupUuid = intent.getStringExtra(EXTRA_GROUP_UUID_KEY)
        if(groupUuid != null) {
            startActivity(
                RunningGroupsMembersListActivity.newInstance(
                    groupUuid,
                    groupName,
                    this
                )
            )
        }
    }

    private fun openCreateAnnouncementPage(groupUuid: String, groupName: String) {
        startActivityForResult(
            RunningGroupsCreateAnnouncementActivity.newIntent(
                this, groupUuid, groupName
            ),
            CREATE_ANNOUNCEMENT_REQUEST_CODE
        )
    }

    /**
     * Opens the announcements screen with a slide transition and without a result, both from an
     * announcements event and from an announcements deeplink.
     */
    private fun openAnnouncements(
        groupUuid: String,
        groupName: String,
        groupLogoUrl: String?,
        accessLevel: RunningGroupsAccessLevel,
        canMembersPost: Boolean,
    ) {
        RunningGroupsAnnouncementsActivity.newIntent(
            this,
            groupUuid,
            groupName,
            groupLogoUrl,
            accessLevel,
            canMembersPost
        ).also {
            RKTransitionIntentUtils.setUsesSlideTransitionFlags(it)
            startActivity(it)
        }
    }

    /**
     * Opened for a result with EVENT_BACK_REQUEST_CODE, so onActivityResult can pass the event's
     * join status back to the view model whatever the result code.
     */
    private fun openEventDetailsScreen(
        groupUuid: String,
        eventUuid: String,
        accessLevel: RunningGroupsAccessLevel?,
        groupName: String,
        groupLogoUrl: String?
    ) {
        val intent = RunningGroupsEventActivity.newIntent(this, groupUuid, eventUuid, accessLevel, groupName, groupLogoUrl)
        RKTransitionIntentUtils.setUsesSlideTransitionFlags(intent)
        startActivityForResult(intent, EVENT_BACK_REQUEST_CODE)
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose text is the localised group description, a
     * newline, then a deeplink carrying the group UUID, and lets the system chooser pick the
     * target app.
     */
    private fun shareGroupDetails(groupUuid: String, groupName: String) {
        with(Intent()) {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.running_groups_event_share_title_text)
            )
            val groupDescription = getString(R.string.running_groups_group_share_description_text, groupName)
            val deeplink = "https://app.example/deeplink?view=groups&groupuuid=$groupUuid"
            putExtra(
                Intent.EXTRA_TEXT,
                "$groupDescription\n$deeplink"
            )
            type = "text/plain"
            startActivity(Intent.createChooser(this, "Share Via"))
        }
    }

    /**
     * Must run in onCreate before the modal can be shown. Of the modal's events, only its join
     * click is forwarded, as JoinButtonClickedFromModal.
     */
    private fun setupJoinGroupModal() {
        joinGroupModal = RGJoinGroupModalBottomSheetFragment()
        with(joinGroupModal.eventsObservable) {
            autoDisposable.add(
                subscribe {
                    if (it == RGJoinGroupModalBottomSheetFragment.JoinGroupModalEvents.JoinButtonClicked) {
                        eventSubject.onNext(JoinButtonClickedFromModal)
                    }
                }
            )
        }
    }

    /**
     * Reuses the single modal created in setupJoinGroupModal.
     */
    private fun showJoinGroupDialog() {
        joinGroupModal.show(supportFragmentManager, "rg_interaction_modal_bottom_sheet_fragment")
    }

    /**
     * Checks flags in a fixed order: event, then announcements, then leaderboard. A flag whose IDs
     * are missing yields null instead of falling through. For example, an intent with both the
     * event and announcements flags but no event UUID yields null, so the announcements flag is
     * ignored. Without any flag, null is returned, never None.
     */
    private fun getDeeplinkNavigation(): DeeplinkNavigation? {
        return when {
            intent.getBooleanExtra(NAVIGATE_TO_EVENT_FLAG, false) -> {
                val groupUuid = intent.getStringExtra(EXTRA_GROUP_UUID_KEY)
                val eventUuid = intent.getStringExtra(KEY_RG_EVENT_UUID)
                if (groupUuid != null && eventUuid != null) {
                    DeeplinkNavigation.Event(eventUuid)
                } else {
                    null
                }
            }
            intent.getBooleanExtra(ANNOUNCEMENT_FLAG, false) -> {
                DeeplinkNavigation.Announcements
            }
            intent.getBooleanExtra(NAVIGATE_TO_LEADERBOARD_FLAG, false) -> {
                val challengeId = intent.getStringExtra(CHALLENGE_ID)
                if (challengeId != null) {
                    DeeplinkNavigation.Leaderboard(challengeId)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * The first chain handles at most one of the workout, challenge and event-back codes. The
     * announcement and event-list checks after it run on their own, and each needs RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if(requestCode == EDIT_WORKOUT_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            intent?.getStringExtra(WORKOUT_UUID_KEY)?.let {
                eventSubject.onNext(OnCustomWorkoutCreated(it))
            }
        } else if(requestCode == CUSTOM_WORKOUT_DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            intent?.getStringExtra(WORKOUT_UUID_INTENT_KEY)?.let {
                eventSubject.onNext(OnCustomWorkoutDeleted(it))
            }
        } else if(requestCode == CHALLENGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            intent?.getStringExtra(CHALLENGE_ID_INTENT_KEY)?.let {
                eventSubject.onNext(ChallengeJoinedByDetailsScreen(it))
            }
        } else if(requestCode == EVENT_BACK_REQUEST_CODE) {
            // With a result intent present, getBooleanExtra never returns null, so a missing
            // join-status extra reads as false; only a null intent skips the event.
            val eventEventUuid: String? = intent?.getStringExtra(KEY_RG_EVENT_UUID)
            val isJoined: Boolean? = intent?.getBooleanExtra(KEY_EVENT_JOIN_STATUS, false)
            if(eventEventUuid != null && isJoined != null)
                eventSubject.onNext(EventStatusUpdated(eventEventUuid, isJoined))
        }
        // The intent parameter shadows the activity's launch intent, so this.intent is used to get
        // the group UUID that reopens announcements after one is posted.
        if(requestCode == CREATE_ANNOUNCEMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val groupUuid = this.intent.getStringExtra(EXTRA_GROUP_UUID_KEY)
            if(groupUuid != null) {
                eventSubject.onNext(AnnouncementsClicked(groupUuid))
            }
        }
        if (requestCode == EVENT_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            eventSubject.onNext(JoinStatusUpdated)
        }
    }

    /**
     * Keeps the menu so later view model events can show or hide its items; returning true makes
     * the menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.running_groups_group_menu, menu)
        return true
    }

    /**
     * The plus item opens the bottom sheet in admin mode and the gear item opens it in member
     * mode; any other item goes only to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val bundle = Bundle()
        when (item.itemId) {
            R.id.plus_icon -> {
                bundle.putBoolean(IS_ADMIN, true)
                openBottomSheet(arguments = bundle)
            }
            R.id.gear_icon -> {
                bundle.putBoolean(IS_ADMIN, false)
                openBottomSheet(arguments = bundle)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Describes where the screen should jump after loading; None is only accepted by intentWrapper
     * and adds no extras.
     */
    sealed class DeeplinkNavigation {
        object None : DeeplinkNavigation()
        object Announcements : DeeplinkNavigation()
        data class Leaderboard(val challengeId: String) : DeeplinkNavigation()
        data class Event(val eventUuid: String) : DeeplinkNavigation()
    }

    companion object {

        internal val TAG = RunningGroupsGroupActivity::class.java.simpleName

        /**
         * These boolean extras select the deeplink target in getDeeplinkNavigation.
         */
        private const val ANNOUNCEMENT_FLAG = "announcements"
        private const val NAVIGATE_TO_LEADERBOARD_FLAG = "navigate-to-leaderboard"
        private const val NAVIGATE_TO_EVENT_FLAG = "navigate-to-event"

        private const val EXTRA_GROUP_UUID_KEY = "rg_group_uuid"
        private const val KEY_RG_EVENT_UUID = "rg_event_uuid"
        private const val KEY_EVENT_JOIN_STATUS = "eventJoined"
        /**
         * CHALLENGE_ID is read from the launch intent for the leaderboard deeplink, while
         * CHALLENGE_ID_INTENT_KEY is read from a challenge screen's result.
         */
        private const val CHALLENGE_ID = "challengeId"
        private const val CHALLENGE_ID_INTENT_KEY = "challenge-id"
        /**
         * WORKOUT_UUID_KEY is read from a create-workout result, while WORKOUT_UUID_INTENT_KEY is
         * read from a workout-details result.
         */
        private const val WORKOUT_UUID_KEY = "workoutUuid"
        private const val WORKOUT_UUID_INTENT_KEY = "WORKOUT_UUID_INTENT_KEY"
        private const val IS_ADMIN = "isAdmin"
        private const val BOTTOM_SHEET_TAG = "rg_details_bottom_sheet_fragment"
        private const val EDIT_WORKOUT_CREATE_ACTION =
            "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"

        // Request codes for the screens opened for a result
        private const val EDIT_WORKOUT_REQUEST_CODE = 120
        private const val CUSTOM_WORKOUT_DETAILS_REQUEST_CODE = 121
        private const val CHALLENGE_REQUEST_CODE = 122
        /**
         * Unlike the others, this code is handled in onActivityResult without checking the result
         * code.
         */
        private const val EVENT_BACK_REQUEST_CODE = 123
        private const val CREATE_ANNOUNCEMENT_REQUEST_CODE = 124
        private const val EVENT_LIST_REQUEST_CODE = 125

        /**
         * Carries only the group UUID, so getDeeplinkNavigation returns null for it and no
         * deeplink jump follows.
         */
        fun newIntent(context: Context, groupUuid: String) =
            Intent(context, RunningGroupsGroupActivity::class.java).apply {
                putExtra(EXTRA_GROUP_UUID_KEY, groupUuid)
            }

        /**
         * Writes the extras that getDeeplinkNavigation reads back. For example, Leaderboard with
         * challenge ID abc puts the group UUID, abc under CHALLENGE_ID and a true leaderboard
         * flag, which decode to Leaderboard with abc.
         */
        fun intentWrapper(groupUuid: String, navigation: DeeplinkNavigation): IntentWrapper {
            val overrideIntentExtras = Bundle()
            overrideIntentExtras.putString(EXTRA_GROUP_UUID_KEY, groupUuid)

            when (navigation) {
                is DeeplinkNavigation.None -> {}
                is DeeplinkNavigation.Announcements -> {
                    overrideIntentExtras.putBoolean(ANNOUNCEMENT_FLAG, true)
                }
                is DeeplinkNavigation.Leaderboard -> {
                    overrideIntentExtras.putString(CHALLENGE_ID, navigation.challengeId)
                    overrideIntentExtras.putBoolean(NAVIGATE_TO_LEADERBOARD_FLAG, true)
                }
                is DeeplinkNavigation.Event -> {
                    overrideIntentExtras.putString(KEY_RG_EVENT_UUID, navigation.eventUuid)
                    overrideIntentExtras.putBoolean(NAVIGATE_TO_EVENT_FLAG, true)
                }
            }
            return NavIntentWrapper(RunningGroupsGroupActivity::class.java, overrideIntentExtras)
        }
    }
}
