package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.util.IRkCheckBoxState

/**
 * State of one checkbox answer: whether it can be changed and whether it is checked.
 */
class RkCheckBoxState(private var enabled: Boolean?, private var checked: Boolean?) : IRkCheckBoxState {

    override fun isChecked(): Boolean? = checked

    override fun setChecked(checked: Boolean?) {
        this.checked = checked
    }

    override fun isEnabled(): Boolean? = enabled

    override fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
    }
}
