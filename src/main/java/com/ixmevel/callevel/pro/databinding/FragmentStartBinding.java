/*
 * Binds the start screen layout, which has a ConstraintLayout root, to 22 typed fields. These
 * include image, text, card, frame and progress views, two Compose hosts, custom buttons, a
 * tooltip, and two nested bindings for included sub-layouts. inflate creates the view tree without
 * attaching it, adds it to a parent if asked, and then calls bind. bind resolves each id in a
 * fixed order, stops at the first one that is not found, and throws a NullPointerException that
 * names it. For the two included layouts it hands off to their own bind methods. Every field is
 * final and set once, so a binding always refers to the tree it was built from.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.RKTooltip;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding class implementation for {@link R.layout#fragment_start} layout file
 */
public final class FragmentStartBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind requires the layout root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two ComposeView fields; a ComposeView is a view that hosts Compose UI content inside
   * this view-based hierarchy.
   */
  @NonNull
  public final ComposeView actionsBottomMenuComposeView;

  @NonNull
  public final CardView batteryOptimizationButton;

  @NonNull
  public final ImageView blurredMap;

  @NonNull
  public final FrameLayout discoverBannerContainer;

  @NonNull
  public final FrameLayout goBannerContainer;

  @NonNull
  public final TextView gpsStatus;

  @NonNull
  public final ComposeView habitPanelComposeView;

  @NonNull
  public final ImageView heartRateMonitorStatus;

  @NonNull
  public final LinearLayout iconsLayout;

  @NonNull
  public final FrameLayout indoorContainer;

  /**
   * A nested binding rather than a view: its root was found by the indoor_layout id, and its own
   * children were bound by IndoorBinding.bind.
   */
  @NonNull
  public final IndoorBinding indoorLayout;

  @NonNull
  public final CardView liveTrackButton;

  @NonNull
  public final ImageView liveTrackButtonIcon;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Nested binding for the view with id progressShadowContainer, built by
   * AudioProgressBarBinding.bind; the included layout's children are reached through this object.
   */
  @NonNull
  public final AudioProgressBarBinding progressShadowContainer;

  @NonNull
  public final SecondaryButton sendTrackingTextView;

  @NonNull
  public final CardView shoeButton;

  @NonNull
  public final ImageView shoeButtonDefaultIcon;

  @NonNull
  public final ShapeableImageView shoeButtonSelectedShoeIcon;

  @NonNull
  public final PrimaryButton startButton;

  @NonNull
  public final RKTooltip workoutCellTooltip;

  /**
   * Private, so instances come only from bind, which passes every argument already checked for
   * null.
   */
  private FragmentStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView actionsBottomMenuComposeView,
      @NonNull CardView batteryOptimizationButton, @NonNull ImageView blurredMap,
      @NonNull FrameLayout discoverBannerContainer, @NonNull FrameLayout goBannerContainer,
      @NonNull TextView gpsStatus, @NonNull ComposeView habitPanelComposeView,
      @NonNull ImageView heartRateMonitorStatus, @NonNull LinearLayout iconsLayout,
      @NonNull FrameLayout indoorContainer, @NonNull IndoorBinding indoorLayout,
      @NonNull CardView liveTrackButton, @NonNull ImageView liveTrackButtonIcon,
      @NonNull ProgressBar loadingSpinner, @NonNull FrameLayout mapContainer,
      @NonNull AudioProgressBarBinding progressShadowContainer,
      @NonNull SecondaryButton sendTrackingTextView, @NonNull CardView shoeButton,
      @NonNull ImageView shoeButtonDefaultIcon,
      @NonNull ShapeableImageView shoeButtonSelectedShoeIcon, @NonNull PrimaryButton startButton,
      @NonNull RKTooltip workoutCellTooltip) {
    this.rootView = rootView;
    this.actionsBottomMenuComposeView = actionsBottomMenuComposeView;
    this.batteryOptimizationButton = batteryOptimizationButton;
    this.blurredMap = blurredMap;
    this.discoverBannerContainer = discoverBannerContainer;
    this.goBannerContainer = goBannerContainer;
    this.gpsStatus = gpsStatus;
    this.habitPanelComposeView = habitPanelComposeView;
    this.heartRateMonitorStatus = heartRateMonitorStatus;
    this.iconsLayout = iconsLayout;
    this.indoorContainer = indoorContainer;
    this.indoorLayout = indoorLayout;
    this.liveTrackButton = liveTrackButton;
    this.liveTrackButtonIcon = liveTrackButtonIcon;
    this.loadingSpinner = loadingSpinner;
    this.mapContainer = mapContainer;
    this.progressShadowContainer = progressShadowContainer;
    this.sendTrackingTextView = sendTrackingTextView;
    this.shoeButton = shoeButton;
    this.shoeButtonDefaultIcon = shoeButtonDefaultIcon;
    this.shoeButtonSelectedShoeIcon = shoeButtonSelectedShoeIcon;
    this.startButton = startButton;
    this.workoutCellTooltip = workoutCellTooltip;
  }

  /**
   * The covariant ConstraintLayout return type satisfies ViewBinding and lets callers use the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form creates the tree with no parent, so the root gets no layout
    // parameters from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, while a non-null parent still shapes its
    // layout parameters; the explicit addView below needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block and is reported below.
    int id;
    // Each step assigns id before its lookup, so a break leaves it naming the missing view.
    // Lookups follow field order, so if both blurredMap and gpsStatus are absent, only blurredMap
    // is reported.
    missingId: {
      id = R.id.actionsBottomMenuComposeView;
      ComposeView actionsBottomMenuComposeView = ViewBindings.findChildViewById(rootView, id);
      if (actionsBottomMenuComposeView == null) {
        break missingId;
      }

      id = R.id.batteryOptimizationButton;
      CardView batteryOptimizationButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationButton == null) {
        break missingId;
      }

      id = R.id.blurredMap;
      ImageView blurredMap = ViewBindings.findChildViewById(rootView, id);
      if (blurredMap == null) {
        break missingId;
      }

      id = R.id.discover_banner_container;
      FrameLayout discoverBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (discoverBannerContainer == null) {
        break missingId;
      }

      id = R.id.go_banner_container;
      FrameLayout goBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (goBannerContainer == null) {
        break missingId;
      }

      id = R.id.gpsStatus;
      TextView gpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatus == null) {
        break missingId;
      }

      id = R.id.habitPanelComposeView;
      ComposeView habitPanelComposeView = ViewBindings.findChildViewById(rootView, id);
      if (habitPanelComposeView == null) {
        break missingId;
      }

      id = R.id.heartRateMonitorStatus;
      ImageView heartRateMonitorStatus = ViewBindings.findChildViewById(rootView, id);
      if (heartRateMonitorStatus == null) {
        break missingId;
      }

      id = R.id.icons_layout;
      LinearLayout iconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconsLayout == null) {
        break missingId;
      }

      id = R.id.indoorContainer;
      FrameLayout indoorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indoorContainer == null) {
        break missingId;
      }

      id = R.id.indoor_layout;
      // Typed as View because only the root of the included layout is needed here; its children
      // are resolved by the nested binding in the next step.
      View indoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorLayout == null) {
        break missingId;
      }
      // Runs only after the null check above. Anything thrown by this nested call leaves bind
      // directly; only a break reaches the missing-id report at the end.
      IndoorBinding binding_indoorLayout = IndoorBinding.bind(indoorLayout);

      id = R.id.liveTrackButton;
      CardView liveTrackButton = ViewBindings.findChildViewById(rootView, id);
      if (liveTrackButton == null) {
        break missingId;
      }

      id = R.id.liveTrackButtonIcon;
      ImageView liveTrackButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveTrackButtonIcon == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.progressShadowContainer;
      // Same pattern as indoor_layout: the root of the included layout is fetched as a plain View
      // and null-checked before it is bound.
      View progressShadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressShadowContainer == null) {
        break missingId;
      }
      // The nested binding, not the raw view, is what the constructor receives and what the
      // progressShadowContainer field exposes.
      AudioProgressBarBinding binding_progressShadowContainer = AudioProgressBarBinding.bind(progressShadowContainer);

      id = R.id.send_tracking_text_view;
      SecondaryButton sendTrackingTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendTrackingTextView == null) {
        break missingId;
      }

      id = R.id.shoeButton;
      CardView shoeButton = ViewBindings.findChildViewById(rootView, id);
      if (shoeButton == null) {
        break missingId;
      }

      id = R.id.shoeButtonDefaultIcon;
      ImageView shoeButtonDefaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (shoeButtonDefaultIcon == null) {
        break missingId;
      }

      id = R.id.shoeButtonSelectedShoeIcon;
      ShapeableImageView shoeButtonSelectedShoeIcon = ViewBindings.findChildViewById(rootView, id);
      if (shoeButtonSelectedShoeIcon == null) {
        break missingId;
      }

      id = R.id.startButton;
      PrimaryButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.workout_cell_tooltip;
      RKTooltip workoutCellTooltip = ViewBindings.findChildViewById(rootView, id);
      if (workoutCellTooltip == null) {
        break missingId;
      }

      // Both included layouts are passed as binding objects. Neighbouring parameters of the same
      // type, such as discoverBannerContainer and goBannerContainer, would still compile if
      // swapped, so this argument order must be kept in step with the constructor.
      return new FragmentStartBinding((ConstraintLayout) rootView, actionsBottomMenuComposeView,
          batteryOptimizationButton, blurredMap, discoverBannerContainer, goBannerContainer,
          gpsStatus, habitPanelComposeView, heartRateMonitorStatus, iconsLayout, indoorContainer,
          binding_indoorLayout, liveTrackButton, liveTrackButtonIcon, loadingSpinner, mapContainer,
          binding_progressShadowContainer, sendTrackingTextView, shoeButton, shoeButtonDefaultIcon,
          shoeButtonSelectedShoeIcon, startButton, workoutCellTooltip);
    }
    // With 22 lookups, the message is the only clue to which one failed; getResourceName turns the
    // int id into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
