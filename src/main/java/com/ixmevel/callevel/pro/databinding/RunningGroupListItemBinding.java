/*
 * Gives typed access to the nine required child views of the running_group_list_item layout, whose
 * root is a LinearLayout. Only the three-argument inflate is provided. It inflates the row and
 * passes the root to bind, which resolves the nine children by ID in a fixed order. When all are
 * present, bind stores them in final fields of a new binding. The first absent child stops the
 * process with an exception naming that view's resource.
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

public final class RunningGroupListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view class carrying this ID in the layout satisfies the
   * lookup.
   */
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

  private RunningGroupListItemBinding(@NonNull LinearLayout rootView,
      @NonNull View challengeListDivider, @NonNull BaseTextView completedBadge,
      @NonNull BaseTextView daysLeft, @NonNull LinearLayout detailsContainer,
      @NonNull ImageView itemIcon, @NonNull ProgressBar itemProgress,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView title, @NonNull BaseTextView userCount) {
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
  public static RunningGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the row layout params of the parent's
    // type without attaching it. The addView below runs only when attachToParent is true, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.running_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunningGroupListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the nine lookups, so a break carries the ID of the first
    // child not found. If only userCount is missing, the first eight lookups succeed and the block
    // exits with id equal to R.id.userCount.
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

      // detailsContainer is looked up like any other child, so it must sit below the root and
      // cannot be the root itself.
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

      // Built only after all nine lookups return non-null. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new RunningGroupListItemBinding((LinearLayout) rootView, challengeListDivider,
          completedBadge, daysLeft, detailsContainer, itemIcon, itemProgress, subtitle, title,
          userCount);
    }
    // getResourceName yields the package:type/entry name for the failed ID. That name goes into
    // the NullPointerException message so the missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
