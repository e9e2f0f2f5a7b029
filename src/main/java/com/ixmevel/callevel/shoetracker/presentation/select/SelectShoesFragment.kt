/*
 * Lists the shoes with SelectShoesAdapter and reports taps and back presses as events to its view
 * model, which is built from the activity-scoped data holder and an optional activity type from
 * the navigation arguments. Each Show reply builds a new adapter with the shoes and the selected
 * id and moves the single click subscription onto it. Exit hands the chosen id to
 * ShoeTrackerExitHandler, and Back pops the stack or finishes the activity.
 */
package com.ixmevel.callevel.shoetracker.presentation.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.FragmentSelectShoesBinding
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The shoe tracker's shoe list (the nav graph's selectShoesFragment): the available shoes and a
 * "None" row; a tap picks the shoe for the activity type it was opened with, or for the trip the
 * tracker was opened from.
 */
class SelectShoesFragment : BaseFragment() {

    private val viewModel: SelectShoesViewModel by viewModelBuilder {
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        // With no arguments, a bundle holding a null ACTIVITY_TYPE is read instead, so the name
        // comes back null and the view model gets no activity type; a name is turned into an
        // ActivityType by activityTypeFromName.
        val activityTypeName = SelectShoesFragmentArgs.fromBundle(arguments ?: Bundle().apply { putString("ACTIVITY_TYPE", null) }).getACTIVITYTYPE()
        SelectShoesViewModel(
            dataHolderViewModel,
            activityTypeName?.let { ActivityType.activityTypeFromName(it) },
            ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
            EventLoggerFactory.getEventLogger()
        )
    }
    private val viewEventRelay: PublishRelay<SelectShoesEvent.View> = PublishRelay.create()
    /**
     * Holds the current adapter's click subscription, so only the newest adapter feeds the relay.
     */
    private var itemClicksDisposable: Disposable? = null

    private var _binding: FragmentSelectShoesBinding? = null
    private val binding get() = _binding!!

    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        // Back is reported first; then the callback disables itself and dispatches the press
        // again, so it reaches the next handler instead of looping back here.
        override fun handleOnBackPressed() {
            viewEventRelay.accept(SelectShoesEvent.View.Back)
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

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
        _binding = FragmentSelectShoesBinding.inflate(inflater, container, false)
        // Enabled only while a view exists; onDestroyView turns it off again.
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached later, when the first Show arrives.
        binding.rcvShoes.layoutManager = LinearLayoutManager(requireContext())
        viewEventRelay.accept(SelectShoesEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        viewEventRelay.accept(SelectShoesEvent.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    private fun processViewModelEvent(event: SelectShoesEvent.ViewModel) {
        when (event) {
            is SelectShoesEvent.ViewModel.Show -> {
                // A fresh adapter for each Show rather than an update, built from that reply's
                // shoes and selected shoe id.
                val adapter = SelectShoesAdapter(event.shoes, event.selectedShoeId,
                    ShoeTrackerModule.getShoeTrackerCellUtils(requireContext()), autoDisposable)
                // _binding? lets a Show that arrives with no view drop the adapter instead of
                // throwing.
                _binding?.rcvShoes?.adapter = adapter
                // The old adapter's subscription is disposed first, so its taps no longer reach
                // the relay.
                itemClicksDisposable?.dispose()
                // A row without a shoe sends a null id; the new subscription is also kept in
                // autoDisposable, so it ends with the fragment.
                itemClicksDisposable = adapter.itemClicks
                    .map { SelectShoesEvent.View.SelectShoe(it.shoe?.shoeId) }
                    .subscribe(viewEventRelay)
                    .also { autoDisposable.add(it) }
            }
            is SelectShoesEvent.ViewModel.Navigation.Exit -> ShoeTrackerExitHandler(activity).exitShoeTrackerShoeSelected(event.shoeId)
            // popBackStack returns false when nothing is left to pop, and != true also covers a
            // missing view; in either case the activity finishes.
            SelectShoesEvent.ViewModel.Navigation.Back -> if (view?.findNavController()?.popBackStack() != true) activity?.finish()
            else -> Unit
        }
    }

    companion object {
        private const val TAG_LOG = "SelectShoesFragment"
    }
}
