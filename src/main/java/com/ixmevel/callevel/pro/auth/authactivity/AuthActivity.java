package com.ixmevel.callevel.pro.auth.authactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixmevel.callevel.pro.NavigationDirector;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.auth.SignInOnPhoneActivity;
import com.ixmevel.callevel.pro.baseviews.BaseWearActivity;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.AuthUtils;

/**
 * The watch's sign-in screen. A signed-in user passes through the logged-in scene to the first
 * trip screen; otherwise the sign-in scene offers signing in on the phone or going on without an
 * account.
 */
public class AuthActivity extends BaseWearActivity implements AuthActivityTransitionDelegate.AuthTransitionListener {

    private final AuthActivityTransitionDelegate transitionDelegate = new AuthActivityTransitionDelegate(this);
    private ViewGroup container;

    public static Intent getStartingIntent(final Context context) {
        return new Intent(context, AuthActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        container = (ViewGroup) findViewById(R.id.auth_container);

        transitionDelegate.initiateStartingTransition(container, this);

        final RKPreferenceManager prefs = RKPreferenceManager.getInstance(this);
        if (AuthUtils.isSignedIn(prefs)) {
            transitionDelegate.readyToTransition(container, this);
        } else {
            transitionDelegate.transitionToSignInSignUpView(container, this);
            // Signing in on the phone leads on to the trip screens by itself.
            container.findViewById(R.id.signin_content).setOnClickListener(view -> {
                startActivity(new Intent(this, SignInOnPhoneActivity.class));
                finish();
            });
            container.findViewById(R.id.skip_content).setOnClickListener(view -> {
                startActivity(NavigationDirector.getStartingIntent(this, prefs));
                finish();
            });
        }
    }

    @Override
    public void transitionedToLoggedInView() {
        startActivity(NavigationDirector.getAuthCompleteIntent(this, RKPreferenceManager.getInstance(this)));
        finish();
    }

    @Override
    protected String viewName() {
        return "app.wear.auth";
    }
}
