/*
 * Builds a 45 by 77 figure of filled shapes once and returns it from the RunnerIcons.Runner5
 * extension property. The getter first checks the file-level cache. When the cache is empty it
 * runs ImageVector.Builder with ten paths, stores the result and returns it. Paths are painted in
 * declaration order, so each later shape covers the earlier ones where they overlap: four
 * light-blue capsules, one very light blue capsule, four white capsules, and a very light blue
 * circle on top.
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
 * Null until the first read of Runner5. After that it holds the single built ImageVector, and
 * every later read returns that same instance instead of rebuilding the paths.
 */
private var _Runner5: ImageVector? = null

/**
 * An extension property cannot have a backing field, so the cached value lives in the private
 * top-level variable above.
 */
val RunnerIcons.Runner5: ImageVector
    get() {
        if (_Runner5 != null) {
            // The null check and this non-null assertion read the same variable with nothing in
            // between, so a value that passed the check is returned as it is.
            return _Runner5!!
        }

        // The viewport matches the default size in dp, so one path unit is one dp at default size.
        // For example, x = 45 is the right edge and y = 77 is the bottom.
        _Runner5 = ImageVector.Builder(
            name = "Runner5",
            defaultWidth = 45.dp,
            defaultHeight = 77.dp,
            viewportWidth = 45f,
            viewportHeight = 77f
        ).apply {
            // Each capsule sets only a fill. Because stroke is null, the stroke width, cap, join
            // and miter values have no visible effect.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Each capsule starts at the middle of one rounded end. It takes one curve to a
                // straight side, a line, two curves around the far end, a line back, and a final
                // curve to the start point. Here the far cap runs from (37.592, 34.679) to
                // (34.276, 40.844), which is about 7.0 units apart, so this capsule is about 7
                // units wide.
                moveTo(21.657f, 30.082f)
                curveTo(22.573f, 28.380f, 24.695f, 27.742f, 26.398f, 28.658f)
                lineTo(37.592f, 34.679f)
                curveTo(39.294f, 35.595f, 39.932f, 37.717f, 39.016f, 39.420f)
                curveTo(38.100f, 41.122f, 35.978f, 41.760f, 34.276f, 40.844f)
                lineTo(23.082f, 34.823f)
                curveTo(21.379f, 33.907f, 20.742f, 31.785f, 21.657f, 30.082f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This capsule runs mostly vertically, from about y 13 down to y 32, and slants
                // slightly to the left as it descends.
                moveTo(27.831f, 13.054f)
                curveTo(29.729f, 13.417f, 30.975f, 15.250f, 30.613f, 17.148f)
                lineTo(28.316f, 29.186f)
                curveTo(27.953f, 31.085f, 26.120f, 32.330f, 24.222f, 31.968f)
                curveTo(22.323f, 31.606f, 21.077f, 29.773f, 21.440f, 27.874f)
                lineTo(23.737f, 15.836f)
                curveTo(24.099f, 13.938f, 25.932f, 12.692f, 27.831f, 13.054f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This capsule runs from about (22.7, 39.9) right to about (42.9, 46.3), close to
                // the right edge of the 45-unit viewport.
                moveTo(22.709f, 39.910f)
                curveTo(23.293f, 38.067f, 25.260f, 37.046f, 27.102f, 37.630f)
                lineTo(40.57f, 41.894f)
                curveTo(42.413f, 42.478f, 43.434f, 44.445f, 42.850f, 46.287f)
                curveTo(42.267f, 48.130f, 40.300f, 49.151f, 38.457f, 48.568f)
                lineTo(24.989f, 44.303f)
                curveTo(23.146f, 43.720f, 22.126f, 41.753f, 22.709f, 39.910f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This capsule runs diagonally from the upper right near (42.4, 43.6) down to the
                // lower left near (21.3, 61.9).
                moveTo(42.390f, 43.649f)
                curveTo(43.654f, 45.112f, 43.492f, 47.322f, 42.029f, 48.586f)
                lineTo(26.224f, 62.233f)
                curveTo(24.761f, 63.496f, 22.551f, 63.334f, 21.287f, 61.871f)
                curveTo(20.024f, 60.408f, 20.186f, 58.198f, 21.649f, 56.934f)
                lineTo(37.454f, 43.288f)
                curveTo(38.917f, 42.024f, 41.127f, 42.186f, 42.390f, 43.649f)
                close()
            }
            // This is drawn after the four light-blue paths, so it covers them where they overlap.
            // Its end cap spans (27.751, 39.125) to (18.957, 37.210), which is about 9.0 units, so
            // it is wider than the 7-unit capsules.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(28.843f, 12.958f)
                curveTo(31.272f, 13.486f, 32.812f, 15.884f, 32.283f, 18.312f)
                lineTo(27.751f, 39.125f)
                curveTo(27.222f, 41.553f, 24.825f, 43.093f, 22.396f, 42.564f)
                curveTo(19.968f, 42.036f, 18.428f, 39.638f, 18.957f, 37.210f)
                lineTo(23.489f, 16.397f)
                curveTo(24.018f, 13.969f, 26.415f, 12.429f, 28.843f, 12.958f)
                close()
            }
            // The white paths come after every blue shape except the circle, so they paint over
            // the blue where they overlap. This one is also about 7 units wide: its cap runs from
            // (35.606, 33.109) to (32.831, 39.535).
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(22.387f, 31.213f)
                curveTo(23.153f, 29.439f, 25.213f, 28.621f, 26.988f, 29.388f)
                lineTo(35.606f, 33.109f)
                curveTo(37.381f, 33.875f, 38.198f, 35.935f, 37.432f, 37.710f)
                curveTo(36.666f, 39.484f, 34.606f, 40.302f, 32.831f, 39.535f)
                lineTo(24.213f, 35.814f)
                curveTo(22.438f, 35.048f, 21.621f, 32.988f, 22.387f, 31.213f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This white capsule runs from about y 15 down to y 35, in the same region as the
                // vertical light-blue and very light blue capsules.
                moveTo(28.642f, 14.885f)
                curveTo(30.513f, 15.374f, 31.633f, 17.286f, 31.144f, 19.156f)
                lineTo(27.657f, 32.499f)
                curveTo(27.168f, 34.370f, 25.256f, 35.489f, 23.386f, 35.001f)
                curveTo(21.516f, 34.512f, 20.396f, 32.600f, 20.885f, 30.730f)
                lineTo(24.371f, 17.386f)
                curveTo(24.860f, 15.516f, 26.772f, 14.396f, 28.642f, 14.885f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This capsule goes down from about (23.2, 37.6) to near (19.4, 58.4).
                moveTo(23.186f, 37.620f)
                curveTo(25.088f, 37.962f, 26.353f, 39.782f, 26.011f, 41.684f)
                lineTo(23.509f, 55.588f)
                curveTo(23.167f, 57.491f, 21.347f, 58.755f, 19.444f, 58.413f)
                curveTo(17.542f, 58.071f, 16.277f, 56.251f, 16.620f, 54.349f)
                lineTo(19.121f, 40.445f)
                curveTo(19.463f, 38.542f, 21.283f, 37.278f, 23.186f, 37.620f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // This is the lowest shape. Its end cap reaches about y 75.6 and x 1.07, close to
                // the bottom-left corner of the 45 by 77 viewport.
                moveTo(22.018f, 53.382f)
                curveTo(23.434f, 54.698f, 23.515f, 56.913f, 22.200f, 58.329f)
                lineTo(7.511f, 74.140f)
                curveTo(6.195f, 75.556f, 3.980f, 75.637f, 2.564f, 74.321f)
                curveTo(1.148f, 73.006f, 1.067f, 70.791f, 2.382f, 69.375f)
                lineTo(17.072f, 53.564f)
                curveTo(18.387f, 52.148f, 20.602f, 52.067f, 22.018f, 53.382f)
                close()
            }
            // Circle drawn as two half arcs
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // The moves set the center at (33.5, 6.5) and then step 6.5 left to (27, 6.5),
                // which is the start point of the arcs.
                moveTo(33.5f, 6.5f)
                moveToRelative(-6.5f, 0f)
                // A single arc whose end point equals its start point would draw nothing, so the
                // circle needs two 13-unit arcs. The first arc, with sweep set, curves over the
                // top to (40, 6.5), and the second returns to (27, 6.5). The circle spans x 27 to
                // 40 and y 0 to 13, so it touches the top edge of the viewport.
                arcToRelative(6.5f, 6.5f, 0f, true, true, 13f, 0f)
                arcToRelative(6.5f, 6.5f, 0f, true, true, -13f, 0f)
            }
        }.build()

        // This runs only on the first read, right after the assignment above, so the cached value
        // is already set here.
        return _Runner5!!
    }
