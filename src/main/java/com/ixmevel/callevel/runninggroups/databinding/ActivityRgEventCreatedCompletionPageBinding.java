/*
 * Binds a single layout resource with five required views plus an included toolbar, exposing them
 * as typed fields. inflate turns the resource into a view tree and bind finds each child by id in
 * a fixed order. The first missing id stops binding with an exception naming it; otherwise the
 * private constructor stores the results.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityRgEventCreatedCompletionPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton eventCreatedNextBtn;

  @NonNull
  public final RelativeLayout layoutCelebrationIcon;

  @NonNull
  public final TextView mainSubtitle;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final ImageView progressbarIcon;

  /**
   * A nested binding for the included toolbar, not a view; reach the toolbar's children through
   * its fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityRgEventCreatedCompletionPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton eventCreatedNextBtn,
      @NonNull RelativeLayout layoutCelebrationIcon, @NonNull TextView mainSubtitle,
      @NonNull TextView mainTitle, @NonNull ImageView progressbarIcon,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.eventCreatedNextBtn = eventCreatedNextBtn;
    this.layoutCelebrationIcon = layoutCelebrationIcon;
    this.mainSubtitle = mainSubtitle;
    this.mainTitle = mainTitle;
    this.progressbarIcon = progressbarIcon;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRgEventCreatedCompletionPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRgEventCreatedCompletionPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, which bind needs, while passing
    // parent still creates fitting layout params. Attaching is then done by hand, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rg_event_created_completion_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRgEventCreatedCompletionPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it names the view that was not found. For
    // example, with main_title missing, the first three lookups succeed and the message names
    // main_title.
    missingId: {
      id = R.id.event_created_next_btn;
      PrimaryButton eventCreatedNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (eventCreatedNextBtn == null) {
        break missingId;
      }

      id = R.id.layout_celebration_icon;
      RelativeLayout layoutCelebrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutCelebrationIcon == null) {
        break missingId;
      }

      id = R.id.main_subtitle;
      TextView mainSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mainSubtitle == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.progressbar_icon;
      ImageView progressbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressbarIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Lookups for views inside the toolbar are left to ToolbarLayoutBinding.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Reached only after all six lookups succeed; rootView must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ActivityRgEventCreatedCompletionPageBinding((ConstraintLayout) rootView,
          eventCreatedNextBtn, layoutCelebrationIcon, mainSubtitle, mainTitle, progressbarIcon,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
