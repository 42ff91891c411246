/*
 * Builds a Context whose resources use the language saved under the Language preference, falling
 * back to the current configuration's language when the stored value is "default". setLocale gets
 * the language from getLanguage and passes it to updateResources, which also changes the process
 * default locale.
 */
package ru.quavera.decoybird2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleManager {
    public static final String GLOBAL_PREFERENCES_LANGUAGE = "Language";

    public static Context setLocale(Context c) {
        String language = getLanguage(c);
        return updateResources(c, language);
    }

    // "default" means the language of the current configuration is used
    private static String getLanguage(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        String lang = prefs.getString(GLOBAL_PREFERENCES_LANGUAGE, "default");
        if (lang.equals("default")) {
            return c.getResources().getConfiguration().locale.getLanguage();
        }
        return lang;
    }

    /**
     * Works on a copy of the configuration so the passed context's resources stay unchanged; on
     * API 24 and above the locale list and its default are set too, since that list takes
     * precedence over the single locale there.
     */
    private static Context updateResources(Context context, String language) {
        Context localizedContext;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            localizedContext = context.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(locale);
            localizedContext = context.createConfigurationContext(configuration);
        }
        return new ContextWrapper(localizedContext);
    }
}
