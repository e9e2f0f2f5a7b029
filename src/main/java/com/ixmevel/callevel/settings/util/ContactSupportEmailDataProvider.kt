package com.ixmevel.callevel.settings.util

/**
 * Gives the contact support screen the e-mail that it opens.
 */
class ContactSupportEmailDataProvider {
    /**
     * The content of a support e-mail ([com.ixmevel.callevel.settings.contactSupport.ContactSupportEvent]'s
     * EmailUs navigation carries it).
     */
    class DefaultEmailData
}
