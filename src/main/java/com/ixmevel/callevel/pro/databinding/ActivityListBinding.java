/*
 * Binds the activity list screen: a RecyclerView and an included notification banner under a
 * LinearLayout root, created by inflating R.layout.activity_list or taken from an existing tree.
 * bind checks the list first, then the banner, and throws naming whichever id is missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.NotificationBannerBinding;


public final class ActivityListBinding implements ViewBinding {

    @NonNull
    public final RecyclerView activityList;

    /**
     * Holds a NotificationBannerBinding for the included banner layout rather than the banner's
     * raw root view.
     */
    @NonNull
    public final NotificationBannerBinding activityTypeNotification;

    @NonNull
    private final LinearLayout rootView;

    private ActivityListBinding(@NonNull LinearLayout rootView,
                                @NonNull RecyclerView activityList, @NonNull
                                NotificationBannerBinding activityTypeNotification) {
        this.rootView = rootView;
        this.activityList = activityList;
        this.activityTypeNotification = activityTypeNotification;
    }

    @NonNull
    public static ActivityListBinding bind(@NonNull View rootView) {
        int id = R.id.activity_list;
        RecyclerView activityList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (activityList != null) {
            id = R.id.activity_type_notification;
            View activity_type_notification = ViewBindings.findChildViewById(rootView, id);
            if (activity_type_notification != null) {
                // Runs only once the banner's root view exists; any exception raised inside it
                // propagates out of this bind.
                NotificationBannerBinding notificationBannerBinding = NotificationBannerBinding.bind(activity_type_notification);
                return new ActivityListBinding((LinearLayout) rootView,
                        activityList,
                        notificationBannerBinding);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind gets the layout root; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
