/*
 * Holds the greenDAO session for the browser's cache database, with a single DAO for DiskCache
 * entities. The constructor copies that DAO's config from the shared map, gives it the requested
 * identity scope, builds DiskCacheDao on it and registers it for DiskCache.
 */
package com.library.android.widget.browser.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */ 
public class DaoSession extends AbstractDaoSession {

    private final DiskCacheDao diskCacheDao;

    private final DaoConfig diskCacheDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; the map must contain a
        // DiskCacheDao entry.
        diskCacheDaoConfig = daoConfigMap.get(DiskCacheDao.class).clone();
        diskCacheDaoConfig.initIdentityScope(type);

        diskCacheDao = new DiskCacheDao(diskCacheDaoConfig, this);

        registerDao(DiskCache.class, diskCacheDao);
    }
    
    public void clear() {
        // Empties the cached entity identity map, not the database rows.
        diskCacheDaoConfig.getIdentityScope().clear();
    }

    public DiskCacheDao getDiskCacheDao() {
        return diskCacheDao;
    }

}
