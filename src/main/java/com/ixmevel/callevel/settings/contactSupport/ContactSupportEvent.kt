/*
 * Models the contact-support screen's events as a closed hierarchy: View objects carry user
 * actions with no data, and ViewModel.Navigation classes carry the email data or URL that a
 * navigation needs.
 */
package com.ixmevel.callevel.settings.contactSupport

import com.ixmevel.callevel.settings.util.ContactSupportEmailDataProvider

sealed class ContactSupportEvent {

    sealed class ViewModel : ContactSupportEvent() {
        sealed class Navigation : ViewModel() {
            data class EmailUs(val emailData: ContactSupportEmailDataProvider.DefaultEmailData) : Navigation()
            data class HelpCenter(val helpCenterUrl: String) : Navigation()
            /**
             * Has the same payload as HelpCenter, so only the distinct type tells the two
             * destinations apart.
             */
            data class EmailRequestHelpCenter(val helpCenterUrl: String) : Navigation()
        }
    }

    sealed class View : ContactSupportEvent() {
        object Started : View()
        object Back : View()
        object EmailUs : View()
        object GoToHelpCenter : View()
        object GoToEmailRequestCenter : View()
    }
}
