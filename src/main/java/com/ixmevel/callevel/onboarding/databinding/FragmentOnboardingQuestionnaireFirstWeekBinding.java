/*
 * Holds typed references to the views of the first-week onboarding questionnaire layout. inflate
 * builds the view tree from that layout and hands it to bind, which finds each child view by ID
 * and passes them all to the private constructor. Each lookup is checked for null before the
 * binding is built. If a looked-up view is absent, bind throws a NullPointerException naming that
 * view's resource, and no binding is returned.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentOnboardingQuestionnaireFirstWeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton btnContinue;

  @NonNull
  public final BaseTextView firstRunsSubtitle;

  @NonNull
  public final BaseTextView firstRunsTitle;

  @NonNull
  public final BaseTextView listenSubtitle;

  @NonNull
  public final BaseTextView listenTitle;

  /**
   * Not looked up by ID: bind sets it to the root view itself.
   */
  @NonNull
  public final ConstraintLayout onboardingMotivationScreen;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final BaseTextView timingSubtitle;

  @NonNull
  public final BaseTextView timingTitle;

  @NonNull
  public final BaseTextView title;

  @NonNull
  public final BaseTextView walkRunSubtitle;

  @NonNull
  public final BaseTextView walkRunTitle;

  @NonNull
  public final BaseTextView welcomeSubtitle;

  @NonNull
  public final BaseTextView welcomeTitle;

  private FragmentOnboardingQuestionnaireFirstWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton btnContinue, @NonNull BaseTextView firstRunsSubtitle,
      @NonNull BaseTextView firstRunsTitle, @NonNull BaseTextView listenSubtitle,
      @NonNull BaseTextView listenTitle, @NonNull ConstraintLayout onboardingMotivationScreen,
      @NonNull ScrollView scrollView, @NonNull BaseTextView timingSubtitle,
      @NonNull BaseTextView timingTitle, @NonNull BaseTextView title,
      @NonNull BaseTextView walkRunSubtitle, @NonNull BaseTextView walkRunTitle,
      @NonNull BaseTextView welcomeSubtitle, @NonNull BaseTextView welcomeTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.firstRunsSubtitle = firstRunsSubtitle;
    this.firstRunsTitle = firstRunsTitle;
    this.listenSubtitle = listenSubtitle;
    this.listenTitle = listenTitle;
    this.onboardingMotivationScreen = onboardingMotivationScreen;
    this.scrollView = scrollView;
    this.timingSubtitle = timingSubtitle;
    this.timingTitle = timingTitle;
    this.title = title;
    this.walkRunSubtitle = walkRunSubtitle;
    this.walkRunTitle = walkRunTitle;
    this.welcomeSubtitle = welcomeSubtitle;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingQuestionnaireFirstWeekBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root element are not turned into
    // LayoutParams, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingQuestionnaireFirstWeekBinding inflate(
      @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies the root's LayoutParams here.
    // Attaching happens below, and only when asked. parent must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_questionnaire_first_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingQuestionnaireFirstWeekBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block in which each lookup stores its ID in id before searching. A break therefore
    // leaves id set to the first missing view, and the code after the block turns that ID into the
    // error message. Lookups run in the order shown and stop at the first miss.
    missingId: {
      id = R.id.btnContinue;
      PrimaryButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.firstRunsSubtitle;
      BaseTextView firstRunsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (firstRunsSubtitle == null) {
        break missingId;
      }

      id = R.id.firstRunsTitle;
      BaseTextView firstRunsTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstRunsTitle == null) {
        break missingId;
      }

      id = R.id.listenSubtitle;
      BaseTextView listenSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (listenSubtitle == null) {
        break missingId;
      }

      id = R.id.listenTitle;
      BaseTextView listenTitle = ViewBindings.findChildViewById(rootView, id);
      if (listenTitle == null) {
        break missingId;
      }

      // The root itself, cast to ConstraintLayout. A layout with a different root type fails here
      // with a ClassCastException rather than the missing-view error.
      ConstraintLayout onboardingMotivationScreen = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timingSubtitle;
      BaseTextView timingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (timingSubtitle == null) {
        break missingId;
      }

      id = R.id.timingTitle;
      BaseTextView timingTitle = ViewBindings.findChildViewById(rootView, id);
      if (timingTitle == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.walkRunSubtitle;
      BaseTextView walkRunSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (walkRunSubtitle == null) {
        break missingId;
      }

      id = R.id.walkRunTitle;
      BaseTextView walkRunTitle = ViewBindings.findChildViewById(rootView, id);
      if (walkRunTitle == null) {
        break missingId;
      }

      id = R.id.welcomeSubtitle;
      BaseTextView welcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSubtitle == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      BaseTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup in the block found its view.
      return new FragmentOnboardingQuestionnaireFirstWeekBinding((ConstraintLayout) rootView,
          btnContinue, firstRunsSubtitle, firstRunsTitle, listenSubtitle, listenTitle,
          onboardingMotivationScreen, scrollView, timingSubtitle, timingTitle, title,
          walkRunSubtitle, walkRunTitle, welcomeSubtitle, welcomeTitle);
    }
    // getResourceName gives the package-qualified name of the ID, in the form package:id/name, so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
