/*
 * Holds typed references to the root and the four child views of the goals onboarding question
 * layout. Both inflate overloads inflate the layout without attaching it and then hand the root to
 * bind. bind looks up each child by id and builds the binding only when all four are found.
 * Otherwise it throws, naming the first missing id. The fields are final and set once by the
 * private constructor, so a binding never changes after creation.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class GoalsOnboardingQuestionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goalQuestionNotNow;

  @NonNull
  public final Button goalQuestionYes;

  @NonNull
  public final TextView setAGoalDescription;

  @NonNull
  public final TextView setAGoalTitle;

  private GoalsOnboardingQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button goalQuestionNotNow, @NonNull Button goalQuestionYes,
      @NonNull TextView setAGoalDescription, @NonNull TextView setAGoalTitle) {
    this.rootView = rootView;
    this.goalQuestionNotNow = goalQuestionNotNow;
    this.goalQuestionYes = goalQuestionYes;
    this.setAGoalDescription = setAGoalDescription;
    this.setAGoalTitle = setAGoalTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalsOnboardingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalsOnboardingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout's own root for bind to cast. Passing
    // true would return the parent instead. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.goals_onboarding_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalsOnboardingQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out skips the return and falls through to the error path, with id still holding the
    // lookup that failed.
    missingId: {
      id = R.id.goal_question_not_now;
      Button goalQuestionNotNow = (Button) rootView.findViewById(id);
      if (goalQuestionNotNow == null) {
        break missingId;
      }

      id = R.id.goal_question_yes;
      Button goalQuestionYes = (Button) rootView.findViewById(id);
      if (goalQuestionYes == null) {
        break missingId;
      }

      id = R.id.set_a_goal_description;
      TextView setAGoalDescription = (TextView) rootView.findViewById(id);
      if (setAGoalDescription == null) {
        break missingId;
      }

      id = R.id.set_a_goal_title;
      TextView setAGoalTitle = (TextView) rootView.findViewById(id);
      if (setAGoalTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new GoalsOnboardingQuestionBinding((ConstraintLayout) rootView, goalQuestionNotNow,
          goalQuestionYes, setAGoalDescription, setAGoalTitle);
    }
    // This turns the int id into its resource name. For example, if goal_question_yes is absent,
    // the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
