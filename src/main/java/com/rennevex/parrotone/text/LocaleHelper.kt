package com.rennevex.parrotone.text

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /**
     * A context in the app's locale: Polish (pl-PL) on Polish devices, else English (en-GB).
     */
    fun wrapContext(context: Context): Context {
        // Any Polish-language device gets pl-PL whatever its country. Every other language,
        // English outside GB included, gets en-GB.
        val locale = if (Locale.getDefault().language == "pl") Locale("pl", "PL") else Locale("en", "GB")
        // This is a copy, so the passed context's own configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
