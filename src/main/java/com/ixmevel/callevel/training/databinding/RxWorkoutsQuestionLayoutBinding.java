/*
 * Gives typed access to the views of the rx_workouts_question_layout layout: a LinearLayout root,
 * an answer button container, a question text view and a nested toolbar binding. Both inflate
 * overloads build the view tree and then pass it to bind, and callers can also call bind on a view
 * they inflated themselves. All fields are set once in the private constructor and never change.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;


public final class RxWorkoutsQuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rxWorkoutsAnswerButtonContainer;

  @NonNull
  public final BaseTextView rxWorkoutsQuestionTextview;

  /**
   * Stored as a binding rather than a raw View, because bind wraps the toolbar view with
   * ToolbarLayoutBinding.bind.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private RxWorkoutsQuestionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rxWorkoutsAnswerButtonContainer,
      @NonNull BaseTextView rxWorkoutsQuestionTextview, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.rxWorkoutsAnswerButtonContainer = rxWorkoutsAnswerButtonContainer;
    this.rxWorkoutsQuestionTextview = rxWorkoutsQuestionTextview;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWorkoutsQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWorkoutsQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view, so root is always the layout's own
    // LinearLayout, which is what bind casts. If attachToParent is true, parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.rx_workouts_question_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutsQuestionLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found. Lookups stop at the first null, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.rx_workouts_answer_button_container;
      LinearLayout rxWorkoutsAnswerButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsAnswerButtonContainer == null) {
        break missingId;
      }

      id = R.id.rx_workouts_question_textview;
      BaseTextView rxWorkoutsQuestionTextview = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsQuestionTextview == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new RxWorkoutsQuestionLayoutBinding((LinearLayout) rootView,
          rxWorkoutsAnswerButtonContainer, rxWorkoutsQuestionTextview, binding_toolbarLayout);
    }
    // getResourceName gives the id in package:id/entry form. For example, a missing question text
    // view produces a message ending in id/rx_workouts_question_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
