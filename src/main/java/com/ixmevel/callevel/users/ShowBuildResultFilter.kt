/*
 * Returns true only when a BuildResult is a Show instance, false for any other subtype.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.ui.modals.ModalDisplayer

internal object ShowBuildResultFilter : (ModalDisplayer.BuildResult) -> Boolean {
    override fun invoke(it: ModalDisplayer.BuildResult): Boolean = it is ModalDisplayer.BuildResult.Show
}
