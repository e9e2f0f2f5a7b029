/*
 * Binds the notification screen layout: a FrameLayout root with eight required children, namely a
 * SwipeRefreshLayout, a RecyclerView, a ProgressBar, a PrimaryButton, two LinearLayouts and two
 * BaseTextViews. Either inflate overload ends in bind, which resolves the children in a fixed
 * order and returns a binding only when all of them exist. The first absent child aborts binding
 * with a NullPointerException carrying its resource name, so every public field of a returned
 * binding is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentNotificationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as FrameLayout so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaseTextView emptyNotification;

  @NonNull
  public final BaseTextView errorTitle;

  @NonNull
  public final LinearLayout internetErrorLayout;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final RecyclerView notificationsRecyclerView;

  @NonNull
  public final PrimaryButton notificationsReloadButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; bind supplies the eight checked views in the same order as the fields.
   */
  private FragmentNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull BaseTextView emptyNotification, @NonNull BaseTextView errorTitle,
      @NonNull LinearLayout internetErrorLayout, @NonNull ProgressBar loadingAnimation,
      @NonNull LinearLayout notificationsLayout, @NonNull RecyclerView notificationsRecyclerView,
      @NonNull PrimaryButton notificationsReloadButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyNotification = emptyNotification;
    this.errorTitle = errorTitle;
    this.internetErrorLayout = internetErrorLayout;
    this.loadingAnimation = loadingAnimation;
    this.notificationsLayout = notificationsLayout;
    this.notificationsRecyclerView = notificationsRecyclerView;
    this.notificationsReloadButton = notificationsReloadButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching happens only through the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after an attach, the root stays in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookup order is empty_notification, errorTitle, internet_error_layout, loadingAnimation,
    // notifications_layout, notifications_recycler_view, notifications_reload_button,
    // swipeRefreshLayout. If only notifications_reload_button is absent, six lookups pass, the
    // seventh sets id to that ID and breaks, and swipeRefreshLayout is never looked up.
    missingId: {
      id = R.id.empty_notification;
      BaseTextView emptyNotification = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotification == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      BaseTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.internet_error_layout;
      LinearLayout internetErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (internetErrorLayout == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.notifications_layout;
      LinearLayout notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.notifications_recycler_view;
      RecyclerView notificationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.notifications_reload_button;
      // The cast to PrimaryButton fails with ClassCastException, not the missing-view error, when
      // this ID belongs to a view of another class.
      PrimaryButton notificationsReloadButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsReloadButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout root has that type.
      return new FragmentNotificationBinding((FrameLayout) rootView, emptyNotification, errorTitle,
          internetErrorLayout, loadingAnimation, notificationsLayout, notificationsRecyclerView,
          notificationsReloadButton, swipeRefreshLayout);
    }
    // Only the first missing ID is reported; restoring it may expose the next one on a later bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
