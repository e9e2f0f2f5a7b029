package com.ixmevel.callevel.ui.segmentprogress

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * One segment of a [SegmentProgress] (segment_progress_layout holds five).
 */
class SegmentProgressElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
