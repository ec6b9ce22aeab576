/*
 * Keeps the app's local SQLite store through one shared SQLiteOpenHelper that creates four tables:
 * recent search words, a single channel name, cached interface responses and recent locations.
 * Each public helper gets the writable database, runs its statements and closes the database
 * before it returns. The recent-item writers delete any row with the same key before they insert,
 * so each key stays unique and moves to the newest createDate. The readers then return at most
 * five rows ordered by that timestamp. Errors raised inside the try blocks are printed and
 * swallowed, so callers mostly get empty results rather than exceptions.
 */
package com.lansario.job.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.InterfaceCacheModel;
import com.lansario.job.model.standard.LatLonPointModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class mDataBaseHelper extends SQLiteOpenHelper
{
	private static String DB_NAME = "JobInfo.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
	 * version.
	 */
	private static int version = 4;

	/**
	 * The single instance handed out by getDBInstance.
	 */
	private static mDataBaseHelper mDBHelper;

	/***
	 * 历史记次表
	 */
	private String Create_Table_searchJobsHistory = "CREATE TABLE  if not exists ["
			+ "hotWordHistory"
			+ "] ("
			+ "[id] integer PRIMARY KEY AUTOINCREMENT,   "
			+ "[hotWord] VARCHAR(30), "
			+ "[createDate] DATETIME" + ");";

	/*** 渠道 */
	private String Create_Table_channelInfo = "CREATE TABLE  if not exists ["
			+ "channelInfo" + "] (" + "[id] integer PRIMARY KEY AUTOINCREMENT,   "
			+ "[channelName] VARCHAR(50)" + ");";

	/*** 接口缓存表 */
	private String Create_Table_InterfaceCache = "CREATE TABLE  if not exists ["
			+ "InterfaceCache" + "] ("
			+ "[id] integer PRIMARY KEY AUTOINCREMENT,   "
			+ "[interfaceName] VARCHAR(200)  , [content] Text" + ");";

	/**
	 * Builds the helper lazily. Because the method is synchronized, concurrent first calls still
	 * create only one instance, and later calls ignore their context argument.
	 */
	public static synchronized mDataBaseHelper getDBInstance(Context context)
	{
		if (mDBHelper == null)
		{
			mDBHelper = new mDataBaseHelper(context);
		}
		return mDBHelper;
	}

	/**
	 * getLocationHistories reads this table by column position (1 city, 2 latText, 3 lat, 4 lng),
	 * so reordering the columns changes what it returns. latText is the key addLocationHistoryItem
	 * uses to de-duplicate rows.
	 */
	private static final String CREATE_TABLE_LOCATION_HISTORIES = "create table if not exists locationHistories"
			+ "(id integer primary key autoincrement,"
			+ "city varchar(50),"
			+ "latText varchar(50),"
			+ "lat double,"
			+ "lng double,"
			+ "createDate date);";

	private mDataBaseHelper(Context context)
	{
		// Passing the application context keeps the long-lived singleton from holding on to
		// whichever Activity asked for it first.
		super(context.getApplicationContext(), DB_NAME, null, version);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(Create_Table_searchJobsHistory);
		db.execSQL(Create_Table_channelInfo);
		db.execSQL(Create_Table_InterfaceCache);
		db.execSQL(CREATE_TABLE_LOCATION_HISTORIES);
	}

	/**
	 * Every statement uses "if not exists", so replaying them adds tables that older versions
	 * lacked and leaves existing tables and their rows as they are. An existing table keeps its
	 * old column set.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// 版本升级时不删除表，只新增缺失的表
		db.execSQL(Create_Table_searchJobsHistory);
		db.execSQL(Create_Table_channelInfo);
		db.execSQL(Create_Table_InterfaceCache);
		db.execSQL(CREATE_TABLE_LOCATION_HISTORIES);
	}

	/**
	 * Deleting earlier rows for the same word first keeps each word stored once and gives it a
	 * fresh createDate, so a repeated search rises to the top of GethotWordHistory.
	 */
	public void AddhotWordHistory(String hotWord)
	{
		try
		{
			String sql = "delete from hotWordHistory where hotWord = ?";
			SQLiteDatabase database = getWritableDatabase();
			database.execSQL(sql, new Object[] { hotWord });
			// The yyyy-MM-dd HH:mm:ss pattern has fixed-width fields, so ordering createDate as
			// text matches time order, which the "order by createDate desc" queries depend on.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			ContentValues values = new ContentValues();
			values.put("hotWord", hotWord);
			values.put("createDate", df.format(new Date()));
			database.insert("hotWordHistory", null, values);
			database.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Removes every row holding exactly this word. The value is bound through the ? parameter.
	 */
	public void DeleteWordHistory(String hotWord)
	{
		try
		{
			String sql = "delete from hotWordHistory where hotWord = ?";
			getWritableDatabase().execSQL(sql, new Object[] { hotWord });
			getWritableDatabase().close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void ClearhotWordHistory()
	{
		try
		{
			getWritableDatabase().execSQL("delete from hotWordHistory");
			getWritableDatabase().close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns up to the five newest words, newest first ("limit 0,5" skips 0 rows and takes 5). If
	 * a read fails, the list keeps whatever rows were added before the failure.
	 */
	public List<String> GethotWordHistory()
	{
		List<String> lisHistory = new ArrayList<String>();
		try
		{
			Cursor cus = getWritableDatabase().rawQuery(
					"select hotWord from hotWordHistory order by createDate desc limit 0,5",
					new String[0]);
			while (cus.moveToNext())
			{
				lisHistory.add(cus.getString(cus.getColumnIndex("hotWord")));
			}
			cus.close();
			getWritableDatabase().close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return lisHistory;
	}

	/**
	 * Keeps at most one channel row by clearing the table and then inserting the new name. A null
	 * or empty name is ignored, so the stored value survives.
	 */
	public void setchannelName(String channelName)
	{
		if (!TextUtils.isEmpty(channelName))
		{
			try
			{
				getWritableDatabase().execSQL("delete from channelInfo");
				ContentValues values = new ContentValues();
				values.put("channelName", channelName);
				getWritableDatabase().insert("channelInfo", null, values);
				getWritableDatabase().close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reads only the first row. It returns "" when the table is empty or the query fails.
	 */
	public String getChannelName()
	{
		String channelName = "";
		try
		{
			Cursor cus = getWritableDatabase().rawQuery(
					"select channelName from channelInfo limit 0,1", new String[0]);
			if (cus.moveToNext())
			{
				channelName = cus.getString(cus.getColumnIndex("channelName"));
			}
			cus.close();
			getWritableDatabase().close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return channelName;
	}

	/*** 添加接口缓存 */
	public void AddInterFaceCache(InterfaceCacheModel mInterfaceCacheModel)
	{
		// With nothing to cache, the method returns before opening the database.
		if (mInterfaceCacheModel == null
				|| TextUtils.isEmpty(mInterfaceCacheModel.interfaceName)
				|| TextUtils.isEmpty(mInterfaceCacheModel.content))
		{
			return;
		}
		SQLiteDatabase sqlWirteDataBase = null;
		try
		{
			sqlWirteDataBase = getWritableDatabase();
			// The stored key is the MD5 of the interface name, not the name itself.
			// getInterFaceCache hashes its argument the same way, so both sides must keep using
			// Utility.getMD5. Deleting first leaves one row per key.
			String sql = "delete from InterfaceCache where interfaceName = '"
					+ Utility.getMD5(mInterfaceCacheModel.interfaceName) + "'";
			sqlWirteDataBase.execSQL(sql);
			ContentValues values = new ContentValues();
			values.put("interfaceName",
					Utility.getMD5(mInterfaceCacheModel.interfaceName));
			values.put("content", mInterfaceCacheModel.content);
			sqlWirteDataBase.insert("InterfaceCache", null, values);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Runs on both success and failure, so the database is closed either way.
			if (sqlWirteDataBase != null) sqlWirteDataBase.close();
		}
	}

	/***
	 * 根据地址获取缓存对象
	 */
	public InterfaceCacheModel getInterFaceCache(String interfaceName)
	{
		// The method always returns a model, never null. When the name is empty, nothing matches
		// or the query throws, the result is a fresh empty model, so callers must inspect its
		// fields to tell a hit from a miss.
		InterfaceCacheModel mInterfaceCacheModel = new InterfaceCacheModel();
		if (TextUtils.isEmpty(interfaceName)) { return mInterfaceCacheModel; }
		SQLiteDatabase sqlWirteDataBase = null;
		Cursor cus = null;
		try
		{
			sqlWirteDataBase = getWritableDatabase();
			cus = sqlWirteDataBase
					.rawQuery(
							"select id,content from InterfaceCache where interfaceName = '"
									+ Utility.getMD5(interfaceName) + "' ",
							new String[0]);
			// If several rows share the key, the last row read wins. interfaceName is set to the
			// caller's plain name, not the stored hash.
			while (cus.moveToNext())
			{
				mInterfaceCacheModel.interfaceName = interfaceName;
				mInterfaceCacheModel.id = cus.getString(cus
						.getColumnIndex("id"));
				mInterfaceCacheModel.content = cus.getString(cus
						.getColumnIndex("content"));
			}
			cus.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			mInterfaceCacheModel = new InterfaceCacheModel();
		}
		finally
		{
			if (sqlWirteDataBase != null) sqlWirteDataBase.close();
			if (cus != null) cus.close();
		}
		return mInterfaceCacheModel;
	}

	/**
	 * Returns up to five locations, newest first, built from the columns of "select *" by
	 * position.
	 */
	public ArrayList<AppInfoModel> getLocationHistories()
	{
		ArrayList<AppInfoModel> list = new ArrayList<AppInfoModel>();
		// The database is opened outside the try, so a failure here reaches the caller instead of
		// producing an empty list.
		SQLiteDatabase database = getWritableDatabase();
		String sql = "select * from locationHistories order by createDate desc limit 0,5";
		try
		{
			Cursor cursor = database.rawQuery(sql, new String[0]);
			while (cursor.moveToNext())
			{
				AppInfoModel appInfoModel = new AppInfoModel();
				appInfoModel.city = cursor.getString(1);
				appInfoModel.latText = cursor.getString(2);
				appInfoModel.latLonPoint = new LatLonPointModel(cursor.getDouble(3),
						cursor.getDouble(4));
				list.add(appInfoModel);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			database.close();
		}
		return list;
	}

	public void addLocationHistoryItem(AppInfoModel appInfoModel)
	{
		SQLiteDatabase database = getWritableDatabase();
		try
		{
			// latText from getShowLatText is both the stored text and the key used to replace an
			// older entry for the same place.
			String latText = appInfoModel.getShowLatText();
			// The delete and the insert share one transaction. endTransaction in finally commits
			// only if setTransactionSuccessful was reached, so an exception, such as a null
			// latLonPoint at the put calls, also rolls back the delete.
			database.beginTransaction();
			String sql = "delete from locationHistories where latText = ?";
			database.execSQL(sql, new Object[] { latText });
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			ContentValues values = new ContentValues();
			values.put("city", appInfoModel.city);
			values.put("lat", appInfoModel.latLonPoint.getLatitude());
			values.put("lng", appInfoModel.latLonPoint.getLongitude());
			values.put("latText", latText);
			values.put("createDate", df.format(new Date()));
			database.insert("locationHistories", null, values);
			database.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			database.endTransaction();
			database.close();
		}
	}

	/**
	 * Removes every stored location.
	 */
	public void clearLocationHistory()
	{
		try
		{
			getWritableDatabase().execSQL("delete from locationHistories");
			getWritableDatabase().close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
