/*
 * Previews a training plan with a price cell and a main action button whose label and target
 * depend on the plan and the user. An elite plan for a user without elite leads to elite sign-up;
 * any other case leads to choosing a start date. Between onResume and onPause the fragment listens
 * on the Otto bus for pending-purchase updates. It disables the button while an elite purchase is
 * pending and restores the label when it ends.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.billing.BillingManager;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public final class PreviewTrainingPlanFragment extends AbstractTrainingPlanFragment {

    private EventBus eventBus;

    private Button mainAction;

    /**
     * Recomputed by determineButtonText and read by startNextActivity; the pending-purchase
     * branches leave its last value in place.
     */
    private boolean showEliteSignup = true;

    private SingleLineCell priceCell;

    private void determineButtonText() {
        final boolean hasElite = RKPreferenceManager.getInstance(getActivity()).hasElite();
        final boolean isElitePlan = super.scheduledClass.getTrainingClass().isElitePlan();
        // True only for an elite plan when the user has no elite.
        showEliteSignup = !hasElite && isElitePlan;

        final int buttonTextResource = showEliteSignup ? R.string.preview_training_plan_elite_signup_button
                : R.string.preview_training_plan_signup_button;
        mainAction.setText(buttonTextResource);
    }

    private void setActionButtonPendingUpdate(final boolean isPending) {
        if (isPending) {
            mainAction.setText(R.string.elite_signup_waiting_to_purchase);
            mainAction.setEnabled(false);
        } else {
            mainAction.setEnabled(true);
            determineButtonText();
        }
    }

    private void startNextActivity() {
        Intent intent;
        if (showEliteSignup) {
            intent = EliteSignupActivity.create(getActivity(),
                    PurchaseChannel.TRAINING_PLAN_SIGNUP);
        } else {
            intent = new Intent(getActivity(), SelectPlanStartDateActivity.class);
            // The extra key is "TrainingClass", which differs from the key the activity uses for
            // its ScheduledClass argument.
            intent.putExtra("TrainingClass", scheduledClass.getTrainingClass());
        }
        startActivity(intent);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Training Plan Signup View");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        mainAction = (Button) view.findViewById(R.id.main_action_button);
        priceCell = (SingleLineCell) view.findViewById(R.id.price_cell);

        priceCell.setVisibility(View.VISIBLE);

        // Only non-elite plans get the free label, with its first letter capitalized, e.g. "free"
        // becomes "Free". Elite plans leave the right text unset.
        if (!scheduledClass.getTrainingClass().isElitePlan()) {
            String priceText = getString(R.string.generic_free_label);
            priceText = priceText.substring(0, 1).toUpperCase() + priceText.substring(1);
            priceCell.setRightText(priceText);
        }

        final OneLineCellHeaderLeftRightText sessionsCell = (OneLineCellHeaderLeftRightText) view.findViewById(R.id.cell_header);
        sessionsCell.setLeftText(getString(R.string.preview_training_plan_sessions_label));
        sessionsCell.setRightText(getString(R.string.coaching_cellview_show_sessions, 1, 3));

        return view;
    }

    @Override
    public void onMainActionButtonClick(final View view) {
        startNextActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so purchase updates arrive only while the
        // fragment is resumed.
        eventBus.unregister(this);
    }

    @SuppressWarnings("unused") // used by The Otto EventBus
    @Subscribe
    public void onPurchasePendingUpdated(final BillingManager.ElitePurchasePendingUpdate eliteUpdate) {
        setActionButtonPendingUpdate(eliteUpdate.isPending);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        // Updates posted while paused are missed, so the pending flag is read again on resume;
        // only elite plans show the waiting state.
        if (RKPreferenceManager.getInstance(getActivity())
                .isElitePurchasePending()
                && scheduledClass.getTrainingClass().isElitePlan()) {
            mainAction.setText(R.string.elite_signup_waiting_to_purchase);
            mainAction.setEnabled(false);
        } else {
            determineButtonText();
        }
    }
}
