/*
 * Gives typed access to the views of the fragment_manage_notification_settings layout: nine
 * ActionCell rows, a ProgressBar and a ScrollView under a FrameLayout root. Either inflate method
 * builds the view tree and then hands it to bind. bind looks up each required child by id in a
 * fixed order and passes them all to the private constructor. If any lookup comes back null, bind
 * stops at that view and throws a NullPointerException naming its resource, so an instance exists
 * only once every field is set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class FragmentManageNotificationSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and reached only through getRoot, which narrows the
   * ViewBinding return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActionCell commentNotification;

  @NonNull
  public final ActionCell followersActivitiesNotification;

  @NonNull
  public final ActionCell likeNotification;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final ActionCell motivationNotification;

  @NonNull
  public final ActionCell newChalllengeNotification;

  @NonNull
  public final ActionCell raceNotification;

  @NonNull
  public final ActionCell runningGroupNotification;

  @NonNull
  public final ScrollView settingsView;

  @NonNull
  public final ActionCell shoeProgressNotification;

  @NonNull
  public final ActionCell weeklyRecapNotification;

  private FragmentManageNotificationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ActionCell commentNotification, @NonNull ActionCell followersActivitiesNotification,
      @NonNull ActionCell likeNotification, @NonNull ProgressBar loadingAnimation,
      @NonNull ActionCell motivationNotification, @NonNull ActionCell newChalllengeNotification,
      @NonNull ActionCell raceNotification, @NonNull ActionCell runningGroupNotification,
      @NonNull ScrollView settingsView, @NonNull ActionCell shoeProgressNotification,
      @NonNull ActionCell weeklyRecapNotification) {
    this.rootView = rootView;
    this.commentNotification = commentNotification;
    this.followersActivitiesNotification = followersActivitiesNotification;
    this.likeNotification = likeNotification;
    this.loadingAnimation = loadingAnimation;
    this.motivationNotification = motivationNotification;
    this.newChalllengeNotification = newChalllengeNotification;
    this.raceNotification = raceNotification;
    this.runningGroupNotification = runningGroupNotification;
    this.settingsView = settingsView;
    this.shoeProgressNotification = shoeProgressNotification;
    this.weeklyRecapNotification = weeklyRecapNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached and the caller adds it wherever it is
   * needed.
   */
  @NonNull
  public static FragmentManageNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachToRoot is
    // always false and attaching is done by hand below, so the same inflated view reaches bind
    // either way.
    View root = inflater.inflate(R.layout.fragment_manage_notification_settings, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageNotificationSettingsBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code after it; reaching the
    // return means all eleven views were found.
    missingId: {
      id = R.id.comment_notification;
      ActionCell commentNotification = ViewBindings.findChildViewById(rootView, id);
      if (commentNotification == null) {
        break missingId;
      }

      id = R.id.followers_activities_notification;
      ActionCell followersActivitiesNotification = ViewBindings.findChildViewById(rootView, id);
      if (followersActivitiesNotification == null) {
        break missingId;
      }

      id = R.id.like_notification;
      ActionCell likeNotification = ViewBindings.findChildViewById(rootView, id);
      if (likeNotification == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.motivation_notification;
      ActionCell motivationNotification = ViewBindings.findChildViewById(rootView, id);
      if (motivationNotification == null) {
        break missingId;
      }

      id = R.id.new_challlenge_notification;
      ActionCell newChalllengeNotification = ViewBindings.findChildViewById(rootView, id);
      if (newChalllengeNotification == null) {
        break missingId;
      }

      id = R.id.race_notification;
      ActionCell raceNotification = ViewBindings.findChildViewById(rootView, id);
      if (raceNotification == null) {
        break missingId;
      }

      id = R.id.running_group_notification;
      ActionCell runningGroupNotification = ViewBindings.findChildViewById(rootView, id);
      if (runningGroupNotification == null) {
        break missingId;
      }

      id = R.id.settings_view;
      ScrollView settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      id = R.id.shoe_progress_notification;
      ActionCell shoeProgressNotification = ViewBindings.findChildViewById(rootView, id);
      if (shoeProgressNotification == null) {
        break missingId;
      }

      id = R.id.weekly_recap_notification;
      ActionCell weeklyRecapNotification = ViewBindings.findChildViewById(rootView, id);
      if (weeklyRecapNotification == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child lookup has succeeded, so a root of
      // another type throws ClassCastException at this point.
      return new FragmentManageNotificationSettingsBinding((FrameLayout) rootView,
          commentNotification, followersActivitiesNotification, likeNotification,
          loadingAnimation, motivationNotification, newChalllengeNotification, raceNotification,
          runningGroupNotification, settingsView, shoeProgressNotification,
          weeklyRecapNotification);
    }
    // Only the first missing view in lookup order is reported: with the comment and followers
    // cells present but like_notification absent, id still holds R.id.like_notification, the
    // message ends with its full resource name, and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
