/*
 * Runs the onboarding step where the user picks the date from which past trips are linked to a new
 * shoe. Lifecycle and click events are pushed into viewEventRelay, which the view model consumes
 * through bindToViewEvents. The view model answers with events that processViewModelEvent handles
 * on the main thread: Show redraws the shoe card and date cell, EnableContinue toggles the button,
 * and the rest navigate or exit. View access goes through binding, which is only valid between
 * onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.date

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentShoeAssociateDateBinding
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoes.presentation.onboarding.model.AssociatedTrips
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoes.presentation.onboarding.model.PresentationToDomainMapper
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ShoeAssociateDateFragment : BaseFragment() {
    companion object {
        private const val TAG = "ShoeAssociateDateFragment"
    }

    private var _binding: FragmentShoeAssociateDateBinding? = null
    /**
     * Throws if read while _binding is null, so it must only be used while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Built on first access and needs an attached fragment, because requireContext throws
     * otherwise.
     */
    private val shoeTrackerProfileUtils: ShoeTrackerProfileUtils by lazy {
        with(ShoeTrackerDependenciesProvider.Factory.create(this.requireContext().applicationContext)) {
            ShoeTrackerProfileUtils(this@ShoeAssociateDateFragment.requireContext().applicationContext, this.shoeTrackerCommonUtils)
        }
    }

    private val viewModel: ShoeAssociateDateViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Scoped to the host activity rather than this fragment, so the view model reads
                // and writes a holder that outlives this screen.
                val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
                val shoeTrackerRepository = with(ShoeTrackerDependenciesProvider.Factory.create(requireContext().applicationContext)) {
                    this.shoesRepository
                }
                val uiToDomainMapper = PresentationToDomainMapper()
                return ShoeAssociateDateViewModel(
                    dataHolderViewModel,
                    shoeTrackerRepository,
                    uiToDomainMapper,
                    TripManager.getInstance(requireContext().applicationContext),
                    EventLoggerFactory.getEventLogger()
                ) as T
            }
        }
    }

    /**
     * A PublishRelay drops values sent before anyone subscribes, which is why the view model
     * subscription is set up in onCreate, ahead of Created and Started.
     */
    private val viewEventRelay = PublishRelay.create<ShoeAssociateDateEvent.View>()
    private var dateClicksDisposable: Disposable? = null
    /**
     * Starts disabled and is only enabled while the view exists, so back presses outside that
     * window skip this handler.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabling before calling activity.onBackPressed lets the dispatcher fall through to
            // the next handler instead of re-entering this one in a loop.
            isEnabled = false
            viewEventRelay.accept(ShoeAssociateDateEvent.View.Back)
            activity?.onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribing here, not in onViewCreated, keeps one view model stream across view
        // re-creation and guarantees a subscriber exists before any view event is sent.
        subscribeToViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoeAssociateDateBinding.inflate(inflater, container, false)
        // Mirrors the disable in onDestroyView so back handling follows the view's life.
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        // Clearing the reference lets the destroyed view hierarchy be released; later binding
        // reads would throw.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so returning to the screen reports Started again while Created is
        // sent once per view.
        viewEventRelay.accept(ShoeAssociateDateEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpUI()

        viewEventRelay.accept(ShoeAssociateDateEvent.View.Created)
    }

    private fun processViewModelEvent(event: ShoeAssociateDateEvent.ViewModel) {
        when (event) {
            is ShoeAssociateDateEvent.ViewModel.EnableContinue -> enableContinue(event.isEnabled)
            is ShoeAssociateDateEvent.ViewModel.Show -> showShoe(event.shoe)
            is ShoeAssociateDateEvent.ViewModel.Navigation.ShoeProfile -> goToShoeProfile()
            is ShoeAssociateDateEvent.ViewModel.Navigation.Exit -> {
                // Leaves the shoe tracker flow entirely, passing the id of the shoe just added.
                ShoeTrackerExitHandler(activity).exitShoeTrackerNewShoeAdded(event.shoeId)
            }
            is ShoeAssociateDateEvent.ViewModel.Navigation.DefaultConfirmation -> goToDefaultConfirmation()
        }
    }

    private fun goToDefaultConfirmation() {
        val directions = ShoeAssociateDateFragmentDirections.actionShoeAssociateDateFragmentToShoeDefaultConfirmationFragment()
        view?.findNavController()?.navigate(directions)
    }

    private fun goToShoeProfile() {
        val directions = ShoeAssociateDateFragmentDirections.actionShoeAssociateDateFragmentToShoeProfileFragment()
        view?.findNavController()?.navigate(directions)
    }

    /**
     * May run for every Show event, so each run rewrites all fields and replaces the date click
     * subscription rather than adding to it.
     */
    private fun showShoe(shoeModel: CreateShoeModel) {
        binding.imvShoePhotoPlaceholder.setImageResource(shoeTrackerProfileUtils.shoeIconForColor(shoeModel.color))

        shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoeModel).let { shoeTitle ->
            binding.txtShoeTitle.text = shoeTitle.first
            // A blank subtitle hides the view so it takes no space.
            binding.txtShoeSubTitle.isVisible = shoeTitle.second.isNotBlank()
            binding.txtShoeSubTitle.text = shoeTitle.second
        }

        binding.trackingProgressBar.setTrackingProgress(shoeTrackerProfileUtils.trackingProgressDistancesForNewShoe(
            shoe = shoeModel,
            focusArrowLocation = TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.PROGRESS
        ))

        val containsRun = shoeModel.activityTypes.contains(ActivityType.RUN)
        val containsWalk = shoeModel.activityTypes.contains(ActivityType.WALK)

        // Exactly one of RUN or WALK picks the matching prompt; both, or neither, fall to the
        // combined prompt.
        if (containsRun && !containsWalk) {
            binding.txtShoeQuestionSubTitle.text = getString(R.string.shoeTracker_Onboarding_associate_select_date_running)
        } else if (containsWalk && !containsRun) {
            binding.txtShoeQuestionSubTitle.text = getString(R.string.shoeTracker_Onboarding_associate_select_date_walking)
        } else {
            binding.txtShoeQuestionSubTitle.text = getString(R.string.shoeTracker_Onboarding_associate_select_date_running_and_walking)
        }

        // Without this, each repeated Show would add another click subscription and one tap would
        // open several pickers.
        dateClicksDisposable?.dispose()
        viewAutoDisposable.add(
            binding.cellDate.clicks()
                .flatMapMaybe {
                    // Seeds the picker with the already chosen start date, or today when none is
                    // set yet.
                    pickDate(shoeModel.associatedTrips?.since ?: Date())
                }
                .subscribe({
                    // The picked millis become a Date, and the view model is expected to answer
                    // with a new Show carrying the updated trips.
                    viewEventRelay.accept(
                        ShoeAssociateDateEvent.View.Associate(Date(it))
                    )
                }, { e ->
                    LogUtil.e(TAG, "Error picking date", e)
                }).also { dateClicksDisposable = it }
        )

        // No associated trips means no date yet: the cell shows the prompt and the count line is
        // hidden.
        if (shoeModel.associatedTrips == null) {
            binding.cellDate.setSubtitle(getString(R.string.shoeTracker_Onboarding_associate_select_date_title))
            binding.txtActivityCount.isVisible = false
        } else {
            // Short locale date style, so the same date prints differently per device locale.
            val dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)
            binding.cellDate.setSubtitle(dateFormat.format(shoeModel.associatedTrips!!.since))
            binding.txtActivityCount.isVisible = true
            binding.txtActivityCount.text = formatTotalNumberOfActivitiesAndDistance(shoeModel.associatedTrips!!)
        }
    }

    /**
     * Builds the label text and styles two parts of it: the activity count and the distance
     * digits. For a label such as "12 runs, 34.5 mi", the count "12" is found at 0 and spans 0 to
     * 2. The distance text "34.5" has its last digit at index 3, so the span covers 4 characters
     * and leaves any trailing unit text unstyled. The distance is searched from the end so that,
     * when count and distance read the same, the two spans fall on different occurrences.
     */
    private fun formatTotalNumberOfActivitiesAndDistance(associatedTrips: AssociatedTrips): Spannable {
        val totalNumberOfActivities = associatedTrips.totalActivities.toString()
        // Trimmed so surrounding whitespace does not stop the text from being found inside the
        // full label.
        val totalDistance = shoeTrackerProfileUtils.labelForDistanceWithoutUnits(associatedTrips.totalDistance, false).trim().toString()
        val trackingProgressStyle = ShoeTrackingProgressStyle.LOW

        val all = shoeTrackerProfileUtils.labelForActivitiesAndDistance(associatedTrips)

        return SpannableString(all).apply {
            // Highlight the activity count
            this@apply.setSpan(
                TextAppearanceSpan(context, trackingProgressStyle.activitiesTextAppearance),
                all.indexOf(totalNumberOfActivities),
                all.indexOf(totalNumberOfActivities) + totalNumberOfActivities.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Highlight the distance, up to its last digit
            this@apply.setSpan(
                TextAppearanceSpan(context, trackingProgressStyle.activitiesTextAppearance),
                all.lastIndexOf(totalDistance),
                all.lastIndexOf(totalDistance) + (totalDistance.indexOfLast { it.isDigit() } + 1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Each Continue tap becomes a Continue event pushed straight into the relay, with the relay
     * acting as the subscriber.
     */
    private fun setUpUI() = with(binding) {
        viewAutoDisposable.add(btnAssociate.clicks()
                .map {
                    ShoeAssociateDateEvent.View.Continue
                }
                .subscribe(viewEventRelay)
        )
    }

    /**
     * Emits the picked day as millis, or completes empty when the dialog ends without a success
     * result. The dialog is shown on subscription, so nothing appears until flatMapMaybe
     * subscribes on a click.
     */
    private fun pickDate(initialDate: Date): Maybe<Long> {
        val cal = Calendar.getInstance().apply {
            timeInMillis = initialDate.time
        }

        val dialog = DatePickerDialogFragment.newRxInstance(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
        // Capping at the current time keeps future dates out of the picker.
        dialog.setMaxDate(Calendar.getInstance().time)

        return dialog.dateResult
            .doOnSubscribe {
                dialog.show(childFragmentManager, dialog.tag)
            }
            .filter { it is DatePickerDialogFragment.DateResultSuccess }
            .ofType(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map {
                // Calendar.set(year, month, day) changes only the date, so the time of day from
                // initialDate, or the current time when none was chosen, is kept in the result.
                // The month stays zero-based on both sides.
                cal[it.year, it.monthOfYear] = it.dayOfMonth
                return@map cal.timeInMillis
            }
    }

    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    processViewModelEvent(event)
                }, { e ->
                    LogUtil.e(TAG, "Error in view model event subscription", e)
                })
        )
    }

    private fun enableContinue(isEnabled: Boolean) {
        // Driven only by EnableContinue events, so the view model alone decides when continuing is
        // allowed.
        binding.btnAssociate.isEnabled = isEnabled
    }
}
