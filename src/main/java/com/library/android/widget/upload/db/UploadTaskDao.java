/*
 * Converts UploadTask objects to and from rows of the UPLOAD_TASK table on behalf of greenDAO's
 * AbstractDao, which prepares the statements and cursors and calls these methods. createTable and
 * dropTable manage the table, bindValues writes an entity into a statement, readKey and the two
 * readEntity methods read a row back, and updateKeyAfterInsert stores the new key. Every step uses
 * one column order: Properties ordinal n is column n in CREATE TABLE, statement slot n + 1 and
 * cursor position offset + n.
 */
package com.library.android.widget.upload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.library.android.widget.upload.db.UploadTask;

/** 
 * DAO for table UPLOAD_TASK, in greenDAO 2.1's generated form.
*/
public class UploadTaskDao extends AbstractDao<UploadTask, Long> {

    /**
     * Must match the literal table name in createTable and dropTable, which do not use this
     * constant.
     */
    public static final String TABLENAME = "UPLOAD_TASK";

    /**
     * Properties of entity UploadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key that getKey and readKey return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property UploadURL = new Property(2, String.class, "uploadURL", false, "UPLOAD_URL");
        public final static Property UploadParams = new Property(3, String.class, "uploadParams", false, "UPLOAD_PARAMS");
        public final static Property FileParamsKey = new Property(4, String.class, "fileParamsKey", false, "FILE_PARAMS_KEY");
        public final static Property JsCallback = new Property(5, String.class, "jsCallback", false, "JS_CALLBACK");
        public final static Property JsParams = new Property(6, String.class, "jsParams", false, "JS_PARAMS");
        public final static Property ListForSearch = new Property(7, String.class, "listForSearch", false, "LIST_FOR_SEARCH");
        public final static Property Breakpoint = new Property(8, Integer.class, "breakpoint", false, "BREAKPOINT");
        public final static Property Zip = new Property(9, Integer.class, "zip", false, "ZIP");
        /**
         * Total has ordinal 10, so bindValues binds it to slot 11 and readEntity reads offset +
         * 10; a new column needs matching edits in the CREATE TABLE text, here, bindValues and
         * both readEntity methods.
         */
        public final static Property Total = new Property(10, Long.class, "total", false, "TOTAL");
        public final static Property Uploaded = new Property(11, Long.class, "uploaded", false, "UPLOADED");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property Valid = new Property(13, Integer.class, "valid", false, "VALID");
        public final static Property CreatedTime = new Property(14, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(15, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property DoneTime = new Property(16, String.class, "doneTime", false, "DONE_TIME");
    };


    public UploadTaskDao(DaoConfig config) {
        super(config);
    }
    
    public UploadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns the statement into a no-op when the table is present, even if its
        // columns differ from this list.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY AUTOINCREMENT, so it is the SQLite row id and ids of
        // deleted rows are not reused; TOTAL and UPLOADED are INTEGER, wide enough for the Long
        // byte counts.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"UPLOAD_URL\" TEXT," + // 2: uploadURL
                "\"UPLOAD_PARAMS\" TEXT," + // 3: uploadParams
                "\"FILE_PARAMS_KEY\" TEXT," + // 4: fileParamsKey
                "\"JS_CALLBACK\" TEXT," + // 5: jsCallback
                "\"JS_PARAMS\" TEXT," + // 6: jsParams
                "\"LIST_FOR_SEARCH\" TEXT," + // 7: listForSearch
                "\"BREAKPOINT\" INTEGER," + // 8: breakpoint
                "\"ZIP\" INTEGER," + // 9: zip
                "\"TOTAL\" INTEGER," + // 10: total
                "\"UPLOADED\" INTEGER," + // 11: uploaded
                "\"STATUS\" INTEGER," + // 12: status
                "\"VALID\" INTEGER," + // 13: valid
                "\"CREATED_TIME\" TEXT," + // 14: createdTime
                "\"UPDATED_TIME\" TEXT," + // 15: updatedTime
                "\"DONE_TIME\" TEXT);"); // 16: doneTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes every stored task row; without IF EXISTS execSQL throws when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_TASK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadTask entity) {
        // Clears all slots to NULL first because the same statement is used for one entity after
        // another; otherwise a null field would keep the value bound for the previous task.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id slot 1 stays NULL and SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String uploadURL = entity.getUploadURL();
        if (uploadURL != null) {
            stmt.bindString(3, uploadURL);
        }
 
        String uploadParams = entity.getUploadParams();
        if (uploadParams != null) {
            stmt.bindString(4, uploadParams);
        }
 
        String fileParamsKey = entity.getFileParamsKey();
        if (fileParamsKey != null) {
            stmt.bindString(5, fileParamsKey);
        }
 
        String jsCallback = entity.getJsCallback();
        if (jsCallback != null) {
            stmt.bindString(6, jsCallback);
        }
 
        String jsParams = entity.getJsParams();
        if (jsParams != null) {
            stmt.bindString(7, jsParams);
        }
 
        String listForSearch = entity.getListForSearch();
        if (listForSearch != null) {
            stmt.bindString(8, listForSearch);
        }
 
        Integer breakpoint = entity.getBreakpoint();
        if (breakpoint != null) {
            // breakpoint and the other Integer fields are widened by bindLong, so a value of 1 is
            // stored as the integer 1.
            stmt.bindLong(9, breakpoint);
        }
 
        Integer zip = entity.getZip();
        if (zip != null) {
            stmt.bindLong(10, zip);
        }
 
        Long total = entity.getTotal();
        if (total != null) {
            // total and uploaded are Long, bound to slots 11 and 12 without narrowing.
            stmt.bindLong(11, total);
        }
 
        Long uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(12, uploaded);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid);
        }
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(15, createdTime);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(16, updatedTime);
        }
 
        String doneTime = entity.getDoneTime();
        if (doneTime != null) {
            // Slot 17 is the last of the 17 columns; a new column must take slot 18.
            stmt.bindString(17, doneTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor row; a NULL _id comes
        // back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadTask readEntity(Cursor cursor, int offset) {
        // isNull guards each read so a NULL column stays null instead of being read as a number;
        // values go positionally into the 17-argument constructor. Example: at offset 0, TOTAL
        // 2048 and UPLOADED NULL give total 2048 and uploaded null.
        UploadTask entity = new UploadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadURL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadParams
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileParamsKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jsCallback
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jsParams
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // listForSearch
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // breakpoint
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // zip
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // total
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // uploaded
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // valid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createdTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updatedTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // doneTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadTask entity, int offset) {
        // Rewrites every field of the given instance in place, nulls included, so it ends up
        // matching the row; a caller holding that object sees the stored state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileParamsKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJsCallback(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJsParams(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setListForSearch(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBreakpoint(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setZip(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // total and uploaded are read with getLong, so byte counts beyond the int range survive,
        // while status and the other Integer columns use getInt.
        entity.setTotal(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUploaded(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setValid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreatedTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdatedTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDoneTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UploadTask entity, long rowId) {
        // rowId equals _id because _id is an INTEGER PRIMARY KEY; storing it on the entity lets
        // later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadTask entity) {
        // Returns null for a null entity and for one that has not been inserted, since its id is
        // still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true because UploadTask has setters, which the key write-back and in-place readEntity
        // rely on.
        return true;
    }
    
}
