package com.ixmevel.callevel.deepLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult;
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A link, through the app's handlers, becomes the tab or screen it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKDeepLinkManagerTest {
    private Context context;
    private RKDeepLinkManager manager;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        RKPreferenceManager.getInstance(context).setRKAccessToken("token-1");
        manager = new RKDeepLinkManager(new RKDeepLinkHandlerProvider(context), DeepLinkQueryProcessor.Companion.getInstance(),
                DefaultDeepLinkSettings.currentInstance(context), new UriUtilsImpl());
    }

    @Test
    public void startLinkSelectsTheStartTabWithItsActivityType() {
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=start&activitytype=BIKE&isoutdoor=false");

        Map<String, String> extras = new HashMap<>();
        extras.put("activity_type", "BIKE");
        extras.put("is_outdoor", "false");
        assertEquals(new DeepLinkResult.NavItemRedirect("start", extras), result);
    }

    @Test
    public void settingsLinkSelectsTheMeTabAskingForSettings() {
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=settings");

        DeepLinkResult.NavItemRedirect redirect = (DeepLinkResult.NavItemRedirect) result;
        assertEquals("me", redirect.getNavItemName());
        assertEquals("OPEN_SETTINGS_EXTRA", redirect.getNavItemLoadExtras().get("OPEN_SETTINGS_EXTRA"));
    }

    @Test
    public void webpageLinkOpensTheWebViewOnItsUrl() {
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=webpage&url=https%3A%2F%2Fexample.com%2Fplan");

        NavIntentWrapper wrapper = (NavIntentWrapper) ((DeepLinkResult.IntentRedirect) result).getIntentWrapper();
        assertSame(WebViewActivity.class, wrapper.getActivityClass());
        assertEquals("https://example.com/plan", wrapper.getBundle().getString("webViewUrlIntentKey"));
    }

    @Test
    public void unknownViewIsNotSupported() {
        assertTrue(manager.handleDeepLink("callevel://app?view=nosuchscreen") instanceof DeepLinkResult.NotSupported);
        assertTrue(!manager.canHandleDeepLink("callevel://app?view=nosuchscreen"));
    }

    @Test
    public void loggedOutUserIsNotNavigatedAndTheLinkWaitsForLogin() {
        // Without a stored token the user counts as logged out.
        RKPreferenceManager.getInstance(context).getSharedPreferences().edit().remove("PrefRkAuthToken").commit();
        String link = "callevel://app?view=settings";

        assertSame(DeepLinkResult.NavigationNotRequired.INSTANCE, manager.handleDeepLink(link));
        assertEquals(link, DefaultDeepLinkSettings.currentInstance(context).getDeferredDeepLink());
    }
}
