/*
 * Gives typed access to one challenge list row: a details container, an icon, a progress bar, a
 * divider, a completed badge, and the days-left, subtitle, title and user-count texts. inflate
 * builds the row from the layout resource, adds it to the parent when asked, and passes it to
 * bind. bind resolves the nine children by id in a fixed order and throws on the first one it
 * cannot find. The resulting fields then stay fixed for the life of the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ChallengeListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout challengeDetails;

    @NonNull
    public final ImageView challengeItemIcon;

    @NonNull
    public final ProgressBar challengeItemProgressBar;

    @NonNull
    public final View challengeListDivider;

    @NonNull
    public final BaseTextView completedBadge;

    @NonNull
    public final BaseTextView daysLeft;

    @NonNull
    public final BaseTextView subtitle;

    @NonNull
    public final BaseTextView title;

    @NonNull
    public final BaseTextView userCount;

    private ChallengeListItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout challengeDetails, @NonNull ImageView challengeItemIcon,
            @NonNull ProgressBar challengeItemProgressBar, @NonNull View challengeListDivider,
            @NonNull BaseTextView completedBadge, @NonNull BaseTextView daysLeft,
            @NonNull BaseTextView subtitle, @NonNull BaseTextView title,
            @NonNull BaseTextView userCount) {
        this.rootView = rootView;
        this.challengeDetails = challengeDetails;
        this.challengeItemIcon = challengeItemIcon;
        this.challengeItemProgressBar = challengeItemProgressBar;
        this.challengeListDivider = challengeListDivider;
        this.completedBadge = completedBadge;
        this.daysLeft = daysLeft;
        this.subtitle = subtitle;
        this.title = title;
        this.userCount = userCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here, so callers always give a parent choice; when
     * attachToParent is true, the row is added with addView before bind checks its children.
     */
    @NonNull
    public static ChallengeListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so a non-null parent only shapes the root's layout
        // parameters; any attaching is left to the addView below.
        View root = inflater.inflate(R.layout.challenge_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeListItemBinding bind(@NonNull View rootView) {
        // id is kept outside the labelled block so the error path after a break still knows which
        // lookup failed.
        int id;
        // A null result from any lookup breaks out of this block, skipping the remaining lookups
        // and the constructor, and falls through to the throw.
        missingId: {
            id = R.id.challengeDetails;
            LinearLayout challengeDetails = ViewBindings.findChildViewById(rootView, id);
            if (challengeDetails == null) {
                break missingId;
            }

            id = R.id.challengeItemIcon;
            ImageView challengeItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (challengeItemIcon == null) {
                break missingId;
            }

            id = R.id.challengeItemProgressBar;
            ProgressBar challengeItemProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (challengeItemProgressBar == null) {
                break missingId;
            }

            // This id is written in underscore form, unlike the camel-case ids around it, and it
            // is the same R.id.challenge_list_divider used by the history row binding; the Java
            // field name is the camel-case form.
            id = R.id.challenge_list_divider;
            View challengeListDivider = ViewBindings.findChildViewById(rootView, id);
            if (challengeListDivider == null) {
                break missingId;
            }

            id = R.id.completedBadge;
            BaseTextView completedBadge = ViewBindings.findChildViewById(rootView, id);
            if (completedBadge == null) {
                break missingId;
            }

            id = R.id.daysLeft;
            BaseTextView daysLeft = ViewBindings.findChildViewById(rootView, id);
            if (daysLeft == null) {
                break missingId;
            }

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

            id = R.id.userCount;
            BaseTextView userCount = ViewBindings.findChildViewById(rootView, id);
            if (userCount == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with any other top element fails here
            // with ClassCastException even when all nine children were found.
            return new ChallengeListItemBinding((LinearLayout) rootView, challengeDetails,
                    challengeItemIcon, challengeItemProgressBar, challengeListDivider,
                    completedBadge, daysLeft, subtitle, title, userCount);
        }
        // For example, if userCount is absent, every earlier lookup succeeds, id is left at
        // R.id.userCount, and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
