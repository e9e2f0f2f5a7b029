/*
 * Binds the views of the activity_running_groups_create_event_preview layout to typed fields. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each required
 * child by id in a fixed order and hands them all to the private constructor. The toolbar child is
 * wrapped by ToolbarLayoutBinding.bind, so its field holds a nested binding rather than a view. If
 * any lookup returns null, bind stops at that id and throws instead of returning, so a binding
 * returned by bind carries every field.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;

/**
 * Implements ViewBinding so that code written against that interface can reach the layout root
 * through getRoot without knowing the concrete fields.
 */
public final class ActivityRunningGroupsCreateEventPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object passed to bind, narrowed
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View eventPreviewEmailDivider;

  @NonNull
  public final ImageView eventPreviewProgressbar;

  @NonNull
  public final View hostDivider;

  /**
   * A container view rather than a leaf. Its children, such as the activity type icon and text,
   * are separate fields found by their own ids, not through this reference.
   */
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

  @NonNull
  public final ScrollView rgScrollview;

  @NonNull
  public final SectionHeader sectionHeader;

  /**
   * Holds the nested binding for the included toolbar layout, not the toolbar view. Reach the
   * toolbar's root through toolbar.getRoot().
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityRunningGroupsCreateEventPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View eventPreviewEmailDivider, @NonNull ImageView eventPreviewProgressbar,
      @NonNull View hostDivider, @NonNull ConstraintLayout rgEventPreviewActivityCell,
      @NonNull TextView rgEventPreviewActivityLevelAndTerrainTxt,
      @NonNull ImageView rgEventPreviewActivityTypeIcon,
      @NonNull TextView rgEventPreviewActivityTypeTxt,
      @NonNull TextView rgEventPreviewBeTheFirstToJoin,
      @NonNull PrimaryButton rgEventPreviewConfirmBtn,
      @NonNull ActionCell rgEventPreviewDescription,
      @NonNull TextView rgEventPreviewDescriptionText,
      @NonNull ConstraintLayout rgEventPreviewDetails, @NonNull TextView rgEventPreviewDetailsHeader,
      @NonNull ActionCell rgEventPreviewEmailCell, @NonNull ImageView rgEventPreviewHeaderPhoto,
      @NonNull ConstraintLayout rgEventPreviewLocationCell,
      @NonNull TextView rgEventPreviewLocationFormatTxt,
      @NonNull ImageView rgEventPreviewLocationIcon,
      @NonNull TextView rgEventPreviewLocationSubtitleTxt,
      @NonNull SecondaryButton rgEventPreviewMakeChangesBtn,
      @NonNull ActionCell rgEventPreviewRunningGroupCell, @NonNull TextView rgEventPreviewSubtitle,
      @NonNull ConstraintLayout rgEventPreviewTimeCell,
      @NonNull TextView rgEventPreviewTimeFormatTxt, @NonNull ImageView rgEventPreviewTimeIcon,
      @NonNull TextView rgEventPreviewTimeText, @NonNull TextView rgEventPreviewTitle,
      @NonNull ScrollView rgScrollview, @NonNull SectionHeader sectionHeader,
      @NonNull ToolbarLayoutBinding toolbar) {
    // Each parameter goes to the field of the same name. The parameter list order is the contract
    // that the call in bind must follow.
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
    this.toolbar = toolbar;
  }

  /**
   * The covariant return type narrows ViewBinding.getRoot's View to ConstraintLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The inflated root is therefore returned
   * unattached, and no parent is available to generate layout params for it.
   */
  @NonNull
  public static ActivityRunningGroupsCreateEventPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsCreateEventPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. The parent, when
    // given, is still used to build the root's layout params. Attaching is done by hand below, so
    // bind always receives the inflated root rather than the parent that the inflater would return
    // when attaching.
    View root = inflater.inflate(R.layout.activity_running_groups_create_event_preview, parent, false);
    // Passing true requires a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a lookup failure is thrown with the root already in the
    // parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id, whether it came from inflate or from a
   * view already on screen. rootView itself must be a ConstraintLayout, or the cast in the final
   * return throws ClassCastException.
   */
  @NonNull
  public static ActivityRunningGroupsCreateEventPreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    // id is assigned before each search. After a break, it therefore names the lookup that failed.
    // The locals declared inside the block are out of scope past its end, so the code after it can
    // only report.
    missingId: {
      id = R.id.event_preview_email_divider;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. A root carrying one of these ids would not satisfy the lookup.
      View eventPreviewEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (eventPreviewEmailDivider == null) {
        break missingId;
      }

      id = R.id.event_preview_progressbar;
      // The generic result is cast to the declared type at this assignment. A view that has this
      // id but is not an ImageView would throw ClassCastException here, not break to the
      // missing-id report.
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
      // Nested containers are found the same way as leaf views. Their own children are still
      // looked up directly from rootView below, so moving a child between containers in the layout
      // needs no change here.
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
      // PrimaryButton is a project view class. The layout element with this id must be that class
      // or a subclass, or the cast at this assignment fails.
      PrimaryButton rgEventPreviewConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewConfirmBtn == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_description;
      // ActionCell fields are bound as whole views. Anything inside them is reached through the
      // ActionCell API, not through separate ids here.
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
      // The scroll view is checked in the same sequence as the rest. Lookup order only affects
      // which id is reported when several are absent: the first one missing in this order wins.
      ScrollView rgScrollview = ViewBindings.findChildViewById(rootView, id);
      if (rgScrollview == null) {
        break missingId;
      }

      id = R.id.section_header;
      // SectionHeader, like the buttons and cells, must match its declared class exactly or by
      // subclass.
      SectionHeader sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because the field stores a binding. Its own children are
      // resolved by ToolbarLayoutBinding.bind on the next step, not here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after every other required view is found, so the nested binding is built last.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type, such as the TextViews and ConstraintLayouts, so swapping two of them would still
      // compile but bind the wrong views to the fields.
      return new ActivityRunningGroupsCreateEventPreviewBinding((ConstraintLayout) rootView,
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
          rgEventPreviewTitle, rgScrollview, sectionHeader, binding_toolbar);
    }
    // Converts the numeric id into its full resource name, so the message is readable. For
    // example, if rg_scrollview is absent, id still holds R.id.rg_scrollview and the name ends in
    // ":id/rg_scrollview".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException, so callers that want to catch it must
    // catch that type. Only the first missing id is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
