package com.ixmevel.callevel.preference.locale

import io.reactivex.Completable
import java.util.Locale

/**
 * Work that must run when the user changes the app's locale, such as fetching content again in the
 * new language.
 */
interface LocaleUpdateTask {
    /** The task's name, for logging. */
    val name: String

    fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable
}
