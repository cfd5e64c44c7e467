/*
 * Supplies BadgeRepository by storing a counter DAO provider and a UserManager provider and
 * resolving both on every get(), which always builds a new repository.
 */
package com.rennevex.parrotone.repository;

import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds BadgeRepository from a counter DAO and UserManager.
 */
public final class BadgeRepository_Factory implements Factory<BadgeRepository> {
    private final Provider<NotificationCounterDaoBase> daoProvider;

    /**
     * Named repositoryProvider but typed as UserManager, and it fills the second constructor
     * argument.
     */
    private final Provider<UserManager> repositoryProvider;

    public BadgeRepository_Factory(
            Provider<NotificationCounterDaoBase> daoProvider, Provider<UserManager> repositoryProvider) {
        this.daoProvider = daoProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BadgeRepository get() {
        // The DAO is fetched before UserManager, matching the BadgeRepository constructor order.
        return new BadgeRepository(daoProvider.get(), repositoryProvider.get());
    }

    public static BadgeRepository_Factory create(
            Provider<NotificationCounterDaoBase> daoProvider, Provider<UserManager> repositoryProvider) {
        return new BadgeRepository_Factory(daoProvider, repositoryProvider);
    }
}
