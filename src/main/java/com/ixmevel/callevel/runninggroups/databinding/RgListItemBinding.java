/*
 * Holds typed references to the nine child views of the list-item layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, which looks up every child by id and either
 * builds a binding or throws. A caller may also pass an already inflated view straight to bind.
 * Once an instance exists, every public field is non-null and points into the tree that getRoot
 * returns.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Instances come only from bind, because the constructor is private. The only state is the view
 * references set once in the constructor.
 */
public final class RgListItemBinding implements ViewBinding {

  /**
   * Exposed through getRoot, whose LinearLayout return type narrows the View declared by the
   * ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View challengeListDivider;

  @NonNull
  public final BaseTextView completedBadge;

  @NonNull
  public final BaseTextView daysLeft;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  @NonNull
  public final BaseTextView userCount;

  private RgListItemBinding(@NonNull LinearLayout rootView,
      @NonNull View challengeListDivider, @NonNull BaseTextView completedBadge,
      @NonNull BaseTextView daysLeft, @NonNull LinearLayout detailsContainer,
      @NonNull ImageView itemIcon, @NonNull ProgressBar itemProgress,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView title,
      @NonNull BaseTextView userCount) {
    this.rootView = rootView;
    this.challengeListDivider = challengeListDivider;
    this.completedBadge = completedBadge;
    this.daysLeft = daysLeft;
    this.detailsContainer = detailsContainer;
    this.itemIcon = itemIcon;
    this.itemProgress = itemProgress;
    this.subtitle = subtitle;
    this.title = title;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the new root rather than the parent, which
    // means bind receives the item's LinearLayout. A true attachToParent needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.rg_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id looked up, so a break leaves it naming the first missing view.
    // Lookups run in field order: if both daysLeft and title were absent, only daysLeft would be
    // reported.
    missingId: {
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

      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemProgress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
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

      // The root cast runs only after all lookups succeed, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new RgListItemBinding((LinearLayout) rootView, challengeListDivider, completedBadge,
          daysLeft, detailsContainer, itemIcon, itemProgress, subtitle, title, userCount);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in
    // id/completedBadge when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
