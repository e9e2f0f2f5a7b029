/*
 * Hosts EliteSignupLegalFragment in a plain AppCompatActivity and takes it through add, detach and
 * attach. It then checks that the privacy policy link in the rebuilt view still shows its text and
 * opens a VIEW intent on the URL that AppEnvironmentProviderFactory provides.
 */
package com.ixmevel.callevel.eliteSignup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory;
import com.ixmevel.callevel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The paywall's legal links: once their view is built again (as on a return from the back stack),
 * the privacy policy link shows its text and opens the policy page.
 */
@RunWith(AndroidHostRunner.class)
public class EliteSignupLegalFragmentTest {

    @Test
    public void thePrivacyPolicyLinkWorksAgainOnceItsViewIsBuiltAgain() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EliteSignupLegalFragment legal = new EliteSignupLegalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, legal).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(legal).commitNow();
        // Detaching the fragment destroys its view and attaching it builds a new one, so the link
        // is checked on a view created a second time. commitNow runs each step at once.
        host.getSupportFragmentManager().beginTransaction().attach(legal).commitNow();

        TextView privacyPolicy = legal.requireView().findViewById(R.id.elite_signup_privacy_policy);
        assertEquals(host.getString(R.string.accountCreation_PP), privacyPolicy.getText().toString());
        // The click is caught by Robolectric as the next started activity instead of being sent to
        // a browser.
        privacyPolicy.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppEnvironmentProviderFactory.create(host).getPrivacyPolicyUrl(), opened.getData().toString());
    }
}
