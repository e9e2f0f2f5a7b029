/*
 * Builds a 42 by 80 vector image as an extension property on RunnerIcons and caches it in a
 * private nullable top-level variable. The getter builds only on the first read and returns the
 * same ImageVector on every later read. The image is a stack of filled rounded bars plus one
 * circle. Each path is filled and never stroked, and later paths paint over earlier ones, so the
 * order of the path blocks decides which shapes show on top.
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
 * Callers get an ImageVector from this getter and never see the backing field.
 */
public val RunnerIcons.Runner3: ImageVector
    get() {
        // `_Runner3` is a mutable top-level property, so Kotlin will not smart-cast it after the
        // null check, and the `!!` below is needed to return a non-null type.
        if (_Runner3 != null) {
            return _Runner3!!
        }
        // The default size in dp equals the viewport size, so at its default size one path unit is
        // one dp. Every coordinate below lies in x 0..42 and y 0..80.
        _Runner3 = ImageVector.Builder(
            name = "Runner3",
            defaultWidth = 42.0.dp,
            defaultHeight = 80.0.dp,
            viewportWidth = 42.0f,
            viewportHeight = 80.0f
        ).apply {
            // The first four paths use runnerLightBlue and are drawn first, so every shape that
            // comes later can cover them.
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Each bar is built the same way: a straight side, two cubic curves that round one
                // end, the opposite straight side, then two curves that round the other end back
                // to the start. For this bar the straight sides run from (22.711, 40.353) to
                // (26.769, 53.884) and from (20.064, 55.895) to (16.006, 42.363). They lie about 7
                // units apart, so the bar is about 7 units wide with ends of radius about 3.5.
                moveTo(18.353f, 38.005f)
                curveTo(20.205f, 37.45f, 22.156f, 38.501f, 22.711f, 40.353f)
                lineTo(26.769f, 53.884f)
                curveTo(27.324f, 55.736f, 26.273f, 57.687f, 24.422f, 58.242f)
                curveTo(22.57f, 58.797f, 20.619f, 57.746f, 20.064f, 55.895f)
                lineTo(16.006f, 42.363f)
                curveTo(15.451f, 40.512f, 16.501f, 38.561f, 18.353f, 38.005f)
                close()
            }
            // This bar runs from about (1, 47) to (27, 57). It shares its region near (25, 57)
            // with the end of the first bar.
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(26.459f, 58.708f)
                curveTo(25.587f, 60.433f, 23.481f, 61.124f, 21.756f, 60.252f)
                lineTo(3.123f, 50.826f)
                curveTo(1.398f, 49.954f, 0.707f, 47.848f, 1.58f, 46.123f)
                curveTo(2.453f, 44.398f, 4.558f, 43.707f, 6.283f, 44.58f)
                lineTo(24.916f, 54.005f)
                curveTo(26.641f, 54.878f, 27.332f, 56.984f, 26.459f, 58.708f)
                close()
            }
            // This light-blue bar runs from about (4, 39) up to (13, 24).
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(10.914f, 21.8f)
                curveTo(12.796f, 22.242f, 13.963f, 24.126f, 13.521f, 26.008f)
                lineTo(10.615f, 38.382f)
                curveTo(10.173f, 40.264f, 8.289f, 41.431f, 6.407f, 40.989f)
                curveTo(4.526f, 40.547f, 3.358f, 38.663f, 3.8f, 36.781f)
                lineTo(6.706f, 24.407f)
                curveTo(7.148f, 22.526f, 9.032f, 21.358f, 10.914f, 21.8f)
                close()
            }
            // This bar runs from about (7, 26) to (25, 18). Its lower-left end overlaps the top of
            // the bar before it.
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(24.872f, 18.155f)
                curveTo(25.709f, 19.897f, 24.975f, 21.988f, 23.233f, 22.825f)
                lineTo(12.187f, 28.133f)
                curveTo(10.445f, 28.97f, 8.354f, 28.236f, 7.517f, 26.494f)
                curveTo(6.679f, 24.752f, 7.413f, 22.661f, 9.155f, 21.823f)
                lineTo(20.201f, 16.516f)
                curveTo(21.944f, 15.679f, 24.035f, 16.413f, 24.872f, 18.155f)
                close()
            }
            // This bar is wider than the others. Its straight sides, from (28.2, 19.946) to
            // (24.627, 40.945), sit about 9 units apart. It is filled with runnerVeryLightBlue and
            // drawn after all the light-blue shapes.
            path(
                fill = SolidColor(runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(24.519f, 14.755f)
                curveTo(26.969f, 15.172f, 28.617f, 17.496f, 28.2f, 19.946f)
                lineTo(24.627f, 40.945f)
                curveTo(24.21f, 43.395f, 21.886f, 45.043f, 19.436f, 44.626f)
                curveTo(16.986f, 44.209f, 15.337f, 41.885f, 15.754f, 39.435f)
                lineTo(19.328f, 18.436f)
                curveTo(19.745f, 15.986f, 22.069f, 14.338f, 24.519f, 14.755f)
                close()
            }
            // The runnerWhite bars come after the very light blue one, so where they overlap it
            // they are the colour that shows.
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(17.666f, 39.268f)
                curveTo(19.138f, 38.015f, 21.347f, 38.194f, 22.6f, 39.666f)
                lineTo(31.754f, 50.425f)
                curveTo(33.007f, 51.898f, 32.828f, 54.106f, 31.356f, 55.359f)
                curveTo(29.884f, 56.612f, 27.675f, 56.434f, 26.422f, 54.961f)
                lineTo(17.268f, 44.202f)
                curveTo(16.015f, 42.729f, 16.194f, 40.521f, 17.666f, 39.268f)
                close()
            }
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This bar reaches down to about y = 78, which is close to the bottom edge of the
                // 80-unit viewport.
                moveTo(30.539f, 51.258f)
                curveTo(32.343f, 51.953f, 33.242f, 53.978f, 32.547f, 55.782f)
                lineTo(24.791f, 75.921f)
                curveTo(24.096f, 77.725f, 22.07f, 78.624f, 20.267f, 77.93f)
                curveTo(18.463f, 77.235f, 17.564f, 75.209f, 18.258f, 73.406f)
                lineTo(26.015f, 53.266f)
                curveTo(26.71f, 51.463f, 28.735f, 50.563f, 30.539f, 51.258f)
                close()
            }
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This bar is almost horizontal and reaches x = 41.421. That is the widest point
                // in the image, just inside the 42-unit viewport.
                moveTo(25.047f, 31.931f)
                curveTo(24.968f, 30.0f, 26.47f, 28.37f, 28.401f, 28.291f)
                lineTo(37.781f, 27.907f)
                curveTo(39.713f, 27.828f, 41.342f, 29.33f, 41.421f, 31.261f)
                curveTo(41.5f, 33.193f, 39.999f, 34.822f, 38.067f, 34.901f)
                lineTo(28.688f, 35.285f)
                curveTo(26.756f, 35.364f, 25.126f, 33.862f, 25.047f, 31.931f)
                close()
            }
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This white bar lies along much of the very light blue bar drawn above it,
                // between y 15 and 35, and covers part of it.
                moveTo(23.762f, 14.812f)
                curveTo(25.647f, 14.382f, 27.523f, 15.562f, 27.952f, 17.447f)
                lineTo(31.015f, 30.893f)
                curveTo(31.445f, 32.778f, 30.265f, 34.654f, 28.38f, 35.083f)
                curveTo(26.495f, 35.513f, 24.619f, 34.333f, 24.19f, 32.448f)
                lineTo(21.127f, 19.001f)
                curveTo(20.698f, 17.117f, 21.878f, 15.241f, 23.762f, 14.812f)
                close()
            }
            // This is the last path and the only circle, so it is drawn on top of any bar it
            // overlaps.
            path(
                fill = SolidColor(runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(27.5f, 6.5f)
                // The relative move shifts the start point from (27.5, 6.5) to (21, 6.5), the left
                // end of a horizontal diameter. That puts the centre at (27.5, 6.5) with radius
                // 6.5, so the circle spans x 21..34 and y 0..13.
                moveToRelative(-6.5f, 0.0f)
                // An arc whose start and end are the same point draws nothing. The circle is
                // therefore made of two half-circle arcs: this one goes 13 units to the right, to
                // (34, 6.5).
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                // The second arc returns to (21, 6.5), which closes the outline without a close()
                // call. The fill treats the outline as closed in either case.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }.build()

        // Reached only on the first read, straight after the assignment above, so the value is
        // non-null here.
        return _Runner3!!
    }

/**
 * Holds null until the getter first runs, and after that holds the built image for the rest of the
 * process.
 */
private var _Runner3: ImageVector? = null
