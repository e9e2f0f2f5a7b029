/*
 * Binds the completion activity's four view fields and attaches click listeners that forward to
 * its handlers. Each clicked view is also kept in a field so unbind can detach its listener. Every
 * listener is a DebouncingOnClickListener, which drops a repeat click that arrives before the main
 * thread has handled the previous one.
 */
package com.ixmevel.callevel.challenges;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class RKChallengeCompletionActivity_ViewBinding implements Unbinder {
  private RKChallengeCompletionActivity target;

  /**
   * Each of these four fields keeps one clicked view so unbind can remove its listener: the not
   * now button, the redeem button, the card and the background, in declaration order.
   */
  private View view2131428288;

  private View view2131428463;

  private View view2131428121;

  private View view2131428847;

  public RKChallengeCompletionActivity_ViewBinding(final RKChallengeCompletionActivity target,
      View source) {
    this.target = target;

    View view;
    target.earnedRewardTitle = Utils.findRequiredViewAsType(source, R.id.earned_reward_title, "field 'earnedRewardTitle'", TextView.class);
    target.completedChallengeSubtitle = Utils.findRequiredViewAsType(source, R.id.completed_challenge_subtitle, "field 'completedChallengeSubtitle'", TextView.class);
    target.rewardImageView = Utils.findRequiredViewAsType(source, R.id.reward_image_view, "field 'rewardImageView'", ImageView.class);
    // The not now button is both a field and a click target, so it is found once and then cast
    // separately; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.not_now_button, "field 'notNowButton' and method 'outsideInterstitialClicked'");
    target.notNowButton = Utils.castView(view, R.id.not_now_button, "field 'notNowButton'", Button.class);
    view2131428288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.outsideInterstitialClicked();
      }
    });
    // The redeem button, the card and the background are click targets only, so no activity field
    // is set for them.
    view = Utils.findRequiredView(source, R.id.redeem_button, "method 'redeemClicked'");
    view2131428463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.redeemClicked();
      }
    });
    // The card's listener calls an empty handler, so a tap on the card is consumed there and never
    // reaches the background listener that closes the screen.
    view = Utils.findRequiredView(source, R.id.interstitial_card_view, "method 'interstitialClicked'");
    view2131428121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.interstitialClicked();
      }
    });
    // The background routes to the same handler as the not now button.
    view = Utils.findRequiredView(source, R.id.relative_layout, "method 'outsideInterstitialClicked'");
    view2131428847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.outsideInterstitialClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RKChallengeCompletionActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.earnedRewardTitle = null;
    target.completedChallengeSubtitle = null;
    target.rewardImageView = null;
    target.notNowButton = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    view2131428288.setOnClickListener(null);
    view2131428288 = null;
    view2131428463.setOnClickListener(null);
    view2131428463 = null;
    view2131428121.setOnClickListener(null);
    view2131428121 = null;
    view2131428847.setOnClickListener(null);
    view2131428847 = null;
  }
}
