/*
 * Shows the shoe being created and asks a yes/no question. User actions go to the view model
 * through one relay, and its replies become display updates or navigation. The view model is built
 * with the activity-scoped data holder, the shoes repository, a mapper, the trip manager and the
 * event logger. Its event stream is subscribed in onCreate, so it survives view re-creation, while
 * the click bindings are remade in each onViewCreated. The view sends Created on each view
 * creation and Started on each onStart. A back callback, active only while a view exists, sends
 * Back before popping the stack.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.ask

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
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeAssociateAskBinding
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.PresentationToDomainMapper
import com.ixmevel.callevel.shoetracker.ui.ShoePhotoCellData
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The step after a new shoe's setup for users who already have activities: were these shoes used
 * for past activities (on to pick the date they were first worn) or are they new.
 */
class ShoeAssociateAskFragment : BaseFragment() {

    private val viewModel: ShoeAssociateAskViewModel by viewModelBuilder {
        // Activity-scoped, so the shoe being created is shared with the other onboarding screens.
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        ShoeAssociateAskViewModel(
            dataHolderViewModel,
            ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
            PresentationToDomainMapper(),
            TripManager.getInstance(requireContext().applicationContext),
            EventLoggerFactory.getEventLogger()
        )
    }
    /**
     * A PublishRelay with no replay. onCreate subscribes the view model before any view event is
     * sent, so none are dropped.
     */
    private val viewEventRelay: PublishRelay<ShoeAssociateAskEvent.View> = PublishRelay.create()
    /**
     * Lazy, so requireContext is called only after the fragment is attached.
     */
    private val shoeTrackerProfileUtils by lazy {
        val appContext = requireContext().applicationContext
        ShoeTrackerProfileUtils(appContext, ShoeTrackerFactory.create(appContext).shoeTrackerCommonUtils)
    }

    private var _binding: FragmentShoeAssociateAskBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts disabled. onCreateView enables it and onDestroyView disables it, so it intercepts
     * back only while the view exists.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabled before acting, so it handles only one press until onCreateView enables it
            // again.
            isEnabled = false
            viewEventRelay.accept(ShoeAssociateAskEvent.View.Back)
            // The stack is popped explicitly, because an enabled callback consumes the press and
            // stops the dispatcher's default back.
            view?.findNavController()?.popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as its lifecycle owner, so the dispatcher removes it when
        // the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed once per fragment instance, in onCreate. Events are handled on the main
        // thread because they update views and navigate.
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
        _binding = FragmentShoeAssociateAskBinding.inflate(inflater, container, false)
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt for each view and disposed with it. Both buttons feed the same relay the view
        // model listens to.
        viewAutoDisposable.add(
            Observable.merge(
                binding.btnYes.clicks().map { ShoeAssociateAskEvent.View.Associate.Yes },
                binding.btnNo.clicks().map { ShoeAssociateAskEvent.View.Associate.No }
            ).subscribe(viewEventRelay)
        )
        // Sent after the click bindings exist, so the view model can reply with Show for the new
        // view.
        viewEventRelay.accept(ShoeAssociateAskEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including returns from a later screen.
        viewEventRelay.accept(ShoeAssociateAskEvent.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    private fun processViewModelEvent(event: ShoeAssociateAskEvent.ViewModel) {
        when (event) {
            is ShoeAssociateAskEvent.ViewModel.Show -> showShoe(event.shoe)
            is ShoeAssociateAskEvent.ViewModel.Navigation.Exit ->
                ShoeTrackerExitHandler(activity).exitShoeTrackerNewShoeAdded(event.shoeId)
            is ShoeAssociateAskEvent.ViewModel.Navigation.Associate -> view?.findNavController()?.navigate(
                ShoeAssociateAskFragmentDirections.actionShoeAssociateAskFragmentToShoeAssociateDateFragment()
            )
            is ShoeAssociateAskEvent.ViewModel.Navigation.DefaultConfirmation -> view?.findNavController()?.navigate(
                ShoeAssociateAskFragmentDirections.actionShoeAssociateAskFragmentToShoeDefaultConfirmationFragment()
            )
            is ShoeAssociateAskEvent.ViewModel.Navigation.ShoeProfile -> view?.findNavController()?.navigate(
                ShoeAssociateAskFragmentDirections.actionShoeAssociateAskFragmentToShoeProfileFragment()
            )
        }
    }

    private fun showShoe(shoe: CreateShoeModel) {
        // A photo takes precedence: with an image uri the cell shows it, and otherwise it shows
        // the shoe's color.
        binding.shoePhotoCell.setData(
            if (shoe.imageUri != null) ShoePhotoCellData.ImageUri(shoe.imageUri) else ShoePhotoCellData.Color(shoe.color)
        )
        // first is the title and second an optional subtitle. A null or blank subtitle hides the
        // subtitle view.
        val titles = shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoe)
        binding.txtShoeTitle.text = titles.first
        binding.txtShoeSubTitle.apply {
            isVisible = !titles.second.isNullOrBlank()
            text = titles.second
        }
        // Progress distances for a shoe that is not yet saved, with the focus arrow placed at the
        // progress point.
        binding.trackingProgressBar.setTrackingProgress(
            shoeTrackerProfileUtils.trackingProgressDistancesForNewShoe(
                shoe,
                TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.PROGRESS
            )
        )
    }

    companion object {
        private const val TAG_LOG = "ShoeAssociateAskFragment"
    }
}
