/*
 * Binds the four required views of the fragment_public_groups_welcome layout to final fields under
 * a ConstraintLayout root: an ImageView, a PrimaryButton and two BaseTextViews. inflate builds the
 * view tree and passes its root to bind. bind looks up each id in turn and constructs the binding
 * only when all four exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentPublicGroupsWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupRunningIcon;

  @NonNull
  public final PrimaryButton nextButton;

  @NonNull
  public final BaseTextView welcomeText;

  @NonNull
  public final BaseTextView welcomeTitle;

  private FragmentPublicGroupsWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView groupRunningIcon, @NonNull PrimaryButton nextButton,
      @NonNull BaseTextView welcomeText, @NonNull BaseTextView welcomeTitle) {
    this.rootView = rootView;
    this.groupRunningIcon = groupRunningIcon;
    this.nextButton = nextButton;
    this.welcomeText = welcomeText;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicGroupsWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. If attachToParent is
    // true, parent must be non-null, because the root is added to it by hand before binding.
    View root = inflater.inflate(R.layout.fragment_public_groups_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicGroupsWelcomeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The lookups run in the order below, and id is overwritten just before each one. With
    // welcome_text missing, id stays at R.id.welcome_text after the break, and the message names
    // it even if welcome_title is missing too.
    missingId: {
      id = R.id.group_running_icon;
      ImageView groupRunningIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupRunningIcon == null) {
        break missingId;
      }

      id = R.id.next_button;
      PrimaryButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.welcome_text;
      BaseTextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      BaseTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentPublicGroupsWelcomeBinding((ConstraintLayout) rootView, groupRunningIcon,
          nextButton, welcomeText, welcomeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
