/*
 * Builds a 57 by 79 figure from ten filled paths and exposes it as an extension property on
 * RunnerIcons. The built ImageVector is kept in a file-level variable, so only the first read runs
 * the builder and later reads return that same instance. Nine paths are capsules: each starts on
 * one side, curves round one rounded end, runs straight along the other side, curves round the far
 * end and closes. The tenth path is a circle for the head. Paths paint in the order they are
 * added, so later ones cover earlier ones where they overlap.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Cache for lazy-initialized icons
private var cachedRunner1: ImageVector? = null
/**
 * The getter returns the cached vector when one exists; otherwise it builds the vector, stores it,
 * and returns the stored value.
 */
val RunnerIcons.Runner1: ImageVector
    get() {
        if (cachedRunner1 != null) {
            return cachedRunner1!!
        }

        // The viewport matches the default size in dp, so one path unit is one dp when the icon is
        // drawn at its default size.
        cachedRunner1 = ImageVector.Builder(
            name = "Runner1",
            defaultWidth = 57.dp,
            defaultHeight = 79.dp,
            viewportWidth = 57f,
            viewportHeight = 79f
        ).apply {
            // The four runnerLightBlue capsules come first, so every path added after them paints
            // over them wherever the shapes cross.
            path(
                fill = SolidColor(runnerLightBlue),
            ) {
                moveTo(30.627f, 39.341f)
                curveTo(32.412f, 40.082f, 33.259f, 42.13f, 32.518f, 43.915f)
                lineTo(27.104f, 56.964f)
                curveTo(26.363f, 58.749f, 24.315f, 59.596f, 22.53f, 58.855f)
                curveTo(20.744f, 58.114f, 19.898f, 56.066f, 20.638f, 54.281f)
                lineTo(26.052f, 41.233f)
                curveTo(26.793f, 39.447f, 28.841f, 38.6f, 30.627f, 39.341f)
                close()
            }

            path(
                fill = SolidColor(runnerLightBlue),
            ) {
                // This capsule runs from about (26, 58) to (2, 47), which reaches nearly to the
                // left edge of the 57-unit-wide viewport.
                moveTo(26.452f, 57.765f)
                curveTo(25.578f, 59.489f, 23.472f, 60.178f, 21.747f, 59.304f)
                lineTo(3.122f, 49.863f)
                curveTo(1.398f, 48.989f, 0.709f, 46.883f, 1.583f, 45.159f)
                curveTo(2.457f, 43.435f, 4.563f, 42.745f, 6.287f, 43.619f)
                lineTo(24.912f, 53.061f)
                curveTo(26.636f, 53.935f, 27.326f, 56.041f, 26.452f, 57.765f)
                close()
            }

            path(
                fill = SolidColor(runnerLightBlue),
            ) {
                moveTo(23.834f, 14.939f)
                curveTo(25.444f, 16.01f, 25.88f, 18.183f, 24.809f, 19.792f)
                lineTo(17.767f, 30.373f)
                curveTo(16.696f, 31.982f, 14.523f, 32.419f, 12.914f, 31.348f)
                curveTo(11.305f, 30.277f, 10.868f, 28.104f, 11.939f, 26.495f)
                lineTo(18.982f, 15.913f)
                curveTo(20.052f, 14.304f, 22.225f, 13.868f, 23.834f, 14.939f)
                close()
            }

            path(
                fill = SolidColor(runnerLightBlue),
            ) {
                moveTo(38.521f, 17.102f)
                curveTo(38.596f, 19.034f, 37.09f, 20.66f, 35.159f, 20.735f)
                lineTo(22.913f, 21.211f)
                curveTo(20.982f, 21.286f, 19.355f, 19.781f, 19.28f, 17.849f)
                curveTo(19.205f, 15.918f, 20.71f, 14.291f, 22.642f, 14.216f)
                lineTo(34.887f, 13.741f)
                curveTo(36.819f, 13.666f, 38.445f, 15.171f, 38.521f, 17.102f)
                close()
            }

            // This is the longest light capsule: it runs from about (35, 15) down to (31, 44), and
            // it is drawn over all four light-blue shapes.
            path(
                fill = SolidColor(runnerVeryLightBlue),
            ) {
                moveTo(35.501f, 14.601f)
                curveTo(37.951f, 15.017f, 39.599f, 17.342f, 39.183f, 19.792f)
                lineTo(35.609f, 40.79f)
                curveTo(35.192f, 43.241f, 32.868f, 44.889f, 30.418f, 44.472f)
                curveTo(27.968f, 44.055f, 26.32f, 41.731f, 26.737f, 39.281f)
                lineTo(30.31f, 18.282f)
                curveTo(30.727f, 15.832f, 33.051f, 14.184f, 35.501f, 14.601f)
                close()
            }

            // The runnerWhite capsules are added after every blue shape, so they stay in front
            // wherever they overlap.
            path(
                fill = SolidColor(runnerWhite),
            ) {
                moveTo(30.91f, 39.945f)
                curveTo(32.517f, 38.871f, 34.69f, 39.303f, 35.764f, 40.91f)
                lineTo(43.616f, 52.654f)
                curveTo(44.69f, 54.261f, 44.258f, 56.435f, 42.651f, 57.509f)
                curveTo(41.044f, 58.583f, 38.87f, 58.151f, 37.796f, 56.544f)
                lineTo(29.945f, 44.8f)
                curveTo(28.871f, 43.193f, 29.303f, 41.019f, 30.91f, 39.945f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
            ) {
                // This capsule reaches about y = 78, within one unit of the 79-unit viewport
                // height, so it sets the bottom edge of the figure.
                moveTo(40.251f, 53.296f)
                curveTo(42.047f, 52.58f, 44.083f, 53.456f, 44.798f, 55.251f)
                lineTo(51.93f, 73.15f)
                curveTo(52.646f, 74.945f, 51.77f, 76.981f, 49.974f, 77.697f)
                curveTo(48.178f, 78.412f, 46.143f, 77.536f, 45.427f, 75.741f)
                lineTo(38.296f, 57.842f)
                curveTo(37.58f, 56.047f, 38.456f, 54.011f, 40.251f, 53.296f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
            ) {
                // This capsule reaches about x = 56, close to the right edge of the viewport.
                moveTo(40.359f, 31.025f)
                curveTo(39.608f, 29.244f, 40.443f, 27.191f, 42.224f, 26.44f)
                lineTo(50.875f, 22.793f)
                curveTo(52.656f, 22.042f, 54.708f, 22.878f, 55.459f, 24.659f)
                curveTo(56.21f, 26.44f, 55.375f, 28.493f, 53.594f, 29.243f)
                lineTo(44.943f, 32.89f)
                curveTo(43.162f, 33.641f, 41.11f, 32.806f, 40.359f, 31.025f)
                close()
            }

            path(
                fill = SolidColor(runnerWhite),
            ) {
                moveTo(33.92f, 14.928f)
                curveTo(35.533f, 13.863f, 37.704f, 14.308f, 38.769f, 15.921f)
                lineTo(46.365f, 27.431f)
                curveTo(47.43f, 29.045f, 46.985f, 31.216f, 45.372f, 32.281f)
                curveTo(43.759f, 33.345f, 41.588f, 32.901f, 40.523f, 31.287f)
                lineTo(32.926f, 19.777f)
                curveTo(31.862f, 18.164f, 32.306f, 15.993f, 33.92f, 14.928f)
                close()
            }

            // Head
            path(
                fill = SolidColor(runnerVeryLightBlue),
            ) {
                moveTo(38.5f, 6.5f)
                // The relative move shifts the pen from the centre (38.5, 6.5) to the circle's
                // left edge at (32, 6.5).
                moveToRelative(-6.5f, 0f)
                // A full circle takes two half arcs of radius 6.5. The first spans +13 units to
                // (45, 6.5) and the second spans -13 units back to (32, 6.5). A single arc whose
                // end equals its start would draw nothing.
                arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 13f, 0f)
                arcToRelative(6.5f, 6.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -13f, 0f)
            }
        }.build()

        // The variable was assigned just above, so the non-null assertion holds on this path.
        return cachedRunner1!!
    }
