/*
 * Binds a question screen layout whose LinearLayout root holds an answer-button container, a
 * question text and a toolbar view. Both inflate overloads reach bind, which looks up the three
 * children in order and throws NullPointerException naming the first id it could not find. The
 * toolbar field is not a view but a ToolbarLayoutBinding built from the found toolbar view, so
 * callers reach the toolbar's children through that binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class RxWorkoutsQuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rxWorkoutsAnswerButtonContainer;

  @NonNull
  public final BaseTextView rxWorkoutsQuestionTextview;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private RxWorkoutsQuestionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rxWorkoutsAnswerButtonContainer,
      @NonNull BaseTextView rxWorkoutsQuestionTextview, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.rxWorkoutsAnswerButtonContainer = rxWorkoutsAnswerButtonContainer;
    this.rxWorkoutsQuestionTextview = rxWorkoutsQuestionTextview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWorkoutsQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWorkoutsQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a given parent only provides layout params. attachToParent true then
    // attaches through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.rx_workouts_question_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutsQuestionLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then wrapped by ToolbarLayoutBinding.bind.
      // Because this follows the null check, that bind never receives null.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new RxWorkoutsQuestionLayoutBinding((LinearLayout) rootView,
          rxWorkoutsAnswerButtonContainer, rxWorkoutsQuestionTextview, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
