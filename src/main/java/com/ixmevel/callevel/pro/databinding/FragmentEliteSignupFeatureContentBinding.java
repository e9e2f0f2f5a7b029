/*
 * Binds the fragment_elite_signup_feature_content layout, a ConstraintLayout holding a feature
 * title, description and image, to typed fields. inflate builds the tree and passes it to bind,
 * which looks up the three children by ID and throws, naming the first one it cannot find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentEliteSignupFeatureContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseTextView eliteSignupFeatureDescription;

    @NonNull
    public final ImageView eliteSignupFeatureImage;

    @NonNull
    public final BaseTextView eliteSignupFeatureTitle;

    /**
     * Private, so instances come only from bind. The two BaseTextView arguments, description
     * before title, must stay in bind's order or they would land in each other's fields.
     */
    private FragmentEliteSignupFeatureContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseTextView eliteSignupFeatureDescription,
            @NonNull ImageView eliteSignupFeatureImage,
            @NonNull BaseTextView eliteSignupFeatureTitle,
            @NonNull ConstraintLayout outerContainer) {
        this.rootView = rootView;
        this.eliteSignupFeatureDescription = eliteSignupFeatureDescription;
        this.eliteSignupFeatureImage = eliteSignupFeatureImage;
        this.eliteSignupFeatureTitle = eliteSignupFeatureTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEliteSignupFeatureContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout's root, and a non-null parent
        // still supplies its layout params. A true attachToParent needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.fragment_elite_signup_feature_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEliteSignupFeatureContentBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its ID, reported after the block.
        int id;
        // Lookups run description, image, title. A full success returns inside the block, so the
        // lines after it run only after a break for the first missing one.
        missingId: {
            id = R.id.eliteSignupFeatureDescription;
            BaseTextView eliteSignupFeatureDescription = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupFeatureDescription == null) {
                break missingId;
            }

            id = R.id.eliteSignupFeatureImage;
            ImageView eliteSignupFeatureImage = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupFeatureImage == null) {
                break missingId;
            }

            id = R.id.eliteSignupFeatureTitle;
            BaseTextView eliteSignupFeatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupFeatureTitle == null) {
                break missingId;
            }

            // The root itself fills this argument with no lookup. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout outerContainer = (ConstraintLayout) rootView;

            return new FragmentEliteSignupFeatureContentBinding((ConstraintLayout) rootView,
                    eliteSignupFeatureDescription, eliteSignupFeatureImage, eliteSignupFeatureTitle,
                    outerContainer);
        }
        // The message carries the full resource name, for example one ending in
        // id/eliteSignupFeatureImage when the image is the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
