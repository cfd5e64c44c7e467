/*
 * Contract for writing one entity type, singly or as a list.
 */
package com.rennevex.parrotone.database.dao;

import java.util.List;

public interface BaseDao<T> {
    void insert(T data);

    void insertAll(List<? extends T> data);

    void update(T data);

    void updateAll(List<? extends T> data);
}
