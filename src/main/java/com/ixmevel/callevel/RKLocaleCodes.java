/*
 * Three parallel enums describe the same set of supported languages as full locale strings, bare
 * language codes and bare country codes. Entries that `java.util.Locale` has constants for take
 * their values from those constants, and the rest are given as literals in the same format. The
 * enums are not linked to each other, so matching entries share only a name. `LanguageCode` has a
 * single ENGLISH entry where the other two have USENGLISH and BRITISH.
 */
package com.ixmevel.callevel;

import java.util.Locale;

public class RKLocaleCodes {

    public enum LanguageLocale {
        /**
         * Locale.toString() joins language and country with an underscore, so US gives "en_US",
         * which is the same shape as the literals below.
         */
        USENGLISH(Locale.US.toString()),
        FRENCH(Locale.FRANCE.toString()),
        GERMAN(Locale.GERMANY.toString()),
        BRITISH(Locale.UK.toString()),
        ITALIAN(Locale.ITALY.toString()),
        JAPANESE(Locale.JAPAN.toString()),
        RUSSIAN("ru_RU"),
        SWEDISH("sv_SE"),
        DUTCH("nl_NL"),
        PORTUGESE("pt_BR");

        private String languageLocale;

        LanguageLocale(String languageLocale) {this.languageLocale = languageLocale;}

        public String getLanguageLocale() { return this.languageLocale;}
    }

    public enum LanguageCode {
        ENGLISH(Locale.ENGLISH.getLanguage()),
        FRENCH(Locale.FRENCH.getLanguage()),
        GERMAN(Locale.GERMAN.getLanguage()),
        ITALIAN(Locale.ITALIAN.getLanguage()),
        JAPANESE(Locale.JAPANESE.getLanguage()),
        RUSSIAN("ru"),
        SWEDISH("sv"),
        DUTCH("nl"),
        PORTUGESE("pt");

        private String languageCode;

        LanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }

        public String getLanguageCode() { return this.languageCode; }
    }

    public enum CountryCode {
        USENGLISH(Locale.US.getCountry()),
        FRENCH(Locale.FRANCE.getCountry()),
        GERMAN(Locale.GERMANY.getCountry()),
        BRITISH(Locale.UK.getCountry()),
        ITALIAN(Locale.ITALY.getCountry()),
        JAPANESE(Locale.JAPAN.getCountry()),
        RUSSIAN("RU"),
        SWEDISH("SE"),
        DUTCH("NL"),
        PORTUGESE("BR");

        private String countryCode;

        CountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCode() { return this.countryCode; }

    }
}
