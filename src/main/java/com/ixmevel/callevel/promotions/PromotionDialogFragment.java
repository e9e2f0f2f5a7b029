/*
 * Shows one Promotion as a full-screen, untitled dialog with its banner, bold-highlighted
 * description, and confirm and decline buttons. The promotion arrives as a Parcelable argument set
 * by newInstance and is read back in onCreate, so it passes through Promotion's parcel methods.
 * Confirm calls optIn and decline calls optOut. Cancelling the dialog also counts as opting out.
 * Each path records which button was used in the fragment's analytics attributes.
 */
package com.ixmevel.callevel.promotions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.model.Promotion;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PromotionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private Promotion promotion;

    private ImageView bannerView;
    private Button optIn;
    private Button optOut;

    /**
     * Use this instead of the constructor so the promotion survives fragment re-creation through
     * the arguments bundle.
     */
    public static PromotionDialogFragment newInstance(Promotion promotion) {
        PromotionDialogFragment fragment = new PromotionDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("promo", promotion);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.SPONSORED_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("PromotionDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, promotion stays null and onCreateDialog would fail on its first
        // access.
        if (getArguments() != null) {
            promotion = getArguments().getParcelable("promo");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog overlayDialog = new Dialog(getActivity());
        View overlayView = getActivity().getLayoutInflater().inflate(R.layout.fragment_promotion, null);

        bannerView = (ImageView)overlayView.findViewById(R.id.promotion_banner);
        TextView bannerDescription = (TextView)overlayView.findViewById(R.id.promotion_description);
        optIn = (Button)overlayView.findViewById(R.id.promotion_confirm_button);
        optOut = (Button)overlayView.findViewById(R.id.promotion_decline_button);

        optIn.setOnClickListener(this);
        optOut.setOnClickListener(this);

        // Server-provided labels replace the layout's defaults only when they are non-empty.
        if (promotion.confirmButtonText != null && !promotion.confirmButtonText.isEmpty()) {
            optIn.setText(promotion.confirmButtonText);
        }

        if (promotion.declineButtonText != null && !promotion.declineButtonText.isEmpty()) {
            optOut.setText(promotion.declineButtonText);
        }

        bannerDescription.setText(promotion.getAttributedDescription());

        // Android requires the title feature to be requested before setContentView.
        overlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        overlayDialog.setContentView(overlayView);
        // The transparent background and match-parent size let the inflated layout cover the whole
        // screen.
        overlayDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        overlayDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Map<String, String> addedProperties = new HashMap<>();
        putAnalyticsAttribute("Workout ID", promotion.Id);
        putAnalyticsAttribute("Workout Name", promotion.title);
        // Button starts as None; onClick and onCancel overwrite it with the user's choice.
        setDefaultAttributesWithMap(ImmutableMap.of("Button", "None"));

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String workoutImageURI = promotion.getBannerUrl(metrics);
        // getBannerUrl returns an empty string when no density bucket matches, so no image request
        // is made and the banner view is left as inflated.
        if (workoutImageURI != null && !workoutImageURI.isEmpty()) {
            Picasso.with(getActivity())
                    .load(workoutImageURI)
                    .priority(Picasso.Priority.HIGH)
                    .placeholder(R.drawable.sponsored_banner_placeholder)
                    .into(bannerView);
        }

        putAnalyticsAttribute("Workout Name", promotion.title);
        putAnalyticsAttribute("Workout ID", promotion.Id);
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, promotion.Id);
        return overlayDialog;
    }

    @Override
    public void onResume() {
        // Sets the loggable id again before the base class resumes.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, promotion.Id);

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The decision is sent before the dialog closes. dismiss does not trigger onCancel, so no
        // second opt-out is sent.
        if (v == optIn) {
            promotion.optIn(getActivity());
            putAnalyticsAttribute("Button", "Confirm");
        } else if (v == optOut) {
            promotion.optOut(getActivity());
            putAnalyticsAttribute("Button", "Dismiss");
        }

        getDialog().dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        promotion.optOut(getActivity());
        putAnalyticsAttribute("Button", "Close");

        super.onCancel(dialog);
    }
}
