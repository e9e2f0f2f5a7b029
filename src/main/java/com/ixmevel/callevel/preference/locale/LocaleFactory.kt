/*
 * Supplies one process-wide LocaleProvider backed by the app's default shared preferences. The
 * provider resolves the app locale from a stored string and falls back to the system locale. It
 * also listens for preference changes and publishes a LocaleUpdate with the old and new values
 * when the locale key changes the resolved locale. Subscribers only see changes made after they
 * subscribe, because a PublishSubject replays nothing.
 */
package com.ixmevel.callevel.preference.locale

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.preference.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale

object LocaleFactory {
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var provider: LocaleProvider? = null

    /** One provider for the process, reading the app's default shared preferences. */
    @JvmStatic
    fun provider(context: Context): LocaleProvider =
        provider ?: synchronized(this) {
            // The volatile read skips locking once a provider exists, and the second check inside
            // the lock stops two threads from each building one; the application context is kept
            // instead of the caller's context.
            provider ?: PreferencesLocaleProvider(context.applicationContext).also { provider = it }
        }
}

/**
 * Reads the app language from the locale preference (a string such as "en_US" or "de"); with none
 * stored the app follows the system locale.
 */
private class PreferencesLocaleProvider(context: Context) : LocaleProvider,
    SharedPreferences.OnSharedPreferenceChangeListener {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val localeKey: String = context.getString(R.string.localePreferenceKey)
    private val subject = PublishSubject.create<LocaleProvider.LocaleUpdate>()
    /**
     * The locale last published, compared on each change so that writes resolving to the same
     * locale emit nothing.
     */
    private var lastAppLocale: Locale

    init {
        lastAppLocale = getAppLocale()
        // SharedPreferences keeps listeners by weak reference, so this registration lasts only
        // while the provider itself is referenced, which the factory's field does.
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun getAppLocale(): Locale = preferences.getString(localeKey, null)
        ?.takeIf { it.isNotEmpty() }
        ?.let { toLocale(it) }
        ?: getSystemLocale()

    override fun getSystemLocale(): Locale = Resources.getSystem().configuration.locales[0]

    override fun getUpdates(): Observable<LocaleProvider.LocaleUpdate> = subject

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == localeKey) {
            val newLocale = getAppLocale()
            if (newLocale != lastAppLocale) {
                val update = LocaleProvider.LocaleUpdate(lastAppLocale, newLocale)
                lastAppLocale = newLocale
                subject.onNext(update)
            }
        }
    }

    private fun toLocale(value: String): Locale {
        // Either separator works: "en_US" and "en-US" both give language en and country US, while
        // "de" gives a language-only locale.
        val parts = value.split('_', '-')
        return when (parts.size) {
            1 -> Locale(parts[0])
            2 -> Locale(parts[0], parts[1])
            else -> Locale(parts[0], parts[1], parts[2])
        }
    }
}
