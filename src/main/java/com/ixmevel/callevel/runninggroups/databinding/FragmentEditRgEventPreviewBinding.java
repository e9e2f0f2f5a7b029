/*
 * Binds the children of the fragment_edit_rg_event_preview layout to typed, non-null fields, so
 * callers reach each view without repeated lookups. Callers either inflate the layout through one
 * of the two inflate methods, which pass the new root to bind, or hand an already inflated root to
 * bind directly. bind looks up all 29 required children by id in a fixed order and stops at the
 * first one that is absent, throwing with that id's resource name. Only when every lookup succeeds
 * does it call the private constructor, so a built binding never holds a null view.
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
import com.ixmevel.callevel.ui.header.SectionHeader;

public final class FragmentEditRgEventPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind fills it by
   * casting the view it was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityCell;

  @NonNull
  public final TextView activityLevelAndTerrainText;

  @NonNull
  public final ImageView activityTypeIcon;

  @NonNull
  public final TextView activityTypeText;

  @NonNull
  public final TextView beTheFirstToJoin;

  /**
   * PrimaryButton, ActionCell, SecondaryButton and SectionHeader come from the app's ui package.
   * In bind, the view under each id must be an instance of the field's class, or the assignment
   * from the generic lookup fails with ClassCastException.
   */
  @NonNull
  public final PrimaryButton confirmButton;

  @NonNull
  public final ActionCell descriptionCell;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView detailsHeader;

  @NonNull
  public final ActionCell emailCell;

  /**
   * Typed as a plain View, so any view class under this id passes bind's assignment without a cast
   * failure.
   */
  @NonNull
  public final View eventPreviewEmailDivider;

  @NonNull
  public final ImageView headerPhoto;

  /**
   * Also a bare View, like eventPreviewEmailDivider, so any view type under host_divider satisfies
   * bind.
   */
  @NonNull
  public final View hostDivider;

  @NonNull
  public final ConstraintLayout locationCell;

  @NonNull
  public final TextView locationFormatText;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView locationSubtitleText;

  @NonNull
  public final SecondaryButton makeChangesButton;

  @NonNull
  public final ConstraintLayout previewDetails;

  @NonNull
  public final TextView previewSubtitle;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final ImageView progressbar;

  @NonNull
  public final ActionCell rgEventPreviewRunningGroupCell;

  @NonNull
  public final ConstraintLayout rgEventPreviewTimeCell;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final SectionHeader sectionHeader;

  @NonNull
  public final TextView timeFormatText;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeText;

  /**
   * Only reached from bind, after every lookup has succeeded. It stores the references as given
   * with no checks, so the argument order must match the order of the field list.
   */
  private FragmentEditRgEventPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityCell, @NonNull TextView activityLevelAndTerrainText,
      @NonNull ImageView activityTypeIcon, @NonNull TextView activityTypeText,
      @NonNull TextView beTheFirstToJoin, @NonNull PrimaryButton confirmButton,
      @NonNull ActionCell descriptionCell, @NonNull TextView descriptionText,
      @NonNull TextView detailsHeader, @NonNull ActionCell emailCell,
      @NonNull View eventPreviewEmailDivider, @NonNull ImageView headerPhoto,
      @NonNull View hostDivider, @NonNull ConstraintLayout locationCell,
      @NonNull TextView locationFormatText, @NonNull ImageView locationIcon,
      @NonNull TextView locationSubtitleText, @NonNull SecondaryButton makeChangesButton,
      @NonNull ConstraintLayout previewDetails, @NonNull TextView previewSubtitle,
      @NonNull TextView previewTitle, @NonNull ImageView progressbar,
      @NonNull ActionCell rgEventPreviewRunningGroupCell,
      @NonNull ConstraintLayout rgEventPreviewTimeCell, @NonNull ScrollView scrollview,
      @NonNull SectionHeader sectionHeader, @NonNull TextView timeFormatText,
      @NonNull ImageView timeIcon, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.activityCell = activityCell;
    this.activityLevelAndTerrainText = activityLevelAndTerrainText;
    this.activityTypeIcon = activityTypeIcon;
    this.activityTypeText = activityTypeText;
    this.beTheFirstToJoin = beTheFirstToJoin;
    this.confirmButton = confirmButton;
    this.descriptionCell = descriptionCell;
    this.descriptionText = descriptionText;
    this.detailsHeader = detailsHeader;
    this.emailCell = emailCell;
    this.eventPreviewEmailDivider = eventPreviewEmailDivider;
    this.headerPhoto = headerPhoto;
    this.hostDivider = hostDivider;
    this.locationCell = locationCell;
    this.locationFormatText = locationFormatText;
    this.locationIcon = locationIcon;
    this.locationSubtitleText = locationSubtitleText;
    this.makeChangesButton = makeChangesButton;
    this.previewDetails = previewDetails;
    this.previewSubtitle = previewSubtitle;
    this.previewTitle = previewTitle;
    this.progressbar = progressbar;
    this.rgEventPreviewRunningGroupCell = rgEventPreviewRunningGroupCell;
    this.rgEventPreviewTimeCell = rgEventPreviewTimeCell;
    this.scrollview = scrollview;
    this.sectionHeader = sectionHeader;
    this.timeFormatText = timeFormatText;
    this.timeIcon = timeIcon;
    this.timeText = timeText;
  }

  /**
   * Returns the same root that was inflated or passed to bind, typed as ConstraintLayout rather
   * than ViewBinding's plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's XML layout params are not applied and the view
   * is left unattached; this is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentEditRgEventPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is dereferenced for
   * addView.
   */
  @NonNull
  public static FragmentEditRgEventPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root build its layout params from parent.
    // The call still returns the inflated root itself rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_edit_rg_event_preview, parent, false);
    // Attaching by hand after inflation keeps root as the returned view. Passing true to inflate
    // would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on a root that does not match the layout. An absent child throws
   * NullPointerException naming its id, and a child of the wrong class for its field throws
   * ClassCastException. rootView itself must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentEditRgEventPreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Lookups run in field order. If both header_photo and time_text are missing, only
    // header_photo is reported, because the block is left at the first null and id still holds
    // that child's id.
    missingId: {
      id = R.id.activity_cell;
      // findChildViewById searches the root's descendants, not rootView itself. Its generic result
      // is cast to the local variable's declared type at this assignment.
      ConstraintLayout activityCell = ViewBindings.findChildViewById(rootView, id);
      if (activityCell == null) {
        break missingId;
      }

      id = R.id.activity_level_and_terrain_text;
      TextView activityLevelAndTerrainText = ViewBindings.findChildViewById(rootView, id);
      if (activityLevelAndTerrainText == null) {
        break missingId;
      }

      id = R.id.activity_type_icon;
      ImageView activityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeIcon == null) {
        break missingId;
      }

      id = R.id.activity_type_text;
      TextView activityTypeText = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeText == null) {
        break missingId;
      }

      id = R.id.be_the_first_to_join;
      TextView beTheFirstToJoin = ViewBindings.findChildViewById(rootView, id);
      if (beTheFirstToJoin == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      PrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.description_cell;
      ActionCell descriptionCell = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCell == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.details_header;
      TextView detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.email_cell;
      ActionCell emailCell = ViewBindings.findChildViewById(rootView, id);
      if (emailCell == null) {
        break missingId;
      }

      id = R.id.event_preview_email_divider;
      View eventPreviewEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (eventPreviewEmailDivider == null) {
        break missingId;
      }

      id = R.id.header_photo;
      ImageView headerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (headerPhoto == null) {
        break missingId;
      }

      id = R.id.host_divider;
      View hostDivider = ViewBindings.findChildViewById(rootView, id);
      if (hostDivider == null) {
        break missingId;
      }

      id = R.id.location_cell;
      ConstraintLayout locationCell = ViewBindings.findChildViewById(rootView, id);
      if (locationCell == null) {
        break missingId;
      }

      id = R.id.location_format_text;
      TextView locationFormatText = ViewBindings.findChildViewById(rootView, id);
      if (locationFormatText == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.location_subtitle_text;
      TextView locationSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (locationSubtitleText == null) {
        break missingId;
      }

      id = R.id.make_changes_button;
      SecondaryButton makeChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (makeChangesButton == null) {
        break missingId;
      }

      id = R.id.preview_details;
      ConstraintLayout previewDetails = ViewBindings.findChildViewById(rootView, id);
      if (previewDetails == null) {
        break missingId;
      }

      id = R.id.preview_subtitle;
      TextView previewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (previewSubtitle == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ImageView progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_running_group_cell;
      ActionCell rgEventPreviewRunningGroupCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewRunningGroupCell == null) {
        break missingId;
      }

      id = R.id.rg_event_preview_time_cell;
      ConstraintLayout rgEventPreviewTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventPreviewTimeCell == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.section_header;
      SectionHeader sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.time_format_text;
      TextView timeFormatText = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatText == null) {
        break missingId;
      }

      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Leaving the block through this return is the only way bind avoids the throw below. The
      // cast succeeds only when the root view is a ConstraintLayout.
      return new FragmentEditRgEventPreviewBinding((ConstraintLayout) rootView, activityCell,
          activityLevelAndTerrainText, activityTypeIcon, activityTypeText, beTheFirstToJoin,
          confirmButton, descriptionCell, descriptionText, detailsHeader, emailCell,
          eventPreviewEmailDivider, headerPhoto, hostDivider, locationCell, locationFormatText,
          locationIcon, locationSubtitleText, makeChangesButton, previewDetails, previewSubtitle,
          previewTitle, progressbar, rgEventPreviewRunningGroupCell, rgEventPreviewTimeCell,
          scrollview, sectionHeader, timeFormatText, timeIcon, timeText);
    }
    // getResourceName turns the numeric id back into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partly filled binding means callers never receive an object
    // with an unset view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
