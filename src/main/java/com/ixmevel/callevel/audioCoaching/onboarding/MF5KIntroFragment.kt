/*
 * Shows a loading view until the view model reports a fetched plan, then fills in the plan
 * description and wires the accept and decline buttons. In onAttach, button clicks and each
 * ON_RESUME lifecycle event are merged into one stream and handed to the view model. The view
 * model's events are observed on the main thread and routed through processViewModelEvent, which
 * renders the plan. The view model reaches onboarding navigation through a navigator built around
 * the activity-scoped onboarding view model.
 */
package com.ixmevel.callevel.audioCoaching.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.audioCoaching.AudioCoachingFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.OnboardingMf5kIntroLayoutBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class MF5KIntroFragment : BaseFragment() {
    companion object {
        private val TAG = MF5KIntroFragment::class.java.simpleName
    }

    /**
     * Scoped to the host activity so the same instance is shared with the rest of onboarding; it
     * is passed to MF5KIntroNavigatorImpl as its OnboardingStateHolder.
     */
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()

    /**
     * The factory calls requireContext, so the first access must happen while the fragment is
     * attached; that first access is the init call in onAttach, after super.onAttach.
     */
    private val viewModel: MF5KIntroViewModel by viewModelBuilder {
        MF5KIntroViewModel(
            AudioCoachingFactory.modelProvider(requireContext()),
            EventLogger.getInstance(requireContext()),
            MF5KIntroNavigatorImpl(onboardingViewModel),
            AudioCoachingFactory.enroller(requireContext())
        )
    }

    /**
     * A PublishSubject delivers only to current subscribers, so clicks reach the view model only
     * after it subscribes to the merged stream.
     */
    private val eventSubject = PublishSubject.create<MF5KIntroViewEvent>()

    private lateinit var binding: OnboardingMf5kIntroLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingMf5kIntroLayoutBinding.inflate(inflater)

        // The loading view stays visible with this message until setMF5KViewContent hides it.
        binding.loadingView.loadingMessage.text = getString(R.string.mf5k_loading_text)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel.init(
            eventSubject.mergeWith(
                lifecycle().filter { onLife -> onLife == Lifecycle.Event.ON_RESUME }.map {
                    MF5KIntroViewEvent.MF5KIntroViewInForeground
                }
            )
        )

        // The subscription is added to autoDisposable, and any stream error is logged rather than
        // rethrown.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    {
                        LogUtil.e(TAG, "Error in view model event subscription", it)
                    }
                )
        )
    }

    private fun processViewModelEvent(event: MF5KIntroViewModelEvent) {
        when (event) {
            is MF5KIntroViewModelEvent.FetchedMF5KPlan -> setMF5KViewContent(event.mf5kPlan)
        }
    }

    /**
     * This relies on binding, which is assigned in onCreateView.
     */
    private fun setMF5KViewContent(mf5k: MF5KViewData) {
        with(binding) {
            loadingView.root.visibility = View.GONE

            introDescription.text = mf5k.description

            introLetsGoButton.setOnClickListener {
                // The listener captures the uuid of the plan being shown, so accepting enrolls in
                // that exact plan.
                confirmationButtonClicked(mf5k.uuid)
            }

            introNoThanksButton.setOnClickListener {
                noThanksButtonClicked()
            }
        }
    }

    private fun confirmationButtonClicked(mf5kId: String) {
        eventSubject.onNext(MF5KIntroViewEvent.AcceptMF5KEnrollment(mf5kId))
    }

    private fun noThanksButtonClicked() {
        eventSubject.onNext(MF5KIntroViewEvent.DiscardMF5KEnrollment)
    }
}
