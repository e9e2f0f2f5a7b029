package com.ixmevel.callevel.preference.locale;

import java.util.Locale;

import io.reactivex.Observable;

/**
 * The app's language (the one the user picked, else the system's) and the system locale, with a
 * stream of the user's changes to the app language.
 */
public interface LocaleProvider {
    Locale getAppLocale();

    Locale getSystemLocale();

    Observable<LocaleUpdate> getUpdates();

    /**
     * A change of the app language from oldLocale to newLocale.
     */
    final class LocaleUpdate {
        private final Locale oldLocale;
        private final Locale newLocale;

        public LocaleUpdate(Locale oldLocale, Locale newLocale) {
            this.oldLocale = oldLocale;
            this.newLocale = newLocale;
        }

        public Locale getOldLocale() {
            return oldLocale;
        }

        public Locale getNewLocale() {
            return newLocale;
        }
    }
}
