/*
 * Holds typed references to the activity_join_creator_group layout, a ConstraintLayout root with
 * ten named views. One of those views is itself wrapped as a nested
 * CreatorErrorLoadingFailsBinding. The inflate overloads build the tree and pass its root to bind.
 * bind finds each id in turn and calls the private constructor only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ActivityJoinCreatorGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding, not a View: the view under R.id.creator_error_background is wrapped
   * so that its own children are reachable through this field.
   */
  @NonNull
  public final CreatorErrorLoadingFailsBinding creatorErrorBackground;

  @NonNull
  public final ConstraintLayout creatorErrorLayout;

  @NonNull
  public final PrimaryButton errorViewCta;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ConstraintLayout joinCreatorContent;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final PrimaryButton primaryBtn;

  @NonNull
  public final SecondaryButton secondaryBtn;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private ActivityJoinCreatorGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CreatorErrorLoadingFailsBinding creatorErrorBackground,
      @NonNull ConstraintLayout creatorErrorLayout, @NonNull PrimaryButton errorViewCta,
      @NonNull ImageView imageBackground, @NonNull ConstraintLayout joinCreatorContent,
      @NonNull ProgressBar loadingSpinner, @NonNull PrimaryButton primaryBtn,
      @NonNull SecondaryButton secondaryBtn, @NonNull BaseTextView subtitle,
      @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.creatorErrorBackground = creatorErrorBackground;
    this.creatorErrorLayout = creatorErrorLayout;
    this.errorViewCta = errorViewCta;
    this.imageBackground = imageBackground;
    this.joinCreatorContent = joinCreatorContent;
    this.loadingSpinner = loadingSpinner;
    this.primaryBtn = primaryBtn;
    this.secondaryBtn = secondaryBtn;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinCreatorGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinCreatorGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the layout root gets params suited to that
    // parent and the call returns that root rather than the parent.
    View root = inflater.inflate(R.layout.activity_join_creator_group, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinCreatorGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.creator_error_background;
      View creatorErrorBackground = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorBackground == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before the remaining nine lookups; if a
      // later id is missing, this nested object is built and then discarded when the method
      // throws.
      CreatorErrorLoadingFailsBinding binding_creatorErrorBackground = CreatorErrorLoadingFailsBinding.bind(creatorErrorBackground);

      id = R.id.creator_error_layout;
      ConstraintLayout creatorErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorLayout == null) {
        break missingId;
      }

      id = R.id.error_view_cta;
      PrimaryButton errorViewCta = ViewBindings.findChildViewById(rootView, id);
      if (errorViewCta == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.join_creator_content;
      ConstraintLayout joinCreatorContent = ViewBindings.findChildViewById(rootView, id);
      if (joinCreatorContent == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      PrimaryButton primaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.secondary_btn;
      SecondaryButton secondaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBtn == null) {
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

      // The root must be a ConstraintLayout; the cast runs only after all ten lookups pass, so
      // missing ids are reported first.
      return new ActivityJoinCreatorGroupBinding((ConstraintLayout) rootView,
          binding_creatorErrorBackground, creatorErrorLayout, errorViewCta, imageBackground,
          joinCreatorContent, loadingSpinner, primaryBtn, secondaryBtn, subtitle, title);
    }
    // Converts the id held at the break into its resource name for the message, which is the first
    // absent id in the listed order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
