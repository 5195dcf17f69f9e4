package com.evtano.app.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the saved app language (SharedPreferences `language`, one of
 * en, hi, bn; defaults to en) to a Context's resources.
 */
object AppLocale {
    fun code(context: Context): String =
        context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)
            .getString("language", "en") ?: "en"

    /**
     * The u-nu-latn extension asks for Latin digits 0–9 instead of native script digits; any other
     * code, including a bad stored value, falls back to en-IN.
     */
    fun locale(code: String): Locale = when (code) {
        "bn" -> Locale.forLanguageTag("bn-IN-u-nu-latn")
        "hi" -> Locale.forLanguageTag("hi-IN-u-nu-latn")
        else -> Locale("en", "IN")
    }

    /** Wraps [base] with the saved locale — for `Context.attachBaseContext`. */
    fun wrap(base: Context): Context {
        // Copied so the base context's own configuration is never changed.
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale(code(base)))
        return base.createConfigurationContext(config)
    }

    /** Applies the saved locale to the application context's resources. */
    fun apply(context: Context) {
        // Applies to the application context so the locale covers app-wide resources, changed in
        // place rather than through a new context.
        val app = context.applicationContext
        val config = Configuration(app.resources.configuration)
        config.setLocale(locale(code(context)))
        @Suppress("DEPRECATION")
        app.resources.updateConfiguration(config, app.resources.displayMetrics)
    }
}
