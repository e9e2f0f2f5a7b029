/*
 * Shows one running group to a regular user and lets them join or leave it. onCreate reads the
 * group UUID from the intent and hands the view model a single stream that merges user actions
 * pushed into eventSubject with an OnResume event for each ON_RESUME lifecycle event. View-model
 * events come back on the main thread to processViewModelEvent, which renders group details, the
 * events list, button state and member photos, or shows error dialogs. The join and leave click
 * subscriptions are registered inside setUpGroupViewState, so they exist only after group details
 * arrive. Leaving goes through a confirmation modal before its event is sent.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.modals.modal.BasicModalData
import com.ixmevel.callevel.modals.modal.BasicModalDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsGroupBinding
import com.ixmevel.callevel.runningGroups.service.MockRunningGroupsProvider
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import com.ixmevel.callevel.pro.R

class RunningGroupsGroupUserActivity : BaseActivity() {
    /**
     * Carries join and leave requests to the view model; as a PublishSubject it does not replay,
     * so only events emitted after the merged stream is subscribed are delivered.
     */
    private val eventSubject: PublishSubject<RunningGroupsGroupUserViewEvent> = PublishSubject.create()

    companion object {
        private val TAG = RunningGroupsGroupUserActivity::class.java.simpleName

        private const val ARG_GROUP_UUID = "rg_group_uuid"
        // Fixed UUID compared with the intent extra in the view model factory; a match selects
        // MockRunningGroupsProvider instead of the provider from RunningGroupsFactory.
        private const val ARG_GROUP_UUID_DEBUG = "823bd2b6-df80-4502-8803-25c8832ab791"

        /**
         * Creates an intent for the activity to start.
         * @param context A [Context] used to create the intent.
         * @param groupUuid Group UUID to be displayed in the group activity
         * @return Intent object with the [ARG_GROUP_UUID] extra.
         */
        fun newIntent(context: Context, groupUuid: String) = Intent(context, RunningGroupsGroupUserActivity::class.java).putExtra(ARG_GROUP_UUID, groupUuid)

        /**
         * Creates an intent for the activity to start with a static UUID, for which mock group data is used.
         * @param context A [Context] used to create the intent.
         * @return Intent object with the [ARG_GROUP_UUID] extra.
         */
        fun newDebugIntent(context: Context) = Intent(context, RunningGroupsGroupUserActivity::class.java).putExtra(ARG_GROUP_UUID, ARG_GROUP_UUID_DEBUG)
    }

    private lateinit var binding: ActivityRunningGroupsGroupBinding
    /**
     * Created lazily on first access against this activity's viewModelStore, so the same instance
     * is kept across configuration changes and the factory below runs only when the store has none
     * yet.
     */
    private val viewModel: RunningGroupsGroupUserViewModel by ViewModelLazy(
        RunningGroupsGroupUserViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // check whether to use mock data or not based on the UUID
                    val groupsProvider = if (intent.getStringExtra(ARG_GROUP_UUID) == ARG_GROUP_UUID_DEBUG) {
                        MockRunningGroupsProvider()
                    } else RunningGroupsFactory.getGroupsProvider(applicationContext)

                    // Only the groups provider depends on the UUID; the enroller, preference
                    // manager and event logger come from the same sources either way.
                    return RunningGroupsGroupUserViewModel(
                        groupsProvider,
                        RunningGroupsFactory.getGroupsEnroller(applicationContext),
                        RKPreferenceManager.getInstance(applicationContext),
                        EventLoggerFactory.getEventLogger()
                    ) as T
                }
            }
        })

    /**
     * Assigned each time showLeaveGroupRequestDialog creates a new modal, and dismissed when the
     * view model reports LeaveGroupSuccess.
     */
    private lateinit var leaveGroupDialog: BasicModalDialogFragment

    private fun loadImage(url: String,
                          view: ImageView,
                          @DrawableRes defaultImg: Int) {

        // The same drawable is used as placeholder while loading, as error image when the load
        // fails and as fallback, so each of those cases shows defaultImg.
        Glide.with(this).load(url)
            .placeholder(defaultImg)
            .error(defaultImg)
            .fallback(defaultImg)
            .into(view)
    }

    /**
     * Fills up to three avatar slots in reverse order: the first URL goes to slot 3, the second to
     * slot 2, the third to slot 1, and further URLs are ignored. For example, two URLs show slots
     * 3 and 2 and leave slot 1 invisible. INVISIBLE rather than GONE keeps the hidden slots' space
     * in the layout.
     */
    private fun loadMembersPhotos(photos: List<String>) {
        if (photos.isEmpty()) {
            binding.rgGroupDetailsView.rgGroupMemberPhoto1.visibility = View.INVISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto2.visibility = View.INVISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto3.visibility = View.INVISIBLE
        }
        // Slots 2 and 1 are reset here before the size checks below, so a shorter list after a
        // longer one (say after a member leaves) hides the stale avatars.
        if (photos.isNotEmpty()) {
            binding.rgGroupDetailsView.rgGroupMemberPhoto3.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto2.visibility = View.INVISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto1.visibility = View.INVISIBLE

            loadImage(photos[0], binding.rgGroupDetailsView.rgGroupMemberPhoto3, R.drawable.ic_me_no_padding)
        }
        if (photos.size > 1) {
            binding.rgGroupDetailsView.rgGroupMemberPhoto2.visibility = View.VISIBLE

            loadImage(photos[1], binding.rgGroupDetailsView.rgGroupMemberPhoto2, R.drawable.ic_me_no_padding)
        }
        if (photos.size > 2) {
            binding.rgGroupDetailsView.rgGroupMemberPhoto1.visibility = View.VISIBLE

            loadImage(photos[2], binding.rgGroupDetailsView.rgGroupMemberPhoto1, R.drawable.ic_me_no_padding)
        }
    }

    /**
     * Join and leave outcomes hide the loading animation that the click paths showed; a fetch
     * error ends the activity through a non-cancelable dialog, while join or leave failures only
     * show a dismissible one.
     */
    private fun processViewModelEvent(viewModelEvent: RunningGroupsGroupUserViewModelEvent) {
        when (viewModelEvent) {
            is RunningGroupsGroupUserViewModelEvent.FetchedGroupViewState -> {
                setUpGroupViewState(viewModelEvent.state)
            }
            is RunningGroupsGroupUserViewModelEvent.FetchedGroupViewStateError -> {
                showErrorDialogAndFinish()
            }
            is RunningGroupsGroupUserViewModelEvent.FetchedGroupEventsState -> {
                setUpEventsListState(viewModelEvent.state)
            }
            is RunningGroupsGroupUserViewModelEvent.JoinGroupSuccess -> {
                binding.loadingAnimation.visibility = View.GONE
                setButtonVisibilityAndUpdateCount(true,
                    viewModelEvent.numMembers,
                    viewModelEvent.membersImgUrls)
            }
            is RunningGroupsGroupUserViewModelEvent.LeaveGroupSuccess -> {
                // The confirmation modal stays open while the leave request runs and is dismissed
                // here, on success.
                leaveGroupDialog.dismiss()
                setButtonVisibilityAndUpdateCount(false,
                    viewModelEvent.numMembers,
                    viewModelEvent.membersImgUrls)
                binding.loadingAnimation.visibility = View.GONE
            }
            is RunningGroupsGroupUserViewModelEvent.JoinGroupFailure -> {
                binding.loadingAnimation.visibility = View.GONE
                showErrorDialog()
            }
            is RunningGroupsGroupUserViewModelEvent.LeaveGroupFailure -> {
                binding.loadingAnimation.visibility = View.GONE
                showErrorDialog()
            }
        }
    }

    /**
     * Used after a join or leave to swap the buttons and refresh the count and avatars from the
     * values carried by the event instead of refetching. Only a count of exactly 1 picks the
     * singular string; 0 and 2 or more use the plural one.
     */
    private fun setButtonVisibilityAndUpdateCount(isJoined: Boolean, membersCount:Int, membersImgUrls:List<String>) {
        setButtonsVisibility(isJoined)
        loadMembersPhotos(membersImgUrls)
        if (membersCount != 1) {
            binding.rgGroupDetailsView.rgGroupMembersText.text =
                getString(R.string.running_groups_members_number_text, membersCount)
        } else {
            binding.rgGroupDetailsView.rgGroupMembersText.text =
                getString(R.string.running_groups_single_member_number_text, membersCount)
        }
    }

    /**
     * The two buttons are mutually exclusive: not joined shows only the primary (join) button,
     * joined shows only the secondary one.
     */
    private fun setButtonsVisibility(isJoined: Boolean) {
        binding.rgGroupDetailsView.rgGroupPrimaryBtn.visibility =
            if (isJoined) View.GONE else View.VISIBLE
        binding.rgGroupDetailsView.rgGroupSecondaryBtn.visibility =
            if (isJoined) View.VISIBLE else View.GONE
    }

    /**
     * An empty list clears the adapter and shows the empty-state view; a non-empty list gets a
     * newly built adapter each time rather than an update to the old one.
     */
    private fun setUpEventsListState(eventsList: List<BaseRunningGroupsEventItemState>) {
        if (eventsList.isEmpty()) {
            binding.rgGroupEmptyEventsView.visibility = View.VISIBLE
            binding.rgGroupEventsList.adapter = null
        } else {
            binding.rgGroupEmptyEventsView.visibility = View.GONE
            val adapter = RunningGroupsEventsAdapter()
            adapter.updateEventsState(eventsList)

            binding.rgGroupEventsList.adapter = adapter
        }
    }

    private fun setUpGroupViewState(viewState: RunningGroupsGroupUserViewState) {
        val groupViewState = viewState.baseRunningGroupsGroupViewState
        binding.rgGroupDetailsEventView.visibility = View.VISIBLE

        supportActionBar?.title = groupViewState.groupInfo.name

        binding.rgGroupDetailsView.apply {
            rgGroupName.text = groupViewState.groupInfo.name
            rgGroupDescription.text = groupViewState.groupInfo.description
            // The location is shown through its toString, so the text format depends on that type.
            rgGroupLocation.text = groupViewState.groupInfo.location.toString()

            // Button names depending on membership status
            rgGroupPrimaryBtn.text = getString(R.string.running_groups_join_group_button)
            rgGroupSecondaryBtn.text = getString(R.string.running_groups_joined_group_button)

            // The same singular/plural rule as in setButtonVisibilityAndUpdateCount: only 1 uses
            // the singular string.
            val numMembers = groupViewState.groupInfo.numMembers

            if (numMembers != 1) {
                rgGroupMembersText.text =
                    getString(R.string.running_groups_members_number_text, numMembers)
            } else {
                rgGroupMembersText.text =
                    getString(R.string.running_groups_single_member_number_text, numMembers)
            }

            // Not used for normal users
            rgGroupAdminBottom.visibility = View.GONE
        }

        setButtonsVisibility(viewState.hasJoined)

        // A null URL is replaced with an empty string because loadImage takes a non-null String;
        // the default drawable passed here covers the missing image.
        loadImage(groupViewState.groupInfo.headerImgUrl ?: "", binding.rgGroupDetailsView.rgGroupHeaderPhoto, R.drawable.ic_rg_default_group_banner)
        loadImage(groupViewState.groupInfo.iconImgUrl ?: "", binding.rgGroupDetailsView.rgGroupIconPhoto, R.drawable.ic_asics_logo)

        loadMembersPhotos(groupViewState.groupInfo.recentMembersImgUrls)

        // Set onClick for join group button
        autoDisposable.add(binding.rgGroupDetailsView.rgGroupPrimaryBtn.clicks()
            .filter {
                // Clicks are dropped when the intent lacks the UUID extra; onCreate already throws
                // in that case, so in practice every click passes.
                intent.hasExtra(ARG_GROUP_UUID)
            }.map {
                intent.getStringExtra(ARG_GROUP_UUID)
            }
            .doOnNext {
                // The spinner appears before the join event is sent and is hidden again when the
                // view model reports join success or failure.
                binding.loadingAnimation.visibility = View.VISIBLE
            }
            .subscribe({
                eventSubject.onNext(RunningGroupsGroupUserViewEvent.JoinButtonClicked(it!!))
            }, {
                // An error ends this click subscription, so later taps on the join button emit
                // nothing until setUpGroupViewState subscribes again.
                binding.loadingAnimation.visibility = View.GONE
                LogUtil.e(TAG, "Error in join click event subscription", it)
            }))

        // Set onClick for leave group button
        autoDisposable.add(binding.rgGroupDetailsView.rgGroupSecondaryBtn.clicks()
            .filter {
                intent.hasExtra(ARG_GROUP_UUID)
            }.map {
                intent.getStringExtra(ARG_GROUP_UUID)
            }
            .subscribe({
                // Leaving is not sent directly; the UUID goes to the confirmation modal, whose
                // primary button sends LeaveGroupClicked.
                showLeaveGroupRequestDialog(it!!)
            }, {
                leaveGroupDialog.dismiss()
                binding.loadingAnimation.visibility = View.GONE
                LogUtil.e(TAG, "Error in join click event subscription", it)
            }))
    }

    /**
     * Cancelable; OK only closes the dialog and the activity stays open with its current state.
     */
    private fun showErrorDialog() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialogInterface: DialogInterface, _ -> dialogInterface.cancel() }
            .show()
    }

    /**
     * Back press and outside taps cannot dismiss it, so the only way out is OK, which finishes the
     * activity.
     */
    private fun showErrorDialogAndFinish() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun showLeaveGroupRequestDialog(groupUuid: String) {
        val basicModalData = BasicModalData(
            modalType = ModalType.LEAVE_RUNNING_GROUP,
            modalDialogUIMode = ModalDialogUIMode.NO_HEADER,
            titleResId = R.string.running_groups_leave_group_dialog_title,
            bodyResId = R.string.running_groups_leave_group_dialog_text,
            primaryButtonLabelResId = R.string.global_confirm,
            secondaryButtonLabelResId = R.string.global_button_cancel
        )

        val fragmentManager = supportFragmentManager
        // Prevents stacking a second modal on repeated taps; when one is already visible the tap
        // does nothing and leaveGroupDialog keeps its earlier instance.
        if (!BasicModalDialogFragment.isDialogVisible(fragmentManager)) {
            leaveGroupDialog = BasicModalDialogFragment.newInstance(
                BasicModalDialogFragment.arguments(basicModalData)
            )
            leaveGroupDialog.setPrimaryBtnOnClick {
                binding.loadingAnimation.visibility = View.VISIBLE
                // The loading animation starts only after the user confirms, and LeaveGroupSuccess
                // or LeaveGroupFailure hides it again.
                eventSubject.onNext(RunningGroupsGroupUserViewEvent.LeaveGroupClicked(groupUuid))
            }.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsGroupBinding.inflate(
            layoutInflater)
        setContentView(binding.root)

        // A missing UUID extra is fatal: onCreate throws instead of showing an empty screen, which
        // is what lets the click filters rely on the extra.
        val groupUuid = intent.getStringExtra(ARG_GROUP_UUID)
                ?: let {
                    throw Exception("Group UUID not existed")
                }

        // Send an OnResume event with the group UUID each time the activity resumes
        val eventStream = eventSubject
            .mergeWith(lifecycle()
                .filter {
                    it == Lifecycle.Event.ON_RESUME
                }.map {
                    RunningGroupsGroupUserViewEvent.OnResume(groupUuid)
                })
        viewModel.init(eventStream)

        // View-model events are moved to the main thread before they touch views; autoDisposable
        // holds this subscription together with the button click subscriptions.
        autoDisposable.add(viewModel.viewModelEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processViewModelEvent(it)
            }, {
                LogUtil.e(TAG, "Error in view model event subscription", it)
            }))
    }
}
