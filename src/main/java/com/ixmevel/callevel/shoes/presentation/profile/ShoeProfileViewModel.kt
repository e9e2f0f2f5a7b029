/*
 * Turns a stream of shoe-profile screen events into a stream of view-model events.
 * bindToViewEvents routes each incoming event through processViewEvent, which logs analytics,
 * emits navigation commands or starts repository work whose results are pushed into the same
 * output relay. The shoe being shown and the screen it was opened from are read from the shared
 * ShoeTrackerDataHolder, and deleting the shoe clears its id there. Loading produces an Actions
 * event, which decides which buttons appear, followed by a Stats event carrying the shoe and its
 * statistics. All subscriptions go into one CompositeDisposable that is disposed in onCleared.
 */
package com.ixmevel.callevel.shoes.presentation.profile

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.common.ShoeTrackerUrlProviderType
import com.ixmevel.callevel.shoes.presentation.tooltip.profile.ShoeProfileEditTooltipManagerType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShoeProfileViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository,
    private val shoeTrackerUrlProvider: ShoeTrackerUrlProviderType,
    private val shoeTrackerProfileUtils: ShoeTrackerUtils.Profile,
    private val eventLogger: EventLogger,
    private val editBtnTooltipManager: ShoeProfileEditTooltipManagerType
) : ViewModel() {

    /**
     * Holds every subscription this view model starts, including the view-event subscription and
     * each repository call, so onCleared can dispose them together; once it is disposed, anything
     * added later is disposed right away.
     */
    private val disposables = CompositeDisposable()

    /**
     * Dispatches one view event; most branches log an event first and then emit to output, and
     * event types not listed fall through to the empty else branch and are ignored.
     */
    private fun processViewEvent(viewEvent: ShoeProfileEvent.View, output: Relay<ShoeProfileEvent.ViewModel>) {
        when (viewEvent) {
            ShoeProfileEvent.View.Back -> {
                didSelectBack(output)
            }
            ShoeProfileEvent.View.BrowseShoes -> {
                logCTAEvent(CTA.BROWSE_SHOES)
                output.accept(
                    ShoeProfileEvent.ViewModel.Navigation.ExternalBrowser(
                        shoeTrackerUrlProvider.urlForBrowseShoes()
                    )
                )
            }
            ShoeProfileEvent.View.CancelPhoto -> {
                logShoePhotoEvent(PhotoEvent.CANCEL)
            }
            ShoeProfileEvent.View.Created -> {
                logViewEvent()
            }
            ShoeProfileEvent.View.RemovePhoto -> {
                logShoePhotoEvent(PhotoEvent.REMOVE_PHOTO)
                setPhoto(null, output)
            }
            is ShoeProfileEvent.View.SetPhoto -> {
                setPhoto(viewEvent.imageUri, output)
            }
            ShoeProfileEvent.View.SelectPhotoFromGallery -> {
                logShoePhotoEvent(PhotoEvent.GALLERY)
            }
            ShoeProfileEvent.View.TakePhotoWithCamera -> {
                logShoePhotoEvent(PhotoEvent.CAMERA)
            }
            is ShoeProfileEvent.View.ShoeDetails -> {
                // Only these two callers are logged, but navigation to the details screen is
                // emitted for any caller.
                when (viewEvent.caller) {
                    ShoeProfileEvent.View.EventCaller.TOOLBAR_EDIT_BTN -> logCTAEvent(CTA.SHOE_DETAILS)
                    ShoeProfileEvent.View.EventCaller.SHOE_IMAGE -> logCTAEvent(CTA.SHOE_IMAGE)
                    else -> {}
                }
                output.accept(ShoeProfileEvent.ViewModel.Navigation.ShoeDetails)
            }
            ShoeProfileEvent.View.LearnMoreAboutShoes -> {
                logCTAEvent(CTA.LEARN_MORE)
                output.accept(
                    ShoeProfileEvent.ViewModel.Navigation.ExternalBrowser(
                        shoeTrackerUrlProvider.urlForLearnMoreAboutShoes()
                    )
                )
            }
            ShoeProfileEvent.View.RetireShoes.Select -> {
                didSelectRetireShoe(output)
            }
            ShoeProfileEvent.View.RetireShoes.Confirm -> {
                retireShoes(output)
            }
            ShoeProfileEvent.View.RetireShoes.Cancel -> {
                logCTAEvent(CTA.NO_KEEP_TRACKING)
            }
            ShoeProfileEvent.View.DeleteShoe.Select -> {
                didSelectDeleteShoe(output)
            }
            ShoeProfileEvent.View.DeleteShoe.Confirm -> {
                didConfirmDeleteShoe(output)
            }
            ShoeProfileEvent.View.DeleteShoe.Cancel -> {
                logRetiredShoeCTAEvent(CTA.CANCEL_DELETE)
            }
            ShoeProfileEvent.View.ShoeFinder -> {
                // When the provider gives no URL, nothing is logged or emitted.
                shoeTrackerUrlProvider.urlForShoeFinder()?.let {
                    logCTAEvent(CTA.SHOE_FINDER)
                    output.accept(
                        ShoeProfileEvent.ViewModel.Navigation.ExternalBrowser(it)
                    )
                }
            }
            ShoeProfileEvent.View.Started -> {
                // Started both loads the shoe and asks the tooltip manager, so each start re-emits
                // Actions and Stats.
                loadShoe(output)
                handleShouldShowSettingsBtnTooltip(output)
            }
            ShoeProfileEvent.View.SwitchShoes -> {
                logCTAEvent(CTA.SWITCH_SHOES)
                output.accept(ShoeProfileEvent.ViewModel.Navigation.SwitchShoes)
            }
            is ShoeProfileEvent.View.EditBtnTooltip.Pressed -> {
                editBtnTooltipManager.tooltipPressed()
            }
            else -> {}
        }
    }

    /**
     * Emits the edit-button tooltip event only for a true value from the manager; false values
     * emit nothing and errors are only logged.
     */
    private fun handleShouldShowSettingsBtnTooltip(output: Relay<ShoeProfileEvent.ViewModel>) {
        disposables.add(editBtnTooltipManager.shouldShow(getShoeId())
            .subscribe({
                if (it) {
                    output.accept(ShoeProfileEvent.ViewModel.Show.EditBtnTooltip)
                }
            }, { LogUtil.e(TAG, it) })
        )
    }

    /**
     * A null imageUri clears the photo, which is how RemovePhoto reuses this path; on success the
     * shoe is reloaded so the screen gets fresh Actions and Stats.
     */
    private fun setPhoto(imageUri: String?, output: Relay<ShoeProfileEvent.ViewModel>) {
        disposables.add(
            shoesRepository.setPhotoForShoe(getShoeId(), imageUri)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    loadShoe(output)
                },
                {
                    LogUtil.e(TAG, it)
                })
        )
    }

    /**
     * Emits Actions from doOnSuccess before Stats from the subscriber, so the view sees button
     * visibility before the data. No observeOn is applied, so output emits on whatever thread the
     * repository results arrive on, not necessarily the main thread.
     */
    private fun loadShoe(output: Relay<ShoeProfileEvent.ViewModel>) {
        disposables.add(
            getShoeAndShoeStats()
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    showActions(it.shoe, output)
                }
                .subscribe({
                        output.accept(it)
                    },
                    {
                        LogUtil.e(TAG, it)
                    })
        )
    }

    /**
     * Combines the shoe and stats lookups only when both succeed; if either fails the whole Single
     * fails and the caller logs the error.
     */
    private fun getShoeAndShoeStats() =
        Single.zip(shoesRepository.shoeById(getShoeId()), shoesRepository.statsForShoeId(getShoeId())) { shoe, shoeStats ->
            ShoeProfileEvent.ViewModel.Show.Stats(shoe, shoeStats)
    }

    /**
     * Throws NullPointerException when the holder has no shoe id, so every path that touches the
     * repository needs the id to be set first.
     */
    private fun getShoeId() = shoeTrackerDataHolder.shoeId!!

    private fun getStartedFrom() = shoeTrackerDataHolder.startedFrom

    private fun didSelectRetireShoe(output: Relay<ShoeProfileEvent.ViewModel>) {
        logCTAEvent(CTA.RETIRE_SHOES)
        output.accept(ShoeProfileEvent.ViewModel.RetireShoes)
    }

    private fun retireShoes(output: Relay<ShoeProfileEvent.ViewModel>) {
        disposables.add(
            shoesRepository.retireShoe(getShoeId())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    afterShoeRetired(output)
                }, {
                    LogUtil.e(TAG, it)
                })
        )
        // Logged right after subscribing, so it is recorded whether or not the retire call later
        // succeeds.
        logCTAEvent(CTA.YES_RETIRE)
    }

    private fun didSelectDeleteShoe(output: Relay<ShoeProfileEvent.ViewModel>) {
        logRetiredShoeCTAEvent(CTA.START_DELETE)
        output.accept(ShoeProfileEvent.ViewModel.DeleteShoe)
    }

    /**
     * Reloads the retired shoe and emits up to three events in order: RetirementCelebration when
     * goal completion is above 0.5, then Actions, then Stats through the relay passed as the
     * success consumer. For example, a completion of 0.6 celebrates, while exactly 0.5 does not.
     */
    private fun afterShoeRetired(output: Relay<ShoeProfileEvent.ViewModel>) {
        disposables.add(
            getShoeAndShoeStats()
                .doOnSuccess {
                    if (shouldShowRetirementCelebrationScreen(shoeTrackerProfileUtils.shoeGoalCompletion(it.shoe, it.shoeTripStats))) {
                        output.accept(ShoeProfileEvent.ViewModel.Navigation.RetirementCelebration)
                    }
                    showActions(it.shoe, output)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(output) {
                        LogUtil.e(TAG, it)
                })
    }

    /**
     * doOnComplete runs before the subscriber's completion callback, so the shoe id is already
     * null when back navigation is handled; an Exit event from this path therefore carries a null
     * id.
     */
    private fun didConfirmDeleteShoe(output: Relay<ShoeProfileEvent.ViewModel>) {
        logRetiredShoeCTAEvent(CTA.CONFIRM_DELETE)
        disposables.add(
            shoesRepository.deleteShoe(getShoeId())
                .doOnComplete {
                    shoeTrackerDataHolder.shoeId = null
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    handleBackNavigation(output)
                }, {
                    LogUtil.e(TAG, it)
                })
        )
    }

    private fun didSelectBack(output: Relay<ShoeProfileEvent.ViewModel>) {
        logCTAEvent(CTA.BACK)
        handleBackNavigation(output)
    }

    /**
     * REVIEW_AND_SAVE and ACTIVITY_SUMMARY emit Exit with the current shoe id, ME emits
     * BackToRetiredShoesOrHome, and any other or null start source emits nothing.
     */
    private fun handleBackNavigation(output: Relay<ShoeProfileEvent.ViewModel>) {
        when (getStartedFrom()) {
            ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> {
                output.accept(ShoeProfileEvent.ViewModel.Navigation.Exit(shoeTrackerDataHolder.shoeId))
            }
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ME -> {
                output.accept(ShoeProfileEvent.ViewModel.Navigation.BackToRetiredShoesOrHome)
            }
            else -> {}
        }
    }

    /**
     * Button visibility depends on where the flow started and on whether isRetired() returns 1.
     * Example: a retired shoe opened from ME shows Delete and Switch Shoes and hides Retire and
     * Browse Shoes; the same shoe opened from REVIEW_AND_SAVE shows the toolbar edit button and
     * Delete, with the learn-more, shoe-finder, browse and switch buttons hidden. Any other start
     * source emits no Actions at all.
     */
    private fun showActions(shoe: Shoe, output: Relay<ShoeProfileEvent.ViewModel>) {
        when (getStartedFrom()) {
            ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> {
                output.accept(
                    ShoeProfileEvent.ViewModel.Show.Actions(
                        showToolbarEditButton = true,
                        showLearnMoreButton = false,
                        showShoeFinderButton = false,
                        showBrowseShoesButton = false,
                        showSwitchShoesButton = false,
                        showRetireShoesButton = shoe.isRetired() != 1,
                        showDeleteShoeButton = shoe.isRetired() == 1,
                        showSwitchShoesForRetiredShoe = shoe.isRetired() != 1
                    )
                )
            }
            // Only this branch lets the URL provider decide whether the learn-more and shoe-finder
            // buttons show.
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ME -> {
                output.accept(
                    ShoeProfileEvent.ViewModel.Show.Actions(
                        showToolbarEditButton = false,
                        showLearnMoreButton = shoeTrackerUrlProvider.showLearnMoreAboutShoes(),
                        showShoeFinderButton = shoeTrackerUrlProvider.showShoeFinder(),
                        showBrowseShoesButton = shoe.isRetired() != 1,
                        showSwitchShoesButton = shoe.isRetired() == 1,
                        showRetireShoesButton = shoe.isRetired() != 1,
                        showDeleteShoeButton = shoe.isRetired() == 1,
                        showSwitchShoesForRetiredShoe = shoe.isRetired() != 1
                    )
                )
            }
            else -> {}
        }
    }

    // Celebrate only when more than half of the shoe's goal was reached
    private fun shouldShowRetirementCelebrationScreen(shoeGoalCompletion: Double): Boolean =
        shoeGoalCompletion > 0.5

    private fun logShoePhotoEvent(photoEvent: PhotoEvent) {
        val eventMetaData = ActionEventNameAndProperties.ShoeTrackerProfilePictureButtonPressed(photoEvent.buttonType)
        eventLogger.logEventExternal(eventMetaData.name, eventMetaData.properties)
    }

    private fun logViewEvent() {
        val eventMetaData = ViewEventNameAndProperties.ShoeTrackerProfilePageViewed()
        eventLogger.logEventExternal(eventMetaData.name, eventMetaData.properties)
    }

    private fun logCTAEvent(cta: CTA) {
        val eventMetaData = ActionEventNameAndProperties.ShoeTrackerProfileCtaPressed(cta.buttonType)
        eventLogger.logEventExternal(eventMetaData.name, eventMetaData.properties)
    }

    /**
     * Used only for the delete flow's CTAs; it logs them under a different event from logCTAEvent
     * even though both take the same CTA enum.
     */
    private fun logRetiredShoeCTAEvent(retiredCTA: CTA) {
        val eventMetaData = ActionEventNameAndProperties.RetiredShoesDeleteButtonPressed(retiredCTA.buttonType)
        eventLogger.logEventExternal(eventMetaData.name, eventMetaData.properties)
    }

    /**
     * Each call creates a new PublishRelay, so events emitted before the caller subscribes to the
     * returned Observable are dropped. The relay never errors or completes. If viewEvents errors,
     * the error is logged and no further view events are handled, while repository work already
     * started can still emit.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeProfileEvent.View>): Observable<ShoeProfileEvent.ViewModel> {
        val output = PublishRelay.create<ShoeProfileEvent.ViewModel>()

        disposables.add(
            viewEvents.subscribe({ viewEvent ->
                processViewEvent(viewEvent, output)
            }, {
                LogUtil.e(TAG, "Error in view event subscription", it)
            })
        )

        return output
    }

    /**
     * Disposing stops pending repository callbacks from emitting into the relay after the view
     * model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Each buttonType string is sent as the button property of the profile picture event.
     */
    enum class PhotoEvent(val buttonType: String) {
        GALLERY("Photo Library"),
        CAMERA("Take a photo"),
        REMOVE_PHOTO("Remove Photo"),
        CANCEL("Cancel")
    }

    /**
     * buttonType is the value logged for the pressed button; the same enum feeds both logCTAEvent
     * and logRetiredShoeCTAEvent.
     */
    enum class CTA(val buttonType: String) {
        BROWSE_SHOES("Browse ASICS Shoes"),
        LEARN_MORE("Learn more about shoes"),
        SHOE_FINDER("Shoe Finder"),
        SHOE_DETAILS("Edit Shoe Details"),
        SHOE_IMAGE("Shoe Image"),
        RETIRE_SHOES("Retire Shoes"),
        YES_RETIRE("Yes, Retire"),
        NO_KEEP_TRACKING("No, Keep Tracking Shoes"),
        SWITCH_SHOES("Switch shoes"),
        BACK("Back"),
        START_DELETE("Delete"),
        CONFIRM_DELETE("Yes, Delete Shoes"),
        CANCEL_DELETE("Cancel")
    }

    companion object {
        private const val TAG = "ShoeProfileViewModel"
    }
}
