/*
 * Binds the fragment_running_groups_and_group_challenges layout, whose root is a LinearLayout, to
 * typed fields for its list, refresh container, header image, empty-state text, action cell and an
 * included consent section. inflate creates the layout and passes its root to bind. bind checks
 * each required id in order and throws on the first missing one. The included section is wrapped
 * in its own RgLocationConsentCtaBinding, so callers reach its children through that nested object
 * rather than through fields here.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class FragmentRunningGroupsAndGroupChallengesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell createGroupChallengeBtn;

  @NonNull
  public final TextView emptyGroupsTextView;

  @NonNull
  public final ImageView portalRunningGroupsImageHeader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding, not a view: bind builds it by passing the included layout's root view to
   * RgLocationConsentCtaBinding.bind.
   */
  @NonNull
  public final RgLocationConsentCtaBinding runningGroupsLocationConsentCtaLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  /**
   * Only bind calls this, once every child and the nested binding exist; the arguments must follow
   * the field order.
   */
  private FragmentRunningGroupsAndGroupChallengesBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell createGroupChallengeBtn, @NonNull TextView emptyGroupsTextView,
      @NonNull ImageView portalRunningGroupsImageHeader, @NonNull RecyclerView recyclerView,
      @NonNull RgLocationConsentCtaBinding runningGroupsLocationConsentCtaLayout,
      @NonNull SwipeRefreshLayout swipeRefreshContainer) {
    this.rootView = rootView;
    this.createGroupChallengeBtn = createGroupChallengeBtn;
    this.emptyGroupsTextView = emptyGroupsTextView;
    this.portalRunningGroupsImageHeader = portalRunningGroupsImageHeader;
    this.recyclerView = recyclerView;
    this.runningGroupsLocationConsentCtaLayout = runningGroupsLocationConsentCtaLayout;
    this.swipeRefreshContainer = swipeRefreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRunningGroupsAndGroupChallengesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is required when attachToParent is true, since addView is called on it. The root is
   * inflated unattached first, so bind always receives the layout root.
   */
  @NonNull
  public static FragmentRunningGroupsAndGroupChallengesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_running_groups_and_group_challenges, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains every id below, or bind throws instead of
   * returning.
   */
  @NonNull
  public static FragmentRunningGroupsAndGroupChallengesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.create_group_challenge_btn;
      ActionCell createGroupChallengeBtn = ViewBindings.findChildViewById(rootView, id);
      if (createGroupChallengeBtn == null) {
        break missingId;
      }

      id = R.id.empty_groups_text_view;
      TextView emptyGroupsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroupsTextView == null) {
        break missingId;
      }

      id = R.id.portal_running_groups_image_header;
      ImageView portalRunningGroupsImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (portalRunningGroupsImageHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The included layout is found like any other child, and a missing include is reported under
      // this id.
      id = R.id.running_groups_location_consent_cta_layout;
      View runningGroupsLocationConsentCtaLayout = ViewBindings.findChildViewById(rootView, id);
      if (runningGroupsLocationConsentCtaLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, ahead of the
      // swipe_refresh_container lookup.
      RgLocationConsentCtaBinding binding_runningGroupsLocationConsentCtaLayout = RgLocationConsentCtaBinding.bind(runningGroupsLocationConsentCtaLayout);

      id = R.id.swipe_refresh_container;
      SwipeRefreshLayout swipeRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is cast to LinearLayout here.
      return new FragmentRunningGroupsAndGroupChallengesBinding((LinearLayout) rootView,
          createGroupChallengeBtn, emptyGroupsTextView, portalRunningGroupsImageHeader, recyclerView,
          binding_runningGroupsLocationConsentCtaLayout, swipeRefreshContainer);
    }
    // Reports the resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
