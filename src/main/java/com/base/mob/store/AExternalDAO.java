/*
 * Base for DAOs whose SQLite file lives in a directory chosen by the subclass. The constructor
 * asks the subclass for that directory and creates it if needed, joins it with the subclass's file
 * name, passes the absolute path to the subclass's helper factory, and opens a writable database
 * at once.
 */
package com.base.mob.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.mob.AMApplication;
import com.base.mob.service.ActionException;

import java.io.File;

/**
 * 用来操作外部数据库。
 */
public abstract class AExternalDAO {
	public static final String TAG = AExternalDAO.class.getSimpleName();
	protected SQLiteOpenHelper mSQLiteOpenHelper;
	protected SQLiteDatabase mDB;
	protected AMApplication imContext;
	
	public AExternalDAO(AMApplication context) throws ActionException{
		this.imContext = context;
		
		String dbDir = getDatabaseDir(context);
		File dbDirFile = new File(dbDir);
		// mkdirs is tried once; if the directory still does not exist, construction aborts with
		// ActionException code 2 and no helper is built.
		if(!dbDirFile.exists()){
			dbDirFile.mkdirs();
			if(!dbDirFile.exists()){
				throw new ActionException(2, "db dir not exist: "+dbDirFile);
			}
		}

		String dbName = getDatabaseName();
		File dbFile = new File(dbDir+File.separator+dbName);
		
		// These abstract methods run from the superclass constructor, before the subclass's own
		// field initializers, so they must not rely on subclass fields.
		mSQLiteOpenHelper = initSQLiteOpenHelper(context, dbFile.getAbsolutePath());
		mDB = mSQLiteOpenHelper.getWritableDatabase();
	}
	
	public void close() {
		try {
			mSQLiteOpenHelper.close();
			// The handle is cleared even though the helper already closed it, and a close failure
			// is only printed.
			mDB = null;
		}catch(Exception x) {
			x.printStackTrace();
		}
	}
	
	/**
	 * 返回db的文件名（包括文件名和后缀）<br/>
	 * @return
	 */
	protected abstract String getDatabaseName();

	/**db初始化*/
	protected abstract SQLiteOpenHelper initSQLiteOpenHelper(AMApplication context, String dbfilePath);
	
	/**文件的存储路径*/
	protected abstract String getDatabaseDir(AMApplication context);
}
