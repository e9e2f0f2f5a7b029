/*
 * Decides whether an Iterable in-app message may be shown as a modal, shows it through the
 * third-party marketing manager, and reports its dismissal so the next modal can run. A caller
 * first calls buildDialog, then show. show records the time of the call, and that time gates later
 * buildDialog checks. While the in-app HTML fragment is resumed, a subscription turns the
 * manager's InAppMessageDismissed events into ModalEvent.Dismissed on the subject that getEvents
 * returns. The host's ON_DESTROY event removes the fragment callbacks and disposes every
 * subscription.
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
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.iterable.iterableapi.IterableInAppFragmentHTMLNotification
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class IterableInAppMessageDisplayer(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    val thirdPartyMarketingManager: ThirdPartyMarketingManager,
    private val inAppMessageContext: InAppMessageContext,
    private val validTrip: Boolean,
    private val preferences: RKPreferenceManager
) : ModalDisplayer {

    /**
     * Holds at most one dismissal subscription. It is replaced each time an in-app fragment
     * resumes.
     */
    private var eventsDisposable: Disposable? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so a dismissal emitted before anyone subscribes to
     * getEvents is lost.
     */
    private val publishSubject = PublishSubject.create<ModalEvent>()

    override val type: ModalType
        get() = ModalType.ITERABLE_IN_APP_MESSAGE

    init {
        val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f is IterableInAppFragmentHTMLNotification) {
                    // resubscribe to the event stream to avoid duplicate messages from multiple disposables
                    eventsDisposable?.dispose()
                    eventsDisposable = thirdPartyMarketingManager.events
                        .ofType(MarketingManagerEvent.InAppMessageDismissed::class.java)
                        .subscribe(
                            { processDismissEvent() },
                            { e -> LogUtil.e("IterableInAppMessageManager", e) }
                        )
                }
            }
        }
        // With recursive set to false, only fragments added directly to this manager trigger the
        // callback, not nested child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)


        // Disposing compositeDisposable on ON_DESTROY also ends this lifecycle subscription, so
        // the teardown runs at most once.
        compositeDisposable.add(lifecycleObserver
            .subscribe {
                if (it == Lifecycle.Event.ON_DESTROY) {
                    fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
                    eventsDisposable?.dispose()
                    compositeDisposable.dispose()
                }
            })
    }

    /**
     * This check has a side effect. The first call for a new user returns false and clears the
     * flag, so a later call can return true.
     */
    private fun allowInAppMessagesDialog(): Boolean {
        // New users get no in-app message this time; the flag is cleared for later checks
        val isNewUser = preferences.isNewUser
        if (isNewUser) {
            preferences.setIsNewUser(false)
        }
        // For a new user the time check is skipped by short-circuit, and the result is false
        // either way.
        return !isNewUser && hasPassedMinimumTimeBetweenAppMessageAndChallengeDialogs()
    }

    private fun hasInAppMessages(): Boolean {
        return thirdPartyMarketingManager.hasInAppMessage(inAppMessageContext)
    }

    private fun hasPassedMinimumTimeBetweenAppMessageAndChallengeDialogs(): Boolean {
        // The gap is measured in milliseconds: 150000 ms is 2.5 minutes. If the last call was at
        // time T, a check at T+100000 returns false and one at T+150001 returns true.
        return System.currentTimeMillis() - preferences.lastPromotionCallTime > 150000L
    }

    /**
     * We want to immediately trigger any dialogs after an in-app message dialog has been dismissed.
     * Pushing an ModalEvent.Dismissed event here ensures that other displayers will be executed.
     */
    fun processDismissEvent() {
        // CONTINUE_WITH_NEXT tells the modal chain to go on to the following displayer rather than
        // stop.
        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
    }

    override fun buildDialog(): Single<ModalDisplayer.BuildResult> {
        return Single.fromCallable {
            // The order of the && terms matters. allowInAppMessagesDialog runs last, so the
            // new-user flag is consumed only when the trip is valid and a message is waiting.
            if (validTrip && hasInAppMessages() && allowInAppMessagesDialog()) {
                // The Bundle is empty because show ignores its arguments.
                ModalDisplayer.BuildResult.Show(ModalType.ITERABLE_IN_APP_MESSAGE, Bundle())
            } else {
                ModalDisplayer.BuildResult.DoNotShow
            }
        }
    }

    override fun getEvents(): Observable<ModalEvent> = publishSubject

    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction {
            thirdPartyMarketingManager.showInAppMessage(inAppMessageContext)
        }.doOnComplete {
            // The timestamp is written only if showInAppMessage returns without throwing. It then
            // blocks another in-app message for the next 2.5 minutes.
            preferences.lastPromotionCallTime = System.currentTimeMillis()
        }
    }

    companion object {
        fun newInstance(
            activity: BaseActivity,
            inAppMessageContext: InAppMessageContext,
            validTrip: Boolean
        ): IterableInAppMessageDisplayer {
            // This variant watches the activity's own fragment manager and is torn down with the
            // activity's lifecycle.
            return IterableInAppMessageDisplayer(
                activity.supportFragmentManager,
                activity.lifecycle(),
                MarketingModule.getThirdPartyMarketingManager(),
                inAppMessageContext,
                validTrip,
                RKPreferenceManager.getInstance(activity)
            )
        }

        fun newInstance(
            fragment: BaseFragment,
            inAppMessageContext: InAppMessageContext,
            validTrip: Boolean
        ): IterableInAppMessageDisplayer {
            // This variant watches the parent fragment manager and follows the fragment's
            // lifecycle. requireContext throws if the fragment is not attached.
            return IterableInAppMessageDisplayer(
                fragment.parentFragmentManager,
                fragment.lifecycle(),
                MarketingModule.getThirdPartyMarketingManager(),
                inAppMessageContext,
                validTrip,
                RKPreferenceManager.getInstance(fragment.requireContext())
            )
        }
    }
}
