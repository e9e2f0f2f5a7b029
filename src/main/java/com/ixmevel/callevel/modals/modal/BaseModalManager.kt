/*
 * Routes events from a resumed modal dialog fragment to the subscribers of a modal manager. On
 * construction it watches the fragment manager. Whenever a ModalDialog whose type matches the
 * handler's type resumes, it subscribes to that dialog's events and replaces any earlier
 * subscription. Custom events go to the subclass through processCustomDialogEvent, and all other
 * events are re-emitted on publishSubject, which getEvents exposes. An ON_DESTROY from the
 * lifecycle stream disposes both the dialog subscription and the lifecycle subscription.
 */
package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalDialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class BaseModalManager(fragmentManager: FragmentManager,
                                lifecycleObserver: Observable<Lifecycle.Event>,
                                private val modalDialogHandler: ModalDialogHandler): ModalManager {

    protected val tagLog: String = this::class.java.name
    protected val compositeDisposable = CompositeDisposable()
    protected var eventsDisposable: Disposable? = null
    /**
     * As a PublishSubject it only delivers events emitted after a subscriber attaches, so dialog
     * events published while nobody listens to getEvents are dropped.
     */
    protected val publishSubject: PublishSubject<ModalEvent> = PublishSubject.create()

    init {
        // Passing false limits the callbacks to fragments added directly to this fragment manager,
        // not their child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f is ModalDialog && f.type == modalDialogHandler.getType()) {
                    // Disposing first keeps a single live subscription when the dialog resumes
                    // again, so each event is not handled twice.
                    eventsDisposable?.dispose()
                    eventsDisposable = f.events
                        .subscribe(this@BaseModalManager::processDialogEvent, { e -> LogUtil.e(tagLog, e) })
                }
            }
        }, false)

        compositeDisposable.add(lifecycleObserver
            .doOnNext { event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    eventsDisposable?.dispose()
                    // This also disposes the lifecycle subscription itself, so later lifecycle
                    // events are ignored.
                    compositeDisposable.dispose()
                }
            }
            .subscribe())
    }

    abstract fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent)

    /**
     * Hands custom events to [processCustomDialogEvent] and publishes all other events
     */
    private fun processDialogEvent(event: ModalEvent) {
        if (event is ModalEvent.CustomModalEvent) {
            processCustomDialogEvent(event)
        } else {
            publishSubject.onNext(event)
        }
    }

    override fun getEvents(): Observable<ModalEvent> = publishSubject
}
