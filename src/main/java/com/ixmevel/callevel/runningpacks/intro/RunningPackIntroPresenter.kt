package com.ixmevel.callevel.runningpacks.intro

import android.content.Context
import android.view.View
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.runningpacks.MyFirst5KImmutableRunningPack
import com.ixmevel.callevel.runningpacks.RunningPacksManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The Presenter class for the RunningPackIntro module.
 */
 class RunningPackIntroPresenter : RunningPackIntroContract.Presenter {

    private val tag = RunningPackIntroPresenter::class.java.name
    private val view: RunningPackIntroContract.View
    private val model: RunningPackIntroContract.Model
    private val eventLogger: EventLogger
    private val navigator: RunningPackIntroContract.Navigator
    /**
     * Set only by a successful fetchRunningPackInfo. logNavigationEvent and packEnrollmentAccepted
     * read it only once it is initialized, and skip the pack-specific logging otherwise.
     */
    private lateinit var runningPack: MyFirst5KImmutableRunningPack

    companion object {
        /**
         * Helper method to construct the [RunningPackIntroPresenter].
         */
        fun create(context: Context, view: RunningPackIntroContract.View, navigator: RunningPackIntroContract.Navigator): RunningPackIntroContract.Presenter {
            val runningPacksManager = RunningPacksManager.getInstance(context)
            val eventLogger = EventLogger.getInstance(context)
            val model = RunningPackIntroModel.create(runningPacksManager)
            return RunningPackIntroPresenter(view, model, eventLogger, navigator)
        }
    }
    constructor(
            view: RunningPackIntroContract.View,
            model: RunningPackIntroContract.Model,
            eventLogger: EventLogger,
            navigator: RunningPackIntroContract.Navigator) {
        this.view = view
        this.model = model
        this.eventLogger = eventLogger
        this.navigator = navigator
    }

    /**
     * Push a Click event to the Event logger.
     * @param viewName String of the current View being viewed by the User.
     * @param clickedThing String representing a user generated Click event
     * @param clickIntent String of the intent of the Button, Element on the View
     * @param eventID String of the event's name. Element on the View calling this method.
     */
    private fun logClickEvent(viewName: String, clickedThing: String, clickIntent: String, eventID: String) {
        // CLICKED_THING is wrapped in literal double quotes and CLICK_INTENT is not, so "Join" is
        // logged as "\"Join\"". Guava's ImmutableMap.of rejects null values and duplicate keys.
        val clickProperties = ImmutableMap.of<EventProperty, String>(
                EventProperty.CLICKED_THING, "\"$clickedThing\"",
                EventProperty.CLICK_INTENT, clickIntent)

        // The event name joins the view and event id with a dot, so "intro" and "join" give
        // "intro.join".
        eventLogger.logClickEvent(viewName + "." + eventID, viewName, Optional.of(LoggableType.RUN_PACK), Optional.absent(), Optional.of(clickProperties))
    }

    /**
     * Push a View Event to the Event logger.
     * @param viewName String of the current View being viewed by the User.
     * @param packId String of the Running Pack ID associated with the View.
     */
    private fun logViewEvent(viewName: String, packId: String) {
        val properties = mapOf("pack-id" to packId)
        eventLogger.logViewEvent(viewName, Optional.of(LoggableType.RUN_PACK), Optional.of(properties), Optional.absent())
    }


    /**
     * Helper method to populate the View.
     * @param pack Current [MyFirst5KImmutableRunningPack] being initialized.
     */
    private fun populateView(pack: MyFirst5KImmutableRunningPack) {
        // The spinner is hidden first, so it is not left showing over the loaded pack content.
        view.setLoadingSpinnerVisibility(View.GONE)
        view.setPackTitleImage(pack.packTitleImage)
        view.setBackgroundImage(pack.packBackgroundImage)
        view.setPackDescription(pack.packDescription)
    }

    /**
     *  Update the user's preference for enrollment into the My First 5K pack based on
     *  their enrollment choice, whether true or false.
     */
    private fun updateMyFirst5kPreference(enrolled: Boolean) {
        model.updatePackEnrollmentPreference(enrolled)
    }

    /**
     * The fetch runs on the IO scheduler and results come back on the main thread, because
     * populateView touches views.
     */
    override fun fetchRunningPackInfo() {
        model.fetchRunningPackInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    runningPack = result
                    populateView(result)
                }) { error ->
                    LogUtil.e(tag, "Error fetching the RunningPack from the server. Error: $error")
                    // On failure runningPack stays uninitialized, and the navigator decides where
                    // the user goes.
                    navigator.onPackFetchError()
                }
    }

    override fun logNavigationEvent(viewName: String, clickedThing: String, clickIntent: String, eventID: String) {
        logClickEvent(viewName, clickedThing, clickIntent, eventID)
        if (::runningPack.isInitialized) {
            logViewEvent(viewName, runningPack.packID)
        }
    }

    override fun packEnrollmentAccepted() {
        // The join event is logged before the preference is saved and before navigation, so it is
        // recorded even if the navigator leaves this screen.
        if (::runningPack.isInitialized) {
            val rpEvent = ActionEventNameAndProperties.RunningPackJoined(runningPack.packID, navigator.name)
            eventLogger.logEventExternal(rpEvent.name, rpEvent.properties)
        }
        updateMyFirst5kPreference(true)
        navigator.onPackEnrollmentAccepted()
    }

    override fun packEnrollmentRejected() {
        updateMyFirst5kPreference(false)
        navigator.onPackEnrollmentRejected()
    }
}
