package com.ixmevel.callevel.preference.locale

import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R
import java.util.Locale

/**
 * No file lists the supported languages; the members are the locales the code itself names
 * (Locale.US/ENGLISH, GERMAN, FRENCH, Locale("es"), ITALIAN, JAPANESE, KOREAN, CHINESE, and HINDI
 * from AudioCueVoiceListFiltererImpl).
 *
 * The languages the user can pick for the app, each with its locale, its name in the language list
 * and the name analytics records.
 */
enum class AppLanguage(val locale: Locale, @StringRes private val descriptionRes: Int, private val analyticsName: String) {
    ENGLISH(Locale.US, R.string.app_language_english, "English"),
    GERMAN(Locale.GERMAN, R.string.app_language_german, "German"),
    FRENCH(Locale.FRENCH, R.string.app_language_french, "French"),
    SPANISH(Locale("es"), R.string.app_language_spanish, "Spanish"),
    ITALIAN(Locale.ITALIAN, R.string.app_language_italian, "Italian"),
    JAPANESE(Locale.JAPANESE, R.string.app_language_japanese, "Japanese"),
    KOREAN(Locale.KOREAN, R.string.app_language_korean, "Korean"),
    CHINESE(Locale.CHINESE, R.string.app_language_chinese, "Chinese"),
    HINDI(Locale("hi"), R.string.app_language_hindi, "Hindi");

    @StringRes
    fun description(): Int = descriptionRes

    fun descriptionForAnalytics(): String = analyticsName
}
