/*
 * Runs the logged-out lander. Each of the two buttons marks the carousel and sends a click event
 * to SignupViewModel, carrying the carousel's furthest page. Its effects and UI state are
 * collected while the activity is started. The identity page's redirect arrives as this activity's
 * intent, either at first creation or through onNewIntent, and becomes a sign-in event together
 * with the pending code verifier. Effects show dialogs, broadcast the login, or leave for the main
 * screen or onboarding. The progress dialog follows the view model's authProgressVisible flag.
 */
package com.ixmevel.callevel.onboarding

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.dialog.RKProgressDialog
import com.ixmevel.callevel.firebase.FirebaseFactory
import com.ixmevel.callevel.logging.log.CrashlyticsWrapper
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.performance.PerformanceModule
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.SignupLayoutVariationIllustrationBinding
import com.ixmevel.callevel.task.runner.RKAppLaunchTasksRunner
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.web.RKURLCreator
import com.ixmevel.callevel.widget.SignupCarouselFragment
import kotlinx.coroutines.launch

/**
 * The logged-out lander: the carousel with the buttons that open the ASICS ID page to sign up or
 * log in. The page redirects back here (getAsicsIdRedirectURI) with a sign-in code, which
 * SignupViewModel exchanges for the account; a new account then goes through onboarding, an
 * existing one to the main screen.
 */
class SignupActivity : BaseOnboardingActivity() {

    private lateinit var binding: SignupLayoutVariationIllustrationBinding
    /**
     * Non-null exactly while the progress dialog is showing; showAuthProgress relies on this so
     * that a repeated true state does not open a second dialog.
     */
    private var authProgressDialog: RKProgressDialog? = null

    /**
     * Built on first access through viewModelBuilder. One callback-screen model is shared by the
     * settings and logger wrappers, so both work on the same instance.
     */
    private val viewModel by viewModelBuilder {
        val model = AsicsIdSigninCallbackActivityModel(
            eventLogger,
            preferenceManager,
            UserSettingsFactory.getInstance(applicationContext),
            MarketingModule.getAttributionTrackingService(),
            LocaleFactory.provider(this)
        )
        // The boolean argument is true only when the app's flags have FLAG_DEBUGGABLE set, tested
        // with a bitwise and.
        SignupViewModel(
            AsicsIdSignupHandler(this),
            RKSignupSettings(model, preferenceManager),
            RKSignupLogger(model, eventLogger, preferenceManager),
            WebServiceFactory.getRKWebService(applicationContext),
            RKAppLaunchTasksRunner.currentInstance(applicationContext),
            ConnectivityCheckerFactory.getConnectivityChecker(applicationContext),
            applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
            PerformanceModule.getTracer(),
            CrashlyticsWrapper(),
            FirebaseFactory.abTestUserPropertySetter(applicationContext)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignupLayoutVariationIllustrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only on first creation: after recreation the fragment manager restores the carousel with
        // its state, which a new instance would replace.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.signupCarouselContainer.id, SignupCarouselFragment.newInstance(), SignupCarouselFragment.TAG)
                .commit()
        }

        binding.asicsIdSignUpButton.setOnClickListener {
            // carousel() is null when the fragment is not found; the button is then not marked,
            // but the click still reaches the view model.
            carousel()?.setButtonClicked(SignupViewModel.SIGN_UP)
            viewModel.onEvent(SignupUiEvent.SignUpClicked(pagerProgress()))
        }
        binding.asicsIdLoginButton.setOnClickListener {
            carousel()?.setButtonClicked(SignupViewModel.LOG_IN)
            viewModel.onEvent(SignupUiEvent.LoginClicked(pagerProgress()))
        }

        // repeatOnLifecycle cancels both collectors when the activity drops below STARTED and
        // starts them again on return.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.effects.collect { handleEffect(it) } }
                launch { viewModel.uiState.collect { showAuthProgress(it.authProgressVisible) } }
            }
        }

        // Only on first creation: a recreated activity keeps its view model and its launch intent,
        // so skipping this keeps the shown event and the redirect from being handled twice.
        if (savedInstanceState == null) {
            viewModel.onEvent(SignupUiEvent.ScreenShown)
            handleSigninRedirect(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of the activity's intent then see the redirect rather than the original
        // launch intent.
        setIntent(intent)
        handleSigninRedirect(intent)
    }

    override fun onDestroy() {
        // Dismisses any progress dialog so it does not outlive the activity's window.
        showAuthProgress(false)
        super.onDestroy()
    }

    private fun carousel(): SignupCarouselFragment? =
        supportFragmentManager.findFragmentByTag(SignupCarouselFragment.TAG) as? SignupCarouselFragment

    /**
     * The carousel's maxPosition, or 1 when the fragment is not found.
     */
    private fun pagerProgress(): Int = carousel()?.maxPosition ?: 1

    /**
     * Handles the ASICS ID redirect: its code goes with the code verifier of the sign-in started
     * here; an "error", or a code with no pending sign-in, is reported as an error.
     */
    private fun handleSigninRedirect(intent: Intent?) {
        // Intents without data, such as a plain launch, stop here, and so do links whose path
        // differs from the redirect URI.
        val uri = intent?.data ?: return
        if (uri.path != RKURLCreator.getAsicsIdRedirectURI().path) return

        val code = uri.getQueryParameter(AsicsIdSigninCallbackActivity.SIGNIN_CODE_KEY)
        val codeVerifier = AsicsIdSignupHandler.pendingCodeVerifier
        // Both a code and a pending verifier are needed. For example, a redirect arriving after
        // the process restarted has no verifier left in the static field, so it becomes an error
        // even though it carries a code.
        val event = if (code != null && codeVerifier != null) {
            SignupUiEvent.SignInDeepLink(code, codeVerifier)
        } else {
            // Shows the page's error parameter if there is one, otherwise a generic no-response
            // message.
            SignupUiEvent.SignInDeepLinkError(uri.getQueryParameter("error") ?: getString(R.string.error_no_asics_id_response))
        }
        // Cleared before the event is sent, so a second delivery of the same redirect finds no
        // verifier and becomes an error.
        resetSigninState()
        viewModel.onEvent(event)
    }

    private fun handleEffect(effect: SignupEvent.ViewModel) {
        when (effect) {
            SignupEvent.ViewModel.NoInternetAvailable -> showMessage(R.string.global_noInternetConnection)
            SignupEvent.ViewModel.Error -> showMessage(R.string.login_alertProblem)
            is SignupEvent.ViewModel.BroadcastLogin -> broadcastLoginEvent(effect.isNewAccount)
            SignupEvent.ViewModel.Navigation.Start -> launchCalleVel(this)
            SignupEvent.ViewModel.Navigation.Onboarding -> {
                startActivity(Intent(this, OnboardingActivity::class.java))
                // Finishing removes the lander, so Back from onboarding does not return to it.
                finish()
            }
        }
    }

    private fun showMessage(messageId: Int) {
        RKAlertDialogBuilder(this)
            .setMessage(messageId)
            .setPositiveButton(R.string.global_ok, null)
            .show()
    }

    private fun showAuthProgress(visible: Boolean) {
        // Opens a dialog only when none is showing. A false state dismisses the dialog and forgets
        // it, and a true state while one is showing does nothing.
        if (visible && authProgressDialog == null) {
            authProgressDialog = RKProgressDialog.show(this, R.string.login_loggingInDialogTitle, R.string.login_pleaseWait)
        } else if (!visible) {
            authProgressDialog?.dismiss()
            authProgressDialog = null
        }
    }

    companion object {
        /**
         * fromOnboardingFlow: opened again from a later sign-up or login screen; the lander
         * already in the back stack comes to the front instead of a second one.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, fromOnboardingFlow: Boolean = false): Intent =
            Intent(context, SignupActivity::class.java).apply {
                // Together these flags drop the screens above an existing lander and hand it this
                // intent through onNewIntent instead of creating a new one.
                if (fromOnboardingFlow) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }

        /**
         * Forgets the pending ASICS ID sign-in once its redirect was handled.
         */
        @JvmStatic
        fun resetSigninState() {
            // The static field is shared with AsicsIdSignupHandler, which sets it when a sign-in
            // starts.
            AsicsIdSignupHandler.pendingCodeVerifier = null
        }
    }
}
