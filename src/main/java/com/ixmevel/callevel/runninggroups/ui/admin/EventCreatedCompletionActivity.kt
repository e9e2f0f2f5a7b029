/*
 * Shows the screen after an event is created and connects it to EventCreatedCompletionViewModel
 * through one PublishRelay of view events. Back presses, the toolbar home item and Next button
 * clicks each become ButtonPressed events with a button type, and view creation becomes
 * ViewCreated. The view model's events are handled on the main thread, where GoToGroupDetailsPage
 * opens the group page for the UUID passed to newIntent. setupUI must run after the binding is
 * inflated, and it hands the relay to the view model before pushing anything into it.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityEventCreatedCompletionPageBinding
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class EventCreatedCompletionActivity : BaseActivity() {
    companion object {
        private const val GROUP_UUID_KEY = "groupUuidKey"

        fun newIntent(context: Context?, groupUuid: String) =
            Intent(context, EventCreatedCompletionActivity::class.java).apply {
                putExtra(GROUP_UUID_KEY, groupUuid)
            }
        private val TAG = EventCreatedCompletionActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityEventCreatedCompletionPageBinding
    val logUtil by lazy { EventCreatedCompletionLogUtil(EventLoggerFactory.getEventLogger()) }

    /**
     * Built lazily on first access in setupUI, with the group UUID from the launching intent, or
     * an empty string when that extra is missing.
     */
    private val viewModel by viewModelBuilder{
        EventCreatedCompletionViewModel(
            logUtil,
            intent.getStringExtra(GROUP_UUID_KEY) ?: "" )
    }

    /**
     * Single channel for every view event; as a PublishRelay it keeps no past values, so only
     * items pushed after a consumer attaches reach it.
     */
    private val eventSubject = PublishRelay.create<EventCreatedCompletionViewEvent>()

    private fun onBackButtonPressed() {
        eventSubject.accept(EventCreatedCompletionViewEvent.ButtonPressed(EventCreatedCompletionViewModel.ButtonTypes.BACK.button))
    }

    private fun processViewModelEvent(event: EventCreatedCompletionViewModelEvent){
        when (event) {
            is EventCreatedCompletionViewModelEvent.GoToGroupDetailsPage -> {
                startActivity(
                    RunningGroupsGroupActivity.newIntent(this, event.groupUuid).apply {
                        // Removes activities above an existing group page in the task, this screen
                        // included.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                )
            }
        }

    }

    private fun setupUI() {
        // The relay goes to the view model before ViewCreated is pushed, since the relay does not
        // replay earlier values.
        viewModel.init(eventSubject)
        eventSubject.accept(EventCreatedCompletionViewEvent.ViewCreated)

        //view model events subscription
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) } ,
                    { e -> LogUtil.e(TAG, "Error in View Model event subscription", e) }
                )
        )


        //SUBSCRIBE NEXT BUTTON
        RxView.clicks(binding.eventCreatedNextBtn)
            .map(AnyToUnit)
            .map { EventCreatedCompletionViewEvent.ButtonPressed(EventCreatedCompletionViewModel.ButtonTypes.NEXT.button) }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }
    }

    override fun customOnBackPressed() {
        onBackButtonPressed()
        super.customOnBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventCreatedCompletionPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.create_event_title))

        setupUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Reports BACK, then still returns the superclass result so the default home
                // handling runs.
                onBackButtonPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
