/*
 * Each call returns a new AutomationManagerImpl, typed as AutomationManager.
 */
package com.ixmevel.callevel.automation

class AutomationManagerFactory {
    companion object {
        @JvmStatic
        fun newInstance(): AutomationManager {
            return AutomationManagerImpl()
        }
    }
}
