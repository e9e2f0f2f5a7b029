/*
 * Binds the race-information screen layout to typed fields, so callers can reach its buttons,
 * containers and toolbar without looking up ids themselves. Either inflate overload builds the
 * view tree and then passes its root to bind. bind looks up each required child in a fixed order
 * and stops at the first one that is missing. It either returns a binding holding every required
 * view or throws a NullPointerException that names the missing id. The binding is immutable after
 * construction, and getRoot gives back the same ConstraintLayout that bind received.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class VirtualRaceInfoBinding implements ViewBinding {
  /**
   * Top-level view of the layout, cast from the view passed to bind; getRoot returns this exact
   * instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout anchoredBottomLayout;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final SecondaryButton linkRecentActivityCta;

  @NonNull
  public final LinearLayout progressShadowContainer;

  @NonNull
  public final FragmentContainerView raceModeElevatedContainer;

  @NonNull
  public final LinearLayout racePrepContainer;

  /**
   * Nested binding for the included toolbar layout rather than a View; reach the toolbar's own
   * widgets through its fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final PrimaryButton trackRaceNowCta;

  @NonNull
  public final PrimaryButton viewResultsCta;

  /**
   * Receives every view that bind found, but keeps only the ones exposed as public fields. bind
   * still requires the other views, such as the audio-cue, countdown and participant containers,
   * to exist in the layout.
   */
  private VirtualRaceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout anchoredBottomLayout, @NonNull ProgressBar audioCuesProgress,
      @NonNull BaseTextView audioCuesText, @NonNull LinearLayout containerLoading,
      @NonNull NestedScrollView contentScrollView, @NonNull SecondaryButton linkRecentActivityCta,
      @NonNull ProgressBar loadingAnimation, @NonNull FragmentContainerView participantListContainer,
      @NonNull LinearLayout progressShadowContainer,
      @NonNull FragmentContainerView raceCountdownContainer,
      @NonNull FragmentContainerView raceDateContainer,
      @NonNull FragmentContainerView raceInfoHeader,
      @NonNull FragmentContainerView raceModeElevatedContainer, @NonNull HeaderCell raceModeHeader,
      @NonNull BaseTextView raceModeInstructions, @NonNull LinearLayout racePrepContainer,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull PrimaryButton trackRaceNowCta,
      @NonNull PrimaryButton viewResultsCta) {
    this.rootView = rootView;
    this.anchoredBottomLayout = anchoredBottomLayout;
    this.containerLoading = containerLoading;
    this.contentScrollView = contentScrollView;
    this.linkRecentActivityCta = linkRecentActivityCta;
    this.progressShadowContainer = progressShadowContainer;
    this.raceModeElevatedContainer = raceModeElevatedContainer;
    this.racePrepContainer = racePrepContainer;
    this.toolbar = toolbar;
    this.trackRaceNowCta = trackRaceNowCta;
    this.viewResultsCta = viewResultsCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into LayoutParams until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent build LayoutParams for the
    // root without adding the view yet.
    View root = inflater.inflate(R.layout.virtual_race_info, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, so it joins the parent with the LayoutParams that
      // parent created.
      parent.addView(root);
    }
    // bind runs on every inflate path, so a layout that lacks a required id fails here instead of
    // at first use.
    return bind(root);
  }

  @NonNull
  public static VirtualRaceInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names exactly the view that was
    // not found.
    int id;
    // Any break out of this labeled block skips the return and reaches the throw below. A fully
    // successful run never leaves the block normally.
    missingId: {
      id = R.id.anchored_bottom_layout;
      // findChildViewById searches beneath rootView and returns null when no child has the id,
      // which triggers the break.
      LinearLayout anchoredBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchoredBottomLayout == null) {
        break missingId;
      }

      id = R.id.audioCuesProgress;
      ProgressBar audioCuesProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioCuesProgress == null) {
        break missingId;
      }

      id = R.id.audioCuesText;
      BaseTextView audioCuesText = ViewBindings.findChildViewById(rootView, id);
      if (audioCuesText == null) {
        break missingId;
      }

      id = R.id.containerLoading;
      LinearLayout containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.link_recent_activity_cta;
      SecondaryButton linkRecentActivityCta = ViewBindings.findChildViewById(rootView, id);
      if (linkRecentActivityCta == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.participant_list_container;
      FragmentContainerView participantListContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantListContainer == null) {
        break missingId;
      }

      id = R.id.progressShadowContainer;
      LinearLayout progressShadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressShadowContainer == null) {
        break missingId;
      }

      id = R.id.race_countdown_container;
      FragmentContainerView raceCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (raceCountdownContainer == null) {
        break missingId;
      }

      id = R.id.race_date_container;
      FragmentContainerView raceDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (raceDateContainer == null) {
        break missingId;
      }

      id = R.id.race_info_header;
      FragmentContainerView raceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (raceInfoHeader == null) {
        break missingId;
      }

      id = R.id.race_mode_elevated_container;
      FragmentContainerView raceModeElevatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (raceModeElevatedContainer == null) {
        break missingId;
      }

      id = R.id.race_mode_header;
      HeaderCell raceModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (raceModeHeader == null) {
        break missingId;
      }

      id = R.id.race_mode_instructions;
      BaseTextView raceModeInstructions = ViewBindings.findChildViewById(rootView, id);
      if (raceModeInstructions == null) {
        break missingId;
      }

      id = R.id.race_prep_container;
      LinearLayout racePrepContainer = ViewBindings.findChildViewById(rootView, id);
      if (racePrepContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because it is the root of an included layout that
      // has its own binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the included toolbar can throw its own missing-view exception, for an id inside
      // the toolbar layout, before the remaining lookups run.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.track_race_now_cta;
      PrimaryButton trackRaceNowCta = ViewBindings.findChildViewById(rootView, id);
      if (trackRaceNowCta == null) {
        break missingId;
      }

      id = R.id.view_results_cta;
      PrimaryButton viewResultsCta = ViewBindings.findChildViewById(rootView, id);
      if (viewResultsCta == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new VirtualRaceInfoBinding((ConstraintLayout) rootView, anchoredBottomLayout,
          audioCuesProgress, audioCuesText, containerLoading, contentScrollView,
          linkRecentActivityCta, loadingAnimation, participantListContainer,
          progressShadowContainer, raceCountdownContainer, raceDateContainer, raceInfoHeader,
          raceModeElevatedContainer, raceModeHeader, raceModeInstructions, racePrepContainer,
          binding_toolbar, trackRaceNowCta, viewResultsCta);
    }
    // Turns the numeric id into its full resource name. For example, if the content_scroll_view
    // lookup failed, the message ends with the app package followed by ":id/content_scroll_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
