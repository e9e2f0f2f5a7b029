package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventUploadCoverBottomSheetFragment

/**
 * The RGEventUploadCoverBottomSheetFragment of this part, under the name these files use.
 */
typealias EventUploadCoverBottomSheetFragment = RGEventUploadCoverBottomSheetFragment
