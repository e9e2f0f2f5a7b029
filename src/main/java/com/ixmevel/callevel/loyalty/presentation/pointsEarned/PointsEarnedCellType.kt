/*
 * Pairs each of the two points-earned cell variants with its own fixed analytics name string.
 */
package com.ixmevel.callevel.loyalty.presentation.pointsEarned

sealed class PointsEarnedCellType(val analyticsName: String) {
    data object BlueEarnedPointsCell: PointsEarnedCellType("OneASICS Points Earned Blue")
    data object WhiteEarnedPointsCell: PointsEarnedCellType("OneASICS Points Earned White")
}
