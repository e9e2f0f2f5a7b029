/*
 * Binds the fragment_elite_signup_legal layout, a ConstraintLayout with a legal text plus privacy
 * policy and terms of service texts. inflate builds the tree and hands it to bind, which checks
 * all three by ID and throws, naming the first one missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentEliteSignupLegalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseTextView eliteSignupPrivacyPolicy;

    @NonNull
    public final BaseTextView eliteSignupTermsOfService;

    /**
     * Private, so instances come only from bind. The three BaseTextView arguments share one type,
     * so their order must match bind's or the texts would swap fields.
     */
    private FragmentEliteSignupLegalBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseTextView eliteSignupLegalText,
            @NonNull BaseTextView eliteSignupPrivacyPolicy,
            @NonNull BaseTextView eliteSignupTermsOfService) {
        this.rootView = rootView;
        this.eliteSignupPrivacyPolicy = eliteSignupPrivacyPolicy;
        this.eliteSignupTermsOfService = eliteSignupTermsOfService;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEliteSignupLegalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout's root. When attachToParent is
        // true, the attaching is done by addView on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.fragment_elite_signup_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEliteSignupLegalBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its ID, reported after the block.
        int id;
        missingId: {
            // Checked first, so a layout missing it fails here even if the other two texts exist.
            id = R.id.elite_signup_legal_text;
            BaseTextView eliteSignupLegalText = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupLegalText == null) {
                break missingId;
            }

            id = R.id.elite_signup_privacy_policy;
            BaseTextView eliteSignupPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.elite_signup_terms_of_service;
            BaseTextView eliteSignupTermsOfService = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupTermsOfService == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. A root that is not a ConstraintLayout
            // throws ClassCastException from this cast.
            return new FragmentEliteSignupLegalBinding((ConstraintLayout) rootView,
                    eliteSignupLegalText, eliteSignupPrivacyPolicy, eliteSignupTermsOfService);
        }
        // id still holds the ID of the failed lookup, turned here into its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
