/*
 * Binds the views of the email notification settings layout to non-null typed fields: nine
 * ActionCell entries, a progress bar, a scroll view and a linear layout. Both inflate overloads
 * load the layout and pass its top view to bind. bind requires all twelve views, checks them in
 * declaration order and throws on the first one that is absent, so a binding with missing parts is
 * never built. The FrameLayout root is kept only in rootView and exposed through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class FragmentManageEmailNotificationSettingsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; no public field refers to it, so callers get it through
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActionCell emailNotifsActivities;

  @NonNull
  public final ActionCell emailNotifsGeneral;

  @NonNull
  public final ActionCell emailNotifsGoals;

  @NonNull
  public final ActionCell emailNotifsHealth;

  @NonNull
  public final ActionCell emailNotifsLocation;

  @NonNull
  public final ActionCell emailNotifsMaster;

  @NonNull
  public final ActionCell emailNotifsShoeTracker;

  @NonNull
  public final ActionCell emailNotifsSocial;

  @NonNull
  public final ActionCell emailNotifsTraining;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final ScrollView settingsView;

  @NonNull
  public final LinearLayout subTogglesWrapper;

  /**
   * Private, so instances come only from bind, and only once all twelve lookups have returned
   * views.
   */
  private FragmentManageEmailNotificationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ActionCell emailNotifsActivities, @NonNull ActionCell emailNotifsGeneral,
      @NonNull ActionCell emailNotifsGoals, @NonNull ActionCell emailNotifsHealth,
      @NonNull ActionCell emailNotifsLocation, @NonNull ActionCell emailNotifsMaster,
      @NonNull ActionCell emailNotifsShoeTracker, @NonNull ActionCell emailNotifsSocial,
      @NonNull ActionCell emailNotifsTraining, @NonNull ProgressBar loadingAnimation,
      @NonNull ScrollView settingsView, @NonNull LinearLayout subTogglesWrapper) {
    this.rootView = rootView;
    this.emailNotifsActivities = emailNotifsActivities;
    this.emailNotifsGeneral = emailNotifsGeneral;
    this.emailNotifsGoals = emailNotifsGoals;
    this.emailNotifsHealth = emailNotifsHealth;
    this.emailNotifsLocation = emailNotifsLocation;
    this.emailNotifsMaster = emailNotifsMaster;
    this.emailNotifsShoeTracker = emailNotifsShoeTracker;
    this.emailNotifsSocial = emailNotifsSocial;
    this.emailNotifsTraining = emailNotifsTraining;
    this.loadingAnimation = loadingAnimation;
    this.settingsView = settingsView;
    this.subTogglesWrapper = subTogglesWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view bind received, typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentManageEmailNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout params from a parent;
    // the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageEmailNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's top view instead of the parent, so bind
    // receives the right root; a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_manage_email_notification_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageEmailNotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup its ID is stored in id, and a null result breaks out of this labelled
    // block past the return. The throw below then reports that ID, and no later view is searched
    // for.
    missingId: {
      // First in the check order, so when several views are missing the exception names this one.
      id = R.id.email_notifs_activities;
      ActionCell emailNotifsActivities = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsActivities == null) {
        break missingId;
      }

      id = R.id.email_notifs_general;
      ActionCell emailNotifsGeneral = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsGeneral == null) {
        break missingId;
      }

      id = R.id.email_notifs_goals;
      ActionCell emailNotifsGoals = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsGoals == null) {
        break missingId;
      }

      id = R.id.email_notifs_health;
      ActionCell emailNotifsHealth = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsHealth == null) {
        break missingId;
      }

      id = R.id.email_notifs_location;
      ActionCell emailNotifsLocation = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsLocation == null) {
        break missingId;
      }

      id = R.id.email_notifs_master;
      ActionCell emailNotifsMaster = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsMaster == null) {
        break missingId;
      }

      id = R.id.email_notifs_shoeTracker;
      ActionCell emailNotifsShoeTracker = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsShoeTracker == null) {
        break missingId;
      }

      id = R.id.email_notifs_social;
      ActionCell emailNotifsSocial = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsSocial == null) {
        break missingId;
      }

      id = R.id.email_notifs_training;
      ActionCell emailNotifsTraining = ViewBindings.findChildViewById(rootView, id);
      if (emailNotifsTraining == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.settings_view;
      ScrollView settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      id = R.id.sub_toggles_wrapper;
      LinearLayout subTogglesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (subTogglesWrapper == null) {
        break missingId;
      }

      // The root is cast only here; a root that is not a FrameLayout fails with ClassCastException
      // even after every child was found.
      return new FragmentManageEmailNotificationSettingsBinding((FrameLayout) rootView,
          emailNotifsActivities, emailNotifsGeneral, emailNotifsGoals, emailNotifsHealth,
          emailNotifsLocation, emailNotifsMaster, emailNotifsShoeTracker, emailNotifsSocial,
          emailNotifsTraining, loadingAnimation, settingsView, subTogglesWrapper);
    }
    // Converts the integer ID left in id into its full package:type/entry name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
