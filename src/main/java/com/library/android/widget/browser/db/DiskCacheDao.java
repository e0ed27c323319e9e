/*
 * Maps DiskCache entities to the DISK_CACHE SQLite table for greenDAO's AbstractDao. It creates
 * and drops the table, binds an entity's three fields into statements, builds or refills entities
 * from cursor columns starting at an offset, and writes the generated row id back after an insert.
 * Every method uses the same column order: id, then key, then value.
 */
package com.library.android.widget.browser.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.library.android.widget.browser.db.DiskCache;

/** 
 * DAO for table DISK_CACHE, in greenDAO 2.1's generated form.
*/
public class DiskCacheDao extends AbstractDao<DiskCache, Long> {

    public static final String TABLENAME = "DISK_CACHE";

    /**
     * Properties of entity DiskCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id property maps to column "_id" and is the primary key (the true flag); its ordinal
         * 0 matches cursor offset 0 in the read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    };


    public DiskCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DiskCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists a second create does nothing; without it SQLite raises an error when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISK_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISK_CACHE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiskCache entity) {
        // Null fields are skipped below, so clearing first sets every slot to NULL. Without it, a
        // reused statement would keep the previous entity's value in a slot that is null this
        // time.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so id, key and value take slots 1, 2 and 3. A null
            // id stays NULL and lets the AUTOINCREMENT column assign one.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row. A SQL NULL id is
        // returned as null rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiskCache readEntity(Cursor cursor, int offset) {
        DiskCache entity = new DiskCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiskCache entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiskCache entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, so a later update or delete of the
        // same object targets its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiskCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
