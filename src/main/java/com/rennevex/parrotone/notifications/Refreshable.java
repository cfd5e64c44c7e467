/*
 * Single-method contract: refresh takes no arguments and returns nothing.
 */
package com.rennevex.parrotone.notifications;

public interface Refreshable {
   void refresh();
}
