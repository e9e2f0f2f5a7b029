/*
 * Contract for a challenge start screen manager that exposes an event stream, dispose, showing,
 * and visibility checks.
 */
package com.ixmevel.callevel.challenges

import io.reactivex.Observable

interface RKChallengeStartScreenManagerType {
    val events: Observable<RKChallengeStartScreenManagerEvent>
    fun dispose()
    fun showIfRequired()
    fun isDialogVisible(): Boolean
    fun isRequiredToShowDialog(): Boolean
}
