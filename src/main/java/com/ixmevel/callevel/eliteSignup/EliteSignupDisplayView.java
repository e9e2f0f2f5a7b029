/*
 * Maps each paywall variant to a background resource, a backend identifier string, a buttons view
 * and a content fragment. The signup fragment reads one constant from its arguments. While
 * building its view it calls getBackgroundResId, getContentFragment and getButtonsView. It hands
 * backEndName to the presenter when the presenter is constructed. Variants that share a layout are
 * grouped into shared switch branches.
 */
package com.ixmevel.callevel.eliteSignup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ixmevel.callevel.pro.R;

public enum EliteSignupDisplayView {
    DEFAULT(R.drawable.elite_signup_bg),
    ADAPTIVE_WORKOUTS(R.drawable.coach_education_purchase),
    RUN_RANK(R.color.primaryColor),
    ME_INSIGHTS(R.color.primaryColor),
    LIVE_TRACKING(R.color.primaryColor),
    RX_WORKOUTS(R.color.primaryColor),
    DISCOUNTED_OFFER_30_OFF(R.color.primaryColor),
    DISCOUNTED_OFFER_50_OFF(R.color.primaryColor),
    DISCOUNTED_OFFER_50_OFF_MONTHLY(R.drawable.elite_signup_bg),
    GUIDED_WORKOUTS_50_OFF(R.drawable.elite_signup_gw_bg);

    /**
     * Resource set per constant and shown as the screen's background image; several constants pass
     * a color resource rather than a drawable.
     */
    private final int backgroundResId;
    EliteSignupDisplayView(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * Return the "backEnd" value
     * @return String:     The backEnd name
     */
    String backEndName() {
        // Fallback value: DISCOUNTED_OFFER_50_OFF_MONTHLY and GUIDED_WORKOUTS_50_OFF have no case
        // here, so they reach the default branch and return "none".
        String strReturn = "none";
        switch (this) {
            case DEFAULT:
                strReturn = "default";
                break;
            case ADAPTIVE_WORKOUTS:
                strReturn = "adaptive_workouts";
                break;
            case RUN_RANK:
                strReturn = "run_rank";
                break;
            case ME_INSIGHTS:
                strReturn = "me_insights";
                break;
            case LIVE_TRACKING:
                strReturn = "live_tracking";
                break;
            case RX_WORKOUTS:
                strReturn = "rx_workouts";
                break;
            case DISCOUNTED_OFFER_30_OFF:
                // The two discount offers map to upper-case identifiers, while the feature
                // variants use lower-case snake case.
                strReturn = "30_OFF";
                break;
            case DISCOUNTED_OFFER_50_OFF:
                strReturn = "50_OFF";
                break;
            default:
                break;
        }
        return strReturn;
    }

    @DrawableRes
    int getBackgroundResId() {
        return backgroundResId;
    }

    @NonNull
    EliteSignupButtonsView getButtonsView(EliteSignupButtonsDelegate delegate) {
        // Two discount offers pass this to the factory so it can tell 30 off from 50 off. The two
        // newer discount variants do the same with newDiscountButtonsView. Feature variants get
        // the default buttons, and DEFAULT falls to the default branch and gets newButtonsView.
        switch (this) {
            case DISCOUNTED_OFFER_30_OFF:
            case DISCOUNTED_OFFER_50_OFF:
                return EliteSignupButtonsViewFactory.INSTANCE.discountOfferButtonsView(delegate, this);
            case GUIDED_WORKOUTS_50_OFF:
            case DISCOUNTED_OFFER_50_OFF_MONTHLY:
                return EliteSignupButtonsViewFactory.INSTANCE.newDiscountButtonsView(delegate, this);
            case ADAPTIVE_WORKOUTS:
            case RUN_RANK:
            case ME_INSIGHTS:
            case LIVE_TRACKING:
            case RX_WORKOUTS:
                return EliteSignupButtonsViewFactory.INSTANCE.defaultButtonsView(delegate);
            default:
                return EliteSignupButtonsViewFactory.INSTANCE.newButtonsView(delegate);
        }
    }

    @NonNull
    EliteSignupContentFragment getContentFragment() {
        // Returns a new fragment on every call, so the caller owns it and must add it to a
        // fragment manager. DISCOUNTED_OFFER_50_OFF_MONTHLY has no case and reaches the default
        // branch, getting the generic content.
        switch (this) {
            case DEFAULT:
                return new EliteSignupGenericContentFragment();
            case ADAPTIVE_WORKOUTS:
                return new EliteSignupAdaptiveTrainingContentFragment();
            case RUN_RANK:
            case RX_WORKOUTS:
            case ME_INSIGHTS:
            case LIVE_TRACKING:
                return new EliteSignupFeatureContentFragment();
            case DISCOUNTED_OFFER_30_OFF:
            case DISCOUNTED_OFFER_50_OFF:
                return new EliteSignupDiscountOfferContentFragment();
            case GUIDED_WORKOUTS_50_OFF:
                return new EliteSignupGuidedWorkoutsContentFragment();
            default:
                return new EliteSignupGenericContentFragment();
        }
    }

}
