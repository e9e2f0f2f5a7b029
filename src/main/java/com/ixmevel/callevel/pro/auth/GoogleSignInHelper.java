/*
 * Signs a Google account in to the service, creating an account first when the service reports
 * none for its email. The main overload asks the web service whether the email has an account,
 * then flatMaps into either the login request or the create-account request. It stores each
 * response emitted through AuthUtils with the given preference manager. Each branch logs an
 * attempt event when it is subscribed and an error event if its request fails; a failure of the
 * account check itself is passed on without logging.
 */
package com.ixmevel.callevel.pro.auth;

import com.ixmevel.callevel.core.network.response.AccountExistsResponse;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.analytics.EventLogger;
import com.ixmevel.callevel.pro.network.CallevelWebService;
import com.ixmevel.callevel.pro.network.WebClientFactory;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.AuthUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.Observable;

/**
 * Helper for signing in, or signing up when no account exists, with a GoogleSignInAccount.
 */
public class GoogleSignInHelper {

    /**
     * Convenience overload that supplies the application-wide preference manager, the shared event
     * logger and a newly built sign-in web client to the overload that takes them as parameters.
     */
    public static Observable<UserLoginResponse> signin(GoogleSignInAccount acct) {
        return signin(acct,
                                RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()),
                                EventLogger.getInstance(),
                                WebClientFactory.createSignInClient().buildRequest());
    }

    public static Observable<UserLoginResponse> signin(GoogleSignInAccount account,
                                                       RKPreferenceManager manager,
                                                       EventLogger logger,
                                                       CallevelWebService service) {
        // The account lookup goes first, and only its response decides which request is made;
        // doOnNext saves each login response before passing it on, so a subscriber receives a
        // response only after its auth has been stored.
        return service.checkAccountExistsForEmail(account.getEmail())
                        .flatMap(accountExistsResponse -> loginOrSignup(accountExistsResponse,
                                                                              account, service, logger))
                        .doOnNext(loginResponse -> AuthUtils.saveAuth(loginResponse, manager));
    }

    private static Observable<UserLoginResponse> loginOrSignup(AccountExistsResponse response,
                                                               GoogleSignInAccount acct,
                                                               CallevelWebService service,
                                                               EventLogger logger) {
        // doOnSubscribe makes the attempt event fire when flatMap subscribes to the chosen branch,
        // just before its request starts, not when the Observable is built here.
        return response.isAccountExists() ?
                       login(acct, service, logger).doOnSubscribe(disposable -> logLoginAttempt(logger)) :
                       signup(acct, service, logger).doOnSubscribe(disposable -> logSignupAttempt(logger));
    }

    private static Observable<UserLoginResponse> login(GoogleSignInAccount acct,
                                                       CallevelWebService service,
                                                       EventLogger logger) {
        return service.loginWithGoogle(getGoogleAuthHeader(acct.getEmail()), true,
                                                            acct.getServerAuthCode(), acct.getId())
                      .doOnError(throwable -> logLoginFailure(logger));
    }

    private static Observable<UserLoginResponse> signup(GoogleSignInAccount acct,
                                                        CallevelWebService service,
                                                        EventLogger logger) {
        // Creates the account from the Google display name and email, two empty strings, the
        // server auth code and the account id; doOnError logs the signup error event, and the
        // error still reaches the subscriber.
        return service.createUserAccount(true, acct.getDisplayName(),
                                                                      acct.getEmail(), "", "", acct.getServerAuthCode(),
                                                                      acct.getId())
                      .doOnError(throwable -> logSignupError(logger));
    }

    private static String getGoogleAuthHeader(String email) {
        return "Email " + email;
    }

    private static void logLoginAttempt(EventLogger logger) {
        logger.logClickEvent("signin.googlelogin.attempt",
                null);
    }

    private static void logSignupAttempt(EventLogger logger) {
        logger.logClickEvent("signin.googlesignup.attempt",
                null);
    }

    private static void logLoginFailure(EventLogger logger) {
        logger.logClickEvent("signin.googlelogin.error",
                null);
    }

    private static void logSignupError(EventLogger logger) {
        logger.logClickEvent("signin.googlesignup.error",
                null);
    }
}
