/*
 * Holds direct references to the child views of one inflated virtual_race_card_view layout, whose
 * root is a CardView, so callers need not look views up by ID. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child in a fixed order, stops at the first
 * one that is absent, and otherwise calls the private constructor. The race_card_logo child is
 * wrapped by its own ViewRaceCardLogoBinding, so callers reach the logo's inner views through the
 * raceCardLogo field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BaseTextView eventInformationTextView;

  @NonNull
  public final BaseTextView eventTeamLabel;

  @NonNull
  public final BaseTextView eventTeamValue;

  @NonNull
  public final ImageView raceBackgroundColor;

  @NonNull
  public final ViewRaceCardLogoBinding raceCardLogo;

  /**
   * Not a child lookup: bind casts the root view itself, so this equals rootView.
   */
  @NonNull
  public final CardView raceCardView;

  @NonNull
  public final BaseTextView raceNameTitle;

  @NonNull
  public final BaseTextView stateTextView;

  /**
   * Receives every view that bind resolved but keeps only those exposed as fields; bottomSpacer,
   * raceBackgroundColorAlpha and vertical35Guideline only have to exist for bind to succeed.
   */
  private VirtualRaceCardViewBinding(@NonNull CardView rootView, @NonNull View bottomSpacer,
      @NonNull BaseTextView eventInformationTextView, @NonNull BaseTextView eventTeamLabel,
      @NonNull BaseTextView eventTeamValue, @NonNull ImageView raceBackgroundColor,
      @NonNull ImageView raceBackgroundColorAlpha, @NonNull ViewRaceCardLogoBinding raceCardLogo,
      @NonNull CardView raceCardView, @NonNull BaseTextView raceNameTitle,
      @NonNull BaseTextView stateTextView, @NonNull Guideline vertical35Guideline) {
    this.rootView = rootView;
    this.eventInformationTextView = eventInformationTextView;
    this.eventTeamLabel = eventTeamLabel;
    this.eventTeamValue = eventTeamValue;
    this.raceBackgroundColor = raceBackgroundColor;
    this.raceCardLogo = raceCardLogo;
    this.raceCardView = raceCardView;
    this.raceNameTitle = raceNameTitle;
    this.stateTextView = stateTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without attaching the view; the attach, if requested, happens below through addView. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.virtual_race_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceCardViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step stores the ID before searching, so a break leaves id naming the view that was not
    // found. For example, if event_team_value is absent, the three lookups before it succeed, id
    // is event_team_value at the break, and the throw below names it.
    missingId: {
      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.event_information_text_view;
      BaseTextView eventInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventInformationTextView == null) {
        break missingId;
      }

      id = R.id.event_team_label;
      BaseTextView eventTeamLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventTeamLabel == null) {
        break missingId;
      }

      id = R.id.event_team_value;
      BaseTextView eventTeamValue = ViewBindings.findChildViewById(rootView, id);
      if (eventTeamValue == null) {
        break missingId;
      }

      id = R.id.race_background_color;
      ImageView raceBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (raceBackgroundColor == null) {
        break missingId;
      }

      id = R.id.race_background_color_alpha;
      ImageView raceBackgroundColorAlpha = ViewBindings.findChildViewById(rootView, id);
      if (raceBackgroundColorAlpha == null) {
        break missingId;
      }

      id = R.id.race_card_logo;
      View raceCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (raceCardLogo == null) {
        break missingId;
      }
      // Binds the logo's own subtree. A view missing inside it makes that bind throw its own
      // exception, and this happens before race_name_title and the later IDs are checked.
      ViewRaceCardLogoBinding binding_raceCardLogo = ViewRaceCardLogoBinding.bind(raceCardLogo);

      // The root is used as the card view, and a root of any other type fails this cast with
      // ClassCastException.
      CardView raceCardView = (CardView) rootView;

      id = R.id.race_name_title;
      BaseTextView raceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (raceNameTitle == null) {
        break missingId;
      }

      id = R.id.stateTextView;
      BaseTextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = R.id.vertical_35_guideline;
      // The generic lookup is cast to Guideline on assignment, so a view of another type under
      // this ID throws ClassCastException instead of being reported as missing.
      Guideline vertical35Guideline = ViewBindings.findChildViewById(rootView, id);
      if (vertical35Guideline == null) {
        break missingId;
      }

      return new VirtualRaceCardViewBinding((CardView) rootView, bottomSpacer,
          eventInformationTextView, eventTeamLabel, eventTeamValue, raceBackgroundColor,
          raceBackgroundColorAlpha, binding_raceCardLogo, raceCardView, raceNameTitle, stateTextView,
          vertical35Guideline);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
