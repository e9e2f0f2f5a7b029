/*
 * Checks how the deep link handler carries out each kind of result on a fake nav menu and through
 * Robolectric's record of started activities. The fake menu looks items up by name and records
 * every selection with its extras. setUp gives LogUtil a crash logger that keeps nothing and
 * creates a plain activity. Four tests pass one result kind each to handleDeepLinkResult. A fifth
 * checks that a handler provider chooses by view type.
 */
package com.ixmevel.callevel.navigation.deepLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.navigation.NavItem;
import com.ixmevel.callevel.navigation.NavItemHost;
import com.ixmevel.callevel.navigation.NavMenuItemSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/** Deep links: the result a handler gives is carried out on the nav menu and by starting activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkNavigationHandlerTest {

    /** A screen that a deep link opens. */
    public static class TargetActivity extends Activity {
    }

    /**
     * Only the name matters to these tests; every other getter returns zero, false, null or a
     * blank host.
     */
    private static final class Item implements NavItem {
        private final String name;

        Item(String name) {
            this.name = name;
        }

        @NonNull @Override public NavItemHost getHost() { return NavItemHost.BlankHost.INSTANCE; }
        @NonNull @Override public String getInternalName() { return name; }
        @Override public int getResourceId() { return 0; }
        @Override public int getTitleTextResource() { return 0; }
        @Override public int getSubTitleTextResource() { return 0; }
        @Override public int getIconDrawable() { return 0; }
        @Override public int getIconDrawableSelected() { return 0; }
        @Override public boolean getNeedsDrawableUpdate() { return false; }
        @NonNull @Override public Observable<Boolean> getShouldShowBadge() { return Observable.just(false); }
        @Nullable @Override public com.ixmevel.callevel.navigation.NavItemToolbarAppearanceAttributes getToolbarAttributes() { return null; }
        @Override public void initialize(@NonNull Context context) { }
        @Override public void onItemClicked() { }
    }

    /** The menu of the main screen as far as deep links see it: a list of items, one selected. */
    private static final class Menu implements NavMenuItemSelector {
        /**
         * Index 0 is start and index 1 is me; the tests check those positions with assertSame.
         */
        final List<NavItem> items = Arrays.asList(new Item("start"), new Item("me"));
        /**
         * One entry per selection, so a test can prove that no selection happened at all.
         */
        final List<String> events = new ArrayList<>();
        NavItem selected;
        Bundle selectedExtras;

        @Nullable @Override
        public NavItem getNavItemByInternalName(@NonNull String internalName) {
            for (NavItem item : items) {
                if (item.getInternalName().equals(internalName)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public void selectNavItemInList(@Nullable NavItem navItem, @Nullable Bundle extras) {
            // Records the selection, then keeps the item and extras for the assertions,
            // overwriting earlier ones.
            events.add("select " + (navItem == null ? null : navItem.getInternalName()));
            selected = navItem;
            selectedExtras = extras;
        }
    }

    private Activity activity;
    private Menu menu;

    @Before
    public void setUp() {
        // The handler logs; the app's start hands LogUtil its crash logger, here one that keeps nothing.
        LogUtil.initializeWithThirdPartyLogger(new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { }
        });
        // Created only, not started; it serves as the context that starts the target screens.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        menu = new Menu();
    }

    @Test
    public void navItemRedirectSelectsTheNamedTabWithTheLinkExtras() {
        DeepLinkNavigationHandler.INSTANCE.handleDeepLinkResult(activity,
                new DeepLinkResult.NavItemRedirect("me", Collections.singletonMap("OPEN_STREAKS_EXTRA", "true")), menu);

        assertSame(menu.items.get(1), menu.selected);
        assertEquals("true", menu.selectedExtras.getString("OPEN_STREAKS_EXTRA"));
        // Null means no activity was started: a tab redirect only selects.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void intentRedirectStartsTheScreenItNames() {
        Bundle extras = new Bundle();
        // Checks that an extra set here, 42, arrives on the started intent.
        extras.putLong("userId", 42L);
        DeepLinkNavigationHandler.INSTANCE.handleDeepLinkResult(activity,
                new DeepLinkResult.IntentRedirect(new NavIntentWrapper(TargetActivity.class, extras)), menu);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("userId", 0));
        // Starting a screen selects no tab.
        assertNull(menu.selected);
    }

    @Test
    public void navItemAndIntentRedirectSelectsTheTabThenOpensTheScreenOverIt() {
        DeepLinkNavigationHandler.INSTANCE.handleDeepLinkResult(activity,
                new DeepLinkResult.NavItemAndIntentRedirect("start", new NavIntentWrapper(TargetActivity.class), null), menu);

        assertSame(menu.items.get(0), menu.selected);
        // Even with null extras, the selection gets an empty Bundle; a null one would make size()
        // throw.
        assertEquals(0, menu.selectedExtras.size());
        assertEquals(TargetActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsupportedLinkChangesNothing() {
        DeepLinkNavigationHandler.INSTANCE.handleDeepLinkResult(activity,
                new DeepLinkResult.NotSupported("View not supported"), menu);

        // An empty list means selectNavItemInList was never called, not even with null.
        assertEquals(Collections.emptyList(), menu.events);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void providerPicksTheFirstCreatorListingTheViewTypeAndNoneForAnUnknownOne() {
        // The handlers are told apart by identity, so each lambda returns a fixed result.
        DeepLinkHandler meHandler = (loggedIn, link, params) -> new DeepLinkResult.NavItemRedirect("me", null);
        DeepLinkHandler laterHandler = (loggedIn, link, params) -> new DeepLinkResult.NotSupported("later");
        DeepLinkHandlerProvider provider = new DeepLinkHandlerProvider() {
            @NonNull @Override
            public List<DeepLinkHandlerCreator> allHandlerCreators() {
                // Both creators list "me"; the first one in the list must win.
                return Arrays.asList(creator(meHandler, "profile", "me"), creator(laterHandler, "me"));
            }

            @NonNull @Override
            public DeepLinkHandlerCreator authenticatedWebViewCreators() {
                return creator(laterHandler, "web");
            }
        };

        // assertSame proves the handler instance came from the first creator.
        assertSame(meHandler, provider.getHandler("me"));
        // A view type no creator lists gives null.
        assertNull(provider.getHandler("nosuchview"));
    }

    /**
     * Builds a creator that lists the given view types and always hands back the same handler.
     */
    private static DeepLinkHandlerCreator creator(DeepLinkHandler handler, String... viewTypes) {
        return new DeepLinkHandlerCreator() {
            @NonNull @Override public List<String> getViewTypes() { return Arrays.asList(viewTypes); }
            @NonNull @Override public DeepLinkHandler createHandler() { return handler; }
        };
    }
}
