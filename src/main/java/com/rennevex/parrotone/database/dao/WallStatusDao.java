/*
 * Declares wall-status storage: the BaseDao writes plus a lookup by user token.
 */
package com.rennevex.parrotone.database.dao;

import com.rennevex.parrotone.models.entity.WallStatusEntity;

import java.util.List;

public abstract class WallStatusDao implements BaseDao<WallStatusEntity> {

    public abstract List<WallStatusEntity> getByUserToken(String userToken);
}
