/*
 * Shows the Me-screen challenge cell. It displays how many challenges are available to join, how
 * many the user is enrolled in, and a call-to-action label that is hidden once the cell has been
 * clicked. The challenge list is reloaded from the local store on each resume and then rendered by
 * setLayoutState, which refresh also calls. The views are set in onCreateView, which must run
 * before rendering. A click on the container or its button logs an analytics event, records the
 * click, and opens the challenge list.
 */
package com.ixmevel.callevel.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.RKChallengeListActivity;
import com.ixmevel.callevel.component.MegaCellTwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.util.List;

public class MeChallengeFragment extends BaseFragment implements View.OnClickListener {

  /**
   * This is the snapshot loaded in onResume; refresh reuses it without reloading.
   */
  private List<RKBaseChallenge> challenges;
  private TextView newCta;
  private TextView numActive;
  private MegaCellTwoLineDisplayCellWithIcon cellContent;
  private LinearLayout layoutContainer;

  @Override
  public void onResume() {
    super.onResume();
    challenges = ChallengesManager.getInstance(getActivity()).getChallenges();
    setLayoutState();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The container itself listens for clicks, so a tap anywhere in the cell opens the list, as
    // does the inner button.
    layoutContainer = new LinearLayout(getActivity());
    layoutContainer.setBackgroundResource(R.drawable.background_gradient);
    layoutContainer.setOnClickListener(this);
    layoutContainer.removeAllViews();

    // attachToRoot is true, so inflate returns the container itself, and findViewById searches the
    // inflated layout inside it.
    View innerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_challenge, layoutContainer, true);
    innerView.findViewById(R.id.direct_cta_button).setOnClickListener(this);
    newCta = (TextView) innerView.findViewById(R.id.label_cta);
    numActive = (TextView) innerView.findViewById(R.id.num_active);
    cellContent = (MegaCellTwoLineDisplayCellWithIcon) innerView.findViewById(R.id.cell_content);

    return layoutContainer;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  protected void setLayoutState () {
    ChallengesManager manager = ChallengesManager.getInstance(getActivity());
    int numForACall = manager.getNumberOfActiveChallenges(challenges);
    int numEnrolled = manager.getNumberOfEnrolledChallenges(challenges);
    // Available means active but not yet enrolled. For example, 5 active and 2 enrolled gives 3
    // available.
    int numAvailable = numForACall - numEnrolled;
    boolean hasClicked = RKPreferenceManager.getInstance(getActivity()).getHasChallengeCellBeenClicked();

    // The label is only ever hidden here and never made visible again in this class, so once the
    // click flag is set it stays hidden.
    if (hasClicked) {
      newCta.setVisibility(View.INVISIBLE);
    }

    if (numAvailable > 0) {
      String res = String.format(getResources().getString(R.string.challenges_me_active_registration), numAvailable);
      numActive.setText(res);
    } else {
      String res = String.format(getResources().getString(R.string.challenges_me_active_zero));
      numActive.setText(res);
    }

    // Enrollment takes precedence: with 2 enrolled, the plural enrolled text shows even if more
    // challenges are available. The no-sign-up text appears only when none are enrolled and some
    // are available. The check-back text covers every other case, including zero or negative
    // available counts.
    if (numEnrolled > 0) {
      cellContent.firstLineTextView.setText(getResources().getQuantityString(R.plurals.challenge_enrolling_enrolled_plural, numEnrolled, numEnrolled));
      cellContent.secondLineTextView.setText(getResources().getString(R.string.challenge_enrolling_signsup));
    } else if (numAvailable > 0) {
      cellContent.firstLineTextView.setText(getResources().getString(R.string.challenge_enrolling_nosignsup));
      cellContent.secondLineTextView.setText(getResources().getString(R.string.challenge_enrolling_register));
    } else {
      cellContent.firstLineTextView.setText(getResources().getString(R.string.challenge_enrolling_noavailablechallenges));
      cellContent.secondLineTextView.setText(getResources().getString(R.string.challenge_enrolling_checkback));
    }
  }

  /**
   * Re-renders using the list loaded at the last resume.
   */
  public void refresh() {
    setLayoutState();
  }

  @Override
  public void onClick(View v) {
    LocalyticsClient.getInstance(getActivity()).tagEvent("Me Tab - Challenges Cell Click");
    // The flag is stored before the activity starts, so the label is hidden when onResume
    // re-renders on return.
    RKPreferenceManager.getInstance(getActivity()).setHasChallengeCellBeenClicked(true);

    Intent intent = new Intent(getActivity(), RKChallengeListActivity.class);
    startActivity(intent);
  }
}
