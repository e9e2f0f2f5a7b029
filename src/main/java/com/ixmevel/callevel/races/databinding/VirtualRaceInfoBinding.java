package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding implementation for the "virtual_race_info" XML layout.
 */
public final class VirtualRaceInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind() casts the given view to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout anchoredBottomLayout;

  public final ProgressBar audioCuesProgress;

  public final BaseTextView audioCuesText;

  public final LinearLayout containerLoading;

  public final NestedScrollView contentScrollView;

  public final SecondaryButton linkRecentActivityCta;

  public final ProgressBar loadingAnimation;

  public final FragmentContainerView participantListContainer;

  public final LinearLayout progressShadowContainer;

  public final FragmentContainerView raceCountdownContainer;

  public final FragmentContainerView raceDateContainer;

  public final FragmentContainerView raceInfoHeader;

  public final FragmentContainerView raceModeElevatedContainer;

  public final HeaderCell raceModeHeader;

  public final BaseTextView raceModeInstructions;

  public final LinearLayout racePrepContainer;

  /**
   * The included toolbar is exposed as its own binding rather than as a View. Its children are
   * reached through this field.
   */
  public final ToolbarLayoutBinding toolbarLayout;

  public final PrimaryButton trackRaceNowCta;

  public final PrimaryButton viewResultsCta;

  /**
   * Private; instances come only from bind(), after every one of these views has been found.
   */
  private VirtualRaceInfoBinding(ConstraintLayout rootView, LinearLayout anchoredBottomLayout,
      ProgressBar audioCuesProgress, BaseTextView audioCuesText, LinearLayout containerLoading,
      NestedScrollView contentScrollView, SecondaryButton linkRecentActivityCta,
      ProgressBar loadingAnimation, FragmentContainerView participantListContainer,
      LinearLayout progressShadowContainer, FragmentContainerView raceCountdownContainer,
      FragmentContainerView raceDateContainer, FragmentContainerView raceInfoHeader,
      FragmentContainerView raceModeElevatedContainer, HeaderCell raceModeHeader,
      BaseTextView raceModeInstructions, LinearLayout racePrepContainer,
      ToolbarLayoutBinding toolbarLayout, PrimaryButton trackRaceNowCta,
      PrimaryButton viewResultsCta) {
    this.rootView = rootView;
    this.anchoredBottomLayout = anchoredBottomLayout;
    this.audioCuesProgress = audioCuesProgress;
    this.audioCuesText = audioCuesText;
    this.containerLoading = containerLoading;
    this.contentScrollView = contentScrollView;
    this.linkRecentActivityCta = linkRecentActivityCta;
    this.loadingAnimation = loadingAnimation;
    this.participantListContainer = participantListContainer;
    this.progressShadowContainer = progressShadowContainer;
    this.raceCountdownContainer = raceCountdownContainer;
    this.raceDateContainer = raceDateContainer;
    this.raceInfoHeader = raceInfoHeader;
    this.raceModeElevatedContainer = raceModeElevatedContainer;
    this.raceModeHeader = raceModeHeader;
    this.raceModeInstructions = raceModeInstructions;
    this.racePrepContainer = racePrepContainer;
    this.toolbarLayout = toolbarLayout;
    this.trackRaceNowCta = trackRaceNowCta;
    this.viewResultsCta = viewResultsCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceInfoBinding bind(@NonNull View view) {
    // Holds the ID of the lookup in progress so the exception after the block can name it. The
    // nineteen lookups run in field order, and only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.anchored_bottom_layout;
      LinearLayout anchoredBottomLayout = ViewBindings.findChildViewById(view, id);
      if (anchoredBottomLayout == null) {
        break missingId;
      }

      id = R.id.audioCuesProgress;
      ProgressBar audioCuesProgress = ViewBindings.findChildViewById(view, id);
      if (audioCuesProgress == null) {
        break missingId;
      }

      id = R.id.audioCuesText;
      BaseTextView audioCuesText = ViewBindings.findChildViewById(view, id);
      if (audioCuesText == null) {
        break missingId;
      }

      id = R.id.containerLoading;
      LinearLayout containerLoading = ViewBindings.findChildViewById(view, id);
      if (containerLoading == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(view, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.link_recent_activity_cta;
      SecondaryButton linkRecentActivityCta = ViewBindings.findChildViewById(view, id);
      if (linkRecentActivityCta == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(view, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.participant_list_container;
      FragmentContainerView participantListContainer = ViewBindings.findChildViewById(view, id);
      if (participantListContainer == null) {
        break missingId;
      }

      id = R.id.progressShadowContainer;
      LinearLayout progressShadowContainer = ViewBindings.findChildViewById(view, id);
      if (progressShadowContainer == null) {
        break missingId;
      }

      id = R.id.race_countdown_container;
      FragmentContainerView raceCountdownContainer = ViewBindings.findChildViewById(view, id);
      if (raceCountdownContainer == null) {
        break missingId;
      }

      id = R.id.race_date_container;
      FragmentContainerView raceDateContainer = ViewBindings.findChildViewById(view, id);
      if (raceDateContainer == null) {
        break missingId;
      }

      id = R.id.race_info_header;
      FragmentContainerView raceInfoHeader = ViewBindings.findChildViewById(view, id);
      if (raceInfoHeader == null) {
        break missingId;
      }

      id = R.id.race_mode_elevated_container;
      FragmentContainerView raceModeElevatedContainer = ViewBindings.findChildViewById(view, id);
      if (raceModeElevatedContainer == null) {
        break missingId;
      }

      id = R.id.race_mode_header;
      HeaderCell raceModeHeader = ViewBindings.findChildViewById(view, id);
      if (raceModeHeader == null) {
        break missingId;
      }

      id = R.id.race_mode_instructions;
      BaseTextView raceModeInstructions = ViewBindings.findChildViewById(view, id);
      if (raceModeInstructions == null) {
        break missingId;
      }

      id = R.id.race_prep_container;
      LinearLayout racePrepContainer = ViewBindings.findChildViewById(view, id);
      if (racePrepContainer == null) {
        break missingId;
      }

      // Looked up as a plain View because it is the root of an included layout. It gets its own
      // binding below instead of being cast to a widget type.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(view, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs before the last two lookups, so any exception from ToolbarLayoutBinding.bind
      // propagates from here before track_race_now_cta or view_results_cta are checked.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.track_race_now_cta;
      PrimaryButton trackRaceNowCta = ViewBindings.findChildViewById(view, id);
      if (trackRaceNowCta == null) {
        break missingId;
      }

      id = R.id.view_results_cta;
      PrimaryButton viewResultsCta = ViewBindings.findChildViewById(view, id);
      if (viewResultsCta == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new VirtualRaceInfoBinding((ConstraintLayout) view, anchoredBottomLayout,
          audioCuesProgress, audioCuesText, containerLoading, contentScrollView,
          linkRecentActivityCta, loadingAnimation, participantListContainer,
          progressShadowContainer, raceCountdownContainer, raceDateContainer, raceInfoHeader,
          raceModeElevatedContainer, raceModeHeader, raceModeInstructions, racePrepContainer,
          binding_toolbarLayout, trackRaceNowCta, viewResultsCta);
    }
    // Converts the failed ID to its resource name for the message. An ID that cannot be resolved
    // throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualRaceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from XML are not applied as layout
    // params. The container it is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. Attaching is a
    // separate step, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.virtual_race_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
