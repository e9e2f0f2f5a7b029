/*
 * Wraps the demo_cells layout, whose root is a ScrollView, in an object that holds typed
 * references to thirty-one cell views, so callers need no lookups of their own. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves each child by ID in a
 * fixed order and then builds the instance through the private constructor. Since bind is the only
 * caller of that constructor, an instance exists only when every child was found with its expected
 * class; otherwise bind throws before any object is made.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;
import com.ixmevel.callevel.ui.SocialActionCell;

/**
 * Instances come only from the static inflate and bind methods. The private constructor and the
 * final class leave no other way to create one.
 */
public final class DemoCellsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it already typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * disclosureCell1 to disclosureCell5, and the disabled disclosure and display cells after them,
   * are all ActionCell. Like every public field here, each is final and is set once, from a lookup
   * in bind that must succeed.
   */
  @NonNull
  public final ActionCell disclosureCell1;

  @NonNull
  public final ActionCell disclosureCell2;

  @NonNull
  public final ActionCell disclosureCell3;

  @NonNull
  public final ActionCell disclosureCell4;

  @NonNull
  public final ActionCell disclosureCell5;

  @NonNull
  public final ActionCell disclosureCellDisabled;

  @NonNull
  public final ActionCell displayCellDisabled;

  /**
   * The input cells share the ActionCell class with the disclosure and toggle cells. If one of
   * them becomes another view class in the layout, the field type, the constructor parameter and
   * the local in bind must change together.
   */
  @NonNull
  public final ActionCell inputCell1;

  @NonNull
  public final ActionCell inputCell2;

  @NonNull
  public final ActionCell inputCell3;

  @NonNull
  public final ActionCell inputCell4;

  @NonNull
  public final ActionCell inputCellDisabled;

  /**
   * The six checkbox cells, including the one whose ID ends in EndIndicatorDisabled, are resolved
   * as MultipleSelectionCheckboxCell.
   */
  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCell1;

  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCell2;

  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCell3;

  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCell4;

  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCell5;

  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCellEndIndicatorDisabled;

  /**
   * The three checkmark cells are resolved as SingleSelectionCheckmarkCell and are looked up after
   * all the checkbox cells.
   */
  @NonNull
  public final SingleSelectionCheckmarkCell singleSelectionCell1;

  @NonNull
  public final SingleSelectionCheckmarkCell singleSelectionCell2;

  @NonNull
  public final SingleSelectionCheckmarkCell singleSelectionCell3;

  /**
   * The seven social cells are resolved as SocialActionCell.
   */
  @NonNull
  public final SocialActionCell socialCell1;

  @NonNull
  public final SocialActionCell socialCell2;

  @NonNull
  public final SocialActionCell socialCell3;

  @NonNull
  public final SocialActionCell socialCell4;

  @NonNull
  public final SocialActionCell socialCell5;

  @NonNull
  public final SocialActionCell socialCell6;

  @NonNull
  public final SocialActionCell socialCell7;

  /**
   * The toggle cells return to ActionCell and are the last views that bind checks.
   */
  @NonNull
  public final ActionCell toggleCell1;

  @NonNull
  public final ActionCell toggleCell2;

  @NonNull
  public final ActionCell toggleCellDisabled;

  /**
   * Only stores the references it receives and performs no checks. Non-null values are guaranteed
   * because bind completes every lookup before it makes this call.
   */
  private DemoCellsBinding(@NonNull ScrollView rootView, @NonNull ActionCell disclosureCell1,
      @NonNull ActionCell disclosureCell2, @NonNull ActionCell disclosureCell3,
      @NonNull ActionCell disclosureCell4, @NonNull ActionCell disclosureCell5,
      @NonNull ActionCell disclosureCellDisabled, @NonNull ActionCell displayCellDisabled,
      @NonNull ActionCell inputCell1, @NonNull ActionCell inputCell2,
      @NonNull ActionCell inputCell3, @NonNull ActionCell inputCell4,
      @NonNull ActionCell inputCellDisabled,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCell1,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCell2,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCell3,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCell4,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCell5,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCellEndIndicatorDisabled,
      @NonNull SingleSelectionCheckmarkCell singleSelectionCell1,
      @NonNull SingleSelectionCheckmarkCell singleSelectionCell2,
      @NonNull SingleSelectionCheckmarkCell singleSelectionCell3,
      @NonNull SocialActionCell socialCell1, @NonNull SocialActionCell socialCell2,
      @NonNull SocialActionCell socialCell3, @NonNull SocialActionCell socialCell4,
      @NonNull SocialActionCell socialCell5, @NonNull SocialActionCell socialCell6,
      @NonNull SocialActionCell socialCell7, @NonNull ActionCell toggleCell1,
      @NonNull ActionCell toggleCell2, @NonNull ActionCell toggleCellDisabled) {
    this.rootView = rootView;
    this.disclosureCell1 = disclosureCell1;
    this.disclosureCell2 = disclosureCell2;
    this.disclosureCell3 = disclosureCell3;
    this.disclosureCell4 = disclosureCell4;
    this.disclosureCell5 = disclosureCell5;
    this.disclosureCellDisabled = disclosureCellDisabled;
    this.displayCellDisabled = displayCellDisabled;
    this.inputCell1 = inputCell1;
    this.inputCell2 = inputCell2;
    this.inputCell3 = inputCell3;
    this.inputCell4 = inputCell4;
    this.inputCellDisabled = inputCellDisabled;
    this.multipleSelectionCell1 = multipleSelectionCell1;
    this.multipleSelectionCell2 = multipleSelectionCell2;
    this.multipleSelectionCell3 = multipleSelectionCell3;
    this.multipleSelectionCell4 = multipleSelectionCell4;
    this.multipleSelectionCell5 = multipleSelectionCell5;
    this.multipleSelectionCellEndIndicatorDisabled = multipleSelectionCellEndIndicatorDisabled;
    this.singleSelectionCell1 = singleSelectionCell1;
    this.singleSelectionCell2 = singleSelectionCell2;
    this.singleSelectionCell3 = singleSelectionCell3;
    this.socialCell1 = socialCell1;
    this.socialCell2 = socialCell2;
    this.socialCell3 = socialCell3;
    this.socialCell4 = socialCell4;
    this.socialCell5 = socialCell5;
    this.socialCell6 = socialCell6;
    this.socialCell7 = socialCell7;
    this.toggleCell1 = toggleCell1;
    this.toggleCell2 = toggleCell2;
    this.toggleCellDisabled = toggleCellDisabled;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView. It is the same view passed to bind, so
   * callers can hand it to setContentView or add it to a container.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not turn the root element's layout_ attributes into
   * LayoutParams. A caller that attaches the root later must supply its own params.
   */
  @NonNull
  public static DemoCellsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoCellsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // parent. parent only supplies LayoutParams for that root, and the addView below does the
    // actual attaching.
    View root = inflater.inflate(R.layout.demo_cells, parent, false);
    // Passing attachToParent as true with a null parent throws NullPointerException at addView, so
    // any caller asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView. If a child is missing, the exception is thrown while root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these IDs, not only one created by inflate. rootView
   * must itself be a ScrollView: the cast at the end throws ClassCastException otherwise, and that
   * cast runs only after every child has been found.
   */
  @NonNull
  public static DemoCellsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID breaks out and is reported.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed. The
    // block label and the String declared after the block share a name, but Java keeps labels and
    // variables in separate namespaces.
    missingId: {
      // findChildViewById searches rootView's descendants and returns null if the ID is absent.
      // Its generic result is cast to the declared local type on assignment, so a view with this
      // ID but a different class throws ClassCastException instead of reaching the break.
      id = R.id.disclosureCell1;
      ActionCell disclosureCell1 = ViewBindings.findChildViewById(rootView, id);
      if (disclosureCell1 == null) {
        break missingId;
      }

      id = R.id.disclosureCell2;
      ActionCell disclosureCell2 = ViewBindings.findChildViewById(rootView, id);
      if (disclosureCell2 == null) {
        break missingId;
      }

      id = R.id.disclosureCell3;
      ActionCell disclosureCell3 = ViewBindings.findChildViewById(rootView, id);
      if (disclosureCell3 == null) {
        break missingId;
      }

      id = R.id.disclosureCell4;
      ActionCell disclosureCell4 = ViewBindings.findChildViewById(rootView, id);
      if (disclosureCell4 == null) {
        break missingId;
      }

      id = R.id.disclosureCell5;
      ActionCell disclosureCell5 = ViewBindings.findChildViewById(rootView, id);
      if (disclosureCell5 == null) {
        break missingId;
      }

      // Disabled variants are required like the rest. The layout cannot drop one without this
      // lookup throwing.
      id = R.id.disclosureCellDisabled;
      ActionCell disclosureCellDisabled = ViewBindings.findChildViewById(rootView, id);
      if (disclosureCellDisabled == null) {
        break missingId;
      }

      id = R.id.displayCellDisabled;
      ActionCell displayCellDisabled = ViewBindings.findChildViewById(rootView, id);
      if (displayCellDisabled == null) {
        break missingId;
      }

      id = R.id.inputCell1;
      ActionCell inputCell1 = ViewBindings.findChildViewById(rootView, id);
      if (inputCell1 == null) {
        break missingId;
      }

      id = R.id.inputCell2;
      ActionCell inputCell2 = ViewBindings.findChildViewById(rootView, id);
      if (inputCell2 == null) {
        break missingId;
      }

      id = R.id.inputCell3;
      ActionCell inputCell3 = ViewBindings.findChildViewById(rootView, id);
      if (inputCell3 == null) {
        break missingId;
      }

      id = R.id.inputCell4;
      ActionCell inputCell4 = ViewBindings.findChildViewById(rootView, id);
      if (inputCell4 == null) {
        break missingId;
      }

      id = R.id.inputCellDisabled;
      ActionCell inputCellDisabled = ViewBindings.findChildViewById(rootView, id);
      if (inputCellDisabled == null) {
        break missingId;
      }

      // The order of these checks decides which ID gets reported when several are absent. For
      // example, if both inputCell3 and socialCell2 are missing, the break happens at inputCell3,
      // and socialCell2 is never looked up.
      id = R.id.multipleSelectionCell1;
      MultipleSelectionCheckboxCell multipleSelectionCell1 = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionCell1 == null) {
        break missingId;
      }

      id = R.id.multipleSelectionCell2;
      MultipleSelectionCheckboxCell multipleSelectionCell2 = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionCell2 == null) {
        break missingId;
      }

      id = R.id.multipleSelectionCell3;
      MultipleSelectionCheckboxCell multipleSelectionCell3 = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionCell3 == null) {
        break missingId;
      }

      id = R.id.multipleSelectionCell4;
      MultipleSelectionCheckboxCell multipleSelectionCell4 = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionCell4 == null) {
        break missingId;
      }

      id = R.id.multipleSelectionCell5;
      MultipleSelectionCheckboxCell multipleSelectionCell5 = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionCell5 == null) {
        break missingId;
      }

      id = R.id.multipleSelectionCellEndIndicatorDisabled;
      MultipleSelectionCheckboxCell multipleSelectionCellEndIndicatorDisabled = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionCellEndIndicatorDisabled == null) {
        break missingId;
      }

      // The checkmark cells are checked only after all six checkbox cells were found.
      id = R.id.singleSelectionCell1;
      SingleSelectionCheckmarkCell singleSelectionCell1 = ViewBindings.findChildViewById(rootView, id);
      if (singleSelectionCell1 == null) {
        break missingId;
      }

      id = R.id.singleSelectionCell2;
      SingleSelectionCheckmarkCell singleSelectionCell2 = ViewBindings.findChildViewById(rootView, id);
      if (singleSelectionCell2 == null) {
        break missingId;
      }

      id = R.id.singleSelectionCell3;
      SingleSelectionCheckmarkCell singleSelectionCell3 = ViewBindings.findChildViewById(rootView, id);
      if (singleSelectionCell3 == null) {
        break missingId;
      }

      // If one of the social cells is missing, every disclosure, input and selection cell above it
      // was already found.
      id = R.id.socialCell1;
      SocialActionCell socialCell1 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell1 == null) {
        break missingId;
      }

      id = R.id.socialCell2;
      SocialActionCell socialCell2 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell2 == null) {
        break missingId;
      }

      id = R.id.socialCell3;
      SocialActionCell socialCell3 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell3 == null) {
        break missingId;
      }

      id = R.id.socialCell4;
      SocialActionCell socialCell4 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell4 == null) {
        break missingId;
      }

      id = R.id.socialCell5;
      SocialActionCell socialCell5 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell5 == null) {
        break missingId;
      }

      id = R.id.socialCell6;
      SocialActionCell socialCell6 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell6 == null) {
        break missingId;
      }

      id = R.id.socialCell7;
      SocialActionCell socialCell7 = ViewBindings.findChildViewById(rootView, id);
      if (socialCell7 == null) {
        break missingId;
      }

      id = R.id.toggleCell1;
      ActionCell toggleCell1 = ViewBindings.findChildViewById(rootView, id);
      if (toggleCell1 == null) {
        break missingId;
      }

      id = R.id.toggleCell2;
      ActionCell toggleCell2 = ViewBindings.findChildViewById(rootView, id);
      if (toggleCell2 == null) {
        break missingId;
      }

      // If this lookup fails, the thirty earlier lookups have all succeeded.
      id = R.id.toggleCellDisabled;
      ActionCell toggleCellDisabled = ViewBindings.findChildViewById(rootView, id);
      if (toggleCellDisabled == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups returned non-null. The ScrollView cast is the
      // final check and is not covered by the missing-ID report.
      return new DemoCellsBinding((ScrollView) rootView, disclosureCell1, disclosureCell2,
          disclosureCell3, disclosureCell4, disclosureCell5, disclosureCellDisabled,
          displayCellDisabled, inputCell1, inputCell2, inputCell3, inputCell4, inputCellDisabled,
          multipleSelectionCell1, multipleSelectionCell2, multipleSelectionCell3,
          multipleSelectionCell4, multipleSelectionCell5, multipleSelectionCellEndIndicatorDisabled,
          singleSelectionCell1, singleSelectionCell2, singleSelectionCell3, socialCell1,
          socialCell2, socialCell3, socialCell4, socialCell5, socialCell6, socialCell7,
          toggleCell1, toggleCell2, toggleCellDisabled);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, so a missing
    // inputCell3 yields a name ending in id/inputCell3. It throws Resources.NotFoundException if
    // the ID has no name in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull return promise, so callers can
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
