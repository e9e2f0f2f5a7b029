/*
 * Wraps the views of the activity_rg_create_event_preview layout in one object, so callers reach
 * each child through a typed final field instead of looking it up by id. Callers get an instance
 * from inflate, which inflates the layout and hands its root to bind, or from bind directly on a
 * view that is already inflated. bind looks up each required child below the root in a fixed order
 * and casts it to its field type. For the toolbar_layout include, it wraps the found view in a
 * ToolbarLayoutBinding. If any lookup returns null, bind stops at that id and throws a
 * NullPointerException that names the resource, so an instance that is returned has every field
 * set.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;

/**
 * Every field is final and the constructor is private, so an instance only comes from bind, and
 * all its views sit under the one root it was built on.
 */
public final class ActivityRgCreateEventPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View eventPreviewEmailDivider;

  /**
   * Typed as ImageView, so only ImageView methods are reachable through this field without a
   * further cast.
   */
  @NonNull
  public final ImageView eventPreviewProgressbar;

  @NonNull
  public final View hostDivider;

  @NonNull
  public final ConstraintLayout rgEventPreviewActivityCell;

  @NonNull
  public final TextView rgEventPreviewActivityLevelAndTerrainTxt;

  @NonNull
  public final ImageView rgEventPreviewActivityTypeIcon;

  @NonNull
  public final TextView rgEventPreviewActivityTypeTxt;

  @NonNull
  public final TextView rgEventPreviewBeTheFirstToJoin;

  @NonNull
  public final PrimaryButton rgEventPreviewConfirmBtn;

  @NonNull
  public final ActionCell rgEventPreviewDescription;

  @NonNull
  public final TextView rgEventPreviewDescriptionText;

  @NonNull
  public final ConstraintLayout rgEventPreviewDetails;

  @NonNull
  public final TextView rgEventPreviewDetailsHeader;

  @NonNull
  public final ActionCell rgEventPreviewEmailCell;

  @NonNull
  public final ImageView rgEventPreviewHeaderPhoto;

  @NonNull
  public final ConstraintLayout rgEventPreviewLocationCell;

  @NonNull
  public final TextView rgEventPreviewLocationFormatTxt;

  @NonNull
  public final ImageView rgEventPreviewLocationIcon;

  @NonNull
  public final TextView rgEventPreviewLocationSubtitleTxt;

  @NonNull
  public final SecondaryButton rgEventPreviewMakeChangesBtn;

  @NonNull
  public final ActionCell rgEventPreviewRunningGroupCell;

  @NonNull
  public final TextView rgEventPreviewSubtitle;

  @NonNull
  public final ConstraintLayout rgEventPreviewTimeCell;

  @NonNull
  public final TextView rgEventPreviewTimeFormatTxt;

  @NonNull
  public final ImageView rgEventPreviewTimeIcon;

  @NonNull
  public final TextView rgEventPreviewTimeText;

  @NonNull
  public final TextView rgEventPreviewTitle;

  /**
   * The scroll container found under the root; the other fields are looked up from the root itself
   * and not through this view.
   */
  @NonNull
  public final ScrollView rgScrollview;

  @NonNull
  public final SectionHeader sectionHeader;

  /**
   * Unlike the other fields, this is a nested binding rather than a View; reach the included views
   * through its own fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Parameter order matches the argument order in bind, and a swap between two parameters of the
   * same type would still compile while wiring the wrong views.
   */
  private ActivityRgCreateEventPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View eventPreviewEmailDivider, @NonNull ImageView eventPreviewProgressbar,
      @NonNull View hostDivider, @NonNull ConstraintLayout rgEventPreviewActivityCell,
      @NonNull TextView rgEventPreviewActivityLevelAndTerrainTxt,
      @NonNull ImageView rgEventPreviewActivityTypeIcon,
      @NonNull TextView rgEventPreviewActivityTypeTxt,
      @NonNull TextView rgEventPreviewBeTheFirstToJoin,
      @NonNull PrimaryButton rgEventPreviewConfirmBtn,
      @NonNull ActionCell rgEventPreviewDescription,
      @NonNull TextView rgEventPreviewDescriptionText,
      @NonNull ConstraintLayout rgEventPreviewDetails,
      @NonNull TextView rgEventPreviewDetailsHeader,
      @NonNull ActionCell rgEventPreviewEmailCell, @NonNull ImageView rgEventPreviewHeaderPhoto,
      @NonNull ConstraintLayout rgEventPreviewLocationCell,
      @NonNull TextView rgEventPreviewLocationFormatTxt,
      @NonNull ImageView rgEventPreviewLocationIcon,
      @NonNull TextView rgEventPreviewLocationSubtitleTxt,
      @NonNull SecondaryButton rgEventPreviewMakeChangesBtn,
      @NonNull ActionCell rgEventPreviewRunningGroupCell,
      @NonNull TextView rgEventPreviewSubtitle, @NonNull ConstraintLayout rgEventPreviewTimeCell,
      @NonNull TextView rgEventPreviewTimeFormatTxt, @NonNull ImageView rgEventPreviewTimeIcon,
      @NonNull TextView rgEventPreviewTimeText, @NonNull TextView rgEventPreviewTitle,
      @NonNull ScrollView rgScrollview, @NonNull SectionHeader sectionHeader,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    // Plain stores with no checks; the non-null guarantee comes from bind having already rejected
    // every null lookup.
    this.rootView = rootView;
    this.eventPreviewEmailDivider = eventPreviewEmailDivider;
    this.eventPreviewProgressbar = eventPreviewProgressbar;
    this.hostDivider = hostDivider;
    this.rgEventPreviewActivityCell = rgEventPreviewActivityCell;
    this.rgEventPreviewActivityLevelAndTerrainTxt = rgEventPreviewActivityLevelAndTerrainTxt;
    this.rgEventPreviewActivityTypeIcon = rgEventPreviewActivityTypeIcon;
    this.rgEventPreviewActivityTypeTxt = rgEventPreviewActivityTypeTxt;
    this.rgEventPreviewBeTheFirstToJoin = rgEventPreviewBeTheFirstToJoin;
    this.rgEventPreviewConfirmBtn = rgEventPreviewConfirmBtn;
    this.rgEventPreviewDescription = rgEventPreviewDescription;
    this.rgEventPreviewDescriptionText = rgEventPreviewDescriptionText;
    this.rgEventPreviewDetails = rgEventPreviewDetails;
    this.rgEventPreviewDetailsHeader = rgEventPreviewDetailsHeader;
    this.rgEventPreviewEmailCell = rgEventPreviewEmailCell;
    this.rgEventPreviewHeaderPhoto = rgEventPreviewHeaderPhoto;
    this.rgEventPreviewLocationCell = rgEventPreviewLocationCell;
    this.rgEventPreviewLocationFormatTxt = rgEventPreviewLocationFormatTxt;
    this.rgEventPreviewLocationIcon = rgEventPreviewLocationIcon;
    this.rgEventPreviewLocationSubtitleTxt = rgEventPreviewLocationSubtitleTxt;
    this.rgEventPreviewMakeChangesBtn = rgEventPreviewMakeChangesBtn;
    this.rgEventPreviewRunningGroupCell = rgEventPreviewRunningGroupCell;
    this.rgEventPreviewSubtitle = rgEventPreviewSubtitle;
    this.rgEventPreviewTimeCell = rgEventPreviewTimeCell;
    this.rgEventPreviewTimeFormatTxt = rgEventPreviewTimeFormatTxt;
    this.rgEventPreviewTimeIcon = rgEventPreviewTimeIcon;
    this.rgEventPreviewTimeText = rgEventPreviewTimeText;
    this.rgEventPreviewTitle = rgEventPreviewTitle;
    this.rgScrollview = rgScrollview;
    this.sectionHeader = sectionHeader;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * This is the view to hand to setContentView or to return from a fragment's view creation, since
   * it is the root bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the layout's root element have no parent to build
   * layout params against, so they are not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityRgCreateEventPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static ActivityRgCreateEventPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent, while still passing parent so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_rg_create_event_preview, parent, false);
    // Adding happens before bind, so if bind then throws for a missing view, the inflated root is
    // already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout lacking a required id fails at inflation time
    // instead of at a later field access.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids, for example a root inflated elsewhere.
   * The lookups search below rootView, and the final cast requires rootView itself to be a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityRgCreateEventPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each break carries control past the return to the error path at the end, with id still
    // holding the resource that was not found.
    missingId: {
      // Example: if event_preview_email_divider is present but host_divider is not, id is
      // reassigned at 207 and 213, the null check at 215 breaks, and the message names
      // host_divider.
      id = R.id.event_preview_email_divider;
      View eventPreviewEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (eventPreviewEmailDivider == null) {
        break missingId;
      }

      id = R.id.event_preview_progressbar;
      // The generic lookup takes its type from the variable, so a view of another class under this
      // id fails with a ClassCastException here, not with the missing-view exception.
      ImageView eventPreviewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (eventPreviewProgressbar == null) {
        break missingId;
      }

      id = R.id.host_divider;
      View hostDivider = ViewBindings.findChildViewById(rootView, id);
      if (hostDivider == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_activity_cell;
      // A ConstraintLayout under this id is itself a group of views; only the child views listed
      // later are captured, as separate fields.
      ConstraintLayout rgEventPreviewActivityCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewActivityCell == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_activity_level_and_terrain_txt;
      TextView rgEventPreviewActivityLevelAndTerrainTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewActivityLevelAndTerrainTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_activity_type_icon;
      ImageView rgEventPreviewActivityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewActivityTypeIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_activity_type_txt;
      TextView rgEventPreviewActivityTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewActivityTypeTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_be_the_first_to_join;
      TextView rgEventPreviewBeTheFirstToJoin = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewBeTheFirstToJoin == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_confirm_btn;
      PrimaryButton rgEventPreviewConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewConfirmBtn == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_description;
      // ActionCell is a project view class; this only requires that the view found under the id is
      // an instance of it.
      ActionCell rgEventPreviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewDescription == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_description_text;
      TextView rgEventPreviewDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewDescriptionText == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_details;
      ConstraintLayout rgEventPreviewDetails = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewDetails == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_details_header;
      TextView rgEventPreviewDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewDetailsHeader == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_email_cell;
      ActionCell rgEventPreviewEmailCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewEmailCell == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_header_photo;
      ImageView rgEventPreviewHeaderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewHeaderPhoto == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_location_cell;
      ConstraintLayout rgEventPreviewLocationCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewLocationCell == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_location_format_txt;
      TextView rgEventPreviewLocationFormatTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewLocationFormatTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_location_icon;
      ImageView rgEventPreviewLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewLocationIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_location_subtitle_txt;
      TextView rgEventPreviewLocationSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewLocationSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_make_changes_btn;
      // The confirm and make-changes buttons are looked up with separate ids and class types, so
      // exchanging their classes in the layout would surface as a ClassCastException on one of
      // these lines.
      SecondaryButton rgEventPreviewMakeChangesBtn = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewMakeChangesBtn == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_running_group_cell;
      ActionCell rgEventPreviewRunningGroupCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewRunningGroupCell == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_subtitle;
      TextView rgEventPreviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewSubtitle == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_time_cell;
      ConstraintLayout rgEventPreviewTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewTimeCell == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_time_format_txt;
      TextView rgEventPreviewTimeFormatTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewTimeFormatTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_time_icon;
      ImageView rgEventPreviewTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewTimeIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_time_text;
      TextView rgEventPreviewTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewTimeText == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_title;
      TextView rgEventPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewTitle == null) {
        break missingId;
      }

      id = R.id.rg_scrollview;
      ScrollView rgScrollview = ViewBindings.findChildViewById(rootView, id);
      if (rgScrollview == null) {
        break missingId;
      }

      id = R.id.section_header;
      // SectionHeader comes from the shared ui package rather than this module, but it is looked
      // up the same way as the local views.
      SectionHeader sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Found as a plain View because it is the root of an included layout, which is then bound on
      // its own below.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The include's view is passed to ToolbarLayoutBinding.bind so that its children are reached
      // through that binding; anything that call throws propagates out of this method unchanged.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException even when all the children exist.
      return new ActivityRgCreateEventPreviewBinding((ConstraintLayout) rootView,
          eventPreviewEmailDivider, eventPreviewProgressbar, hostDivider,
          rgEventPreviewActivityCell, rgEventPreviewActivityLevelAndTerrainTxt,
          rgEventPreviewActivityTypeIcon, rgEventPreviewActivityTypeTxt,
          rgEventPreviewBeTheFirstToJoin, rgEventPreviewConfirmBtn, rgEventPreviewDescription,
          rgEventPreviewDescriptionText, rgEventPreviewDetails, rgEventPreviewDetailsHeader,
          rgEventPreviewEmailCell, rgEventPreviewHeaderPhoto, rgEventPreviewLocationCell,
          rgEventPreviewLocationFormatTxt, rgEventPreviewLocationIcon,
          rgEventPreviewLocationSubtitleTxt, rgEventPreviewMakeChangesBtn,
          rgEventPreviewRunningGroupCell, rgEventPreviewSubtitle, rgEventPreviewTimeCell,
          rgEventPreviewTimeFormatTxt, rgEventPreviewTimeIcon, rgEventPreviewTimeText,
          rgEventPreviewTitle, rgScrollview, sectionHeader, binding_toolbarLayout);
    }
    // Reached only through a break. getResourceName turns the int id back into its
    // package:type/entry form so the message is readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind need no try block, and a layout
    // mismatch ends the call instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
