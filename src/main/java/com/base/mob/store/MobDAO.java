/*
 * Stores and reloads candidate addresses, grouped by domain, in the local database managed by
 * MobDBHelper. The constructor opens one writable handle that is kept for the object's life and is
 * released by close. Inserts encrypt the domain, address and check parameter with the key from the
 * device config's getDesKey before writing. Reads decrypt them with the same call, so rows can
 * only be read back under the key that was current when they were written.
 */
package com.base.mob.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.mob.AMApplication;
import com.base.mob.bean.DeviceConfig;
import com.base.mob.service.ServiceChecker.AddressInfo;
import com.base.mob.store.MobDBHelper.TCandidateAddressInfo;
import com.base.mob.util.security.EncDec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * 用这个类作为数据存取操作的统一入口。
 */
public class MobDAO {
	public final static String TAG = MobDAO.class.getSimpleName();


	private final Context mContext;
	private MobDBHelper mSQLiteOpenHelper;
	private SQLiteDatabase mDB;
	/**
	 * Fetched once in the constructor from the application singleton; getDesKey is called again
	 * for every single encrypt and decrypt.
	 */
	private DeviceConfig deviceConfig;
	

	public MobDAO(Context context) {
		this.mContext = context;
		this.deviceConfig = AMApplication.getInstance().getDeviceConfig();
		this.mSQLiteOpenHelper = new MobDBHelper(mContext);
		this.mDB = this.mSQLiteOpenHelper.getWritableDatabase();
	}
	
	public void close() {
		this.mSQLiteOpenHelper.close();
	}

	//////////////////////////候选地址//////////////////////////
	public void insertCandidateAddressInfoMap(HashMap<String, ArrayList<AddressInfo>> addressInfoMap) throws Exception {
		// One ContentValues is reused for every row and cleared after each insert, so no column
		// carries over into the next row.
		ContentValues cv = new ContentValues();
		// All rows share one transaction: an exception from encryption or insert skips
		// setTransactionSuccessful, so endTransaction rolls back every row from this call.
		this.mDB.beginTransaction();
		try {
			// Map keys are not stored; each row's domain comes from AddressInfo.getDomain. An
			// empty map commits an empty transaction.
			for(Entry<String, ArrayList<AddressInfo>> addrListEntry:addressInfoMap.entrySet()){
				ArrayList<AddressInfo> addrInfos = addrListEntry.getValue();
				for(AddressInfo addrInfo:addrInfos){
					cv.put(TCandidateAddressInfo.NICE, addrInfo.getNice());
					// Stored through ContentValues as a boolean, which getAllCandidateAddressInfos
					// reads back as an int and treats as true only when it equals 1.
					cv.put(TCandidateAddressInfo.BIND_HOST, addrInfo.isBindHost());
					String enc = EncDec.encrypt(this.deviceConfig.getDesKey(), addrInfo.getDomain());
					cv.put(TCandidateAddressInfo.DOMAIN, enc);
					enc = EncDec.encrypt(this.deviceConfig.getDesKey(), addrInfo.getAddress());
					cv.put(TCandidateAddressInfo.ADDRESS, enc);
					enc = EncDec.encrypt(this.deviceConfig.getDesKey(), addrInfo.getCheckParam());
					cv.put(TCandidateAddressInfo.CHECK_PARAM, enc);
					this.mDB.insert(TCandidateAddressInfo.TABLE_NAME, null, cv);
					cv.clear();
				}
			}
			this.mDB.setTransactionSuccessful();
		}catch(Exception e){
			throw e;
		} finally{
			this.mDB.endTransaction();
		}
	}
	
	public HashMap<String, ArrayList<AddressInfo>> getAllCandidateAddressInfos() throws Exception {
		HashMap<String, ArrayList<AddressInfo>> res = new HashMap<String, ArrayList<AddressInfo>>();
		Cursor cursor = null;
		
		try{
			cursor = this.mDB.query(TCandidateAddressInfo.TABLE_NAME, null, null, null, null, null, null);
			// Rows are grouped by decrypted domain: the first row for a domain creates its list
			// and later rows append in cursor order, e.g. rows for domains a, b, a give {a: [row1,
			// row3], b: [row2]}.
			while(cursor.moveToNext()){
				
				String dec = EncDec.decrypt(this.deviceConfig.getDesKey(), cursor.getString(cursor.getColumnIndexOrThrow(TCandidateAddressInfo.DOMAIN)));
				ArrayList<AddressInfo> addrInfos = res.get(dec);

				if(addrInfos == null){
					addrInfos = new ArrayList<AddressInfo>();
					res.put(dec, addrInfos);
				}
				
				// The decrypted domain goes to the constructor; nice, bind-host, address and check
				// param are then filled from the same row.
				AddressInfo addressInfo = new AddressInfo(dec);
				addressInfo.setNice(cursor.getInt(cursor.getColumnIndexOrThrow(TCandidateAddressInfo.NICE)));
				addressInfo.setBindHost(cursor.getInt(cursor.getColumnIndexOrThrow(TCandidateAddressInfo.BIND_HOST))==1);
				dec = EncDec.decrypt(this.deviceConfig.getDesKey(), cursor.getString(cursor.getColumnIndexOrThrow(TCandidateAddressInfo.ADDRESS)));
				addressInfo.setAddress(dec);
				dec = EncDec.decrypt(this.deviceConfig.getDesKey(), cursor.getString(cursor.getColumnIndexOrThrow(TCandidateAddressInfo.CHECK_PARAM)));
				addressInfo.setCheckParam(dec);
				
				addrInfos.add(addressInfo);
			}
		}catch(Exception e){
			throw e;
		} finally{
        	// The cursor is closed even when decryption throws; a failure while closing is only
        	// printed, so it cannot replace the exception being thrown.
        	if(cursor!=null){
        		try{
        			cursor.close();
        		}catch(Exception e1){
        			e1.printStackTrace();
        		}
        	}
        }
		return res;
	}
	
	public int clearCandidateAddressInfo() throws Exception {
		int res = 0;
		// A null where clause deletes every row; the return value is the number deleted, 0 for an
		// empty table.
		res = this.mDB.delete(TCandidateAddressInfo.TABLE_NAME, null, null);
		return res;
	}

}
