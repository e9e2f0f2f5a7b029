/*
 * Sealed root type for view events, including activity and permission results.
 */
package com.ixmevel.callevel.friends.tag

sealed class ViewEvent
