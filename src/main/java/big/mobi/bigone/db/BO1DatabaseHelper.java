/*
 * Opens the SQLite database named BIGONE_CACHE at version 1 and hands table setup to
 * BO1PhotoCacheTable: the photo table is built when the database is first created and rebuilt
 * through onUpgrade when the stored version is lower.
 */
package big.mobi.bigone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BO1DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "BIGONE_CACHE";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases already stored at the
	 * older version.
	 */
	private static final int DATABASE_VERSION = 1;
	private Context context;

	public BO1DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		BO1PhotoCacheTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		BO1PhotoCacheTable.onUpgrade(db, oldVersion, newVersion);
	}
}
