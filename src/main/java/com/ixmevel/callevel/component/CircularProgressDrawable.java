package com.ixmevel.callevel.component;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A {@link Drawable} that draws a determinate circular progress indicator. The level
 * of the drawable is expected to be within the range [0, 100].
 */
public class CircularProgressDrawable extends Drawable {

  /**
   * -90 degrees starts the arc at 12 o'clock, and positive sweeps run clockwise.
   */
  private static final float START_ANGLE = -90f;

  /**
   * 3.6 degrees per level. For example, level 25 sweeps 90 degrees and level 100 sweeps the full
   * circle.
   */
  private static final float ANGLE_PER_LEVEL = 360.0f / 100;

  private Paint paint;
  private RectF rect;

  private int backgroundColor;
  private int foregroundColor;

  public CircularProgressDrawable() {
    super();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rect = new RectF();
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    float height = bounds.height();
    float width = bounds.width();

    paint.setColor(backgroundColor);
    // The background circle is centred, with its radius set to half the smaller side.
    float radius = Math.min(width, height) / 2;
    rect.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
    canvas.drawCircle(width / 2, height / 2, radius, paint);

    paint.setColor(foregroundColor);
    // useCenter true draws a pie wedge, and level 0 leaves only the background circle.
    canvas.drawArc(rect, START_ANGLE, getLevel() * ANGLE_PER_LEVEL, true, paint);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Translucent because the circle does not cover the corners of its bounds.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getAlpha() {
    return paint.getAlpha();
  }

  @Override
  protected boolean onLevelChange(int level) {
    // Returning true makes Drawable invalidate, so a new level is redrawn.
    return true;
  }

  /**
   * Sets the progress of this {@link CircularProgressDrawable}. Values may
   * include decimal amounts to precisely represent the progress; they are
   * rounded to the nearest level.
   *
   * @param progress The progress to display.
   */
  public void setProgress(double progress) {
    // Adding 0.5 before truncating rounds to the nearest level for non-negative input. For
    // example, 42.5 becomes 43 and 42.4 becomes 42.
    setLevel((int) (progress + 0.5));
  }

  /**
   * Sets the color of the background of the {@link CircularProgressDrawable}
   *
   * @param color The color to draw the background.
   */
  public void setBackgroundColor(@ColorInt int color) {
    // The color is read only in draw, so it appears on the next redraw.
    this.backgroundColor = color;
  }

  /**
   * Sets the color of the foreground of the {@link CircularProgressDrawable}
   *
   * @param color The color to draw the foreground.
   */
  public void setForegroundColor(@ColorInt int color) {
    this.foregroundColor = color;
  }
}
