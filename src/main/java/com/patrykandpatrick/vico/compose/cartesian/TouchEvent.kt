/*
 * Adds chart touch handling to a Modifier by chaining layers for horizontal scrolling bound to the
 * scroll state, press and release tracking of a touch point, drag tracking when scrolling is off,
 * and pinch zoom when scrolling is on. setTouchPoint receives a Point while a finger is down. It
 * receives null when the finger lifts, a drag ends or is cancelled, or a zoom starts.
 */
package com.patrykandpatrick.vico.compose.cartesian

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput

import com.patrykandpatrick.vico.compose.common.detectZoomGestures
import com.patrykandpatrick.vico.compose.common.Point

/**
 * reverseDirection inverts drag deltas, so a leftward drag feeds a positive delta into the scroll
 * state.
 */
@Suppress("CyclomaticComplexMethod", "LongParameterList")
internal fun Modifier.chartTouchEvent(
    setTouchPoint: ((Point?) -> Unit)?,
    isScrollEnabled: Boolean,
    scrollState: VicoScrollState,
    onZoom: ((Float, Offset) -> Unit)?,
): Modifier =
    scrollable(
        state = scrollState.scrollableState,
        orientation = Orientation.Horizontal,
        enabled = isScrollEnabled,
        reverseDirection = true,
    ).then(
        setTouchPoint?.let {
            pointerInput(setTouchPoint) {
                awaitPointerEventScope {
                    while (true) {
                        // On a press only the first pointer's position is reported. Moves and
                        // other event types leave the point unchanged in this loop.
                        val event = awaitPointerEvent()

                        if (event.type == PointerEventType.Press) {
                            setTouchPoint(getPoint(event.changes.first().position))
                        } else {
                            if (event.type == PointerEventType.Release) {
                                setTouchPoint(null)
                            }
                        }
                    }
                }
            }
        } ?: Modifier,
    ).then(
        if (!isScrollEnabled && setTouchPoint != null) {
            pointerInput(setTouchPoint) {
                // This layer is added only when scrolling is disabled, so dragging moves the touch
                // point instead of scrolling the chart.
                detectHorizontalDragGestures(
                    onDragStart = { offset -> setTouchPoint(getPoint(offset)) },
                    onDragEnd = { setTouchPoint(null) },
                    onDragCancel = { setTouchPoint(null) },
                    onHorizontalDrag = { change, _ -> setTouchPoint(getPoint(change.position)) },
                )
            }
        } else {
            Modifier
        },
    ).then(
        if (isScrollEnabled && onZoom != null) {
            // The gesture coroutine is keyed on both callbacks and restarts if either changes. The
            // touch point is cleared before the zoom factor and centroid are forwarded.
            pointerInput(setTouchPoint, onZoom) {
                detectZoomGestures { centroid, zoom ->
                    setTouchPoint?.invoke(null)
                    onZoom(zoom, centroid)
                }
            }
        } else {
            Modifier
        },
    )

private fun getPoint(offset: Offset) = Point(offset.x, offset.y)
