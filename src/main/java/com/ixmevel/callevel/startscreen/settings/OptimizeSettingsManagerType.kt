/*
 * Exposes manager events, plus checks and actions for showing the dialog and disposing.
 */
package com.ixmevel.callevel.startscreen.settings

import io.reactivex.Observable

interface OptimizeSettingsManagerType {
    
    val events: Observable<OptimizeSettingsManagerEvent>
    
    fun isDialogVisible(): Boolean

    fun dispose()

    fun isRequiredToShowDialog(): Boolean

    fun showIfRequired()
}
