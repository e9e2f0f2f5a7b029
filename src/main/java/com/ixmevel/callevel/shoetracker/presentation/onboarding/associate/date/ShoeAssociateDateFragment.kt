/*
 * Runs the onboarding screen where the user picks the date from which earlier trips are associated
 * with a new shoe. User actions (Created, Started, Continue, Associate and Back) go into a
 * PublishRelay that the view model consumes through bindToViewEvents. The view model's events come
 * back on the main thread and either redraw the shoe summary or navigate. The fragment subscribes
 * to the view model in onCreate, before any view exists, and holds that subscription in
 * autoDisposable. Click streams are tied to the view through viewAutoDisposable.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.associate.date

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
import androidx.navigation.findNavController
import com.ixmevel.callevel.core.extensions.filterIsInstance
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeAssociateDateBinding
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.AssociatedTrips
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoes.presentation.onboarding.associate.date.ShoeAssociateDateFragmentDirections
import com.ixmevel.callevel.shoetracker.ui.ShoePhotoCellData
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class ShoeAssociateDateFragment : BaseFragment() {

    /**
     * The data holder comes from activityViewModels, so it is scoped to the activity and shared
     * with the other onboarding screens, while this view model belongs to this fragment.
     */
    private val viewModel: ShoeAssociateDateViewModel by viewModelBuilder {
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        ShoeAssociateDateViewModel(
            dataHolderViewModel,
            ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
            TripsModule.getTripsPersister(),
            EventLoggerFactory.getEventLogger()
        )
    }
    /**
     * A PublishRelay drops events that arrive before anyone subscribes. The subscription made in
     * onCreate is in place before onViewCreated emits Created.
     */
    private val viewEventRelay: PublishRelay<ShoeAssociateDateEvent.View> = PublishRelay.create()
    /**
     * Keeps the current date-click subscription so showShoe can dispose it when it runs again.
     * Without that, each Show event would add another listener, and one tap would open several
     * pickers.
     */
    private var dateClicksDisposable: Disposable? = null
    private val shoeTrackerProfileUtils by lazy {
        val appContext = requireContext().applicationContext
        val shoeTrackerFactory = ShoeTrackerFactory.create(appContext)
        ShoeTrackerProfileUtils(appContext, shoeTrackerFactory.shoeTrackerCommonUtils)
    }

    private var _binding: FragmentShoeAssociateDateBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Starts disabled and is switched on only while a view exists. The handler turns itself off
     * before sending Back, so it cannot fire twice, and then pops the back stack itself.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = false
            viewEventRelay.accept(ShoeAssociateDateEvent.View.Back)
            view?.findNavController()?.popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentShoeAssociateDateBinding.inflate(inflater, container, false)

        onBackPressedCallback.isEnabled = true

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with the fragment as lifecycle owner lets the dispatcher drop the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks are wired before Created is sent, so a Show or EnableContinue reply finds a ready
        // view.
        setUpUI()
        viewEventRelay.accept(ShoeAssociateDateEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including when the user returns from another screen.
        viewEventRelay.accept(ShoeAssociateDateEvent.View.Started)
    }

    private fun setUpUI() {
        viewAutoDisposable.add(
            binding.btnAssociate
                .clicks()
                .map { ShoeAssociateDateEvent.View.Continue }
                .subscribe(viewEventRelay)
        )
    }

    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG_LOG, "Error in view model event subscription", it) }
                )
        )
    }

    private fun processViewModelEvent(viewModelEvent: ShoeAssociateDateEvent.ViewModel) {
        when (viewModelEvent) {
            is ShoeAssociateDateEvent.ViewModel.Show -> showShoe(viewModelEvent.shoe)
            is ShoeAssociateDateEvent.ViewModel.EnableContinue -> enableContinue(viewModelEvent.isEnabled)
            is ShoeAssociateDateEvent.ViewModel.Navigation.DefaultConfirmation -> goToDefaultConfirmation()
            is ShoeAssociateDateEvent.ViewModel.Navigation.ShoeProfile -> goToShoeProfile()
            is ShoeAssociateDateEvent.ViewModel.Navigation.Exit ->
                ShoeTrackerExitHandler(activity).exitShoeTrackerNewShoeAdded(viewModelEvent.shoeId)
        }
    }

    /**
     * Can run many times, once for each Show event, so every view it touches is fully reset here
     * rather than patched.
     */
    private fun showShoe(shoe: CreateShoeModel) {
        val photoData = if (shoe.imageUri != null) {
            ShoePhotoCellData.ImageUri(shoe.imageUri)
        } else {
            ShoePhotoCellData.Color(shoe.color)
        }
        binding.shoePhotoCell.setData(photoData)

        val titles = shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoe)
        binding.txtShoeTitle.text = titles.first
        binding.txtShoeSubTitle.apply {
            // The subtitle is hidden when the text is null or blank, so an empty line leaves no
            // gap.
            isVisible = !titles.second.isNullOrBlank()
            text = titles.second
        }

        binding.trackingProgressBar.setTrackingProgress(
            shoeTrackerProfileUtils.trackingProgressDistancesForNewShoe(
                shoe,
                TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.PROGRESS
            )
        )

        val isRunning = shoe.activityTypes.contains(ActivityType.RUN)
        val isWalking = shoe.activityTypes.contains(ActivityType.WALK)
        // Only RUN picks the running text and only WALK picks the walking text. Both types, or
        // neither, fall through to the combined text.
        if (isRunning && !isWalking) {
            binding.txtShoeQuestionSubTitle.text =
                getString(R.string.shoeTracker_Onboarding_associate_select_date_running)
        } else if (isWalking && !isRunning) {
            binding.txtShoeQuestionSubTitle.text =
                getString(R.string.shoeTracker_Onboarding_associate_select_date_walking)
        } else {
            binding.txtShoeQuestionSubTitle.text =
                getString(R.string.shoeTracker_Onboarding_associate_select_date_running_and_walking)
        }

        dateClicksDisposable?.dispose()
        // flatMapMaybe opens one picker per tap. A cancelled picker yields an empty Maybe, so only
        // a confirmed date becomes an Associate event.
        viewAutoDisposable.add(
            binding.cellDate
                .clicks()
                .flatMapMaybe {
                    // The picker opens on the date already chosen, or on today if none has been
                    // chosen yet.
                    val defaultDate = shoe.associatedTrips?.since ?: Date()
                    pickDate(defaultDate)
                }
                .subscribe(
                    { viewEventRelay.accept(ShoeAssociateDateEvent.View.Associate(Date(it))) },
                    { LogUtil.e(TAG_LOG, "Error picking date", it) }
                ).also { dateClicksDisposable = it }
        )

        // With no associated trips, the cell shows the prompt text and the activity count is
        // hidden.
        if (shoe.associatedTrips == null) {
            binding.cellDate.subtitle = getString(R.string.shoeTracker_Onboarding_associate_select_date_title)
            binding.txtActivityCount.isVisible = false

        } else {
            // Uses the locale's short date format, so the shown date style follows the device
            // settings.
            binding.cellDate.subtitle = DateFormat
                .getDateInstance(DateFormat.SHORT)
                .format(shoe.associatedTrips.since)
            binding.txtActivityCount.isVisible = true
            binding.txtActivityCount.text = formatTotalNumberOfActivitiesAndDistance(shoe.associatedTrips)
        }
    }

    /**
     * Builds the activities-and-distance label and styles the activity count and the distance
     * number inside it with the LOW progress style's text appearance.
     */
    private fun formatTotalNumberOfActivitiesAndDistance(
        associatedTrips: AssociatedTrips
    ): Spannable {
        val totalActivitiesString = associatedTrips.totalActivities.toString()
        // The label is trimmed so that lastIndexOf can find it inside the full sentence without
        // stray padding.
        val totalDistanceString = shoeTrackerProfileUtils
            .labelForDistanceWithoutUnits(
                associatedTrips.totalDistance,
                false
            )
            .trim()

        val progressStyle = ShoeTrackingProgressStyle.LOW

        val fullStringWithoutStyle = shoeTrackerProfileUtils
            .labelForActivitiesAndDistance(associatedTrips)
        val fullString = SpannableString(fullStringWithoutStyle)

        // The span covers the first occurrence of the count. For example, with the label "12
        // activities · 34.5 km" and a count of 12, the span runs from 0 to 2.
        fullString.setSpan(
            TextAppearanceSpan(
                context,
                progressStyle.activitiesTextAppearance
            ),
            fullStringWithoutStyle.indexOf(totalActivitiesString),
            fullStringWithoutStyle.indexOf(totalActivitiesString) + totalActivitiesString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The distance span ends after the last digit of the distance label
        fullString.setSpan(
            TextAppearanceSpan(
                context,
                progressStyle.activitiesTextAppearance
            ),
            fullStringWithoutStyle.lastIndexOf(totalDistanceString),
            fullStringWithoutStyle.lastIndexOf(totalDistanceString) + (totalDistanceString.indexOfLast { it.isDigit() } + 1),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return fullString
    }

    private fun enableContinue(isEnabled: Boolean) {
        binding.btnAssociate.isEnabled = isEnabled
    }

    /**
     * Moves on to the confirmation step using the generated navigation action. If the view is
     * already gone, the call does nothing.
     */
    private fun goToDefaultConfirmation() {
        val action =
            ShoeAssociateDateFragmentDirections.actionShoeAssociateDateFragmentToShoeDefaultConfirmationFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun goToShoeProfile() {
        val action =
            ShoeAssociateDateFragmentDirections.actionShoeAssociateDateFragmentToShoeProfileFragment()
        view?.findNavController()?.navigate(action)
    }

    /**
     * Returns a Maybe that shows the dialog on subscription and emits the chosen date as epoch
     * milliseconds. It completes empty when the result is not a success.
     */
    private fun pickDate(defaultDate: Date): Maybe<Long> {
        // The calendar is seeded from the default date. It both supplies the picker's initial day
        // and is later changed to build the result.
        val cal = Calendar.getInstance().also { it.timeInMillis = defaultDate.time }

        val frag = DatePickerDialogFragment.newRxInstance(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )

        // Caps selection at the current moment, so no future date can be picked.
        frag.maxDate = Calendar.getInstance().time

        return frag
            .dateResult
            .doOnSubscribe { frag.show(childFragmentManager, frag.tag) }
            .filterIsInstance<DatePickerDialogFragment.DateResultSuccess>()
            .map {
                // Only year, month and day are replaced, so the time of day from the default date
                // is kept. If the default was now at 14:30 and the user picks 3 March, the result
                // is 3 March at 14:30. The picker's month index goes straight into Calendar, which
                // counts months from zero.
                cal.set(it.year, it.monthOfYear, it.dayOfMonth)
                cal.timeInMillis
            }
    }

    companion object {
        private const val TAG_LOG = "ShoeAssociateDateFragment"
    }
}
