/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.ixmevel.callevel.settings

interface NotificationsPresenterType {

}
