package com.ixmevel.callevel.store.view.util;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.store.model.StoreDiscount;
import com.ixmevel.callevel.ui.RKDisplayUtils;
import com.google.common.base.Optional;

/**
 * Contains properties and methods for animations
 */
public class AnimationUtil {

//region Constants

  public static final int SLOW_ANIMATION_DURATION = 1500;
  /**
   * Default for animateHeightInRelativeLayout; showDiscountBanner overrides it with
   * SLOW_ANIMATION_DURATION through its AnimatorSet.
   */
  public static final int STANDARD_ANIMATION_DURATION = 300;

//endregion

//region Public Methods

  public static ValueAnimator animateHeightInLinearLayout(final View view,
                                                          int fromHeight,
                                                          int toHeight) {
    // No duration is set here, so the caller's AnimatorSet or ValueAnimator's own default decides
    // how long it runs.
    ValueAnimator animation = ValueAnimator.ofInt(fromHeight, toHeight);

    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        // The view must sit directly in a LinearLayout; any other layout params throw
        // ClassCastException on the first frame.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Heights are in pixels; each frame writes the new height and requests a layout so the
        // parent reflows.
        layoutParams.height = value;
        view.requestLayout();
      }
    });

    return animation;
  }

  /**
   * Convenience overload that runs for STANDARD_ANIMATION_DURATION, 300 ms.
   */
  public static ValueAnimator animateHeightInRelativeLayout(final View view,
                                                            int fromHeight,
                                                            int toHeight) {
    return animateHeightInRelativeLayout(view, STANDARD_ANIMATION_DURATION, fromHeight, toHeight);
  }

  /**
   * Same as the LinearLayout variant but for a RelativeLayout parent, with an explicit duration in
   * milliseconds.
   */
  public static ValueAnimator animateHeightInRelativeLayout(final View view,
                                                            long duration,
                                                            int fromHeight,
                                                            int toHeight) {
    ValueAnimator animation = ValueAnimator.ofInt(fromHeight, toHeight);

    animation.setDuration(duration);

    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        // The parent must be a RelativeLayout, or this cast fails on the first update.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = value;
        view.requestLayout();
      }
    });

    return animation;
  }

  /**
   * Same as the RelativeLayout variant for a view in any parent: only the height of its layout
   * params is written.
   */
  public static ValueAnimator animateHeightInView(final View view,
                                                  long duration,
                                                  int fromHeight,
                                                  int toHeight) {
    ValueAnimator animation = ValueAnimator.ofInt(fromHeight, toHeight);

    animation.setDuration(duration);

    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
      }
    });

    return animation;
  }

  /**
   * Animates the image resource of an ImageView between two drawable resource ids.
   *
   * @param context    Context
   * @param startDrawable Start drawable resource integer.
   * @param endDrawable   End drawable resource integer.
   * @param view       An ImageView.
   * @return ValueAnimator
   */
  public static ValueAnimator animateImageViewSourceTransition(
      Context context,
      @DrawableRes int startDrawable,
      @DrawableRes int endDrawable,
      final ImageView view) {
    ValueAnimator animation =
        ValueAnimator.ofObject(
            new TypeEvaluator<Integer>() {
              @Override
              public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return fraction < 1f ? startValue : endValue;
              }
            },
            startDrawable,
            endDrawable);
    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        if (view != null) {
          view.setImageResource((Integer) animator.getAnimatedValue());
        }
      }
    });

    return animation;
  }

  /**
   * Animated multiple TextView text color transitions simultaneously.
   *
   * @param context    Context
   * @param startColor Start color resource integer. Use R.color
   * @param endColor   End color resource integer. Use R.color
   * @param views      One or more TextViews.
   * @return ValueAnimator
   */
  public static ValueAnimator animateTextColorTransition(Context context,
                                                         @ColorRes int startColor,
                                                         @ColorRes int endColor,
                                                         final TextView... views) {
    // Resource ids are resolved to ARGB ints first, because ArgbEvaluator blends packed color
    // values, not resource ids.
    ValueAnimator animation =
        ValueAnimator.ofObject(
            new ArgbEvaluator(),
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor));
    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // Null entries are skipped so callers may pass views that are not present; an empty array
        // animates nothing.
        for (TextView view : views) {
          if (view != null) {
            view.setTextColor((Integer) animator.getAnimatedValue());
          }
        }
      }
    });

    return animation;
  }

  /**
   * Animated multiple View background color transitions simultaneously.
   *
   * @param context    Context
   * @param startColor Start color resource integer. Use R.color
   * @param endColor   End color resource integer. Use R.color
   * @param views      One or more Views.
   * @return ValueAnimator
   */
  public static ValueAnimator animateBackgroundColorTransition(Context context,
                                                               @ColorRes int startColor,
                                                               @ColorRes int endColor,
                                                               final View... views) {
    ValueAnimator animation =
        ValueAnimator.ofObject(
            new ArgbEvaluator(),
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor));
    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // Null views are skipped, as in animateTextColorTransition.
        for (View view : views) {
          if (view != null) {
            view.setBackgroundColor((Integer) animator.getAnimatedValue());
          }
        }
      }
    });

    return animation;
  }

  /**
   * Animated multiple CirclePageIndicator fill color transitions simultaneously.
   *
   * @param context    Context
   * @param startColor Start color resource integer. Use R.color
   * @param endColor   End color resource integer. Use R.color
   * @param indicators One or more CirclePageIndicators.
   * @return ValueAnimator
   */
  public static ValueAnimator animateCirclePageIndicatorFillColorTransition(Context context,
                                                                            @ColorRes
                                                                                int startColor,
                                                                            @ColorRes int endColor,
                                                                            final
                                                                                RKCirclePageIndicator...
                                                                                indicators) {
    ValueAnimator animation =
        ValueAnimator.ofObject(
            new ArgbEvaluator(),
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor));
    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        for (RKCirclePageIndicator indicator : indicators) {
          indicator.setFillColor((Integer) animator.getAnimatedValue());
        }
      }
    });

    return animation;
  }

  /**
   * Animated multiple CirclePageIndicator page color transitions simultaneously.
   *
   * @param context    Context
   * @param startColor Start color resource integer. Use R.color
   * @param endColor   End color resource integer. Use R.color
   * @param indicators One or more CirclePageIndicators.
   * @return ValueAnimator
   */
  public static ValueAnimator animateCirclePageIndicatorPageColorTransition(Context context,
                                                                            @ColorRes
                                                                                int startColor,
                                                                            @ColorRes int endColor,
                                                                            final
                                                                                RKCirclePageIndicator...
                                                                                indicators) {
    ValueAnimator animation =
        ValueAnimator.ofObject(
            new ArgbEvaluator(),
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor));
    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        for (RKCirclePageIndicator indicator : indicators) {
          indicator.setPageColor((Integer) animator.getAnimatedValue());
        }
      }
    });

    return animation;
  }

  /**
   * Animate the LinearLayout weight change.
   *
   * @param view   A view.
   * @param from   From value.
   * @param to     The new value.
   * @return ValueAnimator
   */
  public static ValueAnimator animateLinearLayoutWeight(final View view, float from, float to) {
    // Weight is fractional, so floats are animated; the parent must be a LinearLayout or the cast
    // below fails.
    ValueAnimator animation = ValueAnimator.ofFloat(from, to);
    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = value;
        view.requestLayout();
      }
    });
    return animation;
  }

  /**
   * Show a discount banner if necessary.
   *
   * @param context      A context.
   * @param discountCell A view that contains the discount information.
   * @param isLinearLayout Determines whether to animate in a Linear or Relative layout.
   * @param titleText    A TextView to set the title string.
   * @param messageText  A TextView to set the message body.
   * @param discount     The discount object that is used in string resource format arguments.
   */
  public static void showDiscountBanner(Context context,
                                        View discountCell,
                                        boolean isLinearLayout,
                                        TextView titleText,
                                        TextView messageText,
                                        Optional<StoreDiscount> discount) {
    // Runs only while the cell is not VISIBLE, so repeated calls neither re-animate nor update the
    // text; an absent discount leaves the cell untouched.
    if (discount.isPresent() && discountCell.getVisibility() != View.VISIBLE) {
      // The plural form uses the truncated whole value, e.g. 2.75 selects the form for 2 and 0.5
      // the form for 0, while the shown amount is formatted from the full value.
      int quantity = discount.get().getValue().intValue();
      switch (discount.get().getDiscountType()) {
        case Amount:
          titleText.setText(context.getResources().getQuantityString(
              R.plurals.STORE_CHECKOUT_DISCOUNT_DOLLAR_VALUE,
              quantity,
              RKDisplayUtils.formattedNumber(discount.get().getValue(), 2)));
          messageText.setText(context.getResources().getQuantityString(
              R.plurals.STORE_CHECKOUT_DISCOUNT_DOLLAR_MESSAGE,
              quantity,
              RKDisplayUtils.formattedNumber(discount.get().getValue(), 2)));
          break;
        case Percentage:
          titleText.setText(context.getResources().getQuantityString(
              R.plurals.STORE_CHECKOUT_DISCOUNT_PERCENT_VALUE,
              quantity,
              RKDisplayUtils.formattedNumber(discount.get().getValue(), 2)));
          messageText.setText(context.getResources().getQuantityString(
              R.plurals.STORE_CHECKOUT_DISCOUNT_PERCENT_MESSAGE,
              quantity,
              RKDisplayUtils.formattedNumber(discount.get().getValue(), 2)));
          break;
        // Any other type leaves both texts as they were, yet the cell below still animates open.
        default:
          break;
      }

      // getDimension returns pixels already scaled for density; the int cast truncates, e.g. 64.8
      // becomes 64.
      float height = context.getResources().getDimension(R.dimen.STORE_SMALL_LAYOUT_DISCOUNT_CELL_HEIGHT);

      ValueAnimator discountCellAnimation;

      if (isLinearLayout) {
        discountCellAnimation = AnimationUtil.animateHeightInLinearLayout(discountCell, 0, (int) height);
      } else {
        discountCellAnimation = AnimationUtil.animateHeightInRelativeLayout(discountCell, 0, (int) height);
      }

      // Setting VISIBLE here also makes later calls skip the banner through the check at the top.
      discountCell.setVisibility(View.VISIBLE);

      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.play(discountCellAnimation);
      // AnimatorSet duration overrides each child's, so both layout variants run for
      // SLOW_ANIMATION_DURATION, 1500 ms, not the 300 ms default.
      animatorSet.setDuration(SLOW_ANIMATION_DURATION);
      animatorSet.start();
    }
  }

//endregion
}
