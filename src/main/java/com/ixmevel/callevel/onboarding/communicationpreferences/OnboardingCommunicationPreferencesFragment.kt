/*
 * Runs the onboarding screen where the user opts in or out of marketing, health-data and
 * location-data emails and then saves. Lifecycle moments and user clicks go as view events into a
 * PublishSubject that is handed to the screen's view model in onAttach. The view model answers
 * with its own events, which processViewModelEvent applies on the main thread to checkboxes,
 * toasts and dialogs. Analytics attributes and click, error and completion events are logged along
 * the way. initialize runs in onAttach, before onCreateView subscribes to the view model's events,
 * and the subject is completed only in onDestroy.
 */
package com.ixmevel.callevel.onboarding.communicationpreferences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.R
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.databinding.OnboardingCommunicationPreferencesLayoutBinding
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.Objects

class OnboardingCommunicationPreferencesFragment : BaseFragment() {

    companion object {
        private const val YES = "Yes"
        private const val NO = "No"
        private const val ON = "On"
        private const val OFF = "Off"

        private const val PAGE_NAME = "app.onboarding.communication"

        private const val DISCLAIMER_VISIBLE_KEY = "disclaimer-checkboxes-visible"
        private const val PROMOTIONS_DISCLAIMER_CHECKED_KEY = "promotions-disclaimer-checked"
        private const val HEALTH_DATA_DISCLAIMER_CHECKED_KEY = "health-data-disclaimer-checked"
        private const val LOCATION_DATA_DISCLAIMER_CHECKED_KEY = "location-data-disclaimer-checked"

        private const val CHECKBOX_STATE_AFTER_CLICKED = "state-after-clicked"
    }

    /**
     * A PublishSubject replays nothing, so the view model only sees events emitted after it
     * subscribes to events during initialize. Once onDestroy completes it, further onNext calls
     * are ignored.
     */
    private val viewSubject = PublishSubject.create<OnboardingCommunicationsViewEvent>()
    private val viewModel: OnboardingCommunicationPreferencesViewModel by viewModels()
    private val onboardingViewModel : OnboardingViewModel by activityViewModels()
    /**
     * Spans view recreation: onCreateView replaces it and only onDestroy disposes it for good, so
     * view-model events can arrive while binding is null.
     */
    private var viewModelDisposable: Disposable? = null
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
    override fun getViewEventName(): Optional<String> {
        return Optional.of(PAGE_NAME)
    }

    /**
     * Exposes the subject as a plain Observable so consumers can listen but not emit.
     */
    val events: Observable<OnboardingCommunicationsViewEvent>
        get() = viewSubject

    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses ?. so updates
     * arriving without a view are silently dropped.
     */
    private var binding: OnboardingCommunicationPreferencesLayoutBinding? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Application context is passed to the long-lived helpers. Objects.requireNonNull throws
        // immediately if it is null rather than failing later inside a helper.
        viewModel.initialize(
            events=events,
            navigationCallback=CommunicationPreferencesNavState(),
            onboardingViewModel = onboardingViewModel,
            preferenceManager = RKPreferenceManager.getInstance(context.applicationContext),
            goAccessSettings = PreferencesModule.goAccessSettings(context),
            euroUtils = EuropeanUtilsWrapper(Objects.requireNonNull(context.applicationContext)),
            connectivityChecker = ConnectivityCheckerFactory.getConnectivityChecker(context.applicationContext),
            promoWebWrapper = PromotionalOptInRKWebClientWrapper(Objects.requireNonNull(context.applicationContext))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fragment can create its view more than once while staying attached, so the old
        // subscription is dropped first to avoid handling each view-model event twice.
        viewModelDisposable?.dispose()
        // Handlers touch views, so delivery is moved to the main thread whatever thread the view
        // model emits on.
        viewModelDisposable = viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::processViewModelEvent)

        binding = OnboardingCommunicationPreferencesLayoutBinding.inflate(inflater)
        // Listeners are attached right after inflation, while binding is guaranteed non-null.
        setUpClickListeners()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewSubject.onComplete()
        viewModelDisposable?.let {
            if(!it.isDisposed) it.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent only once the view exists, so the view model's replies can reach the checkboxes.
        viewSubject.onNext(OnboardingCommunicationsViewCreated)
    }

    override fun onResume() {
        super.onResume()

        // Fires on every resume, not just the first, so the view model can re-check state, for
        // example after the user returns from another screen.
        viewSubject.onNext(OnboardingCommunicationsOnViewInForeground)

        setupToolbar()

        // Resets all three checkbox attributes to No on each resume, whatever the boxes currently
        // show. Later clicks overwrite them again.
        initializeAnalyticDefaults()

        OnboardingViewEventNameAndProperties.OnboardingMarketingOptInPageViewed().let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Maps each view-model event to a UI or analytics action. The checked events also echo a
     * toggle back to the view model through the toggle helpers, while
     * OnboardingCommunicationPreferencesSaved deliberately does nothing here.
     */
    private fun processViewModelEvent(event: OnboardingCommunicationsViewModelEvent) {
        when (event) {
            is OnboardingCommunicationsNeedsGDPRCompliance -> putAnalyticsAttribute(DISCLAIMER_VISIBLE_KEY, if (event.needsCompliance) YES else NO)
            is OnboardingCommunicationsMarketingToggleChecked -> toggleMarketingCheckbox(event.checked)
            is OnboardingCommunicationsMarketingToggleEnabled -> enableCheckbox(binding?.marketingCheckbox, event.enabled)
            is OnboardingCommunicationsMarketingToggleVisibility -> toggleMarketingVisibility(event.visible)
            is OnboardingCommunicationsHealthToggleChecked -> toggleHealthCheckbox(event.checked)
            is OnboardingCommunicationsHealthToggleEnabled -> enableCheckbox(binding?.healthDataCheckbox, event.enabled)
            is OnboardingCommunicationsLocationToggleChecked -> toggleLocationCheckbox(event.checked)
            is OnboardingCommunicationsLocationToggleEnabled -> enableCheckbox(binding?.locationDataCheckbox, event.enabled)
            is OnboardingCommunicationConnectionError -> {
                // The error event is logged before the toast so it is recorded even if the toast
                // cannot be shown.
                logSignupConnectionErrorEvent()
                showConnectionErrorToast()
            }
            is OnboardingCommunicationsOptInsSaved -> {
                logProfileSetupCompleteAnalytics()
            }
            is OnboardingCommunicationsOptInError -> handleSaveSettingsFailed()
            is OnboardingCommunicationPreferencesSaved -> Unit
        }
    }

    /**
     * The dialog's only button emits NavigateForward, so after a failed save the user can still
     * continue onboarding.
     */
    private fun handleSaveSettingsFailed() {
        val builder = RKAlertDialogBuilder(context)
            .setMessage(R.string.onboardingProfile_connectionError)
            .setNegativeButton(R.string.global_no) { _, _ ->
                viewSubject.onNext(OnboardingCommunicationsNavigateForward)
            }

        builder.create().show()
    }

    /**
     * Uses logEvent with absent attribute maps; only the USER loggable type is attached.
     */
    private fun logProfileSetupCompleteAnalytics() {
        eventLogger.logEvent(
            "Signup - Profile creation complete",
            EventType.COMPLETE,
            Optional.of(LoggableType.USER),
            Optional.absent(),
            Optional.absent()
        )
    }

    private fun showConnectionErrorToast() {
        Toast.makeText(
            context,
            getString(R.string.global_connectionErrorMessage),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun logSignupConnectionErrorEvent() {
        // Fixed text. The handler only runs for OnboardingCommunicationConnectionError, so the
        // message is not derived from the actual failure.
        val errorMessage = "No internet available for saving communication preferences."

        val properties = HashMap<String, String>()
        properties["error"] = errorMessage
        // A missing installation id is logged as an empty string so the map never holds null.
        properties["install-id"] = if (preferenceManager.installationId != null) preferenceManager.installationId else ""
        eventLogger.addAdIdToAttributes(preferenceManager.googleAdId, properties)
        val errorAttributes = ImmutableMap.of(EventProperty.PAGE, PAGE_NAME)
        // Produces "app.onboarding.communication.error".
        val eventName = String.format("%s.%s", PAGE_NAME, "error")
        eventLogger.logEvent(
            eventName,
            EventType.ERROR,
            Optional.of<LoggableType>(LoggableType.LOGGEDOUT_LANDER),
            Optional.of<Map<String, String>>(properties),
            Optional.of<Map<EventProperty, String>>(errorAttributes)
        )
    }

    /**
     * Gives every disclaimer attribute a defined value before any click, so analytics never sees
     * it unset.
     */
    private fun initializeAnalyticDefaults() {
        putAnalyticsAttribute(PROMOTIONS_DISCLAIMER_CHECKED_KEY, NO)
        putAnalyticsAttribute(HEALTH_DATA_DISCLAIMER_CHECKED_KEY, NO)
        putAnalyticsAttribute(LOCATION_DATA_DISCLAIMER_CHECKED_KEY, NO)
    }

    private fun toggleMarketingVisibility(visible: Boolean) {
        binding?.marketingCheckbox?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Changing isChecked in code does not run the click listener, so no click analytics are
     * logged. The new state is echoed to the view model here instead.
     */
    private fun toggleMarketingCheckbox(checked: Boolean) {
        binding?.marketingCheckbox?.isChecked = checked
        viewSubject.onNext(OnboardingCommunicationsMarketingCheckboxToggle(checked))
    }

    private fun toggleHealthCheckbox(checked: Boolean) {
        binding?.healthDataCheckbox?.isChecked = checked
        viewSubject.onNext(OnboardingCommunicationsHealthCheckboxToggle(checked))
    }

    private fun toggleLocationCheckbox(checked: Boolean) {
        binding?.locationDataCheckbox?.isChecked = checked
        viewSubject.onNext(OnboardingCommunicationsLocationCheckboxToggle(checked))
    }

    private fun setupToolbar() {
        // Refreshes the shared toolbar with false before hiding it, so the screen shows no
        // toolbar.
        onboardingViewModel.refreshToolbar(false)
        onboardingViewModel.hideToolbar()
    }

    private fun setUpClickListeners() {
        // A save click emits the event first, then logs the click and tags the page attribute; the
        // actual save is handled by the view model.
        binding?.saveButton?.setOnClickListener {
            viewSubject.onNext(OnboardingCommunicationsSaveButtonClicked)
            eventLogger.logClickEvent(
                "app.onboarding.profile.save",
                PAGE_NAME
            )
            putAnalyticsAttribute("Button Pressed", "Save My Info")
        }

        binding?.marketingCheckbox?.let { marketingCheckbox ->
            marketingCheckbox.setOnClickListener {
                // CompoundButton toggles itself before calling the click listener, so isChecked
                // already holds the new state. A click that checks the box sends true and logs
                // "Yes" and "On".
                viewSubject.onNext(OnboardingCommunicationsMarketingCheckboxToggle(marketingCheckbox.isChecked))
                putAnalyticsAttribute(PROMOTIONS_DISCLAIMER_CHECKED_KEY, if(marketingCheckbox.isChecked) YES else NO)
                logCheckBoxClickEvent(PROMOTIONS_DISCLAIMER_CHECKED_KEY, "Check box next to the statement that says the user agrees to receiving marketing emails.","User opts into receiving promotion emails.", marketingCheckbox.isChecked)
            }
        }

        binding?.healthDataCheckbox?.let { healthDataCheckbox ->
            healthDataCheckbox.setOnClickListener {
                viewSubject.onNext(OnboardingCommunicationsHealthCheckboxToggle(healthDataCheckbox.isChecked))
                putAnalyticsAttribute(HEALTH_DATA_DISCLAIMER_CHECKED_KEY, if(healthDataCheckbox.isChecked) YES else NO)
                logCheckBoxClickEvent(HEALTH_DATA_DISCLAIMER_CHECKED_KEY, "Check box next to the statement that says the user agrees to receive emails that use health data.","User opts into receiving emails that use health data.",healthDataCheckbox.isChecked)
            }
        }

        binding?.locationDataCheckbox?.let { locationDataCheckbox ->
            locationDataCheckbox.setOnClickListener {
                viewSubject.onNext(OnboardingCommunicationsLocationCheckboxToggle(locationDataCheckbox.isChecked))
                putAnalyticsAttribute(LOCATION_DATA_DISCLAIMER_CHECKED_KEY, if(locationDataCheckbox.isChecked) YES else NO)
                logCheckBoxClickEvent(LOCATION_DATA_DISCLAIMER_CHECKED_KEY, "Check box next to the statement that says the user agrees to receive emails that use location data.","User opts into receiving emails that use location data.", locationDataCheckbox.isChecked)
            }
        }
    }

    /**
     * Besides enabling or disabling, swaps the text style so a disabled box also looks disabled.
     * The setTextAppearance(int) overload needs API 23 or later.
     */
    private fun enableCheckbox(checkbox: CheckBox?, enable: Boolean) {
        checkbox?.let {
            it.isEnabled = enable
            if (enable) {
                it.setTextAppearance(R.style.Onboarding_CommunicationPreferences_Checkbox)
            } else {
                it.setTextAppearance(R.style.Onboarding_CommunicationPreferences_Checkbox_Disabled)
            }
        }

    }

    /**
     * eventName is one of the disclaimer keys, giving names such as
     * "app.onboarding.communication.health-data-disclaimer-checked". checkBoxChecked is reported
     * as On or Off under the state-after-clicked attribute.
     */
    private fun logCheckBoxClickEvent(eventName: String, clickedThing: String, clickIntent: String, checkBoxChecked: Boolean) {
        val checkedText = if(checkBoxChecked) ON else OFF
        // Anonymous HashMap subclasses filled in init blocks. Each one holds a reference to this
        // fragment.
        val customAttributes = object : HashMap<String, String>() {
            init {
                put(CHECKBOX_STATE_AFTER_CLICKED, checkedText)
            }
        }

        val clickThingProperties = object : HashMap<EventProperty, String>() {
            init {
                put(EventProperty.CLICKED_THING, clickedThing)
                put(EventProperty.CLICK_INTENT, clickIntent)
            }
        }
        // Logged with the SETTINGS loggable type, unlike the save click, which passes only the
        // name and page.
        eventLogger.logClickEvent(
            "${PAGE_NAME}.${eventName}",
            PAGE_NAME,
            Optional.of(LoggableType.SETTINGS),
            Optional.of(customAttributes),
            Optional.of(clickThingProperties)
        )
    }

}
