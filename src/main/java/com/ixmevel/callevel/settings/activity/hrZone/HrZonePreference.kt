/*
 * Shows the heart-rate-zone row in settings and relays its events to and from a view model. The
 * owner must call initViewModel, which gets the view model from the owner's store and subscribes
 * to its output. Binding the row sends OnResume and onCellClick sends OnCellClick through the
 * relay. The replies (UpdateUI, LaunchPaywall, LaunchHrZoneSettings) are handled on the main
 * thread. The owner sets activityResultLauncher and passes the paywall result back to
 * handlePaywallActivityResult.
 */
package com.ixmevel.callevel.settings.activity.hrZone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.ixmevel.callevel.trips.heartrate.ui.settings.HeartRateZoneSettingsActivity
import com.ixmevel.callevel.ui.ActionCell
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class HrZonePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Preference(context, attrs, defStyleAttr) {
    /**
     * Set only by initViewModel; setupViewModel reads it, so calling that first would throw.
     */
    private lateinit var viewModel: HrZonePreferenceViewModel
    /**
     * PublishRelay keeps no events, so an OnResume or click sent before initViewModel subscribes
     * is lost.
     */
    private val viewEventRelay = PublishRelay.create<HrZonePreferenceViewEvent>()
    private val disposables = CompositeDisposable()
    /**
     * Null until the row is bound or if the layout lacks an ActionCell; updateUI then only calls
     * notifyChanged.
     */
    private var actionCell: ActionCell? = null
    /**
     * Must be set by the owner; while null, a paywall request is silently dropped.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    init {
        layoutResource = R.layout.preference_action_cell
    }

    private fun setupViewModel() {
        disposables.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        when (event) {
                            is HrZonePreferenceViewModelEvent.UpdateUI -> updateUI(event)
                            is HrZonePreferenceViewModelEvent.LaunchPaywall -> launchPaywall(event.purchaseChannel)
                            is HrZonePreferenceViewModelEvent.LaunchHrZoneSettings -> launchHrZoneSettings()
                        }
                    },
                    { logE("Error in setupViewModel: $it") }
                )
        )
    }

    /**
     * Used both for subscribed taps and after a successful paywall purchase.
     */
    private fun launchHrZoneSettings() {
        val intent = HeartRateZoneSettingsActivity.createIntent(context)
        context.startActivity(intent)
    }

    private fun launchPaywall(purchaseChannel: PurchaseChannel) {
        val intentWrapper = PaywallLauncher.newInstance().intentWrapperForCorePaywall(purchaseChannel, false)
        val paywallIntent = intentWrapper.buildIntent(context)
        // Its result comes back through the owner, which should call handlePaywallActivityResult.
        activityResultLauncher?.launch(paywallIntent)
    }

    fun handlePaywallActivityResult(resultCode: Int) {
        // Any other result code, such as a cancelled paywall, leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK) {
            launchHrZoneSettings()
        }
    }

    /**
     * Updates the preference UI as per the UI update event received from the view model
     */
    private fun updateUI(event: HrZonePreferenceViewModelEvent.UpdateUI) {
        actionCell?.apply {
            val oldSubtitle = subtitle.toString()
            subtitle = when (event.isSubscribed) {
                true -> {
                    context.getString(
                        com.ixmevel.callevel.ui.R.string.heart_rate_zones_settings_subtitle_go,
                        event.maxHeartRate.toString()
                    )
                }
                false -> {
                    context.getString(
                        com.ixmevel.callevel.ui.R.string.heart_rate_zones_settings_subtitle_free
                    )
                }
            }
            // This non-local return skips notifyChanged when nothing changed. notifyChanged
            // rebinds the row, and onBindViewHolder then sends OnResume, which yields another
            // UpdateUI. Without this check that cycle would not stop.
            if (subtitle.toString() == oldSubtitle) return
        }
        // Reached when the subtitle text changed or when no cell is bound yet.
        notifyChanged()
    }

    /**
     * Creates the HrZonePreferenceViewModel in the given store owner and starts observing it.
     * This has to be called by the owner of this preference before it is bound.
     */
    fun initViewModel(
        viewModelStoreOwner: ViewModelStoreOwner,
    ) {
        val settingsRepository =
            UserSettingsFactory.getInstance(context)
        val heartRateZoneRepository =
            HrZoneSettingsRepo.newInstance(context)
        // Evaluated on every refresh and tap, so a new subscription is picked up without
        // rebuilding.
        val hasGoSubscription: () -> Boolean = {
            PreferencesModule.goAccessSettings(context).hasGoSubscription
        }
        // The birthday is read once here. Later changes reach the calculator only if a new view
        // model is created.
        val heartRateZoneCalculator =
            HeartRateZoneCalculator(settingsRepository.getLong("birthday", Long.MIN_VALUE))

        // If the store already holds this view model, it is returned as is and the factory with
        // these dependencies is not used.
        viewModel = ViewModelLazy(
            HrZonePreferenceViewModel::class,
            { viewModelStoreOwner.viewModelStore },
            { object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and always builds HrZonePreferenceViewModel,
                 * hence the unchecked cast.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return HrZonePreferenceViewModel(
                        heartRateZoneCalculator,
                        heartRateZoneRepository,
                        EventLoggerFactory.getEventLogger(),
                        hasGoSubscription
                    ) as T
                }
            } }
        ).value
        // Each call adds another subscription here. The view model drops its previous upstream
        // subscription on each bind.
        setupViewModel()
    }

    /**
     *  Called when the list item is bound.
     *  We use this to extract ActionCell which is a single row element in the view that has title and description
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // A safe cast, so a missing or mismatched view gives null instead of crashing.
        actionCell = holder.findViewById(R.id.action_cell) as? ActionCell
        // Every bind, including those caused by notifyChanged, asks the view model for a fresh
        // subtitle.
        viewEventRelay.accept(HrZonePreferenceViewEvent.OnResume)
    }

    /**
     * Passes a cell click into the view event relay
     */
    fun onCellClick() {
        viewEventRelay.accept(HrZonePreferenceViewEvent.OnCellClick)
    }

    override fun onDetached() {
        // clear rather than dispose, so a later initViewModel can add subscriptions again.
        disposables.clear()
        super.onDetached()
    }
}
