/*
 * Forwards events from modal dialogs of a single ModalType to subscribers of getEvents. A
 * fragment-lifecycle callback subscribes to a dialog's events each time a matching ModalDialog
 * resumes. Each event then goes through processDialogEvent: custom events go to the subclass hook,
 * and all others are re-emitted on publishSubject. When the hosting lifecycle emits ON_DESTROY,
 * the dialog subscription and the lifecycle subscription are both disposed.
 */
package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class BaseModalDisplayer(
        fragmentManager: FragmentManager,
        lifecycleObserver: Observable<Lifecycle.Event>,
        private val modalType: ModalType) : ModalDisplayer {

    abstract fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent)

    protected val tagLog: String = javaClass.name

    protected var eventsDisposable: Disposable? = null
    protected val compositeDisposable: CompositeDisposable = CompositeDisposable()
    protected val publishSubject = PublishSubject.create<ModalEvent>()

    init {
        // The trailing false makes this callback fire only for fragments added directly to this
        // FragmentManager, not for their child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)

                if (f is ModalDialog && f.type == modalType) {
                    // A dialog can resume several times. Disposing the earlier subscription keeps
                    // each event from being handled once per resume.
                    eventsDisposable?.dispose()
                    eventsDisposable = f.events.subscribe(
                            { e -> processDialogEvent(e) },
                            { e -> LogUtil.e(tagLog, e) }
                    )
                }
            }
        }, false)


        compositeDisposable.add(lifecycleObserver.subscribe({
            when(it) {
                Lifecycle.Event.ON_DESTROY -> {
                    eventsDisposable?.dispose()
                    // After dispose, the composite also disposes any Disposable added to it later,
                    // so subclasses should not add subscriptions past ON_DESTROY.
                    compositeDisposable.dispose()
                }
                else -> {}
            }
        }))
    }

    /**
     * CustomModalEvent never reaches getEvents subscribers; the subclass alone decides what to do
     * with it.
     */
    private fun processDialogEvent(event: ModalEvent) {
        when (event) {
            is ModalEvent.CustomModalEvent -> processCustomDialogEvent(event)
            else -> publishSubject.onNext(event)
        }
    }

    /**
     * The PublishSubject is hot: a subscriber receives only events emitted after it subscribes,
     * with no replay of earlier ones.
     */
    override fun getEvents(): Observable<ModalEvent> {
        return publishSubject
    }

}
