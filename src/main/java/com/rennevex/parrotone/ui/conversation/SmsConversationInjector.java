/*
 * Holds static setters that each write one dependency into an SmsConversationActivity field, so
 * none of those fields can be private. The setters do not depend on each other, so their call
 * order does not matter, and each overwrites whatever the field held before. The parameter names
 * differ from the field names, so match them by type.
 */
package com.rennevex.parrotone.ui.conversation;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;
import com.rennevex.parrotone.usecase.SmsConversationPresenter;

public final class SmsConversationInjector {
    public static void injectSettings(SmsConversationActivity instance, DeleteSmsConversations settings) {
        instance.settings = settings;
    }

    public static void injectArchiveTask(SmsConversationActivity instance, SmsConversationPresenter presenter) {
        instance.archiveTask = presenter;
    }

    public static void injectImageLoader(SmsConversationActivity instance, SessionStore imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectViewModelFactory(SmsConversationActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
