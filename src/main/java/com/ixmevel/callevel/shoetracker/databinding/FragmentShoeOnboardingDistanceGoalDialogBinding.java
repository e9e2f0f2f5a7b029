/*
 * Binds the fragment_shoe_onboarding_distance_goal_dialog layout, whose root is a RelativeLayout,
 * to typed final fields. The one-argument inflate delegates to the three-argument one, which
 * inflates the layout and hands the root to bind. bind finds six required children by ID and
 * reuses the root itself as containerModal. It builds an instance only when every lookup succeeds,
 * and otherwise throws with the name of the first missing ID.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class FragmentShoeOnboardingDistanceGoalDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as containerModal.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final PrimaryButton btnPrimary;

    /**
     * Never looked up by ID. bind assigns the root view here, so it can never be a missing view.
     */
    @NonNull
    public final RelativeLayout containerModal;

    @NonNull
    public final AppCompatImageView illustrationHeader;

    @NonNull
    public final BaseTextView lblMessage;

    @NonNull
    public final BaseTextView lblTitle;

    @NonNull
    public final TrackingProgressBar trackingProgressBar;

    /**
     * Private, so instances come only from bind, after all required views have been found.
     */
    private FragmentShoeOnboardingDistanceGoalDialogBinding(@NonNull final RelativeLayout rootView,
                                                            @NonNull final AppCompatImageView btnClose,
                                                            @NonNull final PrimaryButton btnPrimary,
                                                            @NonNull final RelativeLayout containerModal,
                                                            @NonNull final AppCompatImageView illustrationHeader,
                                                            @NonNull final BaseTextView lblMessage,
                                                            @NonNull final BaseTextView lblTitle,
                                                            @NonNull final TrackingProgressBar trackingProgressBar) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnPrimary = btnPrimary;
        this.containerModal = containerModal;
        this.illustrationHeader = illustrationHeader;
        this.lblMessage = lblMessage;
        this.lblTitle = lblTitle;
        this.trackingProgressBar = trackingProgressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShoeOnboardingDistanceGoalDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShoeOnboardingDistanceGoalDialogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With false, inflate returns the layout root rather than parent, so bind receives the
        // view it expects.
        View root = inflater.inflate(R.layout.fragment_shoe_onboarding_distance_goal_dialog, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShoeOnboardingDistanceGoalDialogBinding bind(@NonNull final View rootView) {
        // Tracks the ID currently being looked up, so the error path reports the first view that
        // was not found.
        int id;
        // A break exits this block past the return and reaches the throw below.
        missingId:
        {
            // Checks run in order: btnClose, btnPrimary, then the four views after containerModal.
            // For example, a layout missing only lblTitle breaks with id equal to R.id.lblTitle.
            id = R.id.btnClose;
            AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnPrimary;
            PrimaryButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
            if (btnPrimary == null) {
                break missingId;
            }

            // The root view itself serves as the modal container
            RelativeLayout containerModal = (RelativeLayout) rootView;

            // Because containerModal needed no lookup, id still holds R.id.btnPrimary until it is
            // reassigned here.
            id = R.id.illustrationHeader;
            AppCompatImageView illustrationHeader = ViewBindings.findChildViewById(rootView, id);
            if (illustrationHeader == null) {
                break missingId;
            }

            id = R.id.lblMessage;
            BaseTextView lblMessage = ViewBindings.findChildViewById(rootView, id);
            if (lblMessage == null) {
                break missingId;
            }

            id = R.id.lblTitle;
            BaseTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }

            id = R.id.trackingProgressBar;
            TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (trackingProgressBar == null) {
                break missingId;
            }

            // rootView is passed twice in effect, once as the root and once through
            // containerModal. A root that is not a RelativeLayout would already have failed at the
            // earlier cast.
            return new FragmentShoeOnboardingDistanceGoalDialogBinding((RelativeLayout) rootView, btnClose, btnPrimary, containerModal, illustrationHeader, lblMessage, lblTitle, trackingProgressBar);
        }
        // Resolves the int ID into its resource name for a readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
