/*
 * Shows a paged list of one running group's announcements and routes user actions on it. newIntent
 * stores the group and access data as intent extras, and the other methods read them back as
 * needed. The adapter, dialogs and activity push AnnouncementsViewEvent values into eventSubject,
 * which the view model receives in setupUI. The view model answers through viewModel.events, and
 * processViewModelEvent handles those on the main thread by refreshing the list, showing errors or
 * starting other screens. onCreate must build the adapter before setupUI, because setupUI
 * registers listeners on it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.like.service.LikeFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupsAnnouncementsBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementGalleryViewActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.other.InAppBrowser
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch

class RunningGroupsAnnouncementsActivity : BaseActivity() {

    private lateinit var binding: ActivityRunningGroupsAnnouncementsBinding

    /**
     * Guards MarkAsViewed so it is sent at most once per activity instance; it is not saved in the
     * Bundle, so a recreated activity may send it again.
     */
    private var markedAsViewed = false

    /**
     * Shared channel from the adapter, dialogs and this activity to the view model. A PublishRelay
     * only delivers to current subscribers, so the view model must receive it before events are
     * pushed.
     */
    private val eventSubject = PublishRelay.create<AnnouncementsViewEvent>()
    /**
     * The factory runs only when viewModelStore has no AnnouncementsViewModel yet, so the instance
     * and its access level survive configuration changes.
     */
    private val viewModel: AnnouncementsViewModel by ViewModelLazy(
        AnnouncementsViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                /**
                 * The cast is unchecked because the factory ignores modelClass and always builds
                 * an AnnouncementsViewModel.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return AnnouncementsViewModel(
                        RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra(ACCESS_LEVEL_EXTRA)),
                        EventLoggerFactory.getEventLogger(),
                        RunningGroupsFactory.getGroupsManager(applicationContext),
                        RunningGroupsFactory.getRGAnnouncementDataSource(applicationContext),
                        LikeFactory.getLikeRepository(applicationContext),
                        UserSettingsFactory.getInstance(applicationContext)
                    ) as T
                }
            }
        }
    )

    /**
     * Opens the URL in the in-app browser with a left-slide transition instead of the default
     * activity animation.
     */
    private fun launchWebView(url: String) {
        InAppBrowser.launch(this, url)
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_left
        )
    }

    private fun displayConnectionError() {
        Toast.makeText(
            applicationContext,
            R.string.global_connectionErrorMessage,
            Toast.LENGTH_LONG
        )
            .show()
    }

    private fun showErrorDialog() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }

    private fun showJoinRunningGroupDialog() {
        // Throws NullPointerException if the intent lacks the group UUID.
        val groupUuid = intent.getStringExtra(GROUP_UUID_EXTRA)!!
        RKAlertDialogBuilder(this)
            .setMessage(
                R.string.post_page_not_joined_in_running_group_dialog_message
            )
            .setTitle(R.string.post_page_not_joined_in_running_group_dialog_title)
            .setPositiveButton(R.string.global_button_option_join) { dialog, _ ->
                eventSubject.accept(AnnouncementsViewEvent.JoinRunningGroup(groupUuid))
                // The join request is pushed before dismissing; the outcome returns later as a
                // view model event, such as OnJoinGroupFailure.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.global_button_option_not_now) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Successful like, unlike and delete events reload the list through adapter.refresh() rather
     * than editing single items. Failed likes show a toast, and other failures show the OK-only
     * error dialog.
     */
    private fun processViewModelEvent(event: AnnouncementsViewModelEvent) {
        when (event) {
            is AnnouncementsViewModelEvent.OnUserNotAuthorizedToInteract -> {
                showJoinRunningGroupDialog()
            }

            is AnnouncementsViewModelEvent.OnAnnouncementDeleteSuccess -> {
                adapter.refresh()
            }

            is AnnouncementsViewModelEvent.OnAnnouncementDeleteError -> {
                showErrorDialog()
            }

            is AnnouncementsViewModelEvent.OnAnnouncementLikeSuccess,
            AnnouncementsViewModelEvent.OnAnnouncementUnlikeSuccess
                -> {
                adapter.refresh()
            }

            is AnnouncementsViewModelEvent.OnAnnouncementLikeError,
            AnnouncementsViewModelEvent.OnAnnouncementUnlikeError
                -> {
                displayConnectionError()
            }

            is AnnouncementsViewModelEvent.LaunchWebView -> {
                launchWebView(event.url)
            }

            is AnnouncementsViewModelEvent.OnJoinGroupFailure -> {
                showErrorDialog()
            }

            is AnnouncementsViewModelEvent.OpenAnnouncementPostPage -> {
                openAnnouncementPostPage(event.announcementPostInfo)
            }

            is AnnouncementsViewModelEvent.OpenGalleryView -> {
                // Null entries are dropped before the list is copied into the ArrayList that the
                // gallery intent needs.
                openGalleryView(event.urls.filterNotNull(), event.url)
            }
        }
    }

    private fun openAnnouncementPostPage(announcementPostInfo: AnnouncementPostInfo) {
        val accessLevel = intent.getStringExtra(ACCESS_LEVEL_EXTRA)
        // The UUID and name are required here; the access level is passed on even when the extra
        // is absent.
        val groupUuid = intent.getStringExtra(GROUP_UUID_EXTRA)!!
        val groupName = intent.getStringExtra(GROUP_NAME_EXTRA)!!

        startActivity(
            AnnouncementPostPageActivity.newIntent(
                this,
                groupUuid,
                groupName,
                announcementPostInfo,
                RunningGroupsAccessLevel.accessLevelFromName(accessLevel)
            )
        )
    }

    private fun openCreateAnnouncementPage() {
        // A missing UUID or name throws and stops the create flow.
        val groupUuid = intent.getStringExtra(GROUP_UUID_EXTRA) ?: throw Exception("group uui is null")
        val groupName = intent.getStringExtra(GROUP_NAME_EXTRA) ?: throw Exception("group name is null")

        startActivity(
            RunningGroupsCreateAnnouncementActivity.newIntent(
                this,
                groupUuid,
                groupName
            )
        )
    }

    private fun openGalleryView(urls: List<String>, url: String) {
        startActivity(AnnouncementGalleryViewActivity.newIntent(this, url, ArrayList(urls)))
    }

    /**
     * Assigned only in setupRecyclerView; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: AnnouncementsAdapter

    private fun setupRecyclerView() {
        val groupName = intent.getStringExtra(GROUP_NAME_EXTRA) ?: throw Exception("group name is null")
        // The logo is optional and falls back to an empty string, while a missing name or access
        // level throws.
        val groupLogo = intent.getStringExtra(GROUP_LOGO_EXTRA) ?: ""
        val accessLevel = intent.getStringExtra(ACCESS_LEVEL_EXTRA) ?: throw Exception("access level is null")
        // The current user's ID is read from the "userId" setting and given to the adapter with
        // the group data.
        val userId = UserSettingsFactory.getInstance(applicationContext).getLong("userId")

        adapter = AnnouncementsAdapter(
            this,
            eventSubject,
            groupName,
            groupLogo,
            accessLevel,
            userId
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupUI() {
        // Hands the relay to the view model before the first event below is pushed.
        viewModel.init(eventSubject)

        eventSubject.accept(
            AnnouncementsViewEvent.UpdateGroupUuidAndName(
                intent.getStringExtra(GROUP_UUID_EXTRA)!!,
                intent.getStringExtra(GROUP_NAME_EXTRA)!!
            )
        )

        // submitData is a suspend function, so each PagingData emission is submitted inside
        // lifecycleScope, which is cancelled when the activity is destroyed.
        viewModel.fetchAnnouncements().observe(this) { pagingData ->
            lifecycleScope.launch {
                adapter.submitData(pagingData)
            }
        }

        // Marks the announcements as viewed once, after the first load that has items
        adapter.addLoadStateListener { loadStates ->
            when (loadStates.refresh) {
                is LoadState.NotLoading -> {
                    // For example, if the first refresh returns 0 items nothing is marked. A later
                    // refresh, such as from onResume, that returns 3 items sends MarkAsViewed and
                    // sets the flag.
                    if (adapter.itemCount > 0 && !markedAsViewed) {
                        eventSubject.accept(AnnouncementsViewEvent.MarkAsViewed)
                        markedAsViewed = true
                    }
                }

                is LoadState.Error -> {
                    // Load errors are only logged; the user gets no message from this listener.
                    LogUtil.e(TAG, "setupUI: ", (loadStates.refresh as LoadState.Error).error)
                }

                is LoadState.Loading -> {}
                else -> {}
            }
        }

        // Keeps the newest content visible: when rows are inserted at position 0, for example
        // after returning from the create page, the list scrolls back to the top.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0)
                    binding.recyclerView.scrollToPosition(0)
            }
        })
    }

    private fun isAdminManager(): Boolean {
        // Only ADMIN and MANAGER count; any other parsed level returns false.
        val accessLevel = RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra(ACCESS_LEVEL_EXTRA))
        return accessLevel == RunningGroupsAccessLevel.ADMIN || accessLevel == RunningGroupsAccessLevel.MANAGER
    }

    private fun isUserUnlisted(): Boolean {
        // When no "profilePrivacy" value is stored, PRIVATE is assumed, so only a stored UNLISTED
        // value returns true.
        val setting = UserSettingsFactory.getInstance(this).getString("profilePrivacy", AccountPrivacyLevel.PRIVATE.toString())
        return AccountPrivacyLevel.fromServerValue(setting) == AccountPrivacyLevel.UNLISTED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRunningGroupsAnnouncementsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The binding must exist before setupRecyclerView uses binding.recyclerView, and the
        // adapter before setupUI.
        setupRecyclerView()
        setupUI()

        // Results are observed on the main thread because they touch views and start activities.
        // In RxJava an error ends the stream, so after the logged error no further view model
        // events arrive.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )

        // Sent last, after the view model and the events subscription are both in place.
        eventSubject.accept(AnnouncementsViewEvent.OnPageViewed)
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume after onCreate. Returning from the post page, create
        // page or gallery reloads the list, so edits made there appear.
        adapter.refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val canMembersPost = intent.getBooleanExtra(CAN_MEMBERS_POST_EXTRA, false)
        // For example, a member with canMembersPost set to true sees the create item, but an admin
        // whose profile is UNLISTED does not.
        if ((isAdminManager() || canMembersPost) && !isUserUnlisted()) {
            menuInflater.inflate(R.menu.running_groups_announcements_menu, menu)
        }
        // Returns true even when nothing was inflated, which leaves an empty menu.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.createAnnouncement) {
            openCreateAnnouncementPage()
        }

        // The super call runs for every item, including createAnnouncement after it is handled.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG = RunningGroupsAnnouncementsActivity::class.simpleName

        private const val ACCESS_LEVEL_EXTRA = "accessLevel"
        private const val GROUP_UUID_EXTRA = "groupUuid"
        private const val GROUP_NAME_EXTRA = "groupName"
        private const val GROUP_LOGO_EXTRA = "groupLogo"
        private const val CAN_MEMBERS_POST_EXTRA = "canMembersPost"

        /**
         * The access level is stored by its enum name, which accessLevelFromName parses back. The
         * logo may be null, which setupRecyclerView tolerates, but the UUID and name are required
         * later.
         */
        fun newIntent(
            context: Context,
            groupUuid: String,
            groupName: String,
            groupLogo: String?,
            userAccessLevel: RunningGroupsAccessLevel,
            canMembersPost: Boolean
        ): Intent {
            return Intent(context, RunningGroupsAnnouncementsActivity::class.java).apply {
                putExtra(GROUP_UUID_EXTRA, groupUuid)
                putExtra(GROUP_NAME_EXTRA, groupName)
                putExtra(GROUP_LOGO_EXTRA, groupLogo)
                putExtra(ACCESS_LEVEL_EXTRA, userAccessLevel.name)
                putExtra(CAN_MEMBERS_POST_EXTRA, canMembersPost)
            }
        }
    }

}
