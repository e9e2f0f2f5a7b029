/*
 * Draws a list of colored cells, all painted with one shared item drawable that is tinted per cell
 * and placed in a slot of a grid whose range comes from the min/max setters. Intrinsic size is the
 * grid span times the item drawable's intrinsic size, so setItemDrawable decides both cell and
 * drawable size. Nothing is drawn while no item drawable is set, and items are drawn in the order
 * they were added.
 */
package com.ixmevel.callevel.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import com.ixmevel.callevel.logging.log.LogUtil

open class TiledGridDrawable : Drawable() {

    companion object {
        val TAG = TiledGridDrawable::class.java.simpleName

        const val DEFAULT_GRID_MIN_X = 0
        const val DEFAULT_GRID_MIN_Y = 0

        const val DEFAULT_GRID_MAX_X = 10
        const val DEFAULT_GRID_MAX_Y = 7
    }

    class GridItem(
            val x: Int,
            val y: Int,
            val color: Int,
            val isDefaultGridItem: Boolean = false
    )

    private var gridMinX = DEFAULT_GRID_MIN_X
    private var gridMaxX = DEFAULT_GRID_MAX_X
    private var gridMinY = DEFAULT_GRID_MIN_Y
    private var gridMaxY = DEFAULT_GRID_MAX_Y
    /**
     * Taken from the item drawable's intrinsic width when the item drawable is set.
     */
    protected var itemWidth = 0
    private var itemHeight = 0
    private var itemDrawable: Drawable? = null

    /**
     * Holds one SRC_ATOP filter per color int, so repeated colors reuse the same object across
     * draws; entries are never removed.
     */
    private val colorFilters = mutableMapOf<Int, ColorFilter>()

    private val gridItems = mutableListOf<GridItem>()

    fun addItem(item: GridItem) {
        gridItems.add(item)
    }

    private fun drawItem(canvas: Canvas, item: GridItem) {
        if (itemDrawable == null) {
            LogUtil.e(TAG, "call to drawItem() with itemDrawable==null!")
            return
        }

        // Shifts coordinates so gridMinX and gridMinY map to cell 0; items outside the min/max
        // range are still drawn, outside the intrinsic bounds.
        val x = item.x - gridMinX
        val y = item.y - gridMinY

        val gridHeight = gridHeight
        // Default grid items start 5px lower than regular items
        val top = if (item.isDefaultGridItem) gridHeight - (y + 1) * itemHeight + 5 else gridHeight - (y + 1) * itemHeight
        // With itemHeight 20 and a y-range of 0..7, gridHeight is 140, so y=0 spans 120..140 and a
        // default item spans 125..140; rows count upward from the bottom edge.
        val bottom = gridHeight - (y) * itemHeight

        // The single drawable has its filter and bounds reset before each item is drawn, so no
        // state from the previous item carries over.
        itemDrawable!!.apply {
            colorFilter = getFilter(item.color)
            setBounds(x * itemWidth, top, (x + 1) * itemWidth, bottom)
        }.draw(canvas)
    }

    private fun getFilter(color: Int): ColorFilter {
        return colorFilters[color] ?: PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP).also { colorFilters[color] = it }
    }

    override fun draw(canvas: Canvas) {
        itemDrawable?.let {
            gridItems.forEach { item -> drawItem(canvas, item) }
        }
    }

    override fun setAlpha(alpha: Int) {
        throw UnsupportedOperationException()
    }

    /**
     * Tinting comes only from each item's color, so an external color filter is rejected.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        throw UnsupportedOperationException()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * These setters don't invalidate; the new range shows on the next draw and in the intrinsic
     * size.
     */
    fun setGridMinX(minX: Int) {
        gridMinX = minX
    }

    fun setGridMaxX(maxX: Int) {
        gridMaxX = maxX
    }

    fun setGridMinY(minY: Int) {
        gridMinY = minY
    }

    fun setGridMaxY(maxY: Int) {
        gridMaxY = maxY
    }

    fun setItemDrawable(drawable: Drawable?) {
        itemDrawable = drawable
        // A null drawable gives sizes of 0, so the intrinsic width and height drop to 0.
        itemWidth = drawable?.intrinsicWidth ?: 0
        itemHeight = drawable?.intrinsicHeight ?: 0
    }

    private val gridWidth: Int
        get() = (gridMaxX - gridMinX) * itemWidth

    protected val gridHeight: Int
        get() = (gridMaxY - gridMinY) * itemHeight

    override fun getIntrinsicWidth(): Int = gridWidth

    override fun getIntrinsicHeight(): Int = gridHeight
}
