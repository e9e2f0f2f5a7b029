/*
 * Wraps the filter list screen. inflate builds it from its layout, and bind resolves sixteen
 * required child views into final public fields, plus the root kept for getRoot. Six filter
 * sections each give one checkbox cell and one bottom divider: activity type, difficulty level, my
 * progress, subscription, time and training type. The rest are the apply button, the filter
 * container, the scroll view and the included toolbar, which is the only child exposed as a nested
 * binding instead of a view. bind either returns a full holder or throws an error naming the first
 * absent id.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsFilterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Dividers are typed as plain View, so any view class in the layout under that id is accepted.
   */
  @NonNull
  public final View activityTypeBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell activityTypeCheckbox;

  @NonNull
  public final PrimaryButton btnApply;

  @NonNull
  public final View difficultyLevelBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell difficultyLevelCheckbox;

  @NonNull
  public final LinearLayoutCompat filterContainer;

  @NonNull
  public final View myProgressBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell myProgressCheckbox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View subscriptionBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell subscriptionCheckbox;

  @NonNull
  public final View timeBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell timeCheckbox;

  /**
   * Holds the nested binding for the included toolbar, not the toolbar view itself, so its
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final View trainingTypeBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell trainingTypeCheckbox;

  /**
   * Private, so every instance comes from bind with each argument already checked for null.
   */
  private GuidedWorkoutsFilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View activityTypeBottomDivider,
      @NonNull MultipleSelectionCheckboxCell activityTypeCheckbox, @NonNull PrimaryButton btnApply,
      @NonNull View difficultyLevelBottomDivider,
      @NonNull MultipleSelectionCheckboxCell difficultyLevelCheckbox,
      @NonNull LinearLayoutCompat filterContainer, @NonNull View myProgressBottomDivider,
      @NonNull MultipleSelectionCheckboxCell myProgressCheckbox, @NonNull ScrollView scrollView,
      @NonNull View subscriptionBottomDivider,
      @NonNull MultipleSelectionCheckboxCell subscriptionCheckbox,
      @NonNull View timeBottomDivider, @NonNull MultipleSelectionCheckboxCell timeCheckbox,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull View trainingTypeBottomDivider,
      @NonNull MultipleSelectionCheckboxCell trainingTypeCheckbox) {
    this.rootView = rootView;
    this.activityTypeBottomDivider = activityTypeBottomDivider;
    this.activityTypeCheckbox = activityTypeCheckbox;
    this.btnApply = btnApply;
    this.difficultyLevelBottomDivider = difficultyLevelBottomDivider;
    this.difficultyLevelCheckbox = difficultyLevelCheckbox;
    this.filterContainer = filterContainer;
    this.myProgressBottomDivider = myProgressBottomDivider;
    this.myProgressCheckbox = myProgressCheckbox;
    this.scrollView = scrollView;
    this.subscriptionBottomDivider = subscriptionBottomDivider;
    this.subscriptionCheckbox = subscriptionCheckbox;
    this.timeBottomDivider = timeBottomDivider;
    this.timeCheckbox = timeCheckbox;
    this.toolbarLayout = toolbarLayout;
    this.trainingTypeBottomDivider = trainingTypeBottomDivider;
    this.trainingTypeCheckbox = trainingTypeCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params here. The root is attached below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Ids are checked in the order the fields are declared, and the first null ends the block
      // with id still set to it. For example, if filterContainer is absent, five views have
      // already been found, the rest are never looked up, and the error names filterContainer
      // alone.
      id = R.id.activityTypeBottomDivider;
      View activityTypeBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeBottomDivider == null) {
        break missingId;
      }

      // Resource ids mix naming styles, such as activity_type_checkbox against
      // activityTypeBottomDivider, while field names are camel case, so a field cannot be assumed
      // to share its id's spelling.
      id = R.id.activity_type_checkbox;
      MultipleSelectionCheckboxCell activityTypeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeCheckbox == null) {
        break missingId;
      }

      id = R.id.btnApply;
      PrimaryButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.difficultyLevelBottomDivider;
      View difficultyLevelBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (difficultyLevelBottomDivider == null) {
        break missingId;
      }

      id = R.id.difficulty_level_checkbox;
      MultipleSelectionCheckboxCell difficultyLevelCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (difficultyLevelCheckbox == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      LinearLayoutCompat filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.myProgressBottomDivider;
      View myProgressBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (myProgressBottomDivider == null) {
        break missingId;
      }

      id = R.id.myProgressCheckbox;
      MultipleSelectionCheckboxCell myProgressCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (myProgressCheckbox == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subscriptionBottomDivider;
      View subscriptionBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBottomDivider == null) {
        break missingId;
      }

      id = R.id.subscription_checkbox;
      MultipleSelectionCheckboxCell subscriptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCheckbox == null) {
        break missingId;
      }

      id = R.id.timeBottomDivider;
      View timeBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (timeBottomDivider == null) {
        break missingId;
      }

      id = R.id.time_checkbox;
      MultipleSelectionCheckboxCell timeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (timeCheckbox == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The included layout is first found as a plain View so its absence can be reported under
      // toolbar_layout like any other id.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Only after the view is present is it handed to ToolbarLayoutBinding.bind, which builds the
      // nested binding from it; the remaining lookups run after this call.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.training_type_bottom_divider;
      View trainingTypeBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (trainingTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.training_type_checkbox;
      MultipleSelectionCheckboxCell trainingTypeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (trainingTypeCheckbox == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only once all sixteen lookups succeed, so a root of
      // another type fails with a ClassCastException rather than a missing-id error.
      return new GuidedWorkoutsFilterListBinding((ConstraintLayout) rootView,
          activityTypeBottomDivider, activityTypeCheckbox, btnApply, difficultyLevelBottomDivider,
          difficultyLevelCheckbox, filterContainer, myProgressBottomDivider, myProgressCheckbox,
          scrollView, subscriptionBottomDivider, subscriptionCheckbox, timeBottomDivider, timeCheckbox,
          binding_toolbarLayout, trainingTypeBottomDivider, trainingTypeCheckbox);
    }
    // Reached only by a break; getResourceName gives the id as package:id/entry text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
