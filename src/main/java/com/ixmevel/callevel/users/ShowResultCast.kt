/*
 * Casts a BuildResult to Show; any other subtype throws ClassCastException, so inputs must already
 * be Show, for example after ShowBuildResultFilter.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.ui.modals.ModalDisplayer

internal object ShowResultCast : (ModalDisplayer.BuildResult) -> ModalDisplayer.BuildResult.Show {
    override fun invoke(it: ModalDisplayer.BuildResult): ModalDisplayer.BuildResult.Show =
        it as ModalDisplayer.BuildResult.Show
}
