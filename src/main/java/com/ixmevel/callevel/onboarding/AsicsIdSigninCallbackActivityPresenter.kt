/*
 * Runs the ASICS ID sign-in: it trades the code and verifier for a login response through the
 * view's web service, then sends the result to a login path, a new-user path or an error path.
 * Each path is a fixed order of model writes and logging, followed by view actions. The only state
 * is the request's disposable, which disconnect cancels before finishing the view.
 */
package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.UserLoginResponse
import com.ixmevel.callevel.pro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AsicsIdSigninCallbackActivityPresenter(
    private val view: AsicsIdSigninCallbackActivityContract.View,
    private val model: AsicsIdSigninCallbackActivityContract.Model
) : AsicsIdSigninCallbackActivityContract.Presenter {

    private var signinDisposable: Disposable? = null

    override fun connect() = Unit

    override fun disconnect() {
        signinDisposable?.dispose()
        view.dismissView()
        SignupActivity.resetSigninState()
    }

    override fun handleSigninDeeplink(code: String, codeVerifier: String) {
        // The request runs on the IO scheduler and is observed on the main thread, so view calls
        // happen there. The stored disposable lets disconnect cancel the request, after which
        // neither callback runs.
        signinDisposable = view.getWebService()
            .signInWithAsicsId(
                code,
                codeVerifier,
                true,
                model.getAppLanguage(),
                model.getRegion()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleSigninAuthResponse(response) },
                { throwable -> handleLoginConnectionError(throwable.message ?: "No error message provided") }
            )
    }

    override fun handleSigninDeeplinkError(error: String) {
        handleLoginConnectionError(error)
    }

    private fun handleSigninAuthResponse(response: UserLoginResponse) {
        val webServiceResult = response.webServiceResult
        // Any result other than the two success values, for example a result named X, becomes the
        // error "Error logging in: X".
        when (webServiceResult) {
            WebServiceResult.ValidAuthentication -> {
                model.updatePreferencesOnSuccessfulSignin(response)
                model.logSignupAuthEvent("login")
                model.logLoginEventExternal(response)
                view.sendSuccessfulAuthEvent()
                view.login(response.accessToken, response.userId.toLong(), response.userSettings)
            }
            WebServiceResult.NewUserCreated -> {
                model.updatePreferencesOnSuccessfulSignin(response)
                model.markNewFollowsFeaturesSeen()
                model.logSignupAuthEvent("registration")
                model.logSignupEventExternal(response)
                view.sendSuccessfulAuthEvent()
                model.logRegistrationEvent("registration")
                view.broadcastLoginEvent(true)
                view.proceedToOnboarding()
            }
            else -> handleLoginConnectionError("Error logging in: ${webServiceResult.name}")
        }
    }

    /**
     * Every failure ends the same way: the error is logged, a long toast is shown, then the
     * activity finishes.
     */
    private fun handleLoginConnectionError(errorMessage: String) {
        model.logSignupErrorEvent(errorMessage)
        view.showLongToast(R.string.login_alertProblem)
        view.dismissView()
    }
}
