/*
 * Base activity that hosts a single list fragment under a toolbar layout and gives subclasses
 * shared behaviour: action-bar setup on every setContentView, optional transition animations
 * carried in intent extras, a restart when the locale preference changes, and analytics
 * forwarding. onCreate wires these up in order: edge-to-edge support, content view, the list
 * fragment (created once, or looked up by tag after recreation), the restored analytics delegate,
 * the preference listener and the back-press subscription. The isPaused and localeUpdated flags
 * are shared by the preference listener and onResume, so a locale change seen while paused waits
 * until the activity resumes. The analytics setters forward to analyticsTrackerDelegate.
 */
package com.ixmevel.callevel.ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.core.extensions.Activity_EdgeToEdgeKt;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.core.util.ActionBarConfigurationHelper;
import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * A generic list activity.  This is intended to be subclassed by other Activities in callevel that need to display
 * some sort of list.
 * Subclasses just need to implement the abstract methods in order to display and behave in the manner
 * that they would like.
 */
@Deprecated
public abstract class BaseListActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        StartActivityTransitionInterface, RKAnalyticsViewEvents {

    /**
     * Set in onCreate and used again by onDestroy and the preference callback, so it is null until
     * onCreate has run.
     */
    protected RKPreferenceManager preferenceManager;

    /**
     * Set true at the start of onPause and false late in onResume; onSharedPreferenceChanged reads
     * it to choose between restarting now and deferring the restart.
     */
    protected boolean isPaused = false;
    /**
     * Marks a locale change that arrived while paused; onResume restarts the activity when it is
     * set.
     */
    protected boolean localeUpdated = false;
    /**
     * Set true just before each locale-driven call to BaseCommonMethods.restartActivity, whether
     * that call comes from the listener or from onResume.
     */
    protected boolean localeUpdateInProgress = false;


    /**
     * Collects subscriptions such as the back-press one; onCreate binds it to this activity's
     * lifecycle before setupBackButton adds to it.
     */
    protected final AutoDisposable autoDisposable = new AutoDisposable();
    /**
     * Comes from getListFragment on first creation, or from the fragment manager by the
     * "listFragment" tag after recreation.
     */
    protected BaseListFragment listFragment;

    /**
     * -1 means no transition was loaded; loadExitTransition replaces both ids only when the
     * launching intent carries the transition flag, and the back and home paths apply the override
     * only when neither id is -1.
     */
    private int enterTransitionId = -1;
    private int exitTransitionId = -1;

    private final String TAG = BaseListActivity.class.getSimpleName();
    /**
     * Built in a field initializer, so it takes the activity's OnBackPressedDispatcher at
     * construction; its callbacks are registered later in setupBackButton.
     */
    private final BaseBackPressHelper baseBackPressHelper = new BaseBackPressHelper(getOnBackPressedDispatcher());

    private FragmentContainerWithToolbarBinding binding;

    /**
     * A fresh delegate per instance, replaced in onCreate by the one saved under
     * "analyticsTracker" when the activity is recreated.
     */
    protected AnalyticsTrackerDelegate analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();

    /**
     * @return the fragment that displays the list of this activity
     */
    protected abstract BaseListFragment getListFragment();

    /**
     * Subclasses are free to override this in order to "override" the way that the ActionBar's title is set.
     * Generally, subclasses should only do this if there is some initial lag in getting the title of the
     * activity and it needs to be set at a later point
     *
     * @return whether or not the activity should set the title itself
     */
    public boolean shouldSetActivityTitle() {
        return true;
    }

    protected int getLayout(){
        return R.layout.fragment_container;
    }

    private void setupBackButton() {
        // Registers the helper's callbacks on this activity, then subscribes to its custom back
        // events so each one runs customOnBackPressed; an error in the stream is logged rather
        // than rethrown.
        baseBackPressHelper.registerCallbacks(this);

        autoDisposable.add(baseBackPressHelper.getCustomBackPressEvents()
                .subscribe(x -> {
                    customOnBackPressed();
                }, throwable ->
                {
                    LogUtil.e(TAG, "Error in back button", throwable);
                })
        );
    }

    @Override
    public void applyExitTransition()  {
        // Applies the ids read by loadExitTransition, enter first and exit second.
        overridePendingTransition(this.enterTransitionId, this.exitTransitionId);
    }

    protected void customOnBackPressed() {
        // Skips the override while either id is still -1, that is, when loadExitTransition has not
        // found the transition flag.
        if (exitTransitionId != -1 && enterTransitionId != -1) {
            applyExitTransition();
        }
    }

    @Override
    public void loadExitTransition() {
        Intent intent = getIntent();
        // Without the flag extra both ids stay -1; with it, a missing id extra falls back to 0,
        // which overridePendingTransition treats as no animation.
        boolean usesActivityTransition =  intent.getBooleanExtra("callevel.intent.extra.activityTransitionUsed",
                false);
        if (usesActivityTransition) {
            enterTransitionId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionEnter", 0);
            exitTransitionId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionExit", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge support is enabled before super.onCreate, so it is in place before any
        // content is set.
        Activity_EdgeToEdgeKt.enableEdgeToEdgeSupport(this);
        super.onCreate(savedInstanceState);

        autoDisposable.bindTo(getLifecycle());

        binding = FragmentContainerWithToolbarBinding.inflate(getLayoutInflater());
        // Goes through the overridden setContentView(View), which also configures the action bar
        // and insets for the binding root.
        setContentView(binding.getRoot());

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up instead of adding a second copy.
        if (savedInstanceState == null) {
            listFragment = getListFragment();
            // Only add the fragment if it isn't already added and visible
            if(!listFragment.isAdded() || !listFragment.isVisible()) {
                // replace removes whatever is already in fragmentContainer; the tag is what the
                // restore branch searches for.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, listFragment,
                        "listFragment").commit();
            }
        } else{
            // findFragmentByTag returns null when no fragment with this tag was restored.
            listFragment = (BaseListFragment) getSupportFragmentManager().findFragmentByTag("listFragment");
        }

        // Only a non-null saved tracker replaces the one created with the instance.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }

        preferenceManager = RKPreferenceManager.getInstance(getApplicationContext());
        // Registered here and unregistered in onDestroy; each preference change calls
        // onSharedPreferenceChanged.
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // A purchase channel passed as a parcelable extra goes to the tracker; fromNullable yields
        // an absent Optional if the extra is present but null.
        if (getIntent().hasExtra("extraPurchaseChannel")) {
            setPurchaseChannel(Optional.fromNullable(
                    (PurchaseChannel) getIntent().getParcelableExtra("extraPurchaseChannel"))
            );
        }
        // Runs last, after autoDisposable is bound to the lifecycle, so the subscription it adds
        // is tied to this activity.
        setupBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected void onHomePressed(){
        // Finishes first and then overrides the pending transition, so the chosen animations apply
        // to this closing activity.
        finish();
        if (exitTransitionId != -1 && enterTransitionId != -1) {
            applyExitTransition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button goes to onHomePressed and counts as handled; every other item
        // goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onHomePressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Flagged before super.onPause so a preference change arriving from here on is deferred
        // instead of restarting a paused activity.
        isPaused = true;
        super.onPause();
        // Reports the pause with this screen's event name and loggable type, both absent unless a
        // subclass overrides them.
        this.analyticsTrackerDelegate.onPause(this, this.getViewEventName(), this.getLoggableType());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies a change deferred while paused: the locale key changes with isPaused true,
        // localeUpdated becomes true, and the next onResume restarts the activity.
        if (localeUpdated) {
            localeUpdateInProgress = true;
            BaseCommonMethods.restartActivity(this);
        }

        isPaused = false;
        // The IO service is started on every resume, not only the first.
        LongRunningIOService.startService();
        this.analyticsTrackerDelegate.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putSerializable("analyticsTracker", this.analyticsTrackerDelegate);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the locale key matters; other preference changes are ignored.
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            if (!isPaused) {
                localeUpdateInProgress = true;
                BaseCommonMethods.restartActivity(this);
            } else {
                localeUpdated = true;
            }
        }
    }

    @Override
    public void putAnalyticsAttribute(String key, int value) {
        this.analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putAnalyticsAttribute(String key, String value) {
        this.analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String value) {
        this.analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(eventProperty, value);
    }

    @Override
    public Optional<String> getViewEventName() {
        // Absent by default; subclasses that report a named view override this and
        // getLoggableType.
        return Optional.absent();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    @Override
    public void setNumericDefaultAttributes(List<String> list) {
        this.analyticsTrackerDelegate.setNumericDefaultAttributes(list);
    }

    @Override
    public void setDefaultAttributesWithMap(Map<String, String> attributes) {
        this.analyticsTrackerDelegate.setDefaultAttributesWithMap(attributes);
    }

    @Override
    public void incrementAnalyticsAttribute(String key) {
        this.analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    @Override
    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        this.analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload configures the action bar after the content is set, so toolbar setup sees
        // the new views; only the View overloads also configure insets, as they have a view to
        // pass.
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
        ActionBarConfigurationHelper.configureInsets(this, view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
        ActionBarConfigurationHelper.configureInsets(this, view);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // Animations are overridden only when the intent carries the transition flag; the enter id
        // comes from the EnteringTransitionEnter extra and the exit id from ExitingTransitionExit,
        // each defaulting to 0, meaning no animation.
        if(intent.hasExtra("callevel.intent.extra.activityTransitionUsed")){
            int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Same transition handling as startActivity, for launches that expect a result.
        if(intent.hasExtra("callevel.intent.extra.activityTransitionUsed")){
            int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            overridePendingTransition(enterId,exitId);
        }
    }
}
