/*
 * Shows an enrolled audio coaching plan and acts as the view half of an event loop with
 * AudioCoachingEnrolledViewModel. Menu taps, back presses, phase buttons, swipes, workout buttons
 * and activity results are pushed into eventSubject. onAttach merges that subject with a
 * ViewResumed event on every RESUME and hands the stream to viewModel.init. The view model's
 * replies are observed on the main thread and routed by processViewModelEvent to rendering or
 * navigation. Every UI write goes through the nullable binding, so replies that arrive while no
 * view exists change nothing on screen.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.audioCoaching.AudioCoachingFactory
import com.ixmevel.callevel.audioCoaching.mainView.AudioCoachingSettingsActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingEnrolledViewBinding
import com.ixmevel.callevel.trips.starttrip.StartTripAnalyticsLoggerType
import com.ixmevel.callevel.trips.starttrip.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class AudioCoachingEnrolledViewFragment : BaseFragment(), StartTripAnalyticsLoggerType {

    /**
     * Built lazily by viewModelBuilder and first touched in onAttach, where requireContext and
     * requireActivity already succeed. A single StartTripLocationProvider instance is shared by
     * the controller and the view model.
     */
    private val viewModel: AudioCoachingEnrolledViewModel by viewModelBuilder {
        val context = this.requireContext()
        val startTripLocationProvider =
            StartTripLocationProvider.newInstance(false, context)
        AudioCoachingEnrolledViewModel(
            audioCoachingRepository = AudioCoachingFactory.modelProvider(context),
            audioWorkoutFileManager = AudioCoachingFactory.fileManager(context),
            rkPreferenceManager = RKPreferenceManager.getInstance(context),
            eventLogger = EventLogger.getInstance(context),
            startTripController = StartTripController.newInstance(
                this.requireActivity(), this, startTripLocationProvider, this
            ),
            startTripLocationProvider = startTripLocationProvider,
            audioCoachingNavHelper = AudioCoachingFactory.navHelper(context)
        )
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var binding: AudioCoachingEnrolledViewBinding? = null

    /**
     * Becomes true when the download-failed dialog is shown and goes back to false when that
     * dialog is closed, so only one such dialog is open at a time.
     */
    private var errorIsShowing = false

    /**
     * A PublishSubject does not replay, so events sent before viewModel.init subscribes are
     * dropped. onAttach runs before onCreateView, which means every UI handler emits into an
     * already-wired stream.
     */
    val eventSubject: PublishSubject<AudioCoachingEnrolledViewEvent> =
        PublishSubject.create<AudioCoachingEnrolledViewEvent>()

    companion object {
        val TAG: String = AudioCoachingEnrolledViewFragment::class.java.simpleName

        // The strings carried by ButtonClicked events for the toolbar settings item and for back
        // navigation.
        private enum class ButtonTypes(val buttonType: String) {
            SETTINGS("Settings"),
            BACK("Back")
        }
    }

    override fun logStartActivityClicked(isManual: Boolean, source: String?) {
        //No-op for audio coaching
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity's intent must carry the plan UUID extra. Without it, attaching
        // throws and the screen never starts.
        val enrolledPlanUuid = activity?.intent?.getStringExtra("ac_enrolled_plan_uuid")
            ?: throw Exception("Enrolled plan UUID not existed")

        // User events and lifecycle resumes reach the view model as one stream.
        val viewEvents =
            eventSubject.mergeWith(extractViewEventFromLifecycle(enrolledPlanUuid))

        viewModel.init(viewEvents)

        // The subscription is kept in BaseFragment's autoDisposable. An error is only logged, and
        // after onError the stream stops delivering view model events.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { Log.e(TAG, "Error in view model event subscription", it) }
                )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AudioCoachingEnrolledViewBinding.inflate(inflater, container, false)

        // The plan content stays hidden until the first FetchedCurrentPlan reply calls setUpView.
        binding?.acEnrolledPlanView?.visibility = View.GONE
        // Without this call, onCreateOptionsMenu would not run and the settings item would never
        // appear.
        setHasOptionsMenu(true)
        // The phase buttons exist only after inflation, so their click streams are wired here
        // rather than in onAttach.
        setUpPhaseButtonHandlers()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.audio_coaching_enrolled_plan_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == R.id.audio_coaching_enrolled_plan_menu_item_settings) {
            // The click is reported first, then settings are requested. The view model answers
            // with FetchedPlanUuidAndName, which calls launchSettings.
            eventSubject.onNext(AudioCoachingEnrolledViewEvent.ButtonClicked(ButtonTypes.SETTINGS.buttonType))
            eventSubject.onNext(AudioCoachingEnrolledViewEvent.LaunchSettings)

            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // 34 is the request code launchSettings uses. The activity finishes only when the
            // result is OK and the extra is true. A missing intent or a false extra leaves the
            // screen open.
            requestCode == 34 &&
                    resultCode == Activity.RESULT_OK -> {
                val isExitSuccess =
                    data?.getBooleanExtra(
                        "audioCoachingPlanExitSuccess",
                        false
                    )
                isExitSuccess?.let {
                    if (it) activity?.finish()
                }
            }
            // 8730 is the request code openPayWallUpgradeToGo uses. The result code is not
            // checked, so a cancelled upgrade also triggers a state refresh.
            requestCode == 8730 -> {
                eventSubject.onNext(AudioCoachingEnrolledViewEvent.UpdateStateAfterReturnFromUpgradeView)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun launchSettings(planUuid: String, planName: String) {
        startActivityForResult(
            AudioCoachingSettingsActivity.newIntent(requireContext(), true, planUuid, planName),
            34,
            null
        )
    }

    private fun openPayWallUpgradeToGo() {
        startActivityForResult(
            EliteSignupActivity.create(
                context,
                PurchaseChannel.AUDIO_COACHING_PLAN
            ), 8730
        )
    }

    private fun processViewModelEvent(event: AudioCoachingEnrolledViewModelEvent) {
        // Only FetchedCurrentPlan builds the full view. UpdatedCurrentPhase refreshes the workout
        // list and phase controls.
        when (event) {
            is AudioCoachingEnrolledViewModelEvent.FetchedCurrentPlan -> setUpView(event.viewState)
            is AudioCoachingEnrolledViewModelEvent.UpdatedCurrentPhase -> updatedCurrentPhase(event.viewState)
            is AudioCoachingEnrolledViewModelEvent.FetchedCurrentPlanError -> showErrorView()
            is AudioCoachingEnrolledViewModelEvent.FetchedPlanUuidAndName -> launchSettings(
                event.planUuid,
                event.planName
            )
            is AudioCoachingEnrolledViewModelEvent.RequestUpgradeToGo -> openPayWallUpgradeToGo()
            is AudioCoachingEnrolledViewModelEvent.LockedWorkoutSelected -> showLockedWorkoutToast()
        }
    }

    private fun extractViewEventFromLifecycle(planUuid: String): Observable<AudioCoachingEnrolledViewEvent> {
        // Every RESUME, including returns from settings or the paywall, emits ViewResumed with the
        // same plan UUID.
        return lifecycle()
            .filter { it == FragmentEvent.RESUME }
            .map<AudioCoachingEnrolledViewEvent> { AudioCoachingEnrolledViewEvent.ViewResumed(planUuid) }
    }

    override fun onStart() {
        super.onStart()
        setUpOnBackPressed()
    }

    /**
     * Both the system back button and the toolbar navigation icon send a BACK click and then
     * finish the activity. The cast assumes the host is AudioCoachingEnrolledPlanActivity and
     * throws otherwise. The back callback is tied to this fragment's lifecycle.
     */
    private fun setUpOnBackPressed() {
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    eventSubject.onNext(
                        AudioCoachingEnrolledViewEvent.ButtonClicked(
                            ButtonTypes.BACK.buttonType
                        )
                    )
                    activity?.finish()
                }
            }
        )

        (activity as AudioCoachingEnrolledPlanActivity).findViewById<Toolbar>(R.id.audio_coaching_enrolled_toolbar).setNavigationOnClickListener {
            eventSubject.onNext(
                AudioCoachingEnrolledViewEvent.ButtonClicked(
                    ButtonTypes.BACK.buttonType
                )
            )
            activity?.finish()
        }
    }

    private fun setUpPhaseButtonHandlers() {
        // The previous button asks for BACKWARD and the next button asks for FORWARD. Their
        // visibility is controlled separately by updatePhaseHeader.
        binding?.acEnrolledPhasesPrevious?.let {
            autoDisposable.add(
                RxView.clicks(it)
                    .map { Unit }
                    .subscribe {
                        eventSubject.onNext(
                            AudioCoachingEnrolledViewEvent.PhaseChanged(
                                AudioCoachingEnrolledViewEvent.PhaseChangedState.BACKWARD
                            )
                        )
                    }
            )
        }

        binding?.acEnrolledPhasesNext?.let {
            autoDisposable.add(
                RxView.clicks(it)
                    .map { Unit }
                    .subscribe {
                        eventSubject.onNext(
                            AudioCoachingEnrolledViewEvent.PhaseChanged(
                                AudioCoachingEnrolledViewEvent.PhaseChangedState.FORWARD
                            )
                        )
                    }
            )
        }
    }

    /**
     * Needs the host to be AudioCoachingEnrolledPlanActivity. Nothing changes if it has no support
     * action bar.
     */
    private fun setUpToolbar(title: String) {
        (activity as AudioCoachingEnrolledPlanActivity).supportActionBar?.run {
            this.title = title
            this.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Reveals the plan view, then fills the title, the workout list, the photos, the phase header
     * and swipe handling from one view state.
     */
    private fun setUpView(state: AcEnrolledViewState) {
        binding?.acEnrolledPlanView?.visibility = View.VISIBLE
        setUpToolbar(state.planName)
        setUpWorkoutListSection(state.currentWorkoutsState)
        loadPlanPhotos(state.planBackgroundPhotoUrl, state.planArtPhotoUrl, requireContext())
        updatePhaseHeader(state.currentPhaseName, state.hasPreviousPhase, state.hasNextPhase)
        updateSwipeGestureHandler(state.hasPreviousPhase, state.hasNextPhase)
    }

    /**
     * If no adapter has been attached yet, the workout list is skipped, but the header and swipe
     * flags still update.
     */
    private fun updatedCurrentPhase(state: AcEnrolledViewState) {
        (binding?.acEnrolledRecyclerview?.adapter as? AudioCoachingEnrolledWorkoutAdapter)?.let {
            it.updateWorkouts(state.currentWorkoutsState)
        }
        updatePhaseHeader(state.currentPhaseName, state.hasPreviousPhase, state.hasNextPhase)
        updateSwipeGestureHandler(state.hasPreviousPhase, state.hasNextPhase)
    }

    private fun setUpWorkoutListSection(workoutsState: List<AcEnrolledWorkoutItemState>) {
        binding?.acEnrolledRecyclerview?.let { rv ->
            rv.layoutManager = GridLayoutManager(rv.context, 1)
            // A new adapter is created on each FetchedCurrentPlan, replacing any earlier one.
            val adapter = AudioCoachingEnrolledWorkoutAdapter()

            adapter.updateWorkouts(workoutsState)

            // Each adapter button click is wrapped in WorkoutButtonClicked and forwarded into the
            // same eventSubject the view model consumes.
            adapter.buttonClicks
                .map { AudioCoachingEnrolledViewEvent.WorkoutButtonClicked(it) }
                .subscribe(eventSubject)

            // Download errors can arrive off the main thread, and the dialog must be built on the
            // main thread.
            adapter.downloadError
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showDownloadErrorPopup() }

            rv.adapter = adapter
        }
    }

    private fun showDownloadErrorPopup() {
        if (!errorIsShowing) {
            // Limit to only one error popup
            errorIsShowing = true
            with(RKAlertDialogBuilder(requireContext())) {
                setTitle(R.string.audio_coaching_download_failed_title)
                setMessage(R.string.audio_coaching_download_failed_message)
                setPositiveButton(R.string.global_ok) { dialog, _ ->
                    errorIsShowing = false
                    dialog.cancel()
                }
                // Also clears the flag when the dialog closes without the OK button, so later
                // failures can show a dialog again.
                setOnDismissListener { errorIsShowing = false }
                create().show()
            }
        }
    }

    private fun showErrorView() {
        // Show a generic error page for the audio coaching plan feature
        binding?.acEnrolledErrorView?.root?.visibility = View.VISIBLE
    }

    /**
     * Both images use loading_banner while loading and again if loading fails, so a bad URL still
     * leaves a banner in place.
     */
    private fun loadPlanPhotos(
        backgroundPhotoUrl: String,
        artPhotoUrl: String,
        context: Context
    ) {
        binding?.acEnrolledPlanPhotoBanner?.acPlanBackgroundPhoto?.let { imageView ->
            Glide.with(context)
                .load(backgroundPhotoUrl)
                .placeholder(R.drawable.loading_banner)
                .error(R.drawable.loading_banner)
                .into(imageView)
        }

        binding?.acEnrolledPlanPhotoBanner?.acPlanArtPhoto?.let { imageView ->
            Glide.with(context)
                .load(artPhotoUrl)
                .placeholder(R.drawable.loading_banner)
                .error(R.drawable.loading_banner)
                .into(imageView)
        }
    }

    private fun showLockedWorkoutToast() {
        // The custom prompt layout is shown inside a snackbar rather than as a plain toast.
        val promptView =
            layoutInflater.inflate(R.layout.audio_coaching_locked_workout_snackbar_view, null)
        // With no view there is nothing to anchor the snackbar to, so nothing is shown.
        val parentLayout = binding?.root ?: return
        // The snackbar has empty text and a transparent background. The prompt view is inserted at
        // index 0 of the snackbar layout.
        Snackbar.make(parentLayout, "", Snackbar.LENGTH_LONG).apply {
            view.setBackgroundColor(Color.TRANSPARENT)
            (view as Snackbar.SnackbarLayout).addView(promptView, 0)
        }.show()
    }

    /**
     * Buttons for directions with no phase are GONE. For example, on the first phase
     * hasPreviousPhase is false, so only the next button shows.
     */
    private fun updatePhaseHeader(phaseName: String, hasPreviousPhase: Boolean, hasNextPhase: Boolean) {
        binding?.acEnrolledPhasesName?.text = phaseName
        binding?.acEnrolledPhasesPrevious?.visibility = if (hasPreviousPhase) View.VISIBLE else View.GONE
        binding?.acEnrolledPhasesNext?.visibility = if (hasNextPhase) View.VISIBLE else View.GONE
    }

    /**
     * The touch listener is replaced on every call, capturing the current flags. Swiping left
     * moves FORWARD and swiping right moves BACKWARD. For example, on the last phase hasNextPhase
     * is false, so a left swipe sends nothing.
     */
    private fun updateSwipeGestureHandler(hasPreviousPhase: Boolean, hasNextPhase: Boolean) {
        binding?.acEnrolledSwipeView?.let {
            it.setOnTouchListener(object : OnSwipeTouchListener(it.context) {
                override fun onSwipeLeft() {
                    if (hasNextPhase) {
                        eventSubject.onNext(
                            AudioCoachingEnrolledViewEvent.PhaseChanged(
                                AudioCoachingEnrolledViewEvent.PhaseChangedState.FORWARD
                            )
                        )
                    }
                }

                override fun onSwipeRight() {
                    if (hasPreviousPhase) {
                        eventSubject.onNext(
                            AudioCoachingEnrolledViewEvent.PhaseChanged(
                                AudioCoachingEnrolledViewEvent.PhaseChangedState.BACKWARD
                            )
                        )
                    }
                }
            })
        }
    }
}
