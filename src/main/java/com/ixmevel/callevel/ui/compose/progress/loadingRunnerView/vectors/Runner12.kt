/*
 * Builds one frame of a runner figure as a Compose ImageVector and caches it. The first read of
 * RunnerIcons.Runner12 builds ten filled paths and stores the result in the private _Runner12;
 * every later read returns that same stored instance. Paths are painted in the order they are
 * added, so the white shapes added later cover any light blue shapes they overlap. Colours come
 * from the runnerLightBlue, runnerVeryLightBlue and runnerWhite values on RunnerIcons.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Declared as an extension on RunnerIcons so it is read like a member, but it keeps no state on
 * the receiver; the only state is the file-level _Runner12.
 */
val RunnerIcons.Runner12: ImageVector
    get() {
        // The build runs only while the cache is null; once _Runner12 is set, this branch returns
        // without rebuilding any paths.
        if (_Runner12 != null) {
            // The !! is needed because _Runner12 is a mutable top-level var, so Kotlin will not
            // smart-cast it to non-null after the check.
            return _Runner12!!
        }
        // The viewport is 44 by 80 units and the default size is 44 by 80 dp, so at default size
        // one path unit equals one dp. At 88 by 160 dp, the point (22, 40) would map to (44, 80)
        // dp.
        _Runner12 = Builder(
            name = "Runner12",
            defaultWidth = 44.0.dp,
            defaultHeight = 80.0.dp,
            viewportWidth = 44.0f,
            viewportHeight = 80.0f
        ).apply {
            // All ten paths share this style: an opaque solid fill, no stroke, and the default
            // non-zero fill rule. With stroke null, the stroke width, cap, join and miter values
            // have no visible effect.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Each limb-like path traces a capsule: a curve around one rounded end, a straight
                // edge, a curve around the other end, the opposite straight edge, and a curve back
                // to the start. Here the ends lie near x 24.0 and 43.7, and the edges sit near y
                // 28.1 and 35.1, which gives a bar about 19.7 units long and 7 thick.
                moveTo(24.023f, 31.625f)
                curveTo(24.01f, 29.692f, 25.567f, 28.115f, 27.5f, 28.103f)
                lineTo(40.211f, 28.022f)
                curveTo(42.144f, 28.01f, 43.721f, 29.567f, 43.733f, 31.5f)
                curveTo(43.745f, 33.433f, 42.188f, 35.01f, 40.255f, 35.022f)
                lineTo(27.545f, 35.103f)
                curveTo(25.612f, 35.115f, 24.035f, 33.558f, 24.023f, 31.625f)
                close()
            }
            // Second light blue capsule, running mostly vertically from about y 15.3 to y 34.5 and
            // about 7 units wide.
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(23.488f, 15.295f)
                curveTo(25.414f, 15.132f, 27.107f, 16.561f, 27.271f, 18.487f)
                lineTo(28.305f, 30.699f)
                curveTo(28.469f, 32.625f, 27.039f, 34.318f, 25.113f, 34.482f)
                curveTo(23.187f, 34.645f, 21.494f, 33.216f, 21.33f, 31.29f)
                lineTo(20.296f, 19.079f)
                curveTo(20.132f, 17.153f, 21.562f, 15.459f, 23.488f, 15.295f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This capsule's straight edge runs from (22.824, 41.158) to (28.919, 53.902), so
                // it slopes down and to the right, about 14 units long.
                moveTo(18.156f, 39.51f)
                curveTo(19.9f, 38.676f, 21.99f, 39.414f, 22.824f, 41.158f)
                lineTo(28.919f, 53.902f)
                curveTo(29.753f, 55.646f, 29.015f, 57.736f, 27.271f, 58.57f)
                curveTo(25.528f, 59.404f, 23.438f, 58.666f, 22.604f, 56.922f)
                lineTo(16.509f, 44.178f)
                curveTo(15.675f, 42.434f, 16.413f, 40.344f, 18.156f, 39.51f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This is the longest light blue capsule. Its straight edge runs from (28.36,
                // 56.0) to (23.612, 76.334), so it reaches almost to the bottom of the 80-unit
                // viewport.
                moveTo(25.748f, 51.796f)
                curveTo(27.63f, 52.235f, 28.8f, 54.118f, 28.36f, 56.0f)
                lineTo(23.612f, 76.334f)
                curveTo(23.172f, 78.217f, 21.29f, 79.386f, 19.407f, 78.947f)
                curveTo(17.525f, 78.507f, 16.355f, 76.625f, 16.795f, 74.742f)
                lineTo(21.544f, 54.408f)
                curveTo(21.983f, 52.526f, 23.866f, 51.356f, 25.748f, 51.796f)
                close()
            }
            // Drawn after the four light blue capsules, so its very light blue fill covers them
            // where they overlap.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This capsule is about 9 units thick, wider than the 7-unit light blue capsules.
                // Its rounded ends sit near (22.8, 15.8) and (17.4, 45.6).
                moveTo(22.812f, 15.799f)
                curveTo(25.258f, 16.241f, 26.882f, 18.581f, 26.441f, 21.027f)
                lineTo(22.656f, 41.989f)
                curveTo(22.215f, 44.435f, 19.874f, 46.059f, 17.428f, 45.618f)
                curveTo(14.983f, 45.176f, 13.358f, 42.836f, 13.8f, 40.39f)
                lineTo(17.584f, 19.428f)
                curveTo(18.025f, 16.982f, 20.366f, 15.358f, 22.812f, 15.799f)
                close()
            }
            // The five white capsules are drawn after every light blue and very light blue
            // capsule, so they sit on top of those shapes.
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // At about 3.9 units, this is the leftmost shape in the figure; it spans roughly y
                // 22 to y 37.7.
                moveTo(10.958f, 21.982f)
                curveTo(12.813f, 22.525f, 13.878f, 24.468f, 13.335f, 26.324f)
                lineTo(10.701f, 35.334f)
                curveTo(10.159f, 37.19f, 8.215f, 38.254f, 6.36f, 37.711f)
                curveTo(4.504f, 37.169f, 3.44f, 35.225f, 3.982f, 33.37f)
                lineTo(6.617f, 24.36f)
                curveTo(7.159f, 22.504f, 9.103f, 21.44f, 10.958f, 21.982f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Traced from the upper-right end, this capsule slants down toward the left to
                // about (7.8, 26.6).
                moveTo(25.66f, 16.009f)
                curveTo(26.648f, 17.67f, 26.102f, 19.818f, 24.44f, 20.806f)
                lineTo(12.586f, 27.853f)
                curveTo(10.924f, 28.841f, 8.777f, 28.295f, 7.789f, 26.633f)
                curveTo(6.801f, 24.972f, 7.347f, 22.824f, 9.009f, 21.836f)
                lineTo(20.863f, 14.789f)
                curveTo(22.525f, 13.801f, 24.672f, 14.347f, 25.66f, 16.009f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(17.174f, 38.476f)
                curveTo(18.926f, 37.661f, 21.008f, 38.421f, 21.823f, 40.174f)
                lineTo(27.779f, 52.984f)
                curveTo(28.594f, 54.736f, 27.834f, 56.818f, 26.081f, 57.633f)
                curveTo(24.329f, 58.448f, 22.247f, 57.688f, 21.432f, 55.935f)
                lineTo(15.476f, 43.125f)
                curveTo(14.66f, 41.372f, 15.421f, 39.291f, 17.174f, 38.476f)
                close()
            }
            path(
                fill = SolidColor(RunnerIcons.runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Traced from its right end toward the left, this capsule reaches about x 2.2,
                // near the left border. Its y range runs from about 44.9 to 60.
                moveTo(28.549f, 57.946f)
                curveTo(27.795f, 59.726f, 25.742f, 60.558f, 23.961f, 59.805f)
                lineTo(4.087f, 51.393f)
                curveTo(2.307f, 50.64f, 1.474f, 48.586f, 2.228f, 46.806f)
                curveTo(2.981f, 45.026f, 5.035f, 44.194f, 6.815f, 44.947f)
                lineTo(26.69f, 53.358f)
                curveTo(28.47f, 54.112f, 29.302f, 56.166f, 28.549f, 57.946f)
                close()
            }
            // Last in paint order, so this very light blue circle covers anything beneath it.
            path(
                fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Starts at (26.5, 6.5), the circle's centre, and then moves 6.5 left to (20, 6.5)
                // on its edge.
                moveTo(26.5f, 6.5f)
                moveToRelative(-6.5f, 0.0f)
                // Each arc is a half circle of radius 6.5. The first goes from (20, 6.5) to (33,
                // 6.5), and the second returns to (20, 6.5). Together they form a full circle
                // centred at (26.5, 6.5) that spans y 0 to 13. There is no close() call, but the
                // fill still covers the enclosed area.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }.build()
        // The cache is always set by this point, because the assignment above runs on the same
        // path whenever the early return was skipped.
        return _Runner12!!
    }

/**
 * Holds the built vector for every later read. It is private, so only the getter above can fill
 * it.
 */
private var _Runner12: ImageVector? = null
