/*
 * Shows a running group's members in a RecyclerView and drives it through an RxJava event loop
 * with a view model. Taps in the adapter, bottom sheet actions, dialog buttons and each resume are
 * pushed into one PublishSubject that the view model consumes. The view model's replies are
 * observed on the main thread, and processEvent routes them to list loading, profile navigation,
 * the bottom sheet or dialogs. The launching intent must carry "groupUuid" and "groupName" extras,
 * as built by newInstance, or the non-null assertions throw.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.get
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.ui.MeProfileActivity
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class RunningGroupsMembersListActivity: BaseActivity() {
    private lateinit var binding: GenericRecyclerViewToolbarBinding
    private lateinit var bottomSheet: RGMemberListBottomSheetFragment

    private val eventPublishSubject = PublishSubject.create<RunningGroupsMembersListViewEvent>()
    /**
     * This is the same subject as eventPublishSubject under a second name, so adapter events and
     * dialog or bottom sheet events reach the view model through one stream.
     */
    private val events: PublishSubject<RunningGroupsMembersListViewEvent> = eventPublishSubject

    /**
     * The builder block merges view events with ON_RESUME lifecycle events, each mapped to
     * OnResume carrying the group uuid from the intent; the view model is first touched in
     * onCreate when its events are subscribed.
     */
    private val viewModel: RunningGroupsMembersListViewModel by viewModelBuilder {
        // View events plus an OnResume event each time the activity resumes
        val viewEvents = events.mergeWith(lifecycle().filter { it == Lifecycle.Event.ON_RESUME }
                .map { RunningGroupsMembersListViewEvent.OnResume(intent.getStringExtra("groupUuid")!!) })

        RunningGroupsMembersListViewModel(RunningGroupsFactory.getGroupsProvider(applicationContext), RunningGroupsFactory.getGroupsManager(applicationContext),
                                          UserSettingsFactory.getInstance(applicationContext), EventLoggerFactory.getEventLogger(),
                                          viewEvents)
    }

    private val disposables = CompositeDisposable()

    /**
     * A new adapter and layout manager are created on every MembersListRetrieved, replacing the
     * displayed list rather than updating it in place; admins and managers arrive as a list
     * separate from members.
     */
    private fun loadMembersList(adminManagers: List<RunningGroupsMembersListMember>, members: List<RunningGroupsMembersListMember>, units: Distance.DistanceUnits)
    {
        val adapter = RunningGroupsMembersListAdapter(adminManagers,members, units, resources, events)
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerView.adapter = adapter
    }

    private fun openBottomSheet(bundle: Bundle)
    {
        // One fragment instance, created in onCreate, is reused for every open; its arguments are
        // replaced each time before showing.
        bottomSheet.arguments = bundle
        bottomSheet.show(supportFragmentManager, "MembersListBS")
    }

    private fun openMyUserProfile()
    {
        startActivity(Intent(applicationContext, MeProfileActivity::class.java))
    }

    private fun openUserProfile(userId:Long)
    {
        FriendsModule.launchFriendProfileScreen(this, userId)
    }

    private fun processEvent(event: RunningGroupsMembersListViewModelEvent)
    {
        when(event)
        {
            is RunningGroupsMembersListViewModelEvent.MembersListRetrieved -> loadMembersList(event.adminManagers, event.members, event.distanceUnits)

            is RunningGroupsMembersListViewModelEvent.OpenUserProfile -> openUserProfile(event.userId)

            is RunningGroupsMembersListViewModelEvent.OpenMyUserProfile -> openMyUserProfile()

            is RunningGroupsMembersListViewModelEvent.OpenBottomSheet -> openBottomSheet(event.bundle)

            is RunningGroupsMembersListViewModelEvent.ShowBlockUserDialog -> showDialogForBlockUser(event.userId)

            RunningGroupsMembersListViewModelEvent.BlockUserFailure -> showErrorDialog()
        }
    }

    /**
     * Both buttons report back with the group uuid and name from the intent, but only the confirm
     * event carries the userId.
     */
    private fun showDialogForBlockUser(userId: Int)
    {
        val groupUuid = intent.getStringExtra("groupUuid")!!
        val groupName = intent.getStringExtra("groupName")!!

        RKAlertDialogBuilder(this)
                .setTitle(R.string.block_user)
                .setMessage(R.string.rg_block_user_dialog_text)
                .setPositiveButton(R.string.global_confirm) { _, _ -> eventPublishSubject.onNext(RunningGroupsMembersListViewEvent.BlockUserConfirmed(groupUuid, groupName, userId)) }
                .setNegativeButton(R.string.global_cancel) { _, _ -> eventPublishSubject.onNext(RunningGroupsMembersListViewEvent.BlockUserCancelled(groupUuid, groupName)) }
                .show()
    }

    /**
     * The OK button only cancels the dialog and sends no event to the view model.
     */
    private fun showErrorDialog()
    {
        RKAlertDialogBuilder(this)
                .setMessage(R.string.running_groups_error_dialog_message)
                .setTitle(R.string.running_groups_error_dialog_title)
                .setPositiveButton(R.string.global_ok) { di, _ -> di.cancel() }
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The bottom sheet is given the subject so its actions join the same stream the view model
        // reads.
        bottomSheet = RGMemberListBottomSheetFragment(eventPublishSubject)

        // observeOn moves handling to the main thread because processEvent touches views; an error
        // is logged, and in RxJava it also ends this subscription, so later view model events are
        // not processed.
        disposables.add(viewModel.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processEvent(it) }, { LogUtil.e(TAG, "Error processing view model events ${it.message}") }))

        binding.toolbarLayout.toolbar.let {
            // Index 1 of the toolbar's children is taken as the title view; androidx get throws
            // IndexOutOfBoundsException if the toolbar has fewer than two children.
            it[1].setAccessibilityId("Members Page Title")
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // OnDestroy goes out through the subject before clear, which only drops this activity's
        // subscription to view model events.
        eventPublishSubject.onNext(RunningGroupsMembersListViewEvent.OnDestroy)
        disposables.clear()
    }

    companion object
    {
        private const val TAG = "javaClass"

        // Returns an Intent for callers to start; the extra keys must match those read in the view
        // model builder and showDialogForBlockUser.
        fun newInstance(groupUuid: String, groupName: String, context: Context): Intent
        {
            return Intent(context, RunningGroupsMembersListActivity::class.java).apply {
                putExtra("groupUuid", groupUuid)
                putExtra("groupName", groupName)
            }
        }
    }
}
