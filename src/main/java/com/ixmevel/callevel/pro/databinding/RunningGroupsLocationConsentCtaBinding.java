/*
 * Wraps the location consent prompt: a text and a SmallButton inside a ConstraintLayout root. The
 * class offers only bind, so the caller supplies an already inflated view. bind finds the two
 * children by ID and, if either is absent, throws naming the first missing one.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SmallButton;

public final class RunningGroupsLocationConsentCtaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView locationConsentText;

    /**
     * Refers to the same view as rootView, since bind assigns the root to it rather than looking
     * it up.
     */
    @NonNull
    public final ConstraintLayout runningGroupsLocationConsentCtaMain;

    @NonNull
    public final SmallButton turnOnLocationConsentBt;

    private RunningGroupsLocationConsentCtaBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView locationConsentText,
            @NonNull ConstraintLayout runningGroupsLocationConsentCtaMain,
            @NonNull SmallButton turnOnLocationConsentBt) {
        this.rootView = rootView;
        this.locationConsentText = locationConsentText;
        this.runningGroupsLocationConsentCtaMain = runningGroupsLocationConsentCtaMain;
        this.turnOnLocationConsentBt = turnOnLocationConsentBt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsLocationConsentCtaBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // id changes only before the two ID lookups, so a break always reports either
        // location_consent_text or turn_on_location_consent_bt.
        missingId: {
            id = R.id.location_consent_text;
            TextView locationConsentText = ViewBindings.findChildViewById(rootView, id);
            if (locationConsentText == null) {
                break missingId;
            }

            // The root doubles as this field, so it needs no lookup or null check; a root that is
            // not a ConstraintLayout throws ClassCastException here, after the text lookup has
            // succeeded.
            ConstraintLayout runningGroupsLocationConsentCtaMain = (ConstraintLayout) rootView;

            id = R.id.turn_on_location_consent_bt;
            SmallButton turnOnLocationConsentBt = ViewBindings.findChildViewById(rootView, id);
            if (turnOnLocationConsentBt == null) {
                break missingId;
            }

            return new RunningGroupsLocationConsentCtaBinding((ConstraintLayout) rootView,
                    locationConsentText, runningGroupsLocationConsentCtaMain, turnOnLocationConsentBt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
