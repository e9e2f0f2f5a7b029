/*
 * Binds the Health Connect celebration layout: a ConstraintLayout root holding a done button, an
 * icon, and a title and subtitle text pair. Both inflate overloads go through bind, which checks
 * the four children in order and also exposes the root under a second field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class HealthConnectCelebrationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PrimaryButton btnDone;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * Refers to the same ConstraintLayout as rootView; bind fills both from one cast.
     */
    @NonNull
    public final ConstraintLayout onboardingCelebrationScreen;

    @NonNull
    public final BaseTextView subtitle;

    @NonNull
    public final BaseTextView title;

    private HealthConnectCelebrationBinding(@NonNull ConstraintLayout rootView,
            @NonNull PrimaryButton btnDone, @NonNull AppCompatImageView icon,
            @NonNull ConstraintLayout onboardingCelebrationScreen, @NonNull BaseTextView subtitle,
            @NonNull BaseTextView title) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.icon = icon;
        this.onboardingCelebrationScreen = onboardingCelebrationScreen;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthConnectCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthConnectCelebrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.health_connect_celebration, parent, false);
        // A true attachToParent with a null parent ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthConnectCelebrationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in the order btnDone, icon, subtitle, title, and the first one that
            // returns null decides which name the error message carries.
            id = R.id.btnDone;
            PrimaryButton btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root itself is cast here, between lookups, because findChildViewById searches
            // only beneath the root; if btnDone and icon were found but the root is not a
            // ConstraintLayout, this throws a ClassCastException before subtitle and title are
            // checked.
            ConstraintLayout onboardingCelebrationScreen = (ConstraintLayout) rootView;

            id = R.id.subtitle;
            BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            BaseTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new HealthConnectCelebrationBinding((ConstraintLayout) rootView, btnDone, icon,
                    onboardingCelebrationScreen, subtitle, title);
        }
        // Reached only through a break; for example, with subtitle absent, id was last set to
        // R.id.subtitle, so that name is reported even if title is absent as well.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
