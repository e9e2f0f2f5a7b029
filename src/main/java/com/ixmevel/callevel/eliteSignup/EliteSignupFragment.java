/*
 * Fragment for the paid-tier signup screen. In onCreate it reads its arguments to pick the
 * purchase channel, redirect target, race distance, products and display variant, and builds a
 * presenter with a matching navigator. onCreateView inflates the binding and adds the content and
 * buttons child fragments chosen by the display variant. It also shows a progress bar that stays
 * until the presenter supplies price text or an error. The presenter is bound in onStart, unbound
 * in onStop and destroyed in onDestroy. It drives the screen through the EliteSignupView
 * callbacks, and the goTo methods start the next screen, most of them also finishing the current
 * activity.
 */
package com.ixmevel.callevel.eliteSignup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.appevents.AppEventsLogger;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.billing.BillingManager;
import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RaceDistanceAnswer;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingActivity;
import com.ixmevel.callevel.ui.modals.ErrorDialogFragment;
import com.ixmevel.callevel.goConfirmation.GoConfirmationActivity;
import com.ixmevel.callevel.live.BroadcastLiveOnboardingActivity;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.navigation.NavDrawerItemProvider;
import com.ixmevel.callevel.onboarding.OnboardingViewModel;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.EliteSignupBinding;
import com.ixmevel.callevel.runrank.ActivityComparisonActivity;
import com.ixmevel.callevel.services.AttributionTrackingService;
import com.google.common.base.Optional;

import java.util.ArrayList;

public class EliteSignupFragment extends BaseFragment implements EliteSignupView, EliteSignupButtonsDelegate, EliteSignupNavigator.Holder {

    /**
     * Created in onCreate; every later lifecycle callback and the menu and button handlers rely on
     * it being non-null.
     */
    private EliteSignupPresenter presenter;
    /**
     * Set in onCreateView; the price-text and free-trial callbacks dereference it, so they must
     * only arrive after the view has been created.
     */
    private EliteSignupButtonsView buttonsView;
    /**
     * Valid only between onCreateView and onDestroyView, where it is cleared.
     */
    private EliteSignupBinding binding;
    private PurchaseChannel purchaseChannel;
    /**
     * True only when the display variant is DEFAULT; onResume reports it as the presented view
     * type.
     */
    private boolean isAllFeaturesView = false;

    /**
     * Starts disabled. It is enabled in onCreateView and disabled in onDestroyView and goBack.
     * While enabled, system back presses go to the presenter instead of the default handling.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            presenter.onBackPressed();
        }
    };

    private EliteSignupNavigator getNavigator(OnboardingViewModel onboardingViewModel, PostEliteSignupPage redirectTo, @NonNull PurchaseChannel purchaseChannel,
                                              RaceDistanceAnswer raceDistanceAnswer, Boolean isDiscountOfferVisible) {
        // The new-user onboarding channel navigates through the activity-scoped onboarding view
        // model; every other channel navigates by starting activities.
        if (purchaseChannel == PurchaseChannel.NEW_USER_ONBOARDING) {
            return new EliteSignupOnboardingNavigator(onboardingViewModel, this);
        }
        // showAbandonDiscountOffer increments a stored counter when it returns true, so it is
        // evaluated once per navigator, which means once per onCreate.
        return new EliteSignupActivityNavigator(this, redirectTo, raceDistanceAnswer, showAbandonDiscountOffer(isDiscountOfferVisible));
    }

    private EliteSignupPresenter getPresenter(@NonNull Context context, @NonNull PurchaseChannel purchaseChannel, @NonNull PostEliteSignupPage redirectTo,
                                              OnboardingViewModel onboardingViewModel, RaceDistanceAnswer raceDistance, boolean isDiscountOfferVisible,
                                              ProductType yearlyProduct, ProductType monthlyProduct, EliteSignupDisplayView view) {
        // The navigator is built before the presenter because the presenter receives it as a
        // constructor argument.
        EliteSignupNavigator navigator = getNavigator(onboardingViewModel, redirectTo, purchaseChannel, raceDistance, isDiscountOfferVisible);
        AttributionTrackingService attributionService = MarketingModule.INSTANCE.getAttributionTrackingService();
        // Both billing managers are created from the application context, so they do not hold a
        // reference to the activity.
        BillingManager billingMgr = BillingManager.Factory.Companion.create(context.getApplicationContext());
        BillingManager secondaryBillingMgr = BillingManager.Factory.Companion.create(context.getApplicationContext());
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        return new EliteSignupPresenter(this, navigator, billingMgr, secondaryBillingMgr, eventLogger, preferenceManager,
                purchaseChannel, redirectTo, attributionService, WebServiceFactory.INSTANCE.getRKWebService(context.getApplicationContext()),
                MarketingModule.INSTANCE.getThirdPartyMarketingManager(), yearlyProduct, monthlyProduct, view.backEndName());
    }

    private void hideContentLoadingProgressBar() {
        binding.eliteUpsellProgressBar.hide();
    }

    private void setInitialUi(EliteSignupDisplayView display) {
        AppCompatActivity activity = (AppCompatActivity) getLifecycleActivity();

        if (activity != null) {
            activity.setSupportActionBar(binding.toolbar.toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // When the presenter shows a Skip menu item, the up arrow is hidden, leaving Skip
                // as the toolbar exit.
                actionBar.setDisplayHomeAsUpEnabled(!presenter.showSkipButton());
            }
            activity.setTitle(R.string.rkGoSignup_title);
        }

        // Uses the resource chosen per display variant in EliteSignupDisplayView.
        binding.eliteUpsellImageBackground.setImageResource(display.getBackgroundResId());
    }

    private boolean showAbandonDiscountOffer(boolean isDiscountOfferVisible) {
        // Suppose no discount offer is already on screen, the stored view count is 0 and promos
        // are not suppressed: the result is true and the count becomes 1. On the next call the
        // count is 1, so the result is false. The abandon offer therefore shows at most once while
        // the counter stays stored.
        boolean shouldShowAbandonDiscountOffer = !isDiscountOfferVisible &&
                preferenceManager.getGoUpgradeAbandonmentDiscountViewCount() < 1 && !preferenceManager.shouldSuppressPromos();
        if (shouldShowAbandonDiscountOffer) {
            preferenceManager.increaseGoUpgradeAbandonmentDiscountViewCount();
        }

        return shouldShowAbandonDiscountOffer;
    }

    private void showContentLoadingProgressBar() {
        binding.eliteUpsellProgressBar.show();
    }

    @Override
    public void endActivity() {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void facebookLogPurchase(double price) {
        AppEventsLogger.newLogger(getContext()).logEvent("purchase.go", price);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PURCHASE);
    }

    @Override
    public Activity getParentActivity() {
        return getLifecycleActivity();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.go.upsell");
    }

    @Override
    public void goBack() {
        // Disabling first matters: otherwise activity.onBackPressed would dispatch back into this
        // callback and call presenter.onBackPressed again instead of leaving.
        backPressedCallback.setEnabled(false);
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void goTo30OffDiscount() {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            // Relaunches this screen as the 30-off variant under the abandon-cart channel with no
            // monthly product, then finishes the current one so back does not return to the
            // full-price screen.
            Intent intent = EliteSignupActivity.create(activity,
                    PurchaseChannel.ABANDON_CART_30_OFF,
                    EliteSignupDisplayView.DISCOUNTED_OFFER_30_OFF,
                    ProductType.ELITE_YEARLY_30_OFF,
                    null);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void goToAdaptiveWorkouts(RaceDistanceAnswer raceDistanceAnswer) {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            // Gender may be absent and is wrapped as an Optional; the race distance is converted
            // by its value into the adaptive-training answer type, and null stays null.
            OnboardingUserResponse response = new OnboardingUserResponse(Optional.fromNullable(preferenceManager.getGender()),
                    raceDistanceAnswer == null ? null : com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer.fromValue(raceDistanceAnswer.getValue()));
            AdaptiveOnboardingNavigator adaptiveNavigator = new AdaptiveOnboardingNavigator(response);
            Intent intent = adaptiveNavigator.getInitialOnboardingIntent(activity);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void goToLiveTrackPrefs() {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, BroadcastLiveOnboardingActivity.class);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void goToMyFirst5k() {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, CalleVelActivity.class);
            // The extra tells the main activity to select the guided workouts navigation item;
            // CLEAR_TOP removes activities above an existing main activity instance.
            intent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItemProvider.NavDrawerItem.GUIDED_WORKOUTS_NAV_ITEM.name());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void goToRunRank() {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            Intent activityComparisonIntent = new Intent(activity, ActivityComparisonActivity.class);
            Bundle arguments = getArguments();
            Trip currentTrip = null;
            ArrayList<Trip> similarTrips = null;

            // Both trips are required. The comparison screen starts only when both parcels are
            // present, but the activity is finished in either case.
            if (arguments != null && arguments.containsKey("currentTrip") && arguments.containsKey("similarTrips")) {
                currentTrip = arguments.getParcelable("currentTrip");
                similarTrips = arguments.getParcelableArrayList("similarTrips");
            }

            if (currentTrip != null && similarTrips != null) {
                activityComparisonIntent.putExtra("currentTrip", currentTrip);
                activityComparisonIntent.putParcelableArrayListExtra("similarTrips", similarTrips);
                startActivity(activityComparisonIntent);
            }

            activity.finish();
        }
    }

    @Override
    public void goToRxWorkouts() {
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, RXWorkoutsOnboardingActivity.class);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void goToStartScreen() {
        // Unlike the other goTo methods, this does not finish the current activity.
        Intent intent = new Intent(getContext(), CalleVelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Defaults used for any argument that is missing.
        purchaseChannel = PurchaseChannel.UNTRACKED;
        PostEliteSignupPage redirectTo = PostEliteSignupPage.NO_REDIRECT;
        RaceDistanceAnswer raceDistanceAnswer = null;
        ProductType yearlyProduct = null;
        ProductType monthlyProduct = null;
        EliteSignupDisplayView display = EliteSignupDisplayView.DEFAULT;
        boolean isDiscountOfferVisible = false;

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("extraPurchaseChannel")) {
                purchaseChannel = arguments.getParcelable("extraPurchaseChannel");
            }

            if (arguments.containsKey("redirectAfterPurchase")) {
                redirectTo = (PostEliteSignupPage) arguments.getSerializable("redirectAfterPurchase");
            }

            if (arguments.containsKey("raceDistance")) {
                // The stored value is an ordinal into RaceDistanceAnswer.values(); -1 or a missing
                // value means no answer. For example, 2 selects the third constant.
                int raceDistance = arguments.getInt("raceDistance", -1);
                if (raceDistance > -1) {
                    raceDistanceAnswer = RaceDistanceAnswer.values()[raceDistance];
                }
            }

            if (arguments.containsKey("yearlyProductType")) {
                ProductType pt = ProductType.Companion.fromId(arguments.getString("yearlyProductType"));
                // A product id that resolves to COMP is treated as no product, leaving the field
                // null for the presenter.
                if (pt != ProductType.COMP) {
                    yearlyProduct = pt;
                }
            }

            if (arguments.containsKey("monthlyProductType")) {
                ProductType pt = ProductType.Companion.fromId(arguments.getString("monthlyProductType"));
                if (pt != ProductType.COMP) {
                    monthlyProduct = pt;
                }
            }

            if (arguments.containsKey("displayContent")) {
                display = (EliteSignupDisplayView) arguments.getSerializable("displayContent");
                // Only the 30-off and 50-off offers count as a visible discount. With
                // DISCOUNTED_OFFER_50_OFF_MONTHLY or GUIDED_WORKOUTS_50_OFF the flag stays false,
                // so the abandon offer may still be scheduled.
                isDiscountOfferVisible = display != null && (display.equals(EliteSignupDisplayView.DISCOUNTED_OFFER_30_OFF) ||
                        display.equals(EliteSignupDisplayView.DISCOUNTED_OFFER_50_OFF));
            }
        }

        // Scoped to the activity, so the onboarding navigator shares state with the other
        // fragments of the same activity.
        OnboardingViewModel onboardingViewModel = new ViewModelProvider(this.requireActivity()).get(OnboardingViewModel.class);
        presenter = getPresenter(requireActivity().getBaseContext(), purchaseChannel, redirectTo, onboardingViewModel, raceDistanceAnswer,
                isDiscountOfferVisible, yearlyProduct, monthlyProduct, display);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first stops the Skip item from being duplicated when the menu is rebuilt, and
        // removes items added by other menu contributors.
        menu.clear();

        if (presenter.showSkipButton()) {
            menu.add(Menu.NONE, R.id.menu_skip, 0, R.string.global_skip)
                    .setOnMenuItemClickListener(item -> {
                        presenter.onSkipPressed();
                        return true;
                    })
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EliteSignupDisplayView display = null;
        Bundle arguments = getArguments();
        // Re-enabled on every view creation because onDestroyView and goBack disable it.
        this.backPressedCallback.setEnabled(true);
        if (arguments != null && arguments.containsKey("displayContent")) {
            display = (EliteSignupDisplayView) arguments.getSerializable("displayContent");
        }
        // A missing or null argument falls back to DEFAULT, the same default onCreate uses.
        if (display == null) {
            display = EliteSignupDisplayView.DEFAULT;
        }
        isAllFeaturesView = (display == EliteSignupDisplayView.DEFAULT);
        binding = EliteSignupBinding.inflate(inflater);
        setInitialUi(display);

        EliteSignupContentFragment contentFragment = display.getContentFragment();
        contentFragment.setDisplayView(display);

        buttonsView = display.getButtonsView(this);

        // Adds the variant's content and button fragments into their containers in the inflated
        // layout; the transaction is committed asynchronously.
        getChildFragmentManager().beginTransaction()
                .add(R.id.eliteSignupContent, contentFragment)
                .add(R.id.eliteSignupButtonsContainer, buttonsView.getViewFragment())
                .commit();
        presenter.setLoggingForAmplitude();
        presenter.setPaywallStyle();
        // The legal fragment is found by id in the child manager; if it is not present, its
        // paywall style and channel are simply not set.
        EliteSignupLegalFragment eliteSignupLegalFragment =
                (EliteSignupLegalFragment) getChildFragmentManager().findFragmentById(R.id.eliteSignupLegalFragment);
        if (eliteSignupLegalFragment != null) {
            //All features all the time
            eliteSignupLegalFragment.setPaywallStyle("All Features");
            eliteSignupLegalFragment.setPurchaseChannel(purchaseChannel);
        }
        // Only the updated discount buttons fragment receives the paywall style and purchase
        // channel; other button fragments are left as built.
        if (buttonsView.getViewFragment() instanceof EliteSignupDiscountUpdatedButtonsFragment) {
            EliteSignupDiscountUpdatedButtonsFragment view = (EliteSignupDiscountUpdatedButtonsFragment)buttonsView.getViewFragment();
            view.setPaywallStyle("All Features");
            view.setPurchaseChannel(purchaseChannel);
        }

        // Stays visible until setMonthlyText, setYearlyText or either showErrorMessage hides it.
        showContentLoadingProgressBar();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released here rather than in onDestroyView because it is created in
        // onCreate and outlives view recreation.
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null;
        this.backPressedCallback.setEnabled(false);
    }

    @Override
    public void onMonthlyClicked() {
        presenter.onMonthlyClicked();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the attribute is set again each time the screen returns to the
        // foreground.
        putAnalyticsAttribute("Presented View", isAllFeaturesView ? "All Features View" : "Single Feature View");
    }

    @Override
    public void onStart() {
        super.onStart();

        LocaleProvider localeProvider = LocaleFactory.provider(requireContext());
        // A fresh locale provider is passed on each start; the matching unbindView in onStop keeps
        // the presenter from calling into a stopped view.
        presenter.bindView(this, localeProvider);
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.unbindView();
    }

    @Override
    public void onYearlyClicked() {
        presenter.onYearlyClicked();
    }

    @Override
    public void setMonthlyText(String upsellPrice, String upsellIntroPrice, int upsellBilledMonthly, int upsellSignUp) {
        hideContentLoadingProgressBar();
        // For a price of "$9.99" and a month string of "month", the label is "$9.99/month". The
        // billed-monthly and sign-up values are string resource ids, resolved here to text.
        buttonsView.setMonthlyText(String.format("%1$s/" + getString(R.string.global_month), upsellPrice),
                upsellIntroPrice, getString(upsellBilledMonthly),
                getString(upsellSignUp));
    }

    @Override
    public void setYearlyText(String upsellPrice, String upsellIntroPrice, String upsellPricePerMonthText) {
        hideContentLoadingProgressBar();
        // The yearly price and intro price pass through unchanged; only the per-month figure gets
        // the "/month" suffix, in the same way as the monthly label.
        buttonsView.setYearlyText(upsellPrice, upsellIntroPrice,
                String.format("%1$s/" + getString(R.string.global_month),
                        upsellPricePerMonthText));
    }

    @Override
    public void showErrorMessage(int stringId) {
        hideContentLoadingProgressBar();
        // Shown in the child fragment manager after the spinner is hidden, so a failed price load
        // does not leave the spinner running.
        ErrorDialogFragment.newInstance(getString(stringId))
                .show(getChildFragmentManager());
    }

    @Override
    public void showErrorMessage(int title, int message, boolean isError) {
        hideContentLoadingProgressBar();
        ErrorDialogFragment.newInstance(getString(title), getString(message), isError)
                .show(getChildFragmentManager());
    }

    @Override
    public void showMonthlyFreeTrial(boolean showFreeTrial) {
        buttonsView.showMonthlyFreeTrial(showFreeTrial);
    }

    @Override
    public boolean showNewButtonsDesign() {
        return buttonsView.showNewButtonsDesign();
    }

    @Override
    public void showCallevelGoConfirmation() {
        // Starts the confirmation screen without finishing this activity.
        Intent activityChooserIntent = new Intent(getLifecycleActivity(), GoConfirmationActivity.class);
        startActivity(activityChooserIntent);
    }
}
