/*
 * Treats each database name as a file path. getDatabasePath makes the file's folders, and both
 * open methods use that path directly.
 */
package com.base.mob.store;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * Lets SQLiteOpenHelper take an absolute file path as the database name.
 */
public class ExternalDBContext extends ContextWrapper {

	public ExternalDBContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		File file = new File(name);
		// name must have a parent folder. The result of mkdirs is not checked, so a folder that
		// cannot be made shows up only when opening fails.
		file.getParentFile().mkdirs();
		return file;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory) {
		// mode is ignored here.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}
}
