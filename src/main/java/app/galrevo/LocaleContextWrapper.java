/*
 * Resolves string resources for any locale tag and picks which enabled locale best fits the device
 * settings. The constructor registers the resolver with the LocaleManager, so the manager can ask
 * it for strings. onConfigurationChanged pushes the device's current locale list back to the
 * manager. findBestLocale rereads the context's configuration on each call, with a different
 * strategy per API level.
 */
package app.galrevo;

import app.locale.LocaleManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Locale.LanguageRange;

/**
 * resolves localized strings for a given context and picks the best matching locale
 */
public class LocaleContextWrapper {
    @NonNull
    private final Context context;
    @NonNull
    private final LocaleManager localeSource;

    /**
     * resolver to get the actual strings for the given locale tag
     */
    @SuppressLint({"AppBundleLocaleChanges", "DiscouragedApi"})
    final LocaleManager.LocaleListener resolver = new LocaleManager.LocaleListener() {
        @Override
        public String resolveString(@NonNull String key, String localeTag) {
            // A null tag uses the context's current configuration. Otherwise a copy with only the
            // locale changed creates a new configuration context on every call. Names are looked
            // up as "string" resources in the app package, and getIdentifier's 0 for an unknown
            // name becomes null.
            Context ctx = context;
            if (localeTag != null) {
                Locale locale = parseLocale(localeTag);
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.setLocale(locale);
                ctx = context.createConfigurationContext(configuration);
            }
            String packageName = context.getPackageName();
            int id = ctx.getResources().getIdentifier(key, "string", packageName);
            return id != 0 ? ctx.getResources().getString(id) : null;
        }

    };

    public LocaleContextWrapper(@NonNull Context context, @NonNull LocaleManager localeSource) {
        this.context = context;
        this.localeSource = localeSource;
        this.localeSource.addListener(resolver);
    }

    /**
     * convenience method to create a new locale given the locale tag
     *
     * @param localeTag language tag string of the format "en_US"
     * @return new locale corresponding to the given language tag
     */
    @NonNull
    public static Locale parseLocale(@NonNull String localeTag) {
        // Underscore and hyphen both separate parts. The -1 limit keeps empty trailing parts,
        // which fail both length tests. Example: "zh_Hant_TW" gives language zh, script Hant,
        // region TW. "en_US" gives en and US with no script.
        String[] parts = localeTag.replace('_', '-').split("-", -1);
        String language = parts[0];
        int index = 1;
        String script = "";
        if (parts.length > index && parts[index].length() == 4) {
            // 4 letters => script
            script = parts[index];
            index++;
        }
        String country = "";
        // A part of another length is ignored, and anything after the region part is dropped.
        if (parts.length > index && parts[index].length() >= 2 && parts[index].length() <= 3) {
            // 2-3 letters => country
            country = parts[index];
        }
        // Locale.Builder throws IllformedLocaleException when language, script or region is not
        // well-formed.
        return new Locale.Builder().setLanguage(language).setScript(script).setRegion(country).build();
    }


    /**
     * find the best locale for the given multi language options
     *
     * @param enabledOptions proposed locales as configured for the app
     * @return best available locale or the first entry if none matches
     */
    public Locale findBestLocale(List<Locale> enabledOptions) {
        // Null is returned only here; every other path yields a match or the first option.
        if (enabledOptions == null || enabledOptions.isEmpty()) return null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // the modern way with language ranges and the system lookup
            List<LanguageRange> availableLangs = new ArrayList<>();
            LocaleList configLocales = context.getResources().getConfiguration().getLocales();
            int configLen = configLocales.size();
            for (int i = 0; i < configLen; i++) {
                // for each configured locale add ranges following the standard fallback procedure (eg. de-CH -> de)
                Locale currentLocale = configLocales.get(i);
                String languageAndRegion = currentLocale.getLanguage();
                if (!currentLocale.getScript().isEmpty())
                    languageAndRegion += "-" + currentLocale.getScript();
                if (!currentLocale.getCountry().isEmpty())
                    languageAndRegion += "-" + currentLocale.getCountry();

                // A device locale de-CH adds the ranges de-CH, de and de-*. So an exact option
                // wins, then plain de, then any de variant. Ranges keep the device's locale order,
                // which sets priority.
                availableLangs.add(new LanguageRange(languageAndRegion));
                availableLangs.add(new LanguageRange(currentLocale.getLanguage()));
                availableLangs.add(new LanguageRange(currentLocale.getLanguage() + "-*"));
            }
            // lookup returns null when no option matches any range, hence the fallback.
            Locale lookupLang = Locale.lookup(availableLangs, enabledOptions);
            return lookupLang != null ? lookupLang : enabledOptions.get(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the 'old style': replicate the fallback mechanism with a few loops
            LocaleList configLocales = context.getResources().getConfiguration().getLocales();
            int configLen = configLocales.size();
            // Per device locale, three passes run before the next locale is tried: equality, an
            // option whose whole tag is the language, then any option sharing the language. With
            // device locales de-CH, en-US and options en-US, de-DE, the result is de-DE.
            for (int i = 0; i < configLen; i++) {
                Locale currentLocale = configLocales.get(i);
                // firstly try to find an equal locale
                for (Locale opt : enabledOptions) {
                    if (currentLocale.equals(opt)) {
                        return opt;
                    }
                }
                // use language in case of missing region parts
                for (Locale opt : enabledOptions) {
                    if (currentLocale.getLanguage().equals(opt.toLanguageTag())) {
                        return opt;
                    }
                }
                //fallback option if nothing matched exact
                for (Locale opt : enabledOptions) {
                    if (currentLocale.getLanguage().equals(opt.getLanguage())) {
                        return opt;
                    }
                }
            }
            return enabledOptions.get(0);
        } else {
            // old style system where LocaleList not exists
            Locale globalLocale = context.getResources().getConfiguration().locale;
            // Only one global locale exists. An option with the same language but a region is not
            // accepted, because the language is compared with each option's full toString.
            if (globalLocale != null) {
                //equal regions
                for (Locale opt : enabledOptions) {
                    if (globalLocale.equals(opt)) {
                        return opt;
                    }
                }
                // same language part
                for (Locale opt : enabledOptions) {
                    if (globalLocale.getLanguage().equals(opt.toString())) {
                        return opt;
                    }
                }
            }
        }
        // no match -> use the default option
        return enabledOptions.get(0);
    }



    /**
     * passes the locales of the given configuration to the locale source
     * @param newConfig new configuration
     */
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        // collect the currently selected locales
        List<Locale> locales = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList configLocales = newConfig.getLocales();
            int len = configLocales.size();
            // Order is kept as in the device's LocaleList.
            for (int i = 0; i < len; i++) {
                locales.add(configLocales.get(i));
            }
        } else {
            // Before N the configuration holds a single locale, so the list has one entry.
            locales.add(newConfig.locale);
        }
        // now pass all system locales to the locale source
        localeSource.updateLocales(locales);
    }
}
