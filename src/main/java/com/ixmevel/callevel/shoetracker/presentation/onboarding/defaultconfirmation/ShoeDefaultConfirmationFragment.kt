/*
 * Shows the shoe being added (title, optional subtitle and a color icon) and turns the Yes and No
 * buttons into SetDefault events for its view model, which is given the shoes repository and the
 * trips persister and replies with what to do next. The view model is built from the
 * activity-scoped data holder, so it shares data with the other screens of the activity. Replies
 * arrive on the main thread in processViewModelEvent: Show fills the views, Exit leaves through
 * the exit handler with the new shoe's id, and ShoeProfile navigates to the profile. Back is
 * reported to the view model but this screen pops itself at once.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.defaultconfirmation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoes.presentation.onboarding.defaultconfirmation.ShoeDefaultConfirmationFragmentDirections
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeOnboardingDefaultConfirmationBinding
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The last step of adding a shoe for users who have other shoes: make the new shoe the default
 * (active) shoe for its activity types or not; either way it is saved.
 */
class ShoeDefaultConfirmationFragment : BaseFragment() {

    private val viewModel: ShoeDefaultConfirmationViewModel by viewModelBuilder {
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        ShoeDefaultConfirmationViewModel(
            dataHolderViewModel,
            ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
            TripsModule.getTripsPersister(),
            EventLoggerFactory.getEventLogger()
        )
    }
    private val viewEventRelay: PublishRelay<ShoeDefaultConfirmationEvent.View> = PublishRelay.create()
    /**
     * Built on first use, which is the first Show event, because it needs an attached context; it
     * turns a CreateShoeModel into titles and an icon.
     */
    private val shoeTrackerProfileUtils by lazy {
        val appContext = requireContext().applicationContext
        ShoeTrackerProfileUtils(appContext, ShoeTrackerFactory.create(appContext).shoeTrackerCommonUtils)
    }

    private var _binding: FragmentShoeOnboardingDefaultConfirmationBinding? = null
    private val binding get() = _binding!!

    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        // Unlike Yes and No, back does not wait for a view model reply: the callback disables
        // itself, reports Back, then pops this screen itself.
        override fun handleOnBackPressed() {
            isEnabled = false
            viewEventRelay.accept(ShoeDefaultConfirmationEvent.View.Back)
            view?.findNavController()?.popBackStack()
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
        _binding = FragmentShoeOnboardingDefaultConfirmationBinding.inflate(inflater, container, false)
        // Enabled only while a view exists; onDestroyView turns it off so back reaches the next
        // handler.
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons feed one stream straight into the relay; the subscription sits in
        // viewAutoDisposable, so it ends with the view and a new view subscribes afresh.
        viewAutoDisposable.add(
            Observable.merge(
                binding.btnYes.clicks().map { ShoeDefaultConfirmationEvent.View.SetDefault.Yes },
                binding.btnNo.clicks().map { ShoeDefaultConfirmationEvent.View.SetDefault.No }
            ).subscribe(viewEventRelay)
        )
        // Created goes after the buttons are wired, and Started is sent on each onStart, so the
        // view model hears every return to the screen.
        viewEventRelay.accept(ShoeDefaultConfirmationEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        viewEventRelay.accept(ShoeDefaultConfirmationEvent.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    /**
     * Exit passes the new shoe's id to ShoeTrackerExitHandler.exitShoeTrackerNewShoeAdded for the
     * host activity; ShoeProfile uses the generated nav direction to the profile.
     */
    private fun processViewModelEvent(event: ShoeDefaultConfirmationEvent.ViewModel) {
        when (event) {
            is ShoeDefaultConfirmationEvent.ViewModel.Show -> showShoe(event.shoe)
            is ShoeDefaultConfirmationEvent.ViewModel.Navigation.Exit ->
                ShoeTrackerExitHandler(activity).exitShoeTrackerNewShoeAdded(event.shoeId)
            is ShoeDefaultConfirmationEvent.ViewModel.Navigation.ShoeProfile -> view?.findNavController()?.navigate(
                ShoeDefaultConfirmationFragmentDirections.actionShoeDefaultConfirmationFragmentToShoeProfileFragment()
            )
        }
    }

    private fun showShoe(shoe: CreateShoeModel) {
        // The pair holds the title first and the subtitle second.
        val titles = shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoe)
        binding.txtShoeTitle.text = titles.first
        binding.txtShoeSubTitle.apply {
            // The subtitle row is hidden when there is none: a null or "  " second leaves only the
            // title visible.
            isVisible = !titles.second.isNullOrBlank()
            text = titles.second
        }
        // The shoe image is chosen from the shoe's color.
        binding.defaultConfirmationShoePhotoContainer.foregroundShoeImage.setImageResource(
            shoeTrackerProfileUtils.shoeIconForColor(shoe.color)
        )
    }

    companion object {
        private const val TAG_LOG = "ShoeDefaultConfirmationFragment"
    }
}
