/*
 * Static setters that write a SessionStore and a ViewModelProvider.Factory directly into
 * ParrotConversationActivity's fields; neither validates its argument, so both must run before the
 * activity uses them.
 */
package com.rennevex.parrotone.ui.parrotConversation;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.managers.thread.SessionStore;

public final class ParrotConversationActivityInjector {

  public static void injectThreadManager(ParrotConversationActivity instance, SessionStore threadManager) {
    instance.threadManager = threadManager;
  }


  public static void injectViewModelFactory(ParrotConversationActivity activity, ViewModelProvider.Factory viewModelFactory) {
    activity.viewModelFactory = viewModelFactory;
  }
}
