/*
 * Runs the screen where a user writes an announcement for a running group, made of a headline, a
 * description, photos and links. Typing, clicks, photo picks, link changes and back presses are
 * each pushed as a CreateAnnouncementViewEvent into one PublishSubject. That subject is merged
 * with a per-resume event and handed to CreateAnnouncementViewModel. The view model answers with
 * events, observed on the main thread, that enable or disable sending, open modals and dialogs, or
 * close the screen. Every subscription is added to autoDisposable, and onCreate wires the view
 * model before the views that feed it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsCreateAnnouncementBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPhotoSelector
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPhotosAdapter
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostItemSpacingDecoration
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxbinding2.view.clicks
import androidx.lifecycle.Lifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RunningGroupsCreateAnnouncementActivity : BaseActivity() {
    companion object {
        /**
         * Used as the log tag when the view model event stream fails.
         */
        val TAG: String = RunningGroupsCreateAnnouncementActivity::class.java.simpleName
        /**
         * Builds the launch intent with the two extras that initVM reads and requires; launching
         * without them makes onCreate throw.
         */
        fun newIntent(context: Context, groupUuid: String, groupName: String): Intent {
            return Intent(context, RunningGroupsCreateAnnouncementActivity::class.java).apply {
                putExtra("groupUuid", groupUuid)
                putExtra("groupName", groupName)
            }
        }
    }

    private lateinit var binding: ActivityRunningGroupsCreateAnnouncementBinding

    /**
     * Lazily built on first access in initVM. The factory ignores modelClass and always returns a
     * CreateAnnouncementViewModel, hence the unchecked cast.
     */
    private val viewModel: CreateAnnouncementViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The groups manager and the content resolver writer both feed the image uploader,
                // while the announcement data source is built from the application context.
                val groupsManager = RunningGroupsFactory.getGroupsManager(this@RunningGroupsCreateAnnouncementActivity)
                val fileWriter = ContentResolverFileWriter(this@RunningGroupsCreateAnnouncementActivity)
                val eventLogger = EventLoggerFactory.getEventLogger()
                val imageUploader = RGImageUploader(groupsManager, fileWriter)
                val announcementDataSource = RunningGroupsFactory.getRGAnnouncementDataSource(applicationContext)
                return CreateAnnouncementViewModel(eventLogger, imageUploader, announcementDataSource) as T
            }
        }
    }
    /**
     * Assigned in setupPhotoSelectionHelper, after setupRecyclerView has already subscribed to
     * adapter clicks that use it; this only works because clicks arrive after onCreate finishes.
     */
    private lateinit var photosSelector: AnnouncementPhotoSelector
    private lateinit var photosAdapter: AnnouncementPhotosAdapter
    /**
     * One fragment instance is kept for the screen's life and reused by showLinksModal, which
     * replaces its arguments before each show.
     */
    private lateinit var linksModal: RGAnnouncementLinkBottomSheetFragment
    /**
     * The single channel for all view events; as a PublishSubject it replays nothing, so an event
     * emitted before the view model subscribes is lost.
     */
    private val eventSubject = PublishSubject.create<CreateAnnouncementViewEvent>()

    private fun initVM() {
        // Missing extras throw here, inside onCreate, so the screen cannot open without both
        // values.
        val groupUuid = intent.getStringExtra("groupUuid") ?: throw Exception("group Uuid is null")
        val groupName = intent.getStringExtra("groupName") ?: throw Exception("group name is null")
        // Each ON_RESUME from lifecycle() becomes an OnResume carrying the group identifiers, so
        // the view model receives them again on every return to the screen.
        val events = eventSubject.mergeWith(
            lifecycle().filter { it == Lifecycle.Event.ON_RESUME }.map {
                CreateAnnouncementViewEvent.OnResume(
                    groupUuid, groupName
                )
            }
        )
        viewModel.init(events)
        // Switched to the main thread because every handler below touches views or finishes the
        // activity.
        viewModel.viewModelEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                when (it) {
                    is CreateAnnouncementViewModelEvent.CreateAnnouncementFailure -> {
                        handleError()
                    }
                    is CreateAnnouncementViewModelEvent.CreateAnnouncementSuccess -> {
                        handleSuccess()
                    }
                    is CreateAnnouncementViewModelEvent.StateValidated -> {
                        // newMax becomes the description's length limit in
                        // checkStateValidationResult.
                        checkStateValidationResult(it.result, it.newMax)
                    }
                    is CreateAnnouncementViewModelEvent.OpenLinksModal -> {
                        showLinksModal(it.remainingCharactersCount)
                    }
                    is CreateAnnouncementViewModelEvent.HandleProgressLossDialog -> {
                        handleProgressLossDialog(it.shouldShowDialog)
                    }
                    is CreateAnnouncementViewModelEvent.UploadPhotosFailure -> {
                        handleError()
                    }
                }
            },
            {
                // In RxJava an error ends the stream, so after this log no further view model
                // events reach the screen.
                Log.e(TAG, "Error observing view model events", it)
            }
        ).let { autoDisposable.add(it) }
    }

    /**
     * Enabled from the start so system back never closes the screen directly; the view model
     * replies with HandleProgressLossDialog to choose between confirming and finishing.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            eventSubject.onNext(CreateAnnouncementViewEvent.OnBackPressed)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupsCreateAnnouncementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initVM()
        setupRecyclerView()
        setupUI()
        setupLinkModal()
        setupPhotoSelectionHelper()
    }

    private fun setupLinkModal() {
        linksModal = RGAnnouncementLinkBottomSheetFragment()
        // The modal is not opened here; the view model replies with OpenLinksModal carrying the
        // remaining character count.
        binding.linkIcon.clicks().subscribe { eventSubject.onNext(CreateAnnouncementViewEvent.LinkButtonClicked) }
            .let { autoDisposable.add(it) }
        // Only AddLinkCtaClicked has an effect; any other modal event is ignored.
        linksModal.eventsObservable.subscribe {
            when (it) {
                is RGAnnouncementLinkBottomSheetFragment.AnnouncementLinkModalEvents.AddLinkCtaClicked -> {
                    addLinkUI(it.link)
                }
                else -> {
                    // noop
                }
            }
        }.let { autoDisposable.add(it) }
    }

    private fun setupPhotoSelectionHelper() {
        photosSelector = AnnouncementPhotoSelector(this, PermissionsManager.newInstance(this))
        photosSelector.eventsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is AnnouncementPhotoSelector.HelperEvents.ImageSelected -> {
                        // The adapter and the view model both receive the same selected list.
                        photosAdapter.updatePhotos(it.photos)
                        eventSubject.onNext(CreateAnnouncementViewEvent.PhotosAdded(it.photos))
                    }
                    is AnnouncementPhotoSelector.HelperEvents.ShowPermissionSettingDialog -> {
                        showPermissionDialog()
                    }
                    else -> {
                        //no-op
                    }
                }
            }
            .let { autoDisposable.add(it) }
    }

    private fun setupRecyclerView() {
        // Starts empty and is filled only by the photo selector's ImageSelected events.
        photosAdapter = AnnouncementPhotosAdapter(this, mutableListOf())
        val decoration = AnnouncementPostItemSpacingDecoration()
        binding.photoRecyclerView.addItemDecoration(decoration)
        binding.photoRecyclerView.adapter = photosAdapter
        photosAdapter.eventsObservable
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                when (it) {
                    is AnnouncementPhotosAdapter.AnnouncementPhotoAdapterEvents.ImageClicked -> {
                        photosSelector.openGallery()
                    }
                    is AnnouncementPhotosAdapter.AnnouncementPhotoAdapterEvents.ImageRemoved -> {
                        // Removal is reported to the view model so its state and validation follow
                        // the carousel.
                        eventSubject.onNext(CreateAnnouncementViewEvent.PhotoRemoved(it.image))
                    }
                }
            }
            .let { autoDisposable.add(it) }
    }

    private fun setupUI() {
        binding.headline.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Sends the new text before InputChanged, so validation triggered by InputChanged sees
            // the updated headline.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                eventSubject.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated(s.toString()))
                eventSubject.onNext(CreateAnnouncementViewEvent.InputChanged)
            }
        })
        binding.description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Same order as the headline: value first, then InputChanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                eventSubject.onNext(CreateAnnouncementViewEvent.OnDescriptionUpdated(s.toString()))
                eventSubject.onNext(CreateAnnouncementViewEvent.InputChanged)
            }
        })
        binding.sendButton.clicks().subscribe {
            // Disabled at once to block repeat taps while sending. It is turned back on by
            // handleError or by a later validation result, while success closes the screen.
            binding.sendButton.isEnabled = false
            photosAdapter.startProgress()
            eventSubject.onNext(CreateAnnouncementViewEvent.SendClicked)
        }.let { autoDisposable.add(it) }

        // A tap anywhere in the description container focuses the field and raises the keyboard.
        binding.descriptionLayout.clicks().subscribe {
            binding.description.apply {
                requestFocus()
                showKeyboard(this)
            }
        }.let { autoDisposable.add(it) }
        // The same number picks the plural form and fills the format argument. This text is set
        // once, while checkStateValidationResult changes only its visibility.
        binding.descriptionSubtitle.text = resources.getQuantityString(
            R.plurals.announcement_description_character_limit,
            421,
            421
        )
        binding.photoIcon.clicks().subscribe {
            photosSelector.openGallery()
        }.let { autoDisposable.add(it) }

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        callbackActivity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        addAccessibilityIDs()
    }

    private fun addLinkUI(link: String) {
        val uri = Uri.parse(link)

        val host = uri.host ?: link

        val displayLink = if (host.startsWith("www.").not()) {
            "www.$host"
        } else {
            host
        }

        val layoutInflater = LayoutInflater.from(this)
        val linkView = layoutInflater.inflate(
            R.layout.create_announcement_link_view,
            binding.linksLayout,
            false
        )
        val linkText = linkView.findViewById<TextView>(R.id.link_text)
        val closeIcon = linkView.findViewById<ImageView>(R.id.close_icon)
        linkText.text = displayLink

        binding.linksLayout.addView(linkView)
        // The view model gets the raw link string, not the shortened display form.
        eventSubject.onNext(CreateAnnouncementViewEvent.LinkAdded(link))

        // Each added link owns its own view and close handler, so removing one of two identical
        // links removes only that row, reporting the same raw string.
        closeIcon.setOnClickListener {
            binding.linksLayout.removeView(linkView)
            eventSubject.onNext(CreateAnnouncementViewEvent.LinkRemoved(link))
        }
    }

    private fun handleSuccess() {
        photosAdapter.stopProgress()
        // Marks the result as OK for the caller before closing.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleError() {
        // Send is re-enabled and progress stopped so the user can retry after dismissing the
        // error.
        binding.sendButton.isEnabled = true
        photosAdapter.stopProgress()
        showErrorDialog()
    }

    private fun handleProgressLossDialog(shouldShowDialog: Boolean) {
        if (shouldShowDialog) {
            showProgressLossDialog()
        } else {
            finish()
        }
    }

    private fun checkStateValidationResult(state: ViewStateValidation, maxLength: Int) {
        // The filter is replaced on every validation with the latest maximum. LengthFilter limits
        // only new edits and does not trim text already entered.
        binding.description.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        binding.sendButton.isEnabled = state.isValid
        // Each subtitle shows when its field is invalid, or valid but at its character limit.
        binding.headlineSubtitle.visibility =
            if (state.headline is StateValidationResult.Invalid || (state.headline is StateValidationResult.Valid && state.headline.maxCharReached)) View.VISIBLE else View.GONE
        binding.descriptionSubtitle.visibility =
            if (state.description is StateValidationResult.Invalid || (state.description is StateValidationResult.Valid && state.description.maxCharReached)) View.VISIBLE else View.GONE
    }

    private fun showLinksModal(remainingCharactersCount: Int) {
        // Arguments are rebuilt on each open so the modal gets the count from the latest
        // OpenLinksModal event.
        val args = Bundle().apply {
            putInt("remainingCharactersCount", remainingCharactersCount)
        }
        linksModal.arguments = args
        linksModal.show(supportFragmentManager, "LINKS_MODAL_TAG")
    }

    /**
     * Does nothing when the view has no insets controller.
     */
    private fun showKeyboard(view: View) =
        ViewCompat.getWindowInsetsController(view)?.show(WindowInsetsCompat.Type.ime())

    private fun showPermissionDialog() {
        PermissionRequestDialogFragment.newInstance(
            this,
            getString(R.string.permissions_dialogStorageTitle),
            getString(R.string.permissions_dialogStorageMessage)
        ).show(supportFragmentManager, "PermissionDialog")
    }

    private fun showErrorDialog() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialog: DialogInterface, _: Int -> dialog.cancel() }
            .show()
    }

    private fun showProgressLossDialog() {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.confirm_cancellation)
            .setMessage(R.string.confirm_cancellation_text)
            .setPositiveButton(R.string.global_confirm) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
                finish()
            }
            .setNegativeButton(R.string.global_cancel) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
            }
            .show()
    }

    private fun addAccessibilityIDs() {
        // "Carousel" identifies the photo list, and the other two identify the toolbar icons.
        binding.photoIcon.setAccessibilityId("Photo Selection Icon")
        binding.linkIcon.setAccessibilityId("Link Icon")
        binding.photoRecyclerView.setAccessibilityId("Carousel")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through the back dispatcher, so it meets the same
        // progress-loss check as system back.
        return if (item.itemId == android.R.id.home) {
            callbackActivity.onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result so the selector can pick up gallery selections and emit
        // ImageSelected.
        photosSelector.onActivityResult(requestCode, resultCode, data)
    }
}
