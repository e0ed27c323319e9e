/*
 * Opens the upload.db database once, when the class is first used, and keeps one DaoSession that
 * every caller shares.
 */
package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;

import com.library.android.widget.basic.applicattion.WidgetApplication;

public class GreenDaoUtils {

	private static DaoSession uploadDaoSession = null;
	static{
		// This runs at class load, so the application context must already exist by then.
		DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(WidgetApplication.getStaticApplicationContext(), "upload.db"
				, null);
		SQLiteDatabase db = devOpenHelper.getWritableDatabase();
		DaoMaster uploaddaoMaster = new DaoMaster(db);
		uploadDaoSession = uploaddaoMaster.newSession();
	}
	
	public static DaoSession getUploadDaoSession(){
		return uploadDaoSession;
	}

}
