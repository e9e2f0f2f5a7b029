/*
 * Builds a runner figure as a 34 by 77 unit ImageVector and caches it in a private top-level
 * variable, so the path work runs only on the first read of the RunnerIcons.Runner4 property. Each
 * read checks the cache first; on a miss the getter adds nine filled paths to one builder and
 * stores the result. Paths paint in the order added, so the light blue bars sit behind the very
 * light blue and white ones, and the head circle paints last.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

val RunnerIcons.Runner4: ImageVector
    get() {
        // A top-level var cannot be smart-cast after the null check, so the non-null assertion is
        // needed on read.
        if (_Runner4 != null) return _Runner4!!
        // Default size equals the viewport, so one path unit draws as one dp at default size.
        val builder = ImageVector.Builder(
            name = "Runner4",
            defaultWidth = 34.dp,
            defaultHeight = 77.dp,
            viewportWidth = 34f,
            viewportHeight = 77f
        )

        // Each bar path has the same shape: a cubic curve rounds one end, a straight line runs the
        // long side, two curves round the far end, a line returns, and a last curve comes back to
        // the start point. This one slopes from about (8, 25) down to (14, 44).
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(8.12f, 24.918f)
                curveTo(9.981f, 24.397f, 11.912f, 25.484f, 12.433f, 27.346f)
                lineTo(15.857f, 39.586f)
                curveTo(16.378f, 41.448f, 15.291f, 43.379f, 13.430f, 43.900f)
                curveTo(11.568f, 44.421f, 9.637f, 43.334f, 9.116f, 41.472f)
                lineTo(5.692f, 29.232f)
                curveTo(5.171f, 27.370f, 6.258f, 25.439f, 8.120f, 24.918f)
                close()
            }.nodes,
            fill = SolidColor(runnerLightBlue)
        )

        // Light blue bar from near (19, 15) down to near (7, 30). It is added second, so it covers
        // the first bar where they overlap.
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(19.439f, 15.332f)
                curveTo(20.880f, 16.620f, 21.005f, 18.833f, 19.717f, 20.274f)
                lineTo(11.552f, 29.413f)
                curveTo(10.264f, 30.854f, 8.052f, 30.979f, 6.610f, 29.691f)
                curveTo(5.169f, 28.403f, 5.044f, 26.190f, 6.332f, 24.749f)
                lineTo(14.497f, 15.610f)
                curveTo(15.785f, 14.169f, 17.997f, 14.044f, 19.439f, 15.332f)
                close()
            }.nodes,
            fill = SolidColor(runnerLightBlue)
        )

        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(15.040f, 38.908f)
                curveTo(16.356f, 37.492f, 18.571f, 37.410f, 19.987f, 38.726f)
                lineTo(30.336f, 48.342f)
                curveTo(31.752f, 49.658f, 31.833f, 51.873f, 30.517f, 53.289f)
                curveTo(29.202f, 54.705f, 26.987f, 54.786f, 25.571f, 53.470f)
                lineTo(15.222f, 43.854f)
                curveTo(13.806f, 42.538f, 13.725f, 40.324f, 15.040f, 38.908f)
                close()
            }.nodes,
            fill = SolidColor(runnerLightBlue)
        )

        // The last curve ends exactly on the start point, so close() adds no visible edge. This
        // bar spans x from about 3.4 to 31.1 and y from 47 to 57.
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(31.098f, 50.476f)
                curveTo(31.324f, 52.396f, 29.951f, 54.135f, 28.031f, 54.361f)
                lineTo(7.293f, 56.800f)
                curveTo(5.373f, 57.026f, 3.633f, 55.653f, 3.408f, 53.733f)
                curveTo(3.182f, 51.813f, 4.555f, 50.074f, 6.475f, 49.848f)
                lineTo(27.213f, 47.409f)
                curveTo(29.133f, 47.183f, 30.872f, 48.556f, 31.098f, 50.476f)
                close()
            }.nodes,
            fill = SolidColor(runnerLightBlue)
        )

        // Very light blue bar from about (20, 13) to (14, 42). It is added after all four light
        // blue bars, so it paints over them.
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(20.201f, 12.886f)
                curveTo(22.629f, 13.415f, 24.169f, 15.812f, 23.640f, 18.241f)
                lineTo(19.108f, 39.054f)
                curveTo(18.580f, 41.482f, 16.182f, 43.022f, 13.754f, 42.493f)
                curveTo(11.325f, 41.964f, 9.786f, 39.567f, 10.314f, 37.139f)
                lineTo(14.846f, 16.326f)
                curveTo(15.375f, 13.898f, 17.772f, 12.358f, 20.201f, 12.886f)
                close()
            }.nodes,
            fill = SolidColor(runnerVeryLightBlue)
        )

        // The white paths begin here and come after the very light blue bar, so they cover it
        // wherever the shapes overlap.
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(13.311f, 37.137f)
                curveTo(15.139f, 36.509f, 17.130f, 37.482f, 17.758f, 39.310f)
                lineTo(22.349f, 52.670f)
                curveTo(22.977f, 54.498f, 22.004f, 56.490f, 20.176f, 57.118f)
                curveTo(18.348f, 57.746f, 16.357f, 56.773f, 15.729f, 54.945f)
                lineTo(11.138f, 41.585f)
                curveTo(10.510f, 39.757f, 11.483f, 37.765f, 13.311f, 37.137f)
                close()
            }.nodes,
            fill = SolidColor(runnerWhite)
        )
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(22.019f, 53.382f)
                curveTo(23.435f, 54.698f, 23.516f, 56.913f, 22.201f, 58.329f)
                lineTo(7.512f, 74.140f)
                curveTo(6.196f, 75.556f, 3.981f, 75.637f, 2.565f, 74.321f)
                curveTo(1.149f, 73.006f, 1.068f, 70.791f, 2.383f, 69.375f)
                lineTo(17.073f, 53.564f)
                curveTo(18.388f, 52.148f, 20.603f, 52.067f, 22.019f, 53.382f)
                close()
            }.nodes,
            fill = SolidColor(runnerWhite)
        )
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(17.387f, 29.213f)
                curveTo(18.154f, 27.439f, 20.213f, 26.621f, 21.988f, 27.388f)
                lineTo(30.607f, 31.109f)
                curveTo(32.381f, 31.875f, 33.199f, 33.935f, 32.432f, 35.710f)
                curveTo(31.666f, 37.484f, 29.606f, 38.302f, 27.832f, 37.535f)
                lineTo(19.213f, 33.814f)
                curveTo(17.439f, 33.048f, 16.621f, 30.988f, 17.387f, 29.213f)
                close()
            }.nodes,
            fill = SolidColor(runnerWhite)
        )

        // Near-vertical white bar spanning x 17 to 24.4 and y 13 to 34, painted over the upper
        // part of the very light blue bar.
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(20.947f, 13.075f)
                curveTo(22.879f, 13.117f, 24.412f, 14.717f, 24.371f, 16.650f)
                lineTo(24.074f, 30.438f)
                curveTo(24.032f, 32.370f, 22.432f, 33.903f, 20.500f, 33.861f)
                curveTo(18.567f, 33.820f, 17.034f, 32.220f, 17.076f, 30.287f)
                lineTo(17.372f, 16.499f)
                curveTo(17.414f, 14.566f, 19.014f, 13.033f, 20.947f, 13.075f)
                close()
            }.nodes,
            fill = SolidColor(runnerWhite)
        )

        // Circle of radius 6.5 drawn as two half arcs
        builder.addPath(
            pathData = PathBuilder().apply {
                moveTo(23.5f, 6.5f)
                // The relative move shifts left by the radius from (23.5, 6.5) to (17, 6.5), the
                // circle's left edge.
                moveToRelative(-6.5f, 0f)
                // With the large-arc and sweep flags set, moving 13 right ends at (30, 6.5). The
                // two arcs then trace a circle centred at (23.5, 6.5), covering x 17 to 30 and y 0
                // to 13.
                arcToRelative(6.5f, 6.5f, 0f, true, true, 13f, 0f)
                arcToRelative(6.5f, 6.5f, 0f, true, true, -13f, 0f)
            }.nodes,
            fill = SolidColor(runnerVeryLightBlue)
        )
        // Storing the built image here makes every later read take the early return.
        _Runner4 = builder.build()
        return _Runner4!!
    }

// Built once on first access, then reused
private var _Runner4: ImageVector? = null
