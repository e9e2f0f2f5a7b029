/*
 * Connects WorkoutRewardActivity's annotated fields and click handlers to the views under a given
 * root. The constructor looks up each view by id, casts it to the field's type and attaches
 * listeners that call onRedeemClick, onCloseClick and onSaveForLater. unbind reverses this by
 * nulling the activity's fields and detaching the three listeners. The ids and handler names here
 * must stay in step with the activity's annotations.
 */
package com.ixmevel.callevel.ad;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class WorkoutRewardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private WorkoutRewardActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners even after the
   * activity's fields have been cleared.
   */
  private View workoutRewardCtaView;

  private View workoutRewardCloseView;

  private View saveForLaterView;

  public WorkoutRewardActivity_ViewBinding(final WorkoutRewardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the layout
    // or the view has a different type.
    target.workoutRewardAd = Utils.findRequiredViewAsType(source, R.id.workoutRewardAd, "field 'workoutRewardAd'", NativeContentAdView.class);
    target.workoutRewardTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'workoutRewardTitle'", TextView.class);
    target.ad_reward_description = Utils.findRequiredViewAsType(source, R.id.ad_reward_description, "field 'ad_reward_description'", TextView.class);
    target.workout_reward_image = Utils.findRequiredViewAsType(source, R.id.workout_reward_image, "field 'workout_reward_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.workout_reward_cta, "field 'workout_reward_cta' and method 'onRedeemClick'");
    target.workout_reward_cta = Utils.castView(view, R.id.workout_reward_cta, "field 'workout_reward_cta'", Button.class);
    workoutRewardCtaView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in rapid succession, so a
    // fast double tap reaches onRedeemClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRedeemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.workout_reward_close, "field 'workout_reward_close' and method 'onCloseClick'");
    target.workout_reward_close = Utils.castView(view, R.id.workout_reward_close, "field 'workout_reward_close'", Button.class);
    workoutRewardCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_for_later, "field 'save_for_later' and method 'onSaveForLater'");
    target.save_for_later = Utils.castView(view, R.id.save_for_later, "field 'save_for_later'", Button.class);
    saveForLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveForLater();
      }
    });
  }

  @Override
  public void unbind() {
    WorkoutRewardActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutRewardAd = null;
    target.workoutRewardTitle = null;
    target.ad_reward_description = null;
    target.workout_reward_image = null;
    target.workout_reward_cta = null;
    target.workout_reward_close = null;
    target.save_for_later = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    workoutRewardCtaView.setOnClickListener(null);
    workoutRewardCtaView = null;
    workoutRewardCloseView.setOnClickListener(null);
    workoutRewardCloseView = null;
    saveForLaterView.setOnClickListener(null);
    saveForLaterView = null;
  }
}
