/*
 * Grants a complimentary Go trial through the billing API and shows a confirmation dialog when one
 * is granted. giveGoComp records when it was called, turns the server response into a flag that is
 * true only for a comp that started after that moment, and stores hasElite as 1 when it is true.
 * showGoCompConfirmationIfComped first looks for a flag placed on an Intent by addCompedToIntent
 * and consumes it. Without that flag, and only for users not yet marked elite, it requests a comp
 * off the main thread and shows the dialog on the main thread if one was granted.
 */
package com.ixmevel.callevel.billing.go

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.billing.api.BillingApi
import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GiveCompUtils(
    private val billingApi: BillingApi,
    private val userSettings: UserSettings
) : GiveComp {
    // A comp only counts if it started after the request was made
    private fun extractCompFlagFromResponse(result: WebServiceResponse, lastTimeCalled: Long): Boolean {
        // A null details object or a missing wasComped key leaves the result false.
        var wasComped = false
        val details = result.details

        if (details != null) {
            if (details.has("wasComped")) {
                wasComped = details.get("wasComped").asBoolean

                if (wasComped) {
                    // With no startTimeMs the start is treated as Long.MAX_VALUE, so any call time
                    // counts as before it; e.g. called at 1000 with start 900 yields false.
                    val startTimeMs = if (details.has("startTimeMs")) details.get("startTimeMs").asLong else Long.MAX_VALUE

                    wasComped = lastTimeCalled < startTimeMs
                }
            }
        }

        return wasComped
    }

    private fun shouldShowConfirmation(intent: Intent?): Boolean {
        var showConfirmation = false

        if (intent != null && intent.hasExtra("show_go_comp_confirmation")) {
            showConfirmation = intent.getBooleanExtra("show_go_comp_confirmation", false)

            // The extra is removed so a later check of the same Intent does not show the dialog
            // again.
            intent.removeExtra("show_go_comp_confirmation")
        }

        return showConfirmation
    }

    @VisibleForTesting
    internal fun showConfirmation(builder: RKAlertDialogBuilder) {
        builder
            .setView(R.layout.asics_go_redemption_dialog)
            .setPositiveButton(R.id.go_comp_cta)
            .setWindowMargin(80)
            .create()
            .show()
    }

    override fun addCompedToIntent(comped: Boolean, intent: Intent) {
        intent.putExtra("show_go_comp_confirmation", comped)
    }

    override fun giveGoComp(): Single<Boolean> {
        // Taken before the request goes out, so the comp must have started after the request was
        // made.
        val timeCalled = System.currentTimeMillis()

        return billingApi.giveGoTrial().map { extractCompFlagFromResponse(it, timeCalled) }.doOnSuccess {
            if (it) {
                userSettings.setInt("hasElite", 1)
            }
        }
    }

    override fun showGoCompConfirmationIfComped(intent: Intent?, dialogBuilder: RKAlertDialogBuilder): Completable {
        // Read when the method is called, not when the returned Completable is subscribed.
        val isElite = userSettings.getInt("hasElite", 0) == 1

        // An Intent flag takes precedence and makes no network call.
        return if (shouldShowConfirmation(intent)) {
            Completable.fromCallable { showConfirmation(dialogBuilder) }
        } else {
            if (!isElite) {
                // The request runs on the io scheduler and the dialog is shown on the main thread.
                giveGoComp().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapCompletable {
                        if (it) {
                            Completable.fromAction { showConfirmation(dialogBuilder) }
                        } else {
                            Completable.complete()
                        }
                    }
            } else {
                Completable.complete()
            }
        }
    }

    companion object {
        fun newInstance(context: Context): GiveComp {
            // Both factories receive the application context rather than the caller's context.
            return GiveCompUtils(
                    BillingApiFactory.getBillingApi(context.applicationContext),
                    UserSettingsFactory.getInstance(context.applicationContext)
                )
        }
    }
}
