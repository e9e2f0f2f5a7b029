/*
 * Drives a join-creator-group screen. View events come in as an Observable. Each event leads to
 * analytics logging and to a view-model event pushed onto a PublishSubject that is returned to the
 * caller. A creation event loads the creator's presentation through CreatorsProvider and turns it
 * into either a UI state or an error, while the two CTA events log a button press and then request
 * navigation or dismissal. All subscriptions share one CompositeDisposable, which is cleared on
 * rebind and in onCleared.
 */
package com.ixmevel.callevel.creator.welcome

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.training.creator.CreatorGroupWelcomeStatus
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.analytics.OnboardingActionEventNameAndProperties
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.respositories.creators.models.presentation.JoinGroupPagePresentation
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.NoSuchElementException

class JoinCreatorGroupActivityViewModel(
    private val eventLogger: EventLogger,
    private val creatorsProvider: CreatorsProvider
) : ViewModel() {
    /**
     * Holds the view-event subscription and every presentation fetch, so clearing it cancels all
     * of them together.
     */
    private val disposables = CompositeDisposable()

    companion object {
        internal val tag = JoinCreatorGroupActivityViewModel::class.java.simpleName
    }

    /**
     * The returned PublishSubject delivers only to observers subscribed at emission time, so
     * outputs emitted before the caller subscribes are not replayed. An error in viewEvents is
     * logged and ends that subscription. The subject itself is never completed or errored here.
     */
    fun bindToViewEvents(viewEvents: Observable<JoinCreatorGroupEvent.View>): Observable<JoinCreatorGroupEvent.ViewModel> {
        val subject = PublishSubject.create<JoinCreatorGroupEvent.ViewModel>()
        
        // Clear previous subscription
        disposables.clear()
        
        // Create and store new subscription
        disposables.add(viewEvents
            .subscribe(
                { processViewEvent(it, subject) },
                { LogUtil.e(tag, "Error in view event subscription", it) }
            ))
        
        return subject
    }

    private fun processViewEvent(
        view: JoinCreatorGroupEvent.View,
        subject: Subject<JoinCreatorGroupEvent.ViewModel>
    ) {
        when (view) {
            is JoinCreatorGroupEvent.View.CreatedWithCreatorName -> {
                handleViewCreatedWithCreator(view, subject)
            }
            is JoinCreatorGroupEvent.View.PrimaryCtaTapped -> {
                handlePrimaryCtaTapped(subject, view.internalName, view.origin, view.groupId)
            }
            is JoinCreatorGroupEvent.View.NoThanksCtaTapped -> {
                handleNoThanksCtaTapped(subject, view.internalName, view.origin)
            }
        }
    }

    private fun handleViewCreatedWithCreator(
        name: JoinCreatorGroupEvent.View.CreatedWithCreatorName,
        subject: Subject<JoinCreatorGroupEvent.ViewModel>
    ) {
        val creatorInternalName = name.creatorInternalName
        val origin = name.origin
        
        // doOnSubscribe emits Loading before the provider call starts, so the view sees Loading
        // followed by one DisplayUI or one Error. Either outcome is also logged as a
        // landing-screen view carrying a SUCCESS or FAILURE status.
        disposables.add(fetchPresentation(creatorInternalName)
            .doOnSubscribe { subject.onNext(JoinCreatorGroupEvent.ViewModel.Loading) }
            .subscribe(
                { presentation -> 
                    logViewEvent(name.creatorInternalName, name.origin, CreatorGroupWelcomeStatus.SUCCESS)
                    updateUIWithPresentation(presentation, subject, origin, creatorInternalName)
                },
                { error ->
                    when (error) {
                        is NoSuchElementException -> LogUtil.e(tag, "Could not find creator presentation with name $creatorInternalName")
                        else -> LogUtil.e(tag, "Error fetching creator presentation", error)
                    }
                    // FAILURE is logged for a missing presentation and for a failed fetch alike;
                    // only the LogUtil message above tells the two apart.
                    logViewEvent(name.creatorInternalName, name.origin, CreatorGroupWelcomeStatus.FAILURE)
                    subject.onNext(JoinCreatorGroupEvent.ViewModel.Error)
                }
            ))
    }

    /**
     * A creator whose joinGroupPagePresentation is null is mapped to an empty Maybe. toSingle
     * turns any empty result into a NoSuchElementException, which the error branch in
     * handleViewCreatedWithCreator reports as not found.
     */
    private fun fetchPresentation(internalName: String): Single<JoinGroupPagePresentation> {
        return creatorsProvider.creatorWithInternalName(internalName)
            .flatMap { 
                it.joinGroupPagePresentation?.let { presentation -> 
                    Maybe.just(presentation) 
                } ?: Maybe.empty() 
            }
            .toSingle()
    }

    private fun updateUIWithPresentation(
        presentation: JoinGroupPagePresentation,
        subject: Subject<JoinCreatorGroupEvent.ViewModel>,
        origin: JoinCreatorGroupOrigin,
        internalName: String
    ) {
        // isOnboarding is true only when origin is ORGANIC; a DEEP_LINK origin gives false.
        // groupId is copied from the presentation into the state.
        val state = CreatorGroupWelcomeUIState(
            title = presentation.title,
            description = presentation.description,
            backgroundImageURL = presentation.backgroundImage,
            isOnboarding = origin == JoinCreatorGroupOrigin.ORGANIC,
            creatorInternalName = internalName,
            origin = origin,
            groupId = presentation.groupId
        )
        
        subject.onNext(JoinCreatorGroupEvent.ViewModel.DisplayUI(state))
    }

    private fun handlePrimaryCtaTapped(
        subject: Subject<JoinCreatorGroupEvent.ViewModel>,
        internalName: String,
        origin: JoinCreatorGroupOrigin,
        groupId: String
    ) {
        // The press is logged before NavigateToGroup is emitted, and the literal button text is
        // what analytics receives as ctaText.
        logCTAEvent("Take me there", internalName, origin)
        subject.onNext(JoinCreatorGroupEvent.ViewModel.NavigateToGroup(groupId))
    }

    private fun handleNoThanksCtaTapped(
        subject: Subject<JoinCreatorGroupEvent.ViewModel>,
        internalName: String,
        origin: JoinCreatorGroupOrigin
    ) {
        // Logged the same way as the primary CTA, with its own text, before DismissView is
        // emitted.
        logCTAEvent("No, thanks", internalName, origin)
        subject.onNext(JoinCreatorGroupEvent.ViewModel.DismissView)
    }

    internal fun logViewEvent(
        internalName: String, 
        origin: JoinCreatorGroupOrigin,
        status: CreatorGroupWelcomeStatus
    ) {
        // Combines the creator name, the channel derived from origin and a status string. For
        // example, a failed fetch from a deep link logs channel Marketing with status Failure.
        val analyticsEvent: EventNameAndProperties = OnboardingViewEventNameAndProperties.CreatorLandingScreenViewed(
            internalName, 
            getAnalyticsChannel(origin),
            getViewStatusForAnalytics(status)
        )
        eventLogger.logEventExternal(analyticsEvent.name, analyticsEvent.properties)
    }

    private fun logCTAEvent(
        ctaText: String, 
        internalName: String, 
        origin: JoinCreatorGroupOrigin
    ) {
         val analyticsEvent: EventNameAndProperties = OnboardingActionEventNameAndProperties.CreatorLandingScreenButtonPressed(
             ctaText,
             internalName,
             getAnalyticsChannel(origin)
         )
         eventLogger.logEventExternal(analyticsEvent.name, analyticsEvent.properties)
    }

    /**
     * This when and the one in getViewStatusForAnalytics cover every constant without an else
     * branch, so adding a constant to either enum breaks compilation until it gets a mapping.
     */
    private fun getAnalyticsChannel(origin: JoinCreatorGroupOrigin): String {
        return when (origin) {
            JoinCreatorGroupOrigin.DEEP_LINK -> "Marketing"
            JoinCreatorGroupOrigin.ORGANIC -> "Organic"
        }
    }

    private fun getViewStatusForAnalytics(status: CreatorGroupWelcomeStatus): String {
        return when (status) {
            CreatorGroupWelcomeStatus.SUCCESS -> "Success"
            CreatorGroupWelcomeStatus.FAILURE -> "Failure"
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs when the ViewModel is destroyed, disposing the view-event subscription and any
        // pending fetch. clear is used rather than dispose, so the CompositeDisposable could still
        // accept new subscriptions afterwards.
        disposables.clear()
    }
}
