package com.ixmevel.callevel.shoetracker.presentation.details.defaultactivity

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShoeSelectDefaultActivityViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger
) : ViewModel() {

    companion object {
        private const val TAG_LOG = "ShoeSelectDefaultActivityViewModel"
    }

    private val disposables = CompositeDisposable()

    enum class CTA(val buttonType: String) {
        RUNNING("Running"),
        WALKING("Walking"),
        BACK("Back");

        enum class STATE(val type: String) {
            SELECTED("Selected"),
            DESELECTED("Deselected")
        }
    }

    data class ShoeActivityType(
        val type: ActivityType,
        var isSelected: Boolean = false
    )

    fun bindToViewEvents(viewEvents: Observable<ShoeSelectDefaultActivityEvents.View>): Observable<ShoeSelectDefaultActivityEvents.ViewModel> {
        /**
         * PublishRelay does not replay, so events accepted before the caller subscribes are lost.
         */
        val events: Relay<ShoeSelectDefaultActivityEvents.ViewModel> = PublishRelay.create()

        /**
         * An error from viewEvents ends this subscription, and later view events are ignored.
         */
        disposables.add(viewEvents
            .subscribe(
                { viewEvent -> processViewEvent(viewEvent, events) },
                { e -> LogUtil.e(TAG_LOG, "Error in view event subscription", e) }
            )
        )

        return events
    }

    private fun processViewEvent(
        viewEvent: ShoeSelectDefaultActivityEvents.View,
        events: Relay<ShoeSelectDefaultActivityEvents.ViewModel>
    ) {
        when (viewEvent) {
            is ShoeSelectDefaultActivityEvents.View.Created -> {
                logViewEvent()
            }

            is ShoeSelectDefaultActivityEvents.View.Started -> {
                showData(events)
            }

            is ShoeSelectDefaultActivityEvents.View.Back -> {
                saveShoeActivityTypeDefaults(events, viewEvent.activityTypes)
            }
        }
    }

    private fun showData(events: Relay<ShoeSelectDefaultActivityEvents.ViewModel>) {
        // With no shoeId, nothing is emitted and the view gets no data.
        shoeTrackerDataHolder.shoeId?.let { shoeId ->
            disposables.add(
                shoesRepository.shoeById(shoeId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { shoe ->
                            val isActive = shoe.isActive == 1
                            // The flags are ints where only 1 counts as selected. Any other value
                            // shows as unselected.
                            val isActiveWalking = shoe.isActiveWalking == 1

                            // No observeOn is applied, so this emits off the main thread.
                            // Subscribers must switch threads for UI work.
                            events.accept(
                                ShoeSelectDefaultActivityEvents.ViewModel.Show.ShowActivityTypes(
                                    listOf(
                                        ShoeActivityType(
                                            type = ActivityType.RUN,
                                            isSelected = isActive
                                        ),
                                        ShoeActivityType(
                                            type = ActivityType.WALK,
                                            isSelected = isActiveWalking
                                        )
                                    )
                                )
                            )
                        },
                        { e -> LogUtil.e(TAG_LOG, e) }
                    )
            )
        }
    }

    private fun saveShoeActivityTypeDefaults(
        events: Relay<ShoeSelectDefaultActivityEvents.ViewModel>,
        activityTypes: List<ShoeActivityType>
    ) {
        shoeTrackerDataHolder.shoeId?.let { shoeId ->
            disposables.add(
                shoesRepository.shoeById(shoeId)
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { shoe ->
                        handleActivityTypeLogCtaEvent(shoe, activityTypes)
                    }
                    .map { shoe ->
                        activityTypes.firstOrNull { it.type == ActivityType.RUN }?.let {
                            // This runs after doOnSuccess has logged changes against the stored
                            // flags; mutating before that step would make every comparison see the
                            // new values and log nothing. An activity type missing from the list
                            // leaves its flag as stored, and a duplicate entry is ignored after
                            // the first.
                            shoe.isActive = if (it.isSelected) 1 else 0
                        }
                        activityTypes.firstOrNull { it.type == ActivityType.WALK }?.let {
                            shoe.isActiveWalking = if (it.isSelected) 1 else 0
                        }
                        shoe
                    }
                    .flatMapCompletable { shoe ->
                        val runningCompletable = if (shoe.isActive == 1) {
                            // Only a selected type calls setActiveShoe. A deselected type is
                            // cleared just by saving its flag as 0.
                            shoesRepository.setActiveShoe(
                                shoeId = shoe.shoeId,
                                activityType = ActivityType.RUN
                            )
                        } else {
                            Completable.complete()
                        }

                        val walkingCompletable = if (shoe.isActiveWalking == 1) {
                            shoesRepository.setActiveShoe(
                                shoeId = shoe.shoeId,
                                activityType = ActivityType.WALK
                            )
                        } else {
                            Completable.complete()
                        }

                        // The steps run one after another: running, then walking, then the save.
                        // An error in any step skips the later ones and the navigation, and is
                        // only logged.
                        runningCompletable
                            .andThen(walkingCompletable)
                            .andThen(
                                shoesRepository.saveShoe(shoe = shoe).ignoreElement()
                            )
                    }
                    .subscribe(
                        {
                            // Navigation back is emitted only after every step completes. If
                            // shoeId is null or a step fails, the screen stays open.
                            logCtaEvent(CTA.BACK)
                            events.accept(ShoeSelectDefaultActivityEvents.ViewModel.Navigation.BackToShoeDetails)
                        },
                        { e -> LogUtil.e(TAG_LOG, e) }
                    )
            )
        }
    }

    // Logs a CTA event for each activity type whose selection differs from the stored shoe state
    private fun handleActivityTypeLogCtaEvent(
        shoeToUpdate: Shoe,
        shoeActivityTypes: List<ShoeActivityType>
    ) {
        // Only the first entry per type is checked, and only stored values 0 and 1 are compared.
        // Any other stored value logs nothing.
        shoeActivityTypes
            .firstOrNull { it.type == ActivityType.RUN }
            ?.let { updatedShoeActivityType ->
                val originalIsActive = shoeToUpdate.isActive
                if (originalIsActive == 0 && updatedShoeActivityType.isSelected) {
                    logCtaEvent(CTA.RUNNING, CTA.STATE.SELECTED)
                }
                if (originalIsActive == 1 && updatedShoeActivityType.isSelected.not()) {
                    logCtaEvent(CTA.RUNNING, CTA.STATE.DESELECTED)
                }
            }

        shoeActivityTypes
            .firstOrNull { it.type == ActivityType.WALK }
            ?.let { updatedShoeActivityType ->
                val originalIsActiveWalking = shoeToUpdate.isActiveWalking
                if (originalIsActiveWalking == 0 && updatedShoeActivityType.isSelected) {
                    logCtaEvent(CTA.WALKING, CTA.STATE.SELECTED)
                }
                if (originalIsActiveWalking == 1 && updatedShoeActivityType.isSelected.not()) {
                    logCtaEvent(CTA.WALKING, CTA.STATE.DESELECTED)
                }
            }
    }

    private fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.ShoeProfileDefaultActivityTypeScreenViewed()

        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * State is null for BACK, which has no selection to report.
     */
    private fun logCtaEvent(cta: CTA, state: CTA.STATE? = null) {
        val eventNameAndProperties =
            ActionEventNameAndProperties.ShoeProfileDefaultActivityTypeScreenButtonPressed(
                buttonType = cta.buttonType,
                state = state?.type
            )

        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    override fun onCleared() {
        // This also cancels an unfinished save, so changes made just before the screen closes may
        // not be stored.
        disposables.dispose()
        super.onCleared()
    }
}
