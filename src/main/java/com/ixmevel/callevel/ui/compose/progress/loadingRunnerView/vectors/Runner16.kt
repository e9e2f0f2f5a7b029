/*
 * Builds one frame of a runner figure as a 54 by 74 Compose ImageVector made of ten filled shapes:
 * nine rounded bars and one circle, in three colors taken from RunnerIcons. The extension getter
 * builds the vector only on its first read and stores it in the file-private cachedRunner16 field,
 * so every later read returns that same instance. Shapes are added in source order and later ones
 * paint over earlier ones, so the light blue bars sit behind the very light blue and white bars.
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
 * The getter checks the cache first and builds only when it is null; after the first read it does
 * no path work at all.
 */
public val RunnerIcons.Runner16: ImageVector
    get() {
        if (cachedRunner16 != null) {
            // The non-null assertion is needed because Kotlin cannot smart-cast a mutable
            // top-level var after the null check, even though the branch has just proved it is
            // set.
            return cachedRunner16!!
        } else {
            // The viewport matches the default size in dp, so one path unit equals one dp at
            // default size; drawn at another size, for example 108 by 148 dp, every coordinate
            // scales by two.
            val vector = ImageVector.Builder(
                name = "Runner16",
                defaultWidth = 54.0.dp,
                defaultHeight = 74.0.dp,
                viewportWidth = 54.0f,
                viewportHeight = 74.0f
            ).apply {
                // Every bar path has the same outline: a short curve around one rounded end, a
                // straight side, a curve around the other end, the opposite side, then a curve
                // back to the start and close. The stroke is null, so the stroke width, cap, join,
                // miter and alpha settings have no visible effect and only the fill is drawn.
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
                    // Traced: the path starts at (22.698, 17.214) and curves round to (25.978,
                    // 20.921). It then runs straight to (25.201, 33.608) and rounds the far end to
                    // (18.214, 33.18). It comes back along x about 19, giving a near-vertical bar
                    // about 7 units wide spanning y 17 to 37.
                    moveTo(22.698f, 17.214f)
                    curveTo(24.628f, 17.332f, 26.096f, 18.992f, 25.978f, 20.921f)
                    lineTo(25.201f, 33.608f)
                    curveTo(25.083f, 35.537f, 23.423f, 37.006f, 21.493f, 36.888f)
                    curveTo(19.564f, 36.769f, 18.096f, 35.109f, 18.214f, 33.18f)
                    lineTo(18.991f, 20.493f)
                    curveTo(19.109f, 18.564f, 20.769f, 17.096f, 22.698f, 17.214f)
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
                    // The same rounded-bar outline, here tilted and spanning roughly x 18.5 to 38
                    // and y 13.5 to 25.
                    moveTo(37.413f, 16.337f)
                    curveTo(37.997f, 18.179f, 36.976f, 20.146f, 35.133f, 20.73f)
                    lineTo(23.45f, 24.43f)
                    curveTo(21.607f, 25.013f, 19.64f, 23.992f, 19.057f, 22.149f)
                    curveTo(18.473f, 20.307f, 19.494f, 18.34f, 21.337f, 17.756f)
                    lineTo(33.02f, 14.057f)
                    curveTo(34.863f, 13.473f, 36.83f, 14.494f, 37.413f, 16.337f)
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
                    // A diagonal bar running down-left from around (30, 38.6) to (17, 55.5).
                    moveTo(30.048f, 38.594f)
                    curveTo(31.594f, 39.754f, 31.906f, 41.948f, 30.746f, 43.494f)
                    lineTo(22.264f, 54.792f)
                    curveTo(21.104f, 56.338f, 18.91f, 56.65f, 17.364f, 55.49f)
                    curveTo(15.818f, 54.329f, 15.506f, 52.135f, 16.666f, 50.589f)
                    lineTo(25.147f, 39.291f)
                    curveTo(26.308f, 37.746f, 28.502f, 37.433f, 30.048f, 38.594f)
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
                    // This bar continues further down-left, from around (21.7, 50.4) to (2.5,
                    // 70.7), almost reaching the bottom-left of the 74-unit viewport.
                    moveTo(21.69f, 50.403f)
                    curveTo(23.095f, 51.731f, 23.158f, 53.946f, 21.83f, 55.351f)
                    lineTo(7.492f, 70.531f)
                    curveTo(6.165f, 71.936f, 3.949f, 71.999f, 2.544f, 70.672f)
                    curveTo(1.139f, 69.345f, 1.076f, 67.129f, 2.403f, 65.724f)
                    lineTo(16.742f, 50.544f)
                    curveTo(18.069f, 49.139f, 20.284f, 49.076f, 21.69f, 50.403f)
                    close()
                }
                // Drawn after the four light blue bars, so where this very light blue bar overlaps
                // them it covers them. Its rounded ends are wider, about 4.5 units in radius,
                // compared with about 3.5 on the other bars.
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
                    moveTo(34.632f, 13.925f)
                    curveTo(37.064f, 14.436f, 38.621f, 16.821f, 38.111f, 19.253f)
                    lineTo(33.733f, 40.099f)
                    curveTo(33.222f, 42.532f, 30.836f, 44.089f, 28.404f, 43.578f)
                    curveTo(25.972f, 43.068f, 24.414f, 40.682f, 24.925f, 38.25f)
                    lineTo(29.303f, 17.404f)
                    curveTo(29.814f, 14.972f, 32.2f, 13.414f, 34.632f, 13.925f)
                    close()
                }
                // The first white bar is nearly horizontal, spanning x 37 to 53.4 around y 27 to
                // 34; it reaches almost to the right edge at 54.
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
                    moveTo(37.038f, 30.675f)
                    curveTo(37.017f, 28.742f, 38.567f, 27.158f, 40.5f, 27.137f)
                    lineTo(49.887f, 27.037f)
                    curveTo(51.82f, 27.017f, 53.404f, 28.567f, 53.425f, 30.5f)
                    curveTo(53.445f, 32.432f, 51.895f, 34.016f, 49.962f, 34.037f)
                    lineTo(40.575f, 34.137f)
                    curveTo(38.642f, 34.158f, 37.058f, 32.607f, 37.038f, 30.675f)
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
                    // This white bar overlaps the top of the very light blue bar near (33, 14),
                    // and is painted over it because it comes later.
                    moveTo(33.329f, 14.077f)
                    curveTo(35.168f, 13.482f, 37.141f, 14.491f, 37.736f, 16.33f)
                    lineTo(41.981f, 29.452f)
                    curveTo(42.576f, 31.291f, 41.567f, 33.264f, 39.728f, 33.859f)
                    curveTo(37.889f, 34.454f, 35.915f, 33.445f, 35.32f, 31.606f)
                    lineTo(31.076f, 18.485f)
                    curveTo(30.481f, 16.645f, 31.49f, 14.672f, 33.329f, 14.077f)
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
                    // A white bar angled down-right from around (30.5, 39.7) to (49.6, 48.8).
                    moveTo(30.51f, 39.657f)
                    curveTo(31.344f, 37.914f, 33.434f, 37.176f, 35.178f, 38.011f)
                    lineTo(47.921f, 44.109f)
                    curveTo(49.664f, 44.943f, 50.401f, 47.033f, 49.567f, 48.777f)
                    curveTo(48.733f, 50.521f, 46.643f, 51.257f, 44.899f, 50.423f)
                    lineTo(32.156f, 44.325f)
                    curveTo(30.412f, 43.491f, 29.675f, 41.401f, 30.51f, 39.657f)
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
                    // The last bar runs from around (47.7, 44.4) down to (44.5, 72.8), close to
                    // the bottom edge at 74.
                    moveTo(47.729f, 44.398f)
                    curveTo(49.649f, 44.618f, 51.028f, 46.353f, 50.808f, 48.273f)
                    lineTo(48.353f, 69.714f)
                    curveTo(48.133f, 71.635f, 46.398f, 73.013f, 44.477f, 72.793f)
                    curveTo(42.557f, 72.574f, 41.178f, 70.838f, 41.398f, 68.918f)
                    lineTo(43.853f, 47.477f)
                    curveTo(44.073f, 45.556f, 45.808f, 44.178f, 47.729f, 44.398f)
                    close()
                }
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
                    // The circle is centred at (38.5, 6.5) with radius 6.5. The relative move
                    // shifts the pen 6.5 left to (32, 6.5), its leftmost point, so the circle
                    // spans x 32 to 45 and y 0 to 13, touching the top edge.
                    moveTo(38.5f, 6.5f)
                    moveToRelative(-6.5f, 0.0f)
                    // Two half-circle arcs are used because, under SVG arc rules, a single arc
                    // whose end point equals its start point is not drawn at all. The first arc
                    // goes 13 units right to (45, 6.5) and the second comes back, completing the
                    // circle; the fill closes it without a close call.
                    arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                    arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
                }
            }.build()

            // Storing the vector before returning is what sends every later read to the early
            // return above; without it, each read would rebuild all ten paths.
            cachedRunner16 = vector
            return vector
        }
    }

/**
 * Null until the first read of Runner16, and no code in this file sets it back to null. It is
 * private to the file, so only the getter above can read or write it.
 */
private var cachedRunner16: ImageVector? = null
