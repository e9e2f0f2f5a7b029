/*
 * Drives the signup and login landing screen: the UI sends events to onEvent, each is handled on
 * viewModelScope, and results come back as UI state (the auth progress flag) and as one-shot
 * effects (errors, login broadcast, navigation). Login and sign-up clicks check connectivity
 * before handing off to signupHandler. The deeplink path exchanges the code and verifier through
 * rkWebService off the main thread, then branches on the returned WebServiceResult. A successful
 * auth updates settings, logs analytics, emits BroadcastLogin, runs the post-auth tasks, ends the
 * TimeToAuthPostOA trace and emits navigation, in that order.
 */
package com.ixmevel.callevel.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.UserLoginResponse
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.task.manager.AppLaunchTasksRunner
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.performance.ActivePerformanceTrace
import com.ixmevel.callevel.performance.Tracer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await
import java.util.Date

internal class SignupViewModel(
    private val signupHandler: SignupHandler,
    private val signupSettings: SignupSettings,
    private val signupLogger: SignupLogger,
    private val rkWebService: RKWebService,
    private val appLaunchTasksRunner: AppLaunchTasksRunner,
    private val connectivityChecker: ConnectivityChecker,
    private val allowLogsInDebug: Boolean,
    private val performanceTracer: Tracer,
    private val crashLogger: CrashLogger,
    private val userPropertySetter: RemoteValueUserPropertySetter,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ViewModel() {

    private val tagLog: String = SignupViewModel::class.java.simpleName
    /**
     * Only authProgressVisible is changed by this class; collectors always see the latest value,
     * unlike effects.
     */
    private val _uiState = MutableStateFlow(SignupUiState())
    val uiState: StateFlow<SignupUiState> = _uiState.asStateFlow()

    /**
     * With no replay, effects emitted while nothing collects are dropped; the extra buffer lets
     * emit return without suspending until 64 effects sit unconsumed by a slow collector.
     */
    private val _effects = MutableSharedFlow<SignupEvent.ViewModel>(
        extraBufferCapacity = EFFECT_BUFFER_CAPACITY
    )
    val effects: SharedFlow<SignupEvent.ViewModel> = _effects.asSharedFlow()

    private suspend fun emitEffect(effect: SignupEvent.ViewModel) {
        _effects.emit(effect)
    }

    /**
     * pagerProgress is the carousel page number as text, taken from the click event in onEvent.
     */
    private suspend fun handleLogIn(pagerProgress: String) {
        // track login button
        signupLogger.logLoginSignupClickEvent(LOG_IN, pagerProgress)

        // The click is logged before the connectivity check, so it is recorded whether or not the
        // web view opens.
        if (connectivityChecker.hasInternet) {
            // open login page in web view
            signupLogger.logWebViewViewEvent()
            signupHandler.logIn()
        } else {
            // display no internet error
            signupLogger.logNoInternetAvailableError()
            emitEffect(SignupEvent.ViewModel.NoInternetAvailable)
        }
    }

    private suspend fun handleSignUp(pagerProgress: String) {
        // track sign up button
        signupLogger.logLoginSignupClickEvent(SIGN_UP, pagerProgress)

        if (connectivityChecker.hasInternet) {
            // open sign up page in web view
            signupLogger.logWebViewViewEvent()
            signupHandler.signUp()
        } else {
            // display no internet error
            signupLogger.logNoInternetAvailableError()
            emitEffect(SignupEvent.ViewModel.NoInternetAvailable)
        }
    }

    /**
     * Exchanges the code from the OA sign-in deeplink for a logged in user.
     */
    private suspend fun handleSignInDeeplink(code: String, codeVerifier: String) {
        LogUtil.d(tagLog, "handleSigninDeeplink")

        // The trace started here is ended in the catch below, in each branch of
        // handleSuccessfulAuth, or in onCleared if the view model goes away first.
        performanceTracer.start(ActivePerformanceTrace.TimeToAuthPostOA)
        // Shown before the request and hidden in the outer finally, so the flag is cleared on
        // success, failure and cancellation alike.
        setAuthProgressVisible(true)

        try {
            try {
                // blockingGet blocks the calling thread until the Single finishes and throws its
                // error, so the call runs on ioDispatcher to keep the main thread free.
                val response = withContext(ioDispatcher) {
                    rkWebService.signInWithAsicsId(
                        code,
                        codeVerifier,
                        true,
                        signupSettings.getAppLanguage(),
                        signupSettings.getRegion()
                    ).blockingGet()
                }
                // This runs inside the inner try, so an exception thrown while handling the
                // response is also reported as an error_rk_api outcome.
                handleSuccessfulAuth(response)
            } catch (throwable: Throwable) {
                // Cancellation is rethrown rather than shown as a login error; the finally still
                // hides the progress.
                if (throwable is CancellationException) throw throwable
                if (allowLogsInDebug) {
                    LogUtil.e(tagLog, "Error creating account", throwable)
                }
                handleUserFacingError(throwable)
                performanceTracer.addCustomAttribute(
                    "outcome_of_auth",
                    "error_rk_api",
                    ActivePerformanceTrace.TimeToAuthPostOA
                )
                performanceTracer.end(ActivePerformanceTrace.TimeToAuthPostOA)
            }
        } finally {
            setAuthProgressVisible(false)
        }
    }

    private suspend fun handleSuccessfulAuth(response: UserLoginResponse) {
        // webServiceResult may be null, as the safe call below shows; null and every other result
        // fall to the else branch.
        when(val webServiceResult = response.webServiceResult) {
            WebServiceResult.ValidAuthentication -> {
                if (allowLogsInDebug) {
                    LogUtil.d(tagLog, "User successfully logged in.")
                }
                performanceTracer.addCustomAttribute(
                    "outcome_of_auth",
                    "existing",
                    ActivePerformanceTrace.TimeToAuthPostOA
                )

                // update prefs
                signupSettings.updateSettingsOnSuccessfulAuth(response)
                // log analytics
                signupLogger.logSignupAuthEvent(AUTH_TYPE_LOGIN)
                signupLogger.logLoginEventExternal(response) // login event
                // notify that the login is complete
                emitEffect(SignupEvent.ViewModel.BroadcastLogin(false))
                // The settings update runs after the BroadcastLogin effect has been emitted, not
                // before it.
                signupSettings.updateSettingsAfterLogin(response)
                // task runner
                runPostAuthTasks()
                // Event Tracer
                performanceTracer.end(ActivePerformanceTrace.TimeToAuthPostOA)

                // Emitted only after runPostAuthTasks returns, that is, once the UI launch tasks
                // have finished or failed.
                emitEffect(SignupEvent.ViewModel.Navigation.Start)
            }
            WebServiceResult.NewUserCreated -> {
                if (allowLogsInDebug) {
                    LogUtil.d(tagLog, "User successfully created and logged in.")
                }
                performanceTracer.addCustomAttribute(
                    "outcome_of_auth",
                    "new_account",
                    ActivePerformanceTrace.TimeToAuthPostOA
                )

                // Set the account creation date user property
                (viewModelScope).launch(ioDispatcher) {
                    // Launched on its own and not awaited, so the auth flow goes on at once; a
                    // failure here is only logged and does not affect navigation.
                    try {
                        userPropertySetter.set("account_creation_date", Date().time.toString())
                            .await()
                    } catch (throwable: Throwable) {
                        LogUtil.e(
                            tagLog,
                            "Error setting user property account_creation_date",
                            throwable
                        )
                    }
                }

                // update prefs
                signupSettings.updateSettingsOnSuccessfulAuth(response)
                // log analytics
                signupLogger.logSignupAuthEvent(AUTH_TYPE_REGISTRATION)
                signupLogger.logSignupEventExternal(response) // signup event
                signupLogger.logRegistrationEvent(AUTH_TYPE_REGISTRATION)

                // true marks a newly created account; the existing-account branch sends false.
                emitEffect(SignupEvent.ViewModel.BroadcastLogin(true))

                // task runner
                runPostAuthTasks()
                // Event Tracer
                performanceTracer.end(ActivePerformanceTrace.TimeToAuthPostOA)

                // New accounts go to Onboarding, while existing accounts go to Start.
                emitEffect(SignupEvent.ViewModel.Navigation.Onboarding)
            }
            else -> {
                if (allowLogsInDebug) {
                    LogUtil.d(tagLog, "Authentication error on user account login attempt.")
                }
                // The message carries the result code, or "null" when no result came back, and
                // ends up in the crash log and the login-error event.
                handleUserFacingError(Exception("Non-success result from service: ${webServiceResult?.resultCode}"))
                performanceTracer.addCustomAttribute(
                    "outcome_of_auth",
                    "error_rk_api",
                    ActivePerformanceTrace.TimeToAuthPostOA
                )
                performanceTracer.end(ActivePerformanceTrace.TimeToAuthPostOA)
            }
        }
    }

    /**
     * Shared by request failures, non-success results and deeplink errors. It reports to the crash
     * logger, logs the message with a fallback text when the message is null, and emits the Error
     * effect.
     */
    private suspend fun handleUserFacingError(throwable: Throwable) {
        crashLogger.logException(throwable)
        signupLogger.logLoginError(
            throwable.message ?: "No error message provided"
        )
        emitEffect(SignupEvent.ViewModel.Error)
    }

    /**
     * Runs two task sets. The process startup tasks are launched without being awaited, and their
     * errors are only logged. The UI launch tasks are awaited, so the caller continues only after
     * they finish; their errors are logged and also reported to the crash logger.
     */
    private suspend fun runPostAuthTasks() {
        viewModelScope.launch(ioDispatcher) {
            try {
                // task runner
                appLaunchTasksRunner.runPostAuthProcessStartupTasks()
            } catch (t: Throwable) {
                logE(
                    "Error when running process startup tasks after login/signup",
                    t)
            }
        }

        try {
            // task runner - UI launch tasks
            withContext(ioDispatcher) {
                appLaunchTasksRunner.runPostAuthUILaunchTasks()
            }
        } catch (t: Throwable) {
            // Cancellation propagates so the caller stops before emitting navigation.
            if (t is CancellationException) throw t
            logE(
                "Error when running ui launch tasks after login/signup",
                t)
            crashLogger.logException(t)
        }
    }

    private fun setAuthProgressVisible(visible: Boolean) {
        _uiState.update { it.copy(authProgressVisible = visible) }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the trace in case the view model is cleared while an auth request is still in
        // flight; it is called whether or not the trace already ended.
        performanceTracer.end(ActivePerformanceTrace.TimeToAuthPostOA)
    }

    /**
     * Returns at once; every suspending branch is launched on viewModelScope, so its work is
     * cancelled when the view model is cleared.
     */
    fun onEvent(event: SignupUiEvent) {
        when (event) {
            SignupUiEvent.ScreenShown -> {
                signupLogger.logLanderViewEvent()
            }
            is SignupUiEvent.SignUpClicked -> {
                viewModelScope.launch { handleSignUp(event.pageNum.toString()) }
            }
            is SignupUiEvent.LoginClicked -> {
                viewModelScope.launch { handleLogIn(event.pageNum.toString()) }
            }
            is SignupUiEvent.SignInDeepLink -> {
                viewModelScope.launch { handleSignInDeeplink(event.code, event.codeVerifier) }
            }
            is SignupUiEvent.SignInDeepLinkError -> {
                viewModelScope.launch {
                    // The flag is set and cleared within this one coroutine, around reporting the
                    // error passed in by the deeplink error event.
                    setAuthProgressVisible(true)
                    try {
                        handleUserFacingError(Exception(event.message))
                    } finally {
                        setAuthProgressVisible(false)
                    }
                }
            }
            is SignupUiEvent.CarouselPageLanded -> {
                // Logs only a real page change: landing on page 2 from page 1 logs a swipe from 1
                // to 2 and a landing on 2, while landing again on the same page logs nothing.
                if (event.currentPage != event.previousPage) {
                    signupLogger.logPageSwipe(
                        fromPageNumber = event.previousPage,
                        toPageNumber = event.currentPage
                    )

                    // onboarding carousel event - landing on next page
                    signupLogger.logPageLanding(pageNumber = event.currentPage)
                }
            }
            is SignupUiEvent.CarouselSummary -> {
                // maxPosition is reported as the page count, and skippedPage is always "none".
                signupLogger.logPageSummary(
                    pageCount = event.maxPosition,
                    skippedPage = "none"
                )
            }
        }
    }

    /**
     * LOG_IN and SIGN_UP label click events in logLoginSignupClickEvent; the AUTH_TYPE values tag
     * the signup auth and registration events.
     */
    companion object {

        const val LOG_IN = "log-in"
        const val SIGN_UP = "sign-up"
        const val AUTH_TYPE_REGISTRATION = "registration"
        const val AUTH_TYPE_LOGIN = "login"

        private const val EFFECT_BUFFER_CAPACITY = 64
    }
}
