/*
 * Passes deep-link URIs through RKDeepLinkManager and checks the result it returns. Results are a
 * tab redirect with extras, an intent redirect to the web view, not supported, or no navigation
 * needed. Each test starts a local server, points RKURLCreator at its port, and, where it needs
 * to, signs a user in against that server first, because a signed-out user is not navigated. One
 * test skips the manager and calls the WEBPAGE view type's handler directly, which needs no
 * sign-in.
 */
package com.ixmevel.callevel.deepLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult;
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import stubserver.StandInServer;

/** A link, through the app's handlers as the main screen reaches them, becomes the tab or screen it names. */
@RunWith(AndroidHostRunner.class)
public class RKDeepLinkManagerTest {
    private Context context;
    private RKDeepLinkManager manager;
    /**
     * Started fresh for each test and stopped after it. Its port is read back from the server, not
     * fixed, and handed to the URL creator.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        // The manager is taken from the current-instance accessor for the application context, the
        // same way the app reaches it.
        manager = RKDeepLinkManager.currentInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() throws Exception {
        AppSignIn.signIn(server, "linked.runner@example.com", "Linked Runner", "secret1");
    }

    @Test
    public void startLinkSelectsTheStartTabWithItsActivityType() throws Exception {
        signIn();
        // The query parameters activitytype and isoutdoor are passed to the start tab as the
        // extras "activity_type" and "is_outdoor", with their values unchanged.
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=start&activitytype=BIKE&isoutdoor=false");

        Map<String, String> extras = new HashMap<>();
        extras.put("activity_type", "BIKE");
        extras.put("is_outdoor", "false");
        // The comparison relies on NavItemRedirect equality, which covers both the tab name and
        // the extras map.
        assertEquals(new DeepLinkResult.NavItemRedirect("start", extras), result);
    }

    @Test
    public void settingsLinkSelectsTheMeTabAskingForSettings() throws Exception {
        signIn();
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=settings");

        DeepLinkResult.NavItemRedirect redirect = (DeepLinkResult.NavItemRedirect) result;
        assertEquals("me", redirect.getNavItemName());
        // The settings view does not open a screen of its own; it selects the "me" tab and puts an
        // extra there that asks for settings.
        assertEquals("OPEN_SETTINGS_EXTRA", redirect.getNavItemLoadExtras().get("OPEN_SETTINGS_EXTRA"));
    }

    @Test
    public void webpageLinkOpensTheWebViewOnItsUrl() throws Exception {
        signIn();
        // The url parameter is percent-decoded once before it reaches the web view's bundle.
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=webpage&url=https%3A%2F%2Fexample.com%2Fplan");

        NavIntentWrapper wrapper = (NavIntentWrapper) ((DeepLinkResult.IntentRedirect) result).getIntentWrapper();
        assertSame(WebViewActivity.class, wrapper.getActivityClass());
        assertEquals("https://example.com/plan", wrapper.getBundle().getString("webViewUrlIntentKey"));
    }

    @Test
    public void webpageLinkKeepsItsEncodedUrlWholeBesideAStrayPercent() throws Exception {
        signIn();
        // The url value decodes to a URL with its own query (a=1, off=50%), while the separate ref
        // parameter ends in a bare "%" that is not a valid escape. The decoded url must still come
        // out whole.
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=webpage&url=https%3A%2F%2Fexample.com%2Fplan%3Fa%3D1%26off%3D50%25&ref=50%");

        NavIntentWrapper wrapper = (NavIntentWrapper) ((DeepLinkResult.IntentRedirect) result).getIntentWrapper();
        assertEquals("https://example.com/plan?a=1&off=50%", wrapper.getBundle().getString("webViewUrlIntentKey"));
    }

    @Test
    public void webpageLinkToALocalFileOpensTheStartTabInstead() throws Exception {
        signIn();
        // The url decodes to a file: URI, which is not a web page, so the manager falls back to
        // the start tab with no extras.
        DeepLinkResult result = manager.handleDeepLink("callevel://app?view=webpage&url=file%3A%2F%2F%2Fsdcard%2Fplan.html");

        assertEquals(new DeepLinkResult.NavItemRedirect("start", null), result);
    }

    @Test
    public void webpageViewTypeOpensNoPageThatIsNotOnTheWeb() {
        Map<String, String> params = new HashMap<>();
        params.put("view", "webpage");
        params.put("url", "file:///sdcard/plan.html");

        // DeepLinkResult here is the type in the deepLink package, not the navigation one the
        // manager returns. The first argument is passed as true, and no user is signed in.
        com.ixmevel.callevel.deepLink.DeepLinkResult result = DeepLinkViewType.WEBPAGE.getHandler(context)
                .getResult(true, "callevel://app?view=webpage&url=file:///sdcard/plan.html", params);

        assertTrue(result instanceof com.ixmevel.callevel.deepLink.DeepLinkResult.NavItemRedirect);
    }

    @Test
    public void profileLinkWithANonNumericUserIdIsNotSupported() throws Exception {
        signIn();
        // The profile view takes a user id; "runner42" is not a number, so the link is not
        // supported.
        assertTrue(manager.handleDeepLink("callevel://app?view=profile&userid=runner42") instanceof DeepLinkResult.NotSupported);
    }

    @Test
    public void unknownViewIsNotSupported() throws Exception {
        signIn();
        assertTrue(manager.handleDeepLink("callevel://app?view=nosuchscreen") instanceof DeepLinkResult.NotSupported);
        // canHandleDeepLink agrees with handleDeepLink: an unknown view is refused by both.
        assertTrue(!manager.canHandleDeepLink("callevel://app?view=nosuchscreen"));
    }

    @Test
    public void loggedOutUserIsNotNavigatedAndTheLinkWaitsForLogin() {
        // Without a stored token the user counts as logged out (a case before this one may have signed in).
        RKPreferenceManager.getInstance(context).getSharedPreferences().edit().remove("PrefRkAuthToken").commit();
        String link = "callevel://app?view=settings";

        // With no token, the manager does no navigation.
        assertSame(DeepLinkResult.NavigationNotRequired.INSTANCE, manager.handleDeepLink(link));
        // The unhandled link is stored as the deferred deep link, so it can be handled after
        // login.
        assertEquals(link, DefaultDeepLinkSettings.currentInstance(context).getDeferredDeepLink());
    }
}
