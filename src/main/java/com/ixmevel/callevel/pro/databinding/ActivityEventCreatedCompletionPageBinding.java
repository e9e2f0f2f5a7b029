/*
 * Inflates or wraps the event-created completion screen and keeps typed references to its next
 * button, celebration icon container, title, subtitle, progress icon and included toolbar. bind
 * checks the six required ids one at a time in declaration order. The toolbar view, found last, is
 * wrapped by ToolbarLayoutBinding.bind and not stored directly. The first id that is not found
 * ends the labeled block, and its resource name goes into a NullPointerException, so either every
 * field is set or nothing is returned.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityEventCreatedCompletionPageBinding implements ViewBinding {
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
   * Holds the nested binding for the included toolbar, so toolbar views are reached as
   * toolbar.<child> and not through this class.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityEventCreatedCompletionPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton eventCreatedNextBtn,
      @NonNull RelativeLayout layoutCelebrationIcon, @NonNull TextView mainSubtitle,
      @NonNull TextView mainTitle, @NonNull ImageView progressbarIcon,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.eventCreatedNextBtn = eventCreatedNextBtn;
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
  public static ActivityEventCreatedCompletionPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventCreatedCompletionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off here and handled by the addView call below; a null parent combined
    // with attachToParent true would fail at that call.
    View root = inflater.inflate(R.layout.activity_event_created_completion_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventCreatedCompletionPageBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path
    // with id still set to the lookup that failed.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only runs once the toolbar view exists, so ToolbarLayoutBinding.bind always gets a
      // non-null view.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast requires the root to be a ConstraintLayout; a different root type throws a
      // ClassCastException.
      return new ActivityEventCreatedCompletionPageBinding((ConstraintLayout) rootView,
          eventCreatedNextBtn, layoutCelebrationIcon, mainSubtitle, mainTitle, progressbarIcon,
          binding_toolbar);
    }
    // For example, if main_title were absent, the lookups for the next button, the celebration
    // icon and the subtitle would pass, and the message would name the main_title id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
