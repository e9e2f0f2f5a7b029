/*
 * Shows the events of one running group and passes user actions to a view model through one shared
 * relay. onCreate inflates the layout, hands the relay to the view model and subscribes to its
 * replies on the main thread, then wires the join-group modal, and only after that sends OnCreate.
 * The adapter and the modal also write into that relay. Each reply from the view model either
 * fills the list, shows an error, opens the modal, opens event details or sets the result.
 * Subscriptions go into autoDisposable.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.RKTransitionIntentUtils
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRunningGroupEventListBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.group.RGJoinGroupModalBottomSheetFragment
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventItemState
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventsListEventsAdapter
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.header.HeaderData
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class RunningGroupsEventListActivity: BaseActivity() {
    private lateinit var binding: ActivityRunningGroupEventListBinding
    /**
     * A PublishRelay keeps no past values, so only subscribers attached before accept see an
     * event.
     */
    private val eventSubject = PublishRelay.create<RunningGroupEventListViewEvent>()
    private lateinit var joinGroupModal: RGJoinGroupModalBottomSheetFragment

    /**
     * Built on first access in initViewModel. ViewModelProvider reuses a stored instance across
     * configuration changes, so the factory and buildViewModel run only when none is stored.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object: ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always returns the list view model, which
                // matches the class requested below.
                return buildViewModel() as T
            }
        })[RunningGroupsEventListViewModel::class.java]
    }

    /**
     * Built with the relay at construction, so clicks on list items reach the same stream the view
     * model was given.
     */
    private val adapter = RunningGroupsEventsListEventsAdapter(eventSubject)

    private fun buildViewModel(): RunningGroupsEventListViewModel {
        // All three extras are required and !! throws if one is missing. newIntent always puts
        // them, with a missing access level stored as NONE.
        val groupUuidKey = intent.getStringExtra("groupUuidKey")!!
        val groupNameKey = intent.getStringExtra("groupNameKey")!!
        val groupsAccessLevelKey = intent.getStringExtra("accessLevelKey")!!

        return RunningGroupsEventListViewModel(
            groupUuidKey,
            groupNameKey,
            RunningGroupsFactory.getEventProvider(applicationContext),
            RunningGroupsAccessLevel.accessLevelFromName(groupsAccessLevelKey),
            RunningGroupsFactory.getGroupsManager(applicationContext),
            UserSettingsFactory.getInstance(applicationContext).getLong("userId").toString(),
            EventLoggerFactory.getEventLogger()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRunningGroupEventListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViewModel()
        setupUI()

        // Sent last, after the view model subscription and the modal wiring are in place.
        eventSubject.accept(RunningGroupEventListViewEvent.OnCreate)
    }

    private fun displayEvents(events: List<RunningGroupsEventItemState>) {
        // On an empty list the adapter keeps its previous items and only the visibility changes.
        if(events.isEmpty()) {
            binding.emptyEventsView.visibility = View.VISIBLE
            binding.scrollView.visibility = View.GONE
        } else {
            adapter.updateEventsState(events)
            binding.emptyEventsView.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
            // A new layout manager is set on every non-empty result.
            binding.eventsRecyclerView.layoutManager = LinearLayoutManager(this)
        }

        binding.eventsRecyclerView.adapter = adapter
    }

    private fun initViewModel() {
        viewModel.init(eventSubject)
        viewModel
            .events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ processViewModelEvent(it) }, { logE(this, "Error in view model event subscription", it) })
            .let { autoDisposable.add(it) }
    }

    private fun openEventDetailsScreen(groupUuid: String, eventUuid: String, accessLevel: RunningGroupsAccessLevel) {
        // Throws if the name extra is absent, while the logo may be null. The local intent below
        // shadows the activity's intent.
        val groupName = intent.getStringExtra("groupNameKey") ?: throw Exception("Group name not received")
        val groupLogoUrl = intent.getStringExtra("groupLogoKey")
        val intent = RunningGroupsEventActivity.newIntent(this@RunningGroupsEventListActivity,
            groupUuid,
            eventUuid,
            accessLevel,
            groupName,
            groupLogoUrl
        )
        // Flags are set on the intent before startActivity, so they apply to this launch.
        RKTransitionIntentUtils.setUsesSlideTransitionFlags(intent)
        startActivity(intent)
    }

    private fun processViewModelEvent(event: RunningGroupEventListViewModelEvent) {
        when(event) {
            is RunningGroupEventListViewModelEvent.OnFetchEventsError -> showErrorDialog()
            is RunningGroupEventListViewModelEvent.OnFetchEventsSuccess -> displayEvents(event.events)
            is RunningGroupEventListViewModelEvent.OpenEventDetailsScreen -> openEventDetailsScreen(event.groupUuid, event.eventUuid, event.groupsAccessLevel)
            is RunningGroupEventListViewModelEvent.ShowJoinGroupDialog -> showJoinGroupDialog()
            is RunningGroupEventListViewModelEvent.JoinGroupSuccess -> sendResult()
        }
    }

    private fun sendResult() {
        // RESULT_OK is set only after a successful join. The caller receives it when this activity
        // finishes.
        setResult(RESULT_OK)
    }

    private fun setupUI() {
        binding.eventsSectionHeader.setData(HeaderData(title = getString(R.string.rg_events)))

        // A new modal is created on each onCreate and reused for every showJoinGroupDialog.
        joinGroupModal = RGJoinGroupModalBottomSheetFragment()

        // Only JoinButtonClicked is forwarded to the relay and all other modal events are ignored.
        joinGroupModal.eventsObservable
            .subscribe {
                if(it == RGJoinGroupModalBottomSheetFragment.JoinGroupModalEvents.JoinButtonClicked) {
                    eventSubject.accept(RunningGroupEventListViewEvent.JoinButtonClickedFromModal)
                }
            }.let { autoDisposable.add(it) }
    }

    private fun showErrorDialog() {
        // Hides the list the same way as an empty result, so a failed fetch leaves the empty view
        // showing behind the dialog.
        binding.emptyEventsView.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE

        RKAlertDialogBuilder(this).apply {
            setMessage(R.string.running_groups_error_dialog_message)
            setTitle(R.string.running_groups_error_dialog_title)
            // OK only cancels the dialog and triggers no retry.
            setPositiveButton(R.string.global_ok) { dialog: DialogInterface,_: Int -> dialog.cancel() }
            show()
        }
    }

    private fun showJoinGroupDialog() {
        // Shows the single modal instance built in setupUI under a fixed tag.
        joinGroupModal.show(supportFragmentManager, "MODAL_TAG")
    }

    companion object {
        /**
         * The extra keys here must match those read in buildViewModel and openEventDetailsScreen.
         * groupLogoKey may be null and is stored as is.
         */
        fun newIntent(context: Context, groupUuid: String, groupName: String, groupLogoKey: String?, accessLevel: RunningGroupsAccessLevel?) =
            Intent(context, RunningGroupsEventListActivity::class.java).apply {
                this.putExtra("groupUuidKey", groupUuid)
                this.putExtra("groupNameKey", groupName)
                this.putExtra("groupLogoKey", groupLogoKey)
                // No level is the same as NONE (see accessLevelFromName).
                this.putExtra("accessLevelKey", (accessLevel ?: RunningGroupsAccessLevel.NONE).name)
            }
    }
}
