/*
 * Turns shoe setup screen events into edits of the in-progress shoe kept in ShoeTrackerDataHolder,
 * and into output events for the screen. bindToViewEvents subscribes to the view stream and routes
 * each event through processViewEvent. That method copies the shoe with a changed field, emits
 * navigation or continue events, or logs analytics through EventLogger. Handlers that read the
 * shoe stop silently when the holder has none.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.setup

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolder
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class ShoeSetupViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val eventLogger: EventLogger
): ViewModel() {

    /* Declarations */
    private val disposables = CompositeDisposable()
    /*End region */

    /* Private */
    private fun didSelectBack() {
        logEvent(CTA.BACK)
    }

    private fun didSelectBrand(output: Relay<ShoeSetupEvent.ViewModel>) {
        // With no shoe there is nothing to hand to navigation, so the tap produces no output.
        val shoe = shoeTrackerDataHolder.shoe ?: return
        output.accept(ShoeSetupEvent.ViewModel.Navigation.SelectBrand(shoe))
    }

    private fun didSelectColor(output: Relay<ShoeSetupEvent.ViewModel>) {
        val shoe = shoeTrackerDataHolder.shoe ?: return
        output.accept(ShoeSetupEvent.ViewModel.Navigation.SelectColor(shoe))
    }

    private fun didSelectModel(output: Relay<ShoeSetupEvent.ViewModel>) {
        val shoe = shoeTrackerDataHolder.shoe ?: return
        // Model selection needs a non-blank brand, so a null, empty or whitespace-only brand
        // ignores the tap.
        if (shoe.brand?.isNotBlank() != true) return
        output.accept(ShoeSetupEvent.ViewModel.Navigation.SelectModel(shoe))
    }

    private fun didSelectNext(output: Relay<ShoeSetupEvent.ViewModel>) {
        // NEXT is logged before the shoe check, so it is recorded even when there is no shoe and
        // Continue is not emitted.
        logEvent(CTA.NEXT)
        val shoe = shoeTrackerDataHolder.shoe ?: return
        // Each filled field adds one event. For example, nickname "Trail" and brand "Road" with a
        // blank model and null color log NICKNAME and BRAND after NEXT.
        if (shoe.nickname?.isNotBlank() == true) logEvent(CTA.NICKNAME)
        if (shoe.brand?.isNotBlank() == true) logEvent(CTA.BRAND)
        if (shoe.model?.isNotBlank() == true) logEvent(CTA.MODEL)
        // Color counts whenever it is non-null, even when blank, unlike the three fields above.
        if(shoe.color != null) logEvent(CTA.COLOR)
        output.accept(ShoeSetupEvent.ViewModel.Continue)
    }

    private fun logEvent(cta: CTA) {
        val eventNameAndProperties = ActionEventNameAndProperties.AddShoesSetUpButtonPressed(
            cta.buttonType
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.AddShoesSetUpPageViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun processViewEvent(event: ShoeSetupEvent.View, output: Relay<ShoeSetupEvent.ViewModel>) {
        when (event) {
            is ShoeSetupEvent.View.Created -> logViewEvent()
            is ShoeSetupEvent.View.Started -> showShoe(output)
            is ShoeSetupEvent.View.SelectBrand -> didSelectBrand(output)
            is ShoeSetupEvent.View.SelectModel -> didSelectModel(output)
            is ShoeSetupEvent.View.SelectColor -> didSelectColor(output)
            is ShoeSetupEvent.View.SetNickname -> setNickname(event.nickname)
            is ShoeSetupEvent.View.SetBrand -> setBrand(event.brand, output)
            is ShoeSetupEvent.View.SetModel -> setModel(event.model, output)
            is ShoeSetupEvent.View.SetColor -> setColor(event.color, output)
            is ShoeSetupEvent.View.Back -> didSelectBack()
            is ShoeSetupEvent.View.Next -> didSelectNext(output)
        }
    }

    private fun setBrand(brand: String, output: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let {
            // Changing brand also clears model to an empty string, so the emitted shoe shows no
            // model until one is chosen again.
            shoeTrackerDataHolder.shoe = it.copy(brand = brand, model = "")
            showShoe(output)
        }
    }

    private fun setColor(color: String, output: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let {
            shoeTrackerDataHolder.shoe = it.copy(color = color)
            showShoe(output)
        }
    }

    private fun setModel(model: String, output: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let {
            shoeTrackerDataHolder.shoe = it.copy(model = model)
            showShoe(output)
        }
    }

    /**
     * Unlike the other setters, this emits nothing, so a nickname change neither re-renders the
     * shoe nor re-checks Continue.
     */
    private fun setNickname(nickname: String) {
        shoeTrackerDataHolder.shoe?.let {
            shoeTrackerDataHolder.shoe =  it.copy(nickname = nickname)
        }
    }

    private fun showShoe(output: Relay<ShoeSetupEvent.ViewModel>) {
        shoeTrackerDataHolder.shoe?.let {
            // EnableContinue is emitted before Show, so subscribers get the button state first on
            // every shoe update.
            validateEnableContinue(it, output)
            output.accept(
                ShoeSetupEvent.ViewModel.Show(it)
            )
        }
    }

    private fun validateEnableContinue(model: CreateShoeModel, output: Relay<ShoeSetupEvent.ViewModel>) {
        // Continue depends only on brand. A brand of " " gives false, while "Road" gives true
        // whatever the nickname, model or color.
        val enable = !model.brand.isNullOrBlank()
        output.accept(
            ShoeSetupEvent.ViewModel.EnableContinue(enable)
        )
    }
    /* End region */

    /* Public */
    fun bindToViewEvents(viewEvents: Observable<ShoeSetupEvent.View>): Observable<ShoeSetupEvent.ViewModel> {
        // A PublishRelay delivers only to current subscribers, so output emitted before the caller
        // subscribes to the returned stream is lost.
        val viewModelEvents = PublishRelay.create<ShoeSetupEvent.ViewModel>()
        val disposable = viewEvents.subscribe(
            { event -> processViewEvent(event, viewModelEvents) },
            { e ->
                LogUtil.e("ShoeSetupViewModel", "Error in view event subscription", e)
            }
        )
        // Subscriptions accumulate until onCleared, and a second call adds another one rather than
        // replacing the first.
        disposables.add(disposable)
        return viewModelEvents
    }

    override fun onCleared() {
        // dispose, unlike clear, also makes the composite dispose any subscription added
        // afterwards.
        disposables.dispose()
        super.onCleared()
    }
    /* End region */

    /* Companion */
    companion object {}
    /* End region */

    /* Types */
    enum class CTA(
        val buttonType: String
    ) {
        /**
         * These labels are sent as the analytics button property, so renaming them changes the
         * logged data.
         */
        NICKNAME("Add Shoe Nickname"),
        BRAND("Brand"),
        MODEL("Model"),
        COLOR("Color"),
        NEXT("Next"),
        BACK("Back")
    }
    /* End region */
}
