/*
 * Builds one runner frame as a Compose ImageVector on a 61 by 81 viewport and keeps it in a
 * file-private cache, so the path data is parsed into a vector only once. The getter fills the
 * cache on first access and hands back that same instance afterwards. Ten filled paths are added
 * in order, and later paths paint over earlier ones. Nine are rounded bars, each shaped like a
 * capsule, and the last is a circle. All colours come from RunnerIcons, so the look of the frame
 * depends on those shared values.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Stays null until the first read of Runner10, then holds the built vector for the lifetime of the
 * process; nothing in this file clears it.
 */
private var cachedRunner10: ImageVector? = null

/**
 * Extension property on RunnerIcons so the frame is reached as RunnerIcons.Runner10.
 */
public val RunnerIcons.Runner10: ImageVector
    get() {
        // A non-null cache skips the whole builder, so repeated reads cost only this check.
        if (cachedRunner10 != null) {
            return cachedRunner10!!
        }
        // The default size in dp equals the viewport size, so at default size one path unit maps
        // to one dp.
        cachedRunner10 = ImageVector.Builder(
            name = "Runner10",
            defaultWidth = 61.0.dp,
            defaultHeight = 81.0.dp,
            viewportWidth = 61.0f,
            viewportHeight = 81.0f,
        ).apply {
            // Every path uses a null stroke and a zero stroke width, so only its fill is drawn and
            // the line cap, join and miter settings have no visible effect.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Each bar path follows the same pattern: start at one cap tip, curve to a side,
                // run straight, curve round the far cap, run back and curve home. Here the tip at
                // (41.638, 32.317) and the far tip at (59.057, 23.093) are about 19.7 units apart.
                // The sides (43.093, 27.586) and (46.369, 33.772) are about 7 units apart, which
                // is the bar's thickness.
                moveTo(41.638f, 32.317f)
                curveTo(40.733f, 30.608f, 41.385f, 28.49f, 43.093f, 27.586f)
                lineTo(54.326f, 21.638f)
                curveTo(56.034f, 20.733f, 58.152f, 21.385f, 59.057f, 23.093f)
                curveTo(59.962f, 24.801f, 59.31f, 26.919f, 57.602f, 27.824f)
                lineTo(46.369f, 33.772f)
                curveTo(44.661f, 34.676f, 42.542f, 34.025f, 41.638f, 32.317f)
                close()
            }
            // The first four bars all use runnerLightBlue and are drawn first, so any later path
            // that overlaps them covers them.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(35.763f, 15.776f)
                curveTo(37.448f, 14.829f, 39.582f, 15.426f, 40.529f, 17.111f)
                lineTo(46.535f, 27.793f)
                curveTo(47.483f, 29.478f, 46.885f, 31.612f, 45.2f, 32.56f)
                curveTo(43.515f, 33.507f, 41.381f, 32.909f, 40.434f, 31.224f)
                lineTo(34.427f, 20.542f)
                curveTo(33.48f, 18.857f, 34.078f, 16.723f, 35.763f, 15.776f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(31.708f, 39.499f)
                curveTo(33.339f, 38.46f, 35.502f, 38.94f, 36.541f, 40.57f)
                lineTo(44.13f, 52.485f)
                curveTo(45.169f, 54.116f, 44.689f, 56.279f, 43.059f, 57.318f)
                curveTo(41.428f, 58.356f, 39.265f, 57.876f, 38.226f, 56.246f)
                lineTo(30.637f, 44.331f)
                curveTo(29.598f, 42.701f, 30.078f, 40.537f, 31.708f, 39.499f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(41.502f, 53.513f)
                curveTo(43.285f, 52.767f, 45.335f, 53.607f, 46.082f, 55.39f)
                lineTo(54.143f, 74.653f)
                curveTo(54.889f, 76.436f, 54.049f, 78.486f, 52.265f, 79.232f)
                curveTo(50.482f, 79.979f, 48.432f, 79.138f, 47.686f, 77.355f)
                lineTo(39.624f, 58.093f)
                curveTo(38.878f, 56.31f, 39.719f, 54.259f, 41.502f, 53.513f)
                close()
            }
            // This bar is about 9 units thick, thicker than the 7-unit bars, measured between
            // (40.283, 22.312) and (31.489, 20.397). It is drawn in runnerVeryLightBlue above the
            // light blue bars.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The tips at (36.843, 16.958) and (30.396, 46.564) give a mostly vertical bar
                // about 30 units long.
                moveTo(36.843f, 16.958f)
                curveTo(39.272f, 17.486f, 40.812f, 19.884f, 40.283f, 22.312f)
                lineTo(35.751f, 43.125f)
                curveTo(35.222f, 45.553f, 32.825f, 47.093f, 30.396f, 46.564f)
                curveTo(27.968f, 46.036f, 26.428f, 43.638f, 26.957f, 41.21f)
                lineTo(31.489f, 20.397f)
                curveTo(32.018f, 17.969f, 34.415f, 16.429f, 36.843f, 16.958f)
                close()
            }
            // The white bars come after both blue shades, so they sit on top wherever they
            // overlap.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(22.661f, 17.857f)
                curveTo(24.3f, 18.882f, 24.797f, 21.042f, 23.771f, 22.681f)
                lineTo(18.79f, 30.638f)
                curveTo(17.765f, 32.277f, 15.605f, 32.774f, 13.967f, 31.748f)
                curveTo(12.328f, 30.722f, 11.831f, 28.563f, 12.857f, 26.924f)
                lineTo(17.837f, 18.967f)
                curveTo(18.863f, 17.328f, 21.023f, 16.831f, 22.661f, 17.857f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is the flattest bar, running from x 39.034 to x 18.344 while y changes by
                // only about 2 units.
                moveTo(39.034f, 18.483f)
                curveTo(39.224f, 20.407f, 37.819f, 22.12f, 35.895f, 22.31f)
                lineTo(22.17f, 23.664f)
                curveTo(20.247f, 23.853f, 18.533f, 22.448f, 18.344f, 20.524f)
                curveTo(18.154f, 18.6f, 19.559f, 16.887f, 21.483f, 16.697f)
                lineTo(35.208f, 15.344f)
                curveTo(37.131f, 15.154f, 38.845f, 16.56f, 39.034f, 18.483f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(31.497f, 40.371f)
                curveTo(33.275f, 41.128f, 34.103f, 43.184f, 33.346f, 44.963f)
                lineTo(27.812f, 57.96f)
                curveTo(27.054f, 59.739f, 24.999f, 60.567f, 23.22f, 59.81f)
                curveTo(21.442f, 59.052f, 20.614f, 56.997f, 21.371f, 55.218f)
                lineTo(26.905f, 42.22f)
                curveTo(27.662f, 40.442f, 29.718f, 39.614f, 31.497f, 40.371f)
                close()
            }
            // This is the longest bar, about 28.6 units from tip (27.084, 60.023) to tip (1.58,
            // 47.124), and it reaches almost to the left edge of the viewport.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(27.084f, 60.023f)
                curveTo(26.212f, 61.748f, 24.107f, 62.439f, 22.382f, 61.566f)
                lineTo(3.123f, 51.826f)
                curveTo(1.398f, 50.954f, 0.707f, 48.848f, 1.58f, 47.124f)
                curveTo(2.452f, 45.398f, 4.558f, 44.707f, 6.283f, 45.58f)
                lineTo(25.541f, 55.32f)
                curveTo(27.266f, 56.192f, 27.957f, 58.298f, 27.084f, 60.023f)
                close()
            }
            // The circle is added last, so it is drawn above every bar.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The absolute move sets the centre point (39.5, 6.5). The relative move then
                // shifts the pen to (33, 6.5) on the circle's left edge.
                moveTo(39.5f, 6.5f)
                moveToRelative(-6.5f, 0.0f)
                // This half arc with radius 6.5 goes from (33, 6.5) to (46, 6.5). The large-arc
                // and sweep flags choose one of the two semicircles.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                // The same flags on the way back, from (46, 6.5) to (33, 6.5), trace the other
                // semicircle and close the circle. The circle spans y from 0 to 13, so it touches
                // the top edge of the viewport.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }.build()
        // The builder result was just stored, so the non-null assertion holds on this first-access
        // path.
        return cachedRunner10!!
    }
