/*
 * Contract for stored session data: a token string, a long timestamp and an enabled flag, each
 * with a setter, plus clear and reset operations.
 */
package com.rennevex.parrotone.managers.thread;

public interface SessionStore {
    public String getToken();

    public void setToken(String value);

    public long getTimestamp();

    public void setTimestamp(long value);

    public boolean isEnabled();

    public void setEnabled(boolean value);

    public void clear();

    public void reset();
}
