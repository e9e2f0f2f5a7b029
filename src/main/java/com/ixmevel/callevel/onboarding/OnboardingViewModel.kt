package com.ixmevel.callevel.onboarding

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.onboarding.model.Intention
import com.ixmevel.callevel.onboarding.questions.intentions.OnboardingIntentionUIState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Shared by the screens of the onboarding flow: holds their answers and passes on the navigation
 * of the current screen's state to the host, which also shows or hides its toolbar as asked.
 */
class OnboardingViewModel : ViewModel(), OnboardingStateHolder {

    override var isBeginnerRunner: Boolean = false
        private set
    override var fromVirtualRaceDeeplink: Boolean = false
    override var shouldDefaultToMF5K: Boolean = false
        private set
    override var canShowMF5K: Boolean = true
    override var comped: Boolean = false
    override var joinMF5k: Boolean = false
    override val intentions: List<OnboardingIntentionUIState> =
        Intention.values().map { OnboardingIntentionUIState(it, isSelected = false, isEnabled = true) }

    var shouldDefaultToGuidedWorkouts: Boolean = false
        private set
    var shouldDefaultToAudioCoaching: Boolean = false
        private set

    private val navEventSubject = PublishSubject.create<OnboardingNavEvent>()
    private val toolbarSubject = BehaviorSubject.createDefault(true)
    private var currentStateDisposable: Disposable? = null

    /**
     * The navigation events of the current screen's state; the previous state stops being
     * followed when a new one is marked.
     */
    val navEvents: Observable<OnboardingNavEvent> = navEventSubject

    /**
     * Whether the host shows its toolbar.
     */
    val toolbarVisible: Observable<Boolean> = toolbarSubject

    override fun markCurrentOnboardingState(state: OnboardingNavState) {
        currentStateDisposable?.dispose()
        currentStateDisposable = state.navEvents.subscribe(navEventSubject::onNext, navEventSubject::onError)
    }

    fun markIsBeginnerRunner() {
        isBeginnerRunner = true
    }

    fun markIsExperiencedRunner() {
        isBeginnerRunner = false
    }

    override fun markUserShouldDefaultToMF5K() {
        shouldDefaultToMF5K = true
    }

    override fun markUserShouldDefaultToGuidedWorkouts() {
        shouldDefaultToGuidedWorkouts = true
    }

    override fun markUserShouldDefaultToAudioCoaching() {
        shouldDefaultToAudioCoaching = true
    }

    fun refreshToolbar(visible: Boolean) {
        toolbarSubject.onNext(visible)
    }

    fun hideToolbar() {
        toolbarSubject.onNext(false)
    }

    override fun onCleared() {
        currentStateDisposable?.dispose()
        super.onCleared()
    }
}
