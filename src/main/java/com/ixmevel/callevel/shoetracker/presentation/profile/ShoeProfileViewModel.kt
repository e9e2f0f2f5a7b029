package com.ixmevel.callevel.shoetracker.presentation.profile

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeTrackerStartedFrom
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.common.ShoeTrackerUrlProviderType
import com.ixmevel.callevel.shoetracker.presentation.profile.ShoeProfileEvent.View
import com.ixmevel.callevel.shoetracker.presentation.profile.ShoeProfileEvent.ViewModel
import com.ixmevel.callevel.shoes.presentation.tooltip.profile.ShoeProfileEditTooltipManagerType
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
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
    private val editBtnTooltipManager: ShoeProfileEditTooltipManagerType,
) : androidx.lifecycle.ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Results of repository work are accepted on the io scheduler thread, because nothing here
     * switches threads. Subscribers must move to the main thread themselves.
     */
    fun bindToViewEvents(viewEvents: Observable<View>): Observable<ViewModel> {
        // A new relay is made on each call, and each call adds another subscription to the shared
        // disposables. PublishRelay does not replay, so events accepted before the view subscribes
        // are lost.
        val relay = PublishRelay.create<ViewModel>()

        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent, relay) },
                { LogUtil.e(TAG_LOG, "Error in view event subscription", it) },
            ),
        )

        return relay
    }

    private fun didConfirmDeleteShoe(eventRelay: Relay<ViewModel>) {
        // Logged before the delete starts, so it is recorded even when the delete fails.
        logRetiredShoeCTAEvent(CTA.CONFIRM_DELETE)
        disposables.add(
            shoesRepository.deleteShoe(getShoeId())
                .doOnComplete { shoeTrackerDataHolder.setShoeId(null) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { handleBackNavigation(eventRelay) },
                    { LogUtil.e(TAG_LOG, it) },
                ),
        )
    }

    private fun didSelectBack(eventRelay: Relay<ViewModel>) {
        logCTAEvent(CTA.BACK)
        handleBackNavigation(eventRelay)
    }

    private fun didSelectDeleteShoe(eventRelay: Relay<ViewModel>) {
        logRetiredShoeCTAEvent(CTA.START_DELETE)
        eventRelay.accept(ViewModel.DeleteShoe)
    }

    private fun didSelectRetireShoe(viewEventRelay: Relay<ViewModel>) {
        logCTAEvent(CTA.RETIRE_SHOES)
        viewEventRelay.accept(ViewModel.RetireShoes)
    }

    private fun getShoeAndShoeStats(): Single<ViewModel.Show.Stats> {
        // Fails as a whole if either source fails. Failures are only logged, so the view receives
        // no event.
        return Single.zip(
            shoesRepository.shoeById(getShoeId()),
            shoesRepository.statsForShoeId(getShoeId()),
        ) { shoe, stats -> ViewModel.Show.Stats(shoe, stats) }
    }

    /**
     * Throws NullPointerException when the holder has no shoe id, so every repository call below
     * needs an id to be set first. After a confirmed delete the id is null, and any later call
     * that reaches this throws.
     */
    private fun getShoeId(): String = shoeTrackerDataHolder.getShoeId()!!

    private fun getStartedFrom(): ShoeTrackerStartedFrom = shoeTrackerDataHolder.getStartedFrom()

    private fun handleBackNavigation(eventRelay: Relay<ViewModel>) {
        // The when covers every enum value with no else branch, so a new ShoeTrackerStartedFrom
        // value will not compile until it gets a branch here and in showActions.
        when (getStartedFrom()) {
            // Reads the nullable id directly rather than through getShoeId, so this still works
            // after a delete has cleared it.
            ShoeTrackerStartedFrom.START -> eventRelay.accept(ViewModel.Navigation.Exit(shoeTrackerDataHolder.getShoeId()))
            ShoeTrackerStartedFrom.ACTIVITY_SUMMARY -> eventRelay.accept(ViewModel.Navigation.Exit(shoeTrackerDataHolder.getShoeId()))
            ShoeTrackerStartedFrom.REVIEW_AND_SAVE -> eventRelay.accept(ViewModel.Navigation.Exit(shoeTrackerDataHolder.getShoeId()))
            ShoeTrackerStartedFrom.ME -> eventRelay.accept(ViewModel.Navigation.BackToRetiredShoesOrHome)
            ShoeTrackerStartedFrom.NOTIFICATIONS -> eventRelay.accept(ViewModel.Navigation.BackToRetiredShoesOrHome)
            ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS -> eventRelay.accept(ViewModel.Navigation.BackToRetiredShoesOrHome)
        }
    }

    private fun handleShouldShowSettingsBtnTooltip(eventRelay: Relay<ViewModel>) {
        disposables.add(
            editBtnTooltipManager.shouldShow(getShoeId())
                .subscribe(
                    { shouldShowTooltip ->
                        if (shouldShowTooltip) {
                            eventRelay.accept(ViewModel.Show.EditBtnTooltip)
                        }
                    },
                    { LogUtil.e(TAG_LOG, it) },
                ),
        )
    }

    private fun loadShoe(eventRelay: Relay<ViewModel>) {
        disposables.add(
            getShoeAndShoeStats()
                .subscribeOn(Schedulers.io())
                .doOnSuccess { showActions(it.shoe, eventRelay) }
                .subscribe(
                    { eventRelay.accept(it) },
                    { LogUtil.e(TAG_LOG, it) },
                ),
        )
    }

    private fun logCTAEvent(cta: CTA) {
        val nameAndProperties = ActionEventNameAndProperties.ShoeTrackerProfileCtaPressed(cta.buttonType)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun logRetiredShoeCTAEvent(cta: CTA) {
        val nameAndProperties = ActionEventNameAndProperties.RetiredShoesDeleteButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun logShoePhotoEvent(photoEvent: PhotoEvent) {
        val nameAndProperties = ActionEventNameAndProperties.ShoeTrackerProfilePictureButtonPressed(photoEvent.buttonType)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun logViewEvent() {
        val nameAndProperties = ViewEventNameAndProperties.ShoeTrackerProfilePageViewed()
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun processViewEvent(
        event: View,
        eventRelay: Relay<ViewModel>,
    ) {
        when (event) {
            is View.Created -> logViewEvent()
            is View.Started -> {
                // Runs on every start, so the shoe, stats and actions are reloaded each time the
                // view returns.
                loadShoe(eventRelay)
                handleShouldShowSettingsBtnTooltip(eventRelay)
            }
            is View.ShoeDetails -> {
                when (event.caller) {
                    View.EventCaller.TOOLBAR_EDIT_BTN -> logCTAEvent(CTA.SHOE_DETAILS)
                    View.EventCaller.SHOE_IMAGE -> logCTAEvent(CTA.SHOE_IMAGE)
                }
                eventRelay.accept(ViewModel.Navigation.ShoeDetails)
            }
            is View.SwitchShoes -> {
                logCTAEvent(CTA.SWITCH_SHOES)
                eventRelay.accept(ViewModel.Navigation.SwitchShoes)
            }
            is View.LearnMoreAboutShoes -> {
                logCTAEvent(CTA.LEARN_MORE)
                eventRelay.accept(ViewModel.Navigation.ProcessSsoUrl(shoeTrackerUrlProvider.urlForLearnMoreAboutShoes()))
            }
            is View.BrowseShoes -> {
                logCTAEvent(CTA.BROWSE_SHOES)
                eventRelay.accept(ViewModel.Navigation.ExternalBrowser(shoeTrackerUrlProvider.urlForBrowseShoes()))
            }
            is View.CancelPhoto -> logShoePhotoEvent(PhotoEvent.CANCEL)
            is View.RemovePhoto -> {
                logShoePhotoEvent(PhotoEvent.REMOVE_PHOTO)
                // Passing null clears the stored photo. A successful change reloads the shoe so
                // the view shows the new state.
                setPhoto(imageUri = null, eventRelay = eventRelay)
            }
            is View.SelectPhotoFromGallery -> logShoePhotoEvent(PhotoEvent.GALLERY)
            is View.SetPhoto -> setPhoto(event.imageUri, eventRelay)
            is View.TakePhotoWithCamera -> logShoePhotoEvent(PhotoEvent.CAMERA)
            is View.Back -> didSelectBack(eventRelay)
            is View.RetireShoes.Select -> didSelectRetireShoe(eventRelay)
            is View.RetireShoes.Confirm -> retireShoes(eventRelay)
            is View.RetireShoes.Cancel -> logCTAEvent(CTA.NO_KEEP_TRACKING)
            is View.DeleteShoe.Select -> didSelectDeleteShoe(eventRelay)
            is View.DeleteShoe.Confirm -> didConfirmDeleteShoe(eventRelay)
            is View.DeleteShoe.Cancel -> logRetiredShoeCTAEvent(CTA.CANCEL_DELETE)
            is View.EditBtnTooltip.Pressed -> editBtnTooltipManager.tooltipPressed()
            is View.UnretireShoe -> unretireShoe(eventRelay)
        }
    }

    private fun retireShoes(eventRelay: Relay<ViewModel>) {
        disposables.add(
            shoesRepository.retireShoe(getShoeId())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { afterShoeRetired(eventRelay) },
                    { LogUtil.e(TAG_LOG, it) },
                ),
        )
        // Logged right after subscribing, whether or not the retire call later succeeds.
        logCTAEvent(CTA.YES_RETIRE)
    }

    private fun afterShoeRetired(eventRelay: Relay<ViewModel>) {
        disposables.add(
            getShoeAndShoeStats()
                .doOnSuccess { profileViewModel ->
                    if (shouldShowRetirementCelebrationScreen(
                            shoeTrackerProfileUtils.shoeGoalCompletion(profileViewModel.shoe, profileViewModel.shoeTripStats),
                        )
                    ) {
                        eventRelay.accept(ViewModel.Navigation.RetirementCelebration)
                    }
                    showActions(profileViewModel.shoe, eventRelay)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { eventRelay.accept(it) },
                    { LogUtil.e(TAG_LOG, it) },
                ),
        )
    }

    private fun setPhoto(
        imageUri: String?,
        eventRelay: Relay<ViewModel>,
    ) {
        disposables.add(
            shoesRepository.setPhotoForShoe(getShoeId(), imageUri)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { loadShoe(eventRelay) },
                    { LogUtil.e(TAG_LOG, it) },
                ),
        )
    }

    // Celebrate retirement only when more than half of the shoe's goal was completed
    private fun shouldShowRetirementCelebrationScreen(shoeGoalCompletion: Double) = shoeGoalCompletion > 0.5

    private fun showActions(
        shoe: Shoe,
        eventRelay: Relay<ViewModel>,
    ) {
        // Flags are positional and depend only on the entry point, the retired state and, in the
        // second branch, the URL provider. A retired and a non-retired shoe get opposite values in
        // the flags that use hasRetired.
        when (shoeTrackerDataHolder.getStartedFrom()) {
            ShoeTrackerStartedFrom.START, ShoeTrackerStartedFrom.ACTIVITY_SUMMARY, ShoeTrackerStartedFrom.REVIEW_AND_SAVE -> eventRelay.accept(
                ViewModel.Show.Actions(
                    true,
                    false,
                    false,
                    false,
                    false,
                    !shoe.hasRetired(),
                    shoe.hasRetired(),
                    !shoe.hasRetired(),
                ),
            )
            ShoeTrackerStartedFrom.ME, ShoeTrackerStartedFrom.NOTIFICATIONS, ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS -> eventRelay.accept(
                ViewModel.Show.Actions(
                    false,
                    shoeTrackerUrlProvider.showLearnMoreAboutShoes(),
                    !shoe.hasRetired(),
                    shoe.hasRetired(),
                    shoe.hasRetired(),
                    !shoe.hasRetired(),
                    shoe.hasRetired(),
                    !shoe.hasRetired(),
                ),
            )
        }
    }

    private fun unretireShoe(eventRelay: Relay<ViewModel>) {
        disposables.add(
            shoesRepository.unretireShoe(getShoeId())
                .subscribeOn(Schedulers.io())
                .doOnComplete { eventRelay.accept(ViewModel.UnretiredShoe) }
                .subscribe(
                    { loadShoe(eventRelay) },
                    { logE("Error while unretiring shoes", it) },
                )
        )
        logCTAEvent(CTA.UNRETIRE_SHOES)
    }

    override fun onCleared() {
        // Once disposed, a CompositeDisposable disposes anything added to it later, so work
        // started after this point never runs to completion.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG_LOG = "ShoeProfileViewModel"
    }

    /**
     * buttonType is sent as the analytics property value, so renaming a string changes what gets
     * logged.
     */
    enum class CTA(val buttonType: String) {
        BROWSE_SHOES("Browse Acme Shoes"),
        LEARN_MORE("Learn more about shoes"),
        SHOE_DETAILS("Edit Shoe Details"),
        SHOE_IMAGE("Shoe Image"),
        RETIRE_SHOES("Retire Shoes"),
        UNRETIRE_SHOES("Unretire Shoes"),
        YES_RETIRE("Yes, Retire"),
        NO_KEEP_TRACKING("No, Keep Tracking Shoes"),
        SWITCH_SHOES("Switch shoes"),
        BACK("Back"),
        START_DELETE("Delete"),
        CONFIRM_DELETE("Yes, Delete Shoes"),
        CANCEL_DELETE("Cancel"),
    }

    /**
     * buttonType is the value logged for the photo button pressed.
     */
    enum class PhotoEvent(val buttonType: String) {
        GALLERY("Photo Library"),
        CAMERA("Take a photo"),
        REMOVE_PHOTO("Remove Photo"),
        CANCEL("Cancel"),
    }
}
