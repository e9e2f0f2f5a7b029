/*
 * Binds the notification screen layout to typed fields under a FrameLayout root. The fields are an
 * empty-state text, an error title, an internet error layout, a loading spinner, an outer layout,
 * the notifications list, a reload button and a swipe-refresh layout. Both inflate variants end in
 * bind, which looks up all eight required children by id. bind either returns a filled binding or
 * throws with the first id not found. The fields are final and set once, so each binding belongs
 * to exactly one inflated view.
 */
package com.ixmevel.callevel.notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.notifications.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is a direct handle into the bound view tree and is never null once bind
   * returns.
   */
  @NonNull
  public final TextView emptyNotification;

  @NonNull
  public final TextView errorTitle;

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

  private FragmentNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyNotification, @NonNull TextView errorTitle,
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
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but not letting it attach means the root gets layout params
    // suited to that parent. addView below then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eight lookups run in field order. After each one, id still holds the id just tried, so a
    // break carries that id out to the error below. If several views are missing, only the
    // earliest in this order is reported.
    missingId: {
      id = R.id.empty_notification;
      TextView emptyNotification = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotification == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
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
      PrimaryButton notificationsReloadButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsReloadButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException even when every
      // child was found.
      return new FragmentNotificationBinding((FrameLayout) rootView, emptyNotification, errorTitle,
          internetErrorLayout, loadingAnimation, notificationsLayout, notificationsRecyclerView,
          notificationsReloadButton, swipeRefreshLayout);
    }
    // getResourceName turns the int id into its full resource name for the message. A missing view
    // throws here, so no half-filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
