/*
 * Draws a set of colored tiles on a grid, each tile being one shared item drawable tinted per tile
 * and placed at its grid cell. Cell size comes from the item drawable's intrinsic size, and the
 * drawable's own size is the grid range times that cell size. Items are added with addItem and all
 * painted in draw. Nothing is drawn until setItemDrawable has been given a non-null drawable.
 */
package com.ixmevel.callevel.component;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TiledGridDrawable extends Drawable {
  public static final String TAG = TiledGridDrawable.class.getSimpleName();
  /**
   * Taken from the item drawable's intrinsic width when the item drawable is set.
   */
  protected int itemWidth;

  public static final class GridItem {
    final int x;
    final int y;
    final int color;

    public GridItem(int x, int y, int color) {
      this.x = x;
      this.y = y;
      this.color = color;
    }
  }

  /**
   * Caches one PorterDuff SRC_ATOP filter per color so repeated colors reuse the same object;
   * entries are never removed.
   */
  private final Map<Integer, ColorFilter> colorFilters = new LinkedHashMap<>();
  private Drawable itemDrawable;
  private int itemHeight;

  /**
   * Grid bounds in cell units; the default range is 10 cells wide by 7 high. An item outside this
   * range still draws, with bounds outside the drawable's intrinsic size.
   */
  private int gridMinX = 0;
  private int gridMinY = 0;
  private int gridMaxX = 10;
  private int gridMaxY = 7;

  private final List<GridItem> gridItems = new ArrayList<>();

  private void drawItem(Canvas canvas, GridItem griditem) {
    if (itemDrawable == null) {
      LogUtil.e(TAG, "call to drawItem() with itemDrawable==null!");
      return;
    }

    // Setting the filter on the shared item drawable before each draw is what gives each tile its
    // own color.
    itemDrawable.setColorFilter(getFilter(griditem.color));

    int absx = griditem.x - gridMinX;
    int absy = griditem.y - gridMinY;

    int gridHeight = getGridHeight();

    // Row 0 sits at the bottom and y grows upward. With 50-pixel cells, gridMinY 0 and gridMaxY 7,
    // the grid height is 350, so an item at (2, 0) gets left 100, top 300, right 150, bottom 350.
    itemDrawable.setBounds(absx * itemWidth,
        gridHeight - (absy + 1) * itemHeight,
        (absx + 1) * itemWidth,
        gridHeight - absy * itemHeight);

    itemDrawable.draw(canvas);
  }

  private ColorFilter getFilter(int color) {
    ColorFilter cf = colorFilters.get(color);
    if (cf == null) {
      cf = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      colorFilters.put(color, cf);
    }

    return cf;
  }

  public void addItem(GridItem griditem) {
    gridItems.add(griditem);
  }

  @Override
  public void draw(Canvas canvas) {
    if (itemDrawable == null) {
      return;
    }

    for (GridItem item : gridItems) {
      drawItem(canvas, item);
    }
  }

  protected final int getGridHeight() {
    return (gridMaxY - gridMinY) * itemHeight;
  }

  protected final int getGridWidth() {
    return (gridMaxX - gridMinX) * itemWidth;
  }

  @Override
  public int getIntrinsicHeight() {
    return getGridHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return getGridWidth();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Alpha and an outer color filter are not supported; tinting is only per item.
   */
  @Override
  public void setAlpha(int alpha) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    throw new UnsupportedOperationException();
  }

  public void setGridMaxX(int gridMaxX) {
    this.gridMaxX = gridMaxX;
  }

  public void setGridMaxY(int gridMaxY) {
    this.gridMaxY = gridMaxY;
  }

  public void setGridMinX(int gridMinX) {
    this.gridMinX = gridMinX;
  }

  public void setGridMinY(int gridMinY) {
    this.gridMinY = gridMinY;
  }

  public void setItemDrawable(Drawable itemDrawable) {
    // The width and height come from the item drawable. Passing null zeroes them, which collapses
    // the grid.
    this.itemDrawable = itemDrawable;
    if (itemDrawable != null) {
      this.itemWidth = itemDrawable.getIntrinsicWidth();
      this.itemHeight = itemDrawable.getIntrinsicHeight();
    }
    else {
      this.itemWidth = 0;
      this.itemHeight = 0;
    }
  }
}
