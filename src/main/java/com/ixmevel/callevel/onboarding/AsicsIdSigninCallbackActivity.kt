/*
 * Handles the return from an ASICS ID sign-in: it shows a logging-in progress screen and passes
 * the deep-link extras to a presenter that performs the sign-in. The activity is the presenter's
 * view, and the presenter calls back into it to log in, send broadcasts, open onboarding or
 * finish. The presenter is connected in onStart and disconnected in onStop. Disconnecting also
 * finishes this activity, so each visit ends once the activity stops.
 */
package com.ixmevel.callevel.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.type.SignupMethod
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AsicsIdSigninCallbackBinding
import com.google.common.base.Optional
import com.google.gson.JsonObject

class AsicsIdSigninCallbackActivity : BaseOnboardingActivity(), AsicsIdSigninCallbackActivityContract.View {

    private lateinit var binding: AsicsIdSigninCallbackBinding

    /**
     * Built lazily on first use in onStart, so the eventLogger and preferenceManager it reads are
     * taken after the activity exists.
     */
    private val presenter: AsicsIdSigninCallbackActivityContract.Presenter by lazy {
        val model = AsicsIdSigninCallbackActivityModel(
            eventLogger,
            preferenceManager,
            UserSettingsFactory.getInstance(applicationContext),
            MarketingModule.getAttributionTrackingService(),
            LocaleFactory.provider(this)
        )
        AsicsIdSigninCallbackActivityPresenter(this, model)
    }

    override fun login(accessToken: String, userId: Long, userSettings: JsonObject) {
        super.login(TAG, accessToken, userId, userSettings)
    }

    override fun broadcastLoginEvent(isRegisterEvent: Boolean) {
        super.broadcastLoginEvent(isRegisterEvent)
    }

    override fun getWebService(): RKWebService = WebServiceFactory.getRKWebService(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AsicsIdSigninCallbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.progressTitle.setText(R.string.login_loggingInDialogTitle)
        binding.progressText.setText(R.string.login_pleaseWait)
    }

    override fun onStart() {
        super.onStart()

        presenter.connect()

        // Sign-in starts only when both the code and the verifier are present. An "error" extra is
        // still handled even when both are present.
        var processedDeeplink = false
        val signinCode = intent.getStringExtra(SIGNIN_CODE_KEY)
        val codeVerifier = intent.getStringExtra(ASICS_ID_CODE_VERIFIER_KEY)
        if (signinCode != null && codeVerifier != null) {
            processedDeeplink = true
            presenter.handleSigninDeeplink(signinCode, codeVerifier)
        }

        intent.getStringExtra("error")?.also { errorMessage ->
            processedDeeplink = true
            presenter.handleSigninDeeplinkError(errorMessage)
        }

        // If the intent has neither a complete code pair nor an error extra, the visit is treated
        // as a failed sign-in with a generic message.
        if (!processedDeeplink) {
            presenter.handleSigninDeeplinkError(getString(R.string.error_no_asics_id_response))
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.disconnect()
    }

    override fun showLongToast(stringId: Int) {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show()
    }

    override fun proceedToOnboarding() {
        // Inside apply, intent still means this activity's launching intent, so all its extras,
        // including the code and verifier, are copied onto the onboarding intent.
        val signupIntent = Intent(this, OnboardingActivity::class.java).apply {
            intent.extras?.also {
                putExtras(it)
            }
        }
        signupSource = Optional.of(SignupMethod.ASICS_IDM)
        signupIntent.putExtra("Sign Up Source", signupSource.get())

        startActivity(signupIntent)
        preferenceManager.hasSeenGDPROptIn = true
    }

    override fun sendSuccessfulAuthEvent() {
        // Only receivers registered through LocalBroadcastManager in this app's process for the
        // "successful_auth" action get this broadcast.
        val successIntent = Intent("successful_auth")
        LocalBroadcastManager.getInstance(this).sendBroadcast(successIntent)
    }

    override fun dismissView() {
        finish()
    }

    override fun shouldCheckLocationPermissionOnStart(): Boolean = false

    companion object {
        const val SIGNIN_CODE_KEY = "code"
        const val ASICS_ID_CODE_VERIFIER_KEY = "codeVerifier"
    }
}

private val TAG = AsicsIdSigninCallbackActivity::class.java.name
