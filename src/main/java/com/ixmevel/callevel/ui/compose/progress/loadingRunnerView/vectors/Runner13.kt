/*
 * Lazily builds a 34 by 76 vector image of a figure drawn from nine rounded bar shapes and one
 * circle, and caches it in a private top-level variable. The getter checks the cache, builds the
 * ImageVector with the Compose vector builder on first access, and returns the stored instance on
 * every later access. Paths paint in declaration order, so later shapes cover earlier ones where
 * they overlap. Colours come from three fields of RunnerIcons.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Declared as an extension property on RunnerIcons, so callers reach it as RunnerIcons.Runner13;
 * the receiver itself is not used in the getter.
 */
internal val RunnerIcons.Runner13: ImageVector
    get() {
        // Once the image has been built, this returns the cached instance instead of rebuilding
        // all ten paths.
        if (_Runner13 != null) {
            return _Runner13!!
        }
        // The viewport matches the default size, so one viewport unit equals one dp when the image
        // is drawn at 34 by 76 dp.
        _Runner13 = Builder(
            name = "Runner13", defaultWidth = 34.0.dp, defaultHeight = 76.0.dp,
            viewportWidth = 34.0f, viewportHeight = 76.0f
        ).apply {
            // Each bar path has the same shape: two straight parallel sides (the lineTo calls)
            // joined at each end by a single cubic curve that rounds the end, then closed back to
            // its start point.
            path(fill = SolidColor(RunnerIcons.runnerLightBlue)) {
                // For example, this bar's long sides run from about (18.8, 26.3) to (30.5, 31.3)
                // and from (27.7, 37.7) to (16.1, 32.7), giving a slanted bar roughly 13 units
                // long.
                moveTo(14.211f, 28.126f)
                curveTo(14.97f, 26.349f, 17.027f, 25.524f, 18.805f, 26.284f)
                lineTo(30.492f, 31.28f)
                curveTo(32.27f, 32.04f, 33.095f, 34.097f, 32.335f, 35.874f)
                curveTo(31.575f, 37.651f, 29.518f, 38.476f, 27.741f, 37.716f)
                lineTo(16.053f, 32.721f)
                curveTo(14.276f, 31.961f, 13.451f, 29.904f, 14.211f, 28.126f)
                close()
            }
            path(fill = SolidColor(RunnerIcons.runnerLightBlue)) {
                moveTo(18.48f, 14.377f)
                curveTo(20.402f, 14.169f, 22.128f, 15.558f, 22.337f, 17.48f)
                lineTo(23.657f, 29.663f)
                curveTo(23.865f, 31.585f, 22.476f, 33.312f, 20.555f, 33.52f)
                curveTo(18.633f, 33.728f, 16.906f, 32.339f, 16.698f, 30.417f)
                lineTo(15.377f, 18.234f)
                curveTo(15.169f, 16.312f, 16.558f, 14.585f, 18.48f, 14.377f)
                close()
            }
            path(fill = SolidColor(RunnerIcons.runnerLightBlue)) {
                moveTo(12.158f, 37.51f)
                curveTo(13.902f, 36.676f, 15.991f, 37.414f, 16.826f, 39.158f)
                lineTo(22.92f, 51.902f)
                curveTo(23.754f, 53.646f, 23.017f, 55.736f, 21.273f, 56.57f)
                curveTo(19.529f, 57.404f, 17.439f, 56.666f, 16.605f, 54.922f)
                lineTo(10.51f, 42.178f)
                curveTo(9.677f, 40.434f, 10.414f, 38.344f, 12.158f, 37.51f)
                close()
            }
            path(fill = SolidColor(RunnerIcons.runnerLightBlue)) {
                moveTo(20.58f, 52.247f)
                curveTo(22.062f, 53.487f, 22.258f, 55.695f, 21.017f, 57.177f)
                lineTo(7.615f, 73.189f)
                curveTo(6.374f, 74.672f, 4.166f, 74.868f, 2.684f, 73.627f)
                curveTo(1.202f, 72.386f, 1.006f, 70.179f, 2.247f, 68.696f)
                lineTo(15.649f, 52.684f)
                curveTo(16.89f, 51.202f, 19.097f, 51.006f, 20.58f, 52.247f)
                close()
            }
            // This wider bar, about 20 units long from (13.8, 15.6) down to (11.6, 41.8), is
            // painted after the four light-blue bars and covers them where they overlap.
            path(fill = SolidColor(RunnerIcons.runnerVeryLightBlue)) {
                moveTo(18.812f, 13.799f)
                curveTo(21.258f, 14.241f, 22.882f, 16.581f, 22.441f, 19.027f)
                lineTo(18.656f, 39.989f)
                curveTo(18.215f, 42.435f, 15.874f, 44.059f, 13.429f, 43.618f)
                curveTo(10.983f, 43.176f, 9.358f, 40.836f, 9.8f, 38.39f)
                lineTo(13.584f, 17.428f)
                curveTo(14.026f, 14.982f, 16.366f, 13.358f, 18.812f, 13.799f)
                close()
            }
            // The four white bars are painted after both blue tones, so they stay on top wherever
            // they cross them.
            path(fill = SolidColor(RunnerIcons.runnerWhite)) {
                moveTo(8.473f, 25.44f)
                curveTo(10.391f, 25.197f, 12.142f, 26.555f, 12.385f, 28.472f)
                lineTo(13.566f, 37.785f)
                curveTo(13.809f, 39.703f, 12.452f, 41.455f, 10.534f, 41.698f)
                curveTo(8.617f, 41.941f, 6.865f, 40.583f, 6.622f, 38.666f)
                lineTo(5.441f, 29.353f)
                curveTo(5.198f, 27.435f, 6.555f, 25.683f, 8.473f, 25.44f)
                close()
            }
            path(fill = SolidColor(RunnerIcons.runnerWhite)) {
                moveTo(20.487f, 15.337f)
                curveTo(21.926f, 16.628f, 22.046f, 18.84f, 20.756f, 20.279f)
                lineTo(11.548f, 30.546f)
                curveTo(10.257f, 31.985f, 8.044f, 32.105f, 6.605f, 30.815f)
                curveTo(5.166f, 29.524f, 5.046f, 27.312f, 6.337f, 25.872f)
                lineTo(15.545f, 15.606f)
                curveTo(16.835f, 14.167f, 19.048f, 14.046f, 20.487f, 15.337f)
                close()
            }
            path(fill = SolidColor(RunnerIcons.runnerWhite)) {
                moveTo(12.75f, 39.321f)
                curveTo(13.907f, 37.772f, 16.1f, 37.454f, 17.649f, 38.611f)
                lineTo(28.968f, 47.064f)
                curveTo(30.517f, 48.22f, 30.835f, 50.414f, 29.678f, 51.962f)
                curveTo(28.521f, 53.511f, 26.328f, 53.829f, 24.779f, 52.672f)
                lineTo(13.461f, 44.22f)
                curveTo(11.912f, 43.063f, 11.594f, 40.87f, 12.75f, 39.321f)
                close()
            }
            path(fill = SolidColor(RunnerIcons.runnerWhite)) {
                moveTo(28.786f, 49.462f)
                curveTo(29.069f, 51.374f, 27.748f, 53.154f, 25.836f, 53.436f)
                lineTo(4.486f, 56.593f)
                curveTo(2.574f, 56.876f, 0.795f, 55.555f, 0.512f, 53.643f)
                curveTo(0.229f, 51.731f, 1.55f, 49.952f, 3.462f, 49.669f)
                lineTo(24.812f, 46.512f)
                curveTo(26.724f, 46.229f, 28.503f, 47.55f, 28.786f, 49.462f)
                close()
            }
            // This path draws a filled circle of radius 6.5 centred at (22.5, 6.5).
            path(fill = SolidColor(RunnerIcons.runnerVeryLightBlue)) {
                moveTo(22.5f, 6.5f)
                // This moves from the centre to the circle's left edge at (16, 6.5).
                moveToRelative(-6.5f, 0.0f)
                // An arc whose end point equals its start draws nothing, so the circle is made of
                // two half arcs; this one goes 13 units right to (29, 6.5).
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                // This arc returns to (16, 6.5) to finish the circle; no close() is needed because
                // the fill treats the path as closed.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }
            .build()
        // This is non-null here because the assignment above has just stored the built image.
        return _Runner13!!
    }

/**
 * This holds the cache; it is null until the first read of Runner13 and keeps the built image
 * after that.
 */
private var _Runner13: ImageVector? = null
