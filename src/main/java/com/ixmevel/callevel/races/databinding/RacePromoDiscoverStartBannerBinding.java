/*
 * Binds the promo banner layout, a CardView holding two image views and two text views, to typed
 * fields. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each child by id in a fixed order and either returns a binding holding all four or throws,
 * naming the first id it could not find. A binding can only be obtained through these two static
 * methods, since the constructor is private.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RacePromoDiscoverStartBannerBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns the same CardView that bind
     * cast and stored.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView racePromoDiscoverCloseBtn;

    @NonNull
    public final BaseTextView racePromoDiscoverDescription;

    @NonNull
    public final AppCompatImageView racePromoDiscoverIcon;

    @NonNull
    public final BaseTextView racePromoDiscoverTitle;

    private RacePromoDiscoverStartBannerBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView racePromoDiscoverCloseBtn,
            @NonNull BaseTextView racePromoDiscoverDescription,
            @NonNull AppCompatImageView racePromoDiscoverIcon,
            @NonNull BaseTextView racePromoDiscoverTitle) {
        this.rootView = rootView;
        this.racePromoDiscoverCloseBtn = racePromoDiscoverCloseBtn;
        this.racePromoDiscoverDescription = racePromoDiscoverDescription;
        this.racePromoDiscoverIcon = racePromoDiscoverIcon;
        this.racePromoDiscoverTitle = racePromoDiscoverTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RacePromoDiscoverStartBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets the parent supply layout params while the branch below decides
        // attachment, so the view handed to bind is always the inflated banner root, not the
        // parent.
        View root = inflater.inflate(R.layout.race_promo_discover_start_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RacePromoDiscoverStartBannerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this labelled block with id still holding that view's id
        // and skips the return, so reaching the code after the block always means a lookup
        // returned null.
        missingId: {
            id = R.id.race_promo_discover_close_btn;
            AppCompatImageView racePromoDiscoverCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (racePromoDiscoverCloseBtn == null) {
                break missingId;
            }

            id = R.id.race_promo_discover_description;
            BaseTextView racePromoDiscoverDescription = ViewBindings.findChildViewById(rootView, id);
            if (racePromoDiscoverDescription == null) {
                break missingId;
            }

            id = R.id.race_promo_discover_icon;
            AppCompatImageView racePromoDiscoverIcon = ViewBindings.findChildViewById(rootView, id);
            if (racePromoDiscoverIcon == null) {
                break missingId;
            }

            id = R.id.race_promo_discover_title;
            BaseTextView racePromoDiscoverTitle = ViewBindings.findChildViewById(rootView, id);
            if (racePromoDiscoverTitle == null) {
                break missingId;
            }

            // The cast requires that the view passed to bind is the banner's CardView root; any
            // other view type throws ClassCastException here, after all four children were found.
            return new RacePromoDiscoverStartBannerBinding((CardView) rootView,
                    racePromoDiscoverCloseBtn, racePromoDiscoverDescription, racePromoDiscoverIcon,
                    racePromoDiscoverTitle);
        }
        // getResourceName turns the numeric id into its qualified resource name, so a missing
        // title view is reported by the name of race_promo_discover_title rather than by a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
