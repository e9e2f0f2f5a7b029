/*
 * Renders an enrolled guided-workout plan one phase at a time and passes what the user does to a
 * view model. Menu items, back presses, phase arrows, horizontal flings, workout row buttons and
 * activity results are pushed into eventSubject. onAttach merges that subject with
 * lifecycle-derived events and hands the result to the view model. The view model replies on its
 * events stream, and processViewModelEvent turns each reply into a view update or a navigation
 * step. The binding exists only between onCreateView and onDestroyView, so view access goes
 * through it with null checks. After a finished workout, a timed Completable chain plays
 * checkmark, phase and unlock animations before the plan's current state is drawn.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsEnrolledViewBinding
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsActivity
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType
import com.ixmevel.callevel.guidedworkouts.utility.UserDistanceUnitProvider
import com.ixmevel.callevel.guidedworkouts.workoutIntervals.GuidedWorkoutsIntervalsActivity
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.start.StartTripFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Shows the workouts of the enrolled plan, phase by phase.
 */
class GuidedWorkoutsEnrolledViewFragment : BaseFragment(), StartTripAnalyticsLogger {

    /**
     * The view model is created lazily on first access, which happens in onAttach. The factory
     * builds it from the fragment's context and activity, so it must not be touched before the
     * fragment is attached.
     */
    private val viewModel: GuidedWorkoutsEnrolledViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The same location provider is shared by the trip controller and the view model
                val locationProvider = StartTripFactory.locationProvider(false, requireContext())
                val controller = StartTripFactory.controller(
                    requireActivity(),
                    this@GuidedWorkoutsEnrolledViewFragment,
                    locationProvider,
                    this@GuidedWorkoutsEnrolledViewFragment
                )
                // The unchecked cast holds because this factory only ever builds
                // GuidedWorkoutsEnrolledViewModel, whatever modelClass is requested.
                return GuidedWorkoutsEnrolledViewModel(GuidedWorkoutsFactory.guidedWorkoutsDomainProvider(requireContext()), GuidedWorkoutsFactory.fileManager(requireContext()),
                    EventLoggerFactory.eventLogger, controller, locationProvider, GuidedWorkoutsFactory.navHelper(requireContext()),
                    UserSettingsFactory.getInstance(requireContext()), UserDistanceUnitProvider.getDistanceUnits(requireContext())) as T
            }
        }
    }

    /**
     * Null before onCreateView and after onDestroyView. Code reached from asynchronous callbacks
     * reads it with ?. so that late events do nothing instead of touching a destroyed view.
     */
    private var binding: GuidedWorkoutsEnrolledViewBinding? = null
    /**
     * Guards showDownloadErrorPopup. It is true from the moment a dialog is built until that
     * dialog is dismissed.
     */
    private var errorIsShowing: Boolean = false
    /**
     * Single funnel for UI-originated events. It is internal so code outside this class can push
     * into it too. Items emitted before viewModel.init subscribes to the merged stream are not
     * replayed.
     */
    internal val eventSubject = PublishSubject.create<GuidedWorkoutsEnrolledViewEvent>()
    /**
     * Holds only the two phase-arrow click subscriptions. An empty set means "not wired", which
     * updatePhaseHeader checks before calling setUpPhaseButtonHandlers. Clearing it therefore lets
     * the next header update rewire the arrows.
     */
    private val phaseClicksDisposables = CompositeDisposable()

    /**
     * Registered as a field initializer because registerForActivityResult must be called while the
     * fragment is being created. The two extras are checked independently, so a result could both
     * finish the activity and request a reset refresh.
     */
    private val gwSettingsActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.data?.getBooleanExtra("guidedWorkoutsPlanExitSuccess", false) == true) {
            activity?.finish()
        }

        if (result.data?.getBooleanExtra("guidedWorkoutsPlanResetSuccess", false) == true) {
            eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.UpdateStateAfterReset)
        }
    }

    /**
     * The result is ignored. Any return from the paywall, including a cancel, asks the view model
     * to refresh state.
     */
    private val paywallActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.UpdateStateAfterReturnFromUpgradeView) }

    companion object {
        /**
         * Log tag shared by this fragment's LogUtil calls. It is internal so other classes in the
         * module can use it.
         */
        internal val tagLog = GuidedWorkoutsEnrolledViewFragment::class.java.simpleName
    }

    /**
     * Required by StartTripAnalyticsLogger and intentionally empty here.
     */
    override fun logStartActivityClicked(dynamicIsLiveTrackingEnabled: Boolean, programId: String?) {}

    /**
     * Requires the host activity's intent to carry gw_enrolled_plan_uuid. Without it, or without
     * an activity, the ?: branch throws. The post-activity workout uuid is optional and switches
     * the view model into the completed-workout flow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // also returns its receiver, so the throw only runs when the extra (or the activity) is
        // null, not when the block itself finishes.
        activity?.intent
            ?.getStringExtra("gw_enrolled_plan_uuid")
            ?.also {
                val completedWorkoutUuid = activity?.intent?.getStringExtra("gw_post_activity_workout_uuid")
                viewModel.init(eventSubject.mergeWith(extractViewEventFromLifecycle(it, completedWorkoutUuid)))
            } ?: throw Exception("Enrolled plan UUID not existed")

        // View model replies are observed on the main thread because every handler below touches
        // views. The subscription goes into the BaseFragment's autoDisposable.
        autoDisposable.add(
            viewModel.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }, { LogUtil.e(tagLog, "Error in view model event subscription", it) })
        )
    }

    /**
     * Dispatches each view model reply to exactly one view action. FetchedCurrentPlan draws the
     * whole screen, while UpdatedCurrentPhase only refreshes the header, swipe handling and list
     * contents of the existing adapter.
     */
    private fun processViewModelEvent(event: GuidedWorkoutsEnrolledViewModelEvent) {
        when (event) {
            is GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlan -> setUpView(event.viewState)
            is GuidedWorkoutsEnrolledViewModelEvent.FetchedDataForCompletedWorkout -> setUpPostWorkoutView(event.postWorkoutData)
            is GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase -> updatedCurrentPhase(event.viewState, null)
            is GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlanError -> showErrorView()
            is GuidedWorkoutsEnrolledViewModelEvent.SharePlan -> launchShare(event.internalPlanName, event.planName)
            is GuidedWorkoutsEnrolledViewModelEvent.FetchedPlanUuidAndName -> launchSettings(
                event.planUuid,
                event.planName,
                event.planInternalName,
                event.planType
            )
            is GuidedWorkoutsEnrolledViewModelEvent.RequestUpgradeToGo -> openPayWallUpgradeToGo()
            is GuidedWorkoutsEnrolledViewModelEvent.LockedWorkoutSelected -> showLockedWorkoutToast()
            is GuidedWorkoutsEnrolledViewModelEvent.BackClicked -> finishActivity()
            is GuidedWorkoutsEnrolledViewModelEvent.ShowGWIntervals -> launchGWIntervals(event.planUuid, event.workoutUuid)
        }
    }

    /**
     * The result comes back through paywallActivityLauncher, which triggers a state refresh when
     * the user returns.
     */
    private fun openPayWallUpgradeToGo() {
        val paywallLauncher = PaywallLauncherFactory.newInstance()

        paywallActivityLauncher.launch(
            paywallLauncher.intentForGenericAlternativePaywall(
                requireContext(),
                PurchaseChannel.GUIDED_WORKOUTS_PLAN,
                "default"
            )
        )
    }

    /**
     * Uses an empty-text Snackbar as a container for a custom layout. The default background is
     * made transparent and the inflated view is inserted at index 0 so it sits before the
     * Snackbar's own content. Nothing is shown if the view is already destroyed.
     */
    private fun showLockedWorkoutToast() {
        val inflater: LayoutInflater = layoutInflater
        // Inflated with a null parent because the Snackbar layout becomes its parent through
        // addView below.
        val layout: View = inflater.inflate(
            R.layout.guided_workouts_locked_workout_snackbar_view,
            null
        )

        binding?.root?.also {
            val snackbar = Snackbar.make(it, "", Snackbar.LENGTH_LONG)
            val snackbarLayout: Snackbar.SnackbarLayout = snackbar.view as Snackbar.SnackbarLayout
            snackbar.view.setBackgroundColor(Color.TRANSPARENT)
            snackbarLayout.addView(layout, 0)
            snackbar.show()
        }
    }

    /**
     * Launched through gwSettingsActivityLauncher so that an exit or reset reported by the
     * settings screen can finish this activity or refresh the plan.
     */
    private fun launchSettings(planUuid: String, planName: String, planInternalName: String, planType: String) {
        val intent = GuidedWorkoutsSettingsActivity.newIntent(requireContext(), true, planUuid, planName, planInternalName, planType)
        gwSettingsActivityLauncher.launch(
            intent
        )
    }

    private fun finishActivity() {
        activity?.finish()
    }

    /**
     * Builds a plain-text ACTION_SEND intent. The body is the share description formatted with the
     * display name and a link derived from the internal plan name, and it is wrapped in a chooser
     * so the user picks the target app.
     */
    private fun launchShare(internalPlanName: String, planName: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            resources.getString(
                R.string.guided_workouts_share_description,
                planName,
                GuidedWorkoutsFactory.getShareLink(internalPlanName)
            )
        )
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.guided_workouts_share_title))
        shareIntent.type = "text/plain"
        startActivity(
            Intent.createChooser(
                shareIntent,
                resources.getString(
                    R.string.guided_workouts_share
                )
            )
        )
    }

    /**
     * Silently does nothing when the fragment is no longer attached to a context.
     */
    private fun launchGWIntervals(planUuid: String, workoutUuid: String) {
        context?.let {
            startActivity(
                GuidedWorkoutsIntervalsActivity.newIntent(it, planUuid, workoutUuid)
            )
        }
    }

    /**
     * Order matters. setUpView first builds the list from the completed-workout state, so the row
     * just finished is present for the checkmark. The animation chain then moves the screen to
     * currentViewState.
     */
    private fun setUpPostWorkoutView(state: CompletedWorkoutViewState) {
        setUpView(state.completedViewState)
        updatedCurrentPhase(state.completedViewState, GuidedWorkoutsEnrolledViewHolderExtraState())
        setUpPostWorkoutAnimation(state)
    }

    /**
     * The 50 ms timer defers the sequence past the current main-thread pass, so the rows set up
     * just before can be laid out before their view holders are looked up. The steps run strictly
     * one after another. If the checkmark holder is missing, the chain errors and skips phase and
     * unlock. doFinally still draws currentViewState on completion, error or disposal, which also
     * rewires the phase arrows cleared by disableClicksListeners.
     */
    private fun setUpPostWorkoutAnimation(state: CompletedWorkoutViewState) {
        autoDisposable.add(
            Completable.timer(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { disableClicksListeners(state.completedViewState.currentWorkoutsState) }
                .andThen(startCheckmarkAnimation(state))
                .andThen(startPhaseAnimation(state))
                .andThen(startUnlockAnimation(state))
                .doFinally { updatedCurrentPhase(state.currentViewState, null) }
                .subscribe({ LogUtil.i(tagLog, "Animation sequence completed") }, { LogUtil.e(tagLog, "Error in animation subscription", it) })
        )
    }

    /**
     * Assumes the host is GuidedWorkoutsEnrolledPlanActivity; any other host makes the cast throw.
     */
    private fun setUpToolbar(planName: String) {
        (getActivity() as GuidedWorkoutsEnrolledPlanActivity).supportActionBar?.apply {
            title = planName
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Full render of a plan state. It reveals the plan view hidden in onCreateView and replaces
     * the list adapter, so it is used for first load, while phase changes go through
     * updatedCurrentPhase.
     */
    private fun setUpView(state: GuidedWorkoutsEnrolledViewState) {
        binding?.gwEnrolledPlanView?.visibility = View.VISIBLE
        setUpToolbar(state.planName)
        setUpWorkoutListSection(state.currentWorkoutsState)
        loadPlanPhotos(state.planBackgroundPhotoUrl, state.planArtPhotoUrl, requireContext())
        updatePhaseHeader(state.currentPhaseName, state.hasPreviousPhase, state.hasNextPhase)
        updateSwipeGestureHandler(state.hasPreviousPhase, state.hasNextPhase)
    }

    /**
     * Each call creates a fresh adapter. Row button clicks are mapped to view events and fed
     * straight into eventSubject, and download failures are shown as a popup on the main thread. A
     * GridLayoutManager with span count 1 lays the rows out as a single column.
     */
    private fun setUpWorkoutListSection(workouts: List<GuidedWorkoutsEnrolledWorkoutItemState>) {
        binding?.gwEnrolledRecyclerview?.apply {
            layoutManager = GridLayoutManager(context, 1)
            val workoutsAdapter = GuidedWorkoutsEnrolledWorkoutAdapter()
            workoutsAdapter.updateWorkouts(workouts)
            workoutsAdapter.buttonClicks.map { buttonClickToViewEvent(it) }.subscribe(eventSubject)
            workoutsAdapter.downloadError.observeOn(AndroidSchedulers.mainThread()).subscribe {
                showDownloadErrorPopup()
            }
            adapter = workoutsAdapter
            binding?.gwEnrolledRecyclerview?.layoutManager?.apply {
                // The list opens on the first incomplete workout. indexOfFirst yields -1 when no
                // row carries that flag.
                val landToPosition =
                    workouts.indexOfFirst { it.isFirstIncompleteWorkout }
                scrollToPosition(landToPosition)
            }
        }
    }

    private fun showDownloadErrorPopup() {
        // Several failed downloads show only one dialog. The flag clears when the dialog is
        // dismissed.
        if (!errorIsShowing) {
            errorIsShowing = true
            RKAlertDialogBuilder(requireContext())
                .setTitle(R.string.guided_workouts_download_failed_title)
                .setMessage(R.string.guided_workouts_download_failed_message)
                .setPositiveButton(R.string.global_ok) { dialog, _ ->
                    errorIsShowing = false
                    // cancel also dismisses the dialog, so the dismiss listener clears the flag as
                    // well. Clearing it in both places covers dismissal by the button and by back
                    // or outside touch.
                    dialog.cancel()
                }
                .setOnDismissListener { errorIsShowing = false }
                .create()
                .show()
        }
    }

    /**
     * The arrow clicks emit the same PhaseChanged events as horizontal flings. Whether an arrow
     * can be tapped is controlled only by its visibility, set in updatePhaseHeader.
     */
    private fun setUpPhaseButtonHandlers() {
        binding?.gwEnrolledPhasesPrevious?.let {
            phaseClicksDisposables.add(
                it.clicks().subscribe { _ ->
                    eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.PhaseChanged(GuidedWorkoutsEnrolledViewEvent.PhaseChangedState.BACKWARD))
                }
            )
        }

        binding?.gwEnrolledPhasesNext?.let {
            phaseClicksDisposables.add(
                it.clicks().subscribe { _ ->
                    eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.PhaseChanged(GuidedWorkoutsEnrolledViewEvent.PhaseChangedState.FORWARD))
                }
            )
        }
    }

    /**
     * Replaces the swipe view's touch listener on every call, and the new gesture detector
     * captures the hasPreviousPhase and hasNextPhase values passed in. That is why both setUpView
     * and updatedCurrentPhase call it after any phase change.
     */
    private fun updateSwipeGestureHandler(hasPreviousPhase: Boolean, hasNextPhase: Boolean) {
        binding?.gwEnrolledSwipeView?.also {
            val context = it.context
            it.setOnTouchListener(object : View.OnTouchListener {
                // Horizontal flings move to the previous or next phase when there is one
                private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                    // Returning true from onDown makes onTouch consume ACTION_DOWN, so the view
                    // keeps receiving the rest of the gesture and onFling can fire.
                    override fun onDown(e: MotionEvent): Boolean = true

                    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                        val start = e1 ?: return false
                        val deltaX = e2.x - start.x
                        // Only flings that move further horizontally than vertically count. For
                        // example, a start at x=300,y=500 and an end at x=100,y=540 gives
                        // deltaX=-200 against 40 vertically, which is a leftward fling. Equal
                        // movement on both axes is ignored.
                        if (abs(deltaX) <= abs(e2.y - start.y)) {
                            return false
                        }
                        // A rightward fling (positive deltaX) goes back a phase and a leftward one
                        // goes forward, but each only when such a phase exists. Otherwise the
                        // fling is reported as unhandled.
                        if (deltaX > 0 && hasPreviousPhase) {
                            eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.PhaseChanged(GuidedWorkoutsEnrolledViewEvent.PhaseChangedState.BACKWARD))
                            return true
                        }
                        if (deltaX < 0 && hasNextPhase) {
                            eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.PhaseChanged(GuidedWorkoutsEnrolledViewEvent.PhaseChangedState.FORWARD))
                            return true
                        }
                        return false
                    }
                })

                override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
            })
        }
    }

    /**
     * Only reveals the error layout. The plan view stays hidden because setUpView never ran.
     */
    private fun showErrorView() {
        binding?.gwEnrolledErrorView?.root?.visibility = View.VISIBLE
    }

    /**
     * defer postpones the view holder lookup until the previous step has finished, so the list
     * reflects the latest layout. A missing holder turns into an error that stops the rest of the
     * animation chain.
     */
    private fun startCheckmarkAnimation(state: CompletedWorkoutViewState): Completable {
        return Completable.defer {
            val viewHolder = findCheckmarkViewHolder(state.completedViewState.currentWorkoutsState)

            viewHolder?.startCheckmarkMotion()
                ?: Completable.error(Throwable("Error finding post activity workout view-holder"))
        }
    }

    private fun startPhaseAnimation(state: CompletedWorkoutViewState): Completable {
        // Completes only once the slide animation ends, or right away when the phase did not
        // change.
        return Completable.create { emitter ->
            if (state.isPhaseChanged) {
                // The listener is attached before updatedCurrentPhase so that the layout animation
                // it schedules is observed. Setting them the other way round could miss
                // onAnimationEnd and leave the chain waiting.
                AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_slide_right).also {
                    binding?.gwEnrolledRecyclerview?.layoutAnimation = it
                }

                binding?.gwEnrolledRecyclerview?.setLayoutAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        emitter.onComplete()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                updatedCurrentPhase(state.currentViewState, GuidedWorkoutsEnrolledViewHolderExtraState())
            } else {
                emitter.onComplete()
            }
        }
    }

    /**
     * Unlocks the first incomplete row of the new current state, only when there is a next workout
     * and the state allows unlocking. Unlike the checkmark step, a missing holder here just
     * completes.
     */
    private fun startUnlockAnimation(state: CompletedWorkoutViewState): Completable {
        return Completable.defer {
            if (state.hasNextWorkout && state.canUnlock) {
                findLockViewHolder(state.currentViewState.currentWorkoutsState)?.startUnlockingMotion()
                    ?: Completable.complete()
            } else {
                Completable.complete()
            }
        }
    }

    /**
     * Arrows for absent phases are set to GONE, which also removes them from layout. The click
     * handlers are wired only when the subscription set is empty, so repeated header updates do
     * not stack subscriptions.
     */
    private fun updatePhaseHeader(currentPhaseName: String, hasPreviousPhase: Boolean, hasNextPhase: Boolean) {
        binding?.gwEnrolledPhasesName?.text = currentPhaseName
        binding?.gwEnrolledPhasesPrevious?.visibility = if (hasPreviousPhase) View.VISIBLE else View.GONE
        binding?.gwEnrolledPhasesNext?.visibility = if (hasNextPhase) View.VISIBLE else View.GONE

        if (phaseClicksDisposables.size() == 0) {
            setUpPhaseButtonHandlers()
        }
    }

    /**
     * Updates the existing adapter in place instead of rebuilding it. Without an adapter, meaning
     * setUpView has not run, only the header, swipe handling and scroll are touched. A non-null
     * extraState with isAnimationRequired schedules the list's layout animation.
     */
    private fun updatedCurrentPhase(
        state: GuidedWorkoutsEnrolledViewState,
        extraState: GuidedWorkoutsEnrolledViewHolderExtraState?
    ) {
        updatePhaseHeader(state.currentPhaseName, state.hasPreviousPhase, state.hasNextPhase)
        updateSwipeGestureHandler(state.hasPreviousPhase, state.hasNextPhase)

        (binding?.gwEnrolledRecyclerview?.adapter as? GuidedWorkoutsEnrolledWorkoutAdapter)?.let { workoutsAdapter ->
            workoutsAdapter.updateWorkoutsWithExtraState(state.currentWorkoutsState, extraState)
            if (extraState?.isAnimationRequired == true) {
                binding?.gwEnrolledRecyclerview?.scheduleLayoutAnimation()
            }
        }

        binding?.gwEnrolledRecyclerview?.layoutManager?.let { layoutManager ->
            // While animating, land on the last completed workout, otherwise on the first incomplete one
            val landToPosition = if (extraState?.isAnimationRequired == true) {
                // Example: for rows [done, done (last completed), first incomplete, locked], an
                // animating update lands on index 1 and a plain update lands on index 2.
                state.currentWorkoutsState.indexOfLast { it.isLastCompletedWorkout }
            } else {
                state.currentWorkoutsState.indexOfFirst { it.isFirstIncompleteWorkout }
            }
            layoutManager.scrollToPosition(landToPosition)
        }
    }

    /**
     * The plan view starts hidden and is revealed by setUpView once the view model reports the
     * plan. setHasOptionsMenu makes the framework call onCreateOptionsMenu.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GuidedWorkoutsEnrolledViewBinding.inflate(inflater, container, false)
        binding?.gwEnrolledPlanView?.visibility = View.GONE
        setHasOptionsMenu(true)
        return binding?.root
    }

    /**
     * Clearing phaseClicksDisposables drops subscriptions to the old arrow views and empties the
     * set, so the next view gets fresh handlers through updatePhaseHeader.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        phaseClicksDisposables.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.guided_workouts_enrolled_plan_menu, menu)
    }

    /**
     * Share and settings only notify the view model. It answers with SharePlan or
     * FetchedPlanUuidAndName, which then launch the share chooser or the settings screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.gw_enrolled_menu_share -> {
                eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.ShareButtonClicked)
                true
            }

            R.id.gw_enrolled_menu_settings -> {
                eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.SettingsButtonClicked)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The back handling is installed in onStart, when the host activity's toolbar is available to
     * findViewById.
     */
    override fun onStart() {
        super.onStart()
        setUpOnBackPressed()
    }

    private fun setUpOnBackPressed() {
        // Registered with this fragment as lifecycle owner, so the dispatcher only uses the
        // callback while the fragment is started and drops it when it is destroyed. The system
        // back press and the toolbar's navigation icon both emit BackButtonClicked. The activity
        // is finished only when the view model replies with BackClicked.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.BackButtonClicked)
                }
            }
        )

        (getActivity() as GuidedWorkoutsEnrolledPlanActivity).findViewById<Toolbar>(R.id.gw_enrolled_toolbar).setNavigationOnClickListener {
            eventSubject.onNext(GuidedWorkoutsEnrolledViewEvent.BackButtonClicked)
        }
    }

    /**
     * Both images use the same drawable as placeholder and error image, so a failed load keeps
     * showing the loading image.
     */
    private fun loadPlanPhotos(planBackgroundPhotoUrl: String, planArtPhotoUrl: String, context: Context) {
        binding?.gwEnrolledPlanPhotoBanner?.gwPlanBackgroundPhoto?.let {
            Glide.with(context)
                .load(planBackgroundPhotoUrl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading)
                .into(it)
        }
        binding?.gwEnrolledPlanPhotoBanner?.gwPlanArtPhoto?.let {
            Glide.with(context)
                .load(planArtPhotoUrl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading)
                .into(it)
        }
    }

    /**
     * Turns the fragment's lifecycle stream from BaseFragment into view events. Events are
     * filtered by GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle1 and mapped by
     * GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle2 with the plan and
     * completed-workout uuids.
     */
    private fun extractViewEventFromLifecycle(planUuid: String, completedWorkoutUuid: String?): Observable<GuidedWorkoutsEnrolledViewEvent> {
        return lifecycle()
            .filter { lifecycleViewEventFilter(it) }
            .map { lifecycleViewEventMapper(completedWorkoutUuid, planUuid, it) }
    }

    private fun lifecycleViewEventFilter(event: Lifecycle.Event): Boolean =
        GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle1.invoke(event)

    /**
     * A new GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle2 instance is built for
     * each lifecycle event that passes the filter.
     */
    private fun lifecycleViewEventMapper(completedWorkoutUuid: String?, planUuid: String, event: Lifecycle.Event): GuidedWorkoutsEnrolledViewEvent =
        GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle2(completedWorkoutUuid, planUuid).invoke(event)

    /**
     * A workout row's button becomes the view event of its kind; other buttons are only logged.
     */
    private fun buttonClickToViewEvent(click: GuidedWorkoutsEnrolledAdapterEvent.CtaClicked): GuidedWorkoutsEnrolledViewEvent =
        when (click.info.analyticEvent) {
            ButtonType.START -> GuidedWorkoutsEnrolledViewEvent.StartWorkoutCtaClicked(click.info.workoutUuid)
            ButtonType.DOWNLOAD -> GuidedWorkoutsEnrolledViewEvent.DownloadCtaClicked(click.info.workoutUuid)
            ButtonType.INTERVAL -> GuidedWorkoutsEnrolledViewEvent.IntervalsButtonClicked(click.info.workoutUuid)
            ButtonType.LOCKED -> GuidedWorkoutsEnrolledViewEvent.LockedButtonClicked
            ButtonType.UPGRADE -> GuidedWorkoutsEnrolledViewEvent.UpgradeToGoButtonClicked
            else -> GuidedWorkoutsEnrolledViewEvent.ButtonClicked(click.info.analyticEvent.buttonType)
        }

    /**
     * Runs before the post-workout animations so that taps cannot interfere with them. It clears
     * the phase-arrow subscriptions, which doFinally's header update rewires, and marks the
     * checkmark and lock rows as not clickable. The swipe listener is left in place.
     */
    internal fun disableClicksListeners(currentWorkoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState>) {

        phaseClicksDisposables.clear()

        findCheckmarkViewHolder(currentWorkoutsState)?.itemView?.isClickable = false

        findLockViewHolder(currentWorkoutsState)?.itemView?.isClickable = false
    }

    /**
     * Walks the list backwards from its end. After previous() returns an item, nextIndex() is that
     * item's index, so the result equals indexOfLast on isLastCompletedWorkout. For example, in a
     * four-item list whose last completed row is at 1, the walk returns items 3, 2 and 1 and
     * yields 1. It yields -1 when no row is flagged.
     */
    private fun findCheckmarkViewHolder(currentWorkoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState>): GuidedWorkoutsEnrolledWorkoutViewHolder? {
        val index = currentWorkoutsState.listIterator(currentWorkoutsState.size).let { iterator ->
            var iteratorIndex = -1
            while (iterator.hasPrevious()) {
                val state = iterator.previous()
                if (state.isLastCompletedWorkout) {
                    iteratorIndex = iterator.nextIndex()
                    break
                }
            }
            iteratorIndex
        }

        // findViewHolderForLayoutPosition returns null when no laid-out row sits at that position,
        // which the callers treat as "holder not found".
        return binding?.gwEnrolledRecyclerview?.findViewHolderForLayoutPosition(index) as? GuidedWorkoutsEnrolledWorkoutViewHolder
    }

    /**
     * The row to unlock is the first incomplete workout in the list passed in.
     */
    private fun findLockViewHolder(currentWorkoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState>): GuidedWorkoutsEnrolledWorkoutViewHolder? {
        val index = currentWorkoutsState.indexOfFirst { it.isFirstIncompleteWorkout }

        return binding?.gwEnrolledRecyclerview?.findViewHolderForLayoutPosition(index) as? GuidedWorkoutsEnrolledWorkoutViewHolder
    }
}
