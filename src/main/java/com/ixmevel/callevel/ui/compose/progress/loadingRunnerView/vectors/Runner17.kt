/*
 * Builds, on first read, a 54 by 76 dp vector drawing of a running figure and keeps it in a
 * file-private variable so later reads return the same ImageVector. The getter checks that cache,
 * and only when it is empty runs ImageVector.Builder, which adds ten filled paths in order and
 * builds them. Nine paths are rounded capsules traced the same way, and the last is a circle.
 * Paths are painted in the order added, so the three colors from RunnerIcons layer with light blue
 * at the back, then the white parts, and the head on top.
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
 * Cache for the built image; it stays null until the getter below first runs, and only that getter
 * assigns it.
 */
private var _Runner17: ImageVector? = null

/**
 * Cached getter: returns the stored image when there is one, otherwise builds it, stores it and
 * returns the stored value.
 */
public val RunnerIcons.Runner17: ImageVector
    get() {
        if (_Runner17 != null) {
            // The !! rests on the null check on the line above.
            return _Runner17!!
        }
        // The viewport matches the default size, so one path unit is one dp; the point (54, 76) is
        // the bottom-right corner at default size.
        _Runner17 = ImageVector.Builder(
            name = "Runner17",
            defaultWidth = 54.0.dp,
            defaultHeight = 76.0.dp,
            viewportWidth = 54.0f,
            viewportHeight = 76.0f
        ).apply {
            // Each capsule path follows the same pattern: a curve around one rounded end, a
            // straight side, a curve around the other end, the opposite straight side, and a curve
            // back to the start. Because stroke is null, only the fill shows, and the stroke
            // settings here have no visible effect.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Trace: starting at (28.621, 39.236), the first curve ends at (29.932, 44.009),
                // where the straight side down to (22.946, 56.288) begins.
                moveTo(28.621f, 39.236f)
                curveTo(30.301f, 40.192f, 30.888f, 42.329f, 29.932f, 44.009f)
                lineTo(22.946f, 56.288f)
                curveTo(21.99f, 57.968f, 19.853f, 58.555f, 18.173f, 57.599f)
                curveTo(16.493f, 56.643f, 15.906f, 54.506f, 16.862f, 52.826f)
                lineTo(23.848f, 40.547f)
                curveTo(24.804f, 38.867f, 26.941f, 38.28f, 28.621f, 39.236f)
                close()
            }
            // Light blue shape drawn second. Its straight sides run nearly horizontal, from
            // (19.635, 58.526) left to (4.731, 61.323), and reach x 0.646, close to the left edge
            // of the viewport.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(22.43f, 54.44f)
                curveTo(22.786f, 56.34f, 21.535f, 58.169f, 19.635f, 58.526f)
                lineTo(4.731f, 61.323f)
                curveTo(2.831f, 61.679f, 1.002f, 60.428f, 0.646f, 58.528f)
                curveTo(0.289f, 56.629f, 1.54f, 54.799f, 3.44f, 54.443f)
                lineTo(18.344f, 51.646f)
                curveTo(20.244f, 51.289f, 22.073f, 52.54f, 22.43f, 54.44f)
                close()
            }
            // Bottom Arm
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Light blue shape under the "Bottom Arm" label. Its straight side runs from
                // (23.882, 20.437) down to (19.759, 32.46).
                moveTo(21.706f, 15.991f)
                curveTo(23.534f, 16.618f, 24.508f, 18.608f, 23.882f, 20.437f)
                lineTo(19.759f, 32.46f)
                curveTo(19.132f, 34.289f, 17.142f, 35.263f, 15.313f, 34.636f)
                curveTo(13.485f, 34.009f, 12.511f, 32.019f, 13.137f, 30.19f)
                lineTo(17.26f, 18.167f)
                curveTo(17.887f, 16.338f, 19.877f, 15.364f, 21.706f, 15.991f)
                close()
            }
            // Top Arm
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Its straight side runs left from (33.506, 20.478) to (21.406, 22.42). It is the
                // last light blue shape, so the later shapes paint over any overlap.
                moveTo(36.407f, 16.468f)
                curveTo(36.714f, 18.376f, 35.415f, 20.172f, 33.506f, 20.478f)
                lineTo(21.406f, 22.42f)
                curveTo(19.498f, 22.727f, 17.702f, 21.428f, 17.396f, 19.52f)
                curveTo(17.089f, 17.611f, 18.388f, 15.815f, 20.297f, 15.509f)
                lineTo(32.397f, 13.567f)
                curveTo(34.305f, 13.26f, 36.101f, 14.559f, 36.407f, 16.468f)
                close()
            }
            // Body
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This capsule is wider than the other capsules: its rounded end spans from
                // (33.501, 13.601) across to (37.183, 18.792).
                moveTo(33.501f, 13.601f)
                curveTo(35.951f, 14.017f, 37.599f, 16.342f, 37.183f, 18.792f)
                lineTo(33.609f, 39.79f)
                curveTo(33.192f, 42.241f, 30.868f, 43.889f, 28.418f, 43.472f)
                curveTo(25.968f, 43.055f, 24.32f, 40.731f, 24.737f, 38.281f)
                lineTo(28.31f, 17.282f)
                curveTo(28.727f, 14.832f, 31.051f, 13.184f, 33.501f, 13.601f)
                close()
            }
            // The first of four white shapes, all added after the body, so where they overlap the
            // white covers it.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Trace: the straight side runs from (34.092, 40.175) to (45.16, 48.955), going
                // right and down from the body's lower end.
                moveTo(29.175f, 40.742f)
                curveTo(30.377f, 39.228f, 32.578f, 38.974f, 34.092f, 40.175f)
                lineTo(45.16f, 48.955f)
                curveTo(46.674f, 50.157f, 46.928f, 52.358f, 45.726f, 53.873f)
                curveTo(44.525f, 55.387f, 42.324f, 55.64f, 40.809f, 54.439f)
                lineTo(29.742f, 45.659f)
                curveTo(28.228f, 44.458f, 27.974f, 42.256f, 29.175f, 40.742f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This white shape has the longest straight side, from (47.309, 52.483) to
                // (49.199, 71.657). Its rounded end reaches y 75.483, just inside the 76-unit
                // viewport height.
                moveTo(43.483f, 49.343f)
                curveTo(45.406f, 49.154f, 47.119f, 50.559f, 47.309f, 52.483f)
                lineTo(49.199f, 71.657f)
                curveTo(49.389f, 73.581f, 47.983f, 75.294f, 46.06f, 75.483f)
                curveTo(44.136f, 75.673f, 42.423f, 74.267f, 42.233f, 72.344f)
                lineTo(40.343f, 53.17f)
                curveTo(40.153f, 51.246f, 41.559f, 49.533f, 43.483f, 49.343f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Its straight side runs right from (39.451, 27.156) to (48.706, 25.585). The
                // rounded end reaches x 52.742, close to the 54-unit right edge.
                moveTo(36.586f, 31.193f)
                curveTo(36.262f, 29.287f, 37.545f, 27.48f, 39.451f, 27.156f)
                lineTo(48.706f, 25.585f)
                curveTo(50.612f, 25.261f, 52.419f, 26.544f, 52.742f, 28.45f)
                curveTo(53.066f, 30.355f, 51.783f, 32.163f, 49.878f, 32.486f)
                lineTo(40.622f, 34.058f)
                curveTo(38.717f, 34.381f, 36.909f, 33.098f, 36.586f, 31.193f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Trace: the straight side runs from (36.713, 16.574) to (42.491, 29.097), going
                // down and to the right from the top of the body.
                moveTo(32.068f, 14.863f)
                curveTo(33.823f, 14.053f, 35.903f, 14.819f, 36.713f, 16.574f)
                lineTo(42.491f, 29.097f)
                curveTo(43.301f, 30.852f, 42.535f, 32.931f, 40.78f, 33.741f)
                curveTo(39.025f, 34.551f, 36.945f, 33.785f, 36.135f, 32.03f)
                lineTo(30.357f, 19.507f)
                curveTo(29.547f, 17.752f, 30.313f, 15.673f, 32.068f, 14.863f)
                close()
            }
            // Head
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Starts at the circle's center (37.5, 6.5). The relative move then steps 6.5
                // units left to (31, 6.5). Each relative arc is a half circle of radius 6.5
                // spanning 13 units, first to (44, 6.5) and then back to (31, 6.5). Together they
                // fill a disc from x 31 to 44 and y 0 to 13.
                moveTo(37.5f, 6.5f)
                moveToRelative(-6.5f, 0.0f)
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }.build()

        // Reads back the value assigned from build() above, so the first call and later calls
        // return the same instance.
        return _Runner17!!
    }
