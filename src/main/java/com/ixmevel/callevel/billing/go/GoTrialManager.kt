package com.ixmevel.callevel.billing.go

import android.content.Context

/**
 * Built anew with the billing module's other parts on every environment change.
 */
class GoTrialManager private constructor() : GoTrialManagerInterface {
    companion object {
        @JvmStatic
        fun newInstance(@Suppress("UNUSED_PARAMETER") context: Context): GoTrialManagerInterface = GoTrialManager()
    }
}
