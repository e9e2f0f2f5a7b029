package com.ixmevel.callevel.friends

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.database.managers.DatabaseManager

/**
 * Provides dependencies for the Friends module which must be supplied from its host app.
 */
class FriendsModuleDependenciesProviderFromApp(
    applicationContext: Context
) : FriendsModuleDependenciesProvider {

    override val db: SQLiteDatabase by lazy {
        DatabaseManager.openDatabase(applicationContext).database
    }
}
