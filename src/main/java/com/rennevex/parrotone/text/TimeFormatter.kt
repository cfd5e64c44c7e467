package com.rennevex.parrotone.text

import android.content.Context
import android.text.format.DateUtils

/**
 * The time of day of a message, in the device's 12 or 24 hour format.
 */
class TimeFormatter(private val context: Context) {

    /**
     * date is in epoch milliseconds. Only the time is shown, never the day, so an older message
     * shows just its hour and minute.
     */
    fun format(date: Long): String = DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME)
}
