/*
 * Renders one workout row in the guided-workouts enrolled list and reports its button clicks and
 * download failures to the adapter through Rx subjects. bindViewHolder picks one call-to-action
 * from the item state and fills in the name, description, length and status icon. When allowed, it
 * also subscribes to the state's download stream and to clicks on each CTA button. Those
 * subscriptions share one CompositeDisposable, which every bind and cleanUp clear, so only the
 * latest bind drives the row. The two motion methods return Completables that finish when the
 * checkmark or unlock MotionLayout transition completes, and they play on motion views that a bind
 * makes visible only when the matching animation flag is set.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsWorkoutItemBinding
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Everything shown comes from the item state passed to bindViewHolder, except the distance units,
 * which are fixed at construction and label every distance row.
 */
class GuidedWorkoutsEnrolledWorkoutViewHolder(
    val itemBinding: GuidedWorkoutsWorkoutItemBinding,
    private val distanceUnits: Distance.DistanceUnits
) : RecyclerView.ViewHolder(itemBinding.root) {

    companion object {
        /**
         * Class simple name, which Kotlin types as nullable.
         */
        internal val tagLog = GuidedWorkoutsEnrolledWorkoutViewHolder::class.simpleName
    }

    /**
     * Holds the download-progress and click subscriptions of the current bind. It is cleared at
     * the start of every bind and by cleanUp, so a recycled holder stops reacting to the previous
     * item's stream and buttons.
     */
    private val disposables = CompositeDisposable()

    /**
     * Copied from the item state on every bind.
     */
    private var showIntervals: Boolean = false

    /**
     * Each show*Cta method, like showDownloadProgress, first hides every other CTA view and the
     * progress bar and then shows its own, so the result does not depend on what the recycled row
     * showed before.
     */
    internal fun showUpgradeCta() {
        itemBinding.gwEnrolledWorkoutLocked.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownload.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownloading.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutStart.visibility = View.GONE
        itemBinding.downloadProgressBar.visibility = View.GONE

        itemBinding.gwEnrolledWorkoutUpgrade.visibility = View.VISIBLE
        showGWIntervals(false)
    }

    internal fun showLockedCta() {
        itemBinding.gwEnrolledWorkoutUpgrade.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownload.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownloading.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutStart.visibility = View.GONE
        itemBinding.downloadProgressBar.visibility = View.GONE

        itemBinding.gwEnrolledWorkoutLocked.visibility = View.VISIBLE
        showGWIntervals(false)
    }

    internal fun showDownloadCta() {
        itemBinding.gwEnrolledWorkoutLocked.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutUpgrade.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownloading.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutStart.visibility = View.GONE
        itemBinding.downloadProgressBar.visibility = View.GONE

        itemBinding.gwEnrolledWorkoutDownload.visibility = View.VISIBLE
        showGWIntervals(false)
    }

    internal fun showStartWorkoutCta() {
        itemBinding.gwEnrolledWorkoutLocked.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutUpgrade.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownload.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownloading.visibility = View.GONE
        itemBinding.downloadProgressBar.visibility = View.GONE

        itemBinding.gwEnrolledWorkoutStart.visibility = View.VISIBLE
        showGWIntervals(true)
    }

    private fun showGWIntervals(show: Boolean) {
        // The intervals button is kept hidden regardless of the requested state
        itemBinding.gwEnrolledWorkoutIntervals.visibility = View.GONE
    }

    /**
     * Reached from the download stream on the main thread for each progress event. The value goes
     * straight to the bar, animated, and is read against the bar's max.
     */
    internal fun showDownloadProgress(progress: Int) {
        itemBinding.gwEnrolledWorkoutLocked.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutUpgrade.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutDownload.visibility = View.GONE
        itemBinding.gwEnrolledWorkoutStart.visibility = View.GONE

        itemBinding.gwEnrolledWorkoutDownloading.visibility = View.VISIBLE
        itemBinding.downloadProgressBar.visibility = View.VISIBLE
        itemBinding.downloadProgressBar.setProgress(progress, true)
        showGWIntervals(false)
    }

    /**
     * Subscription work runs on the io scheduler and events arrive on the main thread, because the
     * handlers change views. Progress switches the row to the progress display, Error goes to
     * handleDownloadError, and any other event leaves the row as it is. A stream error is only
     * logged, and it ends this subscription.
     */
    private fun subscribeToDownloadResult(
        state: GuidedWorkoutsEnrolledWorkoutItemState,
        subject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>
    ) {
        disposables.add(
            state.downloadResult.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    when (event) {
                        is ProgressOrResult.Progress -> showDownloadProgress(event.progress)
                        is ProgressOrResult.Error -> handleDownloadError(event, subject)
                        else -> {
                            // No action needed
                        }
                    }
                }, { error ->
                    Timber.e(error)
                })
        )
    }

    /**
     * Puts the download button back on the row, then forwards the error to the adapter's listeners
     * wrapped in a DownloadError event.
     */
    internal fun handleDownloadError(
        event: ProgressOrResult.Error,
        subject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>
    ) {
        showDownloadCta()
        subject.onNext(GuidedWorkoutsEnrolledAdapterEvent.DownloadError(event))
    }

    /**
     * Wires all five CTA buttons to the same subject. Every click builds a CtaClicked event from
     * the state captured at this bind. Because a rebind clears these subscriptions first, a click
     * cannot report the previous item. A mapping failure is logged and ends only that button's
     * subscription.
     */
    private fun setupClickEvents(
        state: GuidedWorkoutsEnrolledWorkoutItemState,
        subject: Subject<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>
    ) {

        disposables.add(
            itemBinding.gwEnrolledWorkoutLocked.clicks()
                .map {
                    // A new mapper holding the bound state is created per click, and its result is
                    // the event the adapter receives.
                    GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_1(state).invoke(it)
                }
                .subscribe({
                    subject.onNext(it)
                }, {
                    Timber.e(it)
                })
        )

        disposables.add(
            itemBinding.gwEnrolledWorkoutStart.clicks().map {
                StartClickMapper(state).invoke(it)
            }
                .subscribe({
                    subject.onNext(it)
                }, {
                    Timber.e(it)
                })
        )

        disposables.add(
            itemBinding.gwEnrolledWorkoutDownload.clicks().map {
                DownloadClickMapper(state).invoke(it)
            }
                .subscribe({
                    subject.onNext(it)
                }, {
                    Timber.e(it)
                })
        )

        disposables.add(
            itemBinding.gwEnrolledWorkoutUpgrade.clicks().map {
                GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_10(state).invoke(it)
            }
                .subscribe({
                    subject.onNext(it)
                }, {
                    Timber.e(it)
                })
        )

        disposables.add(
            itemBinding.gwEnrolledWorkoutIntervals.clicks().map {
                GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_13(state).invoke(it)
            }
                .subscribe({
                    subject.onNext(it)
                }, {
                    Timber.e(it)
                })
        )
    }

    /**
     * The CTA is chosen before the subscriptions are cleared and the download stream is
     * re-subscribed, so a progress event arriving afterwards can replace that CTA with the
     * progress bar. With allowSubscriptions false, the row gets no click or download handling, and
     * its sub view is hidden.
     */
    fun bindViewHolder(
        state: GuidedWorkoutsEnrolledWorkoutItemState,
        extraState: GuidedWorkoutsEnrolledViewHolderExtraState?,
        buttonClickSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>,
        downloadErrorSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>,
        allowSubscriptions: Boolean
    ) {
        // Lock state takes precedence over download need. For example, a LOCKED_GO item with
        // shouldDownload true shows the upgrade CTA, and only an unlocked item chooses between
        // download and start.
        if (state.lockType == LockedStatus.LOCKED_GO) {
            showUpgradeCta()
        } else if (state.lockType == LockedStatus.LOCKED_PREV_INCOMPLETE) {
            showLockedCta()
        } else if (state.shouldDownload) {
            showDownloadCta()
        } else {
            showStartWorkoutCta()
        }

        showIntervals = state.hasIntervals

        // Each bind with allowSubscriptions adds new download and click subscriptions to
        // disposables, so older subscriptions are cleared first and no longer drive this row.
        disposables.clear()
        if (allowSubscriptions) {
            subscribeToDownloadResult(state, downloadErrorSubject)
            setupClickEvents(state, buttonClickSubject)
        }

        // Both lock types share the lock icon. Unlocked items show the completed icon when
        // isCompleted is true, otherwise the ready icon.
        val gwStatusIconDrawable = when (state.lockType) {
            LockedStatus.LOCKED_GO, LockedStatus.LOCKED_PREV_INCOMPLETE -> R.drawable.lock
            else -> {
                if (state.isCompleted) R.drawable.ic_workout_complete
                else R.drawable.gw_progress_icon_ready
            }
        }

        // A null extraState counts as no animation. The checkmark plays only on the last completed
        // workout and the unlock only on the first incomplete one, and both require the extra
        // state to ask for animation.
        val playCheckmarkAnimation =
            (extraState?.isAnimationRequired ?: false) && state.isLastCompletedWorkout
        val playUnlockAnimation =
            (extraState?.isAnimationRequired ?: false) && state.isFirstIncompleteWorkout

        // Hidden while the unlock animation plays and whenever subscriptions are off. For example,
        // allowSubscriptions true with playUnlockAnimation true gives GONE.
        itemBinding.gwEnrolledWorkoutSubView.visibility =
            if (allowSubscriptions && !playUnlockAnimation) View.VISIBLE else View.GONE
        itemBinding.gwEnrolledWorkoutStatusIcon.setImageResource(gwStatusIconDrawable)
        itemBinding.gwEnrolledWorkoutGoBadge.visibility =
            if (state.isGoRequired) View.VISIBLE else View.GONE
        itemBinding.gwEnrolledWorkoutName.text = state.name
        itemBinding.gwEnrolledWorkoutDescription.text = state.description
        when (val workoutLengthUnit = state.workoutLengthUnit) {
            is GuidedWorkoutLength.Time -> {
                itemBinding.gwEnrolledWorkoutDuration.visibility = View.VISIBLE
                // Time lengths show only the whole part, because toInt() drops the fraction, so
                // 29.9 displays as 29.
                itemBinding.gwEnrolledWorkoutDuration.text =
                    itemView.context.getString(
                        R.string.guided_workouts_enrolled_workout_duration,
                        state.workoutLength.toInt()
                    )
                val icon = ContextCompat.getDrawable(itemView.context, R.drawable.stopwatch_1)
                val iconSize = itemView.context.resources.getDimensionPixelSize(R.dimen.spacing_large)
                // setCompoundDrawables draws the drawable with its current bounds, so they are set
                // here to a square of the spacing_large size. Without them the icon would have no
                // size. The calls are null-safe because getDrawable may return null.
                icon?.setBounds(0, 0, iconSize, iconSize)
                itemBinding.gwEnrolledWorkoutDuration.setCompoundDrawables(
                    icon,
                    null,
                    null,
                    null
                )
            }
            is GuidedWorkoutLength.Distance -> {
                itemBinding.gwEnrolledWorkoutDuration.visibility = View.VISIBLE
                itemBinding.gwEnrolledWorkoutDuration.text =
                    itemView.context.getString(
                        R.string.guided_workouts_enrolled_workout_distance,
                        String.format("%.1f", state.workoutLength),
                        distanceUnits.getUiString(itemBinding.root.context)
                    )
                val icon = ContextCompat.getDrawable(itemView.context, R.drawable.distance)
                val iconSize = itemView.context.resources.getDimensionPixelSize(R.dimen.spacing_large)
                icon?.setBounds(0, 0, iconSize, iconSize)
                itemBinding.gwEnrolledWorkoutDuration.setCompoundDrawables(
                    icon,
                    null,
                    null,
                    null
                )
            }
            // With no length, the whole duration line is hidden rather than left empty.
            GuidedWorkoutLength.None -> {
                itemBinding.gwEnrolledWorkoutDuration.visibility = View.GONE
            }
        }

        itemBinding.gwEnrolledWorkoutStatusCheckmarkMotionView.root.visibility =
            if (playCheckmarkAnimation) View.VISIBLE else View.GONE
        itemBinding.gwEnrolledWorkoutStatusUnlockingMotionView.root.visibility =
            if (playUnlockAnimation) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the icon's space in the layout while either motion view
        // is visible. Otherwise the static icon shows.
        itemBinding.gwEnrolledWorkoutStatusIcon.visibility =
            if (playUnlockAnimation || playCheckmarkAnimation) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Drops all download and click subscriptions without disposing the container, so a later bind
     * can still add new ones.
     */
    fun cleanUp() {
        disposables.clear()
    }

    /**
     * Waits 300 ms, then attaches a listener to the checkmark MotionLayout and runs its transition
     * to the end. This happens on the main thread, because observeOn moves the timer's completion
     * there before andThen subscribes to the source. The Completable finishes when the transition
     * completes. If the view is not a MotionLayout, the cast yields null and the Completable never
     * completes.
     */
    fun startCheckmarkMotion(): Completable =
        Completable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(CompletableSource { observer ->
                val motionLayout =
                    itemBinding.gwEnrolledWorkoutStatusCheckmarkMotionView.gwEnrolledWorkoutCompleteMotionLayout as? MotionLayout
                val transitionListener = object : MotionLayout.TransitionListener {
                    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

                    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

                    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                        // Removes itself before signalling completion, so a later transition on
                        // the same layout cannot complete this observer twice.
                        motionLayout?.removeTransitionListener(this)
                        observer.onComplete()
                    }

                    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
                }
                // onSubscribe has to come before any other signal. Handing over this disposable
                // means that disposing before the transition ends also detaches the listener.
                observer.onSubscribe(Disposables.fromAction { motionLayout?.removeTransitionListener(transitionListener) })
                motionLayout?.addTransitionListener(transitionListener)
                motionLayout?.transitionToEnd()
            })

    /**
     * Unlike the checkmark, this starts at once on the subscribing thread with no delay, so it has
     * to be subscribed on the main thread to drive the MotionLayout. It completes when the unlock
     * transition completes.
     */
    fun startUnlockingMotion(): Completable =
        Completable.create { emitter ->
            val motionLayout =
                itemBinding.gwEnrolledWorkoutStatusUnlockingMotionView.gwEnrolledWorkoutMotionLayout as? MotionLayout
            val transitionListener = object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

                override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

                override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                    emitter.onComplete()
                }

                override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
            }
            // Completable.create runs this cancellable both on dispose and right after onComplete,
            // so the listener is removed in both cases even though onTransitionCompleted does not
            // remove it itself.
            emitter.setCancellable { motionLayout?.removeTransitionListener(transitionListener) }
            motionLayout?.addTransitionListener(transitionListener)
            motionLayout?.transitionToEnd()
        }
}
