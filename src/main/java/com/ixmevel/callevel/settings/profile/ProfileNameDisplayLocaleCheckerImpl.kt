package com.ixmevel.callevel.settings.profile

import android.content.Context
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import java.util.Locale

/**
 * provides functionality to check which profile name display format to use for the current locale.
 *
 * Instances of this class are given a LocaleProvider to query the app's current app language setting.
 *
 * @param localeProvider locale provider that must be able to return the current app language setting.
 */
class ProfileNameDisplayLocaleCheckerImpl(private val localeProvider: LocaleProvider) : ProfileNameDisplayLocaleChecker {

    /**
     * @return true if the current app locale is Japan, Korea or China.
     *
     * @see ProfileNameDisplayLocaleChecker#getDoesLocaleRequireFirstLastNameFlip()
     */
    override fun getDoesLocaleRequireFirstLastNameFlip(): Boolean {
        // Read once so all three comparisons check the same locale value.
        val appLocale = localeProvider.appLocale
        // Locale equality compares language, country, variant, script and extensions, so only
        // exact ja_JP, ko_KR and zh_CN match. A language-only locale such as "ja", or zh_TW,
        // returns false.
        return Locale.JAPAN == appLocale ||
                Locale.KOREA == appLocale ||
                Locale.CHINA == appLocale
    }

    companion object {
        /**
         * @param applicationContext context used to query for the app's current language setting.
         *
         * @return new instance of ProfileNameDisplayLocaleChecker implementation
         */
        @JvmStatic
        fun newInstance(applicationContext: Context): ProfileNameDisplayLocaleChecker {
            return ProfileNameDisplayLocaleCheckerImpl(LocaleFactory.provider(applicationContext))
        }
    }
}
