/*
 * Turns a stream of view events from the information page into a stream of view-model events.
 * bindToViewEvents creates a new subject and routes each Created event to a page fetch and each
 * ButtonPressed event to analytics. A fetch logs a view event, loads the page named by
 * internalName on an IO thread, and reports loading, content or error back through the subject on
 * the main thread. Every subscription lives in one CompositeDisposable, which is cleared on each
 * rebind and disposed when the ViewModel is cleared.
 */
package com.ixmevel.callevel.ui.infoPage.page

import android.util.Log

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.infoPageData.provider.InfoPageProvider
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.analytics.UiActionEventNameAndProperties.InformationPageButtonPressed
import com.ixmevel.callevel.ui.analytics.UiViewEventNameAndProperties.InformationPageViewed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class InformationPageViewModel(
    private val infoPageProvider: InfoPageProvider,
    private val internalName: String,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val tag = InformationPageViewModel::class.java.simpleName

    private fun fetchInfoPage(subject: Subject<InfoPageEvent.ViewModel>) {
        // Logged once per Created event, before the request starts, so a view is counted even if
        // the load fails.
        logViewEvent()

        // On success the subject receives ShowLoading, then HideLoading, then PageDetails, because
        // doOnTerminate runs before the result goes downstream. On error it receives ShowLoading,
        // HideLoading and ShowErrorPage.
        disposables.add(
            infoPageProvider.getInformationPage(internalName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { subject.onNext(InfoPageEvent.ViewModel.ShowLoading) }
                .doOnTerminate { subject.onNext(InfoPageEvent.ViewModel.HideLoading) }
                .doOnError { subject.onNext(InfoPageEvent.ViewModel.ShowErrorPage) }
                .doOnSuccess { logPage ->
                    Log.d(tag, "info page loaded $logPage")
                }
                .subscribe(
                    {
                        subject.onNext(InfoPageEvent.ViewModel.PageDetails(it))
                    },
                    {
                        // The error page event was already sent by doOnError. This handler only
                        // logs, and having it keeps the error away from RxJava's global error
                        // handler.
                        LogUtil.e(tag, "Error loading info page from api", it)
                    }
                )
        )
    }

    private fun logCTAEvent(buttonTitle: String, buttonType: String) {
        val nameAndProperties: EventNameAndProperties = InformationPageButtonPressed(
            internalName,
            buttonTitle,
            buttonType
        )
        // Each button press is sent with the page's internalName, so presses can be tied to the
        // page they came from.
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun logViewEvent() {
        val nameAndProperties: EventNameAndProperties = InformationPageViewed(internalName)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun processViewEvent(view: InfoPageEvent.View, subject: Subject<InfoPageEvent.ViewModel>) {
        when(view) {
            is InfoPageEvent.View.Created -> {
                fetchInfoPage(subject)
            }
            is InfoPageEvent.View.ButtonPressed -> {
                logCTAEvent(view.buttonTitle, view.buttonType)
            }
        }
    }

    /**
     * Dispose rather than clear, so the container drops any subscription added after this point
     * right away.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun bindToViewEvents(viewEvents: Observable<InfoPageEvent.View>): Observable<InfoPageEvent.ViewModel> {
        // A PublishSubject does not replay, so events emitted before the caller subscribes to the
        // returned observable are lost.
        val subject = PublishSubject.create<InfoPageEvent.ViewModel>()

        // Clearing drops the earlier view-event subscription and any fetch still running, so a
        // previous subject gets no more events once the view rebinds.
        disposables.clear()

        disposables.add(
            viewEvents
                .subscribe(
                    {
                        processViewEvent(it, subject)
                    },
                    {
                        // An error ends the view-event subscription, and no further view events
                        // are handled until bindToViewEvents is called again.
                        LogUtil.e("tag", "Error in view event subscription", it)
                    }
                )
        )

        return subject
    }
}
