/*
 * Turns a stream of screen events into a stream of page states for one information page, and
 * records analytics as it goes. A caller passes view events to bindToViewEvents and gets back a
 * subject. A Created event starts a fetch on the IO scheduler. The fetch pushes loading, error or
 * page-detail states into that subject on the main thread. Button presses and the media play and
 * mute toggles are each logged through the event logger. Every subscription is held in one
 * composite, which is cleared on rebinding and disposed when the view model is cleared.
 */
package com.ixmevel.callevel.infoPageData.ui

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.InformationPage
import com.ixmevel.callevel.infoPageData.provider.InfoPageProvider
import com.ixmevel.callevel.infoPageData.ui.analytics.UiActionEventNameAndProperties
import com.ixmevel.callevel.infoPageData.ui.analytics.UiViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.infoPage.components.PageComponent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

internal class InformationPageViewModel(
    private val infoPageProvider: InfoPageProvider,
    private val internalName: String,
    private val source: String,
    private val eventLogger: EventLogger,
) : ViewModel() {

    /**
     * These are the only two loadStatus values sent with the page-viewed event.
     */
    companion object {
        const val LOAD_SUCCESS = "Success"
        const val LOAD_ERROR = "Error"
    }

    private val disposables = CompositeDisposable()
    private val tag = InformationPageViewModel::class.java.simpleName

    /**
     * Only Created reaches the network; ButtonPressed only logs analytics and emits no state.
     */
    private fun processViewEvent(event: InfoPageEvent.View, eventSubject: Subject<InfoPageEvent.ViewModel>) {
        when (event) {
            is InfoPageEvent.View.Created -> {
                fetchInfoPage(eventSubject)
            }
            is InfoPageEvent.View.ButtonPressed -> {
                logCTAEvent(event.buttonTitle, event.buttonType)
            }
        }
    }

    /**
     * The callbacks are attached before PageDetails is emitted, so the view never shows a media
     * tile without them. A true flag from a video toggle logs "Video Play" and false logs "Video
     * Pause".
     */
    private fun addLogEventForMediaComponent(infoPage: InformationPage){
        val onVideoClicked: (Boolean) -> Unit = {
            val buttonType = if (it) {
                "Video Play"
            } else {
                "Video Pause"
            }
            logButtonPressedEvent(buttonType)
        }

        // A true flag logs "Video Mute" and false logs "Video Unmute".
        val onAudioClicked: (Boolean) -> Unit = {
            val buttonType = if (it) {
                "Video Mute"
            } else {
                "Video Unmute"
            }
            logButtonPressedEvent(buttonType)
        }

        infoPage.components.filterIsInstance<PageComponent.MediaSquare>().forEach {
            it.setOnVideoClicked(onVideoClicked)
            it.setOnAudioClicked(onAudioClicked)
        }
    }

    /**
     * Each Created event starts its own request; nothing cancels an earlier one except clearing
     * the disposables.
     */
    private fun fetchInfoPage(eventSubject: Subject<InfoPageEvent.ViewModel>) {
        infoPageProvider.getInformationPage(internalName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventSubject.onNext(InfoPageEvent.ViewModel.ShowLoading) }
            .doOnTerminate{ eventSubject.onNext(InfoPageEvent.ViewModel.HideLoading) }
            .doOnError { 
                eventSubject.onNext(InfoPageEvent.ViewModel.ShowErrorPage)
                logViewEvent(LOAD_ERROR)
            }
            .doOnSuccess { 
                LogUtil.d(tag, "info page loaded $it")
                addLogEventForMediaComponent(infoPage = it)
                logViewEvent(LOAD_SUCCESS)
            }
            .subscribe (
                { eventSubject.onNext(InfoPageEvent.ViewModel.PageDetails(it)) },
                { LogUtil.e(tag, "Error loading info page from api", it) }
            ).also { disposables.add(it) }
    }

    private fun logViewEvent(loadStatus: String){
        val viewEvent = UiViewEventNameAndProperties.InformationPageViewed(
            infoPageName = internalName,
            source = source,
            loadStatus = loadStatus
        )
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    private fun logButtonPressedEvent (buttonType: String) {
        val buttonPressed = UiActionEventNameAndProperties.InformationPageButtonPressed(
            infoPageName = internalName,
            buttonType =  buttonType
        )
        eventLogger.logEventExternal(buttonPressed.name, buttonPressed.properties)
    }

    /**
     * CTA presses carry the title and type from the view event, and ctaLink stays at its null
     * default.
     */
    private fun logCTAEvent(
        buttonTitle: String?,
        buttonType: String?,
        ctaLink: String? = null
    ) {
        val buttonPressed = UiActionEventNameAndProperties.InformationPageButtonPressed(
            infoPageName = internalName,
            buttonType = buttonType,
            buttonTitle = buttonTitle,
            ctaLink = ctaLink
        )
        eventLogger.logEventExternal(buttonPressed.name, buttonPressed.properties)
    }

    /**
     * Disposing stops any in-flight fetch and the view event subscription, so nothing emits after
     * the view model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun bindToViewEvents(viewEvents: Observable<InfoPageEvent.View>): Observable<InfoPageEvent.ViewModel> {
        // This is a PublishSubject, so states emitted before the caller subscribes are lost. The
        // caller must subscribe to the returned observable before feeding a Created event.
        val eventSubject: Subject<InfoPageEvent.ViewModel> = PublishSubject.create()

        // Clearing drops the previous binding and any fetch it started, so only the newest subject
        // receives states.
        disposables.clear()
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it, eventSubject)},
                { LogUtil.e("tag", "Error in view event subscription", it) }
            )
        )
        return eventSubject
    }
}
