package com.ixmevel.callevel.live.objects

import android.content.ContentResolver
import android.content.Context

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.database.interfaces.IContactsManager
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Data transfer object for the LiveTracking Manager
 */
class LiveTrackingManagerDTO(
        val context: Context,
        val contactsDB: IContactsManager,
        val rkWebService: RKWebService,
        val preferenceManager: RKPreferenceManager,
        val contentResolver: ContentResolver
)
