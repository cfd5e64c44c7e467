/*
 * Keeps a cursor string, a timestamp and a flag in memory for one instance, and nothing here
 * persists them.
 */
package com.rennevex.parrotone.managers.thread

class CursorStoreImpl : SessionStore {

    private var cursor: String = ""
    private var timestamp: Long = 0
    private var flag: Boolean = false

    override fun getToken(): String = cursor
    /**
     * clear() empties only the cursor and reset() zeroes only the timestamp, so each leaves the
     * other two fields untouched.
     */
    override fun clear() { cursor = "" }
    override fun setToken(key: String) { cursor = key }
    override fun setEnabled(enabled: Boolean) { flag = enabled }
    override fun reset() { timestamp = 0L }
    override fun isEnabled(): Boolean = flag
    override fun getTimestamp(): Long = timestamp
    override fun setTimestamp(t: Long) { timestamp = t }
}
