/*
 * Builds one list row that offers a reward: a cell with a first line and an icon, a claim button
 * and a "don't show again" text. getView inflates the row and stores its button and text view in
 * fields, then setupOnClickEvents attaches listeners to those fields, so it must run after they
 * are assigned. The row ignores clicks itself; the button shows the reward and the text opens the
 * signup activity, each action logged under one page name.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.component.GoalMegaCellTwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.listModel.ListItem;
import com.google.common.base.Optional;

import me.kiip.sdk.Poptart;

public class FitnessAlertRewardListItem implements ListItem {
    private Poptart reward;
    private BaseFragmentActivity activity;
    /**
     * Read from the clock when the item is built, so getItemId returns the same value for the
     * item's whole life.
     */
    private final long id = System.nanoTime();
    private Button button;
    private TextView dontShow;
    private static String PAGE_NAME = "Fitness Alert Rewards";

    public FitnessAlertRewardListItem(BaseFragmentActivity activity, Poptart reward){
        this.activity = activity;
        this.reward = reward;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public int getViewTypeNum() {
        // Every instance reports this same fixed type number, so all rows of this kind share one
        // view type.
        return 7;
    }

    @Override
    public View getView(Context context, View reused, ViewGroup parent) {
        // The reused view is ignored: a new row is inflated on every call, and the view event
        // below is logged on every call too.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fitnessAlertRewardView = inflater.inflate(R.layout.megacell_fitness_alert_reward, parent, false);
        View header = fitnessAlertRewardView.findViewById(R.id.sticky_header_container);
        header.setVisibility(View.GONE);
        View rewardContainer = fitnessAlertRewardView.findViewById(R.id.fitness_alert_reward_container);
        rewardContainer.setVisibility(View.VISIBLE);

        GoalMegaCellTwoLineDisplayCellWithIcon inAppRewardsTwoLineDisplayWithIcon = (GoalMegaCellTwoLineDisplayCellWithIcon) fitnessAlertRewardView.findViewById(R.id.megacell_content_grey_line);
        inAppRewardsTwoLineDisplayWithIcon.setFirstLineText(activity.getResources().getString(R.string.fitness_alert_reward_first_line));
        inAppRewardsTwoLineDisplayWithIcon.secondLineTextView.setVisibility(View.GONE);
        inAppRewardsTwoLineDisplayWithIcon.setImageIcon(activity.getResources().getDrawable(R.drawable.ic_reward));

        // button and dontShow are overwritten on each getView, so the listeners set next attach to
        // the views of the latest row.
        button = (Button) fitnessAlertRewardView.findViewById(R.id.fitness_alert_reward_button);
        button.setText(R.string.in_app_reward_button);
        button.setVisibility(View.VISIBLE);

        dontShow = (TextView) fitnessAlertRewardView.findViewById(R.id.fitness_alert_dont_show_again);
        dontShow.setVisibility(View.VISIBLE);

        setupOnClickEvents();
        EventLogger.getInstance(activity).logViewEvent(PAGE_NAME + " - Reward Displayed", Optional.absent(), Optional.absent(), Optional.absent());
        return fitnessAlertRewardView;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
    }

    private void setupOnClickEvents(){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance(activity).logClickEvent("Claim Reward Button", PAGE_NAME);
                // The reward is shown with the activity given at construction, not with the
                // context passed to getView.
                reward.show(activity);
            }
        });

        dontShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance(activity).logClickEvent("Hide Promotions", PAGE_NAME);
                Intent intent = new Intent(activity, EliteSignupActivity.class);
                // The cast selects putExtra's Parcelable overload, so the PurchaseChannel value
                // must implement Parcelable at run time or the cast throws.
                intent.putExtra("extraPurchaseChannel", (Parcelable) PurchaseChannel.FITNESS_ALERT_REWARD);
                activity.startActivity(intent);
            }
        });
    }
}
