/*
 * Shows the details of one running-group event and passes the user's actions to a view model as a
 * single stream of view events. onCreate inflates the binding and creates the bottom sheet, then
 * initViewModel merges the shared PublishSubject with ON_RESUME lifecycle events and hands that
 * stream to the view model. Each ON_RESUME becomes a request carrying the group and event uuids
 * from the intent. Replies arrive on viewModelEvents, are observed on the main thread and are
 * dispatched by processViewModelEvent to methods that bind the view state, show dialogs or start
 * other activities. Click streams, dialog buttons, the bottom sheet and the options menu all post
 * into the same subject, and their subscriptions are collected in autoDisposable.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsEventBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.event.editEvent.RunningGroupsEditEventActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.header.HeaderData
import com.ixmevel.callevel.util.CopyStringToClipboard
import com.jakewharton.rxbinding2.view.clicks
import androidx.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale

class RunningGroupsEventActivity : BaseActivity() {

    /**
     * Set in onCreate before any view is touched; every other method assumes it is initialised.
     */
    private lateinit var binding: ActivityRunningGroupsEventBinding
    private lateinit var menu: Menu
    private lateinit var bottomSheet: RGEventBottomSheetFragment

    /**
     * Built lazily on first access, which happens in initViewModel. The factory ignores modelClass
     * and always returns a RunningGroupsEventViewModel, so the unchecked cast in create only holds
     * when that class is requested.
     */
    private val viewModel: RunningGroupsEventViewModel by viewModels { vmFactory() }

    private fun vmFactory() =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel() as T
        }

    /**
     * The user id falls back to -1 when the setting is absent. The access level comes from the
     * "rg_access_level" extra, which newIntent fills with the enum's name, or with null when a
     * null level is passed.
     */
    private fun createViewModel(): RunningGroupsEventViewModel {
        return RunningGroupsEventViewModel(
            UserSettingsFactory.getInstance(applicationContext).getLong(
                "userId", -1L),
            RunningGroupsFactory.getEventProvider(applicationContext),
            RunningGroupsFactory.getEventManager(applicationContext),
            EventLoggerFactory.getEventLogger(),
            RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra("rg_access_level"))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The bottom sheet posts to the same subject, so its choices reach the view model through
        // the stream passed to init. One instance is created here and reused by openBottomSheet;
        // a sheet that was shown when the screen was rebuilt is restored and given this subject.
        bottomSheet = RGEventBottomSheetFragment(eventSubject)
        (supportFragmentManager.findFragmentByTag("BS_TAG") as? RGEventBottomSheetFragment)?.event = eventSubject
        // Must run after setContentView, because initViewModel and the handlers it triggers bind
        // views through the binding.
        initViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.share_running_groups_event_menu, menu)
        return true
    }

    /**
     * Only the bottom-sheet item posts an event, and the view model replies with OpenBottomSheet.
     * Every item is reported as handled, so super is never called.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.event_bottom_sheet -> {
                eventSubject.onNext(RunningGroupsEventViewEvent.BottomSheetClicked)
            }
        }
        return true
    }

    companion object {

        internal val TAG = RunningGroupsEventActivity::class.java.simpleName

        /**
         * The extra keys written here are the ones read back by createViewModel, initViewModel and
         * the click handlers, so a renamed key must change in both places. An explicit null access
         * level is stored as a null name, while omitting the argument stores NONE.
         */
        fun newIntent(
            context: Context,
            groupUuid: String,
            eventUuid: String,
            groupsAccessLevel: RunningGroupsAccessLevel? = RunningGroupsAccessLevel.NONE,
            groupName: String,
            groupLogo: String?
        ): Intent {
            return Intent(context, RunningGroupsEventActivity::class.java).apply {
                this.putExtra("rg_group_uuid", groupUuid)
                this.putExtra("rg_event_uuid", eventUuid)
                this.putExtra("rg_access_level", groupsAccessLevel?.name)
                this.putExtra("rg_group_name", groupName)
                this.putExtra("rg_group_logo", groupLogo)
            }
        }
    }

    /**
     * A PublishSubject delivers an item only to observers subscribed at the moment onNext is
     * called and replays nothing. Posts therefore reach the view model only once init has
     * subscribed to the merged stream.
     */
    private val eventSubject: PublishSubject<RunningGroupsEventViewEvent> = PublishSubject.create()

    private fun initViewModel() {
        // Both uuids are required. If either extra is missing, the exception ends onCreate before
        // the view model is wired.
        val eventUuid = intent.getStringExtra("rg_event_uuid") ?: throw Exception("Event Uuid not existed")
        val groupUuid = intent.getStringExtra("rg_group_uuid") ?: throw Exception("Group Uuid not existed")
        // The merged stream emits OnResume on every ON_RESUME, so the event is fetched on first
        // display and again each time the user returns to the screen, for example from the edit
        // screen.
        viewModel.init(
            eventSubject.mergeWith(
                lifecycle().filter { it == Lifecycle.Event.ON_RESUME }
                    .map { RunningGroupsEventViewEvent.OnResume(groupUuid, eventUuid) }
            )
        )

        // Results are moved to the main thread because every handler touches views or starts
        // activities. An error is logged and ends this subscription, after which no further view
        // model events are handled.
        autoDisposable.add(viewModel.viewModelEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ processViewModelEvent(it) }, { Log.e(TAG, "Error in view model event subscription", it) }))
    }

    /**
     * Maps each view model event to one UI action. EditEvent uses !! on the group uuid, which
     * initViewModel has already checked is present.
     */
    private fun processViewModelEvent(viewEvent: RunningGroupsEventViewModelEvent) {
        when (viewEvent) {
            is RunningGroupsEventViewModelEvent.FetchedEventViewState -> setUpEventViewState(viewEvent.state)
            is RunningGroupsEventViewModelEvent.EventStatusUpdated -> updateNewState(viewEvent.updatedState)
            is RunningGroupsEventViewModelEvent.LeaveEventConfirmation -> showLeaveEventConfirmationDialog()
            is RunningGroupsEventViewModelEvent.EventStatusUpdateFailure -> showErrorDialog()
            is RunningGroupsEventViewModelEvent.FetchEventFailure -> showErrorDialog()
            is RunningGroupsEventViewModelEvent.PromptForNavigationApp -> openNavigationApp(viewEvent.address)
            is RunningGroupsEventViewModelEvent.DeleteEventSuccess -> finish()
            is RunningGroupsEventViewModelEvent.DeleteEventFailure -> handleDeleteEventFailure(viewEvent.errorType)
            is RunningGroupsEventViewModelEvent.CopyEmailAddressToClipboard ->
                CopyStringToClipboard(baseContext, viewEvent.email).showToast()
            is RunningGroupsEventViewModelEvent.HasAccessToAttendeeList -> openAttendeeList()
            is RunningGroupsEventViewModelEvent.OpenBottomSheet -> openBottomSheet(viewEvent.bundle)
            is RunningGroupsEventViewModelEvent.ShareEvent ->
                shareEventDetails(viewEvent.groupUuid, viewEvent.eventUuid, viewEvent.eventName)
            is RunningGroupsEventViewModelEvent.DeleteEvent -> showDialogForDeleteEvent()
            is RunningGroupsEventViewModelEvent.EditEvent -> openEditEventScreen(intent.getStringExtra("rg_group_uuid")!!, viewEvent.event)
        }
    }

    /**
     * The shared text has three lines: the title, a description containing the event name, and a
     * link carrying the group and event uuids. The chooser lets the user pick the receiving app.
     */
    private fun shareEventDetails(groupUuid: String, eventUuid: String, eventName: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        val title = getString(R.string.running_groups_event_share_title_text)
        val description = getString(R.string.running_groups_event_share_description_text, eventName)
        val deepLink = "https://deeplinks.example/deeplink?view=groups&groupuuid=$groupUuid&eventuuid=$eventUuid"

        val textToShare = "$title\n$description\n$deepLink"
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
        startActivity(Intent.createChooser(shareIntent, "Share Via"))
    }

    private fun openEditEventScreen(groupUUID: String, event: RunningGroupEvent) {
        startActivity(RunningGroupsEditEventActivity.newInstance(this, groupUUID, event))
    }

    /**
     * The single instance created in onCreate is reused, and its arguments are replaced with the
     * bundle from the view model before each show under the tag that onCreate looks up.
     */
    private fun openBottomSheet(bundle: Bundle?) {
        bottomSheet.arguments = bundle
        bottomSheet.show(supportFragmentManager, "BS_TAG")
    }

    /**
     * Both buttons post to the subject rather than deleting anything here. A deletion result comes
     * back as DeleteEventSuccess, which finishes the activity, or as DeleteEventFailure.
     */
    private fun showDialogForDeleteEvent() {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.running_groups_event_delete_dialog_title)
            .setMessage(R.string.running_groups_event_delete_dialog_message)
            .setPositiveButton(R.string.global_confirm) { _: DialogInterface, _: Int ->
                eventSubject.onNext(RunningGroupsEventViewEvent.DeleteEventConfirmButtonClicked)
            }
            .setNegativeButton(R.string.global_cancel) { _: DialogInterface, _: Int ->
                eventSubject.onNext(RunningGroupsEventViewEvent.DeleteEventCancelButtonClicked)
            }.show()
    }

    /**
     * Chooses the title and message together from the error type. SERVER uses the generic
     * running-groups error texts, and INTERNET uses the connection error texts.
     */
    private fun handleDeleteEventFailure(errors: DeleteEventErrors) {
        val title = when (errors) {
            DeleteEventErrors.SERVER -> getText(R.string.running_groups_error_dialog_title).toString()
            DeleteEventErrors.INTERNET -> getText(R.string.global_connectionErrorTitle).toString()
        }
        val message = when (errors) {
            DeleteEventErrors.SERVER -> getText(R.string.running_groups_error_dialog_message).toString()
            DeleteEventErrors.INTERNET -> getText(R.string.global_wirelessConnectionErrorMessage).toString()
        }
        RKAlertDialogBuilder(this@RunningGroupsEventActivity)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.global_ok) { di: DialogInterface, _: Int -> di.cancel() }
            .show()
    }

    /**
     * Runs for every FetchedEventViewState, which follows each resume, and rebinds the whole
     * screen from the state.
     */
    private fun setUpEventViewState(state: RunningGroupsEventViewState) {
        binding.toolbar.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        supportActionBar?.setTitle(getString(R.string.running_groups_event_details_text))
        binding.sectionHeader.setData(HeaderData(state.name))

        // All three photos are hidden first, so loadAttendeesPhotos reveals only as many as there
        // are URLs. Photos from an earlier bind therefore do not linger.
        hideAttendeesPhotos()
        if(state.attendeesNum > 0) {
            binding.rgBeFirstToJoinTxt.visibility = View.GONE
            binding.rgEventAttendeesLabel.visibility = View.VISIBLE
            binding.rgEventAttendeesLabel.text =
                getString(R.string.running_groups_event_attendees_number_text, state.attendeesNum)
            loadAttendeesPhotos(state.attendeesImgUrls)
        } else {
            binding.rgEventAttendeesLabel.visibility = View.GONE
            binding.rgBeFirstToJoinTxt.text = getString(R.string.running_groups_event_be_the_first_to_join)
            binding.rgBeFirstToJoinTxt.visibility = View.VISIBLE
        }

        autoDisposable.add(
            binding.rgEventAttendeesView.clicks()
                .map {
                    // A click reports whether the attendee label is visible, which is true only
                    // when the last bound state had attendeesNum > 0. The view model replies with
                    // HasAccessToAttendeeList to open the list.
                    binding.rgEventAttendeesLabel.visibility == View.VISIBLE
                }
                .subscribe(
                    { hasAccessToAttendeeList ->
                        eventSubject.onNext(
                            RunningGroupsEventViewEvent.AttendeeListClicked(hasAccessToAttendeeList))
                    },
                    { Log.e(TAG, "Error in attendee list click subscription", it) })
        )

        binding.rgEventDetailsHeader.text = getString(R.string.running_groups_event_details_text)
        binding.rgEventTimeText.text = getString(R.string.running_groups_event_time_label_text)
        binding.rgEventTimeFormatTxt.text = state.eventTime.getEventTimeString(this)
        binding.rgEventLocationFormatTxt.text = state.location.fullDisplayName()

        // Terrain and level are optional, so a null resource id yields a null string rather than a
        // lookup.
        val activityType = getString(state.activityTypeUiStringId)
        val terrainType = state.terrainUiStringId?.let { getString(it) }
        val levelType = state.levelUiStringId?.let { getString(it) }

        setActivityTypeTerrainLevelViewBindings(activityType, terrainType, levelType)

        // If the drawable cannot be resolved, the icon keeps whatever the layout set.
        getDrawable(state.activityTypeIconId)?.let {
            binding.rgEventActivityTypeIcon.setImageDrawable(it)
        }

        // A null email leaves the contact cell's visibility unchanged, while an empty string hides
        // the cell.
        state.email?.let { mail ->
            if (mail.isNotEmpty()) {
                binding.rgEventContactCell.visibility = View.VISIBLE
                binding.rgEventEmailTxt.text = state.email
                binding.rgEventContactLabelText.text = getString(R.string.running_groups_event_contact_label_text)
            } else {
                binding.rgEventContactCell.visibility = View.GONE
            }
        }
        binding.rgEventHostName.text = state.groupName
        binding.rgEventHostLabelText.text = getString(R.string.running_groups_event_host_label_text)
        binding.rgEventDescription.text = state.description
        binding.rgEventRsvpBtn.text = getString(R.string.running_groups_event_rsvp_button)
        binding.rgEventAttendingBtn.text = getString(R.string.running_groups_event_attending_button)
        binding.rgEventEventFull.text = getString(R.string.running_groups_event_full_text)
        // Chooses which one of the attending, full and RSVP views is visible.
        setButtonsVisibility(state.hasJoined, state.isFull)

        // The header and host logo fall back to bundled drawables when the URL is null or the load
        // fails.
        loadImage(state.headerImgUrl, binding.rgEventHeaderPhoto,
            R.drawable.running_walking_banner)
        loadImage(state.groupLogo, binding.rgEventHostLogo, R.drawable.ic_globe_grey)

        val contactCellClicks = Observable.merge(
            binding.rgEventContactCell.clicks(),
            binding.rgEventContactIcon.clicks(),
            binding.rgEventContactLabelText.clicks()
        )

        autoDisposable.add(
            contactCellClicks.subscribe(
                {
                    // The email is read from the text view at click time, so the value sent is
                    // whatever was last bound there.
                    eventSubject.onNext(
                        RunningGroupsEventViewEvent.ContactCellClicked(binding.rgEventEmailTxt.text.toString()))
                },
                { Log.e(TAG, "Error in contact cell click subscription", it) }
            )
        )

        val locationCellClicks = Observable.merge(
            binding.rgEventLocationCell.clicks(),
            binding.rgEventLocationFormatTxt.clicks(),
            binding.rgEventLocationIcon.clicks(),
            binding.rgEventLocationTxt.clicks()
        )

        autoDisposable.add(
            locationCellClicks.subscribe(
                {
                    // The geo URI is built at click time from the location's coordinate string.
                    // The view model may reply with PromptForNavigationApp to open it.
                    eventSubject.onNext(
                        RunningGroupsEventViewEvent.LocationCellClicked(
                            getEventAddressByLatLong(
                                state.location.searchByLatitudeAndLongitude())))
                }, { Log.e(TAG, "Error in location cell click subscription", it) })
        )

        // The filter drops clicks when either extra is missing, which is what makes the !! below
        // hold.
        autoDisposable.add(
            binding.rgEventRsvpBtn.clicks()
                .filter { intent.hasExtra("rg_event_uuid") && intent.hasExtra("rg_group_uuid") }
                .map { Pair(intent.getStringExtra("rg_group_uuid"), intent.getStringExtra("rg_event_uuid")) }
                .subscribe(
                    {
                        eventSubject.onNext(RunningGroupsEventViewEvent.RsvpButtonClicked(it.first!!, it.second!!))
                    },
                    { Log.e(TAG, "Error in RSVP button click subscription", it) }
                )
        )
        // The attending button posts the same RsvpButtonClicked as the RSVP button, so the
        // activity does not tell the two apart.
        autoDisposable.add(
            binding.rgEventAttendingBtn.clicks()
                .filter { intent.hasExtra("rg_event_uuid") && intent.hasExtra("rg_group_uuid") }
                .map { Pair(intent.getStringExtra("rg_group_uuid"), intent.getStringExtra("rg_event_uuid")) }
                .subscribe(
                    {
                        eventSubject.onNext(RunningGroupsEventViewEvent.RsvpButtonClicked(it.first!!, it.second!!))
                    },
                    { Log.e(TAG, "Error in attending button click subscription", it) }
                )
        )
    }

    /**
     * Builds a geo query URI. For a coordinate string "40.7,-74.0" the result is
     * geo:0,0?q=40.7,-74.0.
     */
    private fun getEventAddressByLatLong(latLong: String): Uri {
        return Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=$latLong"))
    }

    private fun setActivityTypeTerrainLevelViewBindings(
        activityType: String,
        terrainType: String?,
        levelType: String?) {

        // When neither terrain nor level is available, the activity type moves into the combined
        // field and its own text is hidden. Otherwise the combined field shows level and terrain
        // and the activity type keeps its own text.
        if (terrainType.isNullOrEmpty() && levelType.isNullOrEmpty()) {
            binding.rgEventActivityTypeTxt.visibility = View.GONE

            binding.rgEventActivityLevelAndTerrainTxt.text = activityType
        } else {
            binding.rgEventActivityTypeTxt.visibility = View.VISIBLE

            binding.rgEventActivityLevelAndTerrainTxt.text = getLevelTerrainStr(levelType, terrainType)
            binding.rgEventActivityTypeTxt.text = activityType
        }
    }

    /**
     * Only nulls are checked here, so an empty level or terrain still counts as present. For
     * example, level "Beginner" with null terrain returns "Beginner", and null level with terrain
     * "Trail" returns "Trail".
     */
    private fun getLevelTerrainStr(levelType: String?, terrainType: String?): String {
        return if(levelType != null && terrainType != null) {
            getString(R.string.running_groups_event_level_terrain, levelType, terrainType)
        } else if (levelType != null) {
            levelType
        } else {
            "" + (terrainType ?: "")
        }
    }

    /**
     * Glide shows the placeholder while loading, the error image on failure and the fallback image
     * when the URL is null. The request is tied to this activity's lifecycle.
     */
    private fun loadImage(imgUrl: String?, into: ImageView, fallbackImg: Int) {
        Glide.with(this)
            .load(imgUrl)
            .placeholder(fallbackImg)
            .error(fallbackImg)
            .fallback(fallbackImg)
            .into(into)
    }

    private fun hideAttendeesPhotos() {
        binding.rgEventAttendeePhoto1.visibility = View.GONE
        binding.rgEventAttendeePhoto2.visibility = View.GONE
        binding.rgEventAttendeePhoto3.visibility = View.GONE
    }

    /**
     * If no installed app can handle the URI, the request is dropped silently.
     */
    private fun openNavigationApp(navigationAddress: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = navigationAddress
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * On confirm, the leave request is posted only when both uuid extras are present. The dialog
     * is dismissed either way.
     */
    private fun showLeaveEventConfirmationDialog() {
        val dialog =
            RKAlertDialogBuilder(this)
                .setTitle(R.string.running_groups_event_leave_confirmation_title)
                .setMessage(R.string.running_groups_event_leave_confirmation_description)
                .setPositiveButton(R.string.global_confirm) { di: DialogInterface, _: Int ->
                    intent.getStringExtra("rg_event_uuid")?.let {  eventUuid ->
                        intent.getStringExtra("rg_group_uuid")?.let { groupUuid ->
                            eventSubject.onNext(RunningGroupsEventViewEvent.LeaveEventConfirmedClick(
                                groupUuid,
                                eventUuid))
                        }
                    }
                    di.dismiss()
                }
                .setNegativeButton(R.string.global_cancel) { di: DialogInterface, _: Int -> di.dismiss() }
                .create()
        dialog.show()
    }

    /**
     * At most three photos are shown, and further URLs are ignored. For example, five URLs reveal
     * photos 1 to 3. With an empty list, photo 1 gets the avatar image but stays hidden, because
     * hideAttendeesPhotos ran first.
     */
    private fun loadAttendeesPhotos(attendeesImgUrls: List<String>) {
        val hasAttendees = attendeesImgUrls.isNotEmpty()
        if (hasAttendees) {
            binding.rgEventAttendeePhoto1.visibility = View.VISIBLE
            loadImage(attendeesImgUrls[0], binding.rgEventAttendeePhoto1, R.drawable.ic_chat_avatar)
        } else {
            binding.rgEventAttendeePhoto1.setImageResource(R.drawable.ic_chat_avatar)
        }
        if(attendeesImgUrls.size > 1) {
            binding.rgEventAttendeePhoto2.visibility = View.VISIBLE
            loadImage(attendeesImgUrls[1], binding.rgEventAttendeePhoto2, R.drawable.ic_chat_avatar)
        }
        if(attendeesImgUrls.size > 2) {
            binding.rgEventAttendeePhoto3.visibility = View.VISIBLE
            loadImage(attendeesImgUrls[2], binding.rgEventAttendeePhoto3, R.drawable.ic_chat_avatar)
        }
    }

    /**
     * Exactly one of the three views is visible in every case. Joined shows attending, whether
     * full or not. Not joined and full shows the full label. Not joined and not full shows RSVP.
     */
    private fun setButtonsVisibility(hasJoined: Boolean, isFull: Boolean) {
        binding.rgEventAttendingBtn.visibility = if (hasJoined) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.rgEventEventFull.visibility = if (isFull && !hasJoined) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.rgEventRsvpBtn.visibility = if (!hasJoined && !isFull) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showErrorDialog() {
        RKAlertDialogBuilder(this@RunningGroupsEventActivity)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { di: DialogInterface, _: Int -> di.cancel() }
            .show()
    }

    /**
     * Applies a status change without rebinding the whole screen. It updates the buttons, records
     * a result for the caller and redraws the attendee section in the same way setUpEventViewState
     * does.
     */
    private fun updateNewState(newState: RunningGroupsEventViewState) {
        setButtonsVisibility(newState.hasJoined, newState.isFull)
        // The result is replaced on each update, so the caller receives the state from the last
        // change before this activity finishes.
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("rg_event_uuid", intent.getStringExtra("rg_event_uuid"))
                putExtra("eventJoined", newState.hasJoined)
            }
        )
        hideAttendeesPhotos()
        if (newState.attendeesNum > 0) {
            binding.rgBeFirstToJoinTxt.visibility = View.GONE
            binding.rgEventAttendeesLabel.visibility = View.VISIBLE
            binding.rgEventAttendeesLabel.text =
                getString(R.string.running_groups_event_attendees_number_text, newState.attendeesNum)
            loadAttendeesPhotos(newState.attendeesImgUrls)
        } else {
            binding.rgEventAttendeesLabel.visibility = View.GONE
            binding.rgBeFirstToJoinTxt.text = getString(R.string.running_groups_event_be_the_first_to_join)
            binding.rgBeFirstToJoinTxt.visibility = View.VISIBLE
        }
    }

    /**
     * The !! calls rely on initViewModel having already checked that both uuid extras exist.
     */
    private fun openAttendeeList() {
        startActivity(
            RunningGroupsEventAttendingListActivity.newInstance(
                intent.getStringExtra("rg_group_uuid")!!,
                intent.getStringExtra("rg_event_uuid")!!,
                this
            )
        )
    }
}
