/*
 * Builds a 45 by 77 vector image on first read and keeps it in a file-private cache, so later
 * reads return the same instance. The getter checks the cache, otherwise runs an ImageVector
 * builder, adds ten filled paths in a fixed order and stores the result before returning it. Paths
 * are painted in the order they are added: four runnerLightBlue bars at the bottom, then one
 * runnerVeryLightBlue bar, then four runnerWhite bars, and a runnerVeryLightBlue circle last.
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
 * Null until the getter first runs; afterwards it holds the built image, and nothing in this file
 * resets it.
 */
private var cachedRunner14: ImageVector? = null

/**
 * Extension property on RunnerIcons, so every read goes through the getter below instead of a
 * value stored on the receiver.
 */
val RunnerIcons.Runner14: ImageVector
    get() {
        // Returns early once the image is built, so the path data below is turned into an image
        // only on a read that finds the cache empty.
        cachedRunner14?.let { return it }
        
        // The viewport matches the default size in dp, so one path unit is one dp when the image
        // is drawn at 45 by 77 dp; y grows downward, so small y values sit near the top.
        return ImageVector.Builder(
            name = "Runner14",
            defaultWidth = 45.dp,
            defaultHeight = 77.dp,
            viewportWidth = 45f,
            viewportHeight = 77f
        ).apply {
            // No stroke brush is passed to any path here, so the zero stroke width, caps, joins
            // and miter have no visible effect and only the fill is painted.
            path(
                fill = SolidColor(runnerLightBlue),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Every bar follows the same pattern: a cubic curve around one rounded end, a
                // straight side, two curves around the opposite end, the other straight side, and
                // a final curve back to the start point before close().
                moveTo(18.226f, 25.701f)
                curveTo(19.455f, 24.209f, 21.661f, 23.996f, 23.152f, 25.226f)
                // This straight side runs from (23.152, 25.226) to (32.962, 33.308), about 9.8
                // units right and 8.1 down, so the bar slopes down to the right.
                lineTo(32.962f, 33.308f)
                curveTo(34.454f, 34.537f, 34.667f, 36.743f, 33.438f, 38.235f)
                curveTo(32.209f, 39.727f, 30.003f, 39.94f, 28.511f, 38.71f)
                lineTo(18.701f, 30.628f)
                curveTo(17.209f, 29.399f, 16.996f, 27.193f, 18.226f, 25.701f)
                close()
            }
            path(
                fill = SolidColor(runnerLightBlue),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(28.754f, 14.770f)
                curveTo(30.422f, 15.747f, 30.982f, 17.891f, 30.004f, 19.559f)
                lineTo(23.809f, 30.132f)
                curveTo(22.832f, 31.800f, 20.688f, 32.360f, 19.020f, 31.383f)
                curveTo(17.352f, 30.405f, 16.792f, 28.261f, 17.769f, 26.593f)
                lineTo(23.965f, 16.020f)
                curveTo(24.942f, 14.352f, 27.086f, 13.792f, 28.754f, 14.770f)
                close()
            }
            path(
                fill = SolidColor(runnerLightBlue),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(22.930f, 36.399f)
                curveTo(24.848f, 36.635f, 26.213f, 38.382f, 25.977f, 40.300f)
                // From (25.977, 40.300) to (24.253, 54.321), the side moves about 1.7 left and
                // 14.0 down, so this bar is nearly vertical.
                lineTo(24.253f, 54.321f)
                curveTo(24.018f, 56.240f, 22.271f, 57.604f, 20.353f, 57.368f)
                curveTo(18.434f, 57.133f, 17.070f, 55.386f, 17.306f, 53.468f)
                lineTo(19.029f, 39.446f)
                curveTo(19.265f, 37.528f, 21.011f, 36.163f, 22.930f, 36.399f)
                close()
            }
            path(
                fill = SolidColor(runnerLightBlue),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(22.892f, 54.576f)
                curveTo(24.201f, 55.998f, 24.108f, 58.213f, 22.685f, 59.521f)
                // This side runs from (22.685, 59.521) down to (7.315, 73.655), close to the lower
                // left corner of the viewport.
                lineTo(7.315f, 73.655f)
                curveTo(5.892f, 74.964f, 3.678f, 74.871f, 2.369f, 73.448f)
                curveTo(1.061f, 72.025f, 1.154f, 69.811f, 2.576f, 68.503f)
                lineTo(17.947f, 54.368f)
                curveTo(19.370f, 53.060f, 21.584f, 53.153f, 22.892f, 54.576f)
                close()
            }
            // This bar is added after the four runnerLightBlue bars, so it covers them where they
            // overlap.
            path(
                fill = SolidColor(runnerVeryLightBlue),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(28.233f, 13.882f)
                curveTo(30.665f, 14.392f, 32.223f, 16.778f, 31.712f, 19.211f)
                lineTo(27.334f, 40.056f)
                curveTo(26.823f, 42.489f, 24.437f, 44.046f, 22.005f, 43.535f)
                curveTo(19.573f, 43.025f, 18.015f, 40.639f, 18.526f, 38.207f)
                lineTo(22.904f, 17.361f)
                curveTo(23.415f, 14.929f, 25.801f, 13.371f, 28.233f, 13.882f)
                close()
            }
            // The runnerWhite bars come after both blue colours, so they are painted over any blue
            // bar they overlap.
            path(
                fill = SolidColor(runnerWhite),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(21.015f, 30.862f)
                curveTo(22.128f, 29.281f, 24.311f, 28.902f, 25.892f, 30.015f)
                lineTo(33.568f, 35.418f)
                curveTo(35.149f, 36.531f, 35.528f, 38.714f, 34.416f, 40.295f)
                curveTo(33.303f, 41.876f, 31.120f, 42.255f, 29.539f, 41.142f)
                lineTo(21.862f, 35.739f)
                curveTo(20.282f, 34.626f, 19.903f, 32.443f, 21.015f, 30.862f)
                close()
            }
            path(
                fill = SolidColor(runnerWhite),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(28.043f, 14.955f)
                curveTo(29.902f, 15.483f, 30.982f, 17.418f, 30.454f, 19.278f)
                lineTo(26.690f, 32.545f)
                curveTo(26.162f, 34.405f, 24.227f, 35.485f, 22.368f, 34.957f)
                curveTo(20.508f, 34.429f, 19.428f, 32.494f, 19.956f, 30.635f)
                lineTo(23.720f, 17.367f)
                curveTo(24.248f, 15.507f, 26.183f, 14.428f, 28.043f, 14.955f)
                close()
            }
            path(
                fill = SolidColor(runnerWhite),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(23.013f, 40.350f)
                curveTo(23.572f, 38.500f, 25.525f, 37.453f, 27.375f, 38.012f)
                // This side runs from (27.375, 38.012) to (40.898, 42.099), about 13.5 right and
                // 4.1 down. The control points of the curve at its far end reach x 43.796, just
                // inside the 45-unit width.
                lineTo(40.898f, 42.099f)
                curveTo(42.749f, 42.658f, 43.796f, 44.611f, 43.236f, 46.461f)
                curveTo(42.677f, 48.312f, 40.724f, 49.359f, 38.874f, 48.799f)
                lineTo(25.351f, 44.713f)
                curveTo(23.500f, 44.154f, 22.453f, 42.201f, 23.013f, 40.350f)
                close()
            }
            path(
                fill = SolidColor(runnerWhite),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(42.694f, 43.761f)
                curveTo(43.882f, 45.285f, 43.609f, 47.484f, 42.085f, 48.673f)
                lineTo(25.064f, 61.941f)
                curveTo(23.539f, 63.129f, 21.340f, 62.856f, 20.152f, 61.332f)
                curveTo(18.963f, 59.807f, 19.236f, 57.608f, 20.760f, 56.420f)
                lineTo(37.781f, 43.152f)
                curveTo(39.306f, 41.964f, 41.505f, 42.236f, 42.694f, 43.761f)
                close()
            }
            // The circle is added last, so it sits above every bar it overlaps.
            path(
                fill = SolidColor(runnerVeryLightBlue),
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(32.500f, 6.500f)
                // Steps from the centre (32.5, 6.5) left by the radius to the leftmost point (26,
                // 6.5).
                moveToRelative(-6.500f, 0.000f)
                // The first half circle, of radius 6.5, ends 13 units to the right at (39, 6.5).
                // Together with the next arc, the circle spans y 0 to 13 and touches the top edge.
                arcToRelative(6.500f, 6.500f, 0.0f, isMoreThanHalf = true, isPositiveArc = true, 13.000f, 0.0f)
                // The second half returns to (26, 6.5). Two arcs are needed because an arc whose
                // end point equals its start point draws nothing.
                arcToRelative(6.500f, 6.500f, 0.0f, isMoreThanHalf = true, isPositiveArc = true, -13.000f, 0.0f)
            }
        }.build().also { cachedRunner14 = it }
    }
