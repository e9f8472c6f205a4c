/*
 * SQLite store of one size per package name, kept in its own database file separate from
 * AppInfoDb's. insertSize replaces any earlier row for the package, and getSize reads it back as a
 * long or -1. Both are synchronized on the instance, yet callers such as AppUtil.getPkgsize build
 * a new instance per call, so the lock only orders calls that share one object.
 */
package cn.fx12.apkoperate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 这个数据库类主要用来存取appsize大小，类似一个普通的string集合
 *
 */
public class DatabaseOperate extends SQLiteOpenHelper {
	public DatabaseOperate db;
	public static final String DATABASE_NAME = "USTC_DB_AppSize";

	public static final int DATABASE_VERSION = 1;

	public static final String AppSize_Table = "AppSize";

	public static final String ID = "uid";

	public static final String PKGName = "package_name";

	public static final String Size = "size";

	public DatabaseOperate(Context cont, boolean isCreate) {
		super(cont, DATABASE_NAME, null, DATABASE_VERSION);
		// Passing true wipes all stored sizes by dropping and recreating the table.
		if (isCreate) {
			SQLiteDatabase writedb = getWritableDatabase();

			String sql = " DROP TABLE IF EXISTS " + AppSize_Table;
			writedb.execSQL(sql);

			sql = "Create table " + AppSize_Table + "(" + ID
			+ " [integer primary key autoincrement]" + "," + PKGName
			+ " [text], " + Size + " [text])";

			writedb.execSQL(sql);
			writedb.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("    new database here ");
		String sql = "Create table "
				+ AppSize_Table + "(" + ID
				+ " [integer primary key autoincrement]" + "," + PKGName
				+ " [text], " + Size + " [text])";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);

	}

	public Cursor select() {
		return null;

	}
	
	public synchronized long getSize(String packagename) {
		long pkgSize ;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(
				AppSize_Table,
				new String[] { PKGName , Size },
				PKGName + "=?",
				new String[] { packagename }, null, null, null);
		c.moveToFirst();
		if (c.getCount() > 0) {
			 // Size is declared text, but SQLite converts a numeric string such as "1024" to 1024
			 // for getLong.
			 pkgSize = c.getLong(1);
		}
		else{
			 // -1 marks a package with no recorded size; AppUtil.getPkgsize passes it on
			 // unchanged.
			 pkgSize = -1;
		}
		c.close();
		// 记得关闭数据库操作

		db.close();
		System.out.println("  packagename " + packagename + " size " + pkgSize);
		return pkgSize;
	}

	public long insert(String Title) {
		return 0;
	}
	public synchronized void insertSize(String pack, long size) {
		ContentValues cv = new ContentValues();

		SQLiteDatabase tmpdb = this.getWritableDatabase();
		// 先检查这个应用的程序的大小是否存在？
		Cursor c = tmpdb.query(DatabaseOperate.AppSize_Table,
				new String[] { DatabaseOperate.Size }, PKGName + "=?",
				new String[] { pack }, null, null, null);
		c.moveToFirst();
		if (c.getCount() > 0) {
			System.out.println(" pkgSize update ");
			// Deleting first keeps at most one row per package, so the first row getSize reads is
			// the latest size.
			tmpdb.delete(AppSize_Table, PKGName + "=?", new String[] { pack });
		}
		c.close();

		cv.put(PKGName, pack);
		cv.put(Size, size);
		int i = 0;
		// Up to five insert attempts; insert returns -1 on failure instead of throwing, and the
		// first success closes the database and returns.
		while (i < 5) {
			long h = tmpdb.insert(AppSize_Table, null, cv);
			if (h != -1) {
				tmpdb.close();
				return;
			}
			i++;
		}
		tmpdb.close();
		notifyAll();
	}

	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches the autoincrement row key, which insertSize never sets itself.
		String where = ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(AppSize_Table, where, whereValue);
	}

	public void update(int id, String size) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(Size, size);
		db.update(AppSize_Table, cv, where, whereValue);
	}
}
