/*
 * Shows a screen's modals one at a time from an ordered queue of modal types. When the host
 * resumes, it loads the queue from the provider, or reuses the remainder held in state. It then
 * builds each type's dialog in order until one returns Show, shows it, and trims the queue. When a
 * ModalDialog or Iterable in-app fragment resumes, it marks a dialog visible and follows that
 * type's manager events. A Dismissed event clears the flag and, depending on the modes, continues,
 * stops or waits for the next resume. The queue survives process recreation through
 * saveState/restoreState, and ON_DESTROY drops every subscription.
 */
package com.ixmevel.callevel.modals.screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalDialog
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.base.BaseActivity
import com.iterable.iterableapi.IterableInAppFragmentHTMLNotification
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GenericScreenModalsManager(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val screenModalsProvider: ScreenModalsProvider,
    private val screenModalsMode: ScreenModalsMode) : ScreenModalsManager {

    /**
     * Set when a modal fragment resumes and cleared on Dismissed; while true, handleDialogs
     * returns early, so no new modal is built over a visible one.
     */
    private var isDialogVisible = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Only the event subscription of the most recently resumed modal; kept apart from
     * compositeDisposable so it can be replaced on each bind.
     */
    private var eventsDisposable: Disposable? = null
    private val state = ScreenModalsManagerState()

    init {
        // The false flag registers non-recursively, so only fragments of this FragmentManager
        // bind, not nested child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                bindToFragmentEvents(f)
            }
        }, false)

        // Each ON_RESUME re-evaluates the queue, so a modal skipped or interrupted earlier gets
        // another chance when the screen comes back.
        compositeDisposable.add(
            lifecycleObserver.subscribe { event: Lifecycle.Event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    handleDialogs()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    eventsDisposable?.dispose()
                    // clear() also disposes this lifecycle subscription itself, so no events are
                    // handled after destroy.
                    compositeDisposable.clear()
                }
            }
        )
    }

    private fun bindToFragmentEvents(fragment: Fragment) {
        // Any other fragment is ignored and leaves isDialogVisible unchanged.
        if (fragment is ModalDialog) {
            bindToModalEvents(fragment.type)
        } else if (fragment is IterableInAppFragmentHTMLNotification) {
            bindToModalEvents(ModalType.ITERABLE_IN_APP_MESSAGE)
        }
    }

    private fun bindToModalEvents(type: ModalType) {
        // Marked before subscribing, so a host resume arriving meanwhile cannot start a second
        // modal.
        isDialogVisible = true
        // Dropping the previous subscription means only the last resumed modal's Dismissed can
        // resume the queue.
        eventsDisposable?.dispose()
        eventsDisposable =
            screenModalsProvider.managerForModalType(type)
                .flatMapObservable { it.getEvents() }
                .subscribe({ processDialogEvent(it) },
                    { LogUtil.e(TAG, "Error when processing ModalDialogEvent", it) })
    }

    /**
     * Shows the built modal, then cuts the queue to the types after it.
     */
    private fun handleDialog(showDialogResult: BuildModalResult.Show) : Completable {

        return screenModalsProvider.showModal(showDialogResult)
            .doOnComplete {
                //Update the remaining dialogs list to show
                state.dialogsToShow?.let { dialogs ->
                    val index = dialogs.indexOf(showDialogResult.modalType) + 1
                    val remainingDialogs = when (screenModalsMode) {
                        // After the first shown modal the queue is emptied, so later resumes only
                        // log completion.
                        ScreenModalsMode.SHOW_FIRST_ONLY -> emptyList()
                        else -> when {
                            index <= dialogs.lastIndex -> dialogs.subList(
                                index,
                                dialogs.size
                            )
                            else -> emptyList()
                        }
                    }
                    state.dialogsToShow = remainingDialogs
                }
            }
    }

    /**
     * concatMap builds one type at a time in queue order, and firstElement stops at the first
     * Show, so later types are never built. If no type yields Show, nothing is shown and the queue
     * is left as it was.
     */
    private fun handleNextDialog(modals: Single<List<ModalType>>) {
        modals.toObservable()
            .concatMapIterable { it }
            .concatMapSingle { dialogType ->
                screenModalsProvider.managerForModalType(dialogType)
                    .flatMap {
                        it.buildDialog()
                    }
            }
            .filter { it is BuildModalResult.Show }
            .map { it as BuildModalResult.Show }
            .firstElement()
            .flatMapCompletable(::handleDialog)
            .doOnSubscribe { compositeDisposable.add(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "handleDialogs"))
    }

    /**
     * Only Dismissed drives the queue here.
     */
    private fun processDialogEvent(event: ModalEvent) {
        when (event) {
            is ModalEvent.Dismissed -> {
                isDialogVisible = false
                resumeHandleDialogs(event.continueMode)
            }
            // A modal's custom events are for its own manager.
            is ModalEvent.CustomModalEvent -> {}
        }
    }

    /**
     * CONTINUE_WITH_NEXT moves on to the trimmed queue at once; STOP_FULLY empties it for later
     * resumes too; any other mode keeps it for the next ON_RESUME.
     */
    private fun resumeHandleDialogs(mode: ModalDismissActionMode) {
        when (screenModalsMode) {
            ScreenModalsMode.SHOW_FIRST_ONLY -> {
                //Dont show any more dialogs if SHOW_FIRST_ONLY is set
            }
            else -> {
                when (mode) {
                    ModalDismissActionMode.CONTINUE_WITH_NEXT -> handleDialogs()
                    ModalDismissActionMode.STOP_FULLY -> state.dialogsToShow = emptyList()
                    else -> {}
                }
            }
        }
    }

    /**
     * A null queue means it was neither loaded nor restored yet; an empty one means every modal
     * has been processed.
     */
    fun handleDialogs() {
        if (isDialogVisible) return

        val dialogs = state.dialogsToShow
        if (dialogs == null) {
            // doOnSuccess stores the full list before any build, so handleDialog's trim has a list
            // to cut.
            val modals = screenModalsProvider.modals().doOnSuccess { state.dialogsToShow = it }
            handleNextDialog(modals)
        } else {
            if (dialogs.isNullOrEmpty()) {
                LogUtil.d(TAG, "Finished processing all dialogs")
            } else {
                val modals = Single.just(dialogs)
                handleNextDialog(modals)
            }
        }
    }

    override fun restoreState(bundle: Bundle?) {
        state.restoreState(bundle)
    }

    override fun saveState(outState: Bundle) {
        state.saveState(outState)
    }

    companion object {
        /**
         * Log tag shared by this class's messages.
         */
        private const val TAG = "GenericScreenDialogsManager"

        /**
         * Wires the manager to an activity's fragment manager and lifecycle event stream.
         */
        fun newInstance(
            activity: BaseActivity,
            screenModalsProvider: ScreenModalsProvider,
            screenModalsMode: ScreenModalsMode
        ) : GenericScreenModalsManager =
            GenericScreenModalsManager(
                activity.supportFragmentManager, activity.lifecycle(),
                screenModalsProvider, screenModalsMode
            )
    }
}
