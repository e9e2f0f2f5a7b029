/*
 * Shows a dialog that asks for an email address to redeem a workout reward, logs each button
 * click, and on send opens the reward's deeplink or click-through page while posting the address
 * to the server in the background. newInstance places the reward in the argument bundle and
 * onCreate reads it back. onCreateDialog then inflates the layout, binds the views and pre-fills
 * the stored email. A send click runs logAnalytics, then redeemRewardEmail, which starts
 * SendWorkoutRewardEmail; that task reads the workoutReward and emailAddress fields set earlier.
 * The click then dismisses the dialog and finishes the host activity, and onDestroyView releases
 * the bound views.
 */
package com.ixmevel.callevel.ad;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixmevel.callevel.RKMainWorkflow;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKHelpers;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;

public class WorkoutRewardRedeemFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.close_button) Button close_button;
    @BindView(R.id.cta_button) Button cta_button;
    @BindView(R.id.emailInput) EditText emailInput;

    /**
     * Returned by ButterKnife.bind in onCreateDialog; onDestroyView calls unbind on it to null the
     * three view fields.
     */
    private Unbinder unbinder;
    private WorkoutReward workoutReward;
    /**
     * Pre-filled from preferences when the dialog is built and replaced with the input box text
     * when send is clicked; the background task sends whatever this holds when it runs.
     */
    private String emailAddress;

    /**
     * URLs in the app's own scheme go to the in-app workflow and start something only if a result
     * intent comes back. Any other URL opens in WebViewActivity, with auto-login turned on when
     * the host belongs to one of the service domains.
     */
    private void launchWebPage(String url) {
        if(RKHelpers.isRKUrlScheme(url)) {
            final Optional<RKMainWorkflow> workflowOptional = RKMainWorkflow.handleDeeplink(getActivity(), url, null);
            if(workflowOptional.isPresent() && workflowOptional.get().getResultIntent() != null) {
                startActivity(workflowOptional.get().getResultIntent());
            }
        }
        else {
            final Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("webViewUrlIntentKey", url);
            if(isServiceHost(url)) {
                intent.putExtra("webViewAutoLoginIntentKey", true);
            }
            startActivity(intent);
        }
    }

    /**
     * Matches the host case-insensitively, either exactly or as a subdomain: "api.service.example"
     * ends with ".service.example" and passes, while "myservice.example" fails both checks because
     * the dot is required. A URL with no host, such as a relative path, gives false.
     */
    private static boolean isServiceHost(String url) {
        final String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        final String lowerHost = host.toLowerCase(Locale.US);
        for (String domain : new String[] {"service.example", "service-staging.example", "service-local.example"}) {
            if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private void logAnalytics(String eventType, String clickedThing, String clickIntent) {
        WorkoutReward rewardData = workoutReward;

        // The has-* entries record only whether each optional value is present, as "true" or
        // "false"; a missing campaign id is sent as an empty string.
        Map<String, String> properties =  new HashMap<String, String>();
        properties.put("ad-unit", this.getString(R.string.workout_reward_ad_id));
        properties.put("format", "workout-reward");
        properties.put("has-click-through-url", rewardData.getClickUrl().isPresent() ? "true" : "false");
        properties.put("campaign-id", rewardData.getCampaignId().or(""));
        properties.put("has-deeplink-url", rewardData.getDeepLinkUrl().isPresent() ? "true" : "false");
        properties.put("has-expiration", !rewardData.getExpiration().isPresent() ? "false" : "true");

        EventLogger.getInstance(getContext()).logClickEvent(eventType, "app.workout-reward.modal.email-dialog",
                Optional.of(LoggableType.WORKOUT_REWARD),
                Optional.of(properties),
                Optional.of(ImmutableMap.of(EventProperty.CLICKED_THING, clickedThing, EventProperty.CLICK_INTENT, clickIntent)));
    }

    /**
     * The reward travels in the argument bundle and onCreate reads it back, so the
     * "workout_reward" key must match in both places.
     */
    protected static WorkoutRewardRedeemFragment newInstance(WorkoutReward rewardData) {
        WorkoutRewardRedeemFragment fragment = new WorkoutRewardRedeemFragment();

        Bundle args = new Bundle();
        args.putParcelable("workout_reward", rewardData);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A non-empty deeplink takes priority over the click-through URL, and at most one of them is
     * opened; neither is opened if both are absent or empty. The email request is started in every
     * case.
     */
    private void redeemRewardEmail() {
        if (workoutReward.getDeepLinkUrl().isPresent() && !TextUtils.isEmpty(workoutReward.getDeepLinkUrl().get().toString())) {
            final Optional<RKMainWorkflow> workflowOptional = RKMainWorkflow.handleDeeplinkAutoIncludeRKActivity(getContext(), workoutReward.getDeepLinkUrl().get().toString(), null);
            if (workflowOptional.isPresent()) {
                Intent launchMainActivity = workflowOptional.get().getResultIntent();
                if (launchMainActivity != null) {
                    getContext().startActivity(launchMainActivity);
                }
            }
        } else if (workoutReward.getClickUrl().isPresent() && !TextUtils.isEmpty(workoutReward.getClickUrl().get().toString())) {
            launchWebPage(workoutReward.getClickUrl().get().toString());
        }
        new SendWorkoutRewardEmail().execute();
    }

    /**
     * Runs the reward email request off the main thread; a RetrofitError is logged and swallowed,
     * so the task always returns null.
     */
    private class SendWorkoutRewardEmail extends AsyncTask {
        protected SendWorkoutRewardEmail() {
            super();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                RKWebClient rkWebClient = new RKWebClient(CalleVelApplication.getCallevelApplication());
                // Missing campaign, email and promo group ids are sent as empty strings.
                rkWebClient.buildRequest().sendRewardEmail(emailAddress,
                        workoutReward.getCampaignId().or(""), workoutReward.getEmailId().or(""), workoutReward.getPromoGroupId().or(""));
            } catch (RetrofitError e) {
                LogUtil.e(getTag(), "Unable to send WR", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.WORKOUT_REWARD);
    }

    /**
     * Matches the screen name that logAnalytics passes with each click event.
     */
    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.workout-reward.modal.email-dialog");
    }

    @Override
    public void onClick(View view) {
        // Order matters: the typed address is copied into emailAddress before redeemRewardEmail
        // starts the task that reads it, and the host activity is finished only after the redirect
        // has been started.
        if (view == cta_button) {
            String clickedThing = "send-cta";
            logAnalytics("app.workout-reward.modal.email-dialog.send-clicked", clickedThing, "redeem-workout-reward");
            WorkoutRewardAdLoader.getInstance(getContext().getApplicationContext()).recordClick("cta-label");

            emailAddress = emailInput.getText().toString();
            redeemRewardEmail();
            getDialog().dismiss();
            getActivity().finish();
        }
        else if (view == close_button) {
            // Closing only dismisses the dialog and leaves the host activity open, unlike sending.
            logAnalytics("app.workout-reward.modal.email-dialog.close-clicked", "close-cta", "close-email-dialog");
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog and the click handlers, because they all dereference
        // workoutReward.
        workoutReward = getArguments().getParcelable("workout_reward");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ad_workout_reward_redeem, null);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.ad_view_rounded_corners);

        // remove title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // load the custom layout
        dialog.setContentView(dialogView);
        // set the layout params
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Binding needs the inflated view, so it comes after setContentView. The stored email is
        // kept in emailAddress as well as shown, so it holds a value before any send click.
        unbinder = ButterKnife.bind(this, dialogView);
        emailAddress = RKPreferenceManager.getInstance(getContext()).getEmail();
        emailInput.setText(emailAddress);

        cta_button.setOnClickListener(this);
        close_button.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references; a second unbind call throws IllegalStateException.
        unbinder.unbind();
    }
}
