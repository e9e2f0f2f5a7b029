/*
 * Binds the group-created completion screen: five child views plus an included toolbar with its
 * own nested binding. inflate creates the layout and hands it to bind. bind checks each required
 * id in turn and either builds the binding or throws with the resource name of the first missing
 * id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code activity_group_created_completion_page.xml} layout.
 */
public final class ActivityGroupCreatedCompletionPageBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot, and guaranteed by the cast in bind to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton groupCreatedNextBtn;

  @NonNull
  public final RelativeLayout layoutCelebrationIcon;

  @NonNull
  public final BaseTextView mainSubtitle;

  @NonNull
  public final BaseTextView mainTitle;

  @NonNull
  public final ImageView progressbarIcon;

  /**
   * The toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityGroupCreatedCompletionPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton groupCreatedNextBtn, @NonNull RelativeLayout layoutCelebrationIcon,
      @NonNull BaseTextView mainSubtitle, @NonNull BaseTextView mainTitle,
      @NonNull ImageView progressbarIcon, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.groupCreatedNextBtn = groupCreatedNextBtn;
    this.layoutCelebrationIcon = layoutCelebrationIcon;
    this.mainSubtitle = mainSubtitle;
    this.mainTitle = mainTitle;
    this.progressbarIcon = progressbarIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupCreatedCompletionPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent to resolve layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupCreatedCompletionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the inflated layout. When attachToParent is
    // true, root is added afterwards, which needs a non-null parent or a NullPointerException
    // follows.
    View root = inflater.inflate(R.layout.activity_group_created_completion_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupCreatedCompletionPageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id and ends in the exception below.
    int id;
    // The order of lookups decides which id is reported: if both main_title and toolbar were
    // absent, main_title's name is the one thrown.
    missingId: {
      id = R.id.group_created_next_btn;
      PrimaryButton groupCreatedNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatedNextBtn == null) {
        break missingId;
      }

      id = R.id.layout_celebration_icon;
      RelativeLayout layoutCelebrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutCelebrationIcon == null) {
        break missingId;
      }

      id = R.id.main_subtitle;
      BaseTextView mainSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mainSubtitle == null) {
        break missingId;
      }

      id = R.id.main_title;
      BaseTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.progressbar_icon;
      ImageView progressbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressbarIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after it is known to exist, and its binding, not the raw View,
      // is what gets stored.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityGroupCreatedCompletionPageBinding((ConstraintLayout) rootView,
          groupCreatedNextBtn, layoutCelebrationIcon, mainSubtitle, mainTitle, progressbarIcon,
          binding_toolbar);
    }
    // The message joins a fixed prefix with the resource name, so a missing main_subtitle yields
    // text ending in id/main_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
