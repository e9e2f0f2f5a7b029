/*
 * Gives typed, non-null references to the views of the personal_activity_summary_cell_layout
 * resource, whose root is a ConstraintLayout. A caller either uses one of the inflate overloads,
 * which both end in bind, or passes an already-inflated root straight to bind. bind finds each
 * required child by id and wraps four nested sub-layouts in their own binding classes. It then
 * passes everything to the private constructor in one positional call, after which every field is
 * final. Any absent child stops construction with a NullPointerException naming that id, so a
 * returned binding never holds a null field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.TripWeatherFooterBinding;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.progress.ProgressCell;
import com.ixmevel.callevel.ui.segmentprogress.SegmentProgress;

/**
 * Views are public final fields, so callers reach cells such as splitsCell or the challenge
 * widgets directly without their own findViewById calls.
 */
public final class PersonalActivitySummaryCellLayoutBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot to meet the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout achievementsLayout;

  @NonNull
  public final ProgressBar achievementsProgressBar;

  /**
   * Refers to the very same ConstraintLayout as rootView, because bind fills it by casting the
   * root rather than searching the children.
   */
  @NonNull
  public final ConstraintLayout activitySummary;

  @NonNull
  public final ActionCell averageHeartRateCell;

  @NonNull
  public final FragmentContainerView badTripUserFeedbackFragmentContainerView;

  @NonNull
  public final ImageView challengeAvatar;

  /**
   * A ConstraintLayout Barrier draws nothing itself and takes its position from the views it
   * references, so changing the size or visibility of those views moves whatever is constrained to
   * it.
   */
  @NonNull
  public final Barrier challengeCellBarrier;

  @NonNull
  public final TextView challengeNameText;

  @NonNull
  public final ProgressCell challengeProgressCell;

  @NonNull
  public final TextView challengeProgressDayText;

  @NonNull
  public final ActionCell challengeSuggestionCell;

  @NonNull
  public final LinearLayout chartsContainer;

  @NonNull
  public final LinearLayout commentsCell;

  @NonNull
  public final LinearLayout commentsCell2;

  /**
   * Fourteen divider views start here, each held as a plain View; bind only checks that each one
   * exists, and each is a separate view whose visibility is set apart from its cell.
   */
  @NonNull
  public final View dividerAverageHeartRateCell;

  @NonNull
  public final View dividerChallengeProgressCell;

  @NonNull
  public final View dividerChallengesCell;

  @NonNull
  public final View dividerChartsCell;

  @NonNull
  public final View dividerFeelsCell;

  @NonNull
  public final View dividerLikeCell;

  @NonNull
  public final View dividerNotesCell;

  @NonNull
  public final View dividerRaceRecordsCell;

  @NonNull
  public final View dividerRunRankCell;

  @NonNull
  public final View dividerShoeCell;

  @NonNull
  public final View dividerSplitsCell;

  @NonNull
  public final View dividerStepsCell;

  @NonNull
  public final View dividerTagsCell;

  @NonNull
  public final View dividerWeatherCell;

  @NonNull
  public final ActionCell feelsCell;

  @NonNull
  public final ActionCell feelsWithSubfeelsCell;

  @NonNull
  public final ConstraintLayout freqChallengeProgressCell;

  @NonNull
  public final SegmentProgress freqChallengeSegmentProgress;

  /**
   * A ComposeView hosts Jetpack Compose content inside this view hierarchy and shows nothing until
   * content is set on it; weatherComposeView works the same way.
   */
  @NonNull
  public final ComposeView goBannerComposeView;

  /**
   * A nested binding rather than a View: its root and children are reached through this object,
   * which bind builds with LikeCellBinding.bind; personalNotesCell, tagsCell and tripWeatherFooter
   * follow the same pattern.
   */
  @NonNull
  public final LikeCellBinding likeCell;

  @NonNull
  public final HeaderCell moreInfoHeader;

  @NonNull
  public final NotesCellBinding personalNotesCell;

  @NonNull
  public final ActionCell runRankCell;

  @NonNull
  public final LinearLayout segmentProgressThisWeekWrapper;

  @NonNull
  public final LinearLayout shoeCellContainer;

  @NonNull
  public final ActionCell splitsCell;

  @NonNull
  public final ActionCell stepsCell;

  @NonNull
  public final TagsCellBinding tagsCell;

  @NonNull
  public final TripWeatherFooterBinding tripWeatherFooter;

  @NonNull
  public final ComposeView weatherComposeView;

  /**
   * Parameters follow the field order one for one, and many share a type (fourteen plain View
   * dividers, seven ActionCell, six LinearLayout), so the positional call in bind must keep
   * exactly this order or views are mis-wired with no compile error.
   */
  private PersonalActivitySummaryCellLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout achievementsLayout, @NonNull ProgressBar achievementsProgressBar,
      @NonNull ConstraintLayout activitySummary, @NonNull ActionCell averageHeartRateCell,
      @NonNull FragmentContainerView badTripUserFeedbackFragmentContainerView,
      @NonNull ImageView challengeAvatar, @NonNull Barrier challengeCellBarrier,
      @NonNull TextView challengeNameText, @NonNull ProgressCell challengeProgressCell,
      @NonNull TextView challengeProgressDayText, @NonNull ActionCell challengeSuggestionCell,
      @NonNull LinearLayout chartsContainer, @NonNull LinearLayout commentsCell,
      @NonNull LinearLayout commentsCell2, @NonNull View dividerAverageHeartRateCell,
      @NonNull View dividerChallengeProgressCell, @NonNull View dividerChallengesCell,
      @NonNull View dividerChartsCell, @NonNull View dividerFeelsCell,
      @NonNull View dividerLikeCell, @NonNull View dividerNotesCell,
      @NonNull View dividerRaceRecordsCell, @NonNull View dividerRunRankCell,
      @NonNull View dividerShoeCell, @NonNull View dividerSplitsCell,
      @NonNull View dividerStepsCell, @NonNull View dividerTagsCell,
      @NonNull View dividerWeatherCell, @NonNull ActionCell feelsCell,
      @NonNull ActionCell feelsWithSubfeelsCell,
      @NonNull ConstraintLayout freqChallengeProgressCell,
      @NonNull SegmentProgress freqChallengeSegmentProgress,
      @NonNull ComposeView goBannerComposeView, @NonNull LikeCellBinding likeCell,
      @NonNull HeaderCell moreInfoHeader, @NonNull NotesCellBinding personalNotesCell,
      @NonNull ActionCell runRankCell, @NonNull LinearLayout segmentProgressThisWeekWrapper,
      @NonNull LinearLayout shoeCellContainer, @NonNull ActionCell splitsCell,
      @NonNull ActionCell stepsCell, @NonNull TagsCellBinding tagsCell,
      @NonNull TripWeatherFooterBinding tripWeatherFooter, @NonNull ComposeView weatherComposeView) {
    // Only assignments here; bind has already rejected every null before calling in.
    this.rootView = rootView;
    this.achievementsLayout = achievementsLayout;
    this.achievementsProgressBar = achievementsProgressBar;
    this.activitySummary = activitySummary;
    this.averageHeartRateCell = averageHeartRateCell;
    this.badTripUserFeedbackFragmentContainerView = badTripUserFeedbackFragmentContainerView;
    this.challengeAvatar = challengeAvatar;
    this.challengeCellBarrier = challengeCellBarrier;
    this.challengeNameText = challengeNameText;
    this.challengeProgressCell = challengeProgressCell;
    this.challengeProgressDayText = challengeProgressDayText;
    this.challengeSuggestionCell = challengeSuggestionCell;
    this.chartsContainer = chartsContainer;
    this.commentsCell = commentsCell;
    this.commentsCell2 = commentsCell2;
    this.dividerAverageHeartRateCell = dividerAverageHeartRateCell;
    this.dividerChallengeProgressCell = dividerChallengeProgressCell;
    this.dividerChallengesCell = dividerChallengesCell;
    this.dividerChartsCell = dividerChartsCell;
    this.dividerFeelsCell = dividerFeelsCell;
    this.dividerLikeCell = dividerLikeCell;
    this.dividerNotesCell = dividerNotesCell;
    this.dividerRaceRecordsCell = dividerRaceRecordsCell;
    this.dividerRunRankCell = dividerRunRankCell;
    this.dividerShoeCell = dividerShoeCell;
    this.dividerSplitsCell = dividerSplitsCell;
    this.dividerStepsCell = dividerStepsCell;
    this.dividerTagsCell = dividerTagsCell;
    this.dividerWeatherCell = dividerWeatherCell;
    this.feelsCell = feelsCell;
    this.feelsWithSubfeelsCell = feelsWithSubfeelsCell;
    this.freqChallengeProgressCell = freqChallengeProgressCell;
    this.freqChallengeSegmentProgress = freqChallengeSegmentProgress;
    this.goBannerComposeView = goBannerComposeView;
    this.likeCell = likeCell;
    this.moreInfoHeader = moreInfoHeader;
    this.personalNotesCell = personalNotesCell;
    this.runRankCell = runRankCell;
    this.segmentProgressThisWeekWrapper = segmentProgressThisWeekWrapper;
    this.shoeCellContainer = shoeCellContainer;
    this.splitsCell = splitsCell;
    this.stepsCell = stepsCell;
    this.tagsCell = tagsCell;
    this.tripWeatherFooter = tripWeatherFooter;
    this.weatherComposeView = weatherComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same reference as activitySummary, since both come from the one root passed to bind.
    return rootView;
  }

  @NonNull
  public static PersonalActivitySummaryCellLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element produce no LayoutParams, so the
    // caller must add the root to a container and supply layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivitySummaryCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the new root instead of parent; a
    // non-null parent still lets LayoutParams of the parent's type be generated from the root's
    // layout_ attributes.
    View root = inflater.inflate(R.layout.personal_activity_summary_cell_layout, parent, false);
    // Attaching is done by hand after inflation, so attachToParent set to true requires a non-null
    // parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so when a child is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static PersonalActivitySummaryCellLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A labelled block serves as the single failure exit: each failed lookup breaks out while id
    // still holds the failing resource, and only a pass with every lookup successful reaches the
    // return inside.
    missingId: {
      id = R.id.achievementsLayout;
      // findChildViewById searches the root's descendants and returns null when none has the id;
      // the result is cast to the declared type, so a view of the wrong class fails with
      // ClassCastException rather than being reported as missing.
      LinearLayout achievementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (achievementsLayout == null) {
        break missingId;
      }

      id = R.id.achievementsProgressBar;
      ProgressBar achievementsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (achievementsProgressBar == null) {
        break missingId;
      }

      // No lookup here: the root itself is this view, so it is cast directly, and a root that is
      // not a ConstraintLayout fails with ClassCastException before any later child is checked.
      ConstraintLayout activitySummary = (ConstraintLayout) rootView;

      id = R.id.averageHeartRateCell;
      ActionCell averageHeartRateCell = ViewBindings.findChildViewById(rootView, id);
      if (averageHeartRateCell == null) {
        break missingId;
      }

      id = R.id.badTripUserFeedbackFragmentContainerView;
      FragmentContainerView badTripUserFeedbackFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (badTripUserFeedbackFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.challenge_avatar;
      ImageView challengeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (challengeAvatar == null) {
        break missingId;
      }

      id = R.id.challenge_cell_barrier;
      Barrier challengeCellBarrier = ViewBindings.findChildViewById(rootView, id);
      if (challengeCellBarrier == null) {
        break missingId;
      }

      id = R.id.challenge_name_text;
      TextView challengeNameText = ViewBindings.findChildViewById(rootView, id);
      if (challengeNameText == null) {
        break missingId;
      }

      id = R.id.challenge_progress_cell;
      ProgressCell challengeProgressCell = ViewBindings.findChildViewById(rootView, id);
      if (challengeProgressCell == null) {
        break missingId;
      }

      id = R.id.challenge_progress_day_text;
      TextView challengeProgressDayText = ViewBindings.findChildViewById(rootView, id);
      if (challengeProgressDayText == null) {
        break missingId;
      }

      id = R.id.challenge_suggestion_cell;
      ActionCell challengeSuggestionCell = ViewBindings.findChildViewById(rootView, id);
      if (challengeSuggestionCell == null) {
        break missingId;
      }

      id = R.id.chartsContainer;
      LinearLayout chartsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartsContainer == null) {
        break missingId;
      }

      id = R.id.commentsCell;
      LinearLayout commentsCell = ViewBindings.findChildViewById(rootView, id);
      if (commentsCell == null) {
        break missingId;
      }

      id = R.id.commentsCell2;
      LinearLayout commentsCell2 = ViewBindings.findChildViewById(rootView, id);
      if (commentsCell2 == null) {
        break missingId;
      }

      id = R.id.dividerAverageHeartRateCell;
      View dividerAverageHeartRateCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerAverageHeartRateCell == null) {
        break missingId;
      }

      id = R.id.divider_challenge_progress_cell;
      View dividerChallengeProgressCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerChallengeProgressCell == null) {
        break missingId;
      }

      id = R.id.divider_challenges_cell;
      View dividerChallengesCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerChallengesCell == null) {
        break missingId;
      }

      id = R.id.dividerChartsCell;
      View dividerChartsCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerChartsCell == null) {
        break missingId;
      }

      id = R.id.dividerFeelsCell;
      View dividerFeelsCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerFeelsCell == null) {
        break missingId;
      }

      id = R.id.dividerLikeCell;
      View dividerLikeCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerLikeCell == null) {
        break missingId;
      }

      id = R.id.dividerNotesCell;
      View dividerNotesCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerNotesCell == null) {
        break missingId;
      }

      id = R.id.dividerRaceRecordsCell;
      View dividerRaceRecordsCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerRaceRecordsCell == null) {
        break missingId;
      }

      id = R.id.dividerRunRankCell;
      View dividerRunRankCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerRunRankCell == null) {
        break missingId;
      }

      id = R.id.dividerShoeCell;
      View dividerShoeCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerShoeCell == null) {
        break missingId;
      }

      id = R.id.dividerSplitsCell;
      View dividerSplitsCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerSplitsCell == null) {
        break missingId;
      }

      id = R.id.dividerStepsCell;
      View dividerStepsCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerStepsCell == null) {
        break missingId;
      }

      id = R.id.dividerTagsCell;
      View dividerTagsCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerTagsCell == null) {
        break missingId;
      }

      id = R.id.dividerWeatherCell;
      View dividerWeatherCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerWeatherCell == null) {
        break missingId;
      }

      id = R.id.feelsCell;
      ActionCell feelsCell = ViewBindings.findChildViewById(rootView, id);
      if (feelsCell == null) {
        break missingId;
      }

      id = R.id.feelsWithSubfeelsCell;
      ActionCell feelsWithSubfeelsCell = ViewBindings.findChildViewById(rootView, id);
      if (feelsWithSubfeelsCell == null) {
        break missingId;
      }

      id = R.id.freq_challenge_progress_cell;
      ConstraintLayout freqChallengeProgressCell = ViewBindings.findChildViewById(rootView, id);
      if (freqChallengeProgressCell == null) {
        break missingId;
      }

      id = R.id.freq_challenge_segment_progress;
      SegmentProgress freqChallengeSegmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (freqChallengeSegmentProgress == null) {
        break missingId;
      }

      id = R.id.goBannerComposeView;
      ComposeView goBannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (goBannerComposeView == null) {
        break missingId;
      }

      id = R.id.likeCell;
      // Looked up as a plain View and checked for null first, so LikeCellBinding.bind never
      // receives null.
      View likeCell = ViewBindings.findChildViewById(rootView, id);
      if (likeCell == null) {
        break missingId;
      }
      // Built at once, before the remaining lookups, so this nested bind has already run even if a
      // later sibling turns out to be missing and the whole result is thrown away.
      LikeCellBinding binding_likeCell = LikeCellBinding.bind(likeCell);

      id = R.id.moreInfoHeader;
      HeaderCell moreInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoHeader == null) {
        break missingId;
      }

      id = R.id.personalNotesCell;
      View personalNotesCell = ViewBindings.findChildViewById(rootView, id);
      if (personalNotesCell == null) {
        break missingId;
      }
      // Same pattern as likeCell: the nested NotesCellBinding, not the raw view, is what the
      // constructor receives.
      NotesCellBinding binding_personalNotesCell = NotesCellBinding.bind(personalNotesCell);

      id = R.id.runRankCell;
      ActionCell runRankCell = ViewBindings.findChildViewById(rootView, id);
      if (runRankCell == null) {
        break missingId;
      }

      id = R.id.segment_progress_this_week_wrapper;
      LinearLayout segmentProgressThisWeekWrapper = ViewBindings.findChildViewById(rootView, id);
      if (segmentProgressThisWeekWrapper == null) {
        break missingId;
      }

      id = R.id.shoeCellContainer;
      LinearLayout shoeCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (shoeCellContainer == null) {
        break missingId;
      }

      id = R.id.splitsCell;
      ActionCell splitsCell = ViewBindings.findChildViewById(rootView, id);
      if (splitsCell == null) {
        break missingId;
      }

      // The checks run in field order, which decides which id is reported when several are
      // missing: with both stepsCell and tagsCell absent, the message names stepsCell, because its
      // check comes first.
      id = R.id.stepsCell;
      ActionCell stepsCell = ViewBindings.findChildViewById(rootView, id);
      if (stepsCell == null) {
        break missingId;
      }

      id = R.id.tagsCell;
      View tagsCell = ViewBindings.findChildViewById(rootView, id);
      if (tagsCell == null) {
        break missingId;
      }
      // The nested TagsCellBinding replaces the raw view in the constructor call.
      TagsCellBinding binding_tagsCell = TagsCellBinding.bind(tagsCell);

      id = R.id.trip_weather_footer;
      View tripWeatherFooter = ViewBindings.findChildViewById(rootView, id);
      if (tripWeatherFooter == null) {
        break missingId;
      }
      // The last nested binding, again built from the view found just above.
      TripWeatherFooterBinding binding_tripWeatherFooter = TripWeatherFooterBinding.bind(tripWeatherFooter);

      id = R.id.weatherComposeView;
      ComposeView weatherComposeView = ViewBindings.findChildViewById(rootView, id);
      if (weatherComposeView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView
      // parameter, so rootView and activitySummary receive the same object, and the argument order
      // mirrors the constructor's parameter list exactly.
      return new PersonalActivitySummaryCellLayoutBinding((ConstraintLayout) rootView,
          achievementsLayout, achievementsProgressBar, activitySummary, averageHeartRateCell,
          badTripUserFeedbackFragmentContainerView, challengeAvatar, challengeCellBarrier,
          challengeNameText, challengeProgressCell, challengeProgressDayText,
          challengeSuggestionCell, chartsContainer, commentsCell, commentsCell2,
          dividerAverageHeartRateCell, dividerChallengeProgressCell, dividerChallengesCell,
          dividerChartsCell, dividerFeelsCell, dividerLikeCell, dividerNotesCell,
          dividerRaceRecordsCell, dividerRunRankCell, dividerShoeCell, dividerSplitsCell,
          dividerStepsCell, dividerTagsCell, dividerWeatherCell, feelsCell, feelsWithSubfeelsCell,
          freqChallengeProgressCell, freqChallengeSegmentProgress, goBannerComposeView,
          binding_likeCell, moreInfoHeader, binding_personalNotesCell, runRankCell,
          segmentProgressThisWeekWrapper, shoeCellContainer, splitsCell, stepsCell,
          binding_tagsCell, binding_tripWeatherFooter, weatherComposeView);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName gives the
    // full package:type/entry form, for example a missing challenge avatar is named as
    // <package>:id/challenge_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
