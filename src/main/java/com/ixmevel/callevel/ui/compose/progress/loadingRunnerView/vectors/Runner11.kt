/*
 * Builds a 55 by 80 vector image once and caches it, drawing ten filled shapes and no strokes:
 * nine rounded bars and one circle, in three fill colours. Each bar path follows the same plan:
 * start on one rounded end, curve around that cap, run a straight side to the far cap, curve
 * around it, come back along the other side, curve into the start point and close. Paths are
 * painted in the order they are added, so later shapes cover earlier ones where they overlap. The
 * getter and the private backing field share one cached instance.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The first call builds the image and stores it in the file-level field; every later call returns
 * that same instance. The cache does not depend on which RunnerIcons receiver is used.
 */
public val RunnerIcons.Runner11: ImageVector
    get() {
        // Once the field holds a built image, the vector is not built again.
        if (_Runner11 != null) {
            return _Runner11!!
        }
        // The viewport matches the default size, so at default size one path unit is one dp; a
        // point at (55, 80) lands on the bottom-right corner of a 55 by 80 dp image.
        _Runner11 = Builder(name = "Runner11", defaultWidth = 55.0.dp, defaultHeight =
                80.0.dp, viewportWidth = 55.0f, viewportHeight = 80.0f).apply {
            // Fill only: stroke is null and its width is 0, so the line cap, join and miter values
            // have no visible effect. The fill type is Compose's default non-zero winding rule.
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The first bar runs from about (36, 32) up to about (53, 23); its ends are joined
                // by cubic curves that round them off.
                moveTo(35.926f, 32.256f)
                curveTo(35.021f, 30.548f, 35.673f, 28.43f, 37.381f, 27.525f)
                lineTo(48.614f, 21.577f)
                curveTo(50.322f, 20.672f, 52.44f, 21.324f, 53.345f, 23.032f)
                curveTo(54.25f, 24.74f, 53.598f, 26.859f, 51.89f, 27.763f)
                lineTo(40.657f, 33.711f)
                curveTo(38.949f, 34.616f, 36.831f, 33.965f, 35.926f, 32.256f)
                close()
            }
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(30.051f, 15.715f)
                curveTo(31.736f, 14.768f, 33.87f, 15.366f, 34.817f, 17.051f)
                lineTo(40.823f, 27.733f)
                curveTo(41.771f, 29.418f, 41.173f, 31.552f, 39.488f, 32.499f)
                curveTo(37.803f, 33.446f, 35.669f,
                        32.848f, 34.722f, 31.164f)
                lineTo(28.715f, 20.482f)
                curveTo(27.768f, 18.797f, 28.366f, 16.663f, 30.051f, 15.715f)
                close()
            }
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(26.048f, 38.88f)
                curveTo(27.678f, 37.842f, 29.841f, 38.322f, 30.88f, 39.952f)
                lineTo(38.47f, 51.867f)
                curveTo(39.508f, 53.497f, 39.028f, 55.661f, 37.398f, 56.699f)
                curveTo(35.768f, 57.738f, 33.604f,
                        57.258f, 32.566f, 55.628f)
                lineTo(24.976f, 43.713f)
                curveTo(23.937f, 42.082f, 24.417f, 39.919f, 26.048f, 38.88f)
                close()
            }
            path(fill = SolidColor(runnerLightBlue), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // This bar reaches y = 79.296 at its lowest cap, just inside the 80-unit viewport
                // height, so nothing is clipped at the bottom.
                moveTo(35.48f, 51.365f)
                curveTo(37.403f, 51.163f, 39.125f, 52.558f, 39.326f, 54.481f)
                lineTo(41.501f, 75.249f)
                curveTo(41.703f, 77.171f, 40.307f,
                        78.893f, 38.385f, 79.094f)
                curveTo(36.462f, 79.296f, 34.741f, 77.9f, 34.539f, 75.978f)
                lineTo(32.364f, 55.21f)
                curveTo(32.163f, 53.288f, 33.558f, 51.566f, 35.48f, 51.365f)
                close()
            }
            // This bar is added after the four bars above, so it is painted over them where they
            // overlap.
            path(fill = SolidColor(runnerVeryLightBlue), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(31.844f, 14.958f)
                curveTo(34.272f, 15.486f, 35.812f, 17.884f, 35.283f, 20.312f)
                lineTo(30.751f, 41.125f)
                curveTo(30.222f, 43.553f, 27.825f, 45.093f, 25.397f, 44.564f)
                curveTo(22.969f, 44.036f, 21.429f,
                        41.638f, 21.957f, 39.21f)
                lineTo(26.489f, 18.397f)
                curveTo(27.018f, 15.969f, 29.415f, 14.429f, 31.844f, 14.958f)
                close()
            }
            // The white bars come after the blue shapes added so far, so they are painted on top
            // of them where shapes cross.
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(17.661f, 18.857f)
                curveTo(19.3f, 19.882f, 19.797f, 22.042f, 18.771f, 23.681f)
                lineTo(13.79f, 31.638f)
                curveTo(12.765f, 33.277f, 10.605f,
                        33.774f, 8.967f, 32.748f)
                curveTo(7.328f, 31.722f, 6.831f, 29.563f, 7.857f, 27.924f)
                lineTo(12.837f, 19.967f)
                curveTo(13.863f, 18.328f, 16.023f, 17.831f, 17.661f, 18.857f)
                close()
            }
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(34.083f, 18.449f)
                curveTo(34.411f, 20.354f, 33.133f, 22.164f, 31.228f, 22.492f)
                lineTo(17.637f, 24.832f)
                curveTo(15.732f, 25.16f, 13.922f, 23.881f, 13.594f, 21.976f)
                curveTo(13.266f, 20.071f, 14.544f, 18.261f, 16.449f, 17.933f)
                lineTo(30.041f, 15.594f)
                curveTo(31.945f, 15.266f, 33.756f, 16.544f, 34.083f, 18.449f)
                close()
            }
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(25.433f, 38.492f)
                curveTo(27.347f, 38.763f, 28.678f, 40.535f, 28.406f, 42.449f)
                lineTo(26.422f, 56.436f)
                curveTo(26.15f, 58.349f, 24.378f, 59.681f, 22.465f, 59.409f)
                curveTo(20.551f,
                        59.138f, 19.22f, 57.366f, 19.491f, 55.452f)
                lineTo(21.476f, 41.465f)
                curveTo(21.747f, 39.551f, 23.519f, 38.22f, 25.433f, 38.492f)
                close()
            }
            path(fill = SolidColor(runnerWhite), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The lowest curve of this bar dips to x = 0.898, the leftmost point of any shape,
                // which keeps the image inside the left edge of the viewport.
                moveTo(25.422f, 59.257f)
                curveTo(24.313f, 60.841f, 22.131f, 61.226f, 20.547f, 60.118f)
                lineTo(2.867f, 47.742f)
                curveTo(1.283f, 46.633f, 0.898f, 44.451f, 2.006f, 42.868f)
                curveTo(3.115f, 41.284f, 5.297f, 40.899f, 6.881f, 42.007f)
                lineTo(24.561f, 54.383f)
                curveTo(26.145f, 55.491f, 26.53f, 57.674f, 25.422f, 59.257f)
                close()
            }
            // The circle is the last path, so it is painted above every bar.
            path(fill = SolidColor(runnerVeryLightBlue), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(34.5f, 6.5f)
                // Moves from (34.5, 6.5) to (28, 6.5), the left end of a horizontal diameter of a
                // circle centred at (34.5, 6.5) with radius 6.5. The circle spans y = 0 to 13,
                // touching the top edge of the viewport.
                moveToRelative(-6.5f, 0.0f)
                // An arc that starts and ends on the same point draws nothing, so the circle is
                // made of two half arcs: this one goes from x = 28 to x = 41.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, 13.0f, 0.0f)
                // This arc returns from (41, 6.5) to (28, 6.5) and completes the circle. The path
                // has no close() call, but the fill still covers the enclosed disc.
                arcToRelative(6.5f, 6.5f, 0.0f, true, true, -13.0f, 0.0f)
            }
        }
                .build()
        // The field was assigned just above, so the non-null assertion cannot fail here.
        return _Runner11!!
    }

/**
 * Stays null until the getter first runs. After that it holds the single built image, which every
 * later read returns.
 */
private var _Runner11: ImageVector? = null
