/*
 * Base content fragment that carries an optional, initially null, signup display view.
 */
package com.ixmevel.callevel.eliteSignup

import com.ixmevel.callevel.ui.base.BaseFragment

open class EliteSignupContentFragment : BaseFragment() {
    var displayView: EliteSignupDisplayView? = null
}
