/*
 * Shows the settings preference list and serves as the settings presenter's view. onCreate builds
 * the presenter with this fragment as the view and a handler that opens login when authentication
 * is invalid. Every later lifecycle callback is forwarded to that presenter, so it must exist
 * first. onViewCreated wires the Go, rate and logout entries to presenter calls and subscribes to
 * the email entry's visibility. The view methods show a progress dialog or a toast, or show or
 * hide entries found by their preference keys.
 */
package com.ixmevel.callevel.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.preference.Preference
import com.google.common.base.Optional
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.dialog.RKProgressDialog
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.onboarding.SignupActivity
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.data.api.InvalidAuthenticationHandler
import com.ixmevel.callevel.ui.base.BasePreferenceFragment

/**
 * The settings list that SettingsActivity shows first: the entries open the settings screens named
 * in SettingsFragmentFactory; Go, rating and logout go through [SettingsContract.SettingsPresenter].
 */
class SettingsFragment : BasePreferenceFragment(), SettingsContract.SettingsView {

    /**
     * Set in onCreate, which runs before onViewCreated and the start, resume, pause and stop
     * callbacks that use it.
     */
    private lateinit var presenter: SettingsContract.SettingsPresenter
    /**
     * Null until the presenter first asks for a progress dialog.
     */
    private var progressDialog: RKProgressDialog? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The invalid-authentication handler goes through launchLogin, the same path the presenter
        // uses to open login.
        presenter = SettingsFragmentPresenter.create(
            this,
            object : InvalidAuthenticationHandler {
                override fun onInvalidAuthentication() = launchLogin()
            },
            requireContext().applicationContext
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
        // The listener returns the presenter's boolean, so the presenter decides whether the click
        // is handled.
        findPreference<Preference>(getString(R.string.settingsGoSubscriptionKey))?.setOnPreferenceClickListener {
            presenter.handleBecomeCallevelGoSubscriberScreenClicked()
        }
        findPreference<Preference>(getString(R.string.settingsRateAppKey))?.setOnPreferenceClickListener {
            presenter.setAppRating()
            // The rating goes to the presenter before the store is opened, so it is recorded even
            // when no app can open the store link.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
            } catch (e: ActivityNotFoundException) {
                // No app on the device can open the store link.
            }
            // The rate click always counts as handled, whether or not the store opened.
            true
        }
        findPreference<Preference>(getString(R.string.settingsLogoutKey))?.setOnPreferenceClickListener {
            // The click goes to the presenter's unsaved-activities check; logout is not started
            // here.
            presenter.logoutUnsavedActivitiesCheck()
            true
        }
        // The subscription is kept in autoDisposable. Errors are ignored, so a failure leaves the
        // email entry's visibility unchanged.
        autoDisposable.add(presenter.showEmailPrefs().subscribe({ show ->
            findPreference<Preference>(getString(R.string.settingsEmailKey))?.isVisible = show
        }, { }))
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // Recomputed on every resume, so a change made while the screen was hidden shows when the
        // user returns.
        findPreference<Preference>(getString(R.string.settingsGoSubscriptionKey))?.isVisible = presenter.shouldOfferGoSubscription()
    }

    override fun onPause() {
        // The presenter is paused and stopped before the base class. On start and resume the base
        // class runs first.
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun getLoggableType(): Optional<LoggableType> = Optional.of(LoggableType.SETTINGS)

    override fun getViewEventName(): Optional<String> = Optional.of(VIEW_EVENT_NAME)

    override fun getActivityCtx(): Context = requireActivity()

    override fun showProgressDialog(titleResId: Int, messageResId: Int) {
        progressDialog = RKProgressDialog.show(requireActivity(), titleResId, messageResId)
    }

    override fun dismissProgressDialog() {
        // Does nothing when no dialog was ever shown or it is already closed.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun launchGoSignup() {
        PaywallLauncher.newInstance().launchCorePaywallForResult(requireActivity(), PurchaseChannel.SETTINGS_UPGRADE)
    }

    override fun launchLogin() {
        startActivity(SignupActivity.newIntent(requireActivity()))
    }

    /** This build has no report-issue screen, so there is no cell to show or hide. */
    override fun showReportIssueScreenCell() = Unit

    override fun hideReportIssueScreenCell() = Unit

    override fun displaySyncError() {
        Toast.makeText(requireContext(), R.string.settings_syncError, Toast.LENGTH_LONG).show()
    }

    override fun configureForLoggedInUser() {
        findPreference<Preference>(getString(R.string.settingsLogoutKey))?.isVisible = true
    }

    /**
     * Without a network connection the logout entry is hidden; configureForLoggedInUser shows it
     * again.
     */
    override fun configureForNoNetworkConnection() {
        findPreference<Preference>(getString(R.string.settingsLogoutKey))?.isVisible = false
    }

    override fun setLastSyncTimeSummary(summary: String) {
        findPreference<Preference>(getString(R.string.settingsLastSyncKey))?.summary = summary
    }

    override fun onLogoutComplete() {
        // After the dialog is dismissed, the hosting activity is finished, which closes the
        // settings screens.
        dismissProgressDialog()
        activity?.finish()
    }

    companion object {
        private const val VIEW_EVENT_NAME = "app.settings"
    }
}
