/*
 * Holds typed references to the three named views of the activity_pa_education layout under a
 * RelativeLayout root: a FrameLayout container, a PrimaryButton, and the toolbar wrapped as its
 * own nested binding. inflate builds the tree and passes its root to bind. bind looks up the
 * container, the button and the toolbar in that order and builds the object only if all three
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentWhiteArrowLayoutBinding;

public final class ActivityPaEducationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final PrimaryButton joinNowCta;

  /**
   * A nested binding made from the view under R.id.toolbar, giving access to that toolbar's
   * children.
   */
  @NonNull
  public final ToolbarTransparentWhiteArrowLayoutBinding toolbar;

  private ActivityPaEducationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerView, @NonNull PrimaryButton joinNowCta,
      @NonNull ToolbarTransparentWhiteArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.joinNowCta = joinNowCta;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets matching layout params;
    // attaching happens next only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pa_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaEducationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.join_now_cta;
      PrimaryButton joinNowCta = ViewBindings.findChildViewById(rootView, id);
      if (joinNowCta == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapped only after the toolbar view is found; exceptions from this nested bind are not
      // caught here.
      ToolbarTransparentWhiteArrowLayoutBinding binding_toolbar = ToolbarTransparentWhiteArrowLayoutBinding.bind(toolbar);

      // Casting rootView requires the root to be a RelativeLayout.
      return new ActivityPaEducationBinding((RelativeLayout) rootView, containerView, joinNowCta,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
