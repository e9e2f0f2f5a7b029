/*
 * Builds a Compose ImageVector from nine filled capsule-shaped bars and one circle, then caches it
 * in a file-private variable so every later read returns the same instance. The 52 by 78 dp
 * default size matches the 52 by 78 viewport, so at default size one path unit equals one dp.
 * Paths are painted in the order they are added. Later paths therefore cover earlier ones: the
 * four light-blue bars come first, then a very light blue bar, five white bars, and finally the
 * very light blue circle. Colors are read from RunnerIcons on each build.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the built vector. It stays null until the first read of the property below, and only that
 * getter assigns it.
 */
private var _Runner6: ImageVector? = null

/**
 * The getter reads no state from its receiver instance. Colors are taken through RunnerIcons
 * directly, and the result depends only on the cache variable.
 */
val RunnerIcons.Runner6:ImageVector
    get() {
        // After the first read this returns the cached vector without rebuilding; the !! cannot
        // throw because the value was checked non-null on the line before.
        if (_Runner6 != null) {
            return _Runner6!!
        }

        // Changing the default dp size without changing the viewport rescales every coordinate
        // below. A size whose width to height ratio differs from 2:3 stretches the shapes
        // unevenly.
        _Runner6 = ImageVector.Builder(
            name = "Runner6",
            defaultWidth = 52.0.dp,
            defaultHeight = 78.0.dp,
            viewportWidth = 52.0f,
            viewportHeight = 78.0f
        ).apply {
            // Every path in this builder is fill-only, with stroke null and width 0, so the cap,
            // join and miter arguments have no visible effect.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Each capsule follows one pattern: start on a rounded end, run a straight side,
                // round the far end with two curves, run the opposite side back, then finish the
                // first end with a last curve. For this bar the straight side runs from (37.113,
                // 26.469) to (48.65, 31.803), about 12.7 units long.
                moveTo(32.468f, 28.177f)
                curveTo(33.279f, 26.422f, 35.359f, 25.658f, 37.113f, 26.469f)
                lineTo(48.65f, 31.803f)
                curveTo(50.405f, 32.615f, 51.169f, 34.695f, 50.358f, 36.449f)
                curveTo(49.547f, 38.204f, 47.467f, 38.968f, 45.713f, 38.157f)
                lineTo(34.175f, 32.823f)
                curveTo(32.421f, 32.011f, 31.656f, 29.931f, 32.468f, 28.177f)
                close()
            }
            // Same light-blue fill; this bar is almost vertical.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The two straight sides lie near x 38.08 and x 31.08, so the bar is about 7 units
                // wide with end caps of radius about 3.5.
                moveTo(34.498f, 14.086f)
                curveTo(36.43f, 14.038f, 38.035f, 15.566f, 38.082f, 17.499f)
                lineTo(38.382f, 29.75f)
                curveTo(38.43f, 31.683f, 36.902f, 33.287f, 34.969f, 33.335f)
                curveTo(33.037f, 33.382f, 31.432f, 31.854f, 31.385f, 29.922f)
                lineTo(31.084f, 17.67f)
                curveTo(31.037f, 15.738f, 32.565f, 14.133f, 34.498f, 14.086f)
                close()
            }
            // The third light-blue bar lies lower, between y about 37 and 47.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(29.909f, 39.38f)
                curveTo(30.411f, 37.513f, 32.331f, 36.407f, 34.198f, 36.909f)
                lineTo(47.84f, 40.579f)
                curveTo(49.706f, 41.081f, 50.813f, 43.001f, 50.31f, 44.868f)
                curveTo(49.808f, 46.735f, 47.888f, 47.841f, 46.021f, 47.339f)
                lineTo(32.379f, 43.669f)
                curveTo(30.513f, 43.167f, 29.406f, 41.246f, 29.909f, 39.38f)
                close()
            }
            // The last light-blue bar; its straight side runs from (50.235, 45.802) down to
            // (41.711, 64.864).
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(48.469f, 41.178f)
                curveTo(50.234f, 41.967f, 51.024f, 44.037f, 50.235f, 45.802f)
                lineTo(41.711f, 64.864f)
                curveTo(40.922f, 66.629f, 38.852f, 67.42f, 37.088f, 66.631f)
                curveTo(35.323f, 65.841f, 34.532f, 63.771f, 35.321f, 62.007f)
                lineTo(43.845f, 42.944f)
                curveTo(44.634f, 41.18f, 46.704f, 40.389f, 48.469f, 41.178f)
                close()
            }
            // Drawn after the four light-blue bars, so it covers them where they overlap. Measured
            // across its straight sides it is about 9 units wide, wider than the 7-unit bars.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(33.843f, 14.958f)
                curveTo(36.272f, 15.486f, 37.812f, 17.884f, 37.283f, 20.312f)
                lineTo(32.751f, 41.125f)
                curveTo(32.222f, 43.553f, 29.825f, 45.093f, 27.396f, 44.564f)
                curveTo(24.968f, 44.036f, 23.428f, 41.638f, 23.957f, 39.21f)
                lineTo(28.489f, 18.397f)
                curveTo(29.018f, 15.969f, 31.415f, 14.429f, 33.843f, 14.958f)
                close()
            }
            // The white bars are added after every blue bar except the circle, so they sit above
            // the blue shapes wherever they cross.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(21.124f, 21.894f)
                curveTo(22.7f, 20.776f, 24.885f, 21.147f, 26.003f, 22.724f)
                lineTo(31.434f, 30.381f)
                curveTo(32.553f, 31.958f, 32.181f, 34.143f, 30.604f, 35.261f)
                curveTo(29.028f, 36.379f, 26.843f, 36.007f, 25.725f, 34.431f)
                lineTo(20.294f, 26.774f)
                curveTo(19.175f, 25.197f, 19.547f, 23.012f, 21.124f, 21.894f)
                close()
            }
            // This white bar crosses the previous one near (21, 24), forming a joined angle.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(37.08f, 14.876f)
                curveTo(38.181f, 16.465f, 37.786f, 18.645f, 36.197f, 19.747f)
                lineTo(24.864f, 27.604f)
                curveTo(23.275f, 28.706f, 21.094f, 28.311f, 19.993f, 26.722f)
                curveTo(18.892f, 25.134f, 19.287f, 22.953f, 20.875f, 21.852f)
                lineTo(32.209f, 13.994f)
                curveTo(33.798f, 12.893f, 35.978f, 13.288f, 37.08f, 14.876f)
                close()
            }
            // This white bar spans from about y 39 to y 58.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(28.624f, 39.755f)
                curveTo(30.296f, 40.725f, 30.866f, 42.866f, 29.896f, 44.539f)
                lineTo(22.811f, 56.76f)
                curveTo(21.841f, 58.432f, 19.7f, 59.002f, 18.027f, 58.033f)
                curveTo(16.355f, 57.063f, 15.785f, 54.922f, 16.755f, 53.249f)
                lineTo(23.84f, 41.028f)
                curveTo(24.81f, 39.355f, 26.952f, 38.786f, 28.624f, 39.755f)
                close()
            }
            // The straight side runs from (21.887, 57.798) to (8.078, 74.384), about 21.6 units.
            // Its lowest point, near y 75.9, stays inside the 78-unit viewport height.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(21.436f, 52.869f)
                curveTo(22.922f, 54.106f, 23.123f, 56.313f, 21.887f, 57.798f)
                lineTo(8.078f, 74.384f)
                curveTo(6.841f, 75.869f, 4.634f, 76.071f, 3.149f, 74.834f)
                curveTo(1.663f, 73.597f, 1.462f, 71.39f, 2.699f, 69.905f)
                lineTo(16.507f, 53.319f)
                curveTo(17.744f, 51.834f, 19.951f, 51.632f, 21.436f, 52.869f)
                close()
            }
            // Added last, so it is painted over everything drawn before it.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The circle is centered at (39.5, 6.5) with radius 6.5, so it spans x 33 to 46
                // and y 0 to 13, touching the top edge of the viewport.
                moveTo(39.5f, 6.5f)
                // Shifts the pen 6.5 left to (33, 6.5), the circle's leftmost point, where both
                // arcs start and end.
                moveToRelative(-6.5f, 0f)
                // The circle is drawn as two half-circle arcs, to (46, 6.5) and back. Under SVG
                // arc rules, a single arc whose start and end coincide draws nothing.
                arcToRelative(6.5f, 6.5f, 0f, true, true, 13.0f, 0f)
                arcToRelative(6.5f, 6.5f, 0f, true, true, -13.0f, 0f)
            }
        }.build()

        // This returns the instance stored just above; build() yields a non-null ImageVector, so
        // the !! holds.
        return _Runner6!!
    }
