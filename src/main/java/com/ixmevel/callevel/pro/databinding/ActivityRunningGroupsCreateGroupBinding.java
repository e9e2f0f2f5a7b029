/*
 * Holds typed references to the views of the activity_running_groups_create_group layout, so
 * callers can reach them without doing their own id lookups. Either inflate overload turns the
 * layout resource into a view tree and hands its root to bind. bind finds each required child by
 * id, wraps the included toolbar in its own binding, and only then calls the private constructor.
 * If any required view cannot be found, binding ends with a NullPointerException that names its
 * resource id, so an instance exists only when every field is set. The layout's root must be a
 * ConstraintLayout, because bind casts it to one.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Every field is final and assigned once in the constructor, so an instance keeps pointing at the
 * same views for its whole lifetime. Binding a new view tree needs a new instance from bind.
 */
public final class ActivityRunningGroupsCreateGroupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines have no content of their own, but they are looked up like the other views, so if
   * one is absent from the layout, bind fails as well.
   */
  @NonNull
  public final Guideline guidelineHor;

  @NonNull
  public final Guideline guidelineVer;

  @NonNull
  public final ActionCell rgCreateGroupActivity;

  @NonNull
  public final ActionCell rgCreateGroupDescription;

  @NonNull
  public final BaseTextView rgCreateGroupDescriptionText;

  @NonNull
  public final ActionCell rgCreateGroupDifficulty;

  @NonNull
  public final ActionCell rgCreateGroupEmail;

  @NonNull
  public final CircularImageView rgCreateGroupIcon;

  @NonNull
  public final ConstraintLayout rgCreateGroupIconView;

  @NonNull
  public final ActionCell rgCreateGroupLocation;

  @NonNull
  public final ActionCell rgCreateGroupName;

  @NonNull
  public final PrimaryButton rgCreateGroupNextBtn;

  @NonNull
  public final BaseTextView rgCreateGroupSubtitle;

  @NonNull
  public final BaseTextView rgCreateGroupTitle;

  @NonNull
  public final ProgressBar rgProgressBar;

  @NonNull
  public final ScrollView rgScrollview;

  /**
   * Holds the binding of the included toolbar layout rather than the toolbar view itself. The
   * views inside that include are reached through its fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after every
   * lookup has returned a non-null view.
   */
  private ActivityRunningGroupsCreateGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHor, @NonNull Guideline guidelineVer,
      @NonNull ActionCell rgCreateGroupActivity, @NonNull ActionCell rgCreateGroupDescription,
      @NonNull BaseTextView rgCreateGroupDescriptionText,
      @NonNull ActionCell rgCreateGroupDifficulty, @NonNull ActionCell rgCreateGroupEmail,
      @NonNull CircularImageView rgCreateGroupIcon,
      @NonNull ConstraintLayout rgCreateGroupIconView, @NonNull ActionCell rgCreateGroupLocation,
      @NonNull ActionCell rgCreateGroupName, @NonNull PrimaryButton rgCreateGroupNextBtn,
      @NonNull BaseTextView rgCreateGroupSubtitle, @NonNull BaseTextView rgCreateGroupTitle,
      @NonNull ProgressBar rgProgressBar, @NonNull ScrollView rgScrollview,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.guidelineHor = guidelineHor;
    this.guidelineVer = guidelineVer;
    this.rgCreateGroupActivity = rgCreateGroupActivity;
    this.rgCreateGroupDescription = rgCreateGroupDescription;
    this.rgCreateGroupDescriptionText = rgCreateGroupDescriptionText;
    this.rgCreateGroupDifficulty = rgCreateGroupDifficulty;
    this.rgCreateGroupEmail = rgCreateGroupEmail;
    this.rgCreateGroupIcon = rgCreateGroupIcon;
    this.rgCreateGroupIconView = rgCreateGroupIconView;
    this.rgCreateGroupLocation = rgCreateGroupLocation;
    this.rgCreateGroupName = rgCreateGroupName;
    this.rgCreateGroupNextBtn = rgCreateGroupNextBtn;
    this.rgCreateGroupSubtitle = rgCreateGroupSubtitle;
    this.rgCreateGroupTitle = rgCreateGroupTitle;
    this.rgProgressBar = rgProgressBar;
    this.rgScrollview = rgScrollview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // here is always false and is done by hand below, so the root is already in place when bind
    // runs.
    View root = inflater.inflate(R.layout.activity_running_groups_create_group, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsCreateGroupBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The labeled block gives one exit for every failure. Each lookup stores its id first, and the
    // first null result breaks out with id still naming that view, so the lookups after it are
    // skipped. For example, if rg_create_group_email is absent, the six lookups before it succeed,
    // id is left at R.id.rg_create_group_email, and that name is the one reported.
    missingId: {
      id = R.id.guidelineHor;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches. Its generic return type lets the result be assigned to the expected view class
      // without a cast.
      Guideline guidelineHor = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHor == null) {
        break missingId;
      }

      id = R.id.guidelineVer;
      Guideline guidelineVer = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVer == null) {
        break missingId;
      }

      id = R.id.rg_create_group_activity;
      ActionCell rgCreateGroupActivity = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupActivity == null) {
        break missingId;
      }

      id = R.id.rg_create_group_description;
      ActionCell rgCreateGroupDescription = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupDescription == null) {
        break missingId;
      }

      id = R.id.rg_create_group_description_text;
      BaseTextView rgCreateGroupDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupDescriptionText == null) {
        break missingId;
      }

      id = R.id.rg_create_group_difficulty;
      ActionCell rgCreateGroupDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupDifficulty == null) {
        break missingId;
      }

      id = R.id.rg_create_group_email;
      ActionCell rgCreateGroupEmail = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupEmail == null) {
        break missingId;
      }

      id = R.id.rg_create_group_icon;
      CircularImageView rgCreateGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupIcon == null) {
        break missingId;
      }

      id = R.id.rg_create_group_icon_view;
      ConstraintLayout rgCreateGroupIconView = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupIconView == null) {
        break missingId;
      }

      id = R.id.rg_create_group_location;
      ActionCell rgCreateGroupLocation = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupLocation == null) {
        break missingId;
      }

      id = R.id.rg_create_group_name;
      ActionCell rgCreateGroupName = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupName == null) {
        break missingId;
      }

      id = R.id.rg_create_group_next_btn;
      PrimaryButton rgCreateGroupNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupNextBtn == null) {
        break missingId;
      }

      id = R.id.rg_create_group_subtitle;
      BaseTextView rgCreateGroupSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupSubtitle == null) {
        break missingId;
      }

      id = R.id.rg_create_group_title;
      BaseTextView rgCreateGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (rgCreateGroupTitle == null) {
        break missingId;
      }

      id = R.id.rg_progressBar;
      ProgressBar rgProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rgProgressBar == null) {
        break missingId;
      }

      id = R.id.rg_scrollview;
      ScrollView rgScrollview = ViewBindings.findChildViewById(rootView, id);
      if (rgScrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of an included layout, which gets its own
      // binding next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar field stores this nested binding, not the raw view.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Reached only when all seventeen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityRunningGroupsCreateGroupBinding((ConstraintLayout) rootView, guidelineHor,
          guidelineVer, rgCreateGroupActivity, rgCreateGroupDescription,
          rgCreateGroupDescriptionText, rgCreateGroupDifficulty, rgCreateGroupEmail,
          rgCreateGroupIcon, rgCreateGroupIconView, rgCreateGroupLocation, rgCreateGroupName,
          rgCreateGroupNextBtn, rgCreateGroupSubtitle, rgCreateGroupTitle, rgProgressBar,
          rgScrollview, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/entry
    // form, so the message shows the id from the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of inflate and bind need no throws clause. Nothing in
    // this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
