/*
 * Maps UploadFile objects to rows of the UPLOAD_FILE table for greenDAO's AbstractDao, which owns
 * the statements and cursors and calls back into this class. The static methods build or remove
 * the table, bindValues copies an entity into a prepared statement, readKey and the readEntity
 * methods copy a cursor row back out, and updateKeyAfterInsert records the generated key. All of
 * these agree on one column order: Properties ordinal n is the n-th column in CREATE TABLE,
 * statement slot n + 1 and cursor position offset + n.
 */
package com.library.android.widget.upload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.library.android.widget.upload.db.UploadFile;

/** 
 * DAO for table UPLOAD_FILE, in greenDAO 2.1's generated form.
*/
public class UploadFileDao extends AbstractDao<UploadFile, Long> {

    /**
     * Must equal the table name in createTable and dropTable, which repeat it as literals rather
     * than using this constant.
     */
    public static final String TABLENAME = "UPLOAD_FILE";

    /**
     * Properties of entity UploadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; the column is named _id, the name
         * Android's cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property FileSize = new Property(4, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property UploadURL = new Property(5, String.class, "uploadURL", false, "UPLOAD_URL");
        public final static Property UploadParams = new Property(6, String.class, "uploadParams", false, "UPLOAD_PARAMS");
        public final static Property FileParamsKey = new Property(7, String.class, "fileParamsKey", false, "FILE_PARAMS_KEY");
        public final static Property JsCallback = new Property(8, String.class, "jsCallback", false, "JS_CALLBACK");
        public final static Property JsParams = new Property(9, String.class, "jsParams", false, "JS_PARAMS");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property Part = new Property(11, Integer.class, "part", false, "PART");
        public final static Property PartAmount = new Property(12, Integer.class, "partAmount", false, "PART_AMOUNT");
        public final static Property PartOrder = new Property(13, Integer.class, "partOrder", false, "PART_ORDER");
        /**
         * Example of the shared order: Status has ordinal 14, so bindValues binds it to slot 15
         * and readEntity reads it from offset + 14; adding a column means updating all of these
         * places and the CREATE TABLE text together.
         */
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        public final static Property Valid = new Property(15, Integer.class, "valid", false, "VALID");
        public final static Property Response = new Property(16, String.class, "response", false, "RESPONSE");
        public final static Property CreatedTime = new Property(17, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(18, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property DoneTime = new Property(19, String.class, "doneTime", false, "DONE_TIME");
    };


    public UploadFileDao(DaoConfig config) {
        super(config);
    }
    
    public UploadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement does nothing when the table already exists, leaving its
        // columns and rows unchanged even if they differ from this definition.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes _id the SQLite row id and keeps SQLite
        // from reusing ids of deleted rows. Only _id has a constraint; every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"TASK_ID\" TEXT," + // 2: taskId
                "\"LOCAL_PATH\" TEXT," + // 3: localPath
                "\"FILE_SIZE\" INTEGER," + // 4: fileSize
                "\"UPLOAD_URL\" TEXT," + // 5: uploadURL
                "\"UPLOAD_PARAMS\" TEXT," + // 6: uploadParams
                "\"FILE_PARAMS_KEY\" TEXT," + // 7: fileParamsKey
                "\"JS_CALLBACK\" TEXT," + // 8: jsCallback
                "\"JS_PARAMS\" TEXT," + // 9: jsParams
                "\"TYPE\" INTEGER," + // 10: type
                "\"PART\" INTEGER," + // 11: part
                "\"PART_AMOUNT\" INTEGER," + // 12: partAmount
                "\"PART_ORDER\" INTEGER," + // 13: partOrder
                "\"STATUS\" INTEGER," + // 14: status
                "\"VALID\" INTEGER," + // 15: valid
                "\"RESPONSE\" TEXT," + // 16: response
                "\"CREATED_TIME\" TEXT," + // 17: createdTime
                "\"UPDATED_TIME\" TEXT," + // 18: updatedTime
                "\"DONE_TIME\" TEXT);"); // 19: doneTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards every stored file row; without IF EXISTS a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_FILE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadFile entity) {
        // The statement is reused from one entity to the next, and clearBindings resets every slot
        // to NULL, so a field left null here is stored as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite then picks a new row id for the INTEGER PRIMARY
        // KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            // Slot 5 holds fileSize because its ordinal is 4; SQLite slots start at 1.
            stmt.bindLong(5, fileSize);
        }
 
        String uploadURL = entity.getUploadURL();
        if (uploadURL != null) {
            stmt.bindString(6, uploadURL);
        }
 
        String uploadParams = entity.getUploadParams();
        if (uploadParams != null) {
            stmt.bindString(7, uploadParams);
        }
 
        String fileParamsKey = entity.getFileParamsKey();
        if (fileParamsKey != null) {
            stmt.bindString(8, fileParamsKey);
        }
 
        String jsCallback = entity.getJsCallback();
        if (jsCallback != null) {
            stmt.bindString(9, jsCallback);
        }
 
        String jsParams = entity.getJsParams();
        if (jsParams != null) {
            stmt.bindString(10, jsParams);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields go through bindLong, which widens the value, so a type of 3 is stored
            // as the integer 3.
            stmt.bindLong(11, type);
        }
 
        Integer part = entity.getPart();
        if (part != null) {
            stmt.bindLong(12, part);
        }
 
        Integer partAmount = entity.getPartAmount();
        if (partAmount != null) {
            stmt.bindLong(13, partAmount);
        }
 
        Integer partOrder = entity.getPartOrder();
        if (partOrder != null) {
            stmt.bindLong(14, partOrder);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Status lands in slot 15; a null status skips the bind, so the column stays NULL
            // after the clear above.
            stmt.bindLong(15, status);
        }
 
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(16, valid);
        }
 
        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(17, response);
        }
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(18, createdTime);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(19, updatedTime);
        }
 
        String doneTime = entity.getDoneTime();
        if (doneTime != null) {
            // Slot 20 is the last of the 20 columns; a new column must take the next slot after
            // it.
            stmt.bindString(20, doneTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a query that puts other
        // columns first still works; _id sits at offset + 0 and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadFile readEntity(Cursor cursor, int offset) {
        // Each value is checked with isNull first so a NULL column becomes a Java null instead of
        // a number, then passed positionally to the 20-argument constructor. Example: a row at
        // offset 0 with FILE_SIZE NULL and STATUS 10 yields fileSize null and status 10.
        UploadFile entity = new UploadFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uploadParams
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileParamsKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jsCallback
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // jsParams
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // part
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // partAmount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // partOrder
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // valid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // response
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updatedTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // doneTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadFile entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so nothing from its
        // earlier state survives; callers holding the same object see the row as stored.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUploadURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadParams(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileParamsKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJsCallback(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJsParams(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPart(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPartAmount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPartOrder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // Reads offset + 14, the same position Properties.Status gives, so the two stay aligned.
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setValid(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setResponse(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdatedTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDoneTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UploadFile entity, long rowId) {
        // rowId is the SQLite row id, which equals _id because the column is an INTEGER PRIMARY
        // KEY; setting it on the entity lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadFile entity) {
        // A null entity yields null rather than throwing; an entity not yet inserted also yields
        // null since its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true because the entity has setters, which the key write-back and the in-place
        // readEntity need.
        return true;
    }
    
}
