package com.ixmevel.callevel.ui.modals

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * A base implementation of [ModalDisplayer]. Clients should create their own subclass of this class and
 * implement the abstract [processCustomDialogEvent] method.
 *
 * @param fragmentManager an instance of [FragmentManager], necessary for dialog display logic.
 */
abstract class BaseModalDisplayer(fragmentManager: FragmentManager, lifecycleObserver: Observable<Lifecycle.Event>, private val modalType: ModalType) : ModalDisplayer {

    protected val tagLog: String = this::class.java.name
    protected val compositeDisposable = CompositeDisposable()
    protected val publishSubject: PublishSubject<ModalEvent> = PublishSubject.create()

    protected var eventsDisposable: Disposable? = null

    init {

        // Subscribe to the events of each resumed dialog of this displayer's modal type
        val lifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            // Only fragments attached directly to this manager are seen, because registration
            // passes false; dialogs nested in child fragments never reach this callback.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f is ModalDialog && f.type == modalType) {
                    // Dropping the previous subscription keeps one dialog feeding events at a
                    // time, so a dialog resumed twice doesn't deliver each event twice.
                    this@BaseModalDisplayer.eventsDisposable?.dispose()
                    this@BaseModalDisplayer.eventsDisposable = f.events.subscribe(
                        { event -> processDialogEvent(event) },
                        { LogUtil.e(tagLog, it) }
                    )
                }
            }
        }
        fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)

        compositeDisposable.add(lifecycleObserver.subscribe {
            // Disposing the composite also cancels this lifecycle subscription, so no events are
            // handled after destroy.
            if (it == Lifecycle.Event.ON_DESTROY) {
                fragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
                eventsDisposable?.dispose()
                compositeDisposable.dispose()
            }
        })
    }

    /**
     * Custom events go only to the subclass and never reach subscribers of getEvents.
     */
    private fun processDialogEvent(event: ModalEvent) {
        when (event) {
            is ModalEvent.CustomModalEvent ->  processCustomDialogEvent(event)
            else -> publishSubject.onNext(event)
        }
    }

    /**
     * Process the custom [ModalEvent.CustomModalEvent]
     */
    abstract fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent)

    /** [getEvents] in the property form that the Kotlin callers use. */
    val events: Observable<ModalEvent>
        @JvmName("eventsObservable") get() = getEvents()

    /** @see ModalDisplayer.getEvents  */
    override fun getEvents(): Observable<ModalEvent> {
        // Subscribers receive only events emitted after they subscribe; earlier ones are not
        // replayed.
        return publishSubject
    }
}
