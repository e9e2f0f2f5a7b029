/*
 * Shows the public groups welcome screen and wires it to its view model through two Rx streams. In
 * onCreate the view model is given a relay that carries this screen's view events. From onResume,
 * ViewCreated is pushed into that relay, and Next button clicks are pushed in as NextButtonPressed
 * events. View model events are observed on the main thread.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.FragmentPublicGroupsWelcomeBinding
import com.ixmevel.callevel.runningGroups.ui.admin.RunningGroupsCreateGroupActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class PublicGroupsWelcomeFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through ?.
     * calls.
     */
    private var binding: FragmentPublicGroupsWelcomeBinding? = null

    private val viewModel: PublicGroupsWelcomeViewModel by viewModels()

    /**
     * The relay never terminates, so the stream handed to the view model outlives individual
     * subscriptions.
     */
    private val eventSubject = PublishRelay.create<PublicGroupsWelcomeViewEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done in onCreate so the relay is connected before onResume first emits ViewCreated.
        viewModel.init(eventSubject)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       binding = FragmentPublicGroupsWelcomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so returning from the create-group activity emits ViewCreated
        // again.
        eventSubject.accept(PublicGroupsWelcomeViewEvent.ViewCreated)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private fun setupUI() {
        // Observing on the main thread lets handlers touch views whatever thread the view model
        // emits on.
        autoDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    processViewModelEvent(it)
                },
                { LogUtil.e("TAG", "Error in View Model event subscription", it) }
            ))

        // With no binding, no click stream is set up.
        binding?.nextButton?.let { button ->
            RxView.clicks(button)
                .map(AnyToUnit)
                .map { PublicGroupsWelcomeViewEvent.NextButtonPressed("Next")
                }
                .doOnNext{
                    // Runs before the event reaches the relay, so each click opens one activity
                    // and then notifies the view model.
                    startCreateGroupActivity()
                }
                ?.run {
                    // The relay acts as the Observer, forwarding each NextButtonPressed("Next")
                    // into the view model's input.
                    autoDisposable.add(this.subscribe(eventSubject))
                }
        }
    }

    private fun startCreateGroupActivity() {
       // requireContext throws if the fragment is not attached.
       val context = requireContext()
        startActivity(RunningGroupsCreateGroupActivity.newIntent(context))
    }

    private fun processViewModelEvent(it: PublicGroupsWelcomeViewModelEvent) {
        when (it) {
            is PublicGroupsWelcomeViewModelEvent.UpdateUI -> {

            }
        }
    }

    companion object {
        private val TAG = PublicGroupsWelcomeFragment::class.java.simpleName
    }
}
