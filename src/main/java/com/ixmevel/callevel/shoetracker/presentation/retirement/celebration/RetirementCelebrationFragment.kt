/*
 * Shows two buttons whose clicks go as events to the view model, which answers with a navigation
 * event to either the shoe profile or the shoe setup step. The view model gets only the
 * activity-scoped data holder and the event logger. The fragment sends Created once the buttons
 * are wired; it sends no Started and registers no back callback of its own.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement.celebration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoetracker.databinding.FragmentRetireShoesCelebrationBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The celebration shown after a worn shoe is retired on its profile: back to the shoe's profile,
 * or on to add new shoes.
 */
class RetirementCelebrationFragment : BaseFragment() {

    private val viewModel: RetirementCelebrationViewModel by viewModelBuilder {
        // Activity-scoped, so the new shoe set up from here is the one the setup step reads.
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        RetirementCelebrationViewModel(dataHolderViewModel, EventLoggerFactory.getEventLogger())
    }
    private val viewEventRelay: PublishRelay<RetirementCelebrationEvent.View> = PublishRelay.create()

    private var _binding: FragmentRetireShoesCelebrationBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed for the fragment's lifetime and observed on the main thread, where navigation
        // must run.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG_LOG, "Error in view model event subscription", it) }
                )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRetireShoesCelebrationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks become view events rather than navigating here, so the view model decides where
        // each leads; the subscription ends with the view.
        viewAutoDisposable.add(
            binding.btnShoeProfile.clicks()
                .map { RetirementCelebrationEvent.View.ShoeProfile }
                .subscribe(viewEventRelay)
        )
        // Same pattern for the add-shoes button, which maps to AddNewShoes.
        viewAutoDisposable.add(
            binding.btnAddShoes.clicks()
                .map { RetirementCelebrationEvent.View.AddNewShoes }
                .subscribe(viewEventRelay)
        )
        // Sent once per view, after both buttons are wired.
        viewEventRelay.accept(RetirementCelebrationEvent.View.Created)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun processViewModelEvent(event: RetirementCelebrationEvent.ViewModel) {
        // view? skips navigation when a reply arrives while no view exists.
        when (event) {
            is RetirementCelebrationEvent.ViewModel.Navigation.ShoeProfile -> view?.findNavController()?.navigate(
                RetirementCelebrationFragmentDirections.actionRetirementCelebrationFragmentToShoeProfileFragment()
            )
            is RetirementCelebrationEvent.ViewModel.Navigation.AddNewShoes -> view?.findNavController()?.navigate(
                RetirementCelebrationFragmentDirections.actionRetirementCelebrationFragmentToShoeSetupFragment()
            )
        }
    }

    companion object {
        private const val TAG_LOG = "RetirementCelebrationFragment"
    }
}
