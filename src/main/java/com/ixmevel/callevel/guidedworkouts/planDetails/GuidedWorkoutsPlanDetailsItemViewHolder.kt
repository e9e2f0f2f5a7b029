/*
 * Binds one guided workout row in a RecyclerView. It fills in the name, description, length label
 * and status icon, and shows one action button: upgrade, download, download progress or start.
 * Lock type picks the button first; otherwise a file validation result picks it, and while the row
 * is expanded a download-result stream keeps replacing it as progress, pause, error or completion
 * arrive. Button clicks become CtaClicked events and download failures become DownloadError
 * events, both pushed into subjects the caller supplies. All subscriptions share one
 * CompositeDisposable that bindViewHolder never clears, so they pile up across binds until cleanUp
 * runs.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.data.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsWorkoutItemBinding
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

/**
 * distanceUnits only affects the unit text of distance-based workouts; itemBinding is the single
 * source of every view this holder changes.
 */
class GuidedWorkoutsPlanDetailsItemViewHolder(
    val itemBinding: GuidedWorkoutsWorkoutItemBinding,
    val distanceUnits: Distance.DistanceUnits
) : RecyclerView.ViewHolder(itemBinding.root) {

    /**
     * Holds the download-result and click subscriptions from every expanded bind; only cleanUp
     * empties it, and clear keeps it usable for the next bind.
     */
    private val disposables = CompositeDisposable()
    private var showIntervals = false
    /**
     * Guards against stacking invalid-audio dialogs: set to true before the dialog shows, and set
     * back to false by the OK button or by any dismissal.
     */
    private var errorIsShowing = false

    /**
     * Sets the button synchronously from lock type and file validation before any stream emits, so
     * the row is correct right away. When expanded, the download stream then overrides that
     * choice. A null extraState means neither completion animation applies.
     */
    fun bindViewHolder(
        state: GuidedWorkoutsEnrolledWorkoutItemState,
        extraState: GuidedWorkoutsEnrolledViewHolderExtraState?,
        buttonClickSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>,
        downloadErrorSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>,
        isExpanded: Boolean
    ) {
        // Any lock value other than the two handled here, including NOT_LOCKED, falls through to a
        // file validation run on the calling thread at every bind.
        when (state.lockType) {
            LockedStatus.LOCKED_GO -> showUpgradeCta()
            LockedStatus.LOCKED_UNENROLLED -> showUnEnrolledCta()
            else -> checkFileValidation(state.fileValidation.invoke())
        }

        showIntervals = state.hasIntervals

        // Collapsed rows get no subscriptions, so their buttons produce no events and download
        // updates do not change them.
        if (isExpanded) {
            subscribeToDownloadResult(state, downloadErrorSubject)

            setupClickEvents(state, buttonClickSubject)
        }

        // A lock outranks completion, so a completed workout that is still locked shows the lock
        // icon; only unlocked, incomplete workouts show the ready icon.
        val statusIcon = when {
            state.lockType != LockedStatus.NOT_LOCKED -> R.drawable.lock
            state.isCompleted -> R.drawable.ic_workout_complete
            else -> R.drawable.gw_progress_icon_ready

        }

        // Both flags need extraState.isAnimationRequired to be true. With extraState null, both
        // are false, and the sub view simply follows isExpanded.
        val animationCompleted = extraState?.isAnimationRequired == true && state.isLastCompletedWorkout
        val animationNeexWorkout = extraState?.isAnimationRequired == true && state.isNextIncompleteWorkout
        // The next incomplete workout keeps its sub view hidden during the animation even when
        // expanded; for example, isExpanded true and animationNeexWorkout true gives a hidden sub
        // view.
        itemBinding.gwEnrolledWorkoutSubView.isVisible = isExpanded && !animationNeexWorkout

        itemBinding.gwEnrolledWorkoutStatusIcon.setImageResource(statusIcon)
        itemBinding.gwEnrolledWorkoutGoBadge.isVisible = state.isGoRequired
        itemBinding.gwEnrolledWorkoutName.text = state.name
        itemBinding.gwEnrolledWorkoutDescription.text = state.description
        when (val workoutLengthUnit = state.workoutLengthUnit) {
            is GuidedWorkoutLength.Time -> {
                itemBinding.gwEnrolledWorkoutDuration.isVisible = true
                // toInt truncates toward zero, so a length of 29.9 shows as 29.
                itemBinding.gwEnrolledWorkoutDuration.text = itemView.context.getString(
                    R.string.guided_workouts_enrolled_workout_duration,
                    state.workoutLength.toInt()
                )

                // setCompoundDrawables uses the drawable's current bounds, so they are set here to
                // a 16dp square first; if the drawable cannot be loaded, the label shows no icon.
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.stopwatch_1)
                val size = itemView.context.resources.getDimensionPixelSize(R.dimen.DP_16)
                drawable?.setBounds(0, 0, size, size)

                itemBinding.gwEnrolledWorkoutDuration.setCompoundDrawables(drawable, null, null, null)
            }
            is GuidedWorkoutLength.Distance -> {
                itemBinding.gwEnrolledWorkoutDuration.isVisible = true
                itemBinding.gwEnrolledWorkoutDuration.text = itemView.context.getString(
                    R.string.guided_workouts_enrolled_workout_distance,
                    String.format("%.1f", state.workoutLength),
                    distanceUnits.getUiString(itemBinding.root.context)
                )

                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.distance)
                val size = itemView.context.resources.getDimensionPixelSize(R.dimen.DP_16)
                drawable?.setBounds(0, 0, size, size)

                itemBinding.gwEnrolledWorkoutDuration.setCompoundDrawables(drawable, null, null, null)
            }
            // Only hides the label; the text and icon from an earlier bind stay on the hidden
            // view.
            GuidedWorkoutLength.None -> {
                itemBinding.gwEnrolledWorkoutDuration.isVisible = false
            }
        }

        // The checkmark overlay appears only on the last completed workout while animation is
        // required, and the status icon turns invisible (not gone) so the layout keeps its space.
        itemBinding.gwEnrolledWorkoutStatusCheckmarkMotionView.root.isVisible = animationCompleted
        itemBinding.gwEnrolledWorkoutStatusIcon.isInvisible = animationCompleted
    }

    /**
     * Each emission checks the lock type of the state captured at bind time again, so a locked row
     * never switches to download progress. Success and None fall back to file validation, while
     * Progress and Pause share the same progress display. A stream error is only logged; the
     * stream then ends and the row keeps its last button.
     */
    private fun subscribeToDownloadResult(
        state: GuidedWorkoutsEnrolledWorkoutItemState,
        downloadSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>
    ) {
        disposables.add(
            state.downloadResult
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        // if status is None or Success, check the file
                        // if is Progress or Pause, display progress
                        // if is Error -> show download and emit error
                        when (state.lockType) {
                            LockedStatus.LOCKED_GO -> showUpgradeCta()
                            LockedStatus.LOCKED_UNENROLLED -> showUnEnrolledCta()
                            else -> {
                                when (result) {
                                    is ProgressOrResult.Success -> checkFileValidation(state.fileValidation.invoke())
                                    is ProgressOrResult.Progress -> showDownloadProgress(result.progress)
                                    is ProgressOrResult.Pause -> showDownloadProgress(result.progress)
                                    is ProgressOrResult.Error -> handleDownloadError(result, downloadSubject)
                                    is ProgressOrResult.None -> checkFileValidation(state.fileValidation.invoke())
                                }
                            }
                        }
                    },
                    { e -> LogUtil.e(tagLog, "Error in download result", e) }
                )
        )
    }

    /**
     * Wires four buttons, each turning a click into a CtaClicked that carries its ButtonType and
     * the workoutUuid captured at this bind. All rows can push into the same subject, so the uuid
     * is what tells the events apart.
     */
    private fun setupClickEvents(
        state: GuidedWorkoutsEnrolledWorkoutItemState,
        buttonClickSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>
    ) {
        disposables.add(
            RxView.clicks(itemBinding.gwEnrolledWorkoutStart)
                .map(AnyToUnit.INSTANCE)
                .map {
                    GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(
                        GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(
                            ButtonType.START,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe(
                    { buttonClickSubject.onNext(it) },
                    { e -> LogUtil.e(tagLog, "Error in Start Workout click", e) }
                )
        )

        disposables.add(
            RxView.clicks(itemBinding.gwEnrolledWorkoutDownload)
                .map(AnyToUnit.INSTANCE)
                .map {
                    GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(
                        GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(
                            ButtonType.DOWNLOAD,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe(
                    { buttonClickSubject.onNext(it) },
                    { e -> LogUtil.e(tagLog, "Error in Download click", e) }
                )
        )

        disposables.add(
            RxView.clicks(itemBinding.gwEnrolledWorkoutUpgrade)
                .map(AnyToUnit.INSTANCE)
                .map {
                    GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(
                        GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(
                            ButtonType.UPGRADE,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe(
                    { buttonClickSubject.onNext(it) },
                    { e -> LogUtil.e(tagLog, "Error in Upgrade to Go button clicked", e) }
                )
        )

        disposables.add(
            RxView.clicks(itemBinding.gwEnrolledWorkoutIntervals)
                .map(AnyToUnit.INSTANCE)
                .map {
                    GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(
                        GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(
                            ButtonType.INTERVAL,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe(
                    { buttonClickSubject.onNext(it) },
                    { e -> LogUtil.e(tagLog, "Error in Start Workout click", e) }
                )
        )
    }

    /**
     * Sends error to the error relay
     * updates the button to downlaod state
     */
    private fun handleDownloadError(
        result: ProgressOrResult.Error,
        downloadSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>
    ) {
        // The row switches to the Download button before the error is emitted, so it already
        // offers a retry while the DownloadError event is handled.
        showDownloadCta()
        downloadSubject.onNext(GuidedWorkoutsEnrolledAdapterEvent.DownloadError(result))
    }

    /**
     *  if is validation passed, show Start Workout
     *  if is not valid, show error and set button to download
     *  if doesnt exist, show download
     */
    private fun checkFileValidation(fileValidation: MediaFileValidator.ValidationResult) {
        // A missing file only shows Download. The three invalid-file results show Download and
        // also try to open the error dialog.
        when (fileValidation) {
            is MediaFileValidator.ValidationResult.Success -> showStartWorkoutCta()
            is MediaFileValidator.ValidationResult.ErrorNotExist -> showDownloadCta()
            is MediaFileValidator.ValidationResult.ErrorNotValidAudio -> showInvalidFileCta()
            is MediaFileValidator.ValidationResult.ErrorNotValidDuration -> showInvalidFileCta()
            is MediaFileValidator.ValidationResult.ErrorOther -> showInvalidFileCta()
        }
    }

    /**
     * Every show method sets all the action controls, so the result never depends on which button
     * was visible before.
     */
    private fun showUpgradeCta() {
        itemBinding.gwEnrolledWorkoutDownload.isVisible = false
        itemBinding.gwEnrolledWorkoutDownloading.isVisible = false
        itemBinding.gwEnrolledWorkoutStart.isVisible = false
        itemBinding.downloadProgressBar.isVisible = false
        itemBinding.gwEnrolledWorkoutUpgrade.isVisible = true
        showGWIntervals(false)
    }

    /**
     * Unenrolled rows show no action at all: even the upgrade button is hidden.
     */
    private fun showUnEnrolledCta() {
        itemBinding.gwEnrolledWorkoutUpgrade.isVisible = false
        itemBinding.gwEnrolledWorkoutDownload.isVisible = false
        itemBinding.gwEnrolledWorkoutDownloading.isVisible = false
        itemBinding.gwEnrolledWorkoutStart.isVisible = false
        itemBinding.downloadProgressBar.isVisible = false
        showGWIntervals(false)
    }

    private fun showDownloadProgress(progress: Int) {
        itemBinding.gwEnrolledWorkoutUpgrade.isVisible = false
        itemBinding.gwEnrolledWorkoutDownload.isVisible = false
        itemBinding.gwEnrolledWorkoutStart.isVisible = false
        itemBinding.gwEnrolledWorkoutDownloading.isVisible = true

        itemBinding.downloadProgressBar.isVisible = true
        // Animates the bar from its current value to the reported progress; Pause updates go
        // through here too, so a paused download looks like an active one.
        itemBinding.downloadProgressBar.setProgress(progress, true)
        showGWIntervals(false)
    }

    private fun showDownloadCta() {
        itemBinding.gwEnrolledWorkoutUpgrade.isVisible = false
        itemBinding.gwEnrolledWorkoutDownloading.isVisible = false
        itemBinding.gwEnrolledWorkoutStart.isVisible = false
        itemBinding.downloadProgressBar.isVisible = false
        itemBinding.gwEnrolledWorkoutDownload.isVisible = true
        showGWIntervals(false)
    }

    private fun showStartWorkoutCta() {
        itemBinding.gwEnrolledWorkoutUpgrade.isVisible = false
        itemBinding.gwEnrolledWorkoutDownload.isVisible = false
        itemBinding.gwEnrolledWorkoutDownloading.isVisible = false
        itemBinding.downloadProgressBar.isVisible = false
        itemBinding.gwEnrolledWorkoutStart.isVisible = true
        showGWIntervals(true)
    }

    /**
     * Validation runs on every bind and on every Success or None emission, so this can be reached
     * repeatedly; showErrorPopup drops repeats while a dialog is open.
     */
    private fun showInvalidFileCta() {
        showDownloadCta()
        val title = itemView.context.getString(R.string.guided_workouts_invalid_audio_title)
        val message = itemView.context.getString(R.string.guided_workouts_invalid_audio_message)

        showErrorPopup(title, message)
    }

    private fun showErrorPopup(title: String, message: String) {
        // Allows at most one dialog per holder. The flag is reset when the dialog is dismissed.
        if (!errorIsShowing) {
            errorIsShowing = true
            RKAlertDialogBuilder(itemView.context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.global_ok) { dialog, _ ->
                    errorIsShowing = false
                    // Cancelling also dismisses the dialog, so the dismiss listener clears the
                    // flag a second time, which has no further effect.
                    dialog.cancel()
                }
                .setOnDismissListener { errorIsShowing = false }
                .create()
                .show()
        }
    }

    private fun showGWIntervals(showItems: Boolean) {
        // The intervals button is always hidden, whatever is asked for
        itemBinding.gwEnrolledWorkoutIntervals.isVisible = false
    }

    /**
     * Waits 300 ms on the timer's default scheduler, then switches to the main thread so the
     * MotionLayout can be touched. It then attaches a listener and runs the transition to its end
     * state. The Completable completes only when onTransitionCompleted fires; if the motion layout
     * is null, no transition starts and it never completes.
     */
    fun startCheckmarkMotion(): Completable {
        return Completable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(
                CompletableSource { observer ->
                    val motionLayout = itemBinding.gwEnrolledWorkoutStatusCheckmarkMotionView.gwEnrolledWorkoutCompleteMotionLayout
                    val listener = object : MotionLayout.TransitionListener {
                        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                            // Hides the static status icon while the checkmark plays, matching the
                            // invisible state bindViewHolder sets for the animated row.
                            itemBinding.gwEnrolledWorkoutStatusIcon.visibility = View.INVISIBLE
                        }

                        override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

                        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                            // Brings the status icon back once the animation has finished, before
                            // telling the subscriber it is done.
                            itemBinding.gwEnrolledWorkoutStatusIcon.visibility = View.VISIBLE
                            observer.onComplete()
                        }

                        override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

                    }

                    motionLayout?.addTransitionListener(listener)
                    motionLayout?.transitionToEnd()
                }
            )
    }

    /**
     * Disposes every download and click subscription but leaves the container reusable.
     * Completables returned by startCheckmarkMotion are not tracked here and belong to whoever
     * subscribed to them.
     */
    fun cleanUp() {
        disposables.clear()
    }

    companion object {
        /**
         * Shared tag for every LogUtil error logged by this holder.
         */
        private val tagLog = GuidedWorkoutsPlanDetailsItemViewHolder::class.java.simpleName
    }
}
