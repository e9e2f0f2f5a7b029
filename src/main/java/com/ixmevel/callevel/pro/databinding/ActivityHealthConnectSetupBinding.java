/*
 * Wraps the Health Connect setup screen's views in final fields that bind resolves, using either a
 * fresh inflation of R.layout.activity_health_connect_setup or an existing tree. The layout holds
 * a setupScreen ConstraintLayout and an included celebration screen, kept as its own
 * HealthConnectCelebrationBinding, alongside title, subtitle, illustration and connectButton. bind
 * resolves all six in a fixed order and throws on the first missing one, so both inflate overloads
 * either return a complete binding or fail.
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
import com.ixmevel.callevel.ui.PrimaryButton;


/**
 * rootView and setupScreen are both ConstraintLayouts: rootView is the top of the tree passed to
 * bind, and setupScreen is one of its descendants found by id.
 */
public final class ActivityHealthConnectSetupBinding implements ViewBinding {

    /**
     * Nested binding for the included celebration layout; the views inside it are reached through
     * this object.
     */
    @NonNull
    public final HealthConnectCelebrationBinding celebrationScreen;

    @NonNull
    public final PrimaryButton connectButton;

    @NonNull
    public final ImageView illustration;

    @NonNull
    public final ConstraintLayout setupScreen;

    @NonNull
    public final BaseTextView subtitle;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseTextView title;

    private ActivityHealthConnectSetupBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull HealthConnectCelebrationBinding celebrationScreen, @NonNull PrimaryButton connectButton,
                                              @NonNull ImageView illustration, @NonNull ConstraintLayout setupScreen,
                                              @NonNull BaseTextView subtitle, @NonNull BaseTextView title) {
        this.rootView = rootView;
        this.celebrationScreen = celebrationScreen;
        this.connectButton = connectButton;
        this.illustration = illustration;
        this.setupScreen = setupScreen;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public static ActivityHealthConnectSetupBinding bind(@NonNull View rootView) {
        int id = R.id.celebration_screen;
        View celebration_screen = ViewBindings.findChildViewById(rootView, id);
        if (celebration_screen != null) {
            HealthConnectCelebrationBinding celebrationScreen = HealthConnectCelebrationBinding.bind(celebration_screen);
            id = R.id.connect_button;
            PrimaryButton connectButton = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (connectButton != null) {
                id = R.id.illustration;
                ImageView illustration = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (illustration != null) {
                    id = R.id.setup_screen;
                    ConstraintLayout setupScreen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (setupScreen != null) {
                        id = R.id.subtitle;
                        BaseTextView subtitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            id = R.id.title;
                            BaseTextView title = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                // The cast requires the root itself to be a ConstraintLayout;
                                // otherwise ClassCastException is thrown even though all six
                                // children were found.
                                return new ActivityHealthConnectSetupBinding((ConstraintLayout) rootView,
                                        celebrationScreen,
                                        connectButton,
                                        illustration,
                                        setupScreen,
                                        subtitle,
                                        title);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityHealthConnectSetupBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHealthConnectSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout root, not the parent; the
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_health_connect_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
