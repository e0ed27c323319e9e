/*
 * Static helpers that write upload tasks and upload files to the database. Each call fetches the
 * one shared session from GreenDaoUtils and hands the entity to that session's matching DAO for
 * insert or update.
 */
package com.library.android.widget.upload.data;

import com.library.android.widget.upload.db.GreenDaoUtils;
import com.library.android.widget.upload.db.UploadFile;
import com.library.android.widget.upload.db.UploadTask;

public class UploadDBManager {
	
	public static void insertUploadTask(UploadTask uploadTask){
		GreenDaoUtils.getUploadDaoSession().getUploadTaskDao().insert(uploadTask);
	}
	
	public static void updateUploadTask(UploadTask uploadTask){
		GreenDaoUtils.getUploadDaoSession().getUploadTaskDao().update(uploadTask);
	}
	
	public static void insertUploadFile(UploadFile uploadFile){
		GreenDaoUtils.getUploadDaoSession().getUploadFileDao().insert(uploadFile);
	}
	
	public static void updateUploadFile(UploadFile uploadFile){
		GreenDaoUtils.getUploadDaoSession().getUploadFileDao().update(uploadFile);
	}
	
}
