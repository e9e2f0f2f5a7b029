/*
 * Binds one enrolled audio-coaching workout row, showing its name, description, duration and
 * status icon, plus one call-to-action state chosen from the row's flags. bindViewHolder first
 * picks a CTA from those flags. When updateOnMainThread is true, it then subscribes to the state's
 * download result stream, which keeps re-choosing the CTA on the main thread as progress, pause,
 * success or error values arrive. It also wires the four buttons to emit CtaClicked events tagged
 * with the workout uuid, and download errors reset the row to the download CTA and are published
 * as DownloadError events. All subscriptions share one CompositeDisposable that every bind and
 * cleanUp clear, so a recycled row reacts only to the state it was last bound to.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledAdapterEvent.CtaClicked
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledAdapterEvent.CtaState
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledAdapterEvent.DownloadError
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledAdapterEvent.ItemInfo
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingWorkoutItemBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

/**
 * The holder is reused across list positions, so all per-row subscriptions live in disposables and
 * are replaced on each bind.
 */
class AudioCoachingEnrolledWorkoutViewHolder(
    val itemBinding: AudioCoachingWorkoutItemBinding
) : RecyclerView.ViewHolder(itemBinding.root) {
    /**
     * Log tag used by the error handlers of the click and download subscriptions.
     */
    private val tag = AudioCoachingEnrolledWorkoutViewHolder::class.java.simpleName

    //Pending disposables include download result subscription
    // and setup click events subscription
    private val disposables = CompositeDisposable()

    /**
     * Forwards taps on the locked, start, download and upgrade buttons to buttonClickSubject as
     * CtaClicked events carrying that button's CtaState and the workoutUuid of the state captured
     * here. It is only called from bindViewHolder after the composite is cleared, so taps refer to
     * the latest bound workout. A stream error is only logged, and that ends the button's
     * subscription until the next bind.
     */
    private fun setupClickEvents(
        state: AcEnrolledWorkoutItemState,
        buttonClickSubject: Subject<AudioCoachingEnrolledAdapterEvent.CtaClicked>
    ) {
        disposables.add(
            itemBinding.acEnrolledWorkoutLocked.clicks()
                .map {
                    CtaClicked(
                        ItemInfo(
                            CtaState.LOCKED,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe({ buttonClickSubject.onNext(it) },
                    { LogUtil.e(tag, "Error in Locked button click", it) })
        )

        disposables.add(
            itemBinding.acEnrolledWorkoutStart.clicks()
                .map {
                    CtaClicked(
                        ItemInfo(
                            CtaState.START,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe({ buttonClickSubject.onNext(it) },
                    { LogUtil.e(tag, "Error in Start Workout click", it) })
        )

        disposables.add(
            itemBinding.acEnrolledWorkoutDownload.clicks()
                .map {
                    CtaClicked(
                        ItemInfo(
                            CtaState.DOWNLOAD,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe({ buttonClickSubject.onNext(it) },
                    { LogUtil.e(tag, "Error in Download click", it) })
        )

        disposables.add(
            itemBinding.acEnrolledWorkoutUpgrade.clicks()
                .map {
                    CtaClicked(
                        ItemInfo(
                            CtaState.UPGRADE,
                            state.workoutUuid
                        )
                    )
                }
                .subscribe({ buttonClickSubject.onNext(it) },
                    { LogUtil.e(tag, "Error in Upgrade to Go button clicked", it) })
        )
    }

    /**
     * Each show* method sets all five CTA-area views (locked, upgrade, download, downloading,
     * progress bar), so calling any one fully replaces whatever the previous call showed,
     * regardless of call order.
     */
    private fun showDownloadCta() {
        with(itemBinding) {
            acEnrolledWorkoutLocked.visibility = View.GONE
            acEnrolledWorkoutUpgrade.visibility = View.GONE
            acEnrolledWorkoutDownloading.visibility = View.GONE
            acEnrolledWorkoutStart.visibility = View.GONE
            downloadProgressBar.visibility = View.GONE

            acEnrolledWorkoutDownload.visibility = View.VISIBLE
        }
    }

    /**
     * This is the only state that shows two views, the downloading control and the progress bar.
     * It is also used for paused downloads, so a pause looks like an in-progress download held at
     * its last value.
     */
    private fun showDownloadProgress(progress: Int) {
        with(itemBinding) {
            acEnrolledWorkoutLocked.visibility = View.GONE
            acEnrolledWorkoutUpgrade.visibility = View.GONE
            acEnrolledWorkoutDownload.visibility = View.GONE
            acEnrolledWorkoutStart.visibility = View.GONE

            acEnrolledWorkoutDownloading.visibility = View.VISIBLE
            downloadProgressBar.visibility = View.VISIBLE
            // The second argument animates from the bar's previous value instead of jumping to the
            // new one.
            downloadProgressBar.setProgress(progress, true)
        }
    }

    private fun showLockedCta() {
        with(itemBinding) {
            acEnrolledWorkoutUpgrade.visibility = View.GONE
            acEnrolledWorkoutDownload.visibility = View.GONE
            acEnrolledWorkoutDownloading.visibility = View.GONE
            acEnrolledWorkoutStart.visibility = View.GONE
            downloadProgressBar.visibility = View.GONE

            acEnrolledWorkoutLocked.visibility = View.VISIBLE
        }
    }

    private fun showStartWorkoutCta() {
        with(itemBinding) {
            acEnrolledWorkoutLocked.visibility = View.GONE
            acEnrolledWorkoutUpgrade.visibility = View.GONE
            acEnrolledWorkoutDownload.visibility = View.GONE
            acEnrolledWorkoutDownloading.visibility = View.GONE
            downloadProgressBar.visibility = View.GONE

            acEnrolledWorkoutStart.visibility = View.VISIBLE
        }
    }

    private fun showUpgradeCta() {
        with(itemBinding) {
            acEnrolledWorkoutLocked.visibility = View.GONE
            acEnrolledWorkoutDownload.visibility = View.GONE
            acEnrolledWorkoutDownloading.visibility = View.GONE
            acEnrolledWorkoutStart.visibility = View.GONE
            downloadProgressBar.visibility = View.GONE

            acEnrolledWorkoutUpgrade.visibility = View.VISIBLE
        }
    }

    /**
     * Re-chooses the CTA for every value of state.downloadResult, which is subscribed on the io
     * scheduler and delivered on the main thread because the show* methods touch views. The
     * upgrade and locked checks come first, so a GO-only or locked workout keeps that CTA even
     * while download values arrive. For example, with isLocked false, a Progress value with
     * progress 40 shows the bar at 40. A value matching none of the four listed result types falls
     * through to shouldDownload.
     */
    private fun subscribeToDownloadResult(
        state: AcEnrolledWorkoutItemState,
        downloadErrorSubject: Subject<AudioCoachingEnrolledAdapterEvent.DownloadError>
    ) {
        disposables.add(
            state.downloadResult
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        when {
                            // Show Upgrade CTA for GO upgrade required workouts
                            state.isGoRequired && !state.isGoUser -> {
                                this.showUpgradeCta()
                            }
                            // Show locked UX when workout is locked
                            state.isLocked -> {
                                this.showLockedCta()
                            }
                            // Show Start workout CTA for successful download
                            result is ProgressOrResult.Success -> {
                                showStartWorkoutCta()
                            }
                            // Show progress ring for ongoing download
                            result is ProgressOrResult.Progress -> {
                                showDownloadProgress(result.progress)
                            }
                            // Show progress ring in case of download pause
                            result is ProgressOrResult.Pause -> {
                                showDownloadProgress(result.progress)
                            }
                            // Handle download error
                            result is ProgressOrResult.Error -> {
                                // The error arrives as an ordinary value of the result stream, so
                                // the subscription stays active and later values can still change
                                // the CTA.
                                handleDownloadError(result, downloadErrorSubject)
                            }
                            state.shouldDownload -> {
                                // Workout is never downloaded
                                showDownloadCta()
                            }
                            else -> {
                                // Workout is already downloaded
                                showStartWorkoutCta()
                            }
                        }
                    },
                    { LogUtil.e(tag, "Error in download result", it) }
                ))
    }

    /**
     * Puts the download button back before publishing the wrapped error, so the row is already in
     * its retry state when listeners of downloadErrorSubject react.
     */
    private fun handleDownloadError(
        e: ProgressOrResult.Error,
        downloadErrorSubject: Subject<AudioCoachingEnrolledAdapterEvent.DownloadError>
    ) {
        // Reset button to download CTA if there is a download error
        this.showDownloadCta()
        // Publish download error event
        downloadErrorSubject.onNext(DownloadError(e))
    }

    /**
     * Sets every visible field of the row from state. Only when updateOnMainThread is true does it
     * also attach live download tracking and button events; otherwise the row is static with the
     * CTA from the first pass.
     */
    fun bindViewHolder(
        state: AcEnrolledWorkoutItemState,
        buttonClickSubject: Subject<AudioCoachingEnrolledAdapterEvent.CtaClicked>,
        downloadErrorSubject: Subject<AudioCoachingEnrolledAdapterEvent.DownloadError>,
        updateOnMainThread: Boolean
    ) {
        // This synchronous first pass keeps the row from showing a CTA left over from its previous
        // position before the download stream emits. It follows the same priority as the stream
        // handler: upgrade, then locked, then download, then start. For example, isGoRequired true
        // and isGoUser false shows upgrade even when isLocked is also true.
        when {
            // Show Upgrade CTA for GO upgrade required workouts
            state.isGoRequired && !state.isGoUser -> {
                this.showUpgradeCta()
            }
            // Show locked UX when workout is locked
            state.isLocked -> {
                this.showLockedCta()
            }
            // Show download CTA when the workout still has to be downloaded
            state.shouldDownload -> {
                this.showDownloadCta()
            }
            // Otherwise show start workout CTA
            else -> {
                showStartWorkoutCta()
            }
        }

        // Subscriptions are only made when updateOnMainThread is true. Each such bind adds five
        // disposables to the same composite, so older subscriptions are cleared first and no
        // longer drive this row.
        disposables.clear()
        if (updateOnMainThread) {
            // Subscribed before the click events so the CTA may already be updated by the time
            // taps are wired.
            subscribeToDownloadResult(state, downloadErrorSubject)
            setupClickEvents(state, buttonClickSubject)
        }
        //Refresh primary CTAs and related UI changes on list refresh
        val iconId = when {
            // Locked takes priority over completed, so a locked workout that is also completed
            // shows the locked icon.
            state.isLocked -> R.drawable.ac_progress_icon_locked
            state.isCompleted -> R.drawable.ac_progress_icon_done
            else -> R.drawable.ac_progress_icon_ready
        }

        // Uses the same flag as the subscriptions, so this sub view is shown only for rows that
        // also received live download and click subscriptions.
        itemBinding.acEnrolledWorkoutSubView.visibility =
            if (updateOnMainThread) View.VISIBLE else View.GONE
        itemBinding.acEnrolledWorkoutStatusIcon.setImageResource(iconId)
        // A resource id of 0 means no drawable, so non-GO workouts show no badge; for GO workouts
        // the badge sits at the left of the name.
        val nameDrawable =
            if (state.isGoRequired) R.drawable.ic_rkgobadge else 0
        itemBinding.acEnrolledWorkoutName.setCompoundDrawablesWithIntrinsicBounds(
            nameDrawable,
            0,
            0,
            0
        )
        itemBinding.acEnrolledWorkoutName.text = state.name
        itemBinding.acEnrolledWorkoutDescription.text = state.description
        // durationMinutes is passed as the format argument of the duration string resource.
        itemBinding.acEnrolledWorkoutDuration.text = itemView.context.getString(
            R.string.audio_coaching_enrolled_workout_duration,
            state.durationMinutes
        )
    }

    /**
     * clear() disposes every row subscription but leaves the composite usable, so a later
     * bindViewHolder can add new ones to it.
     */
    fun cleanUp() = disposables.clear()
}
