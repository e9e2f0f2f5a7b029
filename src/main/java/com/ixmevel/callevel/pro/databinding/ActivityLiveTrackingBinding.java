/*
 * Gives typed access to the live tracking screen: an icon, its card container, a title, a
 * description, an ActionCell toggle and the included toolbar, all under a RelativeLayout root.
 * bind finds them in the order description, icon, container, title, toggle, toolbar. The first
 * missing view ends the method with a NullPointerException naming its resource. Both inflate
 * overloads go through bind, so every returned binding has all of its fields filled.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;


/**
 * Fields are set once by the private constructor; rootView is private and can only be reached
 * through getRoot, as a RelativeLayout.
 */
public final class ActivityLiveTrackingBinding implements ViewBinding {

    @NonNull
    public final BaseTextView liveTrackingDescription;

    /**
     * Declared as AppCompatImageView, so the view under this id must be that type or a subclass,
     * or the cast in bind fails.
     */
    @NonNull
    public final AppCompatImageView liveTrackingIcon;

    @NonNull
    public final CardView liveTrackingIconContainer;

    @NonNull
    public final BaseTextView liveTrackingTitle;

    /**
     * An ActionCell looked up directly on the root; bind does not configure it beyond finding it.
     */
    @NonNull
    public final ActionCell liveTrackingToggle;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private ActivityLiveTrackingBinding(@NonNull RelativeLayout rootView,
                                        @NonNull BaseTextView liveTrackingDescription, @NonNull AppCompatImageView liveTrackingIcon,
                                        @NonNull CardView liveTrackingIconContainer, @NonNull BaseTextView liveTrackingTitle,
                                        @NonNull ActionCell liveTrackingToggle, @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.liveTrackingDescription = liveTrackingDescription;
        this.liveTrackingIcon = liveTrackingIcon;
        this.liveTrackingIconContainer = liveTrackingIconContainer;
        this.liveTrackingTitle = liveTrackingTitle;
        this.liveTrackingToggle = liveTrackingToggle;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityLiveTrackingBinding bind(@NonNull View rootView) {
        int id = R.id.live_tracking_description;
        BaseTextView liveTrackingDescription = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
        if (liveTrackingDescription != null) {
            id = R.id.live_tracking_icon;
            AppCompatImageView liveTrackingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (liveTrackingIcon != null) {
                id = R.id.live_tracking_icon_container;
                CardView liveTrackingIconContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (liveTrackingIconContainer != null) {
                    id = R.id.live_tracking_title;
                    BaseTextView liveTrackingTitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                    if (liveTrackingTitle != null) {
                        id = R.id.live_tracking_toggle;
                        ActionCell liveTrackingToggle = (ActionCell) ViewBindings.findChildViewById(rootView, id);
                        if (liveTrackingToggle != null) {
                            id = R.id.toolbar_layout;
                            View toolbar_layout = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar_layout != null) {
                                // The toolbar include is wrapped last; its own bind call runs only
                                // after the other five views have been found.
                                ToolbarLayoutBinding toolbarLayoutBinding = ToolbarLayoutBinding.bind(toolbar_layout);
                                // The RelativeLayout cast is unchecked here, so a root of another
                                // type throws ClassCastException.
                                return new ActivityLiveTrackingBinding((RelativeLayout) rootView,
                                        liveTrackingDescription,
                                        liveTrackingIcon,
                                        liveTrackingIconContainer,
                                        liveTrackingTitle,
                                        liveTrackingToggle,
                                        toolbarLayoutBinding);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityLiveTrackingBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that uses no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLiveTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false regardless of attachToParent, so root is the inflated layout
        // and not parent; attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_live_tracking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout that bind cast and searched.
        return this.rootView;
    }
}
