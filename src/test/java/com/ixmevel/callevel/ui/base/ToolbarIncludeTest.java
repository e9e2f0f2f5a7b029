package com.ixmevel.callevel.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.appbar.AppBarLayout;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.challenges.RKChallengeMoreDetailsActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.settings.connections.ExternalDeviceWebActivity;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Single;

/**
 * Screens whose layout includes toolbar_layout under the id "toolbar": the include's AppBarLayout
 * root then carries that id too, and the base activity's action bar is the Toolbar inside it (or,
 * where another include comes first, the Toolbar of that id in it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolbarIncludeTest {

    @Before
    public void setUp() {
        // What the application's start gives the base screens: the event logger and the UI module.
        Application app = ApplicationProvider.getApplicationContext();
        // As the application starts: the crash log (Crashlytics) needs the default FirebaseApp.
        FirebaseApp.initializeApp(app);
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeUiModule(app);
    }

    @Test
    public void challengeDetailsStartsWithTheIncludedToolbarAsItsActionBar() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RKChallengeMoreDetailsActivity.class)
                .putExtra(RKChallengeMoreDetailsActivity.CHALLENGE_DETAILS_TITLE, "Run 5K")
                .putExtra(RKChallengeMoreDetailsActivity.CHALLENGE_NAME, "five");
        AppCompatActivity activity = Robolectric.buildActivity(RKChallengeMoreDetailsActivity.class, intent).setup().get();

        assertActionBarIsTheIncludedToolbar(activity);
        assertEquals("Run 5K", ((TextView) activity.findViewById(R.id.challengeTitleTextView)).getText().toString());
    }

    @Test
    public void deviceAuthorizationPageStartsWithTheIncludedToolbarAsItsActionBar() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExternalDeviceWebActivity.class)
                .putExtra("webViewUrlIntentKey", "about:blank");
        AppCompatActivity activity = Robolectric.buildActivity(ExternalDeviceWebActivity.class, intent).setup().get();

        assertActionBarIsTheIncludedToolbar(activity);
    }

    private static void assertActionBarIsTheIncludedToolbar(AppCompatActivity activity) {
        // Under an include of id "toolbar" the view of that id is the include's AppBarLayout root.
        View found = activity.findViewById(R.id.toolbar);
        Toolbar toolbar = found instanceof AppBarLayout ? (Toolbar) ((ViewGroup) found).getChildAt(0) : (Toolbar) found;

        activity.getSupportActionBar().setTitle("Shown in the toolbar");
        assertEquals("Shown in the toolbar", toolbar.getTitle().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
