/*
 * Builds the greenDAO session for the upload database. It gives the session its own copies of the
 * task and file DAO configs and registers one DAO per entity class.
 */
package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uploadTaskDaoConfig;
    private final DaoConfig uploadFileDaoConfig;

    private final UploadTaskDao uploadTaskDao;
    private final UploadFileDao uploadFileDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config held in the map; a map
        // without the DAO class throws a NullPointerException here.
        uploadTaskDaoConfig = daoConfigMap.get(UploadTaskDao.class).clone();
        uploadTaskDaoConfig.initIdentityScope(type);

        uploadFileDaoConfig = daoConfigMap.get(UploadFileDao.class).clone();
        uploadFileDaoConfig.initIdentityScope(type);

        uploadTaskDao = new UploadTaskDao(uploadTaskDaoConfig, this);
        uploadFileDao = new UploadFileDao(uploadFileDaoConfig, this);

        registerDao(UploadTask.class, uploadTaskDao);
        registerDao(UploadFile.class, uploadFileDao);
    }
    
    /**
     * Empties only the in-memory identity caches of both DAOs and leaves database rows untouched,
     * so later loads build fresh objects.
     */
    public void clear() {
        uploadTaskDaoConfig.getIdentityScope().clear();
        uploadFileDaoConfig.getIdentityScope().clear();
    }

    public UploadTaskDao getUploadTaskDao() {
        return uploadTaskDao;
    }

    public UploadFileDao getUploadFileDao() {
        return uploadFileDao;
    }

}
