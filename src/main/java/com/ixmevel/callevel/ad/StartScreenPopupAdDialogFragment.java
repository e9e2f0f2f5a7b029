/*
 * Shows a start-screen popup ad as a full-screen dialog and logs how the user leaves it.
 * newInstance flattens the ad content and ad unit into the argument Bundle under fixed keys;
 * onCreate reads those keys back into Optional fields; onCreateDialog inflates the layout, binds
 * the views and fills in whatever text and image are present. onClick logs which button was
 * pressed, opens the deep link on accept, and then dismisses. Analytics attributes inherited from
 * the base dialog are set on dialog creation and refreshed on every resume.
 */
package com.ixmevel.callevel.ad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.RKMainWorkflow;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class StartScreenPopupAdDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.banner_image_view)
    ImageView bannerView;

    @BindView(R.id.close_button)
    ImageButton closeButton;

    @BindView(R.id.accept_button)
    Button acceptButton;

    @BindView(R.id.title_view)
    TextView title;

    @BindView(R.id.description_view)
    TextView description;

    //items from server
    private Optional<String> imageUrl = Optional.absent();
    private Optional<String> titleText = Optional.absent();
    private Optional<String> descriptionText = Optional.absent();
    private Optional<String> acceptText = Optional.absent();
    private Optional<String> deeplinkURL = Optional.absent();
    private Optional<String> campaignID = Optional.absent();
    private Optional<String> clickthroughURL = Optional.absent();

    //local items
    private Optional<String> adUnit = Optional.absent();
    /**
     * newInstance stores empty strings for network and category whenever ad content is given, so
     * these become present but empty; the analytics map turns absent values into empty strings
     * anyway.
     */
    private Optional<String> adNetwork = Optional.absent();
    private Optional<String> adCategory = Optional.absent();

    /**
     * Builds a new attribute map for each use, turning absent values into empty strings so every
     * key is always present.
     */
    private Map<String, String> getDefaultUnstructuredAnalytics() {
        Map<String,String> defaultAttributes = new HashMap<>();
        defaultAttributes.put("ad_network", this.adNetwork.or(""));
        defaultAttributes.put("ad_unit", this.adUnit.or(""));
        defaultAttributes.put("ad_category", this.adCategory.or(""));
        // Presence is checked, not emptiness: a present empty deep link is still chosen over the
        // clickthrough URL, and with neither present target_url is empty.
        if (this.deeplinkURL.isPresent()) {
            defaultAttributes.put("target_url", this.deeplinkURL.get());
        } else {
            defaultAttributes.put("target_url", this.clickthroughURL.or(""));
        }
        defaultAttributes.put("campaign_id", this.campaignID.or(""));
        defaultAttributes.put("content_type", "static");
        defaultAttributes.put("format", "native-modal");
        defaultAttributes.put("button-clicked", "true");

        return defaultAttributes;
    }

    /**
     * Picks the event suffix, clicked element and intent from the button: accept gives cta-click,
     * cta-button and engage-with-campaign, close gives close-click, close-button and
     * close-interstitial.
     */
    private void logAnalytics(boolean acceptButtonClicked) {
        String clickedButton = acceptButtonClicked ? "accept-button" : "close-button";
        putAnalyticsAttribute("button-clicked", clickedButton);

        String eventName;
        String clickedThing;
        String clickIntent;
        if (acceptButtonClicked) {
            eventName = "cta-click";
            clickedThing = "cta-button";
            clickIntent = "engage-with-campaign";
        } else {
            eventName = "close-click";
            clickedThing = "close-button";
            clickIntent = "close-interstitial";
        }

        // Carries the campaign id as the loggable id, falling back to an empty string, together
        // with what was clicked and why.
        Map elementInteraction = new HashMap<>();
        elementInteraction.put(EventProperty.LOGGABLE_ID, this.campaignID.or(""));
        elementInteraction.put(EventProperty.CLICKED_THING, clickedThing);
        elementInteraction.put(EventProperty.CLICK_INTENT, clickIntent);

        EventLogger eventLogger = EventLogger.getInstance(getContext());
        // The full event name joins the view name and the suffix, so an accept tap logs
        // app.start.interstitial.advertisement.cta-click.
        eventLogger.logClickEvent(
                String.format("%s.%s",
                        "app.start.interstitial.advertisement", eventName),
                "app.start.interstitial.advertisement",
                getLoggableType(),
                Optional.fromNullable(getDefaultUnstructuredAnalytics()),
                Optional.fromNullable(elementInteraction));
    }

    /**
     * Only present values are written, so a missing field leaves its key out and onCreate keeps
     * that field absent; the ad unit is always written, even when it is null. With null content
     * the Bundle holds only the ad unit.
     */
    public static StartScreenPopupAdDialogFragment newInstance(StartScreenPopupAd popupAdContent, String adUnit) {
        StartScreenPopupAdDialogFragment dialogFragment = new StartScreenPopupAdDialogFragment();

        Bundle data = new Bundle();
        data.putString("ad_unit", adUnit);

        if (popupAdContent != null) {
            if (popupAdContent.getHeroImageUrl().isPresent()) {
                data.putString("image_url", popupAdContent.getHeroImageUrl().get());
            }
            if (popupAdContent.getTitle().isPresent()) {
                data.putString("title_text", popupAdContent.getTitle().get());
            }
            if (popupAdContent.getDescription().isPresent()) {
                data.putString("description_text", popupAdContent.getDescription().get());
            }
            if (popupAdContent.getDeepLinkUrl().isPresent()) {
                data.putString("deeplink_url", popupAdContent.getDeepLinkUrl().get());
            }
            if (popupAdContent.getCampaignId().isPresent()) {
                data.putString("campaign_id", popupAdContent.getCampaignId().get());
            }
            if (popupAdContent.getClickthroughURL().isPresent()) {
                data.putString("clickthrough_url", popupAdContent.getClickthroughURL().get());
            }
            if (popupAdContent.getCallToAction().isPresent()) {
                data.putString("cta_text", popupAdContent.getCallToAction().get());
            }

            // Empty placeholders, so network and category are logged as empty strings rather than
            // left out.
            data.putString("ad_category", "");
            data.putString("ad_network", "");
        }

        dialogFragment.setArguments(data);

        return dialogFragment;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.AD_IMPRESSION);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.start.interstitial.advertisement");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the two bound buttons, the only views given this
        // listener.
        if (v == acceptButton) {
            logAnalytics(true);
            // Only a non-empty deep link is routed; the workflow may produce no result or a null
            // intent, and then nothing is started.
            if (this.deeplinkURL.isPresent() && !this.deeplinkURL.get().isEmpty()) {
                Optional<RKMainWorkflow> wf = RKMainWorkflow.handleDeeplinkAutoIncludeRKActivity(getContext(), deeplinkURL.get(), PurchaseChannel.UNTRACKED);
                if (wf.isPresent()) {
                    Intent resultIntent = wf.get().getResultIntent();
                    if (resultIntent != null) {
                        getContext().startActivity(resultIntent);
                    }
                }
            }
        } else if (v == closeButton) {
            logAnalytics(false);
        }
        // Dismisses after every handled tap, whichever button it was, once any logging and
        // navigation are done.
        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is read only when present, so missing keys keep the absent default;
        // fromNullable also covers keys stored with a null value, such as a null ad unit.
        if (getArguments() != null) {
            if (getArguments().containsKey("image_url")) {
                this.imageUrl = Optional.fromNullable(getArguments().getString("image_url"));
            }
            if (getArguments().containsKey("title_text")) {
                this.titleText = Optional.fromNullable(getArguments().getString("title_text"));
            }
            if (getArguments().containsKey("description_text")) {
                this.descriptionText = Optional.fromNullable(getArguments().getString("description_text"));
            }
            if (getArguments().containsKey("deeplink_url")) {
                this.deeplinkURL = Optional.fromNullable(getArguments().getString("deeplink_url"));
            }
            if (getArguments().containsKey("campaign_id")) {
                this.campaignID = Optional.fromNullable(getArguments().getString("campaign_id"));
            }
            if (getArguments().containsKey("clickthrough_url")) {
                this.clickthroughURL = Optional.fromNullable(getArguments().getString("clickthrough_url"));
            }
            if (getArguments().containsKey("cta_text")) {
                this.acceptText = Optional.fromNullable(getArguments().getString("cta_text"));
            }

            if (getArguments().containsKey("ad_unit")) {
                this.adUnit = Optional.fromNullable(getArguments().getString("ad_unit"));
            }
            if (getArguments().containsKey("ad_network")) {
                this.adNetwork = Optional.fromNullable(getArguments().getString("ad_network"));
            }
            if (getArguments().containsKey("ad_category")) {
                this.adCategory = Optional.fromNullable(getArguments().getString("ad_category"));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_challenge_start_screen_dialog, null);
        // The title feature must be removed before the content is set, since window features
        // cannot be requested afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background and match-parent size let the inflated layout fill the
        // screen with its own background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Binding must come after inflation and before the listeners are set, since the button
        // fields are null until then.
        ButterKnife.bind(this, layout);

        acceptButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // An empty or absent URL skips loading and leaves the layout's own image; otherwise the
        // placeholder shows while the high-priority request loads.
        if (this.imageUrl.isPresent() && !this.imageUrl.get().isEmpty()) {
            RequestCreator req = Picasso.get().load(this.imageUrl.get());
            req.priority(Picasso.Priority.HIGH);
            req.placeholder(R.drawable.loading_banner);
            req.into(bannerView);
        }

        if (this.titleText.isPresent() && !this.titleText.get().isEmpty()) {
            // Keeps the current typeface family and only adds bold.
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            title.setText(this.titleText.get());
        }

        if (this.descriptionText.isPresent() && !this.descriptionText.get().isEmpty()) {
            description.setText(this.descriptionText.get());
        }

        // An absent or empty label leaves the button's layout text in place; title and description
        // follow the same rule.
        if (this.acceptText.isPresent() && !this.acceptText.get().isEmpty()) {
            acceptButton.setText(this.acceptText.get());
        }

        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, this.campaignID.or(""));
        // Marks the impression as having no button pressed yet; logAnalytics overwrites this with
        // the button tapped.
        putAnalyticsAttribute("button-clicked", "none");

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume, so the loggable id and default attributes are set again
        // whenever the dialog returns to the foreground.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, this.campaignID.or(""));
        setDefaultAttributesWithMap(getDefaultUnstructuredAnalytics());
    }
}
