/*
 * Base SQLiteOpenHelper for database files at an explicit path: the context is wrapped in
 * ExternalDBContext before being passed up, and only the writable handle may be requested.
 */
package com.base.mob.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 管理外部文件数据库的创建和升级
 */
public abstract class AExternalDBHelper extends SQLiteOpenHelper{
	public static final String TAG = AExternalDBHelper.class.getSimpleName();
	
	public AExternalDBHelper(Context context, String dbfilepath, int dbversion)
	{
        super(new ExternalDBContext(context), dbfilepath, null, dbversion);   
	}
    
    /**
     * Any read-only request fails with UnsupportedOperationException; callers use
     * getWritableDatabase.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
    	throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
    }
}
