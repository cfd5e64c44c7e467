package com.rennevex.parrotone.repository;

import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase;
import com.rennevex.parrotone.notifications.UserManager;

import h.b.c;
import j.a.a;

/**
 * Builds BadgeRepository from a counter DAO and UserManager, despite the class name.
 */
public final class DaoRepository_Factory implements c<BadgeRepository> {
    private final a<NotificationCounterDaoBase> daoProvider;

    private final a<UserManager> repositoryProvider;

    public DaoRepository_Factory(
            a<NotificationCounterDaoBase> daoProvider, a<UserManager> repositoryProvider) {
        this.daoProvider = daoProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BadgeRepository get() {
        return new BadgeRepository(daoProvider.get(), repositoryProvider.get());
    }

    public static DaoRepository_Factory create(
            a<NotificationCounterDaoBase> daoProvider, a<UserManager> repositoryProvider) {
        return new DaoRepository_Factory(daoProvider, repositoryProvider);
    }
}
