/*
 * Shows the confirmation page after an event is created and connects its UI to
 * EventCreatedCompletionViewModel through one PublishRelay of view events. The next button, the
 * back press and the toolbar home item become ButtonPressed events on that relay, after a
 * ViewCreated event sent once at setup. The view model's events stream is observed on the main
 * thread, and GoToGroupDetailsPage opens the group page for the uuid it carries. The group uuid
 * arrives as an intent extra written by newIntent and read when the view model is first created.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityEventCreatedCompletionPageBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class EventCreatedCompletionActivity : BaseActivity() {
    /**
     * Button clicks, back presses and ViewCreated all go onto this one stream, which is handed to
     * the view model in init.
     */
    private val eventSubject = PublishRelay.create<EventCreatedCompletionViewEvent>()
    private lateinit var binding: ActivityEventCreatedCompletionPageBinding

    /**
     * Created only when the factory below first builds the view model, which receives it.
     */
    val logUtil by lazy {
        EventCreatedCompletionLogUtil(
            EventLoggerFactory.getEventLogger()
        )
    }

    /**
     * ViewModelLazy builds on first access in setupUI and keeps the view model in viewModelStore,
     * so this factory runs only when the store holds none; a missing uuid extra becomes an empty
     * string.
     */
    private val viewModel: EventCreatedCompletionViewModel by ViewModelLazy(
        EventCreatedCompletionViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return EventCreatedCompletionViewModel(logUtil, intent.getStringExtra(
                        GROUP_UUID_KEY
                    )?:"") as T
                }
            }
        }
    )

    private fun onBackButtonPressed() {
        eventSubject.accept(
            EventCreatedCompletionViewEvent.ButtonPressed(EventCreatedCompletionViewModel.ButtonTypes.BACK.button)
        )
    }

    private fun processViewModelEvent(event: EventCreatedCompletionViewModelEvent) {
        when(event) {
            is EventCreatedCompletionViewModelEvent.GoToGroupDetailsPage -> {
                val intent = RunningGroupsGroupActivity.newIntent(this, event.groupUuid)
                // If the group page is already in the task, the activities above it are cleared,
                // this page included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    private fun setupUI() {
        viewModel.init(eventSubject)
        // PublishRelay does not replay, so init must run first for ViewCreated to reach any
        // subscriber set up there.
        eventSubject.accept(EventCreatedCompletionViewEvent.ViewCreated)

        autoDisposable.add(
            viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> processViewModelEvent(event)},
                { throwable ->
                    LogUtil.e(TAG, "Error in View Model event subscription", throwable)
                }
            )
        )

        autoDisposable.add(
            binding.eventCreatedNextBtn.clicks()
                .map { EventCreatedCompletionViewEvent.ButtonPressed(EventCreatedCompletionViewModel.ButtonTypes.NEXT.button) }
                .subscribe(eventSubject)
        )
    }

    override fun customOnBackPressed() {
        onBackButtonPressed()
        // The BACK event is sent before the base handling runs.
        super.customOnBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackButtonPressed()
        }

        // Home also reports BACK, but the base handler still decides the returned value.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventCreatedCompletionPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.title = getString(R.string.create_event_title)

        setupUI()
    }

    companion object {
        /**
         * Shared by newIntent and the view model factory to pass the group uuid.
         */
        private const val GROUP_UUID_KEY = "groupUuidKey"
        @JvmField
        val TAG = EventCreatedCompletionActivity::class.java.simpleName

        fun newIntent(context: Context?, groupUuid: String): Intent {
            val intent = Intent(context, EventCreatedCompletionActivity::class.java)
            intent.putExtra(GROUP_UUID_KEY, groupUuid)
            return intent
        }
    }
}
