package com.rennevex.parrotone.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Relative time span string for this date, shifted one second into the past, measured against [now].
 */
@SuppressWarnings("MagicNumber")
fun Date.ago(
    now: Long
): String =
    DateUtils.getRelativeTimeSpanString(
        /*time = */ this.time - 1000,
        /*now = */ now,
        /*minResolution = */ DateUtils.SECOND_IN_MILLIS
    ).toString()

/**
 * Formats with the given pattern and locale; the default pattern gives an ISO-style timestamp with
 * a numeric zone offset, for example 2020-01-02T03:04:05+0100 style output.
 */
@SuppressWarnings("MagicNumber")
fun Date.format(
    pattern: String = "yyyy-MM-dd'T'HH:mm:ssZZZZ",
    locale: Locale = Locale.getDefault()
): String = SimpleDateFormat(pattern, locale).format(this)
