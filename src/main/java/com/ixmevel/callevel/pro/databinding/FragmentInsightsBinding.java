/*
 * Turns the fragment_insights layout into typed references: a ConstraintLayout root and twelve
 * required children, mixing platform views, two ComposeView hosts and several app-specific view
 * classes. inflate creates the tree and hands the root to bind, which searches the ids one by one
 * and calls the constructor only once all twelve are found. A single missing id aborts the whole
 * binding with an exception naming it, so callers get either every field or none.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.CardContainer;
import com.ixmevel.callevel.ui.empty.EmptyStateCard;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;

public final class FragmentInsightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout blurredInsights;

  /**
   * Declared as a plain ImageView, so any ImageView subclass at blurred_insights_image satisfies
   * bind.
   */
  @NonNull
  public final ImageView blurredInsightsImage;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

  @NonNull
  public final BaseTextView distanceTextView;

  /**
   * Required like every other field: a layout variant without empty_state_insights_card cannot be
   * bound.
   */
  @NonNull
  public final EmptyStateCard emptyStateInsightsCard;

  /**
   * A ComposeView is an ordinary View in this hierarchy; bind only finds it, and it draws nothing
   * until Compose content is set on it. The same holds for moreInsightsBtn.
   */
  @NonNull
  public final ComposeView goButton;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final LinearLayout insightsContainer;

  @NonNull
  public final CardContainer insightsContainerCard;

  @NonNull
  public final NavigationSectionHeader insightsHeader;

  @NonNull
  public final BaseTextView insightsTitle;

  @NonNull
  public final ComposeView moreInsightsBtn;

  /**
   * Twelve view arguments in the same order as the lookups in bind; only bind calls it, after all
   * null checks pass.
   */
  private FragmentInsightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout blurredInsights, @NonNull ImageView blurredInsightsImage,
      @NonNull LinearLayout containerTitleSubtitle, @NonNull BaseTextView distanceTextView,
      @NonNull EmptyStateCard emptyStateInsightsCard, @NonNull ComposeView goButton,
      @NonNull AppCompatImageView imvStartIcon, @NonNull LinearLayout insightsContainer,
      @NonNull CardContainer insightsContainerCard,
      @NonNull NavigationSectionHeader insightsHeader, @NonNull BaseTextView insightsTitle,
      @NonNull ComposeView moreInsightsBtn) {
    this.rootView = rootView;
    this.blurredInsights = blurredInsights;
    this.blurredInsightsImage = blurredInsightsImage;
    this.containerTitleSubtitle = containerTitleSubtitle;
    this.distanceTextView = distanceTextView;
    this.emptyStateInsightsCard = emptyStateInsightsCard;
    this.goButton = goButton;
    this.imvStartIcon = imvStartIcon;
    this.insightsContainer = insightsContainer;
    this.insightsContainerCard = insightsContainerCard;
    this.insightsHeader = insightsHeader;
    this.insightsTitle = insightsTitle;
    this.moreInsightsBtn = moreInsightsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root with no parent-derived LayoutParams and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so inflate returns the layout root;
    // the parent, if any, only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_insights, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsightsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // For example, in a layout lacking go_button the first five lookups succeed, id is then set to
    // R.id.go_button, the break fires, and the message ends with id/go_button; imvStartIcon and
    // the views after it are never searched.
    missingId: {
      id = R.id.blurred_insights;
      FrameLayout blurredInsights = ViewBindings.findChildViewById(rootView, id);
      if (blurredInsights == null) {
        break missingId;
      }

      id = R.id.blurred_insights_image;
      ImageView blurredInsightsImage = ViewBindings.findChildViewById(rootView, id);
      if (blurredInsightsImage == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.distance_text_view;
      BaseTextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.empty_state_insights_card;
      EmptyStateCard emptyStateInsightsCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateInsightsCard == null) {
        break missingId;
      }

      id = R.id.go_button;
      ComposeView goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.imvStartIcon;
      AppCompatImageView imvStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIcon == null) {
        break missingId;
      }

      id = R.id.insights_container;
      LinearLayout insightsContainer = ViewBindings.findChildViewById(rootView, id);
      if (insightsContainer == null) {
        break missingId;
      }

      id = R.id.insights_container_card;
      CardContainer insightsContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (insightsContainerCard == null) {
        break missingId;
      }

      id = R.id.insights_header;
      NavigationSectionHeader insightsHeader = ViewBindings.findChildViewById(rootView, id);
      if (insightsHeader == null) {
        break missingId;
      }

      id = R.id.insights_title;
      BaseTextView insightsTitle = ViewBindings.findChildViewById(rootView, id);
      if (insightsTitle == null) {
        break missingId;
      }

      id = R.id.more_insights_btn;
      ComposeView moreInsightsBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreInsightsBtn == null) {
        break missingId;
      }

      // Only reached with all twelve views non-null; casting rootView requires a ConstraintLayout
      // root, otherwise ClassCastException.
      return new FragmentInsightsBinding((ConstraintLayout) rootView, blurredInsights,
          blurredInsightsImage, containerTitleSubtitle, distanceTextView, emptyStateInsightsCard,
          goButton, imvStartIcon, insightsContainer, insightsContainerCard, insightsHeader,
          insightsTitle, moreInsightsBtn);
    }
    // Converts the failing numeric id into its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException to match the @NonNull fields that could not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
