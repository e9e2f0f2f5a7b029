/*
 * Builds a single vector image on first access and returns the same instance on later reads, using
 * a file-private nullable field as the cache. The image is made of nine filled, rounded bars (each
 * drawn as two straight sides joined by curved ends) and one filled circle. Shapes are painted in
 * the order they are added, so each later path covers earlier ones where they overlap.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val RunnerIcons.Runner7: ImageVector
    get() {
        // A non-null cache means the image was already built, so the builder is skipped and the
        // stored instance is returned.
        if (_Runner7 != null) {
            return _Runner7!!
        }
        // The viewport is 58 by 78 units and the default size is 58 by 78 dp, so at default size
        // one path unit maps to one dp.
        _Runner7 = ImageVector.Builder(
            name = "Runner7",
            defaultWidth = 58.0.dp,
            defaultHeight = 78.0.dp,
            viewportWidth = 58.0f,
            viewportHeight = 78.0f
        ).apply {
            // Every path in this image is fill-only: the stroke is null and its width is zero, so
            // the cap, join and miter settings have no visible effect.
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // Each bar follows the same pattern: a curve rounds one end, a line runs along one
                // side, two curves round the far end, a second line returns, and a final curve
                // closes back at the start point.
                moveTo(38.106f, 30.498f)
                curveTo(38.165f, 28.566f, 39.780f, 27.048f, 41.712f, 27.107f)
                // The width of this bar is the gap between its two long sides, for example
                // (41.712, 27.107) on one side and (41.498, 34.104) on the other, which is about 7
                // units.
                lineTo(54.416f, 27.496f)
                curveTo(56.348f, 27.555f, 57.867f, 29.170f, 57.808f, 31.102f)
                curveTo(57.748f, 33.034f, 56.134f, 34.552f, 54.202f, 34.493f)
                lineTo(41.498f, 34.104f)
                curveTo(39.565f, 34.045f, 38.047f, 32.431f, 38.106f, 30.498f)
                close()
            }
            // This bar runs diagonally from near (35, 15) down to near (44, 33).
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(35.26f, 15.274f)
                curveTo(37.06f, 14.571f, 39.09f, 15.459f, 39.794f, 17.260f)
                lineTo(44.256f, 28.673f)
                curveTo(44.960f, 30.474f, 44.071f, 32.504f, 42.271f, 33.207f)
                curveTo(40.471f, 33.911f, 38.441f, 33.022f, 37.737f, 31.222f)
                lineTo(33.275f, 19.809f)
                curveTo(32.571f, 18.008f, 33.459f, 15.978f, 35.260f, 15.274f)
                close()
            }
            // This bar runs from near (30, 39) to near (50, 49).
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(30.482f, 39.170f)
                curveTo(31.302f, 37.419f, 33.385f, 36.664f, 35.136f, 37.483f)
                lineTo(47.931f, 43.471f)
                curveTo(49.682f, 44.290f, 50.437f, 46.374f, 49.618f, 48.125f)
                curveTo(48.799f, 49.875f, 46.715f, 50.631f, 44.964f, 49.811f)
                lineTo(32.169f, 43.824f)
                curveTo(30.418f, 43.004f, 29.663f, 40.921f, 30.482f, 39.170f)
                close()
            }
            // This bar is close to vertical, running from about y 44 down to y 72 near x 44 to 52.
            path(
                fill = SolidColor(runnerLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(48.746f, 44.283f)
                curveTo(50.673f, 44.440f, 52.107f, 46.129f, 51.951f, 48.055f)
                lineTo(50.260f, 68.868f)
                curveTo(50.103f, 70.795f, 48.415f, 72.230f, 46.488f, 72.073f)
                curveTo(44.561f, 71.916f, 43.126f, 70.228f, 43.283f, 68.301f)
                lineTo(44.974f, 47.488f)
                curveTo(45.131f, 45.562f, 46.819f, 44.127f, 48.746f, 44.283f)
                close()
            }
            // This fill uses runnerVeryLightBlue, while the four earlier bars use runnerLightBlue.
            // It is drawn after them, so it covers them where they overlap.
            path(
                fill = SolidColor(runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This bar is wider than the others: (35.844, 15.958) and (30.489, 19.397) mark
                // its start, and its far end reaches down to about y 45.5.
                moveTo(35.844f, 15.958f)
                curveTo(38.272f, 16.486f, 39.812f, 18.884f, 39.283f, 21.312f)
                lineTo(34.751f, 42.125f)
                curveTo(34.222f, 44.553f, 31.825f, 46.093f, 29.397f, 45.564f)
                curveTo(26.969f, 45.036f, 25.429f, 42.638f, 25.957f, 40.210f)
                lineTo(30.489f, 19.397f)
                curveTo(31.018f, 16.969f, 33.415f, 15.429f, 35.844f, 15.958f)
                close()
            }
            // From here on, the bars use runnerWhite and are drawn over all the blue shapes above.
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(23.267f, 16.602f)
                curveTo(25.171f, 16.934f, 26.445f, 18.748f, 26.113f, 20.652f)
                lineTo(24.498f, 29.900f)
                curveTo(24.165f, 31.804f, 22.352f, 33.078f, 20.448f, 32.745f)
                curveTo(18.544f, 32.413f, 17.270f, 30.600f, 17.602f, 28.695f)
                lineTo(19.217f, 19.448f)
                curveTo(19.550f, 17.544f, 21.363f, 16.270f, 23.267f, 16.602f)
                close()
            }
            // This bar runs nearly horizontally, from about x 19.5 to x 40 between y 13.5 and y
            // 22.6.
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(40.083f, 16.456f)
                curveTo(40.389f, 18.364f, 39.090f, 20.160f, 37.181f, 20.465f)
                lineTo(23.563f, 22.648f)
                curveTo(21.655f, 22.954f, 19.860f, 21.654f, 19.554f, 19.746f)
                curveTo(19.248f, 17.837f, 20.547f, 16.042f, 22.456f, 15.736f)
                lineTo(36.073f, 13.554f)
                curveTo(37.982f, 13.248f, 39.777f, 14.547f, 40.083f, 16.456f)
                close()
            }
            // This bar runs from near (30, 40) down to near (16, 57).
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(29.693f, 40.464f)
                curveTo(31.235f, 41.629f, 31.541f, 43.824f, 30.376f, 45.366f)
                lineTo(21.862f, 56.639f)
                curveTo(20.698f, 58.182f, 18.503f, 58.488f, 16.960f, 57.323f)
                curveTo(15.418f, 56.158f, 15.112f, 53.963f, 16.277f, 52.421f)
                lineTo(24.791f, 41.147f)
                curveTo(25.955f, 39.605f, 28.150f, 39.299f, 29.693f, 40.464f)
                close()
            }
            // This bar extends from near (21, 53) to near (2, 76), which reaches close to the
            // bottom edge of the 78-unit viewport.
            path(
                fill = SolidColor(runnerWhite),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(20.429f, 52.806f)
                curveTo(21.973f, 53.969f, 22.282f, 56.163f, 21.120f, 57.708f)
                lineTo(8.137f, 74.947f)
                curveTo(6.974f, 76.491f, 4.780f, 76.800f, 3.236f, 75.637f)
                curveTo(1.692f, 74.475f, 1.382f, 72.280f, 2.545f, 70.736f)
                lineTo(15.528f, 53.496f)
                curveTo(16.691f, 51.952f, 18.885f, 51.643f, 20.429f, 52.806f)
                close()
            }
            // The last shape is a circle in runnerVeryLightBlue, drawn on top of everything else.
            path(
                fill = SolidColor(runnerVeryLightBlue),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This point is the centre of the circle. Starting here and then moving relative
                // to it keeps the radius explicit in the next step.
                moveTo(39.5f, 6.5f)
                // Stepping 6.5 units left puts the pen on the circle's left edge at (33, 6.5).
                moveToRelative(-6.5f, 0.0f)
                // The first half-arc has radius 6.5 and ends 13 units to the right at (46, 6.5).
                // An arc whose end point equals its start point draws nothing, so a full circle
                // needs two half-arcs.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                // The second half-arc returns 13 units left to (33, 6.5), closing the circle. No
                // explicit close is needed, because the fill closes the contour.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }.build()

        // The cache was set just above, so the non-null assertion cannot fail here.
        return _Runner7!!
    }

/**
 * This field holds the built image. It is null until the first read of Runner7 and is then reused
 * for every later read.
 */
private var _Runner7: ImageVector? = null
