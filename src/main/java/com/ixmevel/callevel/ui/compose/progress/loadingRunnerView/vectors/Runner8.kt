/*
 * Builds one runner pose as a 62 by 75 dp vector image and keeps it for reuse, exposed as an
 * extension property on RunnerIcons. The first read assembles an ImageVector from ten filled paths
 * and stores it in a file-private variable, and every later read returns that same instance.
 * Colors come from three RunnerIcons values. Paths paint in the order they are added, so the four
 * light blue shapes lie underneath, one very light blue bar covers them where they overlap, five
 * white bars follow, and a very light blue circle is painted last.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the built image and stays null until the first read of Runner8. Because it is private to
 * the file, only the getter below ever assigns it.
 */
private var cachedRunner8: ImageVector? = null
val RunnerIcons.Runner8: ImageVector
    get() {
        // A mutable top-level property cannot be smart-cast after a null check, so the second read
        // needs the non-null assertion.
        if (cachedRunner8 != null) return cachedRunner8!!

        // The viewport matches the default size, so one path unit is one dp at default size, and
        // the drawing scales proportionally when shown at another size.
        cachedRunner8 = ImageVector.Builder(
            name = "Runner8",
            defaultWidth = 62.dp,
            defaultHeight = 75.dp,
            viewportWidth = 62f,
            viewportHeight = 75f
        ).apply {
            // Stroke is null, so the stroke width, cap, join and miter values have no visible
            // effect; only the NonZero fill draws. Every path below uses the same settings and
            // differs only in fill color and outline.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // Each of the first nine outlines traces a rounded bar in the same order: a start
                // point on one cap, a curve to the first straight side, a line along it, two
                // curves around the far cap, a line back, and a curve to the start. Here the bar
                // runs from about x 41.4 to x 61, close to the right edge of the 62-wide viewport.
                moveTo(41.4f, 30.477f)
                curveTo(41.179f, 28.557f, 42.557f, 26.821f, 44.477f, 26.6f)
                lineTo(57.104f, 25.148f)
                curveTo(59.025f, 24.927f, 60.761f, 26.305f, 60.981f, 28.225f)
                curveTo(61.202f, 30.146f, 59.825f, 31.881f, 57.904f, 32.102f)
                lineTo(45.277f, 33.554f)
                curveTo(43.356f, 33.775f, 41.621f, 32.397f, 41.4f, 30.477f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This bar runs diagonally from near (38, 15) down to near (47, 33). It ends close
                // to where the first bar's left cap sits.
                moveTo(38.26f, 15.274f)
                curveTo(40.06f, 14.571f, 42.09f, 15.459f, 42.794f, 17.26f)
                lineTo(47.256f, 28.673f)
                curveTo(47.96f, 30.474f, 47.071f, 32.504f, 45.271f, 33.207f)
                curveTo(43.471f, 33.911f, 41.441f, 33.022f, 40.737f, 31.222f)
                lineTo(36.275f, 19.809f)
                curveTo(35.571f, 18.008f, 36.459f, 15.978f, 38.26f, 15.274f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This outline slopes from about (35, 40) to (53, 51), and its lower cap meets the
                // top of the next bar near (50, 46).
                moveTo(34.795f, 40.005f)
                curveTo(35.786f, 38.345f, 37.934f, 37.803f, 39.594f, 38.794f)
                lineTo(51.723f, 46.036f)
                curveTo(53.383f, 47.027f, 53.925f, 49.176f, 52.934f, 50.836f)
                curveTo(51.943f, 52.495f, 49.795f, 53.037f, 48.135f, 52.047f)
                lineTo(36.006f, 44.805f)
                curveTo(34.346f, 43.813f, 33.804f, 41.665f, 34.795f, 40.005f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This nearly vertical bar reaches y of about 74.1 at its lower cap, just inside
                // the 75-high viewport.
                moveTo(50.49f, 46.265f)
                curveTo(52.417f, 46.119f, 54.099f, 47.563f, 54.245f, 49.49f)
                lineTo(55.828f, 70.311f)
                curveTo(55.975f, 72.239f, 54.531f, 73.92f, 52.604f, 74.066f)
                curveTo(50.676f, 74.213f, 48.995f, 72.769f, 48.849f, 70.842f)
                lineTo(47.265f, 50.021f)
                curveTo(47.119f, 48.093f, 48.563f, 46.412f, 50.49f, 46.265f)
                close()
            }

            // Painted after the four light blue paths, this bar covers them where they overlap.
            // For example, its start point (38.843, 15.958) lies inside the second light blue
            // bar's upper cap, which begins at (38.26, 15.274).
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(38.843f, 15.958f)
                curveTo(41.272f, 16.486f, 42.812f, 18.884f, 42.283f, 21.312f)
                lineTo(37.751f, 42.125f)
                curveTo(37.222f, 44.553f, 34.825f, 46.093f, 32.396f, 45.564f)
                curveTo(29.968f, 45.036f, 28.428f, 42.638f, 28.957f, 40.21f)
                lineTo(33.489f, 19.397f)
                curveTo(34.018f, 16.969f, 36.415f, 15.429f, 38.843f, 15.958f)
                close()
            }

            // The white bars come after the blue ones, so they sit on top wherever the shapes
            // cross.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(26.388f, 17.081f)
                curveTo(28.226f, 17.678f, 29.233f, 19.652f, 28.636f, 21.491f)
                lineTo(25.737f, 30.42f)
                curveTo(25.141f, 32.258f, 23.166f, 33.265f, 21.328f, 32.668f)
                curveTo(19.489f, 32.071f, 18.483f, 30.097f, 19.08f, 28.258f)
                lineTo(21.978f, 19.329f)
                curveTo(22.575f, 17.491f, 24.549f, 16.484f, 26.388f, 17.081f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This is the widest white bar, running roughly horizontally from about x 22.5 to
                // x 43 between y 13.5 and 22.6.
                moveTo(43.082f, 16.456f)
                curveTo(43.388f, 18.364f, 42.089f, 20.16f, 40.18f, 20.465f)
                lineTo(26.563f, 22.648f)
                curveTo(24.654f, 22.954f, 22.859f, 21.654f, 22.553f, 19.746f)
                curveTo(22.247f, 17.837f, 23.547f, 16.042f, 25.455f, 15.736f)
                lineTo(39.073f, 13.554f)
                curveTo(40.981f, 13.248f, 42.777f, 14.547f, 43.082f, 16.456f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This bar runs from about (34, 38) down-left to (22, 55). Its lower cap overlaps
                // the start of the next white bar near (25.9, 50.9).
                moveTo(34.109f, 38.031f)
                curveTo(35.683f, 39.153f, 36.05f, 41.338f, 34.929f, 42.912f)
                lineTo(26.731f, 54.418f)
                curveTo(25.609f, 55.992f, 23.424f, 56.359f, 21.849f, 55.237f)
                curveTo(20.275f, 54.116f, 19.908f, 51.93f, 21.03f, 50.356f)
                lineTo(29.228f, 38.85f)
                curveTo(30.349f, 37.276f, 32.535f, 36.909f, 34.109f, 38.031f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This is the leftmost shape. Its cap reaches x 0.85 at (0.85, 64.836), so the
                // drawing spans almost the full viewport width.
                moveTo(25.9f, 50.939f)
                curveTo(26.949f, 52.562f, 26.485f, 54.729f, 24.861f, 55.779f)
                lineTo(6.739f, 67.498f)
                curveTo(5.116f, 68.548f, 2.949f, 68.083f, 1.9f, 66.46f)
                curveTo(0.85f, 64.836f, 1.315f, 62.67f, 2.938f, 61.62f)
                lineTo(21.06f, 49.901f)
                curveTo(22.683f, 48.851f, 24.85f, 49.316f, 25.9f, 50.939f)
                close()
            }

            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This circle has center (42.5, 6.5) and radius 6.5. The relative move shifts the
                // pen 6.5 left to (36, 6.5), and the circle spans x 36 to 49 and y 0 to 13,
                // touching the top edge.
                moveTo(42.5f, 6.5f)
                moveToRelative(-6.5f, 0f)
                // Each arc ends 13 units from where it starts, exactly one diameter away, so each
                // one sweeps half the circle. The first goes from (36, 6.5) to (49, 6.5) and the
                // second returns, so the outline ends at its start even without close().
                arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 13f, 0f)
                arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -13f, 0f)
            }
        }.build()

        // Returns the instance just stored. Because later reads take the early return above,
        // callers always receive that same ImageVector object.
        return cachedRunner8 as ImageVector
    }
