/*
 * Drives the shoe setup screen by turning a stream of view events into a stream of view-model
 * events. The shoe being set up is a draft kept in the shared ShoeTrackerDataHolder. Each edit
 * replaces that draft with a changed copy, then emits EnableContinue and Show so the screen
 * redraws. On Next, it logs which fields were filled in. If any trips exist, it then sends the
 * user to associate the shoe with them. Otherwise it saves the shoe, marks the add-shoe milestone,
 * makes the shoe active for its activity types and chooses an exit based on where the tracker was
 * started.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.setup

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType
import com.ixmevel.callevel.achievements.AchievementsUpdater
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.mapToShoe
import com.ixmevel.callevel.shoetracker.ui.ShoeSize
import com.ixmevel.callevel.shoetracker.ui.ShoeWidth
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class ShoeSetupViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val tripsPersister: TripsPersister,
    private val achievementsUpdater: AchievementsUpdater,
    private val shoeTrackerProfileUtils: ShoeTrackerUtils.Profile,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * Holds the view-event subscription and every save chain. It is disposed in onCleared, which
     * stops event handling and drops the result of any save still running.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private const val TAG_LOG = "ShoeSetupViewModel"
    }

    /**
     * buttonType is the button property sent with the AddShoesSetUpButtonPressed event. NICKNAME,
     * BRAND, MODEL, COLOR, SIZE_WIDTH, DISTANCE_GOAL and DEFAULT are not logged when tapped;
     * didSelectNext logs them when the user presses Next.
     */
    enum class CTA(val buttonType: String) {
        NICKNAME("Add Shoe Nickname"),
        BRAND("Brand"),
        MODEL("Model"),
        COLOR("Color"),
        DISTANCE_GOAL("Distance Goal"),
        DEFAULT("Default"),
        SIZE_WIDTH("Size & Width"),
        NEXT("Next"),
        BACK("Back")
    }

    /**
     * Seeds the draft before any event arrives, so the setters find a model in the holder.
     */
    init {
        setUpDefaultModel()
    }

    /**
     * Each call makes a new PublishRelay, which replays nothing, so output emitted before the
     * caller subscribes to the returned relay is lost. An error on viewEvents is only logged, and
     * no more view events are handled for that binding after it.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeSetupEvent.View>): Observable<ShoeSetupEvent.ViewModel> {
        val eventRelay = PublishRelay.create<ShoeSetupEvent.ViewModel>()

        disposables.add(
            viewEvents
                .subscribe(
                    { viewEvent -> processViewEvent(viewEvent, eventRelay) },
                    { e -> LogUtil.e(TAG_LOG, "Error in view event subscription", e) }
                )
        )

        return eventRelay
    }

    /**
     * Disposing here also stops the viewEvents subscription, so the relay receives nothing after
     * the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Created and Back only log analytics and emit nothing. Started re-emits the current draft so
     * the screen can draw it.
     */
    private fun processViewEvent(viewEvent: ShoeSetupEvent.View, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        when (viewEvent) {
            is ShoeSetupEvent.View.Created -> {
                logViewEvent()
            }
            is ShoeSetupEvent.View.Started -> {
                showShoe(eventRelay)
            }
            is ShoeSetupEvent.View.SelectBrand -> {
                didSelectBrand(eventRelay)
            }
            is ShoeSetupEvent.View.SelectModel -> {
                didSelectModel(eventRelay)
            }
            is ShoeSetupEvent.View.SelectColor -> {
                didSelectColor(eventRelay)
            }
            is ShoeSetupEvent.View.SetNickname -> {
                setNickname(viewEvent.nickname, eventRelay)
            }
            is ShoeSetupEvent.View.SetBrand -> {
                setBrand(viewEvent.brand, eventRelay)
            }
            is ShoeSetupEvent.View.SetModel -> {
                setModel(viewEvent.model, eventRelay)
            }
            is ShoeSetupEvent.View.SetPhoto -> {
                setPhoto(viewEvent.imageUri, eventRelay)
            }
            is ShoeSetupEvent.View.SetColor -> {
                setColor(viewEvent.color, eventRelay)
            }
            is ShoeSetupEvent.View.SetSizeWidth -> {
                setSizeWidth(viewEvent.size, viewEvent.width, eventRelay)
            }
            is ShoeSetupEvent.View.SetDistanceGoal -> {
                setDistanceGoal(viewEvent.distance, eventRelay)
            }
            is ShoeSetupEvent.View.Next -> {
                didSelectNext(eventRelay)
            }
            is ShoeSetupEvent.View.SetDefaultActivity -> {
                setActivityTypes(viewEvent.activityState, eventRelay)
            }
            is ShoeSetupEvent.View.Back -> {
                didSelectBack()
            }
        }
    }

    private fun setNickname(nickname: String, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(nickname = nickname)
            showShoe(eventRelay)
        }
    }

    /**
     * Changing the brand also empties the model, so a model picked under the previous brand is not
     * kept with the new one.
     */
    private fun setBrand(brand: String, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(brand = brand, model = "")
            showShoe(eventRelay)
        }
    }

    private fun setModel(model: String, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(model = model)
            showShoe(eventRelay)
        }
    }

    private fun setPhoto(imageUri: String, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(imageUri = imageUri)
            showShoe(eventRelay)
        }
    }

    private fun setColor(color: String, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(color = color)
            showShoe(eventRelay)
        }
    }

    /**
     * A zero goal is ignored: the draft keeps its old goal and no Show or EnableContinue is
     * emitted.
     */
    private fun setDistanceGoal(goal: Distance, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        val shoeModel = shoeTrackerDataHolder.shoeModel
        if (shoeModel != null && !goal.isZero()) {
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(distanceGoal = goal)
            showShoe(eventRelay)
        }
    }

    private fun setSizeWidth(
        size: ShoeSize,
        width: ShoeWidth,
        eventRelay: Relay<ShoeSetupEvent.ViewModel>
    ) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel =
                shoeModel.copy(size = size, width = width)
            showShoe(eventRelay)
        }
    }

    /**
     * The two flags are turned into a set and the distance goal is replaced with the recommended
     * default for that set. For example, isRunning true and isWalking false gives {RUN} and the
     * RUN default goal, which drops any goal the user set earlier. If both flags are false, an
     * empty set is stored and passed to defaultRecommendedDistance.
     */
    private fun setActivityTypes(
        activityTypeState: ShoeActivityTypeState,
        eventRelay: Relay<ShoeSetupEvent.ViewModel>
    ) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            val activityTypes = mutableSetOf<ActivityType>()

            if (activityTypeState.isRunning) {
                activityTypes.add(ActivityType.RUN)
            }
            if (activityTypeState.isWalking) {
                activityTypes.add(ActivityType.WALK)
            }

            shoeTrackerDataHolder.shoeModel =
                shoeModel.copy(
                    activityTypes = activityTypes,
                    distanceGoal = shoeTrackerProfileUtils.defaultRecommendedDistance(activityTypes)
                )
            showShoe(eventRelay)
        }
    }

    /**
     * An existing draft in the holder is reused, so fields entered earlier are kept. Its activity
     * types are always reset to {RUN}, and its goal is reset to the RUN default.
     */
    private fun setUpDefaultModel() {
        val defaultActivityType = setOf(ActivityType.RUN)
        val defaultDistanceGoal =
            shoeTrackerProfileUtils.defaultRecommendedDistance(defaultActivityType)
        shoeTrackerDataHolder.shoeModel =
            (shoeTrackerDataHolder.shoeModel ?: CreateShoeModel.defaultShoe()).copy(
                distanceGoal = defaultDistanceGoal,
                activityTypes = defaultActivityType
            )
    }

    /**
     * Emits EnableContinue before Show on every update. If there is no draft, nothing is emitted.
     */
    private fun showShoe(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            validateEnableContinue(shoeModel, eventRelay)
            eventRelay.accept(ShoeSetupEvent.ViewModel.Show(shoeModel))
        }
    }
    private fun validateEnableContinue(shoe: CreateShoeModel, eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        // Continue is enabled only when the brand has a non-whitespace character. For example, a
        // null, empty or "  " brand disables it.
        val isEnabled = !shoe.brand.isNullOrBlank()
        eventRelay.accept(ShoeSetupEvent.ViewModel.EnableContinue(isEnabled))
    }

    private fun didSelectBrand(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            eventRelay.accept(ShoeSetupEvent.ViewModel.Navigation.SelectBrand(shoeModel))
        }
    }

    private fun didSelectColor(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            eventRelay.accept(ShoeSetupEvent.ViewModel.Navigation.SelectColor(shoeModel))
        }
    }

    /**
     * Model selection is only offered once a brand is set, because the model list depends on the
     * brand. Without a brand the tap is ignored.
     */
    private fun didSelectModel(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        val shoeModel = shoeTrackerDataHolder.shoeModel
        if (shoeModel != null && !shoeModel.brand.isNullOrBlank()) {
            eventRelay.accept(ShoeSetupEvent.ViewModel.Navigation.SelectModel(shoeModel))
        }
    }

    /**
     * NEXT is always logged first. Each field CTA is logged only when that field is filled in.
     * DISTANCE_GOAL and DEFAULT are logged whenever a draft exists. The flow continues even when
     * there is no draft.
     */
    private fun didSelectNext(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        logEvent(CTA.NEXT)

        shoeTrackerDataHolder.shoeModel?.let { shoeModel: CreateShoeModel ->
            if (!shoeModel.nickname.isNullOrBlank()) {
                logEvent(CTA.NICKNAME)
            }

            if (!shoeModel.brand.isNullOrBlank()) {
                logEvent(CTA.BRAND)
            }

            if (!shoeModel.model.isNullOrBlank()) {
                logEvent(CTA.MODEL)
            }

            if (shoeModel.color != null) {
                logEvent(CTA.COLOR)
            }

            if (shoeModel.size != null && shoeModel.width != null) {
                logEvent(CTA.SIZE_WIDTH)
            }

            logEvent(CTA.DISTANCE_GOAL)
            logEvent(CTA.DEFAULT)
        }
        checkActivityHistoryAndProceed(eventRelay)
    }

    // Users with recorded trips are asked to associate the new shoe with past activities first
    private fun checkActivityHistoryAndProceed(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        // With one or more recorded trips, the shoe is not saved here. Only the AssociateShoe
        // navigation is emitted.
        if (tripsPersister.getTotalTripCount() >= 1L) {
            eventRelay.accept(ShoeSetupEvent.ViewModel.Navigation.AssociateShoe)
        } else {
            goToNextDestination(eventRelay)
        }
    }

    private fun goToNextDestination(eventRelay: Relay<ShoeSetupEvent.ViewModel>) {
        // The availableShoes result is discarded and only gates the save: if it fails, nothing is
        // saved and the error is logged. There is no observeOn, so the relay emits on whichever
        // thread the chain finishes on, not necessarily the main thread.
        disposables.add(
            shoesRepository.availableShoes()
                .flatMap {
                    saveShoe()
                }
                .doOnSuccess { achievementsUpdater.markMyFirstStepsMilestoneComplete(MyFirstStepsMilestoneType.ADD_SHOE) }
                .map { shoeId ->
                    when (shoeTrackerDataHolder.startedFrom) {
                        ShoeTrackerStartedFrom.ACTIVITY_SUMMARY,
                        ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
                        ShoeTrackerStartedFrom.START -> {
                            ShoeSetupEvent.ViewModel.Navigation.Exit(shoeId)
                        }
                        ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS,
                        ShoeTrackerStartedFrom.ME,
                        ShoeTrackerStartedFrom.NOTIFICATIONS -> ShoeSetupEvent.ViewModel.Navigation.ShoeProfile
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { eventRelay.accept(it) },
                    { LogUtil.e(TAG_LOG, it) }
                )
        )
    }

    /**
     * Needs a draft in the holder. It stamps updatedAt with the current time in epoch milliseconds
     * before mapping the draft to a shoe and saving it. The id comes back only after the
     * active-shoe updates finish.
     */
    private fun saveShoe(): Single<String> {
        shoeTrackerDataHolder.shoeModel?.let { shoeModel ->
            shoeTrackerDataHolder.shoeModel = shoeModel.copy(updatedAt = Date().time)
        }

        return shoesRepository.saveShoe(shoeTrackerDataHolder.shoeModel!!.mapToShoe())
            .doOnSuccess { shoeTrackerDataHolder.shoeId = it.shoeId }
            .flatMap {
                // The saved id is kept in the holder, and the draft's activity types decide which
                // active-shoe slots the new shoe takes.
                shoeTrackerDataHolder.shoeId = it.shoeId
                updateActiveShoe(it.shoeId, shoeTrackerDataHolder.shoeModel!!.activityTypes).andThen(
                    Single.just(it.shoeId)
                )
            }
    }

    /**
     * The updates run one after the other: for {RUN, WALK}, the WALK update starts only after the
     * RUN update completes. If the RUN update fails, the WALK update is skipped and the error
     * reaches the save chain's error handler. An empty set completes at once without repository
     * calls.
     */
    private fun updateActiveShoe(shoeId: String, activityTypes: Set<ActivityType>): Completable {
        val updateRun =
            if (activityTypes.any { it == ActivityType.RUN })
                shoesRepository.setActiveShoe(
                    shoeId,
                    ActivityType.RUN
                )
            else
                Completable.complete()

        val updateWalk =
            if (activityTypes.any { it == ActivityType.WALK })
                shoesRepository.setActiveShoe(
                    shoeId,
                    ActivityType.WALK
                )
            else
                Completable.complete()

        return updateRun.andThen(updateWalk)
    }

    private fun didSelectBack() {
        logEvent(CTA.BACK)
    }

    /**
     * Every CTA is sent as the same action event, with only the button type changing.
     */
    private fun logEvent(cta: CTA) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.AddShoesSetUpButtonPressed(
            cta.buttonType
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Logs the page view; called only for the Created view event.
     */
    private fun logViewEvent() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.AddShoesSetUpPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
