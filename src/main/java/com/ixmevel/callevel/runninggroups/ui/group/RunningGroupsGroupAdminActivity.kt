/*
 * Shows a running group to its admin: it reads the group UUID extra, feeds user and lifecycle
 * events to a view model, and draws the group, its events and its admin details from what the view
 * model sends back. onCreate sets up the pipeline. It inflates the binding, then passes the view
 * model one stream: eventSubject merged with an OnResume event for every ON_RESUME. It then
 * renders viewModelEvents on the main thread. The binding, eventSubject and autoDisposable are
 * shared by every rendering method, and the click subscriptions are added only once a group view
 * state has arrived.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsGroupAdminBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Running Groups group view for Admins
 */
class RunningGroupsGroupAdminActivity : BaseActivity() {

    companion object {
        /**
         * Tag passed to LogUtil by every error handler in this activity.
         */
        private val TAG = RunningGroupsGroupAdminActivity::class.java.simpleName

        /**
         * New Debug intent for admin view
         */
        fun newDebugIntent(context: Context): Intent {
            // Builds an intent carrying a fixed UUID under the same "rg_group_uuid" key that
            // onCreate requires, so the screen can be opened without real navigation data.
            val intent = Intent(context, RunningGroupsGroupAdminActivity::class.java)
            // Running Groups UUID used for testing purposes
            intent.putExtra("rg_group_uuid", "823bd2b6-df80-4502-8803-25c8832ab791")

            return intent
        }
    }

    /**
     * Assigned in onCreate before setContentView; every rendering method reads it, so none may run
     * before onCreate inflates it.
     */
    private lateinit var binding: ActivityRunningGroupsGroupAdminBinding

    // View model scoped to this activity's view model store
    private val viewModel: RunningGroupsGroupAdminViewModel by ViewModelLazy(
        RunningGroupsGroupAdminViewModel::class,
        { viewModelStore },
        {
            // ViewModelLazy builds the view model on first access of viewModel, which happens in
            // onCreate, and keeps it in this activity's viewModelStore. The factory wires in the
            // groups provider, the preference manager and the event logger using
            // applicationContext.
            object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and always builds this one view model type, so
                 * the cast holds only because this lazy is its sole user.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    RunningGroupsGroupAdminViewModel(
                        RunningGroupsFactory.getGroupsProvider(applicationContext),
                        RKPreferenceManager.getInstance(applicationContext),
                        EventLoggerFactory.getEventLogger()
                    ) as T
            }
        }
    )

    /**
     * Carries view events from click handlers to the view model; a PublishSubject does not replay,
     * so only events emitted after the view model subscribes inside init reach it.
     */
    private val eventSubject: PublishSubject<RunningGroupsGroupAdminViewEvent> = PublishSubject.create()

    private fun copyToClipboard(textToCopy: CharSequence) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copyMessage = getString(R.string.system_copied_to_clipboard)
        // The clip label joins the copied text with the localized "copied" message, while the
        // clip's content is just the raw text.
        val clip = ClipData.newPlainText("$textToCopy $copyMessage", textToCopy)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(baseContext, getString(R.string.global_copied), Toast.LENGTH_SHORT).show()
    }

    /**
     * Glide ties the request to this activity's lifecycle; the same drawable serves as placeholder
     * while loading, on error, and as the fallback for a null model.
     */
    private fun loadImage(imageUrl: String, imageView: ImageView, placeHolder: Int) {
        Glide.with(this)
            .load(imageUrl)
            .placeholder(placeHolder)
            .error(placeHolder)
            .fallback(placeHolder)
            .into(imageView)
    }

    /**
     * Fills member slots from right to left: the first URL goes to photo3, the second to photo2,
     * the third to photo1, and URLs past the third are ignored. For example, two URLs leave photo3
     * and photo2 visible and photo1 invisible. INVISIBLE keeps each slot's layout space.
     */
    private fun loadMembersPhotos(membersImgUrl: List<String>) {
        if (membersImgUrl.isEmpty()) {
            // Hide images if no members
            binding.rgGroupDetailsView.rgGroupMemberPhoto1.visibility = View.INVISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto2.visibility = View.INVISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto3.visibility = View.INVISIBLE
        }

        if (membersImgUrl.isNotEmpty()) {
            // Resets to a single visible slot before the size checks below turn more on, so a
            // later call with fewer URLs does not leave stale photos showing.
            binding.rgGroupDetailsView.rgGroupMemberPhoto3.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto2.visibility = View.INVISIBLE
            binding.rgGroupDetailsView.rgGroupMemberPhoto1.visibility = View.INVISIBLE

            // Load members photo
            val imageUrl = membersImgUrl[0]
            loadImage(imageUrl, binding.rgGroupDetailsView.rgGroupMemberPhoto3, R.drawable.ic_me_no_padding)
        }

        if (membersImgUrl.size > 1) {
            binding.rgGroupDetailsView.rgGroupMemberPhoto2.visibility = View.VISIBLE

            // Load members photo
            val imageUrl = membersImgUrl[1]
            loadImage(imageUrl, binding.rgGroupDetailsView.rgGroupMemberPhoto2, R.drawable.ic_me_no_padding)
        }

        if (membersImgUrl.size > 2) {
            binding.rgGroupDetailsView.rgGroupMemberPhoto1.visibility = View.VISIBLE

            // Load members photo
            val imageUrl = membersImgUrl[2]
            loadImage(imageUrl, binding.rgGroupDetailsView.rgGroupMemberPhoto1, R.drawable.ic_me_no_padding)
        }
    }

    /**
     * Routes each view model event to its renderer. A fetch error shows a dialog that ends the
     * activity rather than drawing a partial screen.
     */
    private fun processViewModelEvent(viewModelEvent: RunningGroupsGroupAdminViewModelEvent) {
        when (viewModelEvent) {
            // Group info based on UUID was fetched successfully
            is RunningGroupsGroupAdminViewModelEvent.FetchedGroupViewState -> {
                setUpGroupViewState(viewModelEvent.state)
            }
            // Error ocurred while fetching group info based on UUID
            is RunningGroupsGroupAdminViewModelEvent.FetchedGroupViewStateError -> {
                showErrorDialogAndFinish()
            }
            // Group events fetched successfully
            is RunningGroupsGroupAdminViewModelEvent.FetchedGroupEventsState -> {
                setUpEventsListState(viewModelEvent.state)
            }
            // Copy email address text to clipboard
            is RunningGroupsGroupAdminViewModelEvent.CopyEmailAddressToClipboard -> {
                copyToClipboard(viewModelEvent.emailAddress)
            }
        }
    }

    private fun setUpEventsListState(futureEvents: List<BaseRunningGroupsEventItemState>) {
        // An empty list shows the empty-events placeholder and clears the list's adapter.
        if (futureEvents.isEmpty()) {
            binding.rgGroupEmptyEventsView.visibility = View.VISIBLE
            binding.rgGroupEventsList.adapter = null
        } else {
            binding.rgGroupEmptyEventsView.visibility = View.GONE
            // Initialize and set events recyclerView
            val adapter = RunningGroupsEventsAdapter()
            // A fresh adapter is built on every call, so each new events state replaces the whole
            // list.
            adapter.updateEventsState(futureEvents)
            binding.rgGroupEventsList.adapter = adapter
        }
    }

    /**
     * Renders a fetched group: it hides the progress bar, fills the details card and loads the
     * images, then wires the create-event button and finally the admin-only rows.
     */
    private fun setUpGroupViewState(adminViewState: RunningGroupsGroupAdminViewState) {
        // Hide progress bar
        binding.groupsProgressBar.visibility = View.GONE

        // Get group info and view state from group admin view state
        val groupViewState = adminViewState.baseRunningGroupsGroupViewState
        val groupInfo = groupViewState.groupInfo

        // Show existent views
        binding.rgGroupDetailsEventView.visibility = View.VISIBLE

        // Set the text of the Activity's action bar title to the group's name if ActionBar exists
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.title = groupViewState.groupInfo.name
        }

        // Set new group info variables
        binding.rgGroupDetailsView.rgGroupName.text = groupInfo.name
        binding.rgGroupDetailsView.rgGroupDescription.text = groupInfo.description
        // The location line is the group's location, a dash, then the localized label of its
        // privacy setting.
        binding.rgGroupDetailsView.rgGroupLocation.text = "${groupInfo.location} - ${getString(groupInfo.privacy.activityUiStringId)}"
        // Group details only have a primary button on bottom group info view
        binding.rgGroupDetailsView.rgGroupPrimaryBtn.text = getString(R.string.running_groups_create_event_button_text)
        binding.rgGroupDetailsView.rgGroupSecondaryBtn.visibility = View.GONE

        // Set number of members view
        val numberOfMembers = groupInfo.numMembers
        // Only exactly one member uses the singular string; 0, 2 or more members use the plural
        // string, e.g. 0 gives the members text formatted with 0.
        if (numberOfMembers != 1) {
            binding.rgGroupDetailsView.rgGroupMembersText.text = getString(R.string.running_groups_members_number_text, numberOfMembers)
        } else {
            binding.rgGroupDetailsView.rgGroupMembersText.text = getString(R.string.running_groups_single_member_number_text, numberOfMembers)
        }

        // The image URLs are nullable on the group info, while loadImage takes a non-null String.
        val headerImageUrl = groupInfo.headerImgUrl ?: ""
        loadImage(headerImageUrl, binding.rgGroupDetailsView.rgGroupHeaderPhoto, R.drawable.ic_rg_default_group_banner)

        val iconImageUrl = groupInfo.iconImgUrl ?: ""
        loadImage(iconImageUrl, binding.rgGroupDetailsView.rgGroupIconPhoto, R.drawable.ic_asics_logo)

        // Load recent members photos
        loadMembersPhotos(groupInfo.recentMembersImgUrls)

        // Subscribe to on click to "Create Event" button
        autoDisposable.add(
            RxView.clicks(binding.rgGroupDetailsView.rgGroupPrimaryBtn).map(AnyToUnit)
                .filter { intent.hasExtra("rg_group_uuid") }
                .map { intent.getStringExtra("rg_group_uuid") }
                .subscribe(
                    {
                        eventSubject.onNext(RunningGroupsGroupAdminViewEvent.OnCreateEvent(it!!))
                    },
                    { LogUtil.e(TAG, "Error in click event creating group event subscription", it) }
                )
        )

        // Admin rows are filled last, after the shared group details.
        setupAdminBottomInfo(adminViewState)
    }

    /**
     * Each optional row is hidden first and shown only when its value is present, so a state
     * lacking a level or email never keeps rows from an earlier state.
     */
    private fun setupAdminBottomInfo(viewState: RunningGroupsGroupAdminViewState) {
        // Activity info
        binding.rgGroupDetailsView.rgAdminActivityTypeText.text =
            viewState.baseRunningGroupsGroupViewState.groupInfo.activityType.getActivityUiString(this)
        binding.rgGroupDetailsView.rgAdminActivityTypeIc
            .setImageResource(viewState.baseRunningGroupsGroupViewState.groupInfo.activityType.iconResId)

        // Activity Level info
        binding.rgGroupDetailsView.rgAdminLevelText.visibility = View.GONE
        // Activity level is optional: a null level keeps the level text hidden.
        viewState.baseRunningGroupsGroupViewState.groupInfo.activityLevel?.let {
            binding.rgGroupDetailsView.rgAdminLevelText.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgAdminLevelText.text = getString(it.activityUiStringId)
        }

        // Email info
        binding.rgGroupDetailsView.rgAdminDivider2.visibility = View.GONE
        binding.rgGroupDetailsView.rgAdminContactEmailIc.visibility = View.GONE
        binding.rgGroupDetailsView.rgAdminContactText.visibility = View.GONE
        binding.rgGroupDetailsView.rgAdminEmailAddressText.visibility = View.GONE

        // With an email present, its rows become visible and a tap on the email cell sends
        // OnClickEmailCell. That event holds the address as it currently reads in the text view,
        // not the captured value.
        viewState.baseRunningGroupsGroupViewState.groupInfo.email?.let {
            binding.rgGroupDetailsView.rgAdminDivider2.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgAdminContactEmailIc.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgAdminContactText.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgAdminEmailAddressText.visibility = View.VISIBLE
            binding.rgGroupDetailsView.rgAdminEmailAddressText.text = it

            autoDisposable.add(
                RxView.clicks(binding.rgGroupDetailsView.rgGroupEmail).map(AnyToUnit)
                    .subscribe(
                        {
                            // Get email address text view text
                            val emailText = binding.rgGroupDetailsView.rgAdminEmailAddressText.text.toString()
                            eventSubject.onNext(RunningGroupsGroupAdminViewEvent.OnClickEmailCell(emailText))
                        },
                        { LogUtil.e(TAG, "Error in click event, copy email address text to clipboard", it) }
                    )
            )
        }
    }

    /**
     * Shows generic error message dialog and finishes activity
     */
    private fun showErrorDialogAndFinish() {
        // The dialog is not cancelable, so tapping OK, which finishes the activity, is the only
        // way to dismiss it.
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * The order matters. The binding must exist before any view model event is rendered. The view
     * model gets its input stream before the output subscription is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRunningGroupsGroupAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get Running Group UUID
        val groupUUID = intent.getStringExtra("rg_group_uuid")

        // Launch view model init call on resume
        if (groupUUID != null) {
            // Every ON_RESUME, including the first one after onCreate, emits OnResume with the
            // UUID, so the view model is sent the request again each time the screen returns to
            // the foreground.
            viewModel.init(
                eventSubject.mergeWith(
                    lifecycle().filter { event -> event == Lifecycle.Event.ON_RESUME }
                        .map { RunningGroupsGroupAdminViewEvent.OnResume(groupUUID) }
                )
            )
        } else {
            // A missing UUID extra throws from onCreate, so the activity cannot start without one.
            throw Exception("Group UUID not existed")
        }

        // Subscribe to view model event and process a view model event
        autoDisposable.add(
            viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewModelEvent: RunningGroupsGroupAdminViewModelEvent ->
                        processViewModelEvent(viewModelEvent)
                    },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )
    }
}
