/*
 * Shows a dialog with a shoe's distance goal and progress. The fragment pushes its lifecycle
 * moments and button clicks into `viewEventRelay`. `viewModel.bindToViewEvents` turns that stream
 * into view-model events. The fragment handles those on the main thread: `Show` fills the progress
 * bar and message, and `Dismiss` closes the dialog. The view-model subscription is made in
 * `onCreate` and lives as long as the fragment, while click subscriptions live only as long as the
 * view. The shoe id reaches the view model through the arguments bundle written by `newInstance`.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.distancegoal

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.TextAppearanceSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeOnboardingDistanceGoalDialogBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.modals.BaseDialogFragment
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class ShoeDistanceGoalDialogFragment : BaseDialogFragment() {

    private var _binding: FragmentShoeOnboardingDistanceGoalDialogBinding? = null

    /**
     * Throws if used outside the span from `onCreateView` to `onDestroyView`, because `_binding`
     * is null there.
     */
    private val binding get() = _binding!!

    /**
     * Cleared with the view lifecycle, so click streams from a destroyed view stop emitting.
     */
    private val viewAutoDisposable = AutoDisposable()
    /**
     * Cleared with the fragment lifecycle, so the view-model subscription survives view
     * recreation.
     */
    private val autoDisposable = AutoDisposable()

    /**
     * Emits `Dismissed` with `CONTINUE_WITH_NEXT` when the dialog is cancelled.
     */
    private val publishSubject = PublishSubject.create<ModalEvent>()
    /**
     * A relay has no terminal events, so a failing upstream cannot close this stream. It is hot,
     * so events sent before the view model subscribes are lost.
     */
    private val viewEventRelay = PublishRelay.create<ShoeDistanceGoalEvent.View>()

    private val shoeTrackerProfileUtils by lazy {
        ShoeTrackerModule.getShoeTrackerProfileUtils(requireContext().applicationContext)
    }

    /**
     * The factory reads the shoe id from the fragment arguments and falls back to an empty string
     * instead of passing null.
     */
    private val viewModel: ShoeDistanceGoalViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val applicationContext = requireContext().applicationContext
                val shoeId = arguments?.getString(ARG_SHOE_ID)
                return ShoeDistanceGoalViewModel(
                    shoeId ?: "",
                    ShoeTrackerModule.getShoesRepository(applicationContext),
                    EventLoggerFactory.getEventLogger()
                ) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoDisposable.bindTo(lifecycle)
        // Subscribes before any view exists, so the `Created` and `Started` events that come later
        // reach the view model.
        subscribeToViewModel()
        // Blocks cancelling by back press and outside touch. `onCancel` then runs only if the
        // dialog is cancelled in code.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title feature has to be dropped before the dialog's content is set, so this happens
        // here, before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding =
            FragmentShoeOnboardingDistanceGoalDialogBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width with content height. The padding set in
        // `adjustModalWidth` then creates the side margins.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sent on every start, so the view model can get `Started` more than once if the fragment
        // is stopped and restarted.
        viewEventRelay.accept(ShoeDistanceGoalEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        // Sent after the view lifecycle is bound and before the click streams exist.
        viewEventRelay.accept(ShoeDistanceGoalEvent.View.Created)
        adjustModalWidth()
        setupUI()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
    }

    fun setupUI() {
        context?.let {
            binding.illustrationHeader.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_shoe_with_trophy
                )
            )
        }
        binding.lblTitle.text = getString(R.string.shoeTracker_distance_goal_title)

        binding.btnPrimary.text = getString(R.string.shoeTracker_distance_goal_primary_button_text)
        // Each click becomes a view event fed into the relay. This subscription is disposed with
        // the view.
        viewAutoDisposable.add(
            binding.btnPrimary.clicks().map {
                ShoeDistanceGoalEvent.View.PrimaryButtonClicked
            }.subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.btnClose.clicks().map {
                ShoeDistanceGoalEvent.View.CloseButtonClicked
            }.subscribe(viewEventRelay)
        )
    }

    /**
     * Make modal width different for different sized displays.
     */
    private fun adjustModalWidth() {
        context?.let {
            val width = it.resources.displayMetrics.widthPixels
            // The padding is a fraction of the screen width on each side. A 1080 px wide screen
            // gets 108 px at xhigh density or above, and 54 px below it.
            val setWidth = if (resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                (width.toFloat() * 0.1).toInt()
            } else {
                (width.toFloat() * 0.05).toInt()
            }
            binding.containerModal.setPadding(setWidth, 0, setWidth, 0)
        }
    }

    private fun formatDistanceGoalModalDescription(shoe: Shoe) {
        val distance = shoeTrackerProfileUtils.labelForDistanceWithUnits(shoe.distance, false)
        // Running-only shoes get the running text and walking-only shoes get the walking
        // text. Every other combination uses the combined text.
        val message = when {
            shoe.isPreferredForRunning && !shoe.isPreferredForWalking -> getString(R.string.shoeTracker_distance_goal_message_running, distance)
            !shoe.isPreferredForRunning && shoe.isPreferredForWalking -> getString(R.string.shoeTracker_distance_goal_message_walking, distance)
            else -> getString(R.string.shoeTracker_distance_goal_message_running_and_walking, distance)
        }

        // Only the distance label inside the message is restyled, using the `LOW` style's
        // activities text appearance.
        val spannableString = SpannableString(message)
        val distanceSpanStyle = ShoeTrackingProgressStyle.LOW
        // The span starts at the first occurrence of the label. For example, a label of length 6
        // found at index 10 styles characters 10 to 15, with the end at 16 exclusive.
        spannableString.setSpan(
            TextAppearanceSpan(context, distanceSpanStyle.activitiesTextAppearance),
            message.indexOf(distance),
            message.indexOf(distance) + distance.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.lblMessage.text = spannableString
    }

    /**
     * Use the progress bar utility to load the progress bar
     */
    private fun loadProgressBar(shoeWrapper: ShoeInfoWrapper) {
        // Progress is built from the shoe and its trip stats, with the focus arrow placed at the
        // maximum end.
        val trackingProgress = shoeTrackerProfileUtils.trackingProgressDistancesForExistingShoe(
            shoeWrapper.shoe,
            shoeWrapper.shoeTripStats,
            TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.MAX
        )
        binding.trackingProgressBar.setTrackingProgress(trackingProgress)
    }

    private fun processViewModelEvent(viewModelEvent: ShoeDistanceGoalEvent.ViewModel) {
        // Each `Show` event redraws both the progress bar and the message, so repeated `Show`
        // events simply refresh the view.
        when (viewModelEvent) {
            is ShoeDistanceGoalEvent.ViewModel.Dismiss -> dismiss()
            is ShoeDistanceGoalEvent.ViewModel.Show -> {
                loadProgressBar(shoeWrapper = viewModelEvent.shoeInfo)
                formatDistanceGoalModalDescription(shoe = viewModelEvent.shoeInfo.shoe)
            }
        }
    }

    private fun subscribeToViewModel() {
        // Handlers touch views, so events are moved to the main thread. An error is logged, and
        // the stream ends because Rx stops after `onError`.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { viewModelEvent ->
                    processViewModelEvent(viewModelEvent)
                },
                { error ->
                    logE("Error in view model event subscription", error)
                }
            )
        )
    }

    companion object {

        /**
         * Bundle key for the shoeId
         */
        private const val ARG_SHOE_ID: String = "ShoeOnboardingDistanceGoalDialogFragment_ShoeId"

        /**
         * The id is kept in the arguments so it is still available when the system recreates the
         * fragment.
         */
        fun newInstance(shoeId: String): ShoeDistanceGoalDialogFragment {
            return ShoeDistanceGoalDialogFragment().apply {
                arguments = bundleOf(
                    ARG_SHOE_ID to shoeId
                )
            }
        }
    }
}
