/*
 * Drives an activity's navigation drawer: it builds the drawer list with a profile and
 * notifications header and an upsell footer, and turns a chosen item into either a fragment in the
 * main content area or a started activity. Selection goes through showNavigationItem, which
 * records the item, then either commits the change at once or stores a pending transaction that
 * onDrawerClosed carries out after the drawer has closed. Fragments are tagged with their item's
 * name(), and that tag is how existing ones are found, reused and removed. Profile and
 * notification data arrive through Rx streams subscribed on the io scheduler and delivered on the
 * main thread, and the upsell's visibility is refreshed on each resume.
 */
package com.ixmevel.callevel.navigation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory;
import com.ixmevel.callevel.challenges.mvp.RKChallengeListPresenterFragment;
import com.ixmevel.callevel.coaching.TrainingTabFragment;
import com.ixmevel.callevel.component.ScrimInsetsFrameLayout;
import com.ixmevel.callevel.events.TrainingEvents;
import com.ixmevel.callevel.friends.tab.CommunityFragment;
import com.ixmevel.callevel.goals.GoalsWrapperFragment;
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper;
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsMainViewFragment;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.me.ui.MeFragment;
import com.ixmevel.callevel.notification.NotificationActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.settings.SettingsActivity;
import com.ixmevel.callevel.StartFragment;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.ixmevel.callevel.ui.base.NavFragment;
import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;
import com.ixmevel.callevel.ui.extensions.ToolbarExtensionsKt;
import com.ixmevel.callevel.util.BundleUtils;
import com.ixmevel.callevel.virtualraces.racestab.RacesTabFragment;
import com.google.common.base.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implements DrawerListener so navigation can wait for the drawer to close, and LifecycleObserver
 * so refreshEliteStatus runs on every ON_RESUME of the owning activity.
 */
public class NavController implements DrawerLayout.DrawerListener, LifecycleObserver {
    private static final String TAG = NavController.class.getName();

    private final AppCompatActivity activity;
    private final CompositeDisposable disposables;

    private final DrawerLayout drawerLayout;
    private final ListView drawerListView;
    private final ViewGroup drawerListContainer;
    private final ActionBarDrawerToggle actionBarDrawerToggle;

    private View eliteSignupView;
    private ImageView profileImageView;
    private TextView nameTextView;

    private ImageView bubbleImage;
    private TextView notificationCount;

    private final RKPreferenceManager preferenceManager;
    private final GuidedWorkoutsNavHelper guidedWorkoutsNavHelper;
    private final NavDrawerItemFilter navDrawerItemFilter;
    private final NavDrawerIconProvider navDrawerIconProvider;
    private final NavDrawerHeaderInfoProviderType navDrawerHeaderInfoProvider;
    private final NavDrawerNotificationsProviderType navDrawerNotificationsProvider;

    /**
     * Null until the first showNavigationItem call and again after onLoggedOut; it also decides
     * the toolbar title, the logo and the toolbar navigation icon.
     */
    private NavDrawerItemProvider.NavDrawerItem navDrawerSelectedItem;
    private DrawerListAdapter adapter;
    /**
     * Fragment waiting to be added when the drawer closes, or null when nothing is pending; only
     * the deferred fragment path sets it and onDrawerClosed clears it after committing.
     */
    private PendingFragmentTx pendingFragmentTx;
    /**
     * Intent waiting to be started when the drawer closes, absent when nothing is pending; a
     * pending fragment is handled first, so an intent set alongside one waits for a later close.
     */
    private Optional<Intent> pendingActivityIntentTx = Optional.absent();


    /**
     * The caller owns the disposables and disposes them; this class only adds its two
     * subscriptions to them. The setup calls below create the header views, subscribe to
     * notification and profile data, and wire the footer.
     */
    public NavController(final AppCompatActivity activity,
                         final CompositeDisposable disposables,
                         final DrawerLayout drawerLayout,
                         final ListView drawerListView,
                         final FrameLayout drawerListContainer,
                         final ActionBarDrawerToggle actionBarDrawerToggle,
                         final RKPreferenceManager preferenceManager,
                         final GuidedWorkoutsNavHelper guidedWorkoutsNavHelper,
                         final NavDrawerItemFilter navDrawerItemFilter,
                         final NavDrawerIconProvider navDrawerIconProvider,
                         final NavDrawerHeaderInfoProviderType navDrawerHeaderInfoProvider,
                         final NavDrawerNotificationsProviderType navDrawerNotificationsProvider) {
        this.activity = activity;
        this.disposables = disposables;
        this.drawerLayout = drawerLayout;
        this.drawerListView = drawerListView;
        this.drawerListContainer = drawerListContainer;
        this.actionBarDrawerToggle = actionBarDrawerToggle;

        this.preferenceManager = preferenceManager;
        this.guidedWorkoutsNavHelper = guidedWorkoutsNavHelper;
        this.navDrawerItemFilter = navDrawerItemFilter;
        this.navDrawerIconProvider = navDrawerIconProvider;
        this.navDrawerHeaderInfoProvider = navDrawerHeaderInfoProvider;
        this.navDrawerNotificationsProvider = navDrawerNotificationsProvider;

        // Receive the onDrawerOpened and onDrawerClosed callbacks, where the drawer items are
        // refreshed and any pending fragment or activity transaction is carried out.
        drawerLayout.addDrawerListener(this);

        setupDrawerList();
        setupNotifications();
        setupHeader();
        setupFooter();
    }

    private void setupDrawerList() {
        // The header is inflated against the list without being attached, then added as a
        // non-selectable list header, which shifts item positions by one in click callbacks.
        final View drawerHeader = activity.getLayoutInflater().inflate(R.layout.nav_drawer_header, drawerListView, false);
        nameTextView = drawerHeader.findViewById(R.id.nameTextView);
        profileImageView = drawerHeader.findViewById(R.id.profileImageView);
        // Tapping the notifications bar does not start the activity here; it closes the drawer and
        // leaves the intent pending so onDrawerClosed starts it for a result.
        drawerHeader.findViewById(R.id.notifications_bar).setOnClickListener(view -> {
            drawerLayout.closeDrawer(drawerListContainer);
            pendingActivityIntentTx = Optional.of(new Intent(activity, NotificationActivity.class));
        });

        bubbleImage = drawerHeader.findViewById(R.id.bubble_image);
        notificationCount = drawerHeader.findViewById(R.id.notification_count);

        // The adapter starts with the items that pass the filter at construction time;
        // onDrawerOpened swaps in a fresh filtered list when it changes.
        adapter = new DrawerListAdapter(activity, NavDrawerItemProvider.INSTANCE.getFilteredList(navDrawerItemFilter));
        drawerListView.addHeaderView(drawerHeader, null, false);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        drawerListView.setAdapter(adapter);
        handleProfileHeaderTopMargin();
    }

    private void handleProfileHeaderTopMargin() {
        View view = drawerLayout.findViewById(R.id.scrimInsetsFrameLayout);

        // Only when the drawer holds a ScrimInsetsFrameLayout: each time insets arrive, the
        // profile container's top margin is set to the top system window inset, e.g. an inset of
        // 24px gives a 24px top margin, while the other margins are reset to 0.
        if (view instanceof ScrimInsetsFrameLayout) {
            ((ScrimInsetsFrameLayout) view).setOnInsetsCallback(insets -> {
                View profileView = drawerLayout.findViewById(R.id.navDrawerProfileContainer);
                if (profileView instanceof LinearLayout) {
                    LinearLayout profileLinearLayout = (LinearLayout) profileView;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) profileLinearLayout.getLayoutParams();
                    lp.setMargins(0, insets.getSystemWindowInsetTop(), 0, 0);
                    profileLinearLayout.setLayoutParams(lp);
                }
            });
        }
    }

    private void setupFooter() {
        eliteSignupView = activity.findViewById(R.id.go_upsell);
        // The upsell view is looked up in the activity layout and may be absent, in which case no
        // click handler is set and refreshEliteStatus leaves it untouched.
        if (eliteSignupView != null) {
            eliteSignupView.setOnClickListener(view -> {
                drawerLayout.closeDrawer(drawerListContainer);
                // The paywall intent is kept pending like other drawer navigation and is started
                // once the drawer has closed.
                pendingActivityIntentTx = Optional.of(
                        PaywallLauncherFactory.newInstance().intentForGenericAlternativePaywall(activity, PurchaseChannel.NAVIGATION_DRAWER, "default"));
            });
        }
        // Called once here for the initial visibility; registering as an observer below repeats it
        // on each ON_RESUME.
        this.refreshEliteStatus();

        activity.getLifecycle().addObserver(this);
    }

    public void onPostCreate() {
        // Sync the toggle state after onRestoreInstanceState has occurred.
        actionBarDrawerToggle.syncState();
        // Applies the toolbar look for whatever item is selected by now; with no selection yet the
        // toolbar is left as it is.
        setToolBarLogoAndLabel();
    }

    public void onConfigurationChange(final Configuration newConfig) {
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
        // This method is required for a DrawerListener object.
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {
        // This method is required for a DrawerListener object.
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        final List<NavDrawerItemProvider.NavDrawerItem> filteredNavDrawerList =
                NavDrawerItemProvider.INSTANCE.getFilteredList(navDrawerItemFilter);

        // Only the size and each item's drawable need are compared: e.g. a filtered list of 7
        // items against an adapter holding 6 triggers replacement, while equal sizes with no item
        // needing a drawable update keep the adapter's current list.
        final int filteredNavDrawerListSize = filteredNavDrawerList.size();
        final int adapterNavDrawerListSize = this.adapter.getNavDrawerItems().size();

        // Update the items if the list changed or an item's drawable needs updating
        if (filteredNavDrawerListSize != adapterNavDrawerListSize ||
                filteredNavDrawerList.stream().anyMatch(drawerItem -> drawerItem.needsDrawableUpdate(activity))) {
            this.adapter.setNavDrawerItems(filteredNavDrawerList);
        }

        // Record the opening of the navigation drawer for analytics
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).putAnalyticsAttribute("Button Pressed", "Hamburger Menu");
        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).putAnalyticsAttribute("Button Pressed", "Hamburger Menu");
        }
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        // Forwards the event so the drawer toggle's indicator reflects the closed state.
        actionBarDrawerToggle.onDrawerClosed(drawerView);

        // At most one deferred action runs per close, and the fragment transaction takes
        // precedence over a pending intent.
        if (pendingFragmentTx != null) {
            final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
            // The tag is the item's name(), the same key findFragmentByTag later uses to reuse or
            // remove this fragment; it fades in with no exit animation.
            fragmentTransaction.add(R.id.mainContent, pendingFragmentTx.getPendingFragment(), pendingFragmentTx.getPendingNavDrawerItem().name()).commit();
            pendingFragmentTx = null;
        } else if (pendingActivityIntentTx.isPresent()) {
            // Settings and notifications are started for a result with their own request codes,
            // matched by the class name of the intent's component; any other pending intent is
            // started without expecting a result.
            if (pendingActivityIntentTx.get().getComponent().getClassName().equals(SettingsActivity.class.getName())) {
                activity.startActivityForResult(pendingActivityIntentTx.get(), 11);
            } else if (pendingActivityIntentTx.get().getComponent().getClassName().equals(NotificationActivity.class.getName())) {
                activity.startActivityForResult(pendingActivityIntentTx.get(), 13);
            } else {
                activity.startActivity(pendingActivityIntentTx.get());
            }
            // Cleared after starting so the next close does not start the same intent again.
            pendingActivityIntentTx = Optional.absent();
        }
    }

    public NavDrawerItemProvider.NavDrawerItem getNavDrawerSelectedItem() {
        return navDrawerSelectedItem;
    }

    private void setNavDrawerSelectedItem(final NavDrawerItemProvider.NavDrawerItem navDrawerSelectedItem) {
        this.navDrawerSelectedItem = navDrawerSelectedItem;
        // Keeps the adapter's highlighted row in step with the controller's selection.
        this.adapter.setNavDrawerSelectedItem(navDrawerSelectedItem);
    }

    /**
     * Shows the current selected navigation drawer item.
     */
    public void showNavigationItem(final boolean immediately) {
        this.showNavigationItem(navDrawerSelectedItem, immediately);
    }

    private void showSelectedNavItemFragment(final NavDrawerItemProvider.NavDrawerItem previousNavItem,
                                             final boolean immediately,
                                             final Optional<Bundle> extras) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Reuses the fragment still held by the fragment manager under this item's name, otherwise
        // builds a new one through getFragmentByNavItem.
        Fragment fragment = fragmentManager.findFragmentByTag(navDrawerSelectedItem.name());
        final boolean isNewFragment = fragment == null;
        if (isNewFragment) {
            fragment = getFragmentByNavItem(navDrawerSelectedItem);
        }

        if (extras.isPresent()) {
            // Extras are merged into the fragment's current arguments, with null arguments passed
            // as absent.
            final Bundle updatedArguments = BundleUtils.addAll(Optional.fromNullable(fragment.getArguments()), extras.get());
            if (isNewFragment) {
                // A new fragment receives the arguments directly; an existing one is updated through NavFragment.
                fragment.setArguments(updatedArguments);
            } else if (fragment instanceof NavFragment) {
                ((NavFragment) fragment).updateArguments(updatedArguments);
            }
        }

        if (immediately) {
            // The immediate path swaps the content at once through replace, which also drops the
            // previous item's fragment, and tolerates committing after the state is saved.
            fragmentManager.beginTransaction().replace(R.id.mainContent, fragment, navDrawerSelectedItem.name()).commitAllowingStateLoss();
        } else {
            // Remove the fragment of the previous nav item before the pending fragment is added.
            if (previousNavItem != null) {
                final Fragment previousNavItemFragment = fragmentManager.findFragmentByTag(previousNavItem.name());
                if (previousNavItemFragment != null) {
                    fragmentManager.beginTransaction().remove(previousNavItemFragment).commit();
                }
            }
            // The previous item's fragment is already removed while the new one waits here, to be
            // added only in onDrawerClosed.
            pendingFragmentTx = new PendingFragmentTx(fragment, navDrawerSelectedItem);
        }

        // Updates the toolbar for the new selection even when the fragment is not attached yet.
        setToolBarLogoAndLabel();
    }

    private void setToolBarLogoAndLabel() {
        final ActionBar actionBar = activity.getSupportActionBar();
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Does nothing unless both the support action bar and a toolbar view exist.
        if (actionBar != null && toolbar != null) {

            if (navDrawerSelectedItem != null) {
                // The start item shows the logo image instead of a title on the secondary
                // background; any other item shows its title text with the logo gone and the
                // toolbar's primary color.
                if (navDrawerSelectedItem == NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM) {
                    actionBar.setDisplayShowTitleEnabled(false);
                    ImageView imageView = activity.findViewById(R.id.toolbar_imageview);
                    imageView.setImageResource(R.drawable.ic_rk_logo_colored);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setContentDescription(activity.getString(R.string.callevel_logo_description));
                    toolbar.setBackgroundColor(
                            activity.getColor(R.color.secondaryBackgroundColor));
                } else {
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setTitle(navDrawerSelectedItem.getTitleText(activity));
                    activity.findViewById(R.id.toolbar_imageview).setVisibility(View.GONE);
                    toolbar.setBackgroundColor(ToolbarExtensionsKt.getPrimaryColor(toolbar));

                }

                // Refreshing notifications feeds updateNotificationCount, which redraws the
                // toolbar navigation icon for the newly selected item.
                navDrawerNotificationsProvider.refresh();
            }
        }

    }

    private void showSelectedNavItemActivity(final boolean immediately, final Optional<Bundle> extras) {
        final Optional<Intent> navActivityIntent = getActivityIntentByNavItem(navDrawerSelectedItem);
        if (!navActivityIntent.isPresent()) {
            // Reached when the selected item has no activity intent; getActivityIntentByNavItem
            // yields one for the settings item alone, so this path needs isActivityNavItem to be
            // true first.
            throw new RuntimeException("Tried to show the selected nav item as an activity, but the" +
                    "currently selected nav drawer item has no corresponding activity. Tried to show " + navDrawerSelectedItem.getTitleText(activity));
        }

        if (extras.isPresent()) {
            navActivityIntent.get().putExtras(extras.get());
        }

        if (immediately) {
            activity.startActivity(navActivityIntent.get());
        } else {
            // Deferred: onDrawerClosed starts it, and since it is the settings intent, starts it
            // for a result.
            pendingActivityIntentTx = navActivityIntent;
        }
    }

    public void showNavigationItem(final NavDrawerItemProvider.NavDrawerItem navDrawerItem, final boolean immediately) {
        this.showNavigationItem(navDrawerItem, immediately, Optional.absent());
    }

    /**
     * If guided workouts is prioritized, return guided workouts,
     * else return start nav drawer item.
     *
     * @return NavDrawerItem
     */
    public NavDrawerItemProvider.NavDrawerItem getDefaultNavDrawerItem() {
        if (guidedWorkoutsNavHelper.getShouldPrioritizeGuidedWorkouts()) {
            return NavDrawerItemProvider.NavDrawerItem.GUIDED_WORKOUTS_NAV_ITEM;
        }

        return NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM;
    }

    public void showNavigationItem(final NavDrawerItemProvider.NavDrawerItem navDrawerItem,
                                   final boolean immediately,
                                   final Optional<Bundle> extras) {

        final NavDrawerItemProvider.NavDrawerItem previousDrawerItem = navDrawerSelectedItem;
        // A null item falls back to getDefaultNavDrawerItem.
        final NavDrawerItemProvider.NavDrawerItem currentDrawerItem =
                (navDrawerItem != null) ? navDrawerItem : getDefaultNavDrawerItem();

        // Choosing the item already selected rebuilds nothing and only passes changed extras on.
        // Example: with START selected, choosing ME non-immediately records ME, removes START's
        // fragment and queues ME's fragment for onDrawerClosed.
        if (navDrawerSelectedItem != currentDrawerItem) {
            setNavDrawerSelectedItem(currentDrawerItem);

            // Settings is normally started as an activity; extras carrying extraNavigationParams
            // send it down the fragment path instead.
            if (isActivityNavItem(navDrawerSelectedItem) && !isNavigatingFromActivity(extras)) {
                showSelectedNavItemActivity(immediately, extras);
            } else {
                showSelectedNavItemFragment(previousDrawerItem, immediately, extras);
            }
        } else  {
            if (containsNewExtrasForCurrentFragment(extras)) {
                final Fragment fragment = findFragmentByCurrentNavItem();
                if (fragment instanceof NavFragment) {
                    final Bundle updatedArguments = BundleUtils.addAll(Optional.fromNullable(fragment.getArguments()), extras.get());
                    ((NavFragment) fragment).updateArguments(updatedArguments);
                }
            }
        }

        // Always redraws the list and closes the drawer; the close is what lets a deferred
        // transaction run in onDrawerClosed.
        this.adapter.notifyDataSetChanged();
        drawerLayout.closeDrawer(drawerListContainer);
    }

    /**
     * Check for the navigation params bundle key, if it exists, then the user is navigating from an activity,
     * so the nav item is shown as a fragment rather than started as an activity.
     */
    private boolean isNavigatingFromActivity(final Optional<Bundle> extras) {
        if (!extras.isPresent()) {
            return false;
        }
        // Only a non-null String under the key counts; a missing key or a value of another type
        // gives null from getString and so false.
        return (extras.get().getString("extraNavigationParams") != null);
    }

    /**
     * Determines if the bundle extras contains any arguments that the corresponding current fragment does not have.
     */
    private boolean containsNewExtrasForCurrentFragment(final Optional<Bundle> extras) {
        if (extras.isPresent()) {
            final Fragment currentNavItemFragment = findFragmentByCurrentNavItem();
            // With no fragment for the current item there is nothing to update, so the answer is
            // false.
            if (currentNavItemFragment == null) {
                return false;
            }

            // Any difference BundleUtils.equals reports between the extras and the fragment's
            // arguments, which may be null, counts as new extras.
            return !BundleUtils.equals(extras.get(), currentNavItemFragment.getArguments());
        }
        return false;
    }

    /**
     * Looks for the fragment corresponding to the current navigation drawer selected item.
     */
    private Fragment findFragmentByCurrentNavItem() {
        // Needs a selected item: with navDrawerSelectedItem null, as right after onLoggedOut,
        // name() throws a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(navDrawerSelectedItem.name());
    }

    /**
     * Returns the new instance of the fragment that corresponds to a nav drawer item.
     *
     * @param navDrawerItem The nav drawer item.
     * @return The new fragment instance.
     */
    private Fragment getFragmentByNavItem(final NavDrawerItemProvider.NavDrawerItem navDrawerItem) {
        // Items without a case here, including the settings item, fall through to a new
        // StartFragment.
        switch (navDrawerItem) {
            case ME_NAV_ITEM:
                return MeFragment.newInstance();
            case GUIDED_WORKOUTS_NAV_ITEM:
                return GuidedWorkoutsMainViewFragment.newInstance();
            case COMMUNITY_NAV_ITEM:
                return CommunityFragment.Companion.newInstance();
            case TRAINING_NAV_ITEM:
                return TrainingTabFragment.newInstance(TrainingEvents.AttributeValues.TRAINING_TAB_SOURCE, CalleVelActivity.class);
            case CHALLENGE_NAV_ITEM:
                return RKChallengeListPresenterFragment.Companion.newInstance();
            case GOALS_NAV_ITEM:
                return new GoalsWrapperFragment();
            case RACES_NAV_ITEM:
                return new RacesTabFragment();
            case START_NAV_ITEM:
            default: //Default to the start tab
                return StartFragment.newInstance();
        }
    }

    private boolean isActivityNavItem(final NavDrawerItemProvider.NavDrawerItem navDrawerItem) {
        // Settings is the only item treated as an activity; every other item becomes a fragment.
        return navDrawerItem == NavDrawerItemProvider.NavDrawerItem.SETTINGS_NAV_ITEM;
    }

    /**
     * Returns the corresponding activity intent that matches a navigation drawer item.
     *
     * @param navDrawerItem The nav drawer item.
     * @return The corresponding activity intent.
     */
    private Optional<Intent> getActivityIntentByNavItem(final NavDrawerItemProvider.NavDrawerItem navDrawerItem) {
        if (navDrawerItem == NavDrawerItemProvider.NavDrawerItem.SETTINGS_NAV_ITEM) {
            return Optional.of(new Intent(activity, SettingsActivity.class));
        }
        return Optional.absent();
    }

    public void onLoggedOut() {
        // Clearing the selection makes the next showNavigationItem call treat any item as a
        // change, and a null item then resolves to the default item.
        navDrawerSelectedItem = null;
    }

    private void setupHeader() {
        // The subscription goes into the caller's disposables; errors are only logged, so the
        // header keeps its previous name and image.
        disposables.add(navDrawerHeaderInfoProvider.getInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProfile, e -> {
                    LogUtil.e(TAG, "Error refreshing profile", e);
                }));
        // Subscribing first means the subscriber is already in place when this refresh runs.
        navDrawerHeaderInfoProvider.refresh();
    }

    private void updateProfile(final NavDrawerHeaderInfo info) {
        LogUtil.d(TAG, "updateProfileHeader");
        if (nameTextView != null) {
            nameTextView.setText(info.getName());
        }

        if (profileImageView != null) {
            // Loads the avatar URL as a rounded image, passing ic_me_white as the drawable to use
            // alongside it.
            ComponentExtensionsKt.loadRoundedImage(profileImageView, info.getAvatarUrl(), R.drawable.ic_me_white);
        }
    }

    /**
     * Runs once from setupFooter and then on every ON_RESUME, so a change in elite status is
     * reflected when the activity resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void refreshEliteStatus(){
        LogUtil.d(TAG, "refreshEliteStatus");

        if(eliteSignupView != null){
            // Users with elite see no upsell; everyone else sees it.
            if(!!preferenceManager.hasElite()){
                eliteSignupView.setVisibility(View.GONE);
            } else{
                eliteSignupView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupNotifications() {
        disposables.add(navDrawerNotificationsProvider.getInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateNotificationCount, e -> {
                    LogUtil.e(TAG, "Error updating notifications count", e);
                }));
        navDrawerNotificationsProvider.refresh();
    }

    private void updateNotificationCount(final int count) {
        LogUtil.d(TAG, "updateNotificationCount: " + count);
        // A count of 0 or less selects the icons without notifications, while the bubble text
        // still shows the raw number, e.g. "0".
        boolean notificationsAvailable = count > 0;
        updateToolbarNotificationIcon(notificationsAvailable);
        updateMenuDrawerNotificationIcon(count);
    }

    private void updateToolbarNotificationIcon(final boolean notificationsAvailable) {
        if (activity != null) {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // The icon depends on both the notification flag and the selected item, so a
                // selection change redraws it through the notifications refresh in
                // setToolBarLogoAndLabel.
                toolbar.setNavigationIcon(
                        navDrawerIconProvider.iconForNavDrawer(
                                notificationsAvailable,
                                navDrawerSelectedItem)
                );
            }
        }
    }

    private void updateMenuDrawerNotificationIcon(final int count) {
        if (bubbleImage != null) {
            bubbleImage.setImageResource(navDrawerIconProvider.iconForNotificationsBubble(count > 0));
        }
        if (notificationCount != null) {
            notificationCount.setText(String.valueOf(count));
        }
    }

    /**
     * Pairs a fragment with the item whose name() becomes its tag when onDrawerClosed adds it.
     */
    private static class PendingFragmentTx {
        private final Fragment pendingFragment;
        private final NavDrawerItemProvider.NavDrawerItem pendingNavDrawerItem;

        PendingFragmentTx (final Fragment pendingFragment, final NavDrawerItemProvider.NavDrawerItem navDrawerItem) {
            this.pendingFragment = pendingFragment;
            this.pendingNavDrawerItem = navDrawerItem;
        }

        Fragment getPendingFragment() {
            return pendingFragment;
        }

        NavDrawerItemProvider.NavDrawerItem getPendingNavDrawerItem() {
            return pendingNavDrawerItem;
        }
    }

    /**
     * Handles taps on drawer rows; the header was added as non-selectable, so taps reach this
     * listener for item rows.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
            //noinspection unchecked
            final NavDrawerItemProvider.NavDrawerItem clickedEntry =
                    (NavDrawerItemProvider.NavDrawerItem) parent.getAdapter().getItem(position);

            // After addHeaderView, ListView wraps the adapter so getItem(position) accounts for
            // the header, e.g. position 1 is the first drawer item. A null entry skips its own
            // click handling and then showNavigationItem resolves null to the default item.
            if (clickedEntry != null) {
              clickedEntry.handleClick(view.getContext());
            }

            // Settings becomes a pending intent without changing the selection or the highlighted
            // row; other items go through showNavigationItem, which defers the fragment until the
            // drawer closes.
            if (isActivityNavItem(clickedEntry)) {
                drawerLayout.closeDrawer(drawerListContainer);
                pendingActivityIntentTx = getActivityIntentByNavItem(clickedEntry);
            } else {
                showNavigationItem(clickedEntry, false);
            }

        }
    }
}
