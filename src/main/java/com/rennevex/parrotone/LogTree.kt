/*
 * A Timber tree whose log first asks isLoggable, which admits WARN and higher, and then returns in
 * both cases.
 */
package com.rennevex.parrotone

import android.util.Log
import timber.log.Timber

// Accepts warnings and above, but writes nothing
internal class LogTree() : Timber.Tree() {
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= Log.WARN
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (!isLoggable(tag, priority)) {
            return
        }
    }
}
