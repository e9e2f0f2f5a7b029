/*
 * Holds typed references to the views of one challenge history row: a divider, a completed
 * container, a completed date, an icon, a subtitle and a title. inflate builds the view tree from
 * the layout resource and can add it to a parent; it then passes the tree to bind. bind, which can
 * also be called on a tree that already exists, looks up each child by id once and hands the
 * results to the private constructor. After that the fields only hold those references, so callers
 * can read the views again and again without repeating the lookups.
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

public final class ChallengeHistoryListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View challengeListDivider;

    @NonNull
    public final LinearLayout completedContainer;

    @NonNull
    public final BaseTextView completedDate;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final BaseTextView subtitle;

    @NonNull
    public final BaseTextView title;

    private ChallengeHistoryListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull View challengeListDivider, @NonNull LinearLayout completedContainer,
            @NonNull BaseTextView completedDate, @NonNull AppCompatImageView icon,
            @NonNull BaseTextView subtitle, @NonNull BaseTextView title) {
        this.rootView = rootView;
        this.challengeListDivider = challengeListDivider;
        this.completedContainer = completedContainer;
        this.completedDate = completedDate;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching the root; the attach is done by the
        // separate addView below, and only when attachToParent is true. bind runs after that step,
        // so a lookup failure throws after the root may already have been added.
        View root = inflater.inflate(R.layout.challenge_history_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeHistoryListItemBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that after a break it still holds the id
        // whose lookup failed, and the error path can name it.
        int id;
        // Each lookup that returns null breaks out of this block and skips the constructor; the
        // return inside it runs only when all six views are found.
        missingId: {
            id = R.id.challenge_list_divider;
            View challengeListDivider = ViewBindings.findChildViewById(rootView, id);
            if (challengeListDivider == null) {
                break missingId;
            }

            id = R.id.completedContainer;
            LinearLayout completedContainer = ViewBindings.findChildViewById(rootView, id);
            if (completedContainer == null) {
                break missingId;
            }

            id = R.id.completedDate;
            BaseTextView completedDate = ViewBindings.findChildViewById(rootView, id);
            if (completedDate == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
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

            // The cast expects the layout's top element to be a ConstraintLayout; any other root
            // type ends in a ClassCastException here instead of the missing-view error.
            return new ChallengeHistoryListItemBinding((ConstraintLayout) rootView,
                    challengeListDivider, completedContainer, completedDate, icon, subtitle, title);
        }
        // For example, if the icon is absent, id still equals R.id.icon, and getResourceName turns
        // it into a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
