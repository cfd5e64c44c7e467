/*
 * Fills the collaborator fields of a FirebaseMessagingService instance from outside it. Each
 * static method assigns one object directly to one field, with no check for null. The field that
 * gets set is the one written in the method body, not the one the method or parameter name
 * suggests.
 */
package com.rennevex.parrotone.fcm;

import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.NotificationsRepository;
import com.rennevex.parrotone.repository.AccountRepository;

public final class FirebaseMessagingServiceInjector {

    /**
     * Sets conversationParrotRepository, despite the method's name.
     */
    public static void injectSettingsRepository(FirebaseMessagingService instance, ConversationParrotRepository repository) {
        instance.conversationParrotRepository = repository;
    }

    public static void injectProfileRepository(FirebaseMessagingService instance, NotificationsRepository repository) {
        instance.notificationRepository = repository;
    }

    public static void injectAppPreferences(FirebaseMessagingService instance, NotificationStore appPreferences) {
        instance.notificationsManager = appPreferences;
    }

    /**
     * Sets threadManager to the given SessionStore.
     */
    public static void injectNotificationStore(FirebaseMessagingService instance, SessionStore notificationStore) {
        instance.threadManager = notificationStore;
    }

    public static void injectUserSession(FirebaseMessagingService instance, UserManager userSession) {
        instance.userManager = userSession;
    }

    /**
     * Sets userRepository to the given AccountRepository.
     */
    public static void injectMessageRepository(FirebaseMessagingService instance, AccountRepository messageRepository) {
        instance.userRepository = messageRepository;
    }

}
