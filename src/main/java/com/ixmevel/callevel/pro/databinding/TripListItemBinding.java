/*
 * Binds the trip_list_item layout, whose LinearLayout root holds a header, hero image, map,
 * placeholder texts and stat rows, and exposes 25 child fields plus the root. Both inflate
 * overloads inflate without attaching and then call bind. bind looks up 24 children by id in a
 * fixed order, stops at the first one missing and throws with its resource name. card is not
 * looked up: it is the root itself, cast to LinearLayout. headerView is wrapped in its own nested
 * binding. Every reference is final and is set once in the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.PartialActivitySummaryHeaderBinding;
import com.google.android.gms.maps.MapView;

/**
 * Binding class for the trip_list_item layout resource.
 */
public final class TripListItemBinding implements ViewBinding {
    /**
     * Same object as card. Both come from the view passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only bind calls this, after every lookup has succeeded. Many adjacent parameters share a
     * type, so the argument order in bind must match this parameter list exactly; a swap would
     * still compile and would wire the wrong views.
     */
    private TripListItemBinding(@NonNull LinearLayout rootView,
            @NonNull BaseTextView avgDescTextView, @NonNull LinearLayout avgLayout,
            @NonNull BaseTextView avgTextView, @NonNull LinearLayout calLayout,
            @NonNull BaseTextView caloriesDescTextView, @NonNull BaseTextView caloriesTextView,
            @NonNull LinearLayout card, @NonNull BaseTextView descriptionTagView,
            @NonNull LinearLayout distanceLayout, @NonNull BaseTextView distanceTextView,
            @NonNull BaseTextView distanceUnitTextView, @NonNull View headerDivider,
            @NonNull PartialActivitySummaryHeaderBinding headerView,
            @NonNull AppCompatImageView heroImage,
            @NonNull ConstraintLayout itemMainContentView, @NonNull MapView map,
            @NonNull BaseTextView mapPlaceholderView, @NonNull BaseTextView noMapText,
            @NonNull AppCompatImageView noPhotoNoMapImage,
            @NonNull BaseTextView noPhotoNoMapText,
            @NonNull AppCompatImageView sharePosterBackground, @NonNull LinearLayout statsLayout,
            @NonNull BaseTextView timeDescTextView, @NonNull LinearLayout timeLayout,
            @NonNull BaseTextView timeTextView) {
        this.rootView = rootView;
        this.avgDescTextView = avgDescTextView;
        this.avgLayout = avgLayout;
        this.avgTextView = avgTextView;
        this.calLayout = calLayout;
        this.caloriesDescTextView = caloriesDescTextView;
        this.caloriesTextView = caloriesTextView;
        this.card = card;
        this.descriptionTagView = descriptionTagView;
        this.distanceLayout = distanceLayout;
        this.distanceTextView = distanceTextView;
        this.distanceUnitTextView = distanceUnitTextView;
        this.headerDivider = headerDivider;
        this.headerView = headerView;
        this.heroImage = heroImage;
        this.itemMainContentView = itemMainContentView;
        this.map = map;
        this.mapPlaceholderView = mapPlaceholderView;
        this.noMapText = noMapText;
        this.noPhotoNoMapImage = noPhotoNoMapImage;
        this.noPhotoNoMapText = noPhotoNoMapText;
        this.sharePosterBackground = sharePosterBackground;
        this.statsLayout = statsLayout;
        this.timeDescTextView = timeDescTextView;
        this.timeLayout = timeLayout;
        this.timeTextView = timeTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final BaseTextView avgDescTextView;

    @NonNull
    public final LinearLayout avgLayout;

    @NonNull
    public final BaseTextView avgTextView;

    @NonNull
    public final LinearLayout calLayout;

    @NonNull
    public final BaseTextView caloriesDescTextView;

    @NonNull
    public final BaseTextView caloriesTextView;

    /**
     * Not a separate child. bind assigns the root itself here, so card and getRoot() are the same
     * view.
     */
    @NonNull
    public final LinearLayout card;

    @NonNull
    public final BaseTextView descriptionTagView;

    @NonNull
    public final LinearLayout distanceLayout;

    @NonNull
    public final BaseTextView distanceTextView;

    @NonNull
    public final BaseTextView distanceUnitTextView;

    /**
     * Typed as plain View, so any widget the layout places under this id satisfies the lookup.
     */
    @NonNull
    public final View headerDivider;

    /**
     * Holds the nested binding built from the view found under R.id.headerView, not that view
     * itself.
     */
    @NonNull
    public final PartialActivitySummaryHeaderBinding headerView;

    @NonNull
    public final AppCompatImageView heroImage;

    @NonNull
    public final ConstraintLayout itemMainContentView;

    /**
     * The binding only stores the reference. As with any MapView, the map will not render unless
     * its owner forwards lifecycle calls to it.
     */
    @NonNull
    public final MapView map;

    @NonNull
    public final BaseTextView mapPlaceholderView;

    @NonNull
    public final BaseTextView noMapText;

    @NonNull
    public final AppCompatImageView noPhotoNoMapImage;

    @NonNull
    public final BaseTextView noPhotoNoMapText;

    @NonNull
    public final AppCompatImageView sharePosterBackground;

    @NonNull
    public final LinearLayout statsLayout;

    @NonNull
    public final BaseTextView timeDescTextView;

    @NonNull
    public final LinearLayout timeLayout;

    @NonNull
    public final BaseTextView timeTextView;

    @NonNull
    public static TripListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent when it is inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the return value is the new root rather than the parent, while
        // parent can still supply layout params.
        View root = inflater.inflate(R.layout.trip_list_item, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripListItemBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
            int id;
            // id is reassigned before every lookup, so a break leaves it naming the missing view.
            // Lookups run in the order written, so only the first missing view is reported. For
            // example, if both map and timeTextView are absent, the message names map, because its
            // lookup comes first.
            missingId: {
            id = R.id.avgDescTextView;
            BaseTextView
        avgDescTextView = ViewBindings.findChildViewById(rootView, id);
            if (avgDescTextView == null) {
                break missingId;
            }

            id = R.id.avgLayout;
            LinearLayout avgLayout = ViewBindings.findChildViewById(rootView, id);
            if (avgLayout == null) {
                break missingId;
            }

            id = R.id.avgTextView;
            BaseTextView avgTextView = ViewBindings.findChildViewById(rootView, id);
            if (avgTextView == null) {
                break missingId;
            }

            id = R.id.calLayout;
            LinearLayout calLayout = ViewBindings.findChildViewById(rootView, id);
            if (calLayout == null) {
                break missingId;
            }

            id = R.id.caloriesDescTextView;
            BaseTextView caloriesDescTextView = ViewBindings.findChildViewById(rootView, id);
            if (caloriesDescTextView == null) {
                break missingId;
            }

            id = R.id.caloriesTextView;
            BaseTextView caloriesTextView = ViewBindings.findChildViewById(rootView, id);
            if (caloriesTextView == null) {
                break missingId;
            }

            // No lookup is done for card because findChildViewById searches beneath the root,
            // never the root itself. The cast happens here, so a root that is not a LinearLayout
            // fails with ClassCastException before descriptionTagView or any later child is
            // checked.
            LinearLayout card = (LinearLayout) rootView;

            id = R.id.descriptionTagView;
            BaseTextView descriptionTagView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTagView == null) {
                break missingId;
            }

            id = R.id.distanceLayout;
            LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceLayout == null) {
                break missingId;
            }

            id = R.id.distanceTextView;
            BaseTextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (distanceTextView == null) {
                break missingId;
            }

            id = R.id.distanceUnitTextView;
            BaseTextView distanceUnitTextView = ViewBindings.findChildViewById(rootView, id);
            if (distanceUnitTextView == null) {
                break missingId;
            }

            id = R.id.headerDivider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = R.id.headerView;
            // The header is fetched as a plain View first, so a missing header is reported by id
            // through the same path as the other views.
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // id still holds R.id.headerView at this point. Any exception thrown by the nested
            // bind propagates as-is and does not go through the missing-view message below.
            PartialActivitySummaryHeaderBinding headerViewBinding = PartialActivitySummaryHeaderBinding.bind(headerView);

            id = R.id.hero_image;
            AppCompatImageView heroImage = ViewBindings.findChildViewById(rootView, id);
            if (heroImage == null) {
                break missingId;
            }

            id = R.id.item_main_content_view;
            ConstraintLayout itemMainContentView = ViewBindings.findChildViewById(rootView, id);
            if (itemMainContentView == null) {
                break missingId;
            }

            id = R.id.map;
            MapView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            id = R.id.map_placeholder_view;
            BaseTextView mapPlaceholderView = ViewBindings.findChildViewById(rootView, id);
            if (mapPlaceholderView == null) {
                break missingId;
            }

            id = R.id.no_map_text;
            BaseTextView noMapText = ViewBindings.findChildViewById(rootView, id);
            if (noMapText == null) {
                break missingId;
            }

            id = R.id.no_photo_no_map_image;
            AppCompatImageView noPhotoNoMapImage = ViewBindings.findChildViewById(rootView, id);
            if (noPhotoNoMapImage == null) {
                break missingId;
            }

            id = R.id.no_photo_no_map_text;
            BaseTextView noPhotoNoMapText = ViewBindings.findChildViewById(rootView, id);
            if (noPhotoNoMapText == null) {
                break missingId;
            }

            id = R.id.share_poster_background;
            AppCompatImageView sharePosterBackground = ViewBindings.findChildViewById(rootView, id);
            if (sharePosterBackground == null) {
                break missingId;
            }

            id = R.id.stats_layout;
            LinearLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
            if (statsLayout == null) {
                break missingId;
            }

            id = R.id.timeDescTextView;
            BaseTextView timeDescTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeDescTextView == null) {
                break missingId;
            }

            id = R.id.timeLayout;
            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            BaseTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            // This cast repeats the one already done for card on the same object, so by this point
            // it cannot fail.
            return new TripListItemBinding((LinearLayout) rootView, avgDescTextView, avgLayout,
                    avgTextView, calLayout, caloriesDescTextView, caloriesTextView, card,
                    descriptionTagView, distanceLayout, distanceTextView, distanceUnitTextView,
                    headerDivider, headerViewBinding, heroImage, itemMainContentView, map,
                    mapPlaceholderView, noMapText, noPhotoNoMapImage, noPhotoNoMapText,
                    sharePosterBackground, statsLayout, timeDescTextView, timeLayout, timeTextView);
        }
        // The message gives the full resource name of the first missing id, in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
