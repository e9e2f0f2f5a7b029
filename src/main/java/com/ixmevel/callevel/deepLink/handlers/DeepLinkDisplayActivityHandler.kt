/*
 * Opens a trip summary for the trip UUID in a link. It picks the personal summary when the trip is
 * found in the local database and the friend summary otherwise. A missing, empty or malformed UUID
 * falls back to a start drawer item redirect with no intent.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity

import java.util.UUID

class DeepLinkDisplayActivityHandler(private val dataBaseManager: DatabaseManager): DeepLinkHandler {
    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {

        val tripUuid = params[DeepLinkOption.TARGET_TRIPUUID.toString()]
        return if (tripUuid.isNullOrEmpty()) {
            DeepLinkResult.NavItemRedirect(NavDrawerItem.START_NAV_ITEM.name)
        } else {
            val activityUuid = try {
                UUID.fromString(tripUuid)
            } catch (e: IllegalArgumentException) {
                // This return leaves the whole function, so a string such as "abc" that
                // UUID.fromString rejects gets the same start-item redirect as a missing UUID.
                return DeepLinkResult.NavItemRedirect(NavDrawerItem.START_NAV_ITEM.name)
            }
            val activity = dataBaseManager.getTripByUuid(activityUuid)

            // A null lookup means the trip is not stored locally, and such a trip is shown with
            // the friend summary screen.
            val summaryActivityClass: Class<out Activity> = if (activity != null) {
                PersonalTripSummaryActivity::class.java
            } else {
                FriendTripSummaryActivity::class.java
            }

            val args = Bundle()
            // The original string, not the parsed UUID, is passed under "tripUUID", and the
            // comment keyboard is set not to open.
            args.putString("tripUUID", tripUuid)
            args.putBoolean("launchCommentKeyboard", false)

            val intentWrapper = NavIntentWrapper(summaryActivityClass, args)
            DeepLinkResult.IntentRedirect(intentWrapper)
        }
    }

    companion object {
        fun newInstance(context: Context): DeepLinkDisplayActivityHandler {
            val databaseManager = DatabaseManager.openDatabase(context)
            return DeepLinkDisplayActivityHandler(databaseManager)
        }
    }
}
