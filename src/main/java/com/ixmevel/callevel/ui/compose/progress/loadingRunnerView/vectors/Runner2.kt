/*
 * Builds a runner figure as an ImageVector, 51 by 78 dp, from ten filled paths, and caches it. The
 * first read of the Runner2 getter on RunnerIcons builds the vector and stores it in the
 * file-private _Runner2 field. Later reads return that stored instance. Paths are painted in the
 * order they are added: the light blue back limbs first, then the shirt, then the white front
 * limbs, with the head last.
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
 * Holds the built vector after the first read. It is null before that, and nothing in this file
 * sets it back to null.
 */
private var _Runner2: ImageVector? = null

public val RunnerIcons.Runner2: ImageVector
    get() {
        // Early exit that returns the cached instance, so the ten paths are built only on the
        // first read.
        if (_Runner2 != null) return _Runner2!!
        // The viewport matches the dp size, so one path unit is one dp at the default size. For
        // example, x 25.49 lands 25.49 dp from the left edge.
        _Runner2 = ImageVector.Builder(
            name = "Runner2",
            defaultWidth = 51.dp,
            defaultHeight = 78.dp,
            viewportWidth = 51f,
            viewportHeight = 78f
        ).apply {
        // Every limb below uses the same capsule recipe. It moves to a point on one rounded end,
        // curves around that end, runs a line down one straight side, curves twice around the far
        // end, and runs a line back along the other side. A last curve returns to the start point
        // before close(). With no stroke and fillAlpha 1, only the solid fill shows.
        path(
            fill = SolidColor(RunnerIcons.runnerLightBlue),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // spring_leg_back
            moveTo(25.49f, 39.844f)
            // Rounds the top end, going from (25.49, 39.844) to (28.043, 44.085), where the
            // right-hand straight side begins.
            curveTo(27.366f, 40.31f, 28.509f, 42.209f, 28.043f, 44.085f)
            // Straight side down to (24.636, 57.795). The next two curves round the lower end to
            // (17.843, 56.107), and the following line runs back up the other side.
            lineTo(24.636f, 57.795f)
            curveTo(24.17f, 59.671f, 22.272f, 60.814f, 20.396f, 60.348f)
            curveTo(18.52f, 59.882f, 17.377f, 57.983f, 17.843f, 56.107f)
            lineTo(21.249f, 42.397f)
            curveTo(21.715f, 40.521f, 23.614f, 39.378f, 25.49f, 39.844f)
            close()
        }
        // Added after the back leg, so the foot paints over the leg's lower end where the two meet
        // near (20, 60).
        path(
            fill = SolidColor(RunnerIcons.runnerLightBlue),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // spring_foot_back
            moveTo(23.133f, 60.176f)
            curveTo(21.846f, 61.618f, 19.634f, 61.744f, 18.191f, 60.457f)
            // The long side slants from (18.191, 60.457) up and left to (2.612, 46.553), so the
            // back foot reaches almost to the left edge.
            lineTo(2.612f, 46.553f)
            curveTo(1.17f, 45.266f, 1.044f, 43.054f, 2.331f, 41.611f)
            curveTo(3.618f, 40.169f, 5.831f, 40.043f, 7.273f, 41.331f)
            lineTo(22.852f, 55.234f)
            curveTo(24.295f, 56.521f, 24.42f, 58.734f, 23.133f, 60.176f)
            close()
        }
        path(
            fill = SolidColor(RunnerIcons.runnerLightBlue),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // spring_arm_back
            moveTo(17.449f, 17.695f)
            curveTo(19.106f, 18.69f, 19.642f, 20.84f, 18.647f, 22.497f)
            lineTo(12.104f, 33.394f)
            curveTo(11.109f, 35.051f, 8.958f, 35.588f, 7.301f, 34.593f)
            curveTo(5.644f, 33.597f, 5.108f, 31.447f, 6.103f, 29.79f)

            // Second straight side, running from (6.103, 29.79) back up to (12.646, 18.893) before
            // the top end is rounded.
            lineTo(12.646f, 18.893f)
            curveTo(13.641f, 17.236f, 15.792f, 16.7f, 17.449f, 17.695f)
            close()
        }
        path(
            fill = SolidColor(RunnerIcons.runnerLightBlue),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // hand_back
            moveTo(32.542f, 18.472f)
            curveTo(32.784f, 20.39f, 31.426f, 22.141f, 29.508f, 22.383f)
            lineTo(17.35f, 23.917f)
            curveTo(15.432f, 24.159f, 13.681f, 22.8f, 13.439f, 20.882f)
            curveTo(13.197f, 18.964f, 14.556f, 17.214f, 16.473f, 16.972f)
            lineTo(28.632f, 15.438f)
            curveTo(30.55f, 15.196f, 32.3f, 16.555f, 32.542f, 18.472f)
            close()
        }
        // Added after the four back parts, so the shirt covers them where they overlap. For
        // example, the back leg's start point (25.49, 39.844) lies inside the shirt's lower
        // rounded end.
        path(
            fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // t_shirt
            moveTo(30.501f, 15.601f)
            curveTo(32.951f, 16.017f, 34.599f, 18.342f, 34.183f, 20.792f)
            lineTo(30.609f, 41.79f)
            curveTo(30.192f, 44.241f, 27.868f, 45.889f, 25.418f, 45.472f)
            curveTo(22.968f, 45.055f, 21.32f, 42.731f, 21.737f, 40.281f)
            lineTo(25.31f, 19.282f)
            curveTo(25.727f, 16.832f, 28.051f, 15.184f, 30.501f, 15.601f)

            close()
        }
        // First of four white front parts. Because it follows the shirt, the shorts cover the
        // shirt's lower end where both meet near (24, 40).
        path(
            fill = SolidColor(RunnerIcons.runnerWhite),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // short_front
            moveTo(23.665f, 38.268f)
            curveTo(25.138f, 37.015f, 27.347f, 37.194f, 28.599f, 38.666f)
            lineTo(37.753f, 49.425f)
            curveTo(39.006f, 50.898f, 38.828f, 53.106f, 37.356f, 54.359f)
            curveTo(35.883f, 55.612f, 33.674f, 55.434f, 32.422f, 53.961f)
            lineTo(23.268f, 43.202f)
            curveTo(22.015f, 41.729f, 22.193f, 39.521f, 23.665f, 38.268f)
            close()
        }
        path(
            fill = SolidColor(RunnerIcons.runnerWhite),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // leg_front
            moveTo(35.491f, 49.251f)
            // The leg reaches down to y 77.759, just inside the 78-unit viewport height, so the
            // front foot almost touches the bottom edge.
            curveTo(37.418f, 49.112f, 39.094f, 50.563f, 39.232f, 52.491f)
            lineTo(40.78f, 74.017f)
            curveTo(40.919f, 75.945f, 39.468f, 77.62f, 37.54f, 77.759f)
            curveTo(35.612f, 77.897f, 33.937f, 76.447f, 33.798f, 74.519f)
            lineTo(32.25f, 52.993f)
            curveTo(32.112f, 51.065f, 33.562f, 49.39f, 35.491f, 49.251f)

            close()
        }
        path(
            fill = SolidColor(RunnerIcons.runnerWhite),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // hand_front
            moveTo(34.361f, 32.026f)
            curveTo(33.61f, 30.245f, 34.445f, 28.192f, 36.226f, 27.441f)
            // The hand's far end reaches x 49.461, and one control point sits at 50.212. Both stay
            // inside the 51-unit viewport width.
            lineTo(44.876f, 23.794f)
            curveTo(46.658f, 23.043f, 48.71f, 23.879f, 49.461f, 25.66f)
            curveTo(50.212f, 27.441f, 49.377f, 29.494f, 47.596f, 30.244f)
            lineTo(38.945f, 33.891f)
            curveTo(37.164f, 34.642f, 35.111f, 33.807f, 34.361f, 32.026f)
            close()
        }
        // Added after hand_front, so the arm's lower end, which closes around (34.527, 32.287),
        // paints over the inner end of the hand.
        path(
            fill = SolidColor(RunnerIcons.runnerWhite),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // arm_front
            moveTo(27.924f, 15.928f)
            curveTo(29.537f, 14.863f, 31.708f, 15.308f, 32.773f, 16.921f)
            lineTo(40.369f, 28.431f)
            curveTo(41.434f, 30.045f, 40.989f, 32.216f, 39.376f, 33.281f)
            curveTo(37.763f, 34.345f, 35.592f, 33.901f, 34.527f, 32.287f)
            lineTo(26.93f, 20.777f)
            curveTo(25.865f, 19.164f, 26.31f, 16.993f, 27.924f, 15.928f)
            close()
        }
        path(
            fill = SolidColor(RunnerIcons.runnerVeryLightBlue),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 0f,
            strokeLineCap = DefaultStrokeLineCap,
            strokeLineJoin = DefaultStrokeLineJoin,
            strokeLineMiter = 4f,
            pathFillType = DefaultFillType
        ) {
            // head
            moveTo(33.5F, 6.5F)
            // Moves the pen from the centre (33.5, 6.5) to the circle's left edge at (27, 6.5).
            // Only the pen position changes, so nothing is drawn at the centre.
            moveToRelative(-6.5f, 0f)
            // Two half-circle arcs of radius 6.5 form the head. This arc goes 13 units right to
            // (40, 6.5), and the next one goes 13 units back to (27, 6.5). The result is a full
            // circle spanning x 27 to 40 and y 0 to 13, touching the top of the viewport.
            arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 13f, 0f)
            arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -13f, 0f)
        }
        }.build()

        // Returns the freshly stored instance, which every later read also gets through the early
        // exit.
        return _Runner2!!
    }
