package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StandInServer;

/**
 * The sign-up's profile step: the gender question lists the choices, and the one picked goes with the
 * new account's settings to the server.
 */
@RunWith(AndroidHostRunner.class)
public class OnboardingProfileGenderTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGenderPickedIsSentWithTheNewAccount() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Intent fromCountryStep = new Intent(RuntimeEnvironment.getApplication(), OnboardingProfileInfoActivity.class)
                .putExtra("name", "Gwen Runner").putExtra("Email", "gwen@example.com").putExtra("Password", "secret1")
                .putExtra("Sign Up Source", SignupMethod.EMAIL).putExtra("needs_gdpr_compliance", false);
        OnboardingProfileInfoActivity profile = Robolectric.buildActivity(OnboardingProfileInfoActivity.class, fromCountryStep).setup().get();

        profile.findViewById(R.id.gender_two_line_cell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getCount());
        assertEquals("Female", choices.getItemAtPosition(1));
        shadowOf(choices).performItemClick(1);
        profile.onDateSet(1990, 3, 12);
        profile.findViewById(R.id.next_button).performClick();

        for (int i = 0; i < 600 && shadowOf(profile).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(server.userSettings("gwen@example.com"));
        assertEquals("F", server.userSettings("gwen@example.com").get("gender"));
    }
}
