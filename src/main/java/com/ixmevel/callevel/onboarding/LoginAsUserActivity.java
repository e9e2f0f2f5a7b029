/*
 * Signs in to another account from the email and password typed in. The two fields become a Basic
 * auth string, which goes to the web client's email login with anonymous requests allowed. The
 * reply is handled on the main thread: a valid authentication passes the returned token, user id
 * and settings to the inherited login, and every other outcome shows the warning text. The
 * subscription is kept in the inherited autoDisposable.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Bundle;
import android.view.View;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.databinding.ActivityLoginAsUserBinding;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import static com.ixmevel.callevel.core.network.WebUtils.generateBasicAuthString;

/**
 * The login screen's hidden screen (a three-finger swipe, internal users only): signs in to the
 * account whose email and password are typed in, as the login does.
 */
public class LoginAsUserActivity extends BaseOnboardingActivity {
    private static final String TAG = LoginAsUserActivity.class.getName();

    private ActivityLoginAsUserBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginAsUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.emailSignInButton.setOnClickListener(v -> logInAsUser());
    }

    private void logInAsUser() {
        try {
            autoDisposable.add(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                    .loginWithEmail(generateBasicAuthString(binding.email.getText().toString(),
                            binding.password.getText().toString()), true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Any result other than ValidAuthentication shows the same warning, not
                        // only a rejected password.
                        if (response.getWebServiceResult() == WebServiceResult.ValidAuthentication) {
                            login(TAG, response.getAccessToken(), response.getUserId(), response.getUserSettings());
                        } else {
                            binding.warningText.setVisibility(View.VISIBLE);
                        }
                    }, error -> {
                        // A failed request is logged but looks the same to the user as rejected
                        // credentials.
                        LogUtil.e(TAG, "Error logging in as user", error);
                        binding.warningText.setVisibility(View.VISIBLE);
                    }));
        } catch (InvalidCredentialsException e) {
            // This is raised synchronously from the try block rather than through the stream, and
            // it ends in the same warning.
            binding.warningText.setVisibility(View.VISIBLE);
        }
    }
}
