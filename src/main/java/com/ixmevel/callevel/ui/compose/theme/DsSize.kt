/*
 * Gives every size step the layouts use a named Dp constant, so screens share one fixed scale; a
 * step not listed, such as 10 dp, has no constant here.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Design-system sizes, replacing [RKSpacing]: each DP_n is n dp.
 */
object DsSize {
    /**
     * DP_0 is RKScreen's default horizontal padding, meaning no side inset on the content.
     */
    val DP_0 = 0.dp
    val DP_1 = 1.dp
    val DP_2 = 2.dp
    val DP_4 = 4.dp
    val DP_8 = 8.dp
    val DP_12 = 12.dp
    val DP_15 = 15.dp
    val DP_16 = 16.dp
    val DP_20 = 20.dp
    val DP_24 = 24.dp
    val DP_28 = 28.dp
    val DP_32 = 32.dp
    val DP_36 = 36.dp
    val DP_40 = 40.dp
    val DP_44 = 44.dp
    val DP_48 = 48.dp
    val DP_52 = 52.dp
    val DP_56 = 56.dp
    val DP_60 = 60.dp
    val DP_64 = 64.dp
    val DP_68 = 68.dp
    val DP_72 = 72.dp
    val DP_76 = 76.dp
    val DP_84 = 84.dp
    val DP_92 = 92.dp
    val DP_96 = 96.dp
    val DP_100 = 100.dp
    val DP_112 = 112.dp
    val DP_120 = 120.dp
    val DP_128 = 128.dp
    val DP_140 = 140.dp
    val DP_152 = 152.dp
    val DP_158 = 158.dp
    val DP_164 = 164.dp
    val DP_184 = 184.dp
    val DP_188 = 188.dp
    val DP_200 = 200.dp
    val DP_220 = 220.dp
    val DP_268 = 268.dp
    val DP_300 = 300.dp
    val DP_336 = 336.dp
    val DP_344 = 344.dp
    val DP_400 = 400.dp

    /**
     * dp16 and dp52 are second names for DP_16 and DP_52 and always hold the same values.
     */
    val dp16 = DP_16
    val dp52 = DP_52
}
