/*
 * Shows the completion page after a running group is created and connects it to
 * GroupCreatedCompletionViewModel through two reactive streams. View events travel into the view
 * model over eventSubject, and the view model's events come back through viewModel.events to
 * processViewModelEvent. setupUI must run after the binding is inflated, because it subscribes to
 * the binding's next button.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityGroupCreatedCompletionPageBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupCreatedCompletionActivity : BaseActivity() {

    private lateinit var binding: ActivityGroupCreatedCompletionPageBinding

    companion object {
        private val TAG = GroupCreatedCompletionActivity::class.java.simpleName
    }

    val logUtil by lazy {
        GroupCreatedCompletionLogUtil(EventLoggerFactory.getEventLogger())
    }

    /**
     * ViewModelLazy resolves the view model from viewModelStore on first access, so it survives
     * configuration changes; the factory ignores modelClass and always builds
     * GroupCreatedCompletionViewModel with logUtil.
     */
    private val viewModel: GroupCreatedCompletionViewModel by ViewModelLazy(
        GroupCreatedCompletionViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return GroupCreatedCompletionViewModel(logUtil) as T
                }
            }
        }
    )

    /**
     * A single relay shared by the startup event and every next-button click, handed to the view
     * model in setupUI.
     */
    private val eventSubject: PublishRelay<GroupCreatedCompletionViewEvent> = PublishRelay.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupCreatedCompletionPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.create_public_running_group_text)
        setupUI()
    }

    private fun setupUI() {
        // PublishRelay delivers only to observers subscribed at emission time, so the relay is
        // passed to init before ViewCreated is pushed.
        viewModel.init(eventSubject)
        eventSubject.accept(GroupCreatedCompletionViewEvent.ViewCreated)

        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in View Model event subscription", it) }))

        RxView.clicks(binding.groupCreatedNextBtn)
            .map(AnyToUnit)
            .map {
                GroupCreatedCompletionViewEvent.ButtonPressed(
                    GroupCreatedCompletionViewModel.ButtonTypes.NEXT.button
                )
            }
            ?.let {
                // The relay acts as the consumer, so each click becomes a ButtonPressed event for
                // the view model.
                autoDisposable.add(it.subscribe(eventSubject))
            }
    }

    private fun processViewModelEvent(event: GroupCreatedCompletionViewModelEvent) {
        when (event) {
            is GroupCreatedCompletionViewModelEvent.GoToGroupDetailsPage -> {
                LogUtil.d(TAG, "processViewModelEvent: go to group details page")
            }
        }
    }
}
