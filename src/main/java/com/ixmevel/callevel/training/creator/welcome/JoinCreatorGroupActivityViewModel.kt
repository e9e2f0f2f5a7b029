package com.ixmevel.callevel.training.creator.welcome

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.respositories.creators.models.presentation.JoinGroupPagePresentation
import com.ixmevel.callevel.training.creator.CreatorGroupWelcomeStatus

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.NoSuchElementException

/**
 * View model for the join creator group screen.
 *
 * @property eventLogger Logger that logs analytics events.
 * @property creatorsProvider Repository to provide data associated with a creator.
 *
 * */
class JoinCreatorGroupActivityViewModel(
    private val eventLogger: EventLogger,
    private val creatorsProvider: CreatorsProvider
) : ViewModel() {

    /** @suppress */
    private val disposables = CompositeDisposable()

    companion object {
        /** @suppress */
        private val tag = JoinCreatorGroupActivityViewModel::class.java.simpleName

        // These strings are sent as analytics property values, so renaming them changes logged
        // data.
        const val CHANNEL_ORGANIC = "Organic"
        const val CHANNEL_MARKETING = "Marketing"

        const val VIEW_STATUS_SUCCESS = "Success"
        const val VIEW_STATUS_FAILURE = "Failure"

        // Sent as the button type in analytics; they are not read as UI labels here.
        const val PRIMARY_CTA_BUTTON = "Take me there"
        const val NO_THANKS_CTA_BUTTON = "No, thanks"
    }

    /**
     * Binds an observable of [JoinCreatorGroupEvent.View] objects to the view model.
     *
     * This method is typically called from a view (e.g., an Activity or Fragment) to provide
     * UI events that the view model can process.  The view model then transforms these events
     * into state changes that can be observed by the view.
     *
     * @param viewEvents An observable stream of [JoinCreatorGroupEvent.View] objects emitted by the view.
     * These events represent user actions or other occurrences within the UI layer.
     *
     * @return An observable stream of [JoinCreatorGroupEvent.ViewModel] objects. The view model
     * emits these events to represent changes to the view's state.  For example, the view model
     * might emit an event to indicate that the UI should display a loading indicator, or it might
     * emit an event with new data to be displayed in the view.
     */
    fun bindToViewEvents(viewEvents: Observable<JoinCreatorGroupEvent.View>):
            Observable<JoinCreatorGroupEvent.ViewModel> {
        // A fresh subject per bind that never completes or replays. Anything emitted before the
        // caller subscribes to the returned stream, such as a synchronous CreatedWithCreatorName
        // causing Loading, is lost.
        val viewEventSubject = PublishSubject.create<JoinCreatorGroupEvent.ViewModel>()

        // Rebinding disposes every earlier subscription, including presentation fetches still in
        // flight, so a previously returned stream simply goes silent.
        disposables.clear()
        disposables.add(
            viewEvents.subscribe(
                { viewEvent ->
                    processViewEvent(viewEvent, viewEventSubject)
                }, { e ->
                    LogUtil.e(tag, "Error in view event subscription", e)
                }
            )
        )

        return viewEventSubject
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any fetch still running so no event is pushed after the view model is cleared.
        disposables.clear()
    }

    private fun processViewEvent(
        viewEvent: JoinCreatorGroupEvent.View,
        eventSubject: Subject<JoinCreatorGroupEvent.ViewModel>
    ) {
        when (viewEvent) {
            is JoinCreatorGroupEvent.View.CreatedWithCreatorName -> {
                handleViewCreatedWithCreator(viewEvent, eventSubject)
            }

            is JoinCreatorGroupEvent.View.NoThanksCtaTapped -> {
                handleNoThanksCtaTapped(eventSubject, viewEvent.internalName, viewEvent.origin)
            }

            is JoinCreatorGroupEvent.View.PrimaryCtaTapped -> {
                handlePrimaryCtaTapped(
                    eventSubject,
                    viewEvent.internalName,
                    viewEvent.origin,
                    viewEvent.groupId
                )
            }
        }
    }

    private fun handleViewCreatedWithCreator(
        viewEvent: JoinCreatorGroupEvent.View.CreatedWithCreatorName,
        eventSubject: Subject<JoinCreatorGroupEvent.ViewModel>
    ) {
        val name = viewEvent.creatorInternalName
        val origin = viewEvent.origin

        // Loading is emitted on subscription, before the fetch starts, so it always precedes
        // DisplayUI or Error for the same request.
        disposables.add(
            fetchPresentation(name)
                .doOnSubscribe { eventSubject.onNext(JoinCreatorGroupEvent.ViewModel.Loading) }
                .subscribe({ presentation ->
                    logViewEvent(
                        viewEvent.creatorInternalName,
                        viewEvent.origin,
                        CreatorGroupWelcomeStatus.SUCCESS
                    )

                    // The success view is logged before the UI state is emitted.
                    updateUIWithPresentation(presentation, eventSubject, origin, name)
                }, { e ->
                    if (e is NoSuchElementException) {
                        LogUtil.e(tag, "Could not find creator presentation with name $name")
                    } else {
                        LogUtil.e(tag, "Error fetching creator presentation", e)
                    }

                    // Every failure is recorded as a failed view before Error is emitted, whatever
                    // the cause.
                    logViewEvent(
                        viewEvent.creatorInternalName,
                        viewEvent.origin,
                        CreatorGroupWelcomeStatus.FAILURE
                    )
                    eventSubject.onNext(JoinCreatorGroupEvent.ViewModel.Error)
                })
        )
    }

    /**
     * Fails with NoSuchElementException when no creator matches the name or when its presentation
     * is null; callers see no empty case.
     */
    private fun fetchPresentation(name: String): Single<JoinGroupPagePresentation> {
        return creatorsProvider.creatorWithInternalName(name)
            .flatMap {
                // A null presentation becomes an empty Maybe so that the conversion below treats
                // it like an unknown creator.
                it.joinGroupPagePresentation?.let { presentation ->
                    Maybe.just(presentation)
                } ?: Maybe.empty()
            }
            .toSingle() // Emits a NoSuchElementException error when empty
    }

    private fun handlePrimaryCtaTapped(
        eventSubject: Subject<JoinCreatorGroupEvent.ViewModel>,
        internalName: String,
        origin: JoinCreatorGroupOrigin,
        groupId: String
    ) {
        // The button press is logged before the navigation event, so it is recorded even if
        // navigation leaves the screen at once.
        logCTAEvent(PRIMARY_CTA_BUTTON, internalName, origin)

        eventSubject.onNext(JoinCreatorGroupEvent.ViewModel.NavigateToGroup(groupId))
    }

    private fun handleNoThanksCtaTapped(
        eventSubject: Subject<JoinCreatorGroupEvent.ViewModel>,
        internalName: String,
        origin: JoinCreatorGroupOrigin
    ) {
        // The button press is logged before the dismiss event.
        logCTAEvent(NO_THANKS_CTA_BUTTON, internalName, origin)

        eventSubject.onNext(JoinCreatorGroupEvent.ViewModel.DismissView)
    }

    private fun updateUIWithPresentation(
        presentation: JoinGroupPagePresentation,
        eventSubject: Subject<JoinCreatorGroupEvent.ViewModel>,
        origin: JoinCreatorGroupOrigin,
        internalName: String
    ) {
        val title = presentation.title
        val description = presentation.description
        val backgroundImage = presentation.backgroundImage
        // Only ORGANIC counts as organic; DEEP_LINK gives false.
        val isOrganicFlow = origin == JoinCreatorGroupOrigin.ORGANIC
        val groupId = presentation.groupId

        val creatorGroupWelcomeUIState = CreatorGroupWelcomeUIState(
            title,
            description,
            backgroundImage,
            isOrganicFlow,
            internalName,
            origin,
            groupId
        )

        eventSubject.onNext(JoinCreatorGroupEvent.ViewModel.DisplayUI(creatorGroupWelcomeUIState))
    }

    private fun logViewEvent(
        creatorInternalName: String,
        origin: JoinCreatorGroupOrigin,
        viewStatus: CreatorGroupWelcomeStatus
    ) {
        val vm = ViewEventNameAndProperties.CreatorLandingScreenViewed(
            creatorInternalName,
            getAnalyticsChannel(origin),
            getViewStatusForAnalytics(viewStatus)
        )

        eventLogger.logEventExternal(vm.name, vm.properties)
    }

    private fun logCTAEvent(
        buttonType: String,
        internalName: String,
        origin: JoinCreatorGroupOrigin
    ) {
        val vm = ActionEventNameAndProperties.CreatorLandingScreenButtonPressed(
            buttonType,
            internalName,
            getAnalyticsChannel(origin)
        )

        eventLogger.logEventExternal(vm.name, vm.properties)
    }

    private fun getAnalyticsChannel(origin: JoinCreatorGroupOrigin): String {
        // An exhaustive when: a new origin value will not compile until it is given a channel
        // here.
        return when (origin) {
            JoinCreatorGroupOrigin.DEEP_LINK -> CHANNEL_MARKETING
            JoinCreatorGroupOrigin.ORGANIC -> CHANNEL_ORGANIC
        }
    }

    private fun getViewStatusForAnalytics(status: CreatorGroupWelcomeStatus): String {
        // An exhaustive when, so each new status needs its own analytics value.
        return when (status) {
            CreatorGroupWelcomeStatus.SUCCESS -> VIEW_STATUS_SUCCESS
            CreatorGroupWelcomeStatus.FAILURE -> VIEW_STATUS_FAILURE
        }
    }
}
