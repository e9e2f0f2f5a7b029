/*
 * Builds a vector image on first read and stores it in a file-private field; later reads return
 * that stored object. The image has a 65 by 76 viewport and ten filled paths. Paths paint in the
 * order they are added, so the later white bars cover the blue ones where they overlap, and the
 * final circle sits on top of everything. The colours come from RunnerIcons members, which are in
 * scope because this property extends that object.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Read as RunnerIcons.Runner9. Inside the getter, runnerLightBlue and the other colour names
 * resolve through the implicit RunnerIcons receiver.
 */
public val RunnerIcons.Runner9: ImageVector
    get() {
        // After the first build, this check returns the stored vector, so the builder below is
        // skipped.
        if (_Runner9 != null) {
            return _Runner9!!
        }
        // The viewport matches the default size in dp, so one path unit is one dp at the default
        // size. At any other drawn size, coordinate 65 still reaches the right edge.
        _Runner9 = Builder(name = "Runner9", defaultWidth = 65.0.dp, defaultHeight =
                76.0.dp, viewportWidth = 65.0f, viewportHeight = 76.0f).apply {
            // Fill only: because stroke is null, the width, cap, join and miter arguments have no
            // visible effect.
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                // Each capsule path follows the same pattern. A curve rounds one end, a line runs
                // along one side, two curves round the far end, a line comes back, and a last
                // curve rejoins the start before close(). Here one straight side runs from
                // (47.378, 26.242) to (59.646, 22.916), and the bar is about 7 units thick.
                moveTo(44.916f, 30.536f)
                curveTo(44.41f, 28.67f, 45.512f, 26.748f, 47.378f, 26.242f)
                lineTo(59.646f, 22.916f)
                curveTo(61.511f, 22.41f, 63.434f, 23.512f, 63.94f, 25.378f)
                curveTo(64.446f, 27.243f, 63.343f, 29.166f, 61.478f, 29.672f)
                lineTo(49.21f, 32.998f)
                curveTo(47.344f, 33.504f, 45.422f, 32.401f, 44.916f, 30.536f)
                close()
            }
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                moveTo(40.12f, 14.586f)
                curveTo(41.843f, 13.71f, 43.95f, 14.397f, 44.826f, 16.12f)
                lineTo(50.378f, 27.045f)
                curveTo(51.254f, 28.768f, 50.567f, 30.875f, 48.844f, 31.751f)
                curveTo(47.12f, 32.627f, 45.014f, 31.94f, 44.138f, 30.216f)
                lineTo(38.586f, 19.292f)
                curveTo(37.71f, 17.568f, 38.397f, 15.462f, 40.12f, 14.586f)
                close()
            }
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                moveTo(36.22f, 38.705f)
                curveTo(37.447f, 37.211f, 39.653f, 36.994f, 41.146f, 38.221f)
                lineTo(52.065f, 47.186f)
                curveTo(53.559f, 48.412f, 53.775f, 50.618f, 52.549f, 52.111f)
                curveTo(51.322f, 53.605f, 49.117f, 53.822f, 47.623f, 52.596f)
                lineTo(36.704f, 43.631f)
                curveTo(35.21f, 42.404f, 34.994f, 40.199f, 36.22f, 38.705f)
                close()
            }
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                moveTo(50.388f, 47.878f)
                curveTo(52.259f, 47.393f, 54.169f, 48.517f, 54.653f, 50.388f)
                lineTo(59.889f, 70.602f)
                curveTo(60.374f, 72.474f, 59.25f, 74.383f, 57.379f, 74.868f)
                curveTo(55.508f, 75.353f, 53.598f, 74.229f, 53.113f, 72.357f)
                lineTo(47.877f, 52.143f)
                curveTo(47.392f, 50.272f, 48.516f, 48.362f, 50.388f, 47.878f)
                close()
            }
            // Added after the four light-blue bars, so this lighter bar paints over them wherever
            // they overlap.
            path(fill = SolidColor(runnerVeryLightBlue), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                moveTo(40.843f, 15.958f)
                curveTo(43.272f, 16.486f, 44.812f, 18.884f, 44.283f, 21.312f)
                lineTo(39.751f, 42.125f)
                curveTo(39.222f, 44.553f, 36.825f, 46.093f, 34.396f, 45.564f)
                curveTo(31.968f, 45.036f, 30.428f, 42.638f, 30.957f, 40.21f)
                lineTo(35.489f, 19.397f)
                curveTo(36.018f, 16.969f, 38.415f, 15.429f, 40.843f, 15.958f)
                close()
            }
            // The white bars come after every blue shape except the final circle, so they hide any
            // blue beneath them.
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(28.611f, 16.602f)
                curveTo(30.33f, 17.487f, 31.006f, 19.597f, 30.122f, 21.316f)
                lineTo(25.826f, 29.663f)
                curveTo(24.941f, 31.382f, 22.831f, 32.058f, 21.112f, 31.174f)
                curveTo(19.394f, 30.289f, 18.717f, 28.179f, 19.602f, 26.46f)
                lineTo(23.897f, 18.113f)
                curveTo(24.782f, 16.394f, 26.892f, 15.718f, 28.611f, 16.602f)
                close()
            }
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(45.162f, 17.081f)
                curveTo(45.352f, 19.004f, 43.946f, 20.718f, 42.023f, 20.907f)
                lineTo(28.298f, 22.261f)
                curveTo(26.375f, 22.451f, 24.661f, 21.045f, 24.472f, 19.122f)
                curveTo(24.282f, 17.198f, 25.687f, 15.485f, 27.611f, 15.295f)
                lineTo(41.336f, 13.941f)
                curveTo(43.259f, 13.752f, 44.972f, 15.157f, 45.162f, 17.081f)
                close()
            }
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(36.109f, 38.031f)
                curveTo(37.683f, 39.153f, 38.05f, 41.338f, 36.928f, 42.912f)
                lineTo(28.73f, 54.418f)
                curveTo(27.609f, 55.992f, 25.423f, 56.359f, 23.849f, 55.237f)
                curveTo(22.275f, 54.116f, 21.908f, 51.93f, 23.029f, 50.356f)
                lineTo(31.227f, 38.85f)
                curveTo(32.349f, 37.276f, 34.534f, 36.909f, 36.109f, 38.031f)
                close()
            }
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // This bar reaches the far left of the viewport, where its rounded end comes to
                // about x = 0.49.
                moveTo(28.79f, 53.466f)
                curveTo(29.059f, 55.38f, 27.725f, 57.15f, 25.81f, 57.419f)
                lineTo(4.438f, 60.418f)
                curveTo(2.524f, 60.687f, 0.755f, 59.353f, 0.486f, 57.438f)
                curveTo(0.217f, 55.524f, 1.551f, 53.755f, 3.466f, 53.486f)
                lineTo(24.837f, 50.486f)
                curveTo(26.752f, 50.218f, 28.521f, 51.552f, 28.79f, 53.466f)
                close()
            }
            // This is the last path added, so the circle is painted above all other shapes.
            path(fill = SolidColor(runnerVeryLightBlue), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                // This draws a circle centred at (44.5, 6.5). The relative move puts the pen at
                // (38, 6.5), the first arc of radius 6.5 ends 13 units right at (51, 6.5), and the
                // second arc returns to (38, 6.5). The circle's top touches y = 0.
                moveTo(44.5f, 6.5f)
                moveToRelative(-6.5f, 0.0f)
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }
        .build()
        // The assertion holds because the assignment above ran earlier in this same call.
        return _Runner9!!
    }

/**
 * Holds the built vector for the getter; it stays null until the first read, and only the getter
 * in this file sets it.
 */
private var _Runner9: ImageVector? = null
