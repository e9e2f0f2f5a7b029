package com.ixmevel.callevel.live

import android.content.Context

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.ixmevel.callevel.ui.base.BaseActivityPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The presenter for the Live Tracking Preference screen
 */
class LiveTrackingPreferencesPresenter(
    private val view: ILiveTrackingPreferencesView,
    private val context: Context,
    private val prefManager: RKPreferenceManager,
    private val liveTrackingManager: ILiveTrackingManager
) : BaseActivityPresenter<ILiveTrackingPreferencesView>(view) {

    // A composite disposable to manage the different rx subscriptions
    private val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()

        // clear any active subscriptions
        compositeDisposable.clear()
    }

    /**
     * When resuming the screen we must set up the screen or re-populate it with stored data
     */
    override fun onResume() {
        super.onResume()

        // Set the live tracking switch
        view.setLiveTrackingSwitch(prefManager.rkLiveTracking)

        // Subscribe to the observable of the contacts and store the disposable
        liveTrackingManager.getSavedContacts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.displayContacts(it)
            }, {
                // A failure is only logged; the contacts already shown stay as they were.
                LogUtil.e(TAG, it.localizedMessage)
            }).also {
                compositeDisposable.add(it)
            }
    }

    /**
     * Updates the stored preference based on the state of the Live Tracking switch
     *
     * @param checked the state of the live tracking switch
     */
    fun setLiveTrackingOn(checked: Boolean) {
        // Only stored locally; saveUserSettings sends the settings to the server.
        prefManager.rkLiveTracking = checked
    }

    /**
     * Sends the user settings up to be stored to the user's profile
     */
    fun saveUserSettings() {
        // Get user settings
        val rkUserSettings = RKUserSettings.getUserSettings(context)
        // This subscription is not added to compositeDisposable, so onDestroy does not cancel it.
        // Errors are logged and there is no result to deliver.
        WebServiceFactory.getRKWebService(context.applicationContext)
            .setUserSettingsRx(rkUserSettings)
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver(
                    "LiveTrackingPreferencesPresenter", "Error sending up user settings"
                )
            )
    }

    companion object {
        private const val TAG = "LiveTrackingPreferencesActivity"
    }
}
