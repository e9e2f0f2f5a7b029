/*
 * Shows the shoe's activity types in a list and, on back, hands the adapter's current choices to
 * the view model, which answers with a navigation event that pops back to the shoe details.
 * Created and Started go into a relay that the view model reads, and its replies come back on the
 * main thread into processViewModelEvent. The adapter lives as long as the fragment, so the
 * choices it holds survive a view being recreated, and the back callback is only enabled while a
 * view exists.
 */
package com.ixmevel.callevel.shoetracker.presentation.details.defaultactivity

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
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeSelectDefaultActivityBinding
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The shoe's default activities (running, walking), from its details: the choices are saved when
 * the user goes back.
 */
class ShoeSelectDefaultActivityFragment : BaseFragment() {

    /**
     * The data holder is scoped to the host activity, so it is shared with the other shoe tracker
     * screens in the same activity.
     */
    private val viewModel: ShoeSelectDefaultActivityViewModel by viewModelBuilder {
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        ShoeSelectDefaultActivityViewModel(
            dataHolderViewModel,
            ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
            EventLoggerFactory.getEventLogger()
        )
    }
    private val viewEventRelay: PublishRelay<ShoeSelectDefaultActivityEvents.View> = PublishRelay.create()
    /**
     * Starts empty and is filled by ShowActivityTypes; whatever it holds when back is pressed is
     * what Back carries to the view model.
     */
    private val adapter = ShoeSelectDefaultActivityAdapter(mutableListOf())

    private var _binding: FragmentShoeSelectDefaultActivityBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabled first so a second back press before the view model answers goes to the next
            // handler instead of sending Back twice; onCreateView turns it on again for a new
            // view.
            isEnabled = false
            viewEventRelay.accept(ShoeSelectDefaultActivityEvents.View.Back(adapter.getData()))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher only consults it
        // while the fragment is started and drops it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed once per fragment, not per view, and observed on the main thread because the
        // handlers touch the adapter and navigation.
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
        _binding = FragmentShoeSelectDefaultActivityBinding.inflate(inflater, container, false)
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shoeActivityTypeList.layoutManager = LinearLayoutManager(requireContext())
        binding.shoeActivityTypeList.adapter = adapter
        // Sent after the adapter is attached, so the activity types the view model shows have a
        // list to land in.
        viewEventRelay.accept(ShoeSelectDefaultActivityEvents.View.Created)
    }

    override fun onStart() {
        super.onStart()
        viewEventRelay.accept(ShoeSelectDefaultActivityEvents.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    /**
     * The pop waits for BackToShoeDetails, so it happens only after the view model has taken the
     * Back data; view? skips it when no view exists.
     */
    private fun processViewModelEvent(event: ShoeSelectDefaultActivityEvents.ViewModel) {
        when (event) {
            is ShoeSelectDefaultActivityEvents.ViewModel.Show.ShowActivityTypes -> adapter.updateData(event.activityTypes)
            is ShoeSelectDefaultActivityEvents.ViewModel.Navigation.BackToShoeDetails -> view?.findNavController()?.popBackStack()
            else -> Unit
        }
    }

    companion object {
        private const val TAG_LOG = "ShoeSelectDefaultActivityFragment"
    }
}
