/*
 * Base listener with one completion hook, extended by the popup callback interfaces.
 */
package com.rennevex.parrotone.popup;

public interface Callback
{
    void onComplete();
}
