/*
 * Defines the local pdl.db schema at version 2, with one candidate-address table whose column
 * names come from TCandidateAddressInfo. onCreate builds the table. onUpgrade only logs and
 * changes no schema, so an upgraded database keeps its existing tables. The read-only accessor is
 * disabled, and close logs a warning before closing.
 */
package com.base.mob.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.base.mob.MLog;

/**
 * 管理本地数据库的创建和升级
 */
public class MobDBHelper extends SQLiteOpenHelper{
	public static final String TAG = MobDBHelper.class.getSimpleName();
	
    public static final String DB_NAME = "pdl.db";
    public static final int DB_VERSION = 2;
    
	/**
	 * _id comes from BaseColumns and autoincrements; dm, a and cp hold the encrypted strings that
	 * MobDAO writes.
	 */
	private static final String CREATE_ADDRESS_INFO_TABLE =
		"CREATE TABLE "+TCandidateAddressInfo.TABLE_NAME+" ("+
		TCandidateAddressInfo._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
		TCandidateAddressInfo.DOMAIN+" TEXT, "+
		TCandidateAddressInfo.ADDRESS+" TEXT, "+
		TCandidateAddressInfo.CHECK_PARAM+" TEXT, "+
		TCandidateAddressInfo.NICE+" INTEGER, "+
		TCandidateAddressInfo.BIND_HOST+" TEXT"+
		")";
	
	
	public MobDBHelper(Context context)
	{
        super(context, DB_NAME, null, DB_VERSION);   
	}
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	MLog.d(false, TAG, "oncreate db: "+DB_NAME);

    	db.execSQL(CREATE_ADDRESS_INFO_TABLE);
    	
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// From version 1 to a higher version, control falls through case 1 into default and only
    	// logs; every other old version also only logs.
    	switch(oldVersion) {
    	case 1:{
    		if(newVersion<=1) break;
    	}
    	default: {
    		MLog.d(false, TAG, "onUpgrade oldVersion="+oldVersion+", newVersion="+newVersion);
    		break;
    	}
    	}
    }
    
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
    	throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
    }

    @Override
    public synchronized void close() {
    	// The message is only a warning: super.close still runs, and any exception it throws is
    	// printed rather than passed to the caller.
    	MLog.d(false, TAG, "！！！！！！你确信要怎么做吗？由于使用了单例的设计，数据连接在Application的onTerminate方法会执行关闭。");
    	try {
			super.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Short column names shared by the create statement here and by MobDAO's inserts and reads.
     */
    public static class TCandidateAddressInfo implements BaseColumns {
    	public static final String TABLE_NAME = "c_a_info";
    	public static final String DOMAIN = "dm";
    	public static final String ADDRESS = "a";
    	public static final String CHECK_PARAM = "cp";
    	public static final String NICE = "nice";
    	public static final String BIND_HOST = "bh";
    }
    
}
