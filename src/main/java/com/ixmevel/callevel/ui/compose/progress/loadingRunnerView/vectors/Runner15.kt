/*
 * Builds a 49 by 76 vector image from ten filled shapes in three runner colors, caches it in a
 * file-private variable and exposes it as the Runner15 extension property on RunnerIcons. The
 * first read of the property runs ImageVector.Builder, adds the paths in order and builds the
 * image. Later paths paint over earlier ones, so the white shapes sit on top of the light blue
 * ones. Nine shapes are capsules with straight sides and rounded ends, and the tenth is a circle.
 * After the first build, every read returns the same stored instance.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Suppress("ObjectPropertyName", "MagicNumber")
private var _Runner15: ImageVector? = null

/**
 * Builds the image the first time it is read and then reuses it, so the path data below is turned
 * into an ImageVector at most once per stored value.
 */
internal val RunnerIcons.Runner15: ImageVector
    get() {
        if (_Runner15 != null) {
            // The double-bang is needed because Kotlin cannot smart-cast a mutable top-level
            // variable after a null check; the check just above has already shown the value is
            // non-null in this call.
            return _Runner15!!
        }
        // The viewport matches the default size, so one path unit is one dp at default size; drawn
        // at 98 by 152 dp, each unit would become 2 dp.
        _Runner15 = ImageVector.Builder(
            name = "Runner15",
            defaultWidth = 49.dp,
            defaultHeight = 76.dp,
            viewportWidth = 49f,
            viewportHeight = 76f
        ).apply {
            // Every path in this builder has the same paint settings: no stroke, a zero stroke
            // width, and a fully opaque fill, so only the fill color and the geometry differ from
            // shape to shape.
            path(
                fill = SolidColor(runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Traces a capsule: one curve pair rounds one end, a straight side runs along its
                // length, another curve pair rounds the far end, and a parallel side returns. The
                // sides are about 7 units apart, for example between (25.682, 24.372) and (18.938,
                // 26.247).
                moveTo(21.373f, 21.937f)
                curveTo(23.235f, 21.420f, 25.165f, 22.510f, 25.682f, 24.372f)
                lineTo(29.086f, 36.619f)
                curveTo(29.603f, 38.481f, 28.513f, 40.410f, 26.651f, 40.928f)
                curveTo(24.788f, 41.446f, 22.859f, 40.355f, 22.341f, 38.493f)
                lineTo(18.938f, 26.247f)
                curveTo(18.420f, 24.384f, 19.510f, 22.455f, 21.373f, 21.937f)
                close()
            }

            path(
                fill = SolidColor(runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Another 7-unit-wide capsule, tilted the other way; the sides run from (33.751,
                // 19.680) to (24.047, 27.164) and from (19.772, 21.621) to (29.476, 14.137).
                moveTo(34.386f, 14.771f)
                curveTo(35.566f, 16.302f, 35.282f, 18.500f, 33.751f, 19.680f)
                lineTo(24.047f, 27.164f)
                curveTo(22.517f, 28.345f, 20.319f, 28.061f, 19.138f, 26.530f)
                curveTo(17.958f, 25.000f, 18.242f, 22.802f, 19.772f, 21.621f)
                lineTo(29.476f, 14.137f)
                curveTo(31.007f, 12.957f, 33.205f, 13.241f, 34.386f, 14.771f)
                close()
            }

            path(
                fill = SolidColor(runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // A capsule running down and to the left; drawn before the very light blue and
                // white shapes, so any part it shares with them is hidden.
                moveTo(27.254f, 38.507f)
                curveTo(28.999f, 39.339f, 29.739f, 41.428f, 28.907f, 43.172f)
                lineTo(22.826f, 55.924f)
                curveTo(21.994f, 57.668f, 19.905f, 58.408f, 18.160f, 57.576f)
                curveTo(16.415f, 56.744f, 15.675f, 54.655f, 16.507f, 52.911f)
                lineTo(22.588f, 40.159f)
                curveTo(23.420f, 38.415f, 25.509f, 37.675f, 27.254f, 38.507f)
                close()
            }

            path(
                fill = SolidColor(runnerLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The longest light blue capsule, reaching from near (21.7, 52.4) down to about
                // (2.5, 72.7), which is close to the bottom edge of the 76-unit viewport.
                moveTo(21.691f, 52.403f)
                curveTo(23.096f, 53.731f, 23.159f, 55.946f, 21.831f, 57.351f)
                lineTo(7.493f, 72.531f)
                curveTo(6.166f, 73.936f, 3.950f, 73.999f, 2.545f, 72.672f)
                curveTo(1.140f, 71.345f, 1.077f, 69.129f, 2.404f, 67.724f)
                lineTo(16.743f, 52.544f)
                curveTo(18.070f, 51.139f, 20.285f, 51.076f, 21.691f, 52.403f)
                close()
            }

            path(
                fill = SolidColor(runnerVeryLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This capsule is wider than the others, about 9 units across, for example between
                // (36.111, 19.253) and (27.303, 17.404), and it covers parts of the light blue
                // shapes painted before it.
                moveTo(32.632f, 13.925f)
                curveTo(35.064f, 14.436f, 36.622f, 16.821f, 36.111f, 19.253f)
                lineTo(31.733f, 40.099f)
                curveTo(31.222f, 42.532f, 28.836f, 44.089f, 26.404f, 43.578f)
                curveTo(23.972f, 43.068f, 22.414f, 40.682f, 22.925f, 38.250f)
                lineTo(27.303f, 17.404f)
                curveTo(27.814f, 14.972f, 30.200f, 13.414f, 32.632f, 13.925f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The runnerWhite shapes start here; they are the last capsules painted, so they
                // sit on top of every blue capsule they overlap.
                moveTo(29.714f, 30.817f)
                curveTo(30.129f, 28.929f, 31.997f, 27.736f, 33.884f, 28.151f)
                lineTo(43.053f, 30.169f)
                curveTo(44.940f, 30.585f, 46.134f, 32.452f, 45.718f, 34.340f)
                curveTo(45.303f, 36.228f, 43.436f, 37.421f, 41.548f, 37.006f)
                lineTo(32.380f, 34.988f)
                curveTo(30.492f, 34.572f, 29.298f, 32.705f, 29.714f, 30.817f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // A near-vertical white capsule, about 7 units wide, whose straight sides run from
                // y 17.7 to y 31.5.
                moveTo(32.281f, 14.195f)
                curveTo(34.213f, 14.224f, 35.757f, 15.814f, 35.728f, 17.747f)
                lineTo(35.522f, 31.536f)
                curveTo(35.493f, 33.469f, 33.903f, 35.013f, 31.970f, 34.984f)
                curveTo(30.037f, 34.955f, 28.494f, 33.364f, 28.522f, 31.432f)
                lineTo(28.729f, 17.642f)
                curveTo(28.758f, 15.709f, 30.348f, 14.166f, 32.281f, 14.195f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // This capsule and the next one share the area near (45, 41), so together they
                // form one joined shape at that corner.
                moveTo(27.013f, 39.350f)
                curveTo(27.572f, 37.500f, 29.525f, 36.453f, 31.375f, 37.012f)
                lineTo(44.898f, 41.099f)
                curveTo(46.749f, 41.658f, 47.796f, 43.611f, 47.236f, 45.461f)
                curveTo(46.677f, 47.312f, 44.724f, 48.359f, 42.874f, 47.799f)
                lineTo(29.351f, 43.713f)
                curveTo(27.500f, 43.154f, 26.453f, 41.201f, 27.013f, 39.350f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The last capsule, running from about (44.9, 41.3) down to (34.2, 67.8); it is
                // painted after the capsule above and so covers their shared end.
                moveTo(44.914f, 41.306f)
                curveTo(46.707f, 42.028f, 47.576f, 44.066f, 46.855f, 45.859f)
                lineTo(38.801f, 65.882f)
                curveTo(38.079f, 67.675f, 36.041f, 68.544f, 34.248f, 67.822f)
                curveTo(32.454f, 67.101f, 31.585f, 65.062f, 32.306f, 63.269f)
                lineTo(40.361f, 43.247f)
                curveTo(41.082f, 41.454f, 43.121f, 40.585f, 44.914f, 41.306f)
                close()
            }

            // Circle drawn as two half arcs
            path(
                fill = SolidColor(runnerVeryLightBlue),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Traces a circle: the relative move goes from (37.5, 6.5) to the left edge (31,
                // 6.5), and the circle has center (37.5, 6.5) and radius 6.5. It spans x 31 to 44
                // and touches the top of the viewport at y 0.
                moveTo(37.5f, 6.5f)
                moveToRelative(-6.5f, 0f)
                // The endpoint lies exactly one diameter away, 13 units, so each arc is a
                // semicircle and the large-arc flag does not change its shape. The second arc goes
                // back by 13 units to the start point, which closes the outline even without a
                // close() call.
                arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 13f, 0f)
                arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -13f, 0f)
            }
        }.build()

        // The value is returned from the cache even on the first call, so the first read and every
        // later read hand back the same instance.
        return _Runner15!!
    }
