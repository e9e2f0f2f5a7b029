/*
 * Runs the onboarding step where the user picks whether a new shoe is for running, walking or
 * both. Cell and button clicks and lifecycle signals go into one relay as view events, and the
 * view model turns them into events the fragment renders on the main thread: the shoe icon and
 * checked cells, the continue button's state, and the move to shoe setup. The view model is
 * subscribed in onCreate, before the Created and Started events are sent. Back handling is on only
 * while a view exists, and it leaves the flow when the navigation stack cannot pop.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeActivityTypeBinding
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A fragment for Shoe Activity Type choosing in shoe tracker onboarding
 */
class ShoeActivityTypeFragment : BaseFragment() {
    companion object {}

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    // Kept in this fragment's ViewModelStore, built from the activity-scoped data holder
    private val viewModel: ShoeActivityTypeViewModel by ViewModelLazy(
        ShoeActivityTypeViewModel::class,
        { viewModelStore },
        {
            // Pairs this fragment's own store with the activity-scoped data holder, so the holder
            // outlives this view model while this view model goes with the fragment.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Resolved only when create runs, which is the first read of viewModel in
                    // onCreate, after attach, so the activity exists.
                    val dataHolderViewModel by activityViewModels<ShoeTrackerDataHolderViewModel>()
                    return ShoeActivityTypeViewModel(
                        dataHolderViewModel,
                        shoeTrackerProfileUtils,
                        eventLogger
                    ) as T
                }
            }
        }
    )

    /**
     * Built lazily from the application context; requireContext throws if first read while
     * detached, but the first read comes from the view model factory in onCreate.
     */
    private val shoeTrackerProfileUtils: ShoeTrackerProfileUtils by lazy {
        val context = requireContext().applicationContext
        ShoeTrackerProfileUtils(
            context,
            ShoeTrackerFactory.create(context).shoeTrackerCommonUtils
        )
    }

    /**
     * A PublishRelay replays nothing, so only events sent after the view model subscribes in
     * onCreate reach it, and errors never end it.
     */
    private val viewEventRelay: PublishRelay<ShoeActivityTypeEvent.View> =
        PublishRelay.create()

    private var _binding: FragmentShoeActivityTypeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and cleared; any
     * other read throws.
     */
    private val binding get() = _binding!!

    private fun enableContinue(enabled: Boolean) {
        binding.btnContinue.isEnabled = enabled
    }

    /**
     * Created disabled, then turned on in onCreateView and off in onDestroyView.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = false
            viewEventRelay.accept(ShoeActivityTypeEvent.View.Back)
            view?.findNavController()?.also { navController ->
                if (!navController.popBackStack()) {
                    // popBackStack returns false when nothing is left to pop in this graph, so the
                    // caller's origin decides where back goes.
                    val startedFrom = arguments?.getString("STARTED_FROM")
                    if (startedFrom == "MY_FIRST_STEPS_DETAILS") {
                        goBackToMyFirstSteps()
                    } else {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }
    }

    private fun goBackToMyFirstSteps() {
        val returnUri = "callevel://?view=${ShoeTrackerModule.dependenciesProvider
            .deepLinkMyFirstStepsViewType}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(returnUri))
        // CLEAR_TOP lets the matching activity already on the stack take the link, and this
        // activity then finishes so the user does not return to onboarding.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        requireActivity().finish()
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    private fun goToNextStep() {
        val action = ShoeActivityTypeFragmentDirections.actionShoeActivityTypeFragmentToShoeSetupFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun processViewModelEvent(viewModelEvent: ShoeActivityTypeEvent.ViewModel) {
        when (viewModelEvent) {
            is ShoeActivityTypeEvent.ViewModel.Show -> showShoe(viewModelEvent.shoe)
            is ShoeActivityTypeEvent.ViewModel.EnableContinue -> enableContinue(viewModelEvent.isEnabled)
            is ShoeActivityTypeEvent.ViewModel.Continue -> goToNextStep()
        }
    }

    private fun setUpUI() {
        // Each click stream is added to the view-scoped disposable, and each click is sent to the
        // relay as a view event.
        viewAutoDisposable.add(
            binding.cellRunning.clicks()
                .map { ShoeActivityTypeEvent.View.ToggleActivityType(ActivityType.RUN) }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.cellWalking.clicks()
                .map { ShoeActivityTypeEvent.View.ToggleActivityType(ActivityType.WALK) }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.btnContinue.clicks()
                .map { ShoeActivityTypeEvent.View.Next }
                .subscribe(viewEventRelay)
        )
    }

    /**
     * The checked states come only from the model, so each cell shows the view model's state
     * rather than a local toggle.
     */
    private fun showShoe(shoe: CreateShoeModel) {
        binding.imvShoePhotoPlaceholder.setImageResource(
            shoeTrackerProfileUtils.shoeIconForColor(shoe.color)
        )
        val activityTypes = shoe.activityTypes
        binding.cellRunning.isChecked = activityTypes.contains(ActivityType.RUN)
        binding.cellWalking.isChecked = activityTypes.contains(ActivityType.WALK)
    }

    private fun subscribeToViewModel() {
        // Moves to the main thread because each handler writes to views; errors are only logged.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewModelEvent ->
                        processViewModelEvent(viewModelEvent)
                    },
                    { error ->
                        Log.e("ShoeActivityTypeFragment", "Error in view model subscription", error)
                    }
                )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShoeActivityTypeBinding.inflate(inflater, container, false)
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so returning from a later step or the background sends it again.
        viewEventRelay.accept(ShoeActivityTypeEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click streams are wired before Created is sent, so the view model's reply finds the
        // views bound.
        setUpUI()
        viewEventRelay.accept(ShoeActivityTypeEvent.View.Created)
    }
}
