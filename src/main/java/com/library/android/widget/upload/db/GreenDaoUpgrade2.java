/*
 * Offers an upgradeTable hook that receives the open SQLiteDatabase and runs no statements on it.
 */
package com.library.android.widget.upload.db;

import android.database.sqlite.SQLiteDatabase;

public class GreenDaoUpgrade2{

	public void upgradeTable(SQLiteDatabase db){
	}
}
