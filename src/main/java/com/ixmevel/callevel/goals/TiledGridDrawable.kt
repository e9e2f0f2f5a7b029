package com.ixmevel.callevel.goals

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * A Drawable that displays a grid of one or more colored items.
 */
open class TiledGridDrawable : Drawable() {
    /* brush used to paint every cell of the grid */
    private var itemDrawable: Drawable? = null

    private var itemHeight = 0
    /**
     * Taken from the item drawable's intrinsic width when the item drawable is set.
     */
    protected var itemWidth = 0

    /* the indices to place the left-most cell of the grid
     * by default, the grid is initialized as 10 items wide and 7 tall */
    var gridMinX: Int = DEFAULT_GRID_MIN_X
    var gridMinY: Int = DEFAULT_GRID_MIN_Y
    var gridMaxX = DEFAULT_GRID_MAX_X
    var gridMaxY = DEFAULT_GRID_MAX_Y

    private val colorFilters = mutableMapOf<Int, ColorFilter>()

    /* List of all items to paint grid */
    private val gridItems = mutableListOf<GridItem>()

    override fun draw(canvas: Canvas) {
        // Nothing is painted until setItemDrawable supplies a drawable.
        if (itemDrawable == null) return
        for (item in this.gridItems) {
            drawItem(canvas, item)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Alpha and color filters are unsupported, and callers must not use them on this drawable.
        throw UnsupportedOperationException()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        throw UnsupportedOperationException()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int =
        PixelFormat.TRANSLUCENT

    override fun getIntrinsicHeight(): Int =
        gridHeight

    override fun getIntrinsicWidth(): Int =
        gridWidth

    /**
     * With the default 7 rows and a 20px item, the height is 7 * 20 = 140.
     */
    protected val gridHeight: Int
        get() = (gridMaxY - gridMinY) * itemHeight

    private val gridWidth: Int
        get() = (gridMaxX - gridMinX) * itemWidth

    /**
     * Sets the Drawable that will be used to draw all the cells in the grid.
     */
    fun setItemDrawable(itemDrawable: Drawable?) {
        this.itemDrawable = itemDrawable
        // A null drawable gives height 0, which collapses gridHeight and every cell.
        this.itemWidth = itemDrawable?.intrinsicWidth ?: 0
        this.itemHeight = itemDrawable?.intrinsicHeight ?: 0
    }

    fun addItem(gridItem: GridItem) {
        this.gridItems.add(gridItem)
    }

    /**
     * Draws a single grid item tinted with its color.
     */
    private fun drawItem(canvas: Canvas, gridItem: GridItem) {
        if (itemDrawable == null) {
            LogUtil.e(TAG, "call to drawItem() with itemDrawable==null!")
            return
        }
        // Offset item indices by grid start.
        val gridX = gridItem.x - gridMinX
        val gridY = gridItem.y - gridMinY

        val top: Int
        if (gridItem.isDefaultGridItem) {
            // Row 0 sits at the bottom. With gridHeight 140, itemHeight 20 and gridY 0, top is 120
            // and bottom is 140. A default item starts at 125, 5px shorter.
            top = gridHeight - (gridY + 1) * itemHeight + 5
        } else {
            top = gridHeight - (gridY + 1) * itemHeight
        }
        val bottom = gridHeight - (gridY) * itemHeight

        // The one drawable is re-tinted and re-bounded for each cell, so this order must hold
        // before draw().
        itemDrawable?.colorFilter = getFilter(gridItem.color)

        itemDrawable?.setBounds(
            (gridX) * itemWidth, top,
            (gridX + 1) * itemWidth, bottom
        )

        itemDrawable?.draw(canvas)
    }

    /**
     * Gets or makes a ColorFilter for the given color
     */
    private fun getFilter(color: Int): ColorFilter =
        colorFilters.getOrPut(color) { PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP) }

    class GridItem(val x: Int, val y: Int, val color: Int, val isDefaultGridItem: Boolean = false)

    companion object {
        val TAG: String = TiledGridDrawable::class.java.simpleName

        /* default bounds of the grid if none set */
        const val DEFAULT_GRID_MIN_X = 0

        const val DEFAULT_GRID_MAX_X = 10

        const val DEFAULT_GRID_MIN_Y = 0

        const val DEFAULT_GRID_MAX_Y = 7
    }
}
