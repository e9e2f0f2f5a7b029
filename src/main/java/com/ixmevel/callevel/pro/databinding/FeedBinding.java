/*
 * Binds the feed layout: a ConstraintLayout root with a banner, an empty-friends container, a
 * RecyclerView list, a FragmentContainerView for a race promo, two ProgressBars and a
 * SwipeRefreshLayout. inflate creates the tree and delegates to bind, which resolves each child by
 * id in order and throws on the first one absent. The root is exposed twice, through getRoot and
 * as feedTopLevelLayout, and both are the same object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class FeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout banner;

  @NonNull
  public final FrameLayout emptyFriendsContainer;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final FragmentContainerView feedRacePromoContainer;

  /**
   * Same object as rootView; bind assigns it from the root by cast, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout feedTopLevelLayout;

  @NonNull
  public final ProgressBar footerView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FeedBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout banner,
      @NonNull FrameLayout emptyFriendsContainer, @NonNull RecyclerView feedList,
      @NonNull FragmentContainerView feedRacePromoContainer,
      @NonNull ConstraintLayout feedTopLevelLayout, @NonNull ProgressBar footerView,
      @NonNull ProgressBar loadingView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.emptyFriendsContainer = emptyFriendsContainer;
    this.feedList = feedList;
    this.feedRacePromoContainer = feedRacePromoContainer;
    this.feedTopLevelLayout = feedTopLevelLayout;
    this.footerView = footerView;
    this.loadingView = loadingView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so root is the ConstraintLayout itself. addView below attaches it
    // when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each step writes id before its lookup. If footerView is absent, the break leaves id at
    // R.id.footerView and the loadingView and swipeRefreshLayout lookups are skipped.
    missingId: {
      id = R.id.banner;
      LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.empty_friends_container;
      FrameLayout emptyFriendsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyFriendsContainer == null) {
        break missingId;
      }

      id = R.id.feed_list;
      RecyclerView feedList = ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.feedRacePromoContainer;
      FragmentContainerView feedRacePromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedRacePromoContainer == null) {
        break missingId;
      }

      // feedTopLevelLayout is the root view itself, so it is taken by cast rather than looked up
      // and can never cause a break. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups.
      ConstraintLayout feedTopLevelLayout = (ConstraintLayout) rootView;

      id = R.id.footerView;
      ProgressBar footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Casts rootView again for the private root field, so both fields end up referring to the
      // same view.
      return new FeedBinding((ConstraintLayout) rootView, banner, emptyFriendsContainer, feedList,
          feedRacePromoContainer, feedTopLevelLayout, footerView, loadingView, swipeRefreshLayout);
    }
    // Reached only by a break; the readable resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
