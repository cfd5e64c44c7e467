package com.rennevex.parrotone.ui.profile.notifications;

/**
 * Injector for {@link NotificationsActivity}.
 */
public interface NotificationsActivityComponent extends h.a.b<NotificationsActivity> {
  /**
   * Nested subcomponent type bound to NotificationsActivity; it holds no members of its own.
   */
  interface NotificationsActivitySubcomponent extends h.a.b.b_2<NotificationsActivity> {
      
  }
}
