package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

/**
 * A view binding for the {@code virtual_race_track_now_confirmation} layout file which stores references
 * to the views in the layout file so they can easily be accessed
 */
@SuppressWarnings("all")
public final class VirtualRaceTrackNowConfirmationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final BaseTextView raceDistanceText;

    @NonNull
    public final PrimaryButton trackRaceNowCta;

    /**
     * The constructor for class
     * @param rootView The view for the root ConstraintLayout view
     * @param closeButton The view for the close button
     * @param dialogContent The view for the main dialog content
     * @param dialogHeader The view for the BaseTextView of the dialog header
     * @param dialogInstructions The view for the BaseTextView that displays dialog instructions
     * @param raceDistanceText The view for the BaseTextView that displays the race distance
     * @param trackRaceNowCta The view for the Track Race Now button
     * @param whistleImage The view for the whistle image
     */
    private VirtualRaceTrackNowConfirmationBinding(
            @NonNull final ConstraintLayout rootView, @NonNull final ImageButton closeButton,
            @NonNull final ConstraintLayout dialogContent, @NonNull final BaseTextView dialogHeader,
            @NonNull final BaseTextView dialogInstructions,
            @NonNull final BaseTextView raceDistanceText,
            @NonNull final PrimaryButton trackRaceNowCta,
            @NonNull final ImageButton whistleImage
    ) {
        // Only four of the eight views are stored. The dialog content, header, instructions and
        // whistle image must still be present for bind to succeed.
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.raceDistanceText = raceDistanceText;
        this.trackRaceNowCta = trackRaceNowCta;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflate method inflates the virtual_race_track_now_confirmation file with the passed LayoutInflater
     * @param inflater The LayoutInflater to inflate with
     * @param parent The parent ViewGroup used for the layout parameters
     * @param attachToParent Whether the inflated view should be added to the parent
     * @return The view binding containing the inflated ViewGroup
     */
    @NonNull
    public static VirtualRaceTrackNowConfirmationBinding inflate(@NonNull final LayoutInflater inflater,
                                                                 @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The view is never attached here, so the parent only supplies layout params. A true
        // attachToParent needs a non-null parent, because addView is then called on it.
        final View root = inflater.inflate(R.layout.virtual_race_track_now_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The bind method created a View Binding using the passed View
     * @param rootView The passed View main root view
     * @return The view binding containing the inflated ViewGroup
     */
    @NonNull
    public static VirtualRaceTrackNowConfirmationBinding bind(@NonNull final View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // Each lookup stores its id before searching, so a break leaves `id` naming the first
        // missing view. The order of the lookups decides which id is reported when several views
        // are missing.
        missingId: {
            id = R.id.close_button;
            final ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.dialog_content;
            final ConstraintLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            id = R.id.dialog_header;
            final BaseTextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
            if (dialogHeader == null) {
                break missingId;
            }

            id = R.id.dialog_instructions;
            final BaseTextView dialogInstructions = ViewBindings.findChildViewById(rootView, id);
            if (dialogInstructions == null) {
                break missingId;
            }

            id = R.id.race_distance_text;
            final BaseTextView raceDistanceText = ViewBindings.findChildViewById(rootView, id);
            if (raceDistanceText == null) {
                break missingId;
            }

            id = R.id.track_race_now_cta;
            final PrimaryButton trackRaceNowCta = ViewBindings.findChildViewById(rootView, id);
            if (trackRaceNowCta == null) {
                break missingId;
            }

            id = R.id.whistle_image;
            final ImageButton whistleImage = ViewBindings.findChildViewById(rootView, id);
            if (whistleImage == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Any other root type fails this cast with a
            // ClassCastException.
            return new VirtualRaceTrackNowConfirmationBinding((ConstraintLayout) rootView, closeButton,
                    dialogContent, dialogHeader, dialogInstructions, raceDistanceText, trackRaceNowCta,
                    whistleImage);
        }
        // getResourceName gives the full resource name, so the message identifies the layout id
        // rather than a bare integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
