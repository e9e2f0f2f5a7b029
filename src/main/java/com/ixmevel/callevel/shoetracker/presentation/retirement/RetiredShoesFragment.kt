/*
 * Shows the retired shoes from its view model in a list, or an empty-state message when there are
 * none, and turns row taps into SelectShoe events. The shoes list is one ArrayList owned by the
 * fragment and handed by reference to each adapter, so a Show event refills it in place and only
 * has to notify the adapter. The view model, built from the activity-scoped data holder, the shoes
 * repository and the cell utils, answers a pick with ShoeProfile, which navigates to the profile.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.FragmentRetiredShoesBinding
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The retired shoes, most recently retired first (from the shoe tracker's home); a shoe opens its
 * profile.
 */
class RetiredShoesFragment : BaseFragment() {

    private val viewModel: RetiredShoesViewModel by viewModelBuilder {
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        RetiredShoesViewModel(
            dataHolderViewModel,
            ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
            ShoeTrackerModule.getShoeTrackerCellUtils(requireContext()),
            EventLoggerFactory.getEventLogger()
        )
    }
    private val viewEventRelay: PublishRelay<RetiredShoesEvent.View> = PublishRelay.create()
    /**
     * Outlives the view: a recreated view's adapter starts with the last list shown until the next
     * Show arrives.
     */
    private val shoes = ArrayList<ShoeInfoWrapper>()

    private var _binding: FragmentRetiredShoesBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        _binding = FragmentRetiredShoesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter for each view, given viewAutoDisposable so its subscriptions end with the
        // view.
        val adapter = RetiredShoesAdapter(shoes, ShoeTrackerModule.getShoeTrackerCellUtils(requireContext()), viewAutoDisposable)
        // Only the tapped shoe's id reaches the view model.
        viewAutoDisposable.add(
            adapter.itemClicks.map { RetiredShoesEvent.View.SelectShoe(it.shoeId) }.subscribe(viewEventRelay)
        )
        binding.rcvRetiredShoes.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvRetiredShoes.adapter = adapter
        val appContext = requireContext().applicationContext
        // The empty-state subtitle is set once per view from the profile utils.
        binding.labelSubtitleNoResults.text =
            ShoeTrackerProfileUtils(appContext, ShoeTrackerFactory.create(appContext).shoeTrackerCommonUtils)
                .messageForNoResultsInRetiredShoes()
        // Sent after the list and its adapter are in place.
        viewEventRelay.accept(RetiredShoesEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        viewEventRelay.accept(RetiredShoesEvent.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun processViewModelEvent(event: RetiredShoesEvent.ViewModel) {
        when (event) {
            is RetiredShoesEvent.ViewModel.Show -> {
                // Cleared and refilled in place, because the adapter holds this same list rather
                // than a copy.
                shoes.clear()
                shoes.addAll(event.retiredShoes)
                // Exactly one of the empty state and the list is visible: zero shoes shows only
                // the message, one or more only the list.
                binding.containerNoResults.isVisible = shoes.isEmpty()
                binding.rcvRetiredShoes.isVisible = shoes.isNotEmpty()
                // The adapter is read back from the RecyclerView, since onViewCreated keeps no
                // field for it.
                binding.rcvRetiredShoes.adapter?.notifyDataSetChanged()
            }
            is RetiredShoesEvent.ViewModel.Navigation.ShoeProfile -> view?.findNavController()?.navigate(
                RetiredShoesFragmentDirections.actionRetiredShoesFragmentToShoeProfileFragment()
            )
        }
    }

    companion object {
        private const val TAG_LOG = "RetiredShoesFragment"
    }
}
