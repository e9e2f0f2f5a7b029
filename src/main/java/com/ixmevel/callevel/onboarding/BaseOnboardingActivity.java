package com.ixmevel.callevel.onboarding;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.core.task.manager.AppLaunchTasksRunner;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.task.runner.RKAppLaunchTasksRunner;
import com.ixmevel.callevel.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.rx2.RxCompletableKt;

/**
 * Base of the sign-up, login and account screens: the event logger, the sign-up method the screen
 * is using, and what follows once an account is signed in (its session and settings are stored,
 * the app is told through the loginSignup broadcast, and the main screen opens).
 */
public abstract class BaseOnboardingActivity extends BaseActivity {
    /**
     * Listened for by GlobalAppEventBroadcaster, MeFragment and the push token listener; the extra
     * tells a new account from a login.
     */
    static final String ACTION_LOGIN_SIGNUP = "callevel.intent.action.loginSignup";
    static final String EXTRA_IS_NEW_ACCOUNT = "callevel.intent.extra.loginSignupIsNewAccount";

    protected final EventLogger eventLogger = EventLoggerFactory.getEventLogger();

    /**
     * How the account on this screen signs up or logs in; absent until the user picks a way.
     */
    protected Optional<SignupMethod> signupSource = Optional.absent();

    /**
     * Logs "<page>.error" with the error, the sign-up method and the install id, as the
     * communication preferences screen logs its own sign-up errors.
     */
    protected void logOnboardingSignupError(String page, String signupMethod, String errorMessage) {
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("error", errorMessage);
        errorMap.put("signup-method", signupMethod);
        String installationId = preferenceManager.getInstallationId();
        errorMap.put("install-id", installationId == null ? "" : installationId);
        eventLogger.addAdIdToAttributes(errorMap);
        eventLogger.logEvent(page + ".error", EventType.ERROR, Optional.of(LoggableType.LOGGEDOUT_LANDER),
                Optional.of(errorMap), Optional.of(ImmutableMap.of(EventProperty.PAGE, page)));
    }

    /**
     * An existing account logged in: stores its session and settings, tells the app, and opens
     * the main screen.
     */
    protected void login(String tag, String accessToken, long userId, JsonObject userSettings) {
        LogUtil.d(tag, "Logged in user " + userId);
        preferenceManager.setRKAccessToken(accessToken);
        preferenceManager.setUserId(userId);
        if (signupSource.isPresent()) {
            preferenceManager.setSignupMethod(signupSource.get());
        }
        saveUserSettingsAfterValidation(userSettings, false);
        launchCalleVel(this);
    }

    /**
     * Stores the settings the server sent for an account it has just validated, tells the app that
     * the account signed in (newUserCreated for an account created just now), and runs the launch
     * tasks that need a signed-in user, as the sign-up screen's view model does after its broadcast.
     */
    protected void saveUserSettingsAfterValidation(JsonObject userSettings, boolean newUserCreated) {
        if (userSettings != null) {
            RKUserSettings.saveUserSettings(this, userSettings);
        }
        broadcastLoginEvent(newUserCreated);
        AppLaunchTasksRunner runner = RKAppLaunchTasksRunner.currentInstance(getApplicationContext());
        RxCompletableKt.rxCompletable(Dispatchers.getIO(), (scope, continuation) -> runner.runPostAuthProcessStartupTasks(continuation))
                .mergeWith(RxCompletableKt.rxCompletable(Dispatchers.getIO(), (scope, continuation) -> runner.runPostAuthUILaunchTasks(continuation)))
                .subscribe(() -> { }, e -> LogUtil.e(getClass().getSimpleName(), "Error when running launch tasks after login/signup", e));
    }

    protected void broadcastLoginEvent(boolean isRegisterEvent) {
        final Intent intent = new CalleVelIntent(ACTION_LOGIN_SIGNUP, this);
        intent.putExtra(EXTRA_IS_NEW_ACCOUNT, isRegisterEvent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens the main screen as the only screen of the task, so back does not return to
     * onboarding.
     */
    protected void launchCalleVel(Context context) {
        final Intent intent = new Intent(context, CalleVelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finish();
    }
}
