/*
 * Decides whether to show an in-app marketing message for one InAppMessageContext and tracks
 * whether a message is on screen. The constructor subscribes to the third-party marketing
 * manager's events. Displayed and dismissed events set a visibility flag and are published again
 * as InAppMessageManagerEvent. showIfRequired asks the manager to show a message only when none is
 * visible and one exists for the context. After dispose, the flag stops updating.
 */
package com.ixmevel.callevel.marketing.messaging

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.MarketingModule
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.json.JSONException

class InAppMessageManager(
    private val thirdPartyMarketingManager: ThirdPartyMarketingManager,
    private val inAppMessageContext: InAppMessageContext
) : InAppMessageManagerType {

    companion object {
        fun create(inAppMessageContext: InAppMessageContext): InAppMessageManager {
            return InAppMessageManager(
                MarketingModule.getThirdPartyMarketingManager(),
                inAppMessageContext
            )
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject does not replay past events, so a late subscriber misses earlier changes
     * and should read isDialogVisible to get the current state.
     */
    private val publishSubject: PublishSubject<InAppMessageManagerEvent> = PublishSubject.create()
    private var inAppMessageVisible = false

    override val events: Observable<InAppMessageManagerEvent>
        get() = publishSubject
    override val isDialogVisible: Boolean get() = inAppMessageVisible

    init {
        disposables.add(
            thirdPartyMarketingManager.events.subscribe(
                { event -> processMarketingManagerEvent(event) },
                { e -> LogUtil.e("InAppMessageManager", e) }
            )
        )
    }

    @Throws(JSONException::class)
    private fun hasInAppMessages(): Boolean {
        return thirdPartyMarketingManager.hasInAppMessage(inAppMessageContext)
    }

    private fun processMarketingManagerEvent(event: MarketingManagerEvent) {
        // Any other marketing event is ignored and leaves the flag unchanged.
        if (event == MarketingManagerEvent.InAppMessageDisplayed) {
            inAppMessageVisible = true
            publishSubject.onNext(InAppMessageManagerEvent.Displayed)
        } else if (event == MarketingManagerEvent.InAppMessageDismissed) {
            inAppMessageVisible = false
            publishSubject.onNext(InAppMessageManagerEvent.Dismissed)
        }
    }

    override fun dispose() {
        disposables.clear()
    }

    @Throws(JSONException::class)
    override fun isRequiredToShowInAppMessage(): Boolean {
        // Checking visibility first avoids querying the marketing manager, and a possible
        // JSONException, while a message is already showing.
        if (isDialogVisible) return false
        return hasInAppMessages()
    }

    @Throws(JSONException::class)
    override fun showIfRequired() {
        if (isRequiredToShowInAppMessage()) {
            thirdPartyMarketingManager.showInAppMessage(inAppMessageContext)
        }
    }
}
