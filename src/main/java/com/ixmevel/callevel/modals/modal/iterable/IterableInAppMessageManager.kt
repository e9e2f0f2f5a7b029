/*
 * Wraps an Iterable in-app message as a modal manager. buildDialog reports Show only when
 * validTrip is true and the marketing manager has a message for inAppMessageContext, and show asks
 * that manager to display it. When an IterableInAppFragmentHTMLNotification resumes, the class
 * subscribes to the marketing manager's InAppMessageDismissed events and turns each one into a
 * Dismissed event with CONTINUE_WITH_NEXT on publishSubject. An ON_DESTROY lifecycle event
 * disposes both subscriptions.
 */
package com.ixmevel.callevel.modals.modal.iterable

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.marketing.messaging.InAppMessageContext
import com.ixmevel.callevel.marketing.messaging.MarketingManagerEvent
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.modals.modal.ModalManager
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.base.BaseActivity
import com.iterable.iterableapi.IterableInAppFragmentHTMLNotification

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * IterableInAppMessageManager class, implements ModalManager
 */
class IterableInAppMessageManager (fragmentManager: FragmentManager,
                                   lifecycleObserver: Observable<Lifecycle.Event>,
                                   private val thirdPartyMarketingManager: ThirdPartyMarketingManager,
                                   private val inAppMessageContext: InAppMessageContext,
                                   private val validTrip: Boolean): ModalManager {


    /**
     * Holds only the lifecycle subscription; the dismiss subscription is kept apart in
     * eventsDisposable because it is replaced on each resume.
     */
    private val compositeDisposable = CompositeDisposable()
    private var eventsDisposable: Disposable? = null
    /**
     * Backs getEvents; as a PublishSubject it drops dismiss events emitted while nothing is
     * subscribed.
     */
    private val publishSubject: PublishSubject<ModalEvent> = PublishSubject.create()

    companion object {
        // Builds the manager from an activity, taking its support fragment manager and lifecycle
        // stream, plus the third-party marketing manager from MarketingModule.
        fun newInstance(activity: BaseActivity, inAppMessageContext: InAppMessageContext, validTrip: Boolean): IterableInAppMessageManager {
            return IterableInAppMessageManager(
                    activity.supportFragmentManager,
                    activity.lifecycle(),
                    MarketingModule.getThirdPartyMarketingManager(),
                    inAppMessageContext,
                    validTrip)
        }
    }

    init {
        // Passing false limits the callbacks to fragments added directly to this fragment manager,
        // not their children.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if(f is IterableInAppFragmentHTMLNotification) {
                    // Dropping the previous subscription first means a notification that resumes
                    // twice still yields one Dismissed event per dismissal.
                    eventsDisposable?.dispose()
                    eventsDisposable =  thirdPartyMarketingManager.events
                        .ofType(MarketingManagerEvent.InAppMessageDismissed::class.java)
                        .subscribe( { processDismissEvent() }, { e -> LogUtil.e("IterableInAppMessageManager", e)} )
                }
            }
        }, false)

        compositeDisposable.add(lifecycleObserver
            .doOnNext { event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    eventsDisposable?.dispose()
                    // Disposing the composite also ends this lifecycle subscription, so no further
                    // lifecycle events are handled.
                    compositeDisposable.dispose()
                }
            }
            .subscribe())
    }

    /**
     * Check if there are InAppMessages pending to be displayed
     */
    private fun hasInAppMessages() : Boolean {
        return thirdPartyMarketingManager.hasInAppMessage(inAppMessageContext)
    }

    /**
     * Publishes a Dismissed event that continues with the next modal
     */
    private fun processDismissEvent() {
        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
    }

    /**
     * Creates and build Dialog
     */
    override fun buildDialog(): Single<BuildModalResult> {
        // fromCallable defers the check until subscription, so the result reflects the pending
        // messages at that moment, not when buildDialog was called.
        return Single.fromCallable {
            // The && short-circuits, so with validTrip false the marketing manager is never
            // queried and the result is DoNotShow.
            if(validTrip && hasInAppMessages()) {
                // An empty Bundle is enough because show ignores its arguments and displays by
                // inAppMessageContext.
                BuildModalResult.Show(getType(), Bundle())
            } else {
                BuildModalResult.DoNotShow
            }
        }
    }

    /**
     * Returns a stream of ModalEvent
     */
    override fun getEvents(): Observable<ModalEvent> = publishSubject

    /**
     * Returns ModalType IterableInAppMessage
     */
    override fun getType(): ModalType = ModalType.ITERABLE_IN_APP_MESSAGE

    /**
     * Shows IterableInAppMessage dialog
     */
    override fun show(arguments: Bundle): Completable {
        // Nothing is shown until the returned Completable is subscribed.
        return Completable.fromAction {
            thirdPartyMarketingManager.showInAppMessage(inAppMessageContext)
        }
    }
}
